package net.syralia.ispmgr;

import java.util.ArrayList;
import java.util.Iterator;

import net.syralia.dp.attributes.security.ObscureAttributeCodec;
import net.syralia.dp.srvcomp.attributes.AttributeHelper;
import net.syralia.dp.srvcomp.attributes.FormatStrategy;
import net.syralia.util.net.IPAddress;
import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The DialingProfileFormatStrategy class is used to format and process an XML
 * document that contains attributes for a dialing profile.
 *
 * @see net.syralia.dp.srvcomp.attributes.FormatStrategy
 */
public class DialingProfileFormatStrategy implements FormatStrategy, ISPManagerConstants {

    private DialingProfileAttribute attr;
	private ObscureAttributeCodec codec = null;

	/**
     * Initialize the object with a reference to the attributes holding the data.
     *
     * @param attribute the attributes to process/format.
     */
    public DialingProfileFormatStrategy(final DialingProfileAttribute attribute) {
        this.attr = attribute;
		// The codec decodes passwords read in process and encodes them in toXML.
		codec = new ObscureAttributeCodec();
    }
    
    public void process(final Document doc) {
		if(doc == null) return;

        NodeList nodes = doc.getElementsByTagName("group");
        Element elem = null;
		for(int i=0; i < nodes.getLength(); i++) {
			elem = (Element)nodes.item(i); 
			Node par = elem.getParentNode();
			// The id comes from a sibling "id" element under the group's parent, so every group in
			// one entity shares that id.
			String id = getText(par.getChildNodes(), "id");
			DialingProfile dp = addDialingProfile(id, elem);
			// Only process decodes the password; processDocument keeps it exactly as read.
			dp.setLoginPassword(codec.decode(dp.getLoginPassword()));
		}
    }


    /**
     * Like process, but with a caller-supplied id and no password decoding.
     */
    public void processDocument(final String id, final Document doc) {
		if(doc == null) return;

        NodeList nodes = doc.getElementsByTagName("group");
        Element elem = null;
		for(int i=0; i < nodes.getLength(); i++) {
			elem = (Element)nodes.item(i); 
			addDialingProfile(id, elem);			
		}
    }



//----------------------------------------------------------------------------------
// Helper methods
//----------------------------------------------------------------------------------

	private DialingProfile addDialingProfile(final String id, final Element elem) {
        // The profile name is read from a tag named after the attribute type, for example "idp" or
        // "dialingprofile".
        String dp = getText(elem, attr.getType());
        String isp = getText(elem, "isp");
        String cc = getText(elem, "countrycode");
        String ddd = getText(elem, "disabledialtonedetection");
        // A missing flag defaults to "yes", and values are lowercased so "YES" still counts as
        // true.
        if(ddd == null) ddd = "yes"; // Otherwise boolean issues...
        else ddd = ddd.toLowerCase();
        String ed = getText(elem, "externaldial");
        if(ed == null) ed = "yes";
        else ed = ed.toLowerCase();

        String cwp = getText(elem, "cwprefix");
        if(cwp == null) cwp = "";
        String pbxseq = getText(elem, "pbxprefixsequence");
        if(pbxseq == null) pbxseq = "";

        String name = getText(elem, "loginname");
        String pwd = getText(elem, "password");

        String updated = getText(elem, "updated");
        if(updated == null) updated = DialingProfile.UPDATED;
        else updated = updated.toLowerCase();

        // A missing name, isp, id, login name or password aborts the whole document with
        // IllegalArgumentException; any profiles already added stay.
        if((dp == null) || (isp == null) || (id == null) || (name == null) || (pwd == null))
            throw new IllegalArgumentException("A required XML tag is missing"); // some required info missing

        String ipa = getText(elem, "ipaddr");
        IPAddress ipAddr = null;
        if(ipa != null) {
            try {
                ipAddr = new IPAddress(ipa);
            } catch(IllegalArgumentException e) {
                ipAddr = new IPAddress("0.0.0.0");
            }
        }
        else ipAddr = new IPAddress("0.0.0.0");

        String ds1 = getText(elem, "dialingsequence1");
        if(ds1 == null) ds1 = "";
        String num1 = getText(elem, "number1");
        if(num1 == null) num1 = "";
        String ds2 = getText(elem, "dialingsequence2");
        if(ds2 == null) ds2 = "";
        String num2 = getText(elem, "number2");
        if(num2 == null) num2 = "";

        // Exactly two numbers are always stored; missing parts become empty strings, not null.
        ArrayList numlist = new ArrayList();
        numlist.add(new PhoneNumber(ds1, num1));
        numlist.add(new PhoneNumber(ds2, num2));

        String dns1 = getText(elem, "dns1");
        IPAddress dns1Ip = null;
        if(dns1 != null) {
            try {
                dns1Ip = new IPAddress(dns1);
            } catch(IllegalArgumentException e) {
                dns1Ip = new IPAddress("0.0.0.0");
            }
        }
        else dns1Ip = new IPAddress("0.0.0.0");
        String dns2 = getText(elem, "dns2");
        IPAddress dns2Ip = null;
        if(dns2 != null) {
            try {
                dns2Ip = new IPAddress(dns2);
            } catch(IllegalArgumentException e) {
                dns2Ip = new IPAddress("0.0.0.0");
            }
        }
        else dns2Ip = new IPAddress("0.0.0.0");
        // Two DNS entries are always stored, each defaulting to 0.0.0.0.
        ArrayList dnslist = new ArrayList();
        dnslist.add(dns1Ip);
        dnslist.add(dns2Ip);

        DialingProfile d = new DialingProfile(id, dp, isp, cc, 
        (ddd.equals("yes") ? true : false), (ed.equals("yes") ? true : false), cwp, pbxseq,    
        numlist, name, pwd, ipAddr, dnslist, (updated.equals(DialingProfile.UPDATED) ? true : false));
        attr.addDialingProfile(d);
		return d;
	}


    /**
     * Format the Document object into another <code>Document</code>.
     *
     * @param doc the document to format.
     * @param tag the XML tag used to search for subsequent XML documents.
     */
    public Document format(final Document doc, final String tag) {
        return AttributeHelper.formatResults(doc, tag);
    }

    /**
     * Convert the Document object into a <code>org.w3c.dom.Document</code>
     * object.
     */
    public Document toDocument() throws Parser.ParserException {
        return new Parser().parse(toXML());
    }

    /**
     * Convert the Document object into an XML string.
     */
    public String toXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<request>");
        // The entity type comes from the attribute type, so an "idp" attribute writes im_isp.
        append(sb,"entity",attr.getEntityType());
        append(sb,"id",attr.getID());

        Iterator iter = attr.getDialingProfiles();
        while(iter.hasNext()) {
            sb.append("<group>");
            DialingProfile dp = (DialingProfile)iter.next();

            String name = dp.getName();
            // The profile name is written under the type-named tag, mirroring how
            // addDialingProfile reads it.
            append(sb,attr.getType(),name);

            String isp = dp.getISP();
            append(sb,"isp",isp);

            String cc = dp.getModemCountryCode();
            append(sb,"countrycode",cc);

            String ddd = dp.getDialtoneDetectionDisabledAsString();
            append(sb,"disabledialtonedetection",ddd);

            String ed = dp.getExternalDialAsString();
            append(sb,"externaldial",ed);

            String cwp = dp.getCallWaitingPrefix();
            append(sb,"cwprefix",cwp);

            String pbxseq = dp.getPbxPrefixSequence();
            append(sb,"pbxprefixsequence",pbxseq);

            // Requires ArrayList collections for both numbers and DNS servers, as in
            // verifySettings.
            ArrayList nums = (ArrayList)dp.getNumbers();
            PhoneNumber phonenum = (nums.size() < 1) ? null : (PhoneNumber)nums.get(0);
            String ds1 = null;
            String num1 = null;
            if(phonenum != null) {
                ds1 = phonenum.getDialingSequence();
                num1 = phonenum.getNumber();
            }
            append(sb,"dialingsequence1",ds1);
            append(sb,"number1",num1);

            phonenum = (nums.size() < 2) ? null : (PhoneNumber)nums.get(1);
            String ds2 = null;
            String num2 = null;
            if(phonenum != null) {
                ds2 = phonenum.getDialingSequence();
                num2 = phonenum.getNumber();
            }
            append(sb,"dialingsequence2",ds2);
            append(sb,"number2",num2);

            String ln = dp.getLoginName();
            append(sb,"loginname",ln);

            // The password is encoded on output, matching the decoding in process.
            String lp = codec.encode(dp.getLoginPassword());
            append(sb,"password",lp);

            String ipa = (dp.getIPAddress() != null) ? dp.getIPAddress().toString() : null;
            append(sb,"ipaddr",ipa);

            ArrayList dnss = (ArrayList)dp.getDNS();
            IPAddress dns1 = (dnss.size() < 1) ? null : (IPAddress)dnss.get(0);
            if(dns1 != null)
                append(sb,"dns1",dns1.toString());
            else 
                append(sb,"dns1","");
            IPAddress dns2 = (dnss.size() < 2) ? null : (IPAddress)dnss.get(1);
            if(dns2 != null)
                append(sb,"dns2",dns2.toString());
            else 
                append(sb,"dns2","");

            String updated = dp.getUpdatedAsString();
            append(sb,"updated",updated);
            sb.append("</group>");
        }
        sb.append("</request>");

        return sb.toString();
    }


    private void append(final StringBuffer sb, final String tag, final String value) {
        // Here a null value writes an empty element, unlike DeviceAttributeFormatStrategy, which
        // writes the text "null".
        sb.append("<" + tag + ">" + ((value == null) ? "" : escape(value)) + "</" + tag + ">");
    }

    // Escape markup characters so values cannot alter the XML structure.
    private static String escape(final String s) {
        // The ampersand is replaced first so entities added later are not escaped twice.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Search the entire XML document for a tag value of interest.
     *
     * @param d the parsed document to search.
     * @param tag the tag to search for.
     * @return a value or <code>null</code>.
     */
    public String getText(final Document d, final String tag) {
        return AttributeHelper.getText(d, tag);
    }

    /**
     * Search the XML entity (a portion of the entire XML document) for a
     * tag value of interest.
     *
     * @param elem the element to search.
     * @param tag the tag to search for.
     * @return a value or <code>null</code>.
     */
    public String getText(final Element elem, final String tag) {
        return AttributeHelper.getText(elem, tag);
    }

    /**
     * Search a list of nodes for the value of interest.
     *
     * @param list the nodes to search.
     * @param tag the tag to search for.
     * @return a value that is a child of the specified tag passed in or <code>null</code>.
     */
    public String getText(final NodeList list, final String tag) {
        // Delegates to findText, which looks for the tag among the given nodes rather than
        // searching the whole document.
        return AttributeHelper.findText(list, tag);
    }


} /* End DialingProfileFormatStrategy */
