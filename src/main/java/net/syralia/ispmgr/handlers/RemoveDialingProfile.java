/*
 * Removes one named dialing profile. The request is validated, an attribute for its id is updated
 * and given the request document through its formatter, and the profile named by the element
 * matching the type is removed. The attribute is then written back with the type as tag. A normal
 * return always carries a parsed status document, either Success or Failed.
 */
package net.syralia.ispmgr.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.FormatStrategy;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.ispmgr.DialingProfileAttribute;
import net.syralia.ispmgr.ISPManagerConstants;

import org.w3c.dom.Document;

/**
 * Remove a dialing profile.
 */
public class RemoveDialingProfile extends ISPModuleHandler
    implements ISPManagerConstants
{
    private String type;

    /**
     * Create the RemoveDialingProfile handler.
     */
    public RemoveDialingProfile(String type) {
        super("idp".equals(type) ? "remove_initial_dialing_profile" :
                                   "remove_dialing_profile");
        this.type = type;
        addChecker(new ValueChecker("entity"));
        addChecker(new ValueChecker("id"));
        // Requires the element that carries the profile name, which is the same tag execute reads;
        // this test ignores case.
        if ("idp".equalsIgnoreCase(type)) {
            addChecker(new ValueChecker("idp"));
        }
        else addChecker(new ValueChecker("dp"));
    }

    public Result execute(ParameterSource ps) throws BadParameterException {
        Document doc = ps.getDocument();
        validate(doc);
        String id = this.getID(doc);
        StringBuffer sb = new StringBuffer();
        DialingProfileAttribute attr = new DialingProfileAttribute(id, type);
        attr.update();
        FormatStrategy formatter = attr.getFormatter();
        // Runs outside the try, so exceptions from update or process reach the caller instead of
        // becoming a Failed result.
        formatter.process(doc);

        String name = getText(doc, type);
        try {
            if(attr.getDialingProfile(name) != null) {
                attr.removeDialingProfile(name);
                attr.replace(type);
                appendStatusInfo(id,sb,"Success");
            } else {
                appendErrorInfo(id,sb,"Dialing profile '"+name+"' doesn't exist");
            }
        }
        catch(Exception e) {
            appendExceptionInfo(id,sb,e);
        }
        return new RequestResult(parseResult(sb.toString()));
    }
}
