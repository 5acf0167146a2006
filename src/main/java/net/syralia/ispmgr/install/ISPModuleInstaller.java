/*
 * Defines the ISP Manager's custom attributes, the first time it runs, on two custom entities: one
 * for devices and one for ISPs. It decides whether that has happened by probing for the op
 * attribute on the ISP entity. It runs either from Startup.start or on its own through main.
 */
package net.syralia.ispmgr.install;

import net.syralia.dp.api.srvint.AttributeException;
import net.syralia.dp.api.srvint.AttributeManager;
import net.syralia.dp.apicomp.ISMEntity;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.ispmgr.ISPManagerConstants;
import net.syralia.util.log.Log;

public class ISPModuleInstaller implements Installer, ISPManagerConstants {	
	/** Install ISP Manager attributes if not already installed.
	 */
	public void install() {
		// The probe looks only at the ISP entity, so a run that defined the device attributes but
		// failed on the ISP ones repeats both definitions next time.
		if (!installed()) {
			AttributeManager am = getAM();
			
			try {
				// Attribute sets and index lists are constants inherited through the implemented
				// interfaces; device attributes are defined first.
				am.defineAttributes(getDeviceEntity(), singleDeviceAttributes, 
					multiDeviceAttributes, deviceIndexes);
				am.defineAttributes(getISPEntity(), singleISPAttributes, 
					multiISPAttributes, ISPIndexes);
				
				Log.log(this, "Installed ISP Manager custom attributes", 2, 160);  
			} catch (AttributeException e) {
				e.printStackTrace();
				// Rethrown unchecked, so a caller such as Startup.start stops here and never
				// registers its handlers.
				throw new RuntimeException(
					"Exception installing custom Relationship Manager attributes. " +
					e.toString() + " " + e.getMessage());
			}
		}
	}	// end install

	/**
	 * Check to see if this custom entity type is already installed by
	 * checking to see if the "op" attribute is defined.
	 */
	private boolean installed() {
		AttributeManager am = getAM();		
		
		try {
			// Succeeds only if op is defined; an AttributeException is read as not installed.
			am.getAttributesAsXMLString(new ISMEntity("im_isp", 
				"Custom", "ISPManager"), "op", "");
		} catch (AttributeException e) {
			return false;
		}
				
		return true;
	}

	private ISMEntity getISPEntity() {
		return new ISMEntity("im_isp", "Custom", "ISPManager");
	}

	private ISMEntity getDeviceEntity() {
		return new ISMEntity("im_device", "Custom", "ISPManager");
	}

	private AttributeManager getAM() {
		return ServerInfo.getInstance().getAttributeManager();
	}

	public static void main(String args[]) {
		new ISPModuleInstaller().install();
	}
}
