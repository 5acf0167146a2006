package net.syralia.ispmgr;

/**
 * The custom attributes of the ISPManager entities, as written by the
 * format strategies, and the attributes that are queried by value.
 */
public interface ISPManagerConstants {

    /** im_device: the update flags written by DeviceAttributeFormatStrategy. */
    public static final String[] singleDeviceAttributes = { "updateidp", "updatedp" };

    /** im_device: the dialing profile group tags written by DialingProfileFormatStrategy. */
    public static final String[] multiDeviceAttributes = {
        "dp", "isp", "countrycode", "disabledialtonedetection", "externaldial",
        "cwprefix", "pbxprefixsequence", "dialingsequence1", "number1",
        "dialingsequence2", "number2", "loginname", "password", "ipaddr",
        "dns1", "dns2", "updated" };

    /** im_device: the attributes searched by value. */
    public static final String[] deviceIndexes = { "updateidp", "isp", "updated" };

    /** im_isp: no single values. */
    public static final String[] singleISPAttributes = {};

    /** im_isp: the ISP option group tags and the initial dialing profile group tags. */
    public static final String[] multiISPAttributes = {
        "op", "type", "info", "restricted", "initial",
        "idp", "isp", "countrycode", "disabledialtonedetection", "externaldial",
        "cwprefix", "pbxprefixsequence", "dialingsequence1", "number1",
        "dialingsequence2", "number2", "loginname", "password", "ipaddr",
        "dns1", "dns2", "updated" };

    /** im_isp: the attributes searched by value. */
    public static final String[] ISPIndexes = { "op" };
}
