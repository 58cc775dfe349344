package fr.fenvavio.nvs.WebServices;

/**
 * Fault raised by the server when its service is not running.
 */
public class ServerNotRunningException extends org.apache.axis.AxisFault {
}
