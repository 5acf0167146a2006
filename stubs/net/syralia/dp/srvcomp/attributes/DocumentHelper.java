/* Stand-in for the device-management server's document helpers. */
package net.syralia.dp.srvcomp.attributes;

import org.w3c.dom.Document;

public class DocumentHelper {
    public static boolean hasText(Document doc, String tag) {
        return AttributeHelper.getText(doc, tag) != null;
    }
}
