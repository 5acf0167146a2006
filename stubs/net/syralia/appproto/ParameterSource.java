/* Stand-in for the device-management server's remote protocol: the request document. */
package net.syralia.appproto;

import org.w3c.dom.Document;

public class ParameterSource {
    private final Document doc;

    public ParameterSource(Document doc) { this.doc = doc; }

    public Document getDocument() { return doc; }
}
