package fr.fenvavio.nvs.WebServices;

/**
 * Fault raised when the requested file does not exist on the server.
 */
public class FileNotExistException extends org.apache.axis.AxisFault {
}
