/*
 * Holds one agenda's display settings and its tasks, and rebuilds the task map from a calendar XML
 * reply. setTasks(String) first clears the updated flag on every stored task, then walks each appt
 * element, creating or refreshing the TaskModel under its combined id, and finally drops the tasks
 * still flagged as not updated. Only setDateTime notifies Observable listeners; the task methods
 * are synchronized on the instance, but getTasks hands out the map itself, so callers iterating it
 * are outside that lock.
 */
package fr.fenvavio.ui.agenda.model;

import fr.fenvavio.common.Xml2Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.joda.time.DateTime;

public class AgendaModel extends Observable {
	
	private String title;
	
	private String agendaId;
	
	private DateTime dateTime;
	
	private int numberOfDaysInPast;
	
	private int numberOfDaysInFuture;
	
	/**
	 * Keyed by the appt id and the inv id joined with a dash, e.g. "42-7".
	 */
	private HashMap<String, TaskModel> tasks = new HashMap<String, TaskModel>();
	
	public AgendaModel(String title, String agendaId, int numberOfDaysInPast, int numberOfDaysInFuture) {
		this.title = title;
		this.agendaId = agendaId;
		this.numberOfDaysInPast = numberOfDaysInPast;
		this.numberOfDaysInFuture = numberOfDaysInFuture;
		// Starts at the current instant.
		this.dateTime = new DateTime();
	}
	
	public String getAgendaId() {
		return agendaId;
	}

	public void setAgendaId(String agendaId) {
		this.agendaId = agendaId;
	}

	public int getNumberOfDaysInPast() {
		return numberOfDaysInPast;
	}

	public void setNumberOfDaysInPast(int numberOfDaysInPast) {
		this.numberOfDaysInPast = numberOfDaysInPast;
	}

	public int getNumberOfDaysInFuture() {
		return numberOfDaysInFuture;
	}

	public void setNumberOfDaysInFuture(int numberOfDaysInFuture) {
		this.numberOfDaysInFuture = numberOfDaysInFuture;
	}

	public DateTime getDateTime() {
		return dateTime;
	}

	public void setDateTime(DateTime dateTime) {
		this.dateTime = dateTime;
		// setChanged must come first, otherwise notifyObservers does nothing.
		this.setChanged();
		this.notifyObservers();
	}

	public synchronized HashMap<String, TaskModel> getTasks() {
		return tasks;
	}

	public synchronized void setTasks(HashMap<String, TaskModel> tasks) {
		// Replaces the map without notifying observers or touching update flags.
		this.tasks = tasks;
	}
	
	public synchronized void setTasks(String calendar) throws JDOMException, IOException {
				
		// Reset so that the pass below can tell which stored tasks still appear in the calendar.
		for (TaskModel tm: tasks.values()) {
			tm.setUpdated(false);
		}
		
		Element rootNode = Xml2Utils.getRootElement(calendar);
		List<?> list = rootNode.getChild("items").getChildren("appt");
		for (Iterator<?> iter1 = list.iterator(); iter1.hasNext(); ) {
			Element appt = (Element) iter1.next();
			
			String id = appt.getAttributeValue("id") + "-" + appt.getChild("inv").getAttributeValue("id");
			
			Element comp = appt.getChild("inv").getChild("comp");
			
			String object = comp.getAttributeValue("name");
			
			// The u attribute is read as epoch milliseconds; a missing or non-numeric value throws
			// NumberFormatException.
			DateTime startTime = new DateTime(Long.parseLong(comp.getChild("s").getAttributeValue("u")));
			DateTime endTime = new DateTime(Long.parseLong(comp.getChild("e").getAttributeValue("u")));
			
			List<ParticipantModel> participantsModels = new ArrayList<ParticipantModel>();
			List<?> listOfParticipants = comp.getChildren("at");
			for (Iterator<?> iter2 = listOfParticipants.iterator(); iter2.hasNext(); ) {
				Element participant = (Element) iter2.next();
				String participantName = participant.getAttributeValue("a");
				String participantEMail = participant.getAttributeValue("url");
				participantsModels.add(new ParticipantModel(participantName, participantEMail));
			}
			
			String eventBody = comp.getChildText("desc");
			// Appts without a description, or whose description lacks a non-empty
			// route_src_mnemonic or route_dst_mnemonic, are skipped, so an already stored task for
			// them is removed at the end.
			if (eventBody != null) {
			
				HashMap<String, String> attributes = TaskEventBodyParser.parseEventBody(eventBody);
				
				String src = attributes.get("route_src_mnemonic");
				String dst = attributes.get("route_dst_mnemonic");
				// parseBoolean gives true only for "true" in any letter case, and false for
				// anything else, including a missing key.
				Boolean validated = Boolean.parseBoolean(attributes.get("validation_status"));
				Boolean switchAuto = Boolean.parseBoolean(attributes.get("switch_auto"));
				
				if (src != null && !src.isEmpty() && dst != null && !dst.isEmpty() && validated != null && switchAuto != null) {
		
					// E.g. src "SRC 1" and dst "MONTREAL" give "SRC 1 - MONTREAL".
					String command = src + " - " + dst;
					
					boolean switched = false;
					// Without a switch_status entry the task counts as not switched.
					if (attributes.containsKey("switch_status")) {
						switched = Boolean.parseBoolean(attributes.get("switch_status"));
					}
					
					if (!tasks.containsKey(id)) {
						
						TaskModel taskModel = new TaskModel(agendaId, id, object, eventBody, command, startTime, endTime, switchAuto, validated, switched, participantsModels);
						tasks.put(id, taskModel);
						
					}
					else {
						// Refreshes the existing object in place, so holders of that TaskModel see
						// the new values.
						tasks.get(id).setTaskObject(object);
						tasks.get(id).setEventBody(eventBody);
						tasks.get(id).setCommand(command);
						tasks.get(id).setStartTime(startTime);
						tasks.get(id).setEndTime(endTime);
						tasks.get(id).setValidated(validated);
						tasks.get(id).setAuto(switchAuto);
						tasks.get(id).setParticipants(participantsModels);
						tasks.get(id).setUpdated(true);
						tasks.get(id).setSwitched(switched);
					}
				}
			}
		}
		
		// Keys are gathered first and removed afterwards, since removing from the map while
		// iterating its key set would throw ConcurrentModificationException.
		List<String> keyToRemove = new ArrayList<String>();
		for (String key: tasks.keySet()) {			
			if (!tasks.get(key).isUpdated()) {		
				keyToRemove.add(key);
			}
		}
		for (String key: keyToRemove) {
			tasks.remove(key);		
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}	
	
}
