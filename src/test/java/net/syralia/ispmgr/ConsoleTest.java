/*
 * Drives the web admin console over HTTP against the example server that ServerTest starts once
 * for the whole class, then checks the returned HTML or report text and the ISPManager's state.
 * Helpers post URL-encoded forms and multipart uploads, sign in, and seed ISP options and dialing
 * profiles straight through the manager. Because the server and the manager's data last for the
 * whole class, each test uses its own ISP names (W1 to W6) so that data from one test cannot
 * satisfy another test's assertions.
 */
package net.syralia.ispmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.syralia.util.xml.Parser;

import org.junit.Before;
import org.junit.Test;

/** The web admin console pages, through Struts' ActionServlet in the example server. */
public class ConsoleTest extends ServerTest {
    /**
     * The manager that tests seed and check directly, without going through the console.
     */
    private final ISPManager im = ISPManager.getInstance();

    /**
     * Installing a new CookieManager makes HttpURLConnection keep the session cookie across this
     * test's requests and start with none, so a sign-in from one test never carries into another
     * and the sign-in gate can be tested.
     */
    @Before
    public void newBrowser() {
        CookieHandler.setDefault(new CookieManager());
    }

    /**
     * Pairs alternate name and value, and only values are URL-encoded, so
     * ("username","admin","password","x") gives "username=admin&password=x"; an odd count throws
     * at pairs[i + 1].
     */
    private static String form(String path, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2)
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        return send("/console" + path, "application/x-www-form-urlencoded", body.toString());
    }

    /**
     * Builds a two-part multipart body with a fixed boundary: action=create and the file field
     * fileData named pack.xml; content goes in raw, so it must not contain the boundary line.
     */
    private static String upload(String content) throws Exception {
        String b = "----ispmgrtest";
        String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"action\"\r\n\r\ncreate\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"fileData\"; filename=\"pack.xml\"\r\nContent-Type: text/xml\r\n\r\n"
                + content + "\r\n--" + b + "--\r\n";
        return send("/console/installPack.do", "multipart/form-data; boundary=" + b, body);
    }

    /**
     * A successful logon is recognised by the landing page mentioning "Restricted ISPs".
     */
    private static void signIn() throws Exception {
        assertTrue(form("/logon", "username", "admin", "password", "x").contains("Restricted ISPs"));
    }

    /**
     * Adds a restricted option and then a profile on device SN2 that uses it, passing the profile
     * as a parsed Document rather than a list.
     */
    private void restrictedOptionUsedBy(String isp, String profile) throws Exception {
        im.addISPOptions(request("im_isp", "ispop", option(isp, "yes")));
        im.addDialingProfiles("SN2", new Parser().parse(request("im_device", "SN2", profile("dp", profile, isp, ""))));
    }

    /**
     * The action value chooses what the restricted-ISP page does: view, delete or download.
     */
    private static String selectRestricted(String isp, String action) throws Exception {
        return form("/selectRestrictedISP.do", "ispName", isp, "action", action);
    }

    /**
     * Covers an action reached by GET, a form POST and a JSP requested directly; each must answer
     * with the sign-in page while no session exists.
     */
    @Test
    public void pagesNeedASignedInAdmin() throws Exception {
        assertTrue(send("/console/editDialingProfile.do", null, null).contains("<h1>Sign in</h1>"));
        assertTrue(selectRestricted("X", "delete").contains("<h1>Sign in</h1>"));
        assertTrue(send("/console/installPack.jsp", null, null).contains("<h1>Sign in</h1>"));
    }

    /**
     * W1Old is restricted, so it must be absent from the ISP choices, while the unrestricted W1Net
     * is offered.
     */
    @Test
    public void editPageShowsTheInitialProfileAndUnrestrictedISPs() throws Exception {
        im.addISPOptions(request("im_isp", "ispop", option("W1Net", "no") + option("W1Old", "yes")));
        signIn();
        String page = send("/console/editDialingProfile.do", null, null);
        assertTrue(page, page.contains("name=\"profileName\" value=\"" + im.getInitialDialingProfile().getName() + "\""));
        assertTrue(page, page.contains("<option value=\"W1Net\">"));
        assertFalse(page, page.contains("W1Old"));
    }

    @Test
    public void saveSetsTheInitialProfileOrShowsTheMissingField() throws Exception {
        signIn();
        // fields[5] is the value of profileName; it is blank first, so the save is refused, and it
        // is then set to "office" for the retry.
        String[] fields = { "deviceId", "ispmgr", "action", "create", "profileName", "", "ISPName", "W2Net",
            "phoneNumberPrimary", "555-0100", "phoneNumberSecondary", "555-0101", "userName", "jo", "password", "pw" };
        String page = form("/saveDialingProfile.do", fields);
        // The refused save must list the missing field and keep the other typed values, shown here
        // by userName "jo".
        assertTrue(page, page.contains("<li>Profile name is required.</li>") && page.contains("value=\"jo\""));
        fields[5] = "office";
        page = form("/saveDialingProfile.do", fields);
        assertTrue(page, page.contains("Initial dialing profile update successful"));
        assertEquals("office", im.getInitialDialingProfile().getName());
        assertEquals("W2Net", im.getInitialDialingProfile().getISP());
    }

    @Test
    public void installPackAddsItsOptions() throws Exception {
        signIn();
        // The pack's option has no restricted tag; its info "dial-up" comes from option().
        assertTrue(upload(request("im_isp", "ispop", option("W3Net", null))).contains("ISP Option Pack processing was successful."));
        assertEquals("dial-up", im.getISPOption("W3Net").getInfo());
        // A truncated XML document must give the failure message rather than an error page.
        assertTrue(upload("<request><group>").contains("ISP Option Pack processing failed. Invalid file."));
    }

    @Test
    public void restrictedPageShowsAffectedProfilesAndAllOptions() throws Exception {
        restrictedOptionUsedBy("W4Old", "w4");
        im.addISPOptions(request("im_isp", "ispop", option("W4Open", "no")));
        signIn();
        String page = selectRestricted("W4Old", "view");
        // Only restricted ISPs are choices, with the chosen one selected; the unrestricted W4Open
        // must not be offered.
        assertTrue(page, page.contains("<option value=\"W4Old\" selected=\"selected\">"));
        assertFalse(page, page.contains("<option value=\"W4Open\""));
        assertTrue(page, page.contains("<tr><td>SN2</td><td>w4</td></tr>"));
        // The options table lists all options, so the unrestricted W4Open appears here even though
        // it is not a choice.
        assertTrue(page, page.contains("<tr><td>W4Open</td><td>1</td>"));
    }

    @Test
    public void deleteRemovesOnlyARestrictedOption() throws Exception {
        restrictedOptionUsedBy("W5Old", "w5");
        im.addISPOptions(request("im_isp", "ispop", option("W5Open", "no")));
        signIn();
        assertTrue(selectRestricted("W5Old", "delete").contains("Removed ISP option W5Old"));
        assertFalse(im.getAllISPOptions().toString().contains("W5Old"));
        assertTrue(im.getAffectedDialingProfiles("W5Old").isEmpty());
        // An unrestricted option is refused and stays stored.
        assertTrue(selectRestricted("W5Open", "delete").contains("ISP delete failed."));
        assertEquals("W5Open", im.getISPOption("W5Open").getName());
    }

    @Test
    public void downloadGivesTheReportOfAffectedProfiles() throws Exception {
        restrictedOptionUsedBy("W6Old", "w6");
        signIn();
        String report = selectRestricted("W6Old", "download");
        // send prefixes the HTTP status, so "200 <?xml" means a successful XML answer.
        assertTrue(report, report.startsWith("200 <?xml"));
        // Whitespace is stripped before comparing so that the report's indentation does not
        // matter.
        assertTrue(report, report.replaceAll("\\s+", "").contains(
                "<ISPRestrictionReportname=\"W6Old\"><deviceid=\"SN2\"><dialingProfilename=\"w6\"/></device></ISPRestrictionReport>"));
    }
}
