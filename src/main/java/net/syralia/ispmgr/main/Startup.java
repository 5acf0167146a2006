/*
 * Brings the ISP Manager up and down. start registers the manager singleton as a server extension
 * named ISPManager, logs, defines the custom attributes if missing, then registers the get, remove
 * and set handlers for ISP options, dialing profiles and initial dialing profiles. shutdown
 * removes the extension.
 */
package net.syralia.ispmgr.main;

import net.syralia.appproto.RemoteApplicationProtocol;
import net.syralia.dp.api.Server;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.ispmgr.ISPManager;
import net.syralia.ispmgr.handlers.GetDialingProfile;
import net.syralia.ispmgr.handlers.GetISPOption;
import net.syralia.ispmgr.handlers.RemoveDialingProfile;
import net.syralia.ispmgr.handlers.RemoveISPOption;
import net.syralia.ispmgr.handlers.SetDialingProfile;
import net.syralia.ispmgr.handlers.SetISPOption;
import net.syralia.ispmgr.install.ISPModuleInstaller;
import net.syralia.util.log.Log;

public class Startup {
	public Startup() {}

	public void start() {
		getServerInfo().registerExtension("ISPManager", ISPManager.getInstance());
		
		Log.log(this, "Started ISP Manager.", 2, 160);
		
		// Attributes are installed before handlers are registered, so no handler can be reached
		// until the definitions exist; an install failure throws and skips registration.
		install();
		registerHandlers();
	}
	
	public void shutdown() {
		getServerInfo().unRegisterExtension("ISPManager");
	}
	
	private void install() {
		new ISPModuleInstaller().install();
	}
	
	private void registerHandlers() {
		RemoteApplicationProtocol rap = getRM();
		
		rap.register(new GetISPOption());
		rap.register(new RemoveISPOption());
		rap.register(new SetISPOption());
		
		rap.register(new GetDialingProfile("dp"));
		rap.register(new RemoveDialingProfile("dp"));
		// The second argument goes to MaxChecker together with the type: 10 here for regular
		// dialing profiles, 1 below for the initial one.
		rap.register(new SetDialingProfile("dp", 10));
		
		rap.register(new GetDialingProfile("idp"));
		rap.register(new RemoveDialingProfile("idp"));		
		rap.register(new SetDialingProfile("idp", 1));
	}
	
	private RemoteApplicationProtocol getRM() {
		return RemoteApplicationProtocol.getInstance();
	}

	private Server getServer(String serverID) {
		return ServerInfo.getInstance().getServer(serverID);
	}

	private ServerInfo getServerInfo() {
		return ServerInfo.getInstance();
	}

}
