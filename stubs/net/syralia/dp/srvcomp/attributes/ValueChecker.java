/* Stand-in for the device-management server: the request has an element of the tag with text. */
package net.syralia.dp.srvcomp.attributes;

import net.syralia.dp.api.srvint.Checker;

import org.w3c.dom.Document;

public class ValueChecker implements Checker {
    private final String tag;

    public ValueChecker(String tag) { this.tag = tag; }

    public boolean check(Document doc) { return AttributeHelper.getText(doc, tag) != null; }

    public String getInfo() { return "no value for '" + tag + "'"; }
}
