package net.syralia.ispmgr.webadmin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.webadmin.UploadForm;
import net.syralia.ispmgr.ISPManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Takes the file uploaded by the webadmin console and adds the
 * ISP option packs it contains to the ISP manager.
 */
public class InstallPackAction extends Action
{

	/**
	 * @param mapping The ActionMapping used to select this instance
	 * @param form The ActionForm bean for this request (if any)
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are processing
	 */
	public ActionForward perform(
ActionMapping mapping,
ActionForm form,
HttpServletRequest request,
HttpServletResponse response)
{

// Locale and resources are fetched, but their results are not kept or used here.
getLocale(request);
getResources();
HttpSession session = request.getSession();

// Set the param to update or create. use create as default
UploadForm upform = (UploadForm)form;
String action = upform.getAction();
if (action == null)
action = "create";

// used to determine the success of the file processing
boolean success = false;

// used to create the feedback string to be passed to the browser
String feedbackMessage = "";

// The login check runs before the upload is read, so an unauthenticated request never reaches the
// ISP manager.
if( !SessionManager.getInstance().isLoggedOnUser(request) )
return (super.servlet.findForward("logon"));

String fileData = null;
InputStream stream = null;

ActionErrors errors = new ActionErrors();
FormFile file = upform.getFileData();
try
{
// read received data into a byte array output
ByteArrayOutputStream baos = new ByteArrayOutputStream();

stream = file.getInputStream();
// The buffer is sized from the size the upload reports. readNBytes blocks until that many bytes
// arrive or the stream ends.
byte[] buffer = new byte[file.getFileSize()];
stream.readNBytes(buffer, 0, buffer.length);

baos.write(buffer);

// create a string holder of the contents of the uploaded file
fileData = new String(baos.toByteArray());

// create a new ISP option pack with the filedata
ISPManager ispm = ISPManager.getInstance();
// Any exception from reading the upload or from the ISP manager is caught below and reported to
// the browser as an invalid file.
ispm.addISPOptions(fileData);

success = true;
feedbackMessage = "ISP Option Pack processing was successful.";
Log.log(this, feedbackMessage, 2, 4096 );


} // end of try
catch(Exception e)
{
// set the message string to return to the browser
feedbackMessage = "ISP Option Pack processing failed. Invalid file.";
Log.log(this,"InstallPackAction: File processing failed \n" +
e.getMessage(), 2, 6144 );
} // end of catch
finally
{
// Close failures are swallowed so they cannot replace the outcome already recorded.
try { if (stream != null) stream.close(); } catch (Exception e) {}
}

// set an attribute for the session for the response message result
if( success )
session.setAttribute("successMessage", feedbackMessage );
else
session.setAttribute("errorMessage", feedbackMessage );

// remove the temp file used for uploading
file.destroy();

// Report any errors we have discovered back to the original form
if( !errors.empty() ) {
saveErrors(request, errors);
saveToken(request);
return (new ActionForward(mapping.getInput()));
}

// The form bean is dropped from its scope so the next visit starts with an empty form.
if (mapping.getAttribute() != null ) {
if ("request".equals(mapping.getScope()))
request.removeAttribute(mapping.getAttribute());
else
session.removeAttribute(mapping.getAttribute());
}

// The feedback text travels in the session, so it survives either forward.
return (success) ? mapping.findForward("success") : new ActionForward(mapping.getInput());
}
}
