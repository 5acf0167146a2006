package net.syralia.ispmgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.syralia.dp.api.srvint.AttributeException;
import net.syralia.dp.srvcomp.attributes.FormatStrategy;
import net.syralia.dp.srvcomp.attributes.PersistentAttribute;

/**
 * The DialingProfileAttribute class models the state of a collection
 * of <code>DialingProfiles</code>.  It correlates with the
 * <code>im_device or im_isp groups</code> within ISPManager.
 * <p>
 * The identifier used is the IDP, if type is "idp", or the device serial
 * number if type is "dialingprofile".
 *
 * @see net.syralia.dp.srvcomp.attributes.PersistentAttribute
 */
public class DialingProfileAttribute extends PersistentAttribute implements ISPManagerConstants {

    private FormatStrategy formatter;
    private String identifier;
    private String type; // idp or dialingprofile
    private Collection dps; // list of DialingProfiles

        /**
     * Construct a new DialingProfile attribute that has no
     * DialingProfiles. The id should indicate the ISP name if the type is
     * "idp", or a serial number if the type is dialingprofile.
         * 
         * @param id the ISP name or the device serial number, depending on the type.
         * @param type is the dialing profile ISP Manager specific or device specific?
         */
    public DialingProfileAttribute(final String id, final String type) {
        // Starts with an empty, modifiable list so addDialingProfile works straight away.
        this(id, type, new ArrayList());
    }

    /**
     * Construct a new DialingProfile attribute with a DialingProfile collection.
     *
     * @param id name of the device dialing profile (serial number is acceptable)
     * @param type is the dialing profile ISP Manager specific or device specific?
     * @param dps collection of <code>DialingProfile</code>s.
     */
    public DialingProfileAttribute(final String id, final String type, final Collection dps) {
        this.identifier = id;
        this.type = type;
        // The collection is held by reference, not copied, so changes made by the caller show
        // through here.
        this.dps = dps;
        this.formatter = new DialingProfileFormatStrategy(this);
    }


    public FormatStrategy getFormatter() {
        return formatter;
    }

    public String getID() {
        return identifier;
    }

        public String getType() {
                return type;
        }

    public int getNumberOfDialingProfiles() {
        return dps.size();
    }

    public void setFormatter(final FormatStrategy strategy) {
        formatter = strategy;
    }

    public void setDialingProfiles(final Collection dps) {
        this.dps = dps;
    }

    public void addDialingProfile(final DialingProfile dp) {
        dps.add(dp);
    }

    public Iterator getDialingProfiles() {
        return dps.iterator();
    }
    
    /**
     * Replace some of the attributes for a service target
     * on the server.
     *
     * @param attr the details to write.
     * @exception AttributeException if an error occurs on the server.
     */
    public void replace (final String attr) 
        throws AttributeException 
    {
        // Writes the given attribute text under this identifier.
        super.replaceMulti(getID(), attr);
    }

    public Collection retrieveDialingProfiles() {
        try {
            // When the retrieve succeeds, the formatter adds profiles to dps, so the result is
            // whatever was already held plus the retrieved profiles.
            super.retrieve();
        } catch(AttributeException e) {
            // A collection with no DPs will be returned.
        }
        // On error the current collection is returned unchanged, which can still hold earlier
        // profiles.
        return dps;
    }

    public Collection retrieveDialingProfiles(String name, String value) {
        try {
            super.retrieve(name, value);
        } catch(AttributeException e) {
            // A collection with no DPs will be returned.
        }
        return dps;
    }

    public DialingProfile getDialingProfile(final String name) {
        Iterator iter = dps.iterator();
        while(iter.hasNext()) {
            DialingProfile dp = (DialingProfile)iter.next();
            // The match ignores case, only the first match is returned, and a null name throws
            // NullPointerException.
            if(name.equalsIgnoreCase(dp.getName())) return dp;
        }
        return null;
    }

    public void removeDialingProfile(final String name) {
        DialingProfile dp = getDialingProfile(name);
        // Only the first profile whose name matches is removed.
        if(dp != null)
            dps.remove(dp);
    }

    public String getEntityType() {
        return "idp".equals(type) ? "im_isp" : "im_device"; 
    }

    public String getEntityName() {
        return "Custom";
    }

    /**
     * Return the name of the Application that should be used to
     * process the XML document.
     */
    public String getApplName() {
        return "ISPManager";
    }


} /* End DialingProfileAttribute */
