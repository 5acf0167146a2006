/*
 * Stand-in for the device-management server's attribute store, in memory. Each entity type has
 * its defined single attributes, multi attributes (the fields of groups) and indexes (what can be
 * searched by value). An entity is keyed by type and id and holds single values and groups.
 */
package net.syralia.dp.api.srvint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.syralia.dp.apicomp.ISMEntity;
import net.syralia.util.xml.Formatter;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AttributeManager {
    private static final int SINGLE = 0, MULTI = 1, INDEX = 2;

    private static class Entity {
        final Map<String, String> singles = new LinkedHashMap<>();
        final List<Map<String, String>> groups = new ArrayList<>();
    }

    private final Map<String, List<String>[]> definitions = new HashMap<>();
    private final Map<String, Map<String, Entity>> entities = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized void defineAttributes(ISMEntity entity, String[] single, String[] multi, String[] indexes)
            throws AttributeException {
        if (definitions.containsKey(entity.getType()))
            throw new AttributeException("Attributes of " + entity.getType() + " are already defined");
        definitions.put(entity.getType(), new List[] { Arrays.asList(single), Arrays.asList(multi), Arrays.asList(indexes) });
        entities.put(entity.getType(), new LinkedHashMap<>());
    }

    /** The values of one attribute of an entity, as a result document. */
    public synchronized String getAttributesAsXMLString(ISMEntity entity, String attribute, String id)
            throws AttributeException {
        List<String>[] def = definition(entity.getType());
        if (!def[SINGLE].contains(attribute) && !def[MULTI].contains(attribute))
            throw new AttributeException("Attribute '" + attribute + "' of " + entity.getType() + " is not defined");
        Document doc = new DocumentImpl();
        Element result = (Element) doc.appendChild(doc.createElement("result"));
        Entity e = entities.get(entity.getType()).get(id);
        if (e != null) {
            List<Map<String, String>> rows = new ArrayList<>(e.groups);
            rows.add(e.singles);
            for (Map<String, String> row : rows)
                if (row.containsKey(attribute)) add(result, attribute, row.get(attribute));
        }
        try { return new Formatter().format(doc); }
        catch (Formatter.FormatterException x) { throw new AttributeException(x.getMessage()); }
    }

    /**
     * The stored entities of the type as <result><entity><id/>singles<group/>...</entity></result>:
     * the one of that id (null when it is not stored), or all; with a name, only those whose single
     * value of that name equals the value, or else only their groups whose field does.
     */
    public synchronized Document find(String type, String id, String name, String value) throws AttributeException {
        List<String>[] def = definition(type);
        if (name != null && !def[INDEX].contains(name))
            throw new AttributeException("'" + name + "' is not an index of " + type);
        if (id != null && !entities.get(type).containsKey(id)) return null;
        Document doc = new DocumentImpl();
        Element result = (Element) doc.appendChild(doc.createElement("result"));
        for (Map.Entry<String, Entity> stored : entities.get(type).entrySet()) {
            if (id != null && !id.equals(stored.getKey())) continue;
            Entity e = stored.getValue();
            boolean whole = name == null || matches(e.singles, name, value);
            List<Map<String, String>> groups = new ArrayList<>();
            for (Map<String, String> g : e.groups)
                if (whole || matches(g, name, value)) groups.add(g);
            if (!whole && groups.isEmpty()) continue;
            Element entity = add(result, "entity", null);
            add(entity, "id", stored.getKey());
            for (Map.Entry<String, String> v : e.singles.entrySet()) add(entity, v.getKey(), v.getValue());
            for (Map<String, String> g : groups) {
                Element group = add(entity, "group", null);
                for (Map.Entry<String, String> v : g.entrySet()) add(group, v.getKey(), v.getValue());
            }
        }
        return doc;
    }

    /**
     * Writes a request document's values into the entity: single values are set and groups added,
     * after the stored groups that hold replaceTag, if given, are removed.
     */
    public synchronized void store(String type, String id, Document values, String replaceTag) throws AttributeException {
        List<String>[] def = definition(type);
        Map<String, String> singles = new LinkedHashMap<>();
        List<Map<String, String>> groups = new ArrayList<>();
        for (Element child : children(values.getDocumentElement())) {
            String tag = child.getTagName();
            if (tag.equals("entity") || tag.equals("id")) continue;
            if (tag.equals("group")) {
                Map<String, String> group = new LinkedHashMap<>();
                for (Element field : children(child)) group.put(defined(def[MULTI], type, field.getTagName()), field.getTextContent());
                groups.add(group);
            }
            else singles.put(defined(def[SINGLE], type, tag), child.getTextContent());
        }
        Entity e = entities.get(type).computeIfAbsent(id, k -> new Entity());
        if (replaceTag != null) e.groups.removeIf(g -> g.containsKey(replaceTag));
        e.groups.addAll(groups);
        e.singles.putAll(singles);
    }

    public synchronized void remove(String type, String id) throws AttributeException {
        definition(type);
        entities.get(type).remove(id);
    }

    private List<String>[] definition(String type) throws AttributeException {
        List<String>[] def = definitions.get(type);
        if (def == null) throw new AttributeException("No attributes are defined for " + type);
        return def;
    }

    private static String defined(List<String> names, String type, String name) throws AttributeException {
        if (!names.contains(name)) throw new AttributeException("Attribute '" + name + "' of " + type + " is not defined");
        return name;
    }

    private static boolean matches(Map<String, String> values, String name, String value) {
        return value != null && value.equalsIgnoreCase(values.get(name));
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) list.add((Element) nodes.item(i));
        return list;
    }

    private static Element add(Element parent, String tag, String text) {
        Element e = (Element) parent.appendChild(parent.getOwnerDocument().createElement(tag));
        if (text != null) e.setTextContent(text);
        return e;
    }
}
