/* Stand-in for the device-management server's console sessions: a session holding a User is logged on. */
package net.syralia.dp.apisrvint;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.syralia.dp.webadmin.User;

public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() { return instance; }

    public boolean isLoggedOnUser(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        return session != null && session.getAttribute("user") instanceof User;
    }
}
