/* Stand-in for the device-management server: an administrative operation, by its code. */
package net.syralia.dp.api.srvint;

public class Operation {
    private final int code;

    public Operation(int code) { this.code = code; }
}
