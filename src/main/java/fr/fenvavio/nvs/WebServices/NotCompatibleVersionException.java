package fr.fenvavio.nvs.WebServices;

/**
 * Fault raised by checkVersion when the client version does not match the server.
 */
public class NotCompatibleVersionException extends org.apache.axis.AxisFault {
}
