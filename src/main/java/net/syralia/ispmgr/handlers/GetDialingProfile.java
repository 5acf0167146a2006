/*
 * Answers a dialing-profile read request. Once the request document passes the validator, the id
 * in it names a DialingProfileAttribute, which is updated and then rendered by toXML into a result
 * document with one group per profile. The constructor's type string both chooses the handler name
 * and is passed to every attribute this handler builds. A failure to parse that XML becomes a
 * Failed result document rather than an exception.
 */
package net.syralia.ispmgr.handlers;

import java.util.ArrayList;
import java.util.Iterator;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.ispmgr.DialingProfile;
import net.syralia.ispmgr.DialingProfileAttribute;
import net.syralia.ispmgr.ISPManagerConstants;
import net.syralia.ispmgr.PhoneNumber;
import net.syralia.util.net.IPAddress;
import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;

/**
 * Retrieve a dialing profile.
 */
public class GetDialingProfile extends ISPModuleHandler
    implements ISPManagerConstants
{
    private String type;

    /**
     * Create the GetDialingProfile handler.
     */
    public GetDialingProfile(String type) {
        // Only the exact, case-sensitive value "idp" selects the initial-profile handler name; any
        // other value, null included, gives get_dialing_profile.
        super("idp".equals(type) ? "get_initial_dialing_profile" :
                                   "get_dialing_profile");
        this.type = type;
        addChecker(new ValueChecker("entity"));
        addChecker(new ValueChecker("id"));
    }

    /**
     * Execute the GetDialingProfile request.
     */
    public Result execute(ParameterSource ps) throws BadParameterException {
        Document doc = ps.getDocument();
        // Throws BadParameterException before any attribute is built if a checker fails; the base
        // constructor has already registered id and entity checkers.
        validate(doc);
        String id = this.getID(doc);

        StringBuffer sb = new StringBuffer();
        Document result = null;
        try {
            DialingProfileAttribute attr = new DialingProfileAttribute(id, type);
            attr.update();
            // Make our XML into a DOM
            result = new Parser().parse(toXML(attr));
        }
        catch(Parser.ParserException e) {
            // Only Parser.ParserException is caught here. The failure becomes a result carrying
            // the exception message and status Failed, and parseResult throws
            // BadParameterException if even that text will not parse.
            appendExceptionInfo(id,sb,e);
            result = parseResult(sb.toString());
        }
        return new RequestResult(result);
    }

    private String toXML(DialingProfileAttribute attr) {
        StringBuffer sb = new StringBuffer();
        sb.append( "<?xml version=\"1.0\" encoding=\"utf-8\"?>" );
        sb.append( "<result>" );
        append(sb, "id", attr.getID());

        Iterator iter = attr.getDialingProfiles();
        while (iter.hasNext()) {
            sb.append("<group>");
            DialingProfile dp = (DialingProfile)iter.next();
            String name = dp.getName();
            // The element holding the profile name is named by attr.getType(), so its tag follows
            // the attribute rather than being fixed.
            append(sb, attr.getType(), name);
            String isp = dp.getISP();
            append(sb,"isp", isp);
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
            // getNumbers must return an ArrayList, or this cast throws ClassCastException. Only
            // the first two numbers are written. For a profile with one number, dialingsequence2
            // and number2 go through append as null, which String.valueOf writes as the text null.
            ArrayList nums = (ArrayList)dp.getNumbers();
            PhoneNumber phonenum = (nums.size() < 1) ? null : (PhoneNumber)nums.get(0);
            String ds1 = null;
            String num1 = null;
            if (phonenum != null) {
                ds1 = phonenum.getDialingSequence();
                num1 = phonenum.getNumber();
            }
            append(sb,"dialingsequence1",ds1);
            append(sb,"number1",num1);
            phonenum = (nums.size() < 2) ? null : (PhoneNumber)nums.get(1);
            String ds2 = null;
            String num2 = null;
            if (phonenum != null) {
                ds2 = phonenum.getDialingSequence();
                num2 = phonenum.getNumber();
            }
            append(sb,"dialingsequence2",ds2);
            append(sb,"number2",num2);
            String ln = dp.getLoginName();
            append(sb,"loginname",ln);
            append(sb,"password",dp.getLoginPassword());
            String ipa = dp.getIPAddress() == null ? null : dp.getIPAddress().toString();
            append(sb,"ipaddr",ipa);
            // Missing DNS entries, unlike missing numbers, are written as empty elements: with a
            // single server, dns2 comes out with no text.
            ArrayList dnss = (ArrayList)dp.getDNS();
            IPAddress dns1 = (dnss.size() < 1) ? null : (IPAddress)dnss.get(0);
            if (dns1 != null) append(sb,"dns1",dns1.toString());
            else append(sb,"dns1","");
            IPAddress dns2 = (dnss.size() < 2) ? null : (IPAddress)dnss.get(1);
            if (dns2 != null) append(sb,"dns2",dns2.toString());
            else append(sb,"dns2","");
            String updated = dp.getUpdatedAsString();
            append(sb,"updated",updated);
            sb.append("</group>");
        }
        sb.append( "</result>" );
        return sb.toString();
    }
}
