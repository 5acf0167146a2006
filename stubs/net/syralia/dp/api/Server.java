/* Stand-in for the device-management server: a server known by id. */
package net.syralia.dp.api;

public interface Server {
}
