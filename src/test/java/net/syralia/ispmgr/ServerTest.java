package net.syralia.ispmgr;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.syralia.dp.server.ExampleServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Runs the plug-in in the example server, devices SN1 and SN2 defined, for a test class. */
public abstract class ServerTest {
    /**
     * Static, so one server serves every test of a class, and data stored by one test is seen by
     * the next.
     */
    protected static ExampleServer server;
    protected static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ExampleServer();
        // start answers the port the server listens on; devices SN1 and SN2 are defined.
        port = server.start(0, "SN1", "SN2");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** POSTs the body to the path and answers the status and the body. */
    protected static String post(String path, String body) throws IOException {
        return send(path, "text/xml", body);
    }

    /** GETs the path, or POSTs the body of that content type; answers the status and the body. */
    protected static String send(String path, String contentType, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        // With a null body, HttpURLConnection keeps its default GET.
        if (body != null) {
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", contentType);
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        int status = c.getResponseCode();
        // For a status of 400 or more, getInputStream throws IOException, so the error stream is
        // read instead.
        byte[] answer = (status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
        // For example, "400 BadParameterException: Bad or missing parameter: no value for 'op'\n".
        return status + " " + new String(answer, StandardCharsets.UTF_8);
    }

    protected static String request(String entity, String id, String body) {
        return "<request><entity>" + entity + "</entity><id>" + id + "</id>" + body + "</request>";
    }

    /** A dialing profile group; tag is "dp" or "idp". */
    protected static String profile(String tag, String name, String isp, String extra) {
        // number1 is "1-800-555-0100" and number2 is "555-0101". extra is placed inside the group,
        // such as "<updated>no</updated>".
        return "<group><" + tag + ">" + name + "</" + tag + "><isp>" + isp + "</isp><number1>1-800-555-0100</number1>"
                + "<number2>555-0101</number2><loginname>jo</loginname><password>pw</password>" + extra + "</group>";
    }

    protected static String option(String name, String restricted) {
        // A null restricted leaves the tag out, which keeps an option's stored flag. For example,
        // option("A", null) gives <group><op>A</op><type>1</type><info>dial-up</info></group>.
        return "<group><op>" + name + "</op><type>1</type><info>dial-up</info>"
                + (restricted == null ? "" : "<restricted>" + restricted + "</restricted>") + "</group>";
    }
}
