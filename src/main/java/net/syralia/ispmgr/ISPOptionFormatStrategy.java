package net.syralia.ispmgr;

import java.util.Iterator;

import net.syralia.dp.srvcomp.attributes.AttributeHelper;
import net.syralia.dp.srvcomp.attributes.FormatStrategy;
import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <code>ISPOptionFormatStrategy</code> infers and handles the ISPOption aspects
 * of the <code>FormatStrategy</code>.
 *
 * @see ISPOptionAttribute
 * @see ISPOption
 */
public class ISPOptionFormatStrategy implements FormatStrategy, ISPManagerConstants
{
    /** the ISPOptionAttribute to associated with this ISPOptionFormatStrategy. */
    private ISPOptionAttribute attrib;

    /**
     * Creates a <code>ISPOptionFormatStrategy</code> with the specified <code>ISPOptionAttribute</code>.
     *
     * @param attribute the <code>ISPOptionAttribute</code> for this ISPOptionFormatStrategy. 
     */
    public ISPOptionFormatStrategy(ISPOptionAttribute attribute) {
        attrib = attribute;
    }

    /*
     * FormatStrategy interface implementation
     */

    /**
     * Processes the provided <code>Document</code>.  All this does is
     * replace the group values.
     *
     * @param doc the <code>Document</code> to process.
     */
    public void process(Document doc)
    {
        if( doc == null )
            return;
        // Every group element anywhere in the document becomes one option, added to the
        // attribute's existing list without checking for duplicates.
        NodeList nodes = doc.getElementsByTagName( "group" );
        for( int i = 0; i < nodes.getLength(); i++ )
        {
            Element elem = (Element) nodes.item( i );
            String name = getText(elem,"op");
            String type = getText(elem,"type");
            String info = getText(elem, "info");
            String restricted = getText(elem,"restricted");
            String init = getText(elem,"initial");
            // Name and type are required. A type that is not an integer throws
            // NumberFormatException from the next constructor call.
            if ((type == null) || (name == null))
                throw new IllegalArgumentException("A required XML tag is missing");
            // A missing info tag becomes an empty value, so an option never holds a null value
            // after parsing.
            if (info == null) info = "";
            ISPOption ispo = new ISPOption(name,new Integer(type).intValue(),info,restricted);
            // Without an initial tag the option keeps the constructor's "no". With the tag, any
            // value other than "yes", in any case, means not initial.
            if (init != null) {
                // we expect to get a "yes" if the value is to be an 'initial' parameter
                ispo.setInitial(init.equalsIgnoreCase("yes"));
            }
            attrib.addISPOption(ispo);
        }
    }	

    /**
     * Formats the provided <code>Document</code> for the specified <code>Attribute</code> tag.
     *
     * @param doc the <code>Document</code> to format.
     * @param tag the tag for replacement.
     * @return the new formatted <code>Document</code>.
     */
    public Document format(Document doc, String tag)
    {
        return AttributeHelper.formatResults(doc, tag);
    }

    /**
     * Returns the <code>Document</code> that this ISPOptionFormatStrategy formats.
     *
     * @return the <code>Document</code> that this ISPOptionFormatStrategy formats.
     * @exception ParserException if there is a problem with creating the <code>Document</code>.
     */
    public Document toDocument() throws Parser.ParserException {
        return toDocument(false);
    }

    /**
     * Returns the <code>Document</code> that this ISPOptionFormatStrategy formats.
     * @param result whether to use a &lt;result&gt; tag instead of a &lt;request&gt; tag
     * @return the <code>Document</code> that this ISPOptionFormatStrategy formats.
     * @exception ParserException if there is a problem with creating the <code>Document</code>.
     */
    public Document toDocument(boolean result) throws Parser.ParserException
    {
        // The generated XML is reparsed so callers get a DOM; any escaping problem surfaces here
        // as a ParserException.
        return new Parser().parse( this.toXML(result) );
    }

    /*
     * XML conversion
     */
    
    /**
     * Returns the XML <code>String</code> for this ISPOptionFormatStrategy.
     *
     * @return the XML <code>String</code> for this ISPOptionFormatStrategy.
     */
    public String toXML() { return toXML(false); }
    /**
     * A result document leaves out the entity element that a request carries; both carry the id.
     */
    public String toXML(boolean result)
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "<?xml version=\"1.0\" encoding=\"utf-8\"?>" );
        sb.append( result ? "<result>" : "<request>" );
        if (!result) append( sb, "entity", "im_isp" );
        append( sb, "id", attrib.getID() );

        Iterator iter = attrib.getISPOptions();
        while( iter.hasNext() ) {
            // Tag order within a group matches the tags that process() reads, so a written
            // document can be parsed back.
            sb.append( "<group>" );
            ISPOption ispo = (ISPOption) iter.next();
            String name = ispo.getName();
            append( sb, "op", name );
            String type = ispo.getTypeAsString();
            append( sb, "type", type );
            String info = ispo.getInfo();
            append( sb, "info", info );
            String restricted = ispo.getRestrictedAsString();
            append( sb, "restricted", restricted );
            String init = ispo.getInitialAsString();
            append( sb, "initial", init );
            sb.append( "</group>" );
        }
        sb.append( result ? "</result>" : "</request>" );
        return sb.toString();
    }

    /**
     * Appends the specified paramter to the StringBuffer.
     */
    private void append( StringBuffer sb, String tag, String value )
    {
        // A null value writes an empty element, which process() may read back as absent.
        sb.append( "<" + tag + ">" + (value==null ? "" : escape(value)) + "</" + tag + ">" );
    }

    /**
     * Escapes XML markup characters so values cannot alter the document structure.
     */
    private static String escape( String value )
    {
        // All five XML markup characters are replaced, so values stay text inside their element.
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /*
     * AttributeHelper interface.
     */
    
    /** @see AttributeHelper#getText(Document, String) */
    public String getText(Document doc, String tag)
    {
        return AttributeHelper.getText(doc,tag);
    }

    /** @see AttributeHelper#getText(Element, String) */
    public String getText(Element elem, String tag)
    {
        return AttributeHelper.getText(elem,tag);
    }

    /** @see AttributeHelper#getText(NodeList, String) */
    public String getText(NodeList list, String tag)
    {
        return AttributeHelper.findText(list,tag);
    }
}
