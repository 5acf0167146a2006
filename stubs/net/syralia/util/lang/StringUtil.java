/* Stand-in for the device-management server's string utilities. */
package net.syralia.util.lang;

public class StringUtil {
    /** The string without any occurrence of the character. */
    public static String removeChar(String s, char c) {
        return s == null ? null : s.replace(String.valueOf(c), "");
    }
}
