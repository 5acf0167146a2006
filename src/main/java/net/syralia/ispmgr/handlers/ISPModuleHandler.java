package net.syralia.ispmgr.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.Handler;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.api.srvint.Checker;
import net.syralia.dp.srvcomp.attributes.AttributeHelper;
import net.syralia.dp.srvcomp.attributes.Validator;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.ispmgr.ISPManagerConstants;
import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <code>ISPModuleHandler</code> provides the apppropriate relief for the
 * <code>Handler</code> relevant to an <code>ISPModuleAttribute</code>.
 *
 * @see Handler
 */
public abstract class ISPModuleHandler implements Handler, ISPManagerConstants {

    /** The name of this handler */
    protected String handlerName;

    /** The document validator */
    protected Validator validator;

    /**
     * Creates an <code>ISPModuleHandler</code> with the specified name.
     *
     * @param n the name of this handler.
     */
    public ISPModuleHandler(String n) {
        handlerName = n;
        validator = new Validator();
        // Every handler checks id and entity, so subclasses that add these checkers again add them
        // a second time.
        validator.add( new ValueChecker("id") );
        validator.add( new ValueChecker("entity") );
    }

    /**
     * Adds the specified <code>Checker</code> to this handler's <code>Validator</code>.
     *
     * @param c the <code>Checker</code> to add.
     */
    public void addChecker(Checker c) {
        validator.add(c);
    }

    /**
     * Major abstract overriden method for executing the
     * specific <code>ISPModuleAttribute</code> methods provided
     * by the derived classes.
     *
     * @param ps the <code>ParameterSource</code> for execution.
     * @exception BadParameterException if a given parameter is not of
     * right form or format.
     */
    public abstract Result execute(ParameterSource ps) throws BadParameterException;

    /**
     * Returns the name of this <code>ISPModuleHandler</code>.
     *
     * @return the name of this handler.
     */
    public String getName() {
        return handlerName;
    }

    /**
     * Validates the <code>Document</code> for this handler.
     *
     * @param doc the <code>Document</code> to validate.
     * @exception BadParameterException if a given parameter is not of
     * right form or format.
     */
    public void validate(Document doc) throws BadParameterException {
        // Checkers run against the whole document; the failing checker's info goes into the
        // exception message.
        if(!validator.isValid(doc))
            throw new BadParameterException( "Bad or missing parameter: "+validator.getBadCheckerInfo() );
    }

    /**
     * Pulls out the ID parameter from a given <code>Document</code>.
     *
     * @param doc the <code>Document</code> for the search.
     * @return the <code>String</code> from the given tag.
     */
    public String getID(Document doc)
    {
        return getText(doc,"id");
    }

    /** @see AttributeHelper#getText(Document, String) */
    public String getText(Document doc, String tag)
    {
        return AttributeHelper.getText(doc,tag);
    }

    /** @see AttributeHelper#getText(NodeList, String) */
    public String getText(NodeList list, String tag) {
        return AttributeHelper.findText(list,tag);
    }

    /** @see AttributeHelper#getText(Element, String) */
    public String getText(Element elem, String tag)
    {
        return AttributeHelper.getText(elem,tag);
    }

    /**
     * Formats a given <code>Document</code>.
     *
     * @param doc the <code>Document</code> to format.
     * @param tag the tag for formatting.
     * @return the formatted <code>Document</code>.
     */
    public Document format(Document doc, String tag) {
        return AttributeHelper.formatResults(doc,tag);
    }

    public String getAppName() {
        return "ISPManager";
    }

    public String dump(Document doc) {
        return AttributeHelper.dump(doc);
    }

    protected Document parseResult(String text) throws BadParameterException {
        try {
            return new Parser().parse(text);
        }
        catch(Parser.ParserException e) {
            // The offending text is included so that badly built result XML can be traced.
            throw new BadParameterException(e.getMessage()+"\nOffending text: "+text);
        }
    }

    /**
     * Writes a complete result document, so it must be used on an empty buffer, once per response.
     */
    protected void appendExceptionInfo(String id, StringBuffer sb, Exception e) {
        sb.append( "<?xml version=\"1.0\" encoding=\"utf-8\"?>" );
        sb.append( "<result>" );
        append(sb, "id", id);
        append(sb, "error", e.getMessage());
        append(sb, "status", "Failed");
        sb.append("</result>");
    }

    protected void appendStatusInfo(String id, StringBuffer sb, String s) {
        sb.append( "<?xml version=\"1.0\" encoding=\"utf-8\"?>" );
        sb.append( "<result>" );
        append(sb, "id", id);
        append(sb, "error", "");
        append(sb, "status", s);
        sb.append("</result>");
    }

    protected void appendErrorInfo(String id, StringBuffer sb, String e) {
        sb.append( "<?xml version=\"1.0\" encoding=\"utf-8\"?>" );
        sb.append( "<result>" );
        append(sb, "id", id);
        append(sb, "error", e);
        append(sb, "status", "Failed");
        sb.append("</result>");
    }

    protected void append(StringBuffer sb, String tag, String value) {
        // String.valueOf turns null into the text "null" rather than an empty element, unlike
        // ISPOptionFormatStrategy.append.
        sb.append("<"+tag+">"+escape(String.valueOf(value))+"</"+tag+">");
    }

    /**
     * Escapes XML markup characters so values are kept as element text.
     */
    private static String escape(String value) {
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
}
