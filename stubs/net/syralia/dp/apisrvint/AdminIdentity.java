/* Stand-in for the device-management server: a console admin's identity. */
package net.syralia.dp.apisrvint;

public class AdminIdentity {
    private final String id, password;

    public AdminIdentity(String id, String password) {
        this.id = id;
        this.password = password;
    }

    public String getId() { return id; }
}
