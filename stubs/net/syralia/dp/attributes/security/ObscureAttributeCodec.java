/* Stand-in for the device-management server's codec of stored passwords: Base64, reversible. */
package net.syralia.dp.attributes.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ObscureAttributeCodec {
    public String encode(String value) {
        return value == null ? null : Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public String decode(String value) {
        return value == null ? null : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
