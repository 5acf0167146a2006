/* Stand-in for the device-management server: the request has an element of the tag. */
package net.syralia.dp.srvcomp.attributes;

import net.syralia.dp.api.srvint.Checker;

import org.w3c.dom.Document;

public class TagChecker implements Checker {
    private final String tag;

    public TagChecker(String tag) { this.tag = tag; }

    public boolean check(Document doc) { return doc.getElementsByTagName(tag).getLength() > 0; }

    public String getInfo() { return "no '" + tag + "' tag"; }
}
