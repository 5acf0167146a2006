package net.syralia.ispmgr;

import java.util.ArrayList;
import java.util.Collection;

import net.syralia.dp.srvcomp.attributes.AttributeHelper;
import net.syralia.dp.srvcomp.attributes.FormatStrategy;
import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The DeviceAttributeFormatStrategy class is used to format and process an XML
 * document that contains the update flags of a device.
 *
 * @see net.syralia.dp.srvcomp.attributes.FormatStrategy
 */
public class DeviceAttributeFormatStrategy implements FormatStrategy, ISPManagerConstants {

    private DeviceAttribute attr;

    /**
     * Initialize the object with a reference to the attributes holding the data.
     *
     * @param attribute the attributes to process/format.
     */
    public DeviceAttributeFormatStrategy(final DeviceAttribute attribute) {
        this.attr = attribute;
    }

    public void process(final Document doc) {

        // A missing tag defaults to "no"; a present value is kept verbatim, with no lowercasing.
        attr.setUpdateIDPAsString((getText(doc, "updateidp") == null) ? DeviceAttribute.UPDATE_NO : getText(doc, "updateidp"));
        attr.setUpdateDPAsString((getText(doc, "updatedp") == null) ? DeviceAttribute.UPDATE_NO : getText(doc, "updatedp"));
    }

    /**
     * Builds one DeviceAttribute per "entity" element; a null document gives an empty collection.
     */
    public Collection processAll(final Document doc) {
        Collection col = new ArrayList();
        if(doc != null) {
            NodeList nodes = doc.getElementsByTagName("entity");
            Element elem = null;
            for(int i=0; i < nodes.getLength(); i++) {
                elem = (Element)nodes.item(i);
                String id = getText(elem, "id");
                DeviceAttribute da = new DeviceAttribute(id);
                da.setUpdateIDPAsString((getText(elem, "updateidp") == null) ? DeviceAttribute.UPDATE_NO : getText(elem, "updateidp"));
                da.setUpdateDPAsString((getText(elem, "updatedp") == null) ? DeviceAttribute.UPDATE_NO : getText(elem, "updatedp"));
                col.add(da);
            }
        }
        return col;
    }

    /**
     * Format the Document object into another <code>Document</code>.
     *
     * @param doc the document to format.
     * @param tag the XML tag used to search for subsequent XML documents.
     */
    public Document format(final Document doc, final String tag) {
        // Delegates to the shared helper; the tag selects the sub-documents to extract.
        return AttributeHelper.formatResults(doc, tag);
    }

    /**
     * Convert the Document object into a <code>org.w3c.dom.Document</code>
     * object.
     */
    public Document toDocument() throws Parser.ParserException {
        // Parses the string built by toXML, so both stay in the same format.
        return new Parser().parse(toXML());
    }

    /**
     * Convert the Document object into an XML string.
     */
    public String toXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<request>");
        // Entity type is fixed to im_device here, matching DeviceAttribute.getEntityType.
        append(sb,"entity","im_device");
        append(sb,"id",attr.getID());
        append(sb,"updateidp", attr.getUpdateIDPAsString());
        append(sb,"updatedp", attr.getUpdateDPAsString());
        sb.append("</request>");

        return sb.toString();
    }
    
    /**
     * Search the entire XML document for a tag value of interest.
     *
     * @param d the parsed document to search.
     * @param tag the tag to search for.
     * @return a value or <code>null</code>.
     */
    public String getText(final Document d, final String tag) {
        return AttributeHelper.getText(d, tag);
    }

    /**
     * Search the XML entity (a portion of the entire XML document) for a
     * tag value of interest.
     *
     * @param elem the element to search.
     * @param tag the tag to search for.
     * @return a value or <code>null</code>.
     */
    public String getText(final Element elem, final String tag) {
        return AttributeHelper.getText(elem, tag);
    }

//----------------------------------------------------------------------------------
// Helper methods
//----------------------------------------------------------------------------------


    private void append(final StringBuffer sb, final String tag, final String value) {
        // String.valueOf turns a null value into the text "null" rather than an empty element.
        sb.append("<" + tag + ">" + escape(String.valueOf(value)) + "</" + tag + ">");
    }

    // Escape markup characters so values cannot alter the XML structure.
    private static String escape(final String s) {
        // The ampersand must be replaced first, or the entities added afterwards would be escaped
        // a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

        
} /* End DeviceAttributeFormatStrategy */
