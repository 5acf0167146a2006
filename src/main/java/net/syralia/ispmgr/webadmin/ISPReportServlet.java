/*
 * Sends, as a file download, an XML report of the dialing profiles that depend on a named ISP. The
 * ISP name is read from a request attribute, not a parameter, so it is set server-side before this
 * servlet runs and is otherwise null. The profiles come from the ISP manager, and
 * ISPRestrictionReportManager sorts them, groups them by device and formats the document. POST
 * requests are handled exactly like GET.
 */
package net.syralia.ispmgr.webadmin;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.syralia.ispmgr.DialingProfile;
import net.syralia.ispmgr.ISPManager;
import net.syralia.util.log.Log;

/**
 * The <b>ISPReportServlet</b> sends the dialing profiles affected by an ISP
 * as a downloadable XML report.
 */
public class ISPReportServlet extends HttpServlet {

	/**
	 * Process the HTTP Get request.
	 */
	public void doGet(HttpServletRequest request,
	HttpServletResponse response)
	throws IOException, ServletException {
		
		// Receive request arguments from attribute and parameters
		String providerName = (String) request.getAttribute("ISPName");
		// The action parameter is used only in the log messages.
		String action= request.getParameter("action");
		
		try {
			ISPManager ispm = ISPManager.getInstance();
			ArrayList affectedList = (ArrayList) ispm.getAffectedDialingProfiles(providerName);
			
			// An empty list gets one placeholder profile, so the report still holds one device
			// entry.
			if (affectedList.isEmpty())
				affectedList.add(new DialingProfile("None", "", "", null, "", ""));
			
			String report = ISPRestrictionReportManager.getReportAsXMLString (
				ISPRestrictionReportManager.getProviderReport(affectedList, providerName));
			
			response.setHeader ("Content-type", "application/download");
			response.setHeader ("Content-disposition","attachment; filename=report.xml");
			OutputStream outS = response.getOutputStream();
			DataOutputStream out= new DataOutputStream (outS);
			// getBytes encodes the report with the platform default charset.
			out.write (report.getBytes());
			out.flush ();
			out.close ();
			
			Log.log(this,"ISPReportServlet: Affected profiles for ISP '" + providerName +
				"' " + action + " successful ", 2, 4096);
			
		} catch (Exception e) {
			Log.log(this, "ISPReportServlet: Affected profiles for ISP '" + providerName +
				"' " + action + " failed \n" + e.getMessage(), 2, 6144);
			// Once the body has started streaming the response may be committed, and sendError
			// would then throw, so the error status is sent only if it is not.
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Process the HTTP Post request.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {
		doGet(request,response);
	}
}
