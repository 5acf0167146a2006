/* Stand-in for the device-management server: an object the server stops when it shuts down. */
package net.syralia.dp.lom;

public interface ManagedObject {
    void stop();
}
