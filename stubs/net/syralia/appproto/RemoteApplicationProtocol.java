/* Stand-in for the device-management server's remote protocol: runs registered handlers by name. */
package net.syralia.appproto;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

public class RemoteApplicationProtocol {
    private static final RemoteApplicationProtocol instance = new RemoteApplicationProtocol();
    private final Map<String, Handler> handlers = new HashMap<>();

    public static RemoteApplicationProtocol getInstance() { return instance; }

    public synchronized void register(Handler handler) { handlers.put(handler.getName(), handler); }

    /** The server's own call: runs the named handler on a request document. */
    public Result execute(String name, Document request) throws BadParameterException {
        Handler handler;
        synchronized (this) { handler = handlers.get(name); }
        if (handler == null) throw new BadParameterException("Unknown handler '" + name + "'");
        return handler.execute(new ParameterSource(request));
    }
}
