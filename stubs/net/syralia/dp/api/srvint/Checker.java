/* Stand-in for the device-management server: one check of a request document. */
package net.syralia.dp.api.srvint;

import org.w3c.dom.Document;

public interface Checker {
    boolean check(Document doc);

    String getInfo();
}
