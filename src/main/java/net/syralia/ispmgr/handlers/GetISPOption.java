/*
 * Answers an ISP-option read request: once the request validates, the id in it names an
 * ISPOptionAttribute that is updated and then serialized by its own format strategy into a result
 * document.
 */
package net.syralia.ispmgr.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.ispmgr.ISPManagerConstants;
import net.syralia.ispmgr.ISPOptionAttribute;
import net.syralia.ispmgr.ISPOptionFormatStrategy;

import org.w3c.dom.Document;

/**
 * Retrieve an ISPOption.
 */
public class GetISPOption extends ISPModuleHandler
    implements ISPManagerConstants
{
    public static final String  NAME = "get_ispoption";

    /**
     * Create the GetISPOption handler.
     */
    public GetISPOption() {
        super(NAME);
        addChecker(new ValueChecker("entity"));
        addChecker(new ValueChecker("id"));
    }

    public Result execute(ParameterSource ps) throws BadParameterException {
        Document doc = ps.getDocument();
        validate(doc);
        String id = this.getID(doc);

        StringBuffer sb = new StringBuffer();
        Document result = null;
        try {
            ISPOptionAttribute attr = new ISPOptionAttribute(id);
            attr.update();
            ISPOptionFormatStrategy formatter = (ISPOptionFormatStrategy)attr.getFormatter();
            result = formatter.toDocument(true);
        }
        catch(Exception e) {
            // Any exception becomes a Failed result holding the exception message, including a
            // ClassCastException if the formatter is not an ISPOptionFormatStrategy.
            appendExceptionInfo(id,sb,e);
            result = parseResult(sb.toString());
        }
        return new RequestResult(result);
    }
}
