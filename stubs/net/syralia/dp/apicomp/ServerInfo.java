/* Stand-in for the device-management server's registry of its parts and extensions. */
package net.syralia.dp.apicomp;

import java.util.HashMap;
import java.util.Map;

import net.syralia.dp.api.Extension;
import net.syralia.dp.api.Server;
import net.syralia.dp.api.srvint.AttributeManager;
import net.syralia.dp.api.srvint.DeviceManager;

public class ServerInfo {
    private static final ServerInfo instance = new ServerInfo();
    private final AttributeManager attributeManager = new AttributeManager();
    private final DeviceManager deviceManager = new DeviceManager();
    private final Map<String, Extension> extensions = new HashMap<>();

    public static ServerInfo getInstance() { return instance; }

    public synchronized void registerExtension(String name, Extension extension) { extensions.put(name, extension); }

    public synchronized void unRegisterExtension(String name) { extensions.remove(name); }

    /** The server's own look-up of a registered extension. */
    public synchronized Extension getExtension(String name) { return extensions.get(name); }

    /** This stand-in is a single server with no remote peers. */
    public Server getServer(String serverID) { return null; }

    public AttributeManager getAttributeManager() { return attributeManager; }

    public DeviceManager getDeviceManager() { return deviceManager; }
}
