package net.syralia.ispmgr.webadmin;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.ispmgr.DialingProfile;
import net.syralia.ispmgr.ISPManager;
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
 * Validates the dialing profile form and stores the result as the ISP manager's initial dialing
 * profile.
 */
public class SaveDialingProfileAction extends Action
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

		// Set the param to update or create. use create as default
		DialingProfileForm profileForm = (DialingProfileForm)form;
		String action = profileForm.getAction();
		if (action == null)
			action = "create";

		// used to determine the success of the profile update
		boolean success = false;

		// used to create the feedback string to be passed to the browser
		String feedbackMessage = "";

		// Unauthenticated requests go to the global "logon" forward before any validation or
		// change.
		if( !SessionManager.getInstance().isLoggedOnUser(request) )
			return (super.servlet.findForward("logon"));


		// create an action error for the response
		ActionErrors errors = new ActionErrors();

		// validation to check for required data

		// profile name
		String value = profileForm.getProfileName();
		// All six checks run before returning, so the user sees every missing field at once. All
		// errors share the "dialingProfile" key. Dialing sequences and server addresses are not
		// required.
		if( value == null ||  (value.length() < 1) ) {
			errors.add("dialingProfile",
			new ActionError("error.profileName.required"));
		}

		// ISP name
		value = profileForm.getISPName();
		if( value == null ||  (value.length() < 1 ) ) {
			errors.add("dialingProfile",
			new ActionError("error.ISPName.required"));
		}


		// primary phone number
		value = profileForm.getPhoneNumberPrimary();
		if( value== null || (value.length() < 1) ) {
			errors.add("dialingProfile",
			new ActionError("error.phonePrimary.required"));
		}

		// secondary phone number
		value = profileForm.getPhoneNumberSecondary();
		if( value == null || (value.length() < 1) ) {
			errors.add("dialingProfile",
			new ActionError("error.phoneSecondary.required"));
		}

		// user name
		value = profileForm.getUserName();
		if( value== null || (value.length() < 1) ) {
			errors.add("dialingProfile",
			new ActionError("error.username.required"));
		}

		// password
		value = profileForm.getPassword();
		if( value== null || (value.length() < 1) ) {
			errors.add("dialingProfile",
			new ActionError("error.password.required"));
		}



		// Report any validation errors back to the input form
		if( !errors.empty() ) {
			// On a validation failure no session message is set and the form bean is kept, so the
			// entered values remain on the input page.
			saveErrors(request, errors);
			return (new ActionForward(mapping.getInput()));
		}

		// construct initial dialing profile
		try
		{
			//construct the list of PhoneNumber objects
			ArrayList numbers = new ArrayList();

			String seq = profileForm.getDialingSequencePrimary();
			String num = profileForm.getPhoneNumberPrimary();
			// A blank dialing sequence defaults to "0".
			if(seq==null || (seq.length() < 1) )
				seq = "0";
			// The list order is positional: the primary number first, then the secondary.
			numbers.add( new PhoneNumber(seq,num) );

			seq = profileForm.getDialingSequenceSecondary();
			if(seq==null || (seq.length() < 1) )
				seq = "0";

			num = profileForm.getPhoneNumberSecondary();
			numbers.add( new PhoneNumber(seq,num) );

			// construct the list of IPAddress objects
			ArrayList addresses = new ArrayList();

			String addr = profileForm.getServerAddressPrimary();
			if(addr==null || (addr.length() < 1) )
				addr = "0.0.0.0";

			addresses.add( new IPAddress(addr) );

			addr = profileForm.getServerAddressSecondary();
			if(addr==null || (addr.length() < 1) )
				addr = "0.0.0.0";

			addresses.add( new IPAddress(addr) );

			// check to see whether dialtone detection was enabled or not
			boolean dialtoneDetectionDisabled = !profileForm.getDialtoneDetectionEnabled();


			// create a dialing profile for the currently logged-in profile
			// using the data extracted from the form
			DialingProfile profile = new DialingProfile(
										profileForm.getDeviceId(),
										profileForm.getProfileName(),
										profileForm.getISPName(),
										profileForm.getCountryCode(),
										dialtoneDetectionDisabled,
										profileForm.getExternalDialEnabled(),
										profileForm.getCallWaitingPrefix(),
										profileForm.getPbxPrefixSequence(),
										numbers,
										profileForm.getUserName(),
										profileForm.getPassword(),
										null,
										addresses,
										false);

			// Retrieve an instance of the ISPManager instance
			ISPManager ispm = ISPManager.getInstance();

			// Exceptions from building the addresses or from storing the profile all end in the
			// catch below.
			ispm.setInitialDialingProfile(profile);

			success = true;
			// The action string appears only in the log text. The stored profile is the same for
			// create and update.
			Log.log(this,"SaveDialingProfileAction: " + "Initial dialing profile '" + profileForm.getProfileName() + "' " + action + " successful ", 2, 4096);

			feedbackMessage = "Initial dialing profile update successful";
		}
		catch(Exception e)
		{

			String reasonPhrase = "Please check the server log.";
			Log.log(this,"SaveDialingProfileAction: " + "Initial dialing profile '" + "" + "' " + action + " failed \n" + e.getMessage(), 2, 6144 );
			// The exception text is shown to the user when present; otherwise the generic prompt
			// is shown.
			if( e.getMessage() != null )
				reasonPhrase = e.getMessage();

			feedbackMessage = "Initial dialing profile update failed. " + reasonPhrase;
		}

		// set an attribute for the session for the response message result
		if(success == true)
			 session.setAttribute("successMessage", feedbackMessage );
		else
			 session.setAttribute("errorMessage", feedbackMessage );

		// Remove the obsolete form bean
		if (mapping.getAttribute() != null) {
			// Any scope other than "request" is treated as session scope.
			if ("request".equals(mapping.getScope()))
				request.removeAttribute(mapping.getAttribute());
			else
				session.removeAttribute(mapping.getAttribute());
		}

		if( success == true )
			return mapping.findForward("success");
		else
			return new ActionForward(mapping.getInput());

	}

}
