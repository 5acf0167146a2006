/*
 * Calls ISPManager's public methods directly in the running server and checks the results against
 * the stored data. It covers the ISP option catalogue (added from lists, XML strings and parsed
 * documents; looked up by name; split into restricted and unrestricted; restricted and removed),
 * duplicate refusal, the initial dialing profile, and each device's dialing profiles with their
 * update flags. Expected refusals go through refused, which requires an ISPManagerException whose
 * message contains a given fragment.
 */
package net.syralia.ispmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.syralia.util.xml.Parser;

import org.junit.Test;

/** The ISPManager extension's public calls, in the running plug-in. */
public class ISPManagerTest extends ServerTest {
    private final ISPManager im = ISPManager.getInstance();

    /**
     * Any element that is not an ISPOption is cast to DialingProfile, so a collection of another
     * type throws ClassCastException.
     */
    private static List<String> names(Collection c) {
        List<String> names = new ArrayList<>();
        for (Object o : c) names.add(o instanceof ISPOption ? ((ISPOption) o).getName() : ((DialingProfile) o).getName());
        return names;
    }

    /**
     * Builds a profile with two phone numbers, each with an empty first argument, and the fixed
     * login "jo"/"pw".
     */
    private static DialingProfile profile(String device, String name, String isp) {
        List<PhoneNumber> nums = new ArrayList<>(Arrays.asList(new PhoneNumber("", "555-0100"), new PhoneNumber("", "555-0101")));
        return new DialingProfile(device, name, isp, nums, "jo", "pw");
    }

    /**
     * fail throws an AssertionError, which is an Error rather than an Exception, so it passes
     * through both catches; any exception other than ISPManagerException is rethrown, so an
     * unexpected failure is never mistaken for a refusal.
     */
    private static void refused(String expected, ThrowingCall call) {
        try {
            call.run();
            fail("not refused: " + expected);
        } catch (ISPManagerException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(expected));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the lambdas throw checked exceptions, which Runnable cannot.
     */
    private interface ThrowingCall { void run() throws Exception; }

    @Test
    public void ispOptionCatalogue() throws Exception {
        im.addISPOptions(Arrays.asList(new ISPOption("M1Open", 1, "a"), new ISPOption("M1Shut", 2, "b", true, false)));
        im.addISPOptions(request("im_isp", "ispop", option("M1Xml", null)));
        im.addISPOptions(new Parser().parse(request("im_isp", "ispop", option("M1Doc", "yes"))));
        // Looked up in lower case, so the test expects names to match regardless of case.
        assertEquals("a", im.getISPOption("m1open").getInfo());
        assertTrue(names(im.getISPOptions()).containsAll(Arrays.asList("M1Open", "M1Xml")));
        assertFalse(names(im.getISPOptions()).contains("M1Shut"));
        assertTrue(names(im.getRestrictedISPOptions()).containsAll(Arrays.asList("M1Shut", "M1Doc")));
        assertTrue(names(im.getAllISPOptions()).containsAll(Arrays.asList("M1Open", "M1Shut", "M1Xml", "M1Doc")));
        // The unknown name M1Unknown must be skipped without an exception while M1Open is still
        // restricted.
        im.restrictISPOptions(Arrays.asList("M1Open", "M1Unknown"));
        assertTrue(im.getISPOption("M1Open").isRestricted());
        im.removeISPOptions(Arrays.asList("M1Open", "M1Doc"));
        assertFalse(names(im.getAllISPOptions()).contains("M1Open"));
        refused("Can't find ISP Option", () -> im.getISPOption("M1Doc"));
    }

    @Test
    public void duplicateNamesAreRefusedAndNothingStored() {
        refused("Duplicate ISP name", () -> im.addISPOptions(Arrays.asList(new ISPOption("DupNet", 1, ""), new ISPOption("dupnet", 1, ""))));
        refused("Can't find ISP Option", () -> im.getISPOption("DupNet"));
    }

    @Test
    public void unspecifiedRestrictionKeepsTheOldOptions() throws Exception {
        // KeepNet is restricted and NewNet has no restricted tag; re-adding KeepNet without the
        // tag must keep its stored flag, and only an explicit "no" clears it.
        im.addISPOptions(request("im_isp", "ispop", option("KeepNet", "yes") + option("NewNet", null)));
        im.addISPOptions(request("im_isp", "ispop", option("KeepNet", null)));
        assertTrue(im.getISPOption("KeepNet").isRestricted());
        assertFalse(im.getISPOption("NewNet").isRestricted());
        im.addISPOptions(request("im_isp", "ispop", option("KeepNet", "no")));
        assertFalse(im.getISPOption("KeepNet").isRestricted());
    }

    @Test
    public void restrictingFlagsAndRemovingDeletesTheProfilesThatUseIt() throws Exception {
        im.addISPOptions(request("im_isp", "ispop", option("GoneNet", "no")));
        im.addDialingProfiles("SN2", Arrays.asList(profile("SN2", "gone", "GoneNet"), profile("SN2", "stay", "StayNet")));
        im.resetUpdatedDialingProfiles("SN2");
        refused("ISPOption is not restricted", () -> im.removeISPOption("GoneNet"));
        im.restrictISPOption("GoneNet");
        // Restricting GoneNet flags only "gone", the profile that uses it, and not "stay".
        assertEquals(Arrays.asList("gone"), names(im.getUpdatedDialingProfiles("SN2")));
        // The affected-profile lookup is also expected to ignore case.
        assertEquals(Arrays.asList("gone"), names(im.getAffectedDialingProfiles("gonenet")));
        im.resetUpdatedDialingProfiles("SN2");
        assertFalse(im.hasUpdatedDialingProfiles("SN2"));
        // Removing the now-restricted option deletes "gone" and raises the update flag again.
        im.removeISPOption("GoneNet");
        assertEquals(Arrays.asList("stay"), names(im.getDialingProfiles("SN2")));
        assertTrue(im.hasUpdatedDialingProfiles("SN2"));
        refused("Can't find ISP Option", () -> im.removeISPOption("GoneNet"));
    }

    @Test
    public void initialDialingProfile() throws Exception {
        // Expects no initial profile to have been set yet, and a blank one with a default name is
        // returned.
        DialingProfile blank = im.getInitialDialingProfile();
        assertFalse(im.hasInitialDialingProfile());
        assertEquals("Update dialing profiles", blank.getName());
        im.setInitialDialingProfile(request("im_isp", "ispidp", profile("idp", "start", "M2Net", "")));
        assertTrue(im.hasInitialDialingProfile());
        assertEquals("start", im.getInitialDialingProfile().getName());
        assertEquals("pw", im.getInitialDialingProfile().getLoginPassword());
        assertTrue(im.needsInitialDialingProfileUpdate("SN1"));
        im.resetInitialDialingProfileUpdate("SN1");
        assertFalse(im.needsInitialDialingProfileUpdate("SN1"));
        // The stored number1 is "1-800-555-0100"; the test expects the same digits with other
        // punctuation to match, while different digits do not.
        assertTrue(im.isUsingInitialDialingProfile("(1) 800 555-0100"));
        assertFalse(im.isUsingInitialDialingProfile("1-800-555-0199"));
        // The test expects this profile, built for device "ispmgr" with the name "much too long",
        // to be refused as invalid.
        refused("Invalid initial dialing profile", () -> im.setInitialDialingProfile(profile("ispmgr", "much too long", "M2Net")));
        refused("undefined", () -> im.needsInitialDialingProfileUpdate("SN9"));
    }

    @Test
    public void deviceDialingProfiles() throws Exception {
        im.addDialingProfiles("SN1", new Parser().parse(request("im_device", "SN1",
                ServerTest.profile("dp", "home", "M3Net", "") + ServerTest.profile("dp", "work", "M3Net", "<updated>no</updated>"))));
        assertTrue(im.hasDialingProfiles("SN1"));
        assertEquals(Arrays.asList("home", "work"), names(im.getDialingProfiles("SN1")));
        assertEquals(Arrays.asList("home"), names(im.getUpdatedDialingProfiles("SN1")));
        assertEquals(2, im.getAffectedDialingProfiles("M3Net").size());
        im.resetUpdatedDialingProfiles("SN1");
        assertTrue(im.getUpdatedDialingProfiles("SN1").isEmpty());
        assertFalse(im.hasUpdatedDialingProfiles("SN1"));
        // Adding a list after the document replaces the device's profiles rather than appending to
        // them, and raises its update flag.
        im.addDialingProfiles("SN1", Arrays.asList(profile("SN1", "only", "M3Net")));
        assertEquals(Arrays.asList("only"), names(im.getDialingProfiles("SN1")));
        assertTrue(im.hasUpdatedDialingProfiles("SN1"));
    }

    @Test
    public void dialingProfilesAreVerified() {
        // Each refusal covers one check: an undefined device, the same name twice in one call, a
        // profile whose device differs from the call's, and, with dial-tone detection disabled, a
        // call-waiting prefix or a 'W' in the primary number.
        refused("is undefined", () -> im.addDialingProfiles("SN9", Arrays.asList(profile("SN9", "home", "X"))));
        refused("is undefined", () -> im.getDialingProfiles("SN9"));
        refused("Duplicate dialing profile", () -> im.addDialingProfiles("SN1", Arrays.asList(profile("SN1", "a", "X"), profile("SN1", "a", "X"))));
        refused("is not equal to dailing profile id", () -> im.addDialingProfiles("SN1", Arrays.asList(profile("SN2", "a", "X"))));
        DialingProfile cw = profile("SN1", "cw", "X");
        cw.setDialtoneDetectionDisabled(true);
        cw.setCallWaitingPrefix("*70");
        refused("call waiting prefix", () -> im.addDialingProfiles("SN1", Arrays.asList(cw)));
        DialingProfile w = profile("SN1", "w", "X");
        w.setDialtoneDetectionDisabled(true);
        w.setNumbers(new ArrayList<>(Arrays.asList(new PhoneNumber("", "9W555"))));
        refused("'W' appears in primary number", () -> im.addDialingProfiles("SN1", Arrays.asList(w)));
    }
}
