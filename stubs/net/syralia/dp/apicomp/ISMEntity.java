/* Stand-in for the device-management server: an entity type of the attribute store. */
package net.syralia.dp.apicomp;

public class ISMEntity {
    private final String type;

    /** The store keys an entity type by its type alone; name and application are not kept. */
    public ISMEntity(String type, String name, String appl) {
        this.type = type;
    }

    public String getType() { return type; }
}
