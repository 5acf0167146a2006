/*
 * Struts form bean that carries one dialing profile between the edit page and its actions.
 * EditDialingProfileAction fills it from the initial dialing profile and the list of ISP options,
 * and Struts calls reset before copying request parameters in. The primary and secondary fields
 * hold the first two entries of the profile's phone number and DNS lists, and the boolean flags
 * follow checkbox behaviour.
 */
package net.syralia.ispmgr.webadmin;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * A class for editing DialingProfile objects as used by the ISPManager
 */
public final class DialingProfileForm extends ActionForm 
										{
	// ---------------------------------------------------- Instance Variables
	private String action = null;
	
	/*
	 *  General dialing profile attributes.
	 */
	private String deviceId = null;
		
	private String profileName = null;
	private String ISPName = null;	// ISP pointed to by this dialing profile
	/**
	 * When no ISP options exist, EditDialingProfileAction puts a single placeholder message here
	 * instead of names.
	 */
	private String[] ISPList = null;	// list of ISP names available
	private String callWaitingPrefix = null;
	
	/**
	 * Shown as enabled when the profile does not disable dialtone detection; the profile stores
	 * the inverse flag.
	 */
	private boolean dialtoneDetectionEnabled = false;
	private boolean externalDialEnabled = false;
	private String pbxPrefixSequence = null;
	
	/*
	 *  Modem-specific dialing profile attributes.
	 */	
	private String phoneNumberPrimary = null;
	/**
	 * Primary and secondary values come from entries 0 and 1 of the profile's number list; the
	 * secondary ones stay null when that list has fewer than two entries.
	 */
	private String phoneNumberSecondary = null;
	private String dialingSequencePrimary = null;
	private String dialingSequenceSecondary = null;
	
	/**
	 * Filled from the profile's login name and login password.
	 */
	private String userName = null;
	private String password = null;
	/**
	 * Set to the same stored password when the form is filled, so both fields start equal.
	 */
	private String confirmPassword = null;
	
	private String countryCode = null;

	/**
	 * Hold entries 0 and 1 of the profile's DNS address list as text: the secondary is null with
	 * one address, and both are null with none.
	 */
	private String serverAddressPrimary = null;
	private String serverAddressSecondary = null;
	
// -------- Begin Accessors and Mutators ---------------------

	public String getAction() {
		return action;
	}
	
	public void setAction(String action) {
		this.action = action;
	}

	public String getDeviceId() {
		return deviceId;
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public String getProfileName() {
		return profileName;
	}
	
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	
	public String getISPName() {
		return ISPName;
	}
	
	public void setISPName(String ISPName) {
		this.ISPName = ISPName;
	}
	
	public String[] getISPList() {
		return ISPList;
	}
	
	public void setISPList(String[] ISPList) {
		this.ISPList = ISPList;
	}
	
	public String getCallWaitingPrefix() {
		return callWaitingPrefix;
	}
	
	public void setCallWaitingPrefix(String callWaitingPrefix) {
		this.callWaitingPrefix = callWaitingPrefix;
	}

	/**
	 * Boolean getters use the get prefix instead of is; JavaBeans accepts either for boolean
	 * properties, so Struts still maps them.
	 */
	public boolean getDialtoneDetectionEnabled() {
		return dialtoneDetectionEnabled;
	}
	
	public void setDialtoneDetectionEnabled(boolean dialtoneDetectionEnabled) {
		this.dialtoneDetectionEnabled = dialtoneDetectionEnabled;
	}

	public boolean getExternalDialEnabled() {
		return externalDialEnabled;
	}
	
	public void setExternalDialEnabled(boolean externalDialEnabled) {
		this.externalDialEnabled = externalDialEnabled;
	}
	
	public String getPbxPrefixSequence() {
		return pbxPrefixSequence;
	}
	
	public void setPbxPrefixSequence(String pbxPrefixSequence) {
		this.pbxPrefixSequence = pbxPrefixSequence;
	}

	public String getPhoneNumberPrimary() {
		return phoneNumberPrimary;
	}
	
	public void setPhoneNumberPrimary(String phoneNumberPrimary) {
		this.phoneNumberPrimary = phoneNumberPrimary;
	}

	public String getPhoneNumberSecondary() {
		return phoneNumberSecondary;
	}
	
	public void setPhoneNumberSecondary(String phoneNumberSecondary) {
		this.phoneNumberSecondary = phoneNumberSecondary;
	}
		
	public String getDialingSequencePrimary() {
		return dialingSequencePrimary;
	}
	
	public void setDialingSequencePrimary(String dialingSequencePrimary) {
		this.dialingSequencePrimary = dialingSequencePrimary;
	}
	
	public String getDialingSequenceSecondary() {
		return dialingSequenceSecondary;
	}
	
	public void setDialingSequenceSecondary(String dialingSequenceSecondary) {
		this.dialingSequenceSecondary = dialingSequenceSecondary;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getConfirmPassword() {
		return confirmPassword;
	}
	
	public void setConfirmPassword(String cpassword) {
		confirmPassword = cpassword;
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
	public String getServerAddressPrimary() {
		return serverAddressPrimary;
	}
	
	public void setServerAddressPrimary(String serverAddressPrimary) {
		this.serverAddressPrimary = serverAddressPrimary;
	}
	
	public String getServerAddressSecondary() {
		return serverAddressSecondary;
	}
	
	public void setServerAddressSecondary(String serverAddressSecondary) {
		this.serverAddressSecondary = serverAddressSecondary;
	}

// -------- End Accessors and Mutators ---------------------
	
	/**
	 * Reset bean properties to their default state, as needed.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Reset runs before Struts copies request values in, so values from an earlier use of a
		// session-held form do not carry over; action and ISPList are not cleared here and keep
		// their last values.
		deviceId = null;
		profileName = null;
		ISPName = null;
		callWaitingPrefix = null;
		pbxPrefixSequence = null;
		phoneNumberPrimary = null;
		phoneNumberSecondary = null;
		dialingSequencePrimary = null;
		dialingSequenceSecondary = null;
		userName = null;
		password = null;
		confirmPassword = null;
		countryCode = null;
		serverAddressPrimary = null;
		serverAddressSecondary = null;
		// An unchecked checkbox sends no parameter, so the flags must be set false here or an
		// earlier true would survive the submit.
		dialtoneDetectionEnabled = false;
		externalDialEnabled = false;
	}
}
