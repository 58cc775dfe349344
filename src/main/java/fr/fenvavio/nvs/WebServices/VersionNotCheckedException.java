package fr.fenvavio.nvs.WebServices;

/**
 * Fault raised by the server when checkVersion has not been called on the session.
 */
public class VersionNotCheckedException extends org.apache.axis.AxisFault {
}
