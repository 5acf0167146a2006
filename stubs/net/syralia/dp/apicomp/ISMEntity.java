/* Stand-in for the device-management server: an entity type of the attribute store. */
package net.syralia.dp.apicomp;

public class ISMEntity {
    private final String type, name, appl;

    public ISMEntity(String type, String name, String appl) {
        this.type = type;
        this.name = name;
        this.appl = appl;
    }

    public String getType() { return type; }
}
