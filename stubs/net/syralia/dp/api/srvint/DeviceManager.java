/* Stand-in for the device-management server's device registry. */
package net.syralia.dp.api.srvint;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.syralia.dp.apiint.APIDeviceIdentifier;

public class DeviceManager {
    private final Set<String> devices = new LinkedHashSet<>();
    private final List<DeviceManagerListener> listeners = new ArrayList<>();

    public synchronized void addListener(DeviceManagerListener listener) { listeners.add(listener); }

    public synchronized boolean isDefined(APIDeviceIdentifier device) { return devices.contains(device.getId()); }

    /** The server's own call: defines a device and tells the listeners. */
    public synchronized void addDevice(String deviceID) {
        if (devices.add(deviceID)) for (DeviceManagerListener l : listeners) l.addDevice(deviceID);
    }

    /** The server's own call: deletes a device and tells the listeners. */
    public synchronized void deleteDevice(String deviceID) {
        if (devices.remove(deviceID)) for (DeviceManagerListener l : listeners) l.deleteDevice(deviceID);
    }
}
