/* Stand-in for the device-management server's remote protocol: a refused request. */
package net.syralia.appproto;

public class BadParameterException extends Exception {
    public BadParameterException(String message) { super(message); }
}
