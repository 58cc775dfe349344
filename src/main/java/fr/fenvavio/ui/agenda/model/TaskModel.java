/*
 * Holds one agenda task (its agenda and task ids, subject, body, command, start and end times,
 * flags and participants) and lets observers react to edits through java.util.Observable.
 * Notifying setters call setChanged and then notifyObservers with no argument, so observers
 * receive a null argument and must re-read the fields they need. The compact time strings, the
 * duration in seconds and the French status label are computed on each call from the current
 * fields.
 */
package fr.fenvavio.ui.agenda.model;

import java.util.List;
import java.util.Observable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Observable task. The setters for object, command, times, auto, validated and participants notify
 * observers. The ids, eventBody, displayed, updated and switched change silently.
 */
public class TaskModel extends Observable {
	
	private String agendaId;
	
	private String taskId;
	
	private String taskObject;
	
	private String eventBody;
	
	private String command;
	
	private DateTime startTime;
	
	private DateTime endTime;
	
	private boolean auto;
	
	private boolean validated;
	
	/**
	 * Kept by reference. Adding to or removing from the returned list changes this task without
	 * notifying observers, because only setParticipants notifies.
	 */
	private List<ParticipantModel> participants;
	
	private boolean displayed = false;
	
	/**
	 * Starts true so that a task created during AgendaModel.setTasks is kept by its sweep.
	 */
	private boolean updated = true;
	
	private boolean switched = false;

	public TaskModel(String agendaId, String taskId, String taskObject, String eventBody, String command, DateTime startTime, 
			DateTime endTime, boolean auto, boolean validated, boolean switched, List<ParticipantModel> participants) {
		super();
		// Fields are assigned directly instead of through the notifying setters, so construction
		// leaves the Observable changed flag false.
		this.agendaId = agendaId;
		this.taskId = taskId;
		this.taskObject = taskObject;
		this.eventBody = eventBody;
		this.command = command;
		this.startTime = startTime;
		this.endTime = endTime;
		this.auto = auto;
		this.validated = validated;
		this.participants = participants;
		// This goes through the plain setter, which never notifies.
		this.setSwitched(switched);
	}

	public String getAgendaId() {
		return agendaId;
	}

	public void setAgendaId(String agendaId) {
		this.agendaId = agendaId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskObject() {
		return taskObject;
	}

	public void setTaskObject(String taskObject) {
		this.taskObject = taskObject;
		// Without setChanged, Observable.notifyObservers returns without calling any observer.
		this.setChanged();
		this.notifyObservers();
	}
	
	public String getEventBody() {
		return eventBody;
	}

	public void setEventBody(String eventBody) {
		this.eventBody = eventBody;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
		this.setChanged();
		this.notifyObservers();
	}

	public DateTime getStartTime() {
		return startTime;
	}
	
	/**
	 * Compact form, four-digit year down to seconds with a literal T, in the DateTime's own zone.
	 */
	public String getStartTimeFormatted() {
		// A null startTime throws NullPointerException here. A time of 9:05:07 ends in T090507,
		// with the hour, minute and second each zero-padded to two digits.
		return startTime.toString(DateTimeFormat.forPattern("yyyyMMdd'T'HHmmss"));
	}

	public void setStartTime(DateTime startTime) {
		this.startTime = startTime;
		this.setChanged();
		this.notifyObservers();
	}

	public DateTime getEndTime() {		
		return endTime;
	}
	
	public String getEndTimeFormatted() {
		// This uses the same pattern and zone rule as the start form, and a null endTime throws.
		return endTime.toString(DateTimeFormat.forPattern("yyyyMMdd'T'HHmmss"));
	}

	public void setEndTime(DateTime endTime) {		
		this.endTime = endTime;
		this.setChanged();
		this.notifyObservers();
	}

	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
		this.setChanged();
		this.notifyObservers();
	}

	public boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
		this.setChanged();
		this.notifyObservers();
	}

	public List<ParticipantModel> getParticipants() {
		return participants;
	}

	public void setParticipants(List<ParticipantModel> participants) {
		this.participants = participants;
		this.setChanged();
		this.notifyObservers();
	}
	
	/**
	 * If either time is null, this throws NullPointerException. The int cast wraps for spans
	 * longer than about 68 years, the largest number of seconds an int holds.
	 */
	public int getDurationInSeconds() {
		// Truncates toward zero, so 90,500 ms gives 90. An end before the start gives a negative
		// value.
		return (int)((this.getEndTime().getMillis() - this.getStartTime().getMillis()) / 1000);
	}

	public boolean isDisplayed() {
		return displayed;
	}

	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public boolean isSwitched() {
		return switched;
	}

	public void setSwitched(boolean switched) {
		this.switched = switched;
	}
	
	/**
	 * switched overrides everything. auto only shows when the task is validated and not switched.
	 */
	public String getStatus() {
		// Each branch returns its own label. For example, validated true with auto false and
		// switched false yields "Validé, commutation en mode manuel".
		String status = "";
		if (switched) {
			status += "Commuté";
			return status;
		}
		else {
			if (validated) {
				status += "Validé, commutation en mode ";
				if (auto) {
					status += "auto";
				}
				else {
					status += "manuel";
				}
				return status;
			}
			else {
				status += "Non validé";
				return status;
			}
		}
	}
	

}
