/* Stand-in for the device-management server: a console admin's identity. */
package net.syralia.dp.apisrvint;

public class AdminIdentity {
    private final String id;

    /** Sign-in is not rebuilt: the password is not checked. */
    public AdminIdentity(String id, String password) {
        this.id = id;
    }

    public String getId() { return id; }
}
