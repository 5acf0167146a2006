/* Stand-in for the device-management server's remote protocol: a handler's answer. */
package net.syralia.appproto;

import org.w3c.dom.Document;

public interface Result {
    Document getDocument();
}
