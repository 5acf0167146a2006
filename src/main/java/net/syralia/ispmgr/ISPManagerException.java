package net.syralia.ispmgr;

/**
 * The ISPManagerException is an exception that gets thrown
 * when a semantic error not associated with the XML integration
 * occurs.
 *
 */

public class ISPManagerException extends Exception {

    /**
     * Checked exception carrying only a message, with no cause.
     */
    public ISPManagerException(final String msg) {
        super(msg);
    }

} /* End ISPManagerException */
