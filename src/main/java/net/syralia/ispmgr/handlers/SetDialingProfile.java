package net.syralia.ispmgr.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.MaxChecker;
import net.syralia.dp.srvcomp.attributes.TagChecker;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.ispmgr.ISPManager;
import net.syralia.ispmgr.ISPManagerConstants;
import net.syralia.ispmgr.ISPManagerException;

import org.w3c.dom.Document;

/**
 * Provides the ability to add dialing profiles for a particular device.
 */
public class SetDialingProfile extends ISPModuleHandler 
										implements ISPManagerConstants {
									
	/**
	 * Selects the manager call in execute: "idp" sets the initial profile, anything else adds
	 * regular profiles.
	 */
	private String type;
	
	/**
	 * Constructor
	 * @param type "idp" for the initial dialing profile, otherwise regular dialing profiles
	 * @param max the maximum number of profiles allowed
	 */	
	public SetDialingProfile(String type, int max) {
		// The command name follows type ignoring case, so "idp" and "IDP" both register as
		// set_initial_dialing_profile.
		super("idp".equalsIgnoreCase(type) ? "set_initial_dialing_profile": "set_dialing_profile");
		
		this.type = type;
		
		if ("idp".equalsIgnoreCase(type))
			addChecker(new ValueChecker("idp"));
		else
			addChecker(new ValueChecker("dp"));
			
		addChecker(new ValueChecker("entity"));
		addChecker(new ValueChecker("id"));
		addChecker(new ValueChecker("isp"));
		addChecker(new TagChecker("group"));
		// Gets the raw type with max; Startup passes 10 for "dp" and 1 for "idp".
		addChecker(new MaxChecker(type, max));
	}

	/** Execute the command 
	 * @param ps http request params wrapped in document
	 */
	public Result execute(ParameterSource ps) throws BadParameterException {		
		Document doc = ps.getDocument();
		// A bad request throws BadParameterException here, before the manager is touched.
		validate(doc);

		String id = getID(doc);
		StringBuffer sb = new StringBuffer();
		
		try {
			ISPManager im = ISPManager.getInstance();		

			if ("idp".equals(type))
				im.setInitialDialingProfile(doc);
			else
				im.addDialingProfiles(id, doc);
			
			// Manager failures are not thrown; they come back as exception info in the same result
			// body a success uses.
			appendStatusInfo(id, sb, "Success");
		} catch (ISPManagerException e) {
			appendExceptionInfo(id, sb, e);
		}

		return new RequestResult(parseResult(sb.toString()));
	}
}
