/*
 * Checks that setting the initial dialing profile raises the initial-profile update flag on both
 * defined devices while keeping each device's own dialing-profile flag: SN1, which has just had a
 * profile added, still needs a DP update and SN2 does not. The flags are read back through
 * DeviceAttribute.retrieve.
 */
package net.syralia.ispmgr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class InitialProfileFlagsTest extends ServerTest {
    @Test
    public void settingTheInitialProfileKeepsEachDevicesOwnProfileFlag() throws Exception {
        ISPManager im = ISPManager.getInstance();
        im.addDialingProfiles("SN1", Arrays.asList(new DialingProfile("SN1", "home", "FlagNet",
                new ArrayList<>(Arrays.asList(new PhoneNumber("", "555-0100"), new PhoneNumber("", "555-0101"))), "jo", "pw")));
        im.setInitialDialingProfile(request("im_isp", "ispidp", profile("idp", "start", "FlagNet", "")));
        DeviceAttribute sn1 = new DeviceAttribute("SN1"), sn2 = new DeviceAttribute("SN2");
        sn1.retrieve();
        sn2.retrieve();
        assertTrue(sn1.needsDPUpdate());
        assertFalse(sn2.needsDPUpdate());
        assertTrue(sn1.needsIDPUpdate() && sn2.needsIDPUpdate());
    }
}
