/* Stand-in for the device-management server's console user, kept in the session under "user". */
package net.syralia.dp.webadmin;

public class User {
    private final String username, password;

    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() { return username; }

    public String getPassword() { return password; }
}
