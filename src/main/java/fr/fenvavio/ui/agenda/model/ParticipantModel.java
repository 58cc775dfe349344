package fr.fenvavio.ui.agenda.model;

/**
 * A participant of an appointment: the name and the address read from its "at" element.
 */
public class ParticipantModel {

	private String name;

	private String eMail;

	public ParticipantModel(String name, String eMail) {
		this.name = name;
		this.eMail = eMail;
	}
}
