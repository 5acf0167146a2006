/* Stand-in for the device-management server: told when a device is added or deleted. */
package net.syralia.dp.api.srvint;

public interface DeviceManagerListener {
    void addDevice(String deviceID);

    void deleteDevice(String deviceID);
}
