package net.syralia.ispmgr.webadmin;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.syralia.ispmgr.DialingProfile;
import net.syralia.util.xml.Formatter;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The <b>ISPRestrictionReportManager</b> object is responsible for
 * constructing an XML report of devices/dialing-profiles which are
 * affected by a pending ISP option update or removal.
 */
public class ISPRestrictionReportManager {
	
	/**
	 * module header for errors
	 */
	private static final String MODULE_HEADER = "ISPRestrictionReportManager exception: ";
	
	/**
	 * Constructor.
	 */
	public ISPRestrictionReportManager() {}
	
	/**
	 * Construct an XML string report.
	 * @param doc the XML document we are processing.
	 */
	public static String getReportAsXMLString (Document doc)
	throws Formatter.FormatterException {
		// A new Formatter is made on each call.
		Formatter formatter = new Formatter();
		return formatter.format (doc);
	}
	
	/**
	 * Construct a list of devices/dialingprofiles affected by modification of an ISP.
	 * @param dialProfileList list of dialing profiles that are affected.
	 * @param ispName Name of the ISP affected.
	 */
	public static Document getProviderReport (List dialProfileList, String ispName)
	throws ISPRestrictionReportException {
		try {
			Document doc = new DocumentImpl();
			Element report = doc.createElement ("ISPRestrictionReport");
			report.setAttribute ("name", ispName);
			doc.appendChild (report);
			
			// first sort it
			Collections.sort(dialProfileList);
			
			// The caller's list is sorted in place, so DialingProfile must be Comparable; grouping
			// below relies on profiles of the same device being adjacent.
			Iterator iter = dialProfileList.iterator();
			String deviceId = "";
			// Only a placeholder; a new device element is made whenever the ID differs from the
			// previous profile's.
			Element device = doc.createElement ("device");
			
			while (iter.hasNext()) {
				DialingProfile profile = (DialingProfile) iter.next();
				
				// check if end of the existing device tag and a new
				// one needs to be created
				if (!deviceId.equals(profile.getID()) ) {
					// Example: sorted IDs A, A, B give two device elements, A with two
					// dialingProfile children and B with one.
					device = doc.createElement ("device");
					device.setAttribute ("id", profile.getID());
					report.appendChild (device);
				}
				
				// now create the dp tag and add it to the device
				Element dialingProfile = doc.createElement ("dialingProfile");
				dialingProfile.setAttribute ("name", profile.getName());
				device.appendChild (dialingProfile);
				deviceId = profile.getID();
			}
			return doc;
		}
		catch (Exception e) {
			// Any failure, including an element that cannot be sorted, is wrapped; only its
			// message is kept.
			throw new ISPRestrictionReportException (MODULE_HEADER + e.getMessage());
		}
	}
}
