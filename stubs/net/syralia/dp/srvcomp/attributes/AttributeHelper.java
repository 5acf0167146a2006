/* Stand-in for the device-management server's attribute XML helpers. */
package net.syralia.dp.srvcomp.attributes;

import net.syralia.util.xml.Formatter;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AttributeHelper {
    /** Text of the first element of that tag in the document; null when absent or empty. */
    public static String getText(Document doc, String tag) {
        return doc == null ? null : firstText(doc.getElementsByTagName(tag));
    }

    /** Text of the first element of that tag below the element; null when absent or empty. */
    public static String getText(Element elem, String tag) {
        return elem == null ? null : firstText(elem.getElementsByTagName(tag));
    }

    /** Text of the first of the given nodes that is an element of that tag. */
    public static String findText(NodeList list, String tag) {
        for (int i = 0; list != null && i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && tag.equals(n.getNodeName())) return text(n);
        }
        return null;
    }

    /** A result document holding a copy of each element of that tag. */
    public static Document formatResults(Document doc, String tag) {
        Document out = new DocumentImpl();
        Element result = (Element) out.appendChild(out.createElement("result"));
        NodeList nodes = doc.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) result.appendChild(out.importNode(nodes.item(i), true));
        return out;
    }

    public static String dump(Document doc) {
        try { return new Formatter().format(doc); }
        catch (Formatter.FormatterException e) { return e.getMessage(); }
    }

    private static String firstText(NodeList nodes) {
        return nodes.getLength() == 0 ? null : text(nodes.item(0));
    }

    private static String text(Node n) {
        String t = n.getTextContent();
        return (t == null || t.length() == 0) ? null : t;
    }
}
