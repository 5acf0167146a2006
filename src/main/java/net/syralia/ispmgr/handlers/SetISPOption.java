/*
 * Handles the set_ispoption request. It validates the parameter document against its checkers,
 * then passes the whole document to the ISP manager singleton to store ISP options. It returns a
 * result built from either a success status or the exception details for the request's id.
 */
package net.syralia.ispmgr.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.TagChecker;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.ispmgr.ISPManager;
import net.syralia.ispmgr.ISPManagerConstants;

import org.w3c.dom.Document;

/**
 * Provides the ability to set an ISP option.
 */
public class SetISPOption extends ISPModuleHandler 
									implements ISPManagerConstants {
									
	public static final String NAME = "set_ispoption";

	/**
	 * Constructor
	 */	
	public SetISPOption() {
		super(NAME);

		// These checkers require op, entity and id values and a group tag; validate in execute
		// applies them before any manager call.
		addChecker(new ValueChecker("op"));
		addChecker(new ValueChecker("entity"));
		addChecker(new ValueChecker("id"));
		addChecker(new TagChecker("group"));
	}

	/** 
	 * Execute the command 
	 * @param ps http request params wrapped in document
	 */
	public Result execute(ParameterSource ps) throws BadParameterException {
		Document doc = ps.getDocument();
		validate(doc);

		String id = getID(doc);
		StringBuffer sb = new StringBuffer();
		
		// Any exception from the manager becomes error text in the result, not only ISP manager
		// ones; only validation failures propagate, as BadParameterException.
		try {
			ISPManager im = ISPManager.getInstance();		
			im.addISPOptions(doc);
			appendStatusInfo(id, sb, "Success");
		} catch (Exception e) {
			appendExceptionInfo(id, sb, e);
		}

		return new RequestResult(parseResult(sb.toString()));
	}
}
