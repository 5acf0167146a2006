/*
 * Removes the ISP option named by the op element. The attribute for the request id is updated, the
 * request's groups are merged in by ISPOptionFormatStrategy.process, and the option is removed
 * before the attribute is replaced with tag op. A status document is then returned.
 */
package net.syralia.ispmgr.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.api.srvint.AttributeException;
import net.syralia.dp.srvcomp.attributes.FormatStrategy;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.ispmgr.ISPManagerConstants;
import net.syralia.ispmgr.ISPOptionAttribute;

import org.w3c.dom.Document;

/**
 * Remove an ISPOption.
 */
public class RemoveISPOption extends ISPModuleHandler
    implements ISPManagerConstants
{
    public static final String NAME = "remove_ispoption";

    /**
     * Create the RemoveISPOption handler.
     */
    public RemoveISPOption() {
        super(NAME);
        addChecker(new ValueChecker("entity"));
        addChecker(new ValueChecker("id"));
        addChecker(new ValueChecker("op"));
    }

    public Result execute(ParameterSource ps) throws BadParameterException {
        Document doc = ps.getDocument();
        validate(doc);
        String id = this.getID(doc);
        StringBuffer sb = new StringBuffer();
        ISPOptionAttribute attr = new ISPOptionAttribute(id);
        attr.update();
        FormatStrategy formatter = attr.getFormatter();
        // process adds an ISPOption for every group element in the request and throws
        // IllegalArgumentException for a group that lacks op or type; a request with no groups
        // adds nothing.
        formatter.process(doc);

        String name = getText(doc,"op");
        try {
            // The lookup ignores case and stops at the first match, so op Foo removes a stored
            // foo. Only AttributeException is caught below, so other failures escape.
            if(attr.getISPOption(name) != null) {
                attr.removeISPOption(name);
                attr.replace("op");
                appendStatusInfo(id,sb,"Success");
            } else {
                appendErrorInfo(id,sb,"ISP Option '"+name+"' doesn't exist");
            }
        }
        catch(AttributeException e) {
            appendExceptionInfo(id,sb,e);
        }
        return new RequestResult(parseResult(sb.toString()));
    }
}
