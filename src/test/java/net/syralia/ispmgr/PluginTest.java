/*
 * Tests the plug-in's lifecycle with its own ExampleServer instead of ServerTest's: start must
 * register the ISPManager extension and all nine protocol handlers, and stop must unregister the
 * extension. It also checks that the module installer can run twice and that a device's attribute
 * entity is created and removed along with the device.
 */
package net.syralia.ispmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.RemoteApplicationProtocol;
import net.syralia.dp.api.srvint.AttributeException;
import net.syralia.dp.api.srvint.DeviceManager;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.dp.server.ExampleServer;
import net.syralia.ispmgr.install.ISPModuleInstaller;
import net.syralia.util.xml.Parser;

import org.junit.Test;

public class PluginTest {
    /**
     * Each handler is run with an empty request and must refuse it with "Bad or missing
     * parameter"; an unregistered name would instead give "Unknown handler", so the message proves
     * that the handler was registered.
     */
    private static final String[] HANDLERS = { "set_ispoption", "get_ispoption", "remove_ispoption",
        "set_dialing_profile", "get_dialing_profile", "remove_dialing_profile",
        "set_initial_dialing_profile", "get_initial_dialing_profile", "remove_initial_dialing_profile" };

    @Test
    public void startRegistersExtensionAndHandlersAndStopUnregisters() throws Exception {
        ExampleServer server = new ExampleServer();
        server.start(0);
        try {
            assertSame(ISPManager.getInstance(), ServerInfo.getInstance().getExtension("ISPManager"));
            for (String name : HANDLERS) {
                try {
                    RemoteApplicationProtocol.getInstance().execute(name, new Parser().parse("<request/>"));
                    fail(name);
                } catch (BadParameterException e) {
                    assertTrue(name + ": " + e.getMessage(), e.getMessage().startsWith("Bad or missing parameter"));
                }
            }
        } finally {
            server.stop();
        }
        assertNull(ServerInfo.getInstance().getExtension("ISPManager"));
    }

    @Test
    public void installerDefinesAttributesOnce() throws Exception {
        // The second run is expected to finish without an exception even though the attributes
        // already exist.
        ISPModuleInstaller.main(new String[0]);
        ISPModuleInstaller.main(new String[0]);
        // Saved with the first flag true, so the read-back must report an IDP update as needed.
        new DeviceAttribute("SN5", true, false).save();
        DeviceAttribute da = new DeviceAttribute("SN5");
        da.retrieve();
        assertTrue(da.needsIDPUpdate());
    }

    @Test
    public void deviceAttributeFollowsTheDevice() throws Exception {
        ExampleServer server = new ExampleServer();
        server.start(0);
        try {
            DeviceManager dm = ServerInfo.getInstance().getDeviceManager();
            dm.addDevice("SN7");
            // Both flags start true, but retrieve must replace them with the "no" values stored
            // when the device was added.
            DeviceAttribute da = new DeviceAttribute("SN7", true, true);
            da.retrieve();
            assertEquals("no", da.getUpdateIDPAsString());
            assertEquals("no", da.getUpdateDPAsString());
            dm.deleteDevice("SN7");
            // After the device is deleted, its attributes are expected to be gone, so retrieve
            // throws AttributeException.
            try {
                new DeviceAttribute("SN7").retrieve();
                fail();
            } catch (AttributeException e) {
                // removed with the device
            }
        } finally {
            server.stop();
        }
    }
}
