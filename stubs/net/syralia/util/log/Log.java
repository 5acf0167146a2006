/* Stand-in for the device-management server's logger: one line on stderr. */
package net.syralia.util.log;

public class Log {
    public static void log(Object source, String message, int level, int code) {
        String name = source == null ? "-" : source.getClass().getName();
        System.err.println("[" + level + "/" + code + "] " + name + ": " + message);
    }
}
