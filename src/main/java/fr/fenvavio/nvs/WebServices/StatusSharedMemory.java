package fr.fenvavio.nvs.WebServices;

/**
 * Client status returned by WSServer.getClientStatus. The program reads none of its fields.
 */
public class StatusSharedMemory implements java.io.Serializable {
}
