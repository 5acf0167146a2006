/*
 * Handles a single action chosen on the restricted ISP report form, which is `view`, `delete` or
 * `download`, after checking that the user is logged on. View and download forward straight away,
 * while delete removes the named ISP option through the ISP manager. Only delete and failures
 * record a result message in the session, clear the form bean and then forward to success.
 */
package net.syralia.ispmgr.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.ispmgr.ISPManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewRestrictedISPReport extends Action
{

	public ActionForward perform(
	ActionMapping mapping,
	ActionForm form,
	HttpServletRequest request,
	HttpServletResponse response)
	throws ServletException, IOException
	{
		getLocale(request);
		getResources();
		HttpSession session = request.getSession();

		ISPRestrictionReportForm reportform = (ISPRestrictionReportForm)form;
		// The form's action selects the branch below, and a null action is treated as view.
		String action = reportform.getAction();
		if (action == null)
			action = "view";


		if( !SessionManager.getInstance().isLoggedOnUser(request) )
			return (super.servlet.findForward("logon"));


		// create an action error for the response
		ActionErrors errors = new ActionErrors();

		// Report any errors back to the input form
		if( !errors.empty() ) {
			saveErrors(request, errors);
			return (new ActionForward(mapping.getInput()));
		}

		// Retrieve an instance of the ISPManager instance
		boolean success = false;
		String message = "";
		try
		{
			ISPManager ispm = ISPManager.getInstance();

			if( "view".equalsIgnoreCase( action) )
			{
				// Returning here skips the session messages and the form bean removal, so the form
				// stays in scope for the report page.
				return mapping.findForward("success");
			}
			else if( "delete".equalsIgnoreCase( action ) )
			{
				// Success is set only if this call returns normally, and a thrown exception leads
				// to the failure message instead.
				ispm.removeISPOption( reportform.getIspName() );
				success = true;
			}
			else if( "download".equalsIgnoreCase( action ) )
			{
				//pass in the ISP name to the downloading servlet

				request.setAttribute("ISPName",reportform.getIspName());
				// The download forward returns before any message is stored or the form bean is
				// removed.
				return mapping.findForward("download");
			}
			Log.log(this,"ViewRestrictedISPReport: " + "ISP '" + reportform.getIspName() + "' " + action + " successful ", 2, 4096);

			message = "Removed ISP option " + reportform.getIspName();
		}
		catch(Exception e)
		{
			String reasonPhrase = "Please check log";
			Log.log(this,"ViewRestrictedISPReport: " + "ISP '" + reportform.getIspName() + "' " + action + " failed \n" + e.getMessage(), 2, 6144 );
			// stays on the same page with the error message

			message = "ISP " + action + " failed. " + reasonPhrase;
		}



		// The message is kept in the session, not the request, so the page reached through the
		// forward can still show it.
		if( success == true )
			 session.setAttribute("successMessage", message );
		else
			 session.setAttribute("errorMessage", message );

		// Remove the obsolete form bean
		if (mapping.getAttribute() != null)
		{
			// Removing the bean from its scope makes the next request start with a new form.
			if ("request".equals(mapping.getScope()))
				request.removeAttribute(mapping.getAttribute());
			else
				session.removeAttribute(mapping.getAttribute());
		}


		// Both outcomes go to the same forward, and the page tells them apart by which session
		// attribute was set.
		return mapping.findForward("success");
	}
}
