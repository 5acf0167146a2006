/* Stand-in for the device-management server: the administrative operation of a code. */
package net.syralia.dp.apisrvint;

import net.syralia.dp.api.srvint.Operation;

public class AdminOperationFactory {
    public static Operation create(int code) { return new Operation(code); }
}
