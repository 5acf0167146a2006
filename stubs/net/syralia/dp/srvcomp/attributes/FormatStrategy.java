/* Stand-in for the device-management server: how an attribute reads and writes its XML. */
package net.syralia.dp.srvcomp.attributes;

import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;

public interface FormatStrategy {
    void process(Document doc);

    Document format(Document doc, String tag);

    Document toDocument() throws Parser.ParserException;

    String toXML();
}
