package net.syralia.ispmgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.syralia.dp.api.Extension;
import net.syralia.dp.api.srvint.AttributeException;
import net.syralia.dp.api.srvint.DeviceManager;
import net.syralia.dp.api.srvint.DeviceManagerListener;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.dp.apiint.APIDeviceIdentifier;
import net.syralia.dp.lom.LifetimeObjectManager;
import net.syralia.dp.lom.ManagedObject;
import net.syralia.dp.srvcomp.attributes.AttributeHelper;
import net.syralia.dp.srvcomp.attributes.DocumentHelper;
import net.syralia.util.lang.StringUtil;
import net.syralia.util.log.Log;
import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The <code>ISPManager</code> is the main interface for adding and
 * removing ISP options as well as adding, retrieving, and updating
 * dialing profiles.<br><br>
 * The <code>ISPOption</code> object are constructed one or more at
 * a time and passed to the Manager using on one the addISPOption()
 * methods.  The options can be retrieved using one of the getISPOptions()
 * methods and removed using one of the removeISPOptions() methods.<br><br>
 * The dialing profile is the collection of phone numbers, login id,
 * passwords needed by each individual device in order to make a connection
 * with the ISP.  Initially one ISPOptions is selected for all the devices
 * to use.  After the devices verify they are properly configured with the
 * selected ISPOption, they are dynamically updated with their own unique
 * set of Dialing profiles.
 */
public class ISPManager implements ISPManagerConstants, Extension, ManagedObject { 

    private static ISPManager instance = null;

    /** 
     * Singleton.
     */
    private ISPManager() {
        // Add yourself as a listener to the DeviceManager so you can 
        // create DeviceAttribute objects when a device is added.
        getDM().addListener(new DeviceUpdateListener());   
        // Registration lets the lifetime manager call stop(), which clears the singleton.
        LifetimeObjectManager.getInstance().register(this);
    }

    /** 
     * Get the <code>ISPManager</code> singleton.
     * @return <code>ISPManager</code> The ISPManager.
     */
    public static synchronized ISPManager getInstance() {
        if (instance == null) { instance = new ISPManager(); }
        return instance;
    }

    /**
     * The ISPManager implements the ManagedObject interface; stopping
     * clears the singleton so a new one is created on the next access.
     */
    public void stop() {
        // Only the static reference is cleared; the listener and registration made in the
        // constructor are not undone.
        instance = null;
    }
    
    public String toString() { return "ISP Manager"; }

    /**
     * Adds the <code>Collection</code> of <code>ISPOption</code>s
     * to the ISPManager.
     * @param ops The <code>Collection</code> of <code>ISPOption</code>.
     * @throws ISPManagerException Process exception.
     */
    public void addISPOptions(Collection ops) throws ISPManagerException {
        objectNotNull(ops, "Collection of ISPOptions");
        // Check the options for duplicates.  
        Map map = new HashMap();
        Iterator it = ops.iterator(); 
        while (it.hasNext()) {
            ISPOption ispOp = (ISPOption)it.next();
            // Names are compared upper-cased, so "MyISP" and "myisp" count as duplicates within
            // one call. The whole collection is checked before anything is stored, so a duplicate
            // leaves the stored options unchanged.
            if (map.containsKey(ispOp.getName().toUpperCase())) {
                throw new ISPManagerException(
                        "Duplicate ISP name specified - " + ispOp.getName());
            }
            map.put(ispOp.getName().toUpperCase(), ispOp);
        }
        // Now replace the ones in the attribute with the new ones.
        try {
        ISPOptionAttribute attr = new ISPOptionAttribute("ispop");
        attr.update();
        // The count is taken before any change, so it tells whether options were stored at all; it
        // decides below between a first save and a replace.
        int num = attr.getNumberOfISPOptions();
        Iterator iterOP = ops.iterator();
        while (iterOP.hasNext()) {
            ISPOption ispOp = (ISPOption)iterOP.next();
            // An existing option of the same name is replaced, not duplicated; when the
            // restriction is left "unspecified" the new option inherits the old option's flag.
            ISPOption oldOp = attr.getISPOption(ispOp.getName());
            if (oldOp == null) {
                // Get the restriction flag if something was set.
                String res = ispOp.getRestrictedAsString();
                // A new option with no restriction given defaults to unrestricted.
                if (res.equals(ISPOption.UNSPECIFIED)) {
                    ispOp.unrestrict();
                }
                attr.addISPOption(ispOp);
            }
            else {
                attr.removeISPOption(ispOp.getName());
                // Only check for existing values if the restriction
                // hasn't already been set.
                String res = ispOp.getRestrictedAsString();
                if (res.equals(ISPOption.UNSPECIFIED)) {
                    if (oldOp.isRestricted()) {
                        ispOp.restrict();    
                    }
                    else {
                        ispOp.unrestrict();
                    }
                }
                attr.addISPOption(ispOp);
                // If an update was made to an existing option, we need to 
                // update the affected dialing profiles.
                updateAffectedDialingProfiles(ispOp.getName());
            }
        }
        // The first save creates the stored attribute; later calls replace it, using the count
        // read before the loop.
        if (num == 0) { attr.save(); }
        else { attr.replace("op"); }
        }
        catch (AttributeException e) {
            throw new ISPManagerException(e.getMessage());
        }
    }
    
    /**
     * Adds the <code>ISPOption</code> from an XML string.
     * @param xml XML String of the <code>ISPOption</code> to be added.
     * @throws ISPManagerException Process exception.
     */
    public void addISPOptions(String xml) throws ISPManagerException {
        objectNotNull(xml, "ISP option");
        addISPOptions(parseISPOptions(xml));
    }

    /**
     * Adds the <code>ISPOption</code> from an XML document.
     * @param doc The <code>ISPOption</code> XML document.
     * @throws ISPManagerException Process exception.
     */
    public void addISPOptions(Document doc) throws ISPManagerException {
        objectNotNull(doc, "ISP option");
        ISPOptionAttribute attr = new ISPOptionAttribute("ispop");
        // The document is parsed into a temporary attribute that is never saved; only the options
        // it yields are passed on, so duplicate checks and restriction merging still apply.
        attr.getFormatter().process(doc);
        Iterator iter = attr.getISPOptions();
        Collection col = new ArrayList();
        while(iter.hasNext()) { col.add(iter.next()); }
        addISPOptions(col);
    }

    /**
     * Returns the specified <code>ISPOption</code> from the ISPManager.
     * @param isp The name of the specified <code>ISPOption</code>.
     * @return <code>ISPOption</code> The ISPOption.
     * @throws ISPManagerException If the option is not found.
     */
    public ISPOption getISPOption(String isp) throws ISPManagerException {
        ISPOptionAttribute attr = new ISPOptionAttribute("ispop");
        attr.update();
        ISPOption ispo = attr.getISPOption(isp);
        if (ispo != null) { return ispo; }
        // A missing option is an exception here, not a null return.
        throw new ISPManagerException("Can't find ISP Option for isp " + isp);
    }

    /**
     * Returns the <code>Collection</code> of <code>ISPOption</code>s 
     * in the ISPManager.
     * @return <code>Collection</code> The set of ISPOptions.
     * @throws ISPManagerException Process exception.
     */
    public Collection getISPOptions() throws ISPManagerException {
        // Holds only options that are neither initial nor restricted.
        Collection list = new ArrayList();
        ISPOptionAttribute attr = new ISPOptionAttribute("ispop");
        Collection col = attr.retrieveISPOptions();
        Iterator it = col.iterator();
        while(it.hasNext()) {
            ISPOption op = (ISPOption)it.next();
            // Options marked initial are left out of this and the other two option listings.
            if (op.isInitial()) {
                continue;    
            }
            if (!op.isRestricted()) { list.add(op); }
        }
        return list;
    }

    /**
     * Returns the <code>Collection</code> of <code>ISPOption</code>s 
     * in the ISPManager.  Only difference between this and getISPOptions
     * is that this also returns restricted options.
     * @return <code>Collection</code> The set of ISPOptions.
     * @throws ISPManagerException Process exception.
     */
    public Collection getAllISPOptions() throws ISPManagerException {
        Collection list = new ArrayList();
        ISPOptionAttribute attr = new ISPOptionAttribute("ispop");
        Collection col = attr.retrieveISPOptions();
        Iterator it = col.iterator();
        while(it.hasNext()) {
            ISPOption op = (ISPOption)it.next();
            if (op.isInitial()) {
                continue;    
            }
            list.add(op);
        }
        return list;
    }
    
    /**
     * Returns the <code>Collection</code> of restricted <code>ISPOption</code>s 
     * in the ISPManager.  
     * @return <code>Collection</code> The set of ISPOptions.
     * @throws ISPManagerException Process exception.
     */
    public Collection getRestrictedISPOptions() throws ISPManagerException {
        // Holds only restricted options that are not initial.
        Collection list = new ArrayList();
        ISPOptionAttribute attr = new ISPOptionAttribute("ispop");
        Collection col = attr.retrieveISPOptions();
        Iterator it = col.iterator();
        while(it.hasNext()) {
            ISPOption op = (ISPOption)it.next();
            if (op.isInitial()) {
                continue;    
            }
            if (op.isRestricted()) { list.add(op); }
        }
        return list;
    }

    /**
     * Removes the specified <code>Collection</code> of ISPOptions from the
     * ISPManager.  If the specified <code>ISPOption</code>s are not already
     * been restricted, a ISPManagerException is thrown.
     * @param names The <code>Collection</code> names of the 
     *         specified <code>ISPOption</code>.
     * @throws ISPManagerException Process exception.
     */
    public void removeISPOptions(Collection names) throws ISPManagerException {
        objectNotNull(names, "Collection of ISP option names");
        ISPOptionAttribute ispAttr = new ISPOptionAttribute("ispop");
        ispAttr.update();
        Iterator iter = names.iterator();
        // Each name is removed with its own read and replace; an exception on one name stops the
        // loop and leaves earlier removals in place.
        for (;iter.hasNext();) {
            String ispname = (String)iter.next();
            removeISPOption(ispname);
        }
    }

    /**
     * Removes the specified <code>ISPOption</code> from the ISPManager.  If the
     * specified <code>ISPOption</code> was not already been restricted, a
     * ISPManagerException is thrown.
     * @param name The name of the specified <code>ISPOption</code>.
     * @throws ISPManagerException Process exception.
     */
    public void removeISPOption(String name) throws ISPManagerException {
        objectNotNull(name, "ISP name");
        try { 
        ISPOptionAttribute ispAttr = new ISPOptionAttribute("ispop");
        ispAttr.update();
        ISPOption op = ispAttr.getISPOption(name);
        if (op == null) {
            throw new ISPManagerException("Can't find ISP Option for isp " + name);
        }
        // Only a restricted option can be removed. An unrestricted one must first go through
        // restrictISPOption.
        if (!op.isRestricted()) {
            throw new ISPManagerException("ISPOption is not restricted");
        }
        ispAttr.removeISPOption(name);
        // The option list is stored before the dependent dialing profiles are removed; if that
        // later step fails the option is already gone.
        ispAttr.replace("op");
        // Deletes every device profile that names this ISP and flags those devices to fetch their
        // remaining profiles.
        removeAffectedDialingProfiles(name);
        }
        catch (AttributeException e) {
            throw new ISPManagerException(e.getMessage());
        }    
    }

    /**
     * Restricts the set of <code>ISPOption</code>s specified in a
     * <code>Collection</code> found in the ISPManager.  If the
     * <code>ISPOption</code> doesn't exist, it is ignored. If one is
     * found and it is restricted, it can't be using and therefore its
     * dialing profile needs to be updated if there are devices using
     * an affected profile.
     * @param names <code>Collection</code> of names of the 
     *         <code>ISPOption</code>s to be restricted.
     * @throws ISPManagerException Process exception.
     */
    public void restrictISPOptions(Collection names) throws ISPManagerException {
        objectNotNull(names, "Collection of ISP option names");
        Iterator iter = names.iterator();
        for (;iter.hasNext();) {
            restrictISPOption((String)iter.next());
        }
    }

    /**
     * Restricts the <code>ISPOption</code> specified by the name 
     * found in the ISPManager.  If the <code>ISPOption</code> doesn't 
     * exist, it is ignored. If one is found and it is restricted, it
     * can't be using and therefore its dialing profile needs to be
     * updated if there are devices using an affected profile.
     * @param name The name of the <code>ISPOption</code> to be restricted.
     * @throws ISPManagerException Process exception.
     */
    public void restrictISPOption(String name) throws ISPManagerException {
        objectNotNull(name, "ISP name");
        try { 
        ISPOptionAttribute attr = new ISPOptionAttribute("ispop");
        attr.update();
        ISPOption op = attr.getISPOption(name);
        // An unknown name is silently ignored, unlike removeISPOption, which throws.
        if (op != null) {
            // Update the restriction flag in the ISPOption
            attr.removeISPOption(op.getName());
            op.restrict();
            attr.addISPOption(op);
            attr.replace("op");
            updateAffectedDialingProfiles(op.getName());
        }
        }
        catch (AttributeException e) {
            throw new ISPManagerException(e.getMessage());
        }    
    }

    /**
     * Returns the <code>Collection</code> of affected <code>DialingProfile</code>s 
     * for a given <code>ISPOption</code>.
     * @param ispname The <code>ISPOption</code> name.
     * @return <code>Collection</code> The affected <code>DialingProfile</code>s 
     * @throws ISPManagerException Process exception.
     */
    public Collection getAffectedDialingProfiles(String ispname) throws ISPManagerException {
        // The attribute id " " is used only as a handle for a query across devices by the "isp"
        // field.
        Collection dps = new DialingProfileAttribute(" ", "dp").retrieveDialingProfiles(
            "isp", ispname);
        ArrayList list = new ArrayList();
        Iterator iter = dps.iterator();
        while(iter.hasNext()) {
            DialingProfile dp = (DialingProfile)iter.next();
            // The result is filtered again, ignoring case, so only profiles whose ISP equals this
            // name are kept.
            if (dp.getISP().equalsIgnoreCase(ispname)) { 
                list.add(dp);
            }
        }
        return list;
    }

    /**
     * Sets the initial <code>DialingProfile</code> use for a first
     * time connection to an ISP.  Once this DP is set, all the devices
     * will use it to connect to the ISP until a time when each one
     * is given by the ISPManager a specific DP unique to the device.  
     * @param dp The initial <code>DialingProfile</code>.
     * @throws ISPManagerException Process exception.
     */
    public void setInitialDialingProfile(DialingProfile dp) throws ISPManagerException {
        objectNotNull(dp, "Initial dialing profile");
        try { 
        // Validation failures of any kind are reported as ISPManagerException. The profile is
        // marked updated before it is stored.
        dp.verifySettings();
        dp.setUpdated(true);
        }
        catch (Exception e) {
            throw new ISPManagerException(
                "Invalid initial dialing profile setting - " + e.getMessage());
        }
        try {
        // Check to see if an internal dialing profile has already been
        // set.  If so, replace it.
        DialingProfileAttribute attr = new DialingProfileAttribute(
            "ispidp", "idp");
        attr.update();
        int num = attr.getNumberOfDialingProfiles();
        ArrayList dps = new ArrayList();
        dps.add(dp);
        // The stored initial profile list always ends up holding exactly this one profile.
        attr.setDialingProfiles(dps);
        if (num != 0) { attr.replace("idp"); }
        else { attr.save(); }
        // Now update the UpdateIDP tag in each DeviceAttribute.
        updateAllInitialDialingProfiles();
        }
        catch (AttributeException e) {
            throw new ISPManagerException(e.getMessage());
        }
    }

    /**
     * Sets the initial <code>DialingProfile</code> use for a first
     * time connection to an ISP.  Once this DP is set, all the devices
     * will use it to connect to the ISP until a time when each one
     * is given by the ISPManager a specific DP unique to the device.  
     * @param doc The XML document representing the initial <code>DialingProfile</code>.
     * @throws ISPManagerException Process exception.
     */
     public void setInitialDialingProfile(Document doc) throws ISPManagerException {
        DialingProfileAttribute attr = new DialingProfileAttribute(
            "ispidp", "idp");
        DialingProfileFormatStrategy formatStrategy = 
                (DialingProfileFormatStrategy)attr.getFormatter();
        formatStrategy.processDocument("ispidp", doc);
        Iterator iter = attr.getDialingProfiles();
        // Only the first profile in the document is used; an empty document makes next() throw
        // NoSuchElementException.
        DialingProfile dp = (DialingProfile)iter.next();
        setInitialDialingProfile(dp);
     }

     /**
     * Sets the initial <code>DialingProfile</code> use for a first
     * time connection to an ISP.  Once this DP is set, all the devices
     * will use it to connect to the ISP until a time when each one
     * is given by the ISPManager a specific DP unique to the device.  
     * @param xml The XML string representing the initial <code>DialingProfile</code>.
     * @throws ISPManagerException Process exception.
     */
     public void setInitialDialingProfile(String xml) throws ISPManagerException {
        DialingProfileAttribute attr = new DialingProfileAttribute(
            "ispidp", "idp");
        DialingProfileFormatStrategy formatStrategy = 
                (DialingProfileFormatStrategy)attr.getFormatter();
        Document doc = null;
        try { doc = new Parser().parse(xml); }
        catch (Parser.ParserException e) { e.printStackTrace(); throw new ISPManagerException(e.toString()); }
        formatStrategy.processDocument("ispidp", doc);
        Iterator iter = attr.getDialingProfiles();
        // Same as the Document variant: only the first parsed profile is used.
        DialingProfile dp = (DialingProfile)iter.next();
        setInitialDialingProfile(dp);
     }

    /**
     * Returns the initial <code>DialingProfile</code>, or a blank one 
     * if one is not found. 
     * @return <code>DialingProfile</code> The initial <code>DialingProfile</code>.
     */
    public DialingProfile getInitialDialingProfile() { return getInitialDialingProfile(true); }

    /**
     * Returns the initial <code>DialingProfile</code>. 
     * @param returnBlank If true a blank DP is returned instead of a <code>null</code>.
     * @return <code>DialingProfile</code> The initial <code>DialingProfile</code>.
     */
    public DialingProfile getInitialDialingProfile(boolean returnBlank) {
        DialingProfileAttribute attr = new DialingProfileAttribute(
            "ispidp", "idp");
        attr.update();
        // With no stored initial profile, either a placeholder profile with prompt text and "0"
        // numbers or null is returned, depending on returnBlank.
        if (attr.getNumberOfDialingProfiles() == 0) {
            if (returnBlank == true) {
                ArrayList list = new ArrayList();
                list.add(
                new PhoneNumber("0", "Enter primary ISP phone number"));
                list.add(
                new PhoneNumber("0", "Enter secondary ISP phone number"));
                DialingProfile dp =
                    new DialingProfile("ispmgr", "Update dialing profiles",
                                       "Enter ISP", list, "Enter ISP login name",
                                       "Enter ISP login password");
                return dp;
            }
            else { return null; }
        }
        // When more than one initial profile is stored, the first in retrieval order wins.
        return (DialingProfile)attr.retrieveDialingProfiles().toArray()[0];
    }
    
    /**
     * Determines if the ISPManager has the initial <code>DialingProfile</code> 
     * set by the user and stored. 
     * @return boolean true if one exists, false otherwise
     */
    public boolean hasInitialDialingProfile() { 
        DialingProfileAttribute attr = new DialingProfileAttribute(
            "ispidp", "idp");
        attr.update();
        return (attr.getNumberOfDialingProfiles() == 0) ? false : true;
    }

    /**
     * Determines if the device needs to be sent the initial <code>DialingProfile</code>. 
     * @param deviceID The specific device id.
     * @return boolean true if it needs the update, false otherwise.
     * @throws ISPManagerException Process exception.
     */
    public boolean needsInitialDialingProfileUpdate(String deviceID) throws ISPManagerException {
        objectNotNull(deviceID, "Device identifier");
        // The device must be known to the DeviceManager. The same check guards the other
        // per-device methods.
        if (!getDM().isDefined(new APIDeviceIdentifier(deviceID))) {
            throw new ISPManagerException("Device id '" + deviceID + "' is undefined");
        }
        DeviceAttribute attr = new DeviceAttribute(deviceID);
        attr.update();
        return attr.needsIDPUpdate();
    }

    /**
     * Resets the tag used to indicate if the device needs to be sent 
     * the initial <code>DialingProfile</code>.  
     * @param deviceID The specific device id.
     * @throws ISPManagerException Process exception.
     */
    public void resetInitialDialingProfileUpdate(String deviceID) throws ISPManagerException {
        objectNotNull(deviceID, "Device identifier");
        if (!getDM().isDefined(new APIDeviceIdentifier(deviceID))) {
            throw new ISPManagerException("Device id '" + deviceID + "' is undefined");
        }
        DeviceAttribute attr = new DeviceAttribute(deviceID);
        attr.update();
        // Clears the flag set by updateAllInitialDialingProfiles once the device has the initial
        // profile.
        attr.setUpdateIDP(false);
        try { attr.save(); }
        catch (AttributeException e) { throw new ISPManagerException(e.getMessage()); }
        return;
    }
    
    /**
     * Adds a <code>Collection</code> of <code>DialingProfile</code>s for
     * a given device.  The device must previously be added to the
     * <code>DeviceManager</code> and it must be unique amongst the
     * set of <code>DialingProfile</code>s in the <code>Collection</code>.
     * All devices are capable of supporting muliple <code>DialingProfile</code>s
     * If the device already has profiles they are replaced with the specified set.
     * @param deviceID The specific device id.
     * @param dps The <code>Collection</code> of <code>DialingProfile</code> for this device.
     * @throws ISPManagerException Process exception.
     */
    public void addDialingProfiles(String deviceID, Collection dps)
        throws ISPManagerException {
        objectNotNull(deviceID, "Device identifier");
        objectNotNull(dps, "Collection of dialing profiles");

        Map map = new HashMap();
        Iterator iter = dps.iterator();
        for (;iter.hasNext();) {
            
            DialingProfile dp = (DialingProfile)iter.next(); 
            // Check the DP settings and validity of them
            try {
                dp.verifySettings();
            }
            catch (Exception e) {
                throw new ISPManagerException(
                    "Invalid dialing profile setting in '"
                    + dp.getName() + "' - " + e.getMessage()); 
            }
     
            // Look for duplicate entries.
            if (map.containsKey(dp.getName())) {
                throw new ISPManagerException(
                 "Duplicate dialing profile name specified - " + dp.getName());
            }
            map.put(dp.getName(), dp);
            // Each profile must belong to this device, compared ignoring case. All profiles are
            // validated before the device is looked up or anything is stored.
            if (!deviceID.equalsIgnoreCase(dp.getID())) {
                throw new ISPManagerException("Device id '" + deviceID
                         + "' is not equal to dailing profile id '"
                         + dp.getID() + "'");
             }                 
        }
            
        try {
            if (!getDM().isDefined(new APIDeviceIdentifier(deviceID))) {
                throw new ISPManagerException("Device id '" + deviceID + "' is undefined");
            }
            DialingProfileAttribute attr = new DialingProfileAttribute(deviceID, "dp");
            attr.update();
            int num = attr.getNumberOfDialingProfiles();
            // The given set replaces the device's stored profiles entirely.
            attr.setDialingProfiles(dps);
            if (num != 0) { attr.replace("dp"); }
            else { attr.save(); }
            DeviceAttribute da = new DeviceAttribute(deviceID);            
            da.update();
            // Flags the device so hasUpdatedDialingProfiles reports true until
            // resetUpdatedDialingProfiles runs.
            da.setUpdateDP(true);
            da.save();        
        }
        catch (AttributeException e) {
            throw new ISPManagerException(e.getMessage());
        }
    }

    /**
     * Adds a <code>Collection</code> of <code>DialingProfile</code>s for
     * a given device using the passed in XML document.  The device must 
     * previously be added to the <code>DeviceManager</code>. 
     * All devices are capable of supporting multiple <code>DialingProfile</code>s
     * If the device already has profiles they are replaced with the specified set.
     * @param deviceID The specific device id.
     * @param doc The XML document.
     * @throws ISPManagerException Process exception.
     */
    public void addDialingProfiles(String deviceID, Document doc) 
                                              throws ISPManagerException {
        DialingProfileAttribute attr = new DialingProfileAttribute(deviceID, "dp");
        DialingProfileFormatStrategy formatStrategy = 
            (DialingProfileFormatStrategy)attr.getFormatter();
        // Parses into a temporary attribute; storing and validation happen in the Collection
        // overload.
        formatStrategy.processDocument(deviceID, doc);
        Iterator iter = attr.getDialingProfiles();
        Collection col = new ArrayList();
        while (iter.hasNext()) {
            DialingProfile dp = (DialingProfile)iter.next();
            col.add(dp);
        }
        addDialingProfiles(deviceID, col);
    }

    /**
     * Returns the <code>Collection</code> of the <code>DialingProfile</code>s for
     * a given device.  May be zero length if none are found.
     * @param deviceID The specific device id.
     * @return <code>Collection</code> The <code>DialingProfile</code>s for
     * the specified <code>Device</code>.
     * @throws ISPManagerException Process exception.
     */
    public Collection getDialingProfiles(String deviceID) throws ISPManagerException {
        objectNotNull(deviceID, "Device identifier");
        if (!getDM().isDefined(new APIDeviceIdentifier(deviceID))) {
            throw new ISPManagerException("Device id '" + deviceID + "' is undefined");
        }
        DialingProfileAttribute attr = new DialingProfileAttribute(deviceID,"dp");
        // No device-level flags are consulted; the result may be empty.
        return attr.retrieveDialingProfiles();
    }
    
    /**
     * Determines if the device has any stored <code>DialingProfile</code>s
     * @param deviceID The specific device id.
     * @return <code>boolean</code> true if at least one exists.
     * @throws ISPManagerException Process exception.
     */
    public boolean hasDialingProfiles(String deviceID) throws ISPManagerException {
        objectNotNull(deviceID, "Device identifier");
        if (!getDM().isDefined(new APIDeviceIdentifier(deviceID))) {
            throw new ISPManagerException("Device id '" + deviceID + "' is undefined");
        }
        DialingProfileAttribute attr = new DialingProfileAttribute(deviceID, "dp");
        attr.update();
        return (attr.getNumberOfDialingProfiles() == 0) ? false : true;
    }
    
    /**
     * Returns the <code>Collection</code> of <code>DialingProfile</code>s of
     * a given device that are flagged as updated, i.e. the device needs to be  
     * given the updated version of them.
     * @param deviceID The specific device id.
     * @return <code>Collection</code> The <code>Collection</code> of updated <code>DialingProfile</code>s.
     * @throws ISPManagerException Process exception.
     */
    public Collection getUpdatedDialingProfiles(String deviceID) 
                                         throws ISPManagerException {
        objectNotNull(deviceID, "Device identifier");
        Collection list = new ArrayList();
        if (!getDM().isDefined(new APIDeviceIdentifier(deviceID))) {
            throw new ISPManagerException("Device id '" + deviceID + "' is undefined");
        }
        DialingProfileAttribute attr 
            = new DialingProfileAttribute(deviceID, "dp");
        Collection dps = attr.retrieveDialingProfiles();
        Iterator iter = dps.iterator();
        while (iter.hasNext()) {
            DialingProfile dp = (DialingProfile)iter.next();
            if (dp.isUpdated()) {
                list.add(dp);
            }
        }
        return list;
    }
        
    /**
     * Returns true if any <code>DialingProfile</code> of a given device is 
     * flagged as updated, or if the device itself is flagged as needing
     * a dialing profile update.
     * @param deviceID The specific device id.
     * @return boolean <code>true</code> if an update is pending.
     * @throws ISPManagerException Process exception.
     */
    public boolean hasUpdatedDialingProfiles(String deviceID) 
                                         throws ISPManagerException {
        objectNotNull(deviceID, "Device identifier");
        if (!getDM().isDefined(new APIDeviceIdentifier(deviceID))) {
            throw new ISPManagerException("Device id '" + deviceID + "' is undefined");
        }
        DialingProfileAttribute attr 
            = new DialingProfileAttribute(deviceID, "dp");
        Collection dps = attr.retrieveDialingProfiles();
        Iterator iter = dps.iterator();
        while (iter.hasNext()) {
            DialingProfile dp = (DialingProfile)iter.next();
            if (dp.isUpdated()) {
                return true;
            }
        }
        // Checked only when no single profile is flagged, so a device-level flag from adds or
        // removals also counts.
        DeviceAttribute da = new DeviceAttribute(deviceID);
        da.update();
        return da.needsDPUpdate();
    }
    
    /**
     * Reset each of the updated <code>DialingProfile</code>s to not having
     * an updated value for a given device.
     * @param deviceID The specific device id.
     * @throws ISPManagerException Process exception.
     */
    public void resetUpdatedDialingProfiles(String deviceID) 
                                         throws ISPManagerException {

        if (!getDM().isDefined(new APIDeviceIdentifier(deviceID))) {
            throw new ISPManagerException("Device id '" + deviceID + "' is undefined");
        }
        // The updated set is read first, then each profile is cleared on a fresh copy. A name
        // missing from that copy is skipped.
        Collection c = getUpdatedDialingProfiles(deviceID);            
        DialingProfileAttribute attr 
            = new DialingProfileAttribute(deviceID, "dp");
        attr.update();
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            DialingProfile dpf = (DialingProfile)iter.next();
            DialingProfile dp = attr.getDialingProfile(dpf.getName());
            if (dp != null) // the DP may have been removed in the meantime
                dp.setUpdated(false);
        }
        
        try { attr.replace("dp"); }
        catch (AttributeException e) {
            throw new ISPManagerException(e.getMessage());
        }

        DeviceAttribute da = new DeviceAttribute(deviceID);
        da.update();
        // The device flag is cleared only after the profile flags are stored; a failure above
        // leaves it set.
        da.setUpdateDP(false);
        try { da.save(); }
        catch (AttributeException e) {
            throw new ISPManagerException(e.getMessage());
        }

    }

    /**
     * Returns true if the provided phone number matches one of the numbers
     * of the initial dialing profile.
     * @param phonenum The phone number.
     * @return boolean <code>true</code> if the phonenum is one of the initial numbers.
     */
    public boolean isUsingInitialDialingProfile(String phonenum) {

        // The last 10 digits should match.
        String n = StringUtil.removeChar(phonenum, ',');
        n = StringUtil.removeChar(n, '-');
        n = StringUtil.removeChar(n, ' ');
        // With no stored initial profile this gets the blank placeholder, whose numbers are "0";
        // those are shorter than 10 characters and can never match.
        DialingProfile dp = getInitialDialingProfile();
        Collection c = dp.getNumbers();
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            PhoneNumber pn = (PhoneNumber)iter.next();
            String num = pn.getNumber();
            num = StringUtil.removeChar(num, ',');
            num = StringUtil.removeChar(num, '-');
            num = StringUtil.removeChar(num, ' ');
            // Compares only the last 10 characters of each number after commas, dashes and spaces
            // are removed. For example "1-800-555-0100" becomes "18005550100" and its last ten
            // "8005550100" match a stored "800 555 0100". If either string has fewer than 10
            // characters, the start offset is negative and regionMatches returns false, so short
            // numbers never match.
            if (n.regionMatches(n.length() - 10, num, num.length() - 10, 10)) {
                return true;
            }
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////
    // Private methods.
    ///////////////////////////////////////////////////////////////

    /**
     * Checks an <code>Object</code> for <code>null</code> value.
     */
    private void objectNotNull(Object object, String name) throws ISPManagerException {
        if (object == null) {
            throw new ISPManagerException(name + " is null");
        }
    }

    private DeviceManager getDM() { return ServerInfo.getInstance().getDeviceManager(); }

    // Parses each <group> tag, which denotes an <op>, into an ISPOption.
    //    <group><op>myisp</op><type>0</type></group>
    private Collection parseISPOptions(String xml) throws ISPManagerException {
        ArrayList ops = new ArrayList();
        Document doc;
        try { doc = new Parser().parse(xml); }
        catch (Parser.ParserException e) { 
            throw new ISPManagerException("XML parser exception");
        }
       
        if (doc == null) {
            throw new ISPManagerException("Failed to parse the passed in XML string");
        }
        
        if (!DocumentHelper.hasText(doc, "id")) {
            throw new ISPManagerException("Required XML 'id' tag missing");
        }
        if (!DocumentHelper.hasText(doc, "entity")) {
            throw new ISPManagerException("Required XML 'entity' tag missing");
        }
        
        NodeList nodes = doc.getElementsByTagName("group");
        if ((nodes == null) || (nodes.getLength() == 0)) {
            throw new ISPManagerException("No 'group' tag found in XML string");
        }
       
        for (int i=0; i < nodes.getLength(); i++) {
            Element elem = (Element)nodes.item(i);
            String name = AttributeHelper.getText(elem, "op");
            String type = AttributeHelper.getText(elem, "type");
            String info = AttributeHelper.getText(elem, "info");
            String res = AttributeHelper.getText(elem, "restricted");
            String init = AttributeHelper.getText(elem, "initial");
            if ((type == null) || (name == null)) {
                // Throws IllegalArgumentException, not ISPManagerException, when op or type is
                // missing. A type that is not an integer throws NumberFormatException below.
                throw new IllegalArgumentException(
                    "A required XML tag is missing");
            }
            // Missing info becomes an empty string; a missing restricted tag is passed on as null.
            if (info == null) { info = ""; }
            ISPOption ispo = new ISPOption(name, new Integer(type).intValue(), info, res);
            if (init != null) {
                // Any value other than "yes" (in any case) sets initial to false; leaving the tag
                // out keeps the option's default.
                ispo.setInitial(init.equalsIgnoreCase("yes") ? true : false);    
            }
            ops.add(ispo);
        } // end of nodes loop
            
        return ops;
    }

    /**
     * Update the affected dialing profiles based on the new update
     * to the specified ISPOption.
     */
    private void updateAffectedDialingProfiles(String ispname) 
                                        throws ISPManagerException {
        try {
        // Profiles are grouped by device id, so each device's stored attribute is loaded once and
        // replaced once, however many of its profiles change.
        Collection dps = getAffectedDialingProfiles(ispname);
        // Create a set of unique IDs.
        Map map = getDialingProfileAttributes(dps);
        // Remove each of the affected DialingProfiles and add it again.
        Iterator iter = dps.iterator();
         while (iter.hasNext()) {
             DialingProfile dp = (DialingProfile) iter.next();
            DialingProfileAttribute dpAttr 
                = (DialingProfileAttribute) map.get(dp.getID());
            // Skips a profile whose device has no entry; every id in dps is mapped, so this only
            // guards.
            if (dpAttr == null) {
                continue;
            }        
            // Find and remove the affected DialingProfile
            dpAttr.removeDialingProfile(dp.getName());
            dp.setUpdated(true);
            dpAttr.addDialingProfile(dp);
        }
        // Now cycle through each ID and replace the attribute.
        iter = map.values().iterator();
        while(iter.hasNext()) {
            DialingProfileAttribute attr = (DialingProfileAttribute)iter.next();
            attr.replace("dp");    
        }
        }
        catch (AttributeException e) {
            throw new ISPManagerException(e.getMessage());
        }    
    }

    /**
     * Update all the dialing profiles to have the updated tag set to true.
     */
    private void updateAllDialingProfiles() throws ISPManagerException {
        try {
        // Selects profiles not yet flagged as updated across all devices.
        Collection dps = new DialingProfileAttribute(" ", "dp").retrieveDialingProfiles(
                "updated", DialingProfile.NOT_UPDATED);
        // Create a set of unique IDs.
        Map map = getDialingProfileAttributes(dps);
        // Remove each of the affected DialingProfiles and add it again.
        Iterator iter = dps.iterator();
        while (iter.hasNext()) {
            DialingProfile dp = (DialingProfile)iter.next();
            DialingProfileAttribute dpAttr 
                = (DialingProfileAttribute)map.get(dp.getID());
            if (dpAttr == null) {
                continue;
            }        
            // Find and remove the affected DialingProfile
            dpAttr.removeDialingProfile(dp.getName());
            dp.setUpdated(true);
            dpAttr.addDialingProfile(dp);
        }
        // Now cycle through each ID and replace the attribute.
        iter = map.values().iterator();
        while(iter.hasNext()) {
            DialingProfileAttribute attr = (DialingProfileAttribute)iter.next();
            attr.replace("dp");    
        }
    }
    catch (AttributeException e) {
        throw new ISPManagerException(e.getMessage());
    }
}


    /**
     * Update all the initial dialing profiles for devices that haven't
     * received the update for this new IDP.
     */
    private void updateAllInitialDialingProfiles() throws ISPManagerException {
        try {
            // Selects only devices whose initial-profile flag is "no", so already flagged devices
            // are not saved again.
            Collection dps = new DeviceAttribute(" ").retrieveAll(
                    "updateidp", DeviceAttribute.UPDATE_NO);
            Iterator iter = dps.iterator();
            while (iter.hasNext()) {
                DeviceAttribute da = (DeviceAttribute)iter.next();
                da.setUpdateIDP(true);
                da.save();
            }
        }
        catch (AttributeException e) {
            throw new ISPManagerException(e.getMessage());
        }    
    }

    // Updates the dialing profiles by removing them
    private void removeAffectedDialingProfiles(String ispname) throws ISPManagerException {
        try {
            Collection dps = getAffectedDialingProfiles(ispname);
            // Create a set of unique IDs.
            Map map = getDialingProfileAttributes(dps);
            // Remove each of the affected DialingProfiles
            Iterator iter = dps.iterator();
            while (iter.hasNext()) {
                DialingProfile dp = (DialingProfile)iter.next();
                DialingProfileAttribute dpAttr 
                    = (DialingProfileAttribute)map.get(dp.getID());
                if (dpAttr == null) {
                    continue;
                }        
                // Find and remove the affected DialingProfile
                dpAttr.removeDialingProfile(dp.getName());
            }
            // Now cycle through each ID and replace the attribute.
            iter = map.values().iterator();
            while(iter.hasNext()) {
                DialingProfileAttribute attr = (DialingProfileAttribute)iter.next();
                attr.replace("dp");    
                
                // Set the update tag in the device so it gets
                // the remaining dialing profiles again since one
                // of them has been removed.
                DeviceAttribute da = new DeviceAttribute(attr.getID());
                da.update();
                da.setUpdateDP(true);
                da.save();        
            }
        }
        catch (AttributeException e) {
            throw new ISPManagerException(e.getMessage());
        }    
    }
    
    /**
     * Maps each distinct device id to a freshly loaded profile attribute. Later changes go through
     * these shared instances, so all edits for one device land in a single replace.
     */
    private Map getDialingProfileAttributes(Collection list) {
        Map map = new HashMap();
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            DialingProfile dp = (DialingProfile)iter.next();
            String id = dp.getID();                    
            if (!map.containsKey(id)) {
                DialingProfileAttribute dpAttr 
                    = new DialingProfileAttribute(id, "dp");
                map.put(id, dpAttr);
                dpAttr.update();
            }
        }        
        return map;
    }

    /**
     * <code>DeviceUpdateListener</code> is registered with the DM and receives
     * a callback whenever a device is added or removed from DeviceManager.
     */
    public class DeviceUpdateListener implements DeviceManagerListener {
        /**
         * Creates the per-device attribute as soon as the DeviceManager adds a device. A failure
         * is logged, not thrown.
         */
        public void addDevice(String deviceID) {
            try {
                new DeviceAttribute(deviceID).save();
            }
            catch (AttributeException e) {
                Log.log(this, "ISPManager.addDevice: " + e.getMessage(), 4, 2080);        
            }
        }
        
        public void deleteDevice(String deviceID) { 
            try {
                // Deletes the device's stored attribute when the device is removed. Its dialing
                // profiles are not removed here.
                new DeviceAttribute(deviceID).remove();
            }
            catch (AttributeException e) {
                Log.log(this, "ISPManager.deleteDevice: " + e.getMessage(), 4, 2080);        
            }
        }
    }

}
