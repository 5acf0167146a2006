package net.syralia.ispmgr;

/**
 * <code>ISPOption</code>s are ISPManager general options stored in attributes
 * represented by the <code>ISPOptionAttribute</code> entity, which serializes
 * as XML using the <code>ISPOptionFormatStrategy</code>.
 *
 * @see ISPOptionAttribute
 * @see ISPOptionFormatStrategy
 */
public class ISPOption implements Comparable {

    /**
     * The flags are kept as the literal strings written to and read from the XML, so "yes" and
     * "no" must match what the server sends back.
     */
    private static final String NOT_RESTRICTED = "no";
    private static final String RESTRICTED = "yes";
    private static final String NOT_INIT = "no";
    private static final String INIT = "yes";
    /**
     * Marks a restricted flag that was never set. isRestricted() reports false for it, yet it is
     * written out unchanged rather than as "no".
     */
    protected static final String UNSPECIFIED = "unspecified";
  
    /**
     * The ISPOption name.
     */
    private String name;

    /**
     * The ISPOption type (follows immodule convention).
     */
    private String type;

    /**
     * The ISPOption value.
     */
    private String info;

    /**
     * The ISPOption 'restricted' flag.
     */
    private String restricted = UNSPECIFIED;

    /**
     * The ISPOption 'initial' flag.
     */
    private String initial = UNSPECIFIED;

    /*
     * Constructors.
     */

    /**
     * Creates a new <code>ISPOption</code> object
     *
     * @param optionName  the ISPOption name
     * @param optionType  the ISPOption type
     * @param optionInfo  the value
     */
    public ISPOption(String optionName, int optionType, String optionInfo) {
        // Both flags default to false, so options built this way serialize as restricted "no" and
        // initial "no".
        this(optionName, optionType, optionInfo, false, false);
    }
    /**
     * Creates a new <code>ISPOption</code> object
     *
     * @param optionName  the ISPOption name
     * @param optionType  the ISPOption type
     * @param optionInfo  the value
     * @param restrictedFlag whether this item is restricted
     * @param initialFlag whether this item is used during initialization
     */
    public ISPOption(String optionName, int optionType, String optionInfo,
                      boolean restrictedFlag, boolean initialFlag) {
        // The name is trimmed, so lookups and sorting ignore surrounding blanks; a null name
        // throws NullPointerException.
        name = optionName.trim();
        // The type is held as its decimal string, e.g. 3 becomes "3", so it can be written to XML
        // as is.
        type = String.valueOf(optionType);
        info = optionInfo;
        restricted = restrictedFlag ? RESTRICTED : NOT_RESTRICTED;
        initial = initialFlag ? INIT : NOT_INIT;
    }

    /**
     * Used when parsing XML. A null restricted value keeps UNSPECIFIED, and any other string is
     * stored without checking, so values other than "yes" read as not restricted.
     */
    protected ISPOption(String optionName, int optionType, String optionInfo,
                        String restrictedValue) {
        name = optionName.trim();
        type = String.valueOf(optionType);
        info = optionInfo;
        if (restrictedValue != null) {
            restricted = restrictedValue;
        }
        // Initial starts as "no" here; the parser then overrides it when an initial tag is
        // present.
        initial = NOT_INIT;
    }

    /**
     * Whether this ISPOption is restricted.
     */
    public boolean isRestricted() {
        // Only the exact, case-sensitive "yes" counts as restricted.
        return ((restricted.equals(RESTRICTED)) ? true : false);
    }

    /**
     * Make this ISPOption un-editable.
     */
    public void restrict() {
        restricted = RESTRICTED;
    }
    protected String getRestrictedAsString() {
        return restricted;
    }

    /**
     * Make this ISPOption editable.
     */
    public void unrestrict() {
        restricted = NOT_RESTRICTED;
    }

    /*
     * Getters.
     */

    /**
     * Get the ISPOption name.
     *
     * @return the ISPOption name
     */
    public String getName() {
        return name;
    }

    /** 
     * Get the ISPOption type.
     *
     * @return the ISPOption type as defined by ISPManager
     */
    public int getType() {
        // Parses the stored string back each time. It cannot fail for values set through the int
        // constructors.
        return new Integer(type).intValue();
    }
    protected String getTypeAsString() {
        return type;
    }

    /**
     * Get the ISPOption value.
     *
     * @return the ISPOption value as a String (user-viewable)
     */
    public String getInfo() {
        return info;
    }

    protected String getInitialAsString() {
        return initial;
    }

    /**
     * Does this option get used during ISPManager initialaization.
     * @return true if initial, false otherwise
     */    
    public boolean isInitial() {
        // Only the exact "yes" counts as initial.
        return ((initial.equals(INIT)) ? true : false);
    } 

    /**
     * Set whether this is an initial parameter.
     */    
    public void setInitial(boolean init) {
        initial = init ? INIT : NOT_INIT;
    }

    /*
     * Comparable interface implementation.
     */
    public int compareTo(Object o) throws ClassCastException {
        // Ordering is by name only and is case-sensitive. This is unlike getISPOption lookups,
        // which ignore case. Comparing with a non-ISPOption throws ClassCastException.
        ISPOption ispo = (ISPOption)o;
        String s1= this.getName();
        String s2 = ispo.getName();
        return(s1.compareTo(s2));
    }
    
    /*
     * overridden methods
     */

    /**
     * Information about the ISPOption for debugging purposes.
     *
     * @return the String 'ISPOption name = xxx, type = xxx, restricted = xxx, info = xxx, initial = xxx'
     */
    public String toString() {
        return("ISPOption "+
               "name = "+name+
               ", type = "+type+
               ", restricted = "+restricted+
               ", info = "+info+
               ", initial = "+initial);
    }

}
