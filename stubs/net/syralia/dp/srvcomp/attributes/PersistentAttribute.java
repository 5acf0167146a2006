/*
 * Stand-in for the device-management server: an attribute kept in the server's attribute store
 * (ServerInfo's AttributeManager). A subclass names its entity type and id and gives the
 * FormatStrategy that reads the stored entity and writes its values.
 */
package net.syralia.dp.srvcomp.attributes;

import net.syralia.dp.api.srvint.AttributeException;
import net.syralia.dp.api.srvint.AttributeManager;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;

public abstract class PersistentAttribute {
    public abstract FormatStrategy getFormatter();

    public abstract String getID();

    public abstract String getEntityType();

    public abstract String getEntityName();

    public abstract String getApplName();

    /** Reads the stored entity into this attribute, if there is one. */
    public void update() {
        try { retrieve(); }
        catch (AttributeException e) { /* nothing stored yet */ }
    }

    /** Reads the stored entity into this attribute. */
    public void retrieve() throws AttributeException {
        Document doc = store().find(getEntityType(), getID(), null, null);
        if (doc == null) throw new AttributeException("No attributes stored for " + getEntityType() + " '" + getID() + "'");
        getFormatter().process(doc);
    }

    /** Reads into this attribute what all entities of the type hold where name equals value. */
    public void retrieve(String name, String value) throws AttributeException {
        getFormatter().process(get(name, value));
    }

    /** What all entities of the type hold where name equals value. */
    public Document get(String name, String value) throws AttributeException {
        return store().find(getEntityType(), null, name, value);
    }

    /** Writes this attribute's values: single values are set, groups added. */
    public void save() throws AttributeException {
        store().store(getEntityType(), getID(), values(), null);
    }

    /** Replaces the stored groups that hold the tag by this attribute's groups. */
    public void replaceMulti(String id, String tag) throws AttributeException {
        store().store(getEntityType(), id, values(), tag);
    }

    public void removeAttributes(String id) throws AttributeException {
        store().remove(getEntityType(), id);
    }

    private Document values() throws AttributeException {
        try { return getFormatter().toDocument(); }
        catch (Parser.ParserException e) { throw new AttributeException(e.getMessage()); }
    }

    private AttributeManager store() {
        return ServerInfo.getInstance().getAttributeManager();
    }
}
