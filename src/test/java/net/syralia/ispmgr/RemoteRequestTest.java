/*
 * Posts XML requests to /protocol/<handler> on the example server and checks the answer as the
 * status code followed by the body. Handled requests answer with a Success or Failed status
 * element, and a failure such as an unknown option or device gives Failed with an error message. A
 * request missing a required tag is instead rejected with a 400 and the BadParameterException
 * message. The tests cover setting, getting and removing ISP options, device dialing profiles and
 * the initial dialing profile.
 */
package net.syralia.ispmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The nine handlers, through the example server's protocol endpoint. */
public class RemoteRequestTest extends ServerTest {
    /**
     * Markers searched for in the body of a handled request.
     */
    private static final String OK = "<status>Success</status>", FAILED = "<status>Failed</status>";

    /**
     * Wraps an option body in an im_isp request with the id ispop.
     */
    private static String ispRequest(String handler, String body) throws Exception {
        return post("/protocol/" + handler, request("im_isp", "ispop", body));
    }

    @Test
    public void setAndGetISPOptions() throws Exception {
        assertTrue(ispRequest("set_ispoption", option("R1Net", "no") + option("R1Old", "yes")).contains(OK));
        String got = ispRequest("get_ispoption", "");
        assertTrue(got, got.startsWith("200 ") && got.contains("<result>"));
        assertTrue(got, got.contains("<op>R1Net</op>") && got.contains("<op>R1Old</op>"));
        assertTrue(got, got.contains("<restricted>yes</restricted>"));
        post("/protocol/set_initial_dialing_profile", request("im_isp", "ispidp", profile("idp", "R2", "R1Net", "")));
        // With the id ispidp instead of ispop, get_ispoption is expected to answer Failed with an
        // error element rather than a 400.
        got = post("/protocol/get_ispoption", request("im_isp", "ispidp", ""));
        assertTrue(got, got.contains("<error>A required XML tag is missing</error>") && got.contains(FAILED));
    }

    @Test
    public void removeISPOption() throws Exception {
        ispRequest("set_ispoption", option("R3Net", null));
        // R3Net was set without a restricted tag; unlike ISPManager.removeISPOption, which
        // ISPManagerTest expects to refuse an unrestricted option, this protocol removal is
        // expected to succeed.
        assertTrue(ispRequest("remove_ispoption", "<op>R3Net</op>").contains(OK));
        assertFalse(ispRequest("get_ispoption", "").contains("R3Net"));
        // A second removal of the same option reports Failed.
        assertTrue(ispRequest("remove_ispoption", "<op>R3Net</op>").contains(FAILED));
    }

    @Test
    public void setGetAndRemoveDialingProfiles() throws Exception {
        String set = post("/protocol/set_dialing_profile",
                request("im_device", "SN1", profile("dp", "home", "R4Net", "") + profile("dp", "work", "R4Net", "")));
        assertTrue(set, set.contains(OK));
        String got = post("/protocol/get_dialing_profile", request("im_device", "SN1", ""));
        assertTrue(got, got.contains("<dp>home</dp>") && got.contains("<dp>work</dp>") && got.contains("<password>pw</password>"));
        // Removing one profile by its dp tag must leave the device's other profile in place.
        assertTrue(post("/protocol/remove_dialing_profile", request("im_device", "SN1", "<dp>home</dp>")).contains(OK));
        got = post("/protocol/get_dialing_profile", request("im_device", "SN1", ""));
        assertTrue(got, !got.contains("<dp>home</dp>") && got.contains("<dp>work</dp>"));
        assertTrue(post("/protocol/remove_dialing_profile", request("im_device", "SN1", "<dp>home</dp>")).contains(FAILED));
    }

    @Test
    public void setGetAndRemoveInitialDialingProfile() throws Exception {
        String set = post("/protocol/set_initial_dialing_profile", request("im_isp", "ispidp", profile("idp", "start", "R7Net", "")));
        assertTrue(set, set.contains(OK));
        String got = post("/protocol/get_initial_dialing_profile", request("im_isp", "ispidp", ""));
        assertTrue(got, got.contains("<idp>start</idp>") && got.contains("<isp>R7Net</isp>"));
        assertTrue(post("/protocol/remove_initial_dialing_profile", request("im_isp", "ispidp", "<idp>start</idp>")).contains(OK));
        // After removal, the answer must carry no profile group.
        assertFalse(post("/protocol/get_initial_dialing_profile", request("im_isp", "ispidp", "")).contains("<group>"));
    }

    @Test
    public void requestMissingATagIsRefused() throws Exception {
        // The exact text is compared: the status, the exception class, the message naming the
        // missing tag, and the trailing newline.
        assertEquals("400 BadParameterException: Bad or missing parameter: no value for 'op'\n", ispRequest("set_ispoption", ""));
        assertEquals("400 BadParameterException: Bad or missing parameter: no value for 'id'\n",
                post("/protocol/get_dialing_profile", "<request><entity>im_device</entity></request>"));
        // Two idp groups in one request count as a bad parameter rather than as two profiles.
        String two = request("im_isp", "ispidp", profile("idp", "a", "X", "") + profile("idp", "b", "X", ""));
        assertEquals("400 BadParameterException: Bad or missing parameter: more than 1 'idp' tags\n",
                post("/protocol/set_initial_dialing_profile", two));
    }

    @Test
    public void profileOfUndefinedDeviceFails() throws Exception {
        // An undefined device is a handled failure, with a Failed status and a message, not a 400.
        String set = post("/protocol/set_dialing_profile", request("im_device", "SN9", profile("dp", "home", "X", "")));
        assertTrue(set, set.contains("Device id 'SN9' is undefined") && set.contains(FAILED));
    }
}
