/* Stand-in for the device-management server: a failed attribute definition, read or write. */
package net.syralia.dp.api.srvint;

public class AttributeException extends Exception {
    public AttributeException(String message) { super(message); }
}
