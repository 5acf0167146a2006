/* Stand-in for the device-management server's IP address type: a dotted IPv4 address. */
package net.syralia.util.net;

public class IPAddress {
    private final String address;

    public IPAddress(String address) {
        String[] parts = address == null ? new String[0] : address.trim().split("\\.", -1);
        if (parts.length != 4) throw new IllegalArgumentException("Not an IPv4 address: " + address);
        for (String p : parts) {
            if (!p.matches("\\d{1,3}") || Integer.parseInt(p) > 255)
                throw new IllegalArgumentException("Not an IPv4 address: " + address);
        }
        this.address = address.trim();
    }

    public String toString() { return address; }
}
