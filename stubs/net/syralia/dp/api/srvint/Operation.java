/* Stand-in for the device-management server: an administrative operation, by its code. */
package net.syralia.dp.api.srvint;

public class Operation {
    /** Access is not rebuilt, so the code is not kept. */
    public Operation(int code) { }
}
