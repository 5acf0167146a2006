package net.syralia.ispmgr;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A phone number, which contains a dialingSequence and a number. Note that the
 * number may contain format strings.
 *
 */
public class PhoneNumber {
    private String dialingSequence, number;

    public PhoneNumber(String dialingSequence, String number) {
        this.dialingSequence = dialingSequence;
        this.number = number;
    }

    /**
     * Get the dialing sequence for this phone number as a
     * comma-separated String, or null if none is set.
     */
    public String getDialingSequence() {
        return dialingSequence;
    }

    /**
     * Get the dialing sequence as a list of decoded Byte values.
     * If no dialing sequence exists then return an empty list.
     */
    public List getDialingSequenceList() {
        // Returns a new list on every call. Each comma-separated token goes through Byte.decode,
        // so "0x1B" and "#1B" are hex, a leading 0 means octal, and anything beyond -128..127
        // throws NumberFormatException.
        List seq = new ArrayList();
        if (dialingSequence != null) {
            // Empty tokens are skipped by StringTokenizer, so "1,,2" gives two values.
            StringTokenizer st = new StringTokenizer(dialingSequence, ",");
            while (st.hasMoreTokens()) {
                seq.add(Byte.decode(st.nextToken()));
            }
        }
        return seq;
    }

    public String getNumber() {
        return number;
    }

}
