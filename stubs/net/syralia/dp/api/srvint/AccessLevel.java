/* Stand-in for the device-management server's access rights: sign-in is not rebuilt, an admin may do everything. */
package net.syralia.dp.api.srvint;

public class AccessLevel {
    public boolean isAuthorized(Operation op) { return true; }
}
