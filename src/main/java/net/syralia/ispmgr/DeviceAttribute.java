package net.syralia.ispmgr;

import java.util.ArrayList;
import java.util.Collection;

import net.syralia.dp.api.srvint.AttributeException;
import net.syralia.dp.srvcomp.attributes.FormatStrategy;
import net.syralia.dp.srvcomp.attributes.PersistentAttribute;

import org.w3c.dom.Document;

/**
 * The DeviceAttribute class models the state of a particular
 * service target's device update flags.  It correlates with
 * the im_device group entity within ISPManager, and all 
 * of its attributes.
 *
 * @see net.syralia.dp.srvcomp.attributes.PersistentAttribute
 */
public class DeviceAttribute extends PersistentAttribute implements ISPManagerConstants {

        /**
         * Flag values stored in the update fields; the needs*Update methods treat any value other
         * than UPDATE_YES as false.
         */
        protected static final String UPDATE_NO = "no";
    protected static final String UPDATE_YES = "yes";

    private String id; // serial number
    private String updateIDP; // update the IDP attributes?
    private String updateDP; // update the DialingProfile attributes?
    private FormatStrategy formatter;


    /**
     * Creates the attribute with both update flags set to "no".
     */
    public DeviceAttribute(final String id) {
        this(id, false, false);
    }

    public DeviceAttribute(final String id, final boolean updateIDP, final boolean updateDP) {
        this.id = id;
        this.updateIDP = updateIDP ? UPDATE_YES : UPDATE_NO;
        this.updateDP = updateDP ? UPDATE_YES : UPDATE_NO;
        // Each attribute gets its own formatter bound to itself, so setFormatter is only needed to
        // swap the strategy.
        this.formatter = new DeviceAttributeFormatStrategy(this);
    }
    
    public String getID() {
        return id;
    }

    public void setID(final String id) {
        this.id = id;
    }

    /**
     * Should the IDP attributes be updated?
     */
    public boolean needsIDPUpdate() {
        // Throws NullPointerException if setUpdateIDPAsString was given null; the match is
        // case-sensitive, so "YES" reads as false.
        return updateIDP.equals(UPDATE_YES);
    }

    public String getUpdateIDPAsString() {
        return updateIDP;
    }

    public void setUpdateIDP(final boolean update) {
        this.updateIDP = update ? UPDATE_YES : UPDATE_NO;
    }

    /**
     * The string is stored as given, with no check against "yes" or "no".
     */
    public void setUpdateIDPAsString(final String update) {
        this.updateIDP = update;
    }

    /**
     * Should the DP attributes be updated?
     */
    public boolean needsDPUpdate() {
        // Same rule as needsIDPUpdate: null throws, and only an exact "yes" counts as true.
        return updateDP.equals(UPDATE_YES);
    }

    public String getUpdateDPAsString() {
        return updateDP;
    }

    public void setUpdateDP(final boolean update) {
        this.updateDP = update ? UPDATE_YES : UPDATE_NO;
    }

    public void setUpdateDPAsString(final String update) {
        this.updateDP = update;
    }

    public FormatStrategy getFormatter() {
        return formatter;
    }

    public void setFormatter(final FormatStrategy strategy) {
        formatter = strategy;
    }

    /**
     * Entity and application names are the keys the persistence layer uses to address the
     * im_device group in ISPManager.
     */
    public String getEntityType() {
        return "im_device";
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

        /**
     * Remove the attributes for a service target.
     *
     * @exception AttributeException if an error occurs on the server.
     */
    public void remove() throws AttributeException {
                // Removal is keyed by the serial number alone, so id must be set before this call.
                super.removeAttributes(id);
        }

        /**
     * Retrieve multiple attributes. 
     *
     * @return the matching attributes, or an empty collection if the
     * retrieval fails.
     */
    public Collection retrieveAll(String findTag, String findValue) {
                Document doc = null;
                Collection col = new ArrayList();
                try {
                        doc = super.get(findTag, findValue);
                        // A fresh strategy is used rather than the formatter field, so a replaced
                        // formatter does not affect retrieval.
                        col = new DeviceAttributeFormatStrategy(this).processAll(doc);
                } catch(AttributeException e) {
                        // Return an empty collection.
                }
                return col;
        }


    public String toString() {
        return "DeviceAttribute id = " + id + ", updateIDP = " + updateIDP +
        ", updateDP = " + updateDP;
    }

} /* End DeviceAttribute */
