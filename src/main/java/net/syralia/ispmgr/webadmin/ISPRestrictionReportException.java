package net.syralia.ispmgr.webadmin;

/**
 * This is the custom Exception object which is thrown to signal
 * ISPRestrictionReportManager errors.
 */
public class ISPRestrictionReportException extends java.lang.Exception {
	
	/**
	 * Constructor.
	 */
	public ISPRestrictionReportException (String msg) {
		// When thrown by ISPRestrictionReportManager the message starts with its module header.
		super(msg);
	}
}
