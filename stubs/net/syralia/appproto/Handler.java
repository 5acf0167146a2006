/* Stand-in for the device-management server's remote protocol: a named request handler. */
package net.syralia.appproto;

public interface Handler {
    String getName();

    Result execute(ParameterSource ps) throws BadParameterException;
}
