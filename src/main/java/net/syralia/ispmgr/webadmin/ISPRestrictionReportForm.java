package net.syralia.ispmgr.webadmin;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * A form for the restricted ISPs and the dialing profiles affected by them.
 */
public final class ISPRestrictionReportForm extends ActionForm
										{
	// ---------------------------------------------------- Instance Variables
	private String action = null;
	private String ispName = null;	// the chosen ISP
	private String[] ispList = null;	// names of the restricted ISPs
	private List ispOptionList = null;	// all the ISPOptions
	private List affectedList = null;	// DialingProfiles using the chosen ISP

// -------- Begin Accessors and Mutators ---------------------

	public String getAction() {
		return action;
	}
	
	/**
	 * Struts calls these setters with the request parameters of the same names, such as action and
	 * ispName.
	 */
	public void setAction(String action) {
		this.action = action;
	}

	public String getIspName() {
		return ispName;
	}
	
	public void setIspName(String ispName) {
		this.ispName = ispName;
	}
	
	public String[] getIspList() {
		return ispList;
	}
	
	public void setIspList(String[] ispList) {
		this.ispList = ispList;
	}
	
	public List getIspOptionList() {
		return ispOptionList;
	}
	
	public void setIspOptionList(List ispOptionList) {
		this.ispOptionList = ispOptionList;
	}
	
	public List getAffectedList() {
		return affectedList;
	}
	
	public void setAffectedList(List affectedList) {
		this.affectedList = affectedList;
	}

// -------- End Accessors and Mutators ---------------------
	
	/**
	 * Reset bean properties to their default state, as needed.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Only the submitted fields are cleared. ispList, ispOptionList and affectedList keep
		// whatever was last set until an action sets them again.
		action = null;
		ispName = null;
	}
}
