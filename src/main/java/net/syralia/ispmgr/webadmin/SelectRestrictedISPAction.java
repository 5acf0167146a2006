package net.syralia.ispmgr.webadmin;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.api.srvint.AccessLevel;
import net.syralia.dp.api.srvint.Operation;
import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AdminOperationFactory;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.webadmin.User;
import net.syralia.ispmgr.DialingProfile;
import net.syralia.ispmgr.ISPManager;
import net.syralia.ispmgr.ISPOption;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The restricted ISP action will retrive the list of restricted isp's
 * from the ISP manager and create the page dictated in the struts config.
 */
public final class SelectRestrictedISPAction extends Action
{

	/**
	 * Checks login and access level, then fills the report form for "view". "download" and
	 * "delete" forward to their own mappings without touching the form.
	 */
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

		ActionErrors errors = new ActionErrors();

		String action = request.getParameter("action");
		if (action == null)
		action = "view";

		// The message parameter is passed on only when the request succeeds, as the request
		// attribute "redirectedMessage".
		String redirectedMessage = request.getParameter("message");

		if( !SessionManager.getInstance().isLoggedOnUser(request) )
			return (super.servlet.findForward("logon"));

		//We must check the users access level
		try
		{
			// A missing "user" attribute or any failure in the access lookup lands in the catch,
			// which treats it as unauthorized.
			User user = (User)request.getSession().getAttribute("user");
			AdminIdentity id = new AdminIdentity(user.getUsername(),user.getPassword());
			AuthenticationManager authmgr = AuthenticationManager.getInstance();
			AccessLevel al = authmgr.getAccessLevel(id.getId());
			Operation op = AdminOperationFactory.create(5);
			if(!al.isAuthorized(op))
			{
				//not authorized//
				errors.add(ActionErrors.GLOBAL_ERROR,	new ActionError("error.accesslevel") );
				return mapping.findForward("failure");
			}
		}
		catch(Exception e)
		{
			Log.log(this,"InterruptedException: " + e.getMessage(), 4, 6144 );
			errors.add(ActionErrors.GLOBAL_ERROR,	new ActionError("error.accesslevel") );
			return mapping.findForward("failure");
		}

		// When no form bean is supplied, one is created and stored under the mapping's attribute
		// in the mapping's scope, so the page can find it.
		if( form == null )
		{
			form = new ISPRestrictionReportForm();
			if ("request".equals(mapping.getScope()))
				request.setAttribute(mapping.getAttribute(), form);
			else
				session.setAttribute(mapping.getAttribute(), form);
		}

		try
		{
			ISPRestrictionReportForm reportform = (ISPRestrictionReportForm)form;

			ISPManager ispm = ISPManager.getInstance();


			//Object used to pass the result string(s) back to the browser
			String[] ispNames = { "None" };
			// These defaults reach the form unchanged for "update" or an unrecognised action:
			// ispNames is { "None" } and the list is empty.
			ArrayList affectedList = new ArrayList();

			//extract the ISP options
			if( "view".equalsIgnoreCase( action )  )
			{
				// retrieve the list of restricted ISP options
				// extract the parameter object from the request
				String providerName = reportform.getIspName();

				// locate all the dialing profiles using that objects
				affectedList = (ArrayList)ispm.getAffectedDialingProfiles(providerName);
				// A placeholder profile named "None" keeps the affected list non-empty for the
				// page.
				if( affectedList.isEmpty() )
				{
					//create a dialing profile with null array of options
					affectedList.add( new DialingProfile(  "None", "", "", null, "", "") );
				}

				// retrieve list of restricted ISP Options
				ArrayList ispList = (ArrayList)ispm.getRestrictedISPOptions();

				// With no restricted options, ispNames stays { "None" }.
				if( !ispList.isEmpty() )
				{
					ispNames = new String[ispList.size()];
					// copy the ISP names into the returnable object with the dialing profiles
					for(int count = 0; count < ispList.size(); count++)
					{
						ispNames[count] = ((ISPOption) ispList.get( count )).getName();
					}
				}	//end of list check

				// obtain the list of all ISP options not just the restricted ones
				ispList = (ArrayList)ispm.getAllISPOptions();
				// The option list gets every ISP option, while ispNames holds only the restricted
				// ones.
				reportform.setIspOptionList(ispList);
			}
			else if("download".equalsIgnoreCase( action ) )
			{
				return mapping.findForward("download");
			}
			else if("update".equalsIgnoreCase( action ) )
			{
				// nothing to do for update
			}
			else if("delete".equalsIgnoreCase( action ) )
			{
				return mapping.findForward("delete");
			}
			// This point is reached for "view", "update" and any unrecognised action.
			reportform.setIspList(ispNames);
			reportform.setAffectedList(affectedList);
			reportform.setAction( action );
		}
		catch(Exception e)
		{
			Log.log(this,"SelectRestrictedISPAction: List of ISP options could not be retrieved\n" + e.getMessage(), 2, 6144 );
			errors.add(ActionErrors.GLOBAL_ERROR,	new ActionError("error.retrieve") );
		}

		// if we encountered an error while processing then go back to browser
		if( !errors.empty() )
		{
			saveErrors(request, errors);
			return (new ActionForward(mapping.getInput()));
		}
		else
			request.setAttribute("redirectedMessage", redirectedMessage);

		// redirectedMessage is null when the request carried no message parameter.
		return mapping.findForward("success");
	}
}
