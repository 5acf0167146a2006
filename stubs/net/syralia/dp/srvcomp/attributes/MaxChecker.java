/* Stand-in for the device-management server: the request has at most max elements of the tag. */
package net.syralia.dp.srvcomp.attributes;

import net.syralia.dp.api.srvint.Checker;

import org.w3c.dom.Document;

public class MaxChecker implements Checker {
    private final String tag;
    private final int max;

    public MaxChecker(String tag, int max) { this.tag = tag; this.max = max; }

    public boolean check(Document doc) { return doc.getElementsByTagName(tag).getLength() <= max; }

    public String getInfo() { return "more than " + max + " '" + tag + "' tags"; }
}
