/* Stand-in for the device-management server: a device's identifier. */
package net.syralia.dp.apiint;

public class APIDeviceIdentifier {
    private final String id;

    public APIDeviceIdentifier(String id) { this.id = id; }

    public String getId() { return id; }
}
