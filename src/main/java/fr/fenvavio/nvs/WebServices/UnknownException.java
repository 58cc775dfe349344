package fr.fenvavio.nvs.WebServices;

/**
 * Fault raised by the push calls for an error the server does not classify.
 */
public class UnknownException extends org.apache.axis.AxisFault {
}
