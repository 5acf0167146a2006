/*
 * Holds one dialing profile's settings and checks that they fit together before use. Yes/no
 * settings are kept as the strings "yes" and "no", so they can be read either as booleans or in
 * their stored text form. The full constructor fills in defaults for a missing country code and IP
 * address, while the no-argument constructor leaves every field null until setters run.
 * verifySettings throws an Exception naming the first rule broken, and compareTo orders profiles
 * by id followed by name.
 */
package net.syralia.ispmgr;

import java.util.ArrayList;
import java.util.Collection;

import net.syralia.util.net.IPAddress;

/**
 * The DialingProfile contains attributes that describe 
 * a dialing profile used by ISPManager.  Some of the attributes
 * are managed by ISPManager and others are managed by the device.
 *
 */
public class DialingProfile implements Comparable {

    /**
     * isUpdated is true only when the field equals UPDATED exactly, so any other text, such as
     * "YES", reads as not updated.
     */
    protected static final String NOT_UPDATED = "no";
    protected static final String UPDATED = "yes";

    protected static final String DEFAULT_COUNTRY_CODE = "us";

    /**
     * Enforced only by verifySettings; setName and the constructors accept longer names.
     */
    public static final int MAX_NAME_LENGTH = 10;

    private String id;
    private String name;
    private String isp;
    private String modemCountryCode;
    /**
     * The is-methods call equals on these strings, so after the no-argument constructor they must
     * be set before isDialtoneDetectionDisabled, isExternalDial or isUpdated is called.
     */
    private String dialtoneDetectionDisabled; // Boolean ("yes" or "no")
    private String externalDial; // Boolean ("yes" or "no")

    private String callWaitingPrefix;
    private String pbxPrefixSequence;
    /**
     * verifySettings reads element 0 as the primary number and element 1 as the secondary, and
     * ignores any further entries.
     */
    private Collection numbers; // PhoneNumber
    private String loginName;
    private String loginPassword;
    private IPAddress ipAddress;
    private Collection dnsServers;

    private String updated; // "yes" or "no"


    /**
     * Every field stays null here, including modemCountryCode, which verifySettings rejects.
     */
    public DialingProfile() {
    }

    public DialingProfile(final String id, final String name, final String isp, final Collection nums, final String loginName, final String loginPassword) {
        this(id, name, isp, DEFAULT_COUNTRY_CODE, false, false,
        null, null, nums, loginName, loginPassword, null, null, true);
    }

    public DialingProfile(final String id, final String name, final String isp,
    final String cc, final boolean dialtonedis, final boolean extdial, 
    final String cwp, final String pbxprefseq, final Collection nums,
    final String loginName, final String loginPassword, final IPAddress ipa, 
    final Collection dns, final boolean updated) {

        this.id = id;
        this.name = name;
        // isp must not be null here because trim is called on it; setISP stores the value without
        // trimming.
        this.isp = isp.trim();
        if(cc == null) 
            this.modemCountryCode = DEFAULT_COUNTRY_CODE;
        else 
            this.modemCountryCode = cc;
        this.dialtoneDetectionDisabled = dialtonedis ? "yes" : "no";
        this.externalDial = extdial ? "yes" : "no";
        this.callWaitingPrefix = cwp;
        this.pbxPrefixSequence = pbxprefseq;
        this.numbers = nums;
        this.loginName = loginName;
        this.loginPassword = loginPassword;
        if(ipa != null)
            this.ipAddress = ipa;
        else
            this.ipAddress = new IPAddress("0.0.0.0");
        this.dnsServers = dns; 
        this.updated = updated ? UPDATED : NOT_UPDATED;
    }

    public String getID() {
        return id;
    }

    public void setID(final String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }
    
    public String getISP() {
        return isp;
    }

    public void setISP(final String isp) {
        this.isp = isp;
    }

    public String getModemCountryCode() {
        return modemCountryCode;
    }

    public void setModemCountryCode(final String countryCode) {
        this.modemCountryCode = countryCode;
    }

    public boolean isDialtoneDetectionDisabled() {
        return dialtoneDetectionDisabled.equals("yes") ? true : false;
    }

    public String getDialtoneDetectionDisabledAsString() {
        return dialtoneDetectionDisabled;
    }

    public void setDialtoneDetectionDisabled(boolean b) {
        this.dialtoneDetectionDisabled = b ? "yes" : "no";
    }

    public boolean isExternalDial() {
        return externalDial.equals("yes") ? true : false;
    }

    public String getExternalDialAsString() {
        return externalDial;
    }

    public void setExternalDial(boolean b) {
        this.externalDial = b ? "yes" : "no";
    }

    public String getCallWaitingPrefix() {
        return callWaitingPrefix;
    }

    public void setCallWaitingPrefix(String cwp) {
        this.callWaitingPrefix = cwp;
    }

    public String getPbxPrefixSequence() {
        return pbxPrefixSequence;
    }

    public void setPbxPrefixSequence(String pbx) {
        this.pbxPrefixSequence = pbx;
    }

    /**
     * On null this returns a fresh empty list that is not stored, so adding to it does not change
     * the profile.
     */
    public Collection getNumbers() {
        if(numbers != null) return numbers;
        return new ArrayList();
    }

    public void setNumbers(final Collection n) {
        this.numbers = n;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(final String ln) {
        this.loginName = ln;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(final String lp) {
        this.loginPassword = lp;
    }
    
    public IPAddress getIPAddress() {
        return ipAddress;
    }

    public void setIPAddress(final IPAddress ipa) {
        this.ipAddress = ipa;
    }

    /**
     * As with getNumbers, a null field yields a new empty list that is not kept.
     */
    public Collection getDNS() {
        if(dnsServers != null) return dnsServers;
        return new ArrayList();
    }

    public void setDNS(final Collection dns) {
        this.dnsServers = dns;
    }

    public boolean isUpdated() {
        return updated.equals(UPDATED) ? true : false;
    }

    public String getUpdatedAsString() {
        return updated;
    }

    public void setUpdated(final boolean updated) {
        this.updated = updated ? UPDATED : NOT_UPDATED;
    }

    public String toString() {
        return "DialingProfile id = " + id + ", name = " + name + ", isp = " + isp +
        ", countrycode = " + modemCountryCode + ", dialtoneDetectionDisabled = " +
        dialtoneDetectionDisabled + ", externalDial = " + externalDial + 
        ", callWaitingPrefix = " + callWaitingPrefix + ", pbxPrefixSequence = " + 
        pbxPrefixSequence + ", loginName = " + loginName + ", loginPassword = " +
        loginPassword + ", updated = " + updated;
    }

    /**
     * The text comparison is not numeric: id "10" with name "b" gives "10b", which sorts before id
     * "7" with name "a" ("7a"), because '1' comes before '7'. A non-DialingProfile argument throws
     * ClassCastException at the cast.
     */
    public int compareTo(Object o) throws ClassCastException {
        DialingProfile dp = (DialingProfile)o;
        String s1 = getID() + getName();
        String s2 = dp.getID() + dp.getName();
        return s1.compareTo(s2);
    }
    
    /**
     * Verify the settings of various attributes including
     * the phone numbers, external dial, etc.
     */ 
    public void verifySettings() 
        throws Exception {
    
    
        if(id == null)
            throw new Exception(
                "No id specified.");

        if(name == null)
            throw new Exception(
                "No name specified.");

        // A name of exactly 10 characters passes; 11 throws.
        if(name.length() > DialingProfile.MAX_NAME_LENGTH)
            throw new Exception(
                "The name must be at most " + DialingProfile.MAX_NAME_LENGTH + " characters.");        
        
        if(modemCountryCode == null)
            throw new Exception(
                "No modem country code specified.");

        String primaryNumber = null;
        String secondaryNumber = null;
			
        // The cast needs getNumbers to return an ArrayList; another Collection type passed to
        // setNumbers makes it throw ClassCastException.
        ArrayList nums = (ArrayList)getNumbers();
        // With fewer than two entries, the missing numbers stay null, which matters only in the
        // dialtone-disabled checks below.
        PhoneNumber phonenum = (nums.size() < 1) ? null : (PhoneNumber)nums.get(0);
        if(phonenum != null)
            primaryNumber = phonenum.getNumber();
        
        phonenum = (nums.size() < 2) ? null : (PhoneNumber)nums.get(1);
        if(phonenum != null)
            secondaryNumber = phonenum.getNumber();

        // If dialtoneDetectionDisabled="yes" then:
        //   - Don't allow callWaitingPrefix and/or pbxPrefixSequence to be
        //   specified.
        //   - Don't allow "W" to appear in the phone numbers.
        //   - Don't allow either phone number to be null unless external dial
        //   is in effect.
        //
        if(isDialtoneDetectionDisabled()) {
            if((callWaitingPrefix != null) && (callWaitingPrefix.length() > 0))
                throw new Exception(
                "Dialtone detection disabled and call waiting prefix requested.");

            if((pbxPrefixSequence != null) && (pbxPrefixSequence.length() > 0))
                throw new Exception(
                "Dialtone detection disabled but PBX prefix sequence is not empty.");

            // The search is case-sensitive, so only an uppercase W is rejected.
            if((primaryNumber != null) && (primaryNumber.indexOf("W") != -1))
                throw new Exception(
                "Dialtone detection disabled but 'W' appears in primary number.");

            if((secondaryNumber != null) && (secondaryNumber.indexOf("W") != -1))
                throw new Exception(
                "Dialtone detection disabled but 'W' appears in secondary number.");

            // Only null numbers fail here; an empty string number passes. With dialtone detection
            // enabled, none of these number checks run.
            if( !isExternalDial()) {
                if(primaryNumber == null) 
                    throw new Exception(
                        "No primary number (and external dial not in effect).");
                if(secondaryNumber == null) 
                    throw new Exception(
                        "No secondary number (and external dial not in effect).");
            }
        }
    }

} /* End DialingProfile */
