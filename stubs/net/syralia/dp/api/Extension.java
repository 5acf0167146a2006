/* Stand-in for the device-management server: a part a plug-in registers under a name. */
package net.syralia.dp.api;

public interface Extension {
}
