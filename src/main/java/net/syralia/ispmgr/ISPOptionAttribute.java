package net.syralia.ispmgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.syralia.dp.api.srvint.AttributeException;
import net.syralia.dp.srvcomp.attributes.FormatStrategy;
import net.syralia.dp.srvcomp.attributes.PersistentAttribute;

/**
 * <code>ISPOptionAttribute</code>s represent the ISPOptions (essentially a set
 * of key-value settings).
 *
 */
public class ISPOptionAttribute extends PersistentAttribute
                                          implements ISPManagerConstants
{
    /** the XML formatting strategy. */
    private FormatStrategy formatter;

    /** the ID of this attribute. */
    private String identifier;

    /** the collection of ISP options */
    private Collection ispos;

    /**
     * Creates a <code>ISPOptionAttribute</code> with the specified id.
     *
     * @param id the ID of this ISPOptionAttribute.
     */
    public ISPOptionAttribute(String id) {
        // An empty, modifiable list, so addISPOption and removeISPOption work on it.
        this(id,new ArrayList());
    }

    /**
     * Creates a <code>ISPOptionAttribute</code> with the specified id.
     *
     * @param id the ID of this ISPOptionAttribute.
     * @param ispos the list of pre-initialized <code>ISPOption</code>s
     */
    public ISPOptionAttribute(String id, Collection ispos) {
        super();
        identifier = id;
        // The caller's collection is kept, not copied, so later changes on either side are shared.
        this.ispos = ispos;
        // The formatter is bound to this instance and reads its options when generating XML.
        formatter = new ISPOptionFormatStrategy(this);
    }

    /**
     * Returns this ISPOptionAttribute's <code>FormatStrategy</code>
     *
     * @return the formatter for this ISPOptionAttribute.
     */
    public FormatStrategy getFormatter() {
        return formatter;
    }

    /**
     * Returns the ID for this ISPOptionAttribute
     *
     * @return the ID for this ISPOptionAttribute.
     */
    public String getID() {
        return identifier;
    }

    /**
     * Returns the number of ISP Options in this ISPOptionAttribute.
     *
     * @return the number of ISP Options.
     */
    public int getNumberOfISPOptions() {
        return ispos.size();
    }

    /**
     * Set the ISPOptionFormatStrategy of this ISPOptionAttribute.
     *
     * @param formatStrategy the FormatStrategy for this ISPOptionAttribute.
     */
    public void setFormatter(FormatStrategy formatStrategy) {
        formatter = formatStrategy;
    }

    /**
     * Add an ISP Option to this ISPOptionAttribute.
     *
     * @param option the <code>ISPOption</code> to add to this List.
     */
    public void addISPOption(ISPOption option) {
        ispos.add(option);
    }

    /**
     * Returns an Iterator over the ISP Options in this
     * ISPOptionAttribute.
     *
     * @return an Iterator over the ISP Options in this attribute.
     */
    public Iterator getISPOptions() {
        return ispos.iterator();
    }

    /**
     * Sets the ISPOptions of this ISPOptionAttribute.
     *
     * @param ispos the <code>Collection</code> of ISP Options.
     */
    public void setISPOptions(Collection ispos) {
        this.ispos = ispos;
    }

    /*
     * ISP accessors.
     */

    /**
     * Replaces the ISPOptionAttribute contained by this
     * ISPOptionAttribute.
     *
     * @param tag the tag for this replacement.
     * @exception AttributeException if attribute is not valid or access fails.
     * @see PersistentAttribute
     */
    public void replace(String tag) throws AttributeException {
        // The attribute ID is passed as the first argument and the caller's tag as the second.
        super.replaceMulti(this.getID(),tag);
    }

    /**
     * Retrieval failures are swallowed, so on error this returns whatever options are already
     * held, possibly none.
     */
    public Collection retrieveISPOptions() {
        try {
            super.retrieve();
        } catch (AttributeException e) {
        }
        return ispos;
    }

    /**
     * Same as above, but filtered by a name/value pair; errors also leave the current options in
     * place.
     */
    public Collection retrieveISPOptions(String name,String value) {
        try {
            super.retrieve(name,value);
        } catch (AttributeException e) {
        }
        return ispos;
    }

    /**
     * Get a particular ISPOption by the name of the key.
     */
    public ISPOption getISPOption(String name) {
        // A linear search that ignores case, so the first of several options whose names differ
        // only in case wins. A null name throws NullPointerException.
        Iterator iter = ispos.iterator();
        while (iter.hasNext()) {
            ISPOption ispo = (ISPOption)iter.next();
            if (name.equalsIgnoreCase(ispo.getName())) {
                return(ispo);
            }
        }
        return(null);
    }

    /**
     * Removes the ISPOption with the specified ID if found.
     *
     * @param optionName the name of the option to remove.
     */
    public void removeISPOption(String optionName) {
        ISPOption option = this.getISPOption(optionName);
        // Removes only the first case-insensitive match; any other duplicates stay.
        if(option != null)
            ispos.remove(option);
    }

    /*
     * PersistentAttribute contract implementation.
     */

    /**
     * Return ISPOption for XML representation.
     *
     * @return 'Custom'
     */
    public String getEntityName() {
        return "Custom";
    }

    /**
     * This entity type must match the "entity" value written by ISPOptionFormatStrategy.toXML.
     */
    public String getEntityType() {
        return "im_isp";
    }

    public String getApplName() {
        return "ISPManager";
    }

}
