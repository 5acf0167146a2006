/* Stand-in for the device-management server: runs a request's checkers in order. */
package net.syralia.dp.srvcomp.attributes;

import java.util.ArrayList;
import java.util.List;

import net.syralia.dp.api.srvint.Checker;

import org.w3c.dom.Document;

public class Validator {
    private final List<Checker> checkers = new ArrayList<>();
    private Checker bad;

    public void add(Checker c) { checkers.add(c); }

    public boolean isValid(Document doc) {
        bad = null;
        for (Checker c : checkers) {
            if (!c.check(doc)) { bad = c; return false; }
        }
        return true;
    }

    /** Names the first check that failed. */
    public String getBadCheckerInfo() { return bad == null ? "" : bad.getInfo(); }
}
