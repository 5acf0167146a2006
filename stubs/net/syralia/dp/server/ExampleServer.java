/*
 * Stand-in for the device-management server, not the server itself: it loads the ISP Manager
 * plug-in as the server does (the Plugin MBean, started through JMX), defines the devices named
 * at start and serves on 127.0.0.1 with embedded Tomcat:
 *   POST /protocol/HANDLER   an XML request for the named handler; answers the result document
 *   POST /device?action=add|delete&id=DEVICE   adds or deletes a device
 *   /console/   the plug-in's web admin console (src/main/webapp), with a sign-in stand-in at
 *               /console/logon that takes any name
 * Settings (system properties): server.port (8080), server.devices (comma-separated ids),
 * server.webapp (src/main/webapp).
 */
package net.syralia.dp.server;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.RemoteApplicationProtocol;
import net.syralia.appproto.Result;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.dp.lom.LifetimeObjectManager;
import net.syralia.dp.webadmin.User;
import net.syralia.ispmgr.main.Plugin;
import net.syralia.util.xml.Formatter;
import net.syralia.util.xml.Parser;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.w3c.dom.Document;

public class ExampleServer {
    private final MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
    private ObjectName plugin;
    private Tomcat tomcat;

    public static void main(String[] args) throws Exception {
        ExampleServer server = new ExampleServer();
        int port = server.start(Integer.getInteger("server.port", 8080),
                System.getProperty("server.devices", "").split(","));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.err.println("Example server on http://127.0.0.1:" + port + "/");
        server.tomcat.getServer().await();
    }

    /** Starts the plug-in, defines the devices and serves; returns the port (0 picks a free one). */
    public int start(int port, String... devices) throws Exception {
        plugin = new ObjectName("net.syralia.dp:type=Plugin,name=ISPManager");
        mbeans.registerMBean(new Plugin("net.syralia.ispmgr.main.Startup"), plugin);
        mbeans.invoke(plugin, "start", null, null);
        for (String device : devices) {
            if (!device.isBlank()) ServerInfo.getInstance().getDeviceManager().addDevice(device.trim());
        }
        tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("ispmgr-tomcat").toString());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Context root = tomcat.addContext("", null);
        Tomcat.addServlet(root, "protocol", new ProtocolServlet());
        root.addServletMappingDecoded("/protocol/*", "protocol");
        Tomcat.addServlet(root, "device", new DeviceServlet());
        root.addServletMappingDecoded("/device", "device");
        File webapp = new File(System.getProperty("server.webapp", "src/main/webapp"));
        Context console = tomcat.addWebapp("/console", webapp.getAbsolutePath());
        ((StandardJarScanner) console.getJarScanner()).setScanManifest(false);
        Tomcat.addServlet(console, "logon", new LogonServlet());
        console.addServletMappingDecoded("/logon", "logon");
        tomcat.start();
        return tomcat.getConnector().getLocalPort();
    }

    /** Stops the plug-in and the server's managed objects, then the web server. */
    public synchronized void stop() {
        try {
            if (plugin != null && mbeans.isRegistered(plugin)) {
                mbeans.invoke(plugin, "stop", null, null);
                mbeans.unregisterMBean(plugin);
            }
            LifetimeObjectManager.getInstance().stopAll();
            if (tomcat != null) { tomcat.stop(); tomcat.destroy(); }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void answer(HttpServletResponse resp, int status, String type, String body) throws IOException {
        resp.setStatus(status);
        resp.setContentType(type + ";charset=utf-8");
        resp.getWriter().write(body);
    }

    /** Runs the handler named by the path on the posted request document. */
    static class ProtocolServlet extends HttpServlet {
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String name = req.getPathInfo() == null ? "" : req.getPathInfo().substring(1);
            try {
                Document request = new Parser().parse(new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                Result result = RemoteApplicationProtocol.getInstance().execute(name, request);
                String body = result.getDocument() == null ? "" : new Formatter().format(result.getDocument());
                answer(resp, 200, "text/xml", body);
            } catch (Parser.ParserException | BadParameterException e) {
                answer(resp, 400, "text/plain", e.getClass().getSimpleName() + ": " + e.getMessage() + "\n");
            } catch (Formatter.FormatterException | RuntimeException e) {
                answer(resp, 500, "text/plain", e.getClass().getSimpleName() + ": " + e.getMessage() + "\n");
            }
        }
    }

    /** Adds or deletes a device, as the server's DeviceManager does. */
    static class DeviceServlet extends HttpServlet {
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String action = req.getParameter("action"), id = req.getParameter("id");
            if (id == null || id.isBlank() || !("add".equals(action) || "delete".equals(action))) {
                answer(resp, 400, "text/plain", "Use action=add or action=delete with id=DEVICE\n");
                return;
            }
            if ("add".equals(action)) ServerInfo.getInstance().getDeviceManager().addDevice(id);
            else ServerInfo.getInstance().getDeviceManager().deleteDevice(id);
            answer(resp, 200, "text/plain", action + " " + id + "\n");
        }
    }

    /** The console's sign-in, a stand-in: any name is signed in as an admin. */
    static class LogonServlet extends HttpServlet {
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            answer(resp, 200, "text/html", "<html><body><h1>Sign in</h1><form method=\"post\" action=\""
                    + req.getContextPath() + "/logon\">Name <input name=\"username\"/> Password "
                    + "<input type=\"password\" name=\"password\"/> <input type=\"submit\" value=\"Sign in\"/></form></body></html>");
        }

        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String name = req.getParameter("username");
            if (name == null || name.isBlank()) { doGet(req, resp); return; }
            req.getSession().setAttribute("user", new User(name, req.getParameter("password")));
            resp.sendRedirect(req.getContextPath() + "/index.jsp");
        }
    }
}
