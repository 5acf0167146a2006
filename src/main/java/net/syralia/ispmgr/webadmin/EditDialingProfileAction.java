/*
 * Prepares the edit page for the initial dialing profile. The user must be logged on and hold an
 * access level that authorizes the admin operation. If Struts supplied no form, a
 * DialingProfileForm is created and stored, then the initial profile and the names of all ISP
 * options are copied into it. Authorization failures forward to failure; failures while filling
 * the form are saved as errors and send the user back to the mapping's input page; otherwise
 * control goes to success.
 */
package net.syralia.ispmgr.webadmin;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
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
import net.syralia.ispmgr.PhoneNumber;
import net.syralia.util.log.Log;
import net.syralia.util.net.IPAddress;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 * Struts action class that fills the Edit Dialing Profile form with the
 * initial dialing profile and the list of available ISPs.
 */
public final class EditDialingProfileAction extends Action {
	/**
	 * Perform the dialing profile lookup action
	 */
	public ActionForward perform(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws ServletException, IOException {
		// Extract attributes we will need
		getLocale(request);
		getResources();
		HttpSession session = request.getSession();
		ActionErrors errors = new ActionErrors();
		
		// With no action parameter the page is treated as a create; the value is copied to the
		// form at the end.
		String action = request.getParameter("action");
		if ( action==null ) {
			action="create";
		}
		
		// Ensure session object exists
		SessionManager sessionMgr = SessionManager.getInstance();
		// Checked first because the authorization block below reads the user from the session.
		if ( !sessionMgr.isLoggedOnUser( request ) ) {
			return super.servlet.findForward ("logon");
		}
		
		// check that the logged on user may perform this operation
		try {
			// Any exception in this block, including a missing user attribute or a failed lookup,
			// is logged and handled like a denied access level.
			User user = (User) request.getSession().getAttribute ("user");
			AdminIdentity id = new AdminIdentity (
			user.getUsername(), user.getPassword());
			
			// get access level
			AuthenticationManager authmgr = AuthenticationManager.getInstance ();
			AccessLevel al = authmgr.getAccessLevel( id.getId() );
			
			// get operation
			Operation op = AdminOperationFactory.create (5);
			if ( !al.isAuthorized( op ) ) {
				errors.add( ActionErrors.GLOBAL_ERROR,
					new ActionError( "error.accesslevel"));
				// Forward control to the sorry page
				return mapping.findForward( "failure");	
			} 
		} catch (Exception e) {
			Log.log(this,"EditDialingProfileAction: " + e.getMessage(), 4, 6144);
			errors.add( ActionErrors.GLOBAL_ERROR,
				new ActionError( "error.accesslevel"));
			// Forward control to the sorry page
			return mapping.findForward( "failure");
		}
		// -------- End Initialization --------
		
		if (form == null) {
			// The new form is stored under the mapping's attribute name, in request or session
			// scope as the mapping says, where the page will look for it.
			form = new DialingProfileForm ();
			if ("request".equals(mapping.getScope()))
				request.setAttribute(mapping.getAttribute(), form);
			else
				session.setAttribute(mapping.getAttribute(), form);
		}
		
		// Start the application specific methods here
		try {
			
			DialingProfileForm profileForm = (DialingProfileForm) form;
			ISPManager ispm = ISPManager.getInstance();
			DialingProfile profile = ispm.getInitialDialingProfile();
			// Default used when no ISP options exist, so the ISP choice is never empty; with three
			// options it is replaced by a three-element array of their names in list order.
			String[] ISPNameList = {"None - please add ISP options first"};
			
			ArrayList ISPList =  (ArrayList) ispm.getISPOptions();
			if (!ISPList.isEmpty()) {
				ISPNameList = new String[ISPList.size()];
				for (int count = 0; count < ISPList.size(); count++)
					ISPNameList[count] = ((ISPOption) ISPList.get(count)).getName();
			}
			
			profileForm.setDeviceId(profile.getID());
			profileForm.setProfileName(profile.getName());
			profileForm.setISPName(profile.getISP());
			profileForm.setISPList(ISPNameList);
			profileForm.setCountryCode(profile.getModemCountryCode());
			profileForm.setCallWaitingPrefix(profile.getCallWaitingPrefix());
			profileForm.setPbxPrefixSequence(profile.getPbxPrefixSequence());
			
			// The form shows detection as enabled while the profile records it as disabled, hence
			// the negation.
			profileForm.setDialtoneDetectionEnabled(!profile.isDialtoneDetectionDisabled());
			profileForm.setExternalDialEnabled(profile.isExternalDial());
			
			ArrayList numbers = (ArrayList) profile.getNumbers();
			
			// Only the first two numbers are shown: entry 0 fills the primary fields and entry 1,
			// if present, the secondary ones; any further numbers are ignored.
			if (!numbers.isEmpty()) {
				profileForm.setPhoneNumberPrimary(((PhoneNumber) numbers.get(0)).getNumber());
				profileForm.setDialingSequencePrimary(((PhoneNumber)	numbers.get(0)).getDialingSequence());
				if (numbers.size() > 1) {
					profileForm.setPhoneNumberSecondary(((PhoneNumber) numbers.get(1)).getNumber());
					profileForm.setDialingSequenceSecondary(((PhoneNumber)	numbers.get(1)).getDialingSequence());
				}
			}
			
			profileForm.setUserName(profile.getLoginName());
			profileForm.setPassword(profile.getLoginPassword());
			// Confirmation is filled with the stored password so both fields begin with the same
			// value.
			profileForm.setConfirmPassword(profile.getLoginPassword());
			
			ArrayList addresses = (ArrayList) profile.getDNS();
			// Same two-slot rule as the phone numbers, using each address's string form.
			if (!addresses.isEmpty()) {
				profileForm.setServerAddressPrimary(((IPAddress) addresses.get(0)).toString());
				if (addresses.size() > 1)
					profileForm.setServerAddressSecondary(((IPAddress) addresses.get(1)).toString());
			}
			
			profileForm.setAction(action);
		} catch (Exception e) {
			// Any failure while filling the form is logged and reported as error.retrieve instead
			// of being thrown.
			Log.log(this, "EditDialingProfileAction: Initial dialing profile could not be retrieved\n"
				+ e.getMessage(), 2, 6144);
			errors.add( ActionErrors.GLOBAL_ERROR,
				new ActionError( "error.retrieve"));
		}			
		
 		// Report any errors we have discovered back to the original form
		if (!errors.empty()) {
			// Saved errors are shown on the mapping's input page, which is returned in place of
			// the success forward.
			saveErrors(request, errors);
			return new ActionForward(mapping.getInput());
		}
		
		// continue processing; forward control to the request view of the action mapping		
		return mapping.findForward("success");
	}
}
