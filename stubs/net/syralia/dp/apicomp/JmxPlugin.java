/* Stand-in for the device-management server's plug-in MBean: starts and stops the named start-up class. */
package net.syralia.dp.apicomp;

public class JmxPlugin {
    private final String className;
    private Object plugin;

    public JmxPlugin(String className) { this.className = className; }

    /** Creates the start-up class and calls its start(). */
    public synchronized void start() {
        try {
            plugin = Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
        call("start");
    }

    /** Calls the start-up class's shutdown(). */
    public synchronized void stop() {
        if (plugin != null) call("shutdown");
        plugin = null;
    }

    private void call(String method) {
        try {
            plugin.getClass().getMethod(method).invoke(plugin);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException(className + "." + method + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot call " + className + "." + method, e);
        }
    }
}
