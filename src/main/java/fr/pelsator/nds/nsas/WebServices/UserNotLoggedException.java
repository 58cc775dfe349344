package fr.pelsator.nds.nsas.WebServices;

/**
 * Fault raised by the server when the session is not logged in.
 */
public class UserNotLoggedException extends org.apache.axis.AxisFault {
}
