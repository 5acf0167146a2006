/* Stand-in for the device-management server's sign-in service, not rebuilt: every admin gets full access. */
package net.syralia.dp.apisrvint;

import net.syralia.dp.api.srvint.AccessLevel;

public class AuthenticationManager {
    private static final AuthenticationManager instance = new AuthenticationManager();

    public static AuthenticationManager getInstance() { return instance; }

    public AccessLevel getAccessLevel(String id) { return new AccessLevel(); }
}
