/* Stand-in for the device-management server: stops the registered objects when the server shuts down. */
package net.syralia.dp.lom;

import java.util.ArrayList;
import java.util.List;

public class LifetimeObjectManager {
    private static final LifetimeObjectManager instance = new LifetimeObjectManager();
    private final List<ManagedObject> objects = new ArrayList<>();

    public static LifetimeObjectManager getInstance() { return instance; }

    public synchronized void register(ManagedObject object) { objects.add(object); }

    /** The server's own call at shutdown. */
    public synchronized void stopAll() {
        for (ManagedObject o : objects) o.stop();
        objects.clear();
    }
}
