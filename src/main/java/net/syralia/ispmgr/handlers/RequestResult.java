package net.syralia.ispmgr.handlers;

import net.syralia.appproto.Result;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;

/**
 * A simple result wrapper, meant to return something that's been parsed already.
 */
public class RequestResult implements Result
{
    /** the results. */
    private Document results;

    /**
     * Creates a <code>RequestResult</code>.
     */
    public RequestResult() {
        // The default result is a document whose only content is an empty <result> root.
        this(new DocumentImpl());
        results.appendChild(results.createElement("result"));
    }

    /**
     * Creates a <code>RequestResult</code> with a specific <code>Document</code> containing the results.
     *
     * @param d the <code>Document</code> for this <code>RequestResult</code>.
     */
    public RequestResult(Document d) {
        // The document is stored as given.
        results = d;
    }

    /*
     * Result interface
     */

    /**
     * Gets the <code>Document</code> for this <code>RequestResult</code>.
     *
     * @return the <code>Document</code> for this <code>RequestResult</code>.
     */
    public Document getDocument() {
        return results;
    }
}
