/*
 * Keeps events grouped by an integer group id, each group held as its own set, and offers lookup,
 * merging, replacement, time-window purging and per-status counts over them. Removal and clearing
 * empty the group sets themselves before dropping them from the map, so any other reference to
 * those sets sees them emptied. The counting methods expect the group to exist and the fields to
 * be of the expected model types.
 */
package fr.fenvavio.ui.eventboard.model.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;

public class EventBoardDataModelMap {
	
	private Map<Integer, Set<EventModel>> eventModelSetMap;
	
	public EventBoardDataModelMap() {
		
		this.eventModelSetMap = new HashMap<Integer, Set<EventModel>>();
		
	}

	public Set<EventModel> getEventModelGroupSubSet(Integer eventGroupId) {
		
		// Returns the stored set itself, or null when the group is absent.
		return this.eventModelSetMap.get(eventGroupId);
		
	}
	
	public Set<EventModel> getEventModelMixedSubSet() {
		
		// A TreeSet orders by EventModel's natural ordering, and events that compare equal across
		// groups collapse to one.
		Set<EventModel> eventModelMixedSubSet = new TreeSet<EventModel>();
		
		for (Integer eventGroupId: this.eventModelSetMap.keySet()) {
			eventModelMixedSubSet.addAll(this.eventModelSetMap.get(eventGroupId));
		}
		
		return eventModelMixedSubSet;
		
	}
	
	public void putEventModelSet(Integer eventGroupId, Set<EventModel> eventModelSet) {
		
		this.eventModelSetMap.put(eventGroupId, eventModelSet);
		
	}
	
	public void putAllEventModelSet(Map<Integer, Set<EventModel>> eventModelSetMap) {
		
		this.eventModelSetMap.putAll(eventModelSetMap);
		
	}
	
	public int removeEventModelSet(Integer eventGroupId) {
		
		// Returns 0 when the group existed and was removed, 1 when it was absent.
		int errorCode;

		if (this.eventModelSetMap.containsKey(eventGroupId)) {
			
			errorCode = 0;
			
			this.eventModelSetMap.get(eventGroupId).clear();
			this.eventModelSetMap.remove(eventGroupId);
			
		}
		else {
			
			errorCode = 1;
			
		}
		
		return errorCode;
		
	}
	
	public void clearMap() {
			
		for (Integer eventGroupId: this.eventModelSetMap.keySet()) {
			this.eventModelSetMap.get(eventGroupId).clear();
		}
		
		this.eventModelSetMap.clear();
		
	}
	
	public void update(Map<Integer, Set<EventModel>> eventModelSetMap){
		
		// The previous sets are emptied before the new ones are added; groups absent from the new
		// map are dropped.
		this.clearMap();
		this.putAllEventModelSet(eventModelSetMap);
		
	}

	/**
	 * Window anchored at the start of the current hour (unit 11 or unknown) or day (12, 13). For
	 * example, unit 12 with inf 1 and sup 2 spans from midnight yesterday to midnight two days
	 * ahead. Events whose sort timestamp falls outside it, bounds counted as inside, or whose purge limit is
	 * exceeded are removed. Events whose sort field is not a TimestampEventFieldModel are kept.
	 */
	public void purgeOutDatedData(int timeWindowUnit, int timeWindowInf, int timeWindowSup, String fieldForSorting, int purgeAfter, String purgeTimeLimitFieldReference) {
		
		DateTime currentDateTime = new DateTime(System.currentTimeMillis());
			
		DateTime minDateTime = null;
		DateTime maxDateTime = null;
		
		// 11 = hour, 12 = day, 13 = week
		switch(timeWindowUnit) {
		
			case 11:
				
				// E.g. at 14:37 with inf 2 and sup 1, the window runs from 12:00 to 15:00.
				minDateTime = new DateTime(currentDateTime.getYear(), currentDateTime.getMonthOfYear(), currentDateTime.getDayOfMonth(), currentDateTime.getHourOfDay(), 0).minusHours(timeWindowInf);
				maxDateTime = new DateTime(currentDateTime.getYear(), currentDateTime.getMonthOfYear(), currentDateTime.getDayOfMonth(), currentDateTime.getHourOfDay(), 0).plusHours(timeWindowSup);
				
				break;
				
			case 12:
				
				minDateTime = new DateTime(currentDateTime.getYear(), currentDateTime.getMonthOfYear(), currentDateTime.getDayOfMonth(), 0, 0).minusDays(timeWindowInf);
				maxDateTime = new DateTime(currentDateTime.getYear(), currentDateTime.getMonthOfYear(), currentDateTime.getDayOfMonth(), 0, 0).plusDays(timeWindowSup);
				
				break;
				
			case 13:
				
				// Weeks are counted from today's midnight, not from the start of the week.
				minDateTime = new DateTime(currentDateTime.getYear(), currentDateTime.getMonthOfYear(), currentDateTime.getDayOfMonth(), 0, 0).minusWeeks(timeWindowInf);
				maxDateTime = new DateTime(currentDateTime.getYear(), currentDateTime.getMonthOfYear(), currentDateTime.getDayOfMonth(), 0, 0).plusWeeks(timeWindowSup);
				
				break;
				
			default:
				
				minDateTime = new DateTime(currentDateTime.getYear(), currentDateTime.getMonthOfYear(), currentDateTime.getDayOfMonth(), currentDateTime.getHourOfDay(), 0).minusHours(timeWindowInf);
				maxDateTime = new DateTime(currentDateTime.getYear(), currentDateTime.getMonthOfYear(), currentDateTime.getDayOfMonth(), currentDateTime.getHourOfDay(), 0).plusHours(timeWindowSup);
				
				break;
		}
				
		for (Integer eventGroupId: this.eventModelSetMap.keySet()) {
			
			// Removals are deferred until the scan ends, since removing from the set while
			// iterating it would throw ConcurrentModificationException.
			Set<EventModel> eventModelsToRemove = new TreeSet<EventModel>();
			
			for (EventModel eventModel: this.eventModelSetMap.get(eventGroupId)) {
								
				if (eventModel.getEventFieldMap().get(fieldForSorting) instanceof TimestampEventFieldModel) {
					
					long timestamp = ((TimestampEventFieldModel)eventModel.getEventFieldMap().get(fieldForSorting)).getValue();
					long timestampMin = minDateTime.getMillis();
					long timestampMax = maxDateTime.getMillis();
					
					boolean purgeTimeLimitExceeded = this.isPurgeTimeLimitExceeded(eventModel, purgeTimeLimitFieldReference, purgeAfter, currentDateTime.getMillis());
										
					if (!(timestamp >= timestampMin && timestamp <= timestampMax) || purgeTimeLimitExceeded) {						
						eventModelsToRemove.add(eventModel);
					}
					
				}
			}
			
			this.eventModelSetMap.get(eventGroupId).removeAll(eventModelsToRemove);
		}
	}

	/**
	 * True when at least purgeAfter minutes have passed since the timestamp in the referenced
	 * field; a negative purgeAfter or a zero timestamp disables the check. E.g. purgeAfter 30 is
	 * 1,800,000 ms, so an event stamped 31 minutes ago is past the limit. The referenced field
	 * must be a TimestampEventFieldModel, else the cast throws.
	 */
	public boolean isPurgeTimeLimitExceeded(EventModel eventModel, String purgeTimeLimitFieldReference, int purgeAfter, long currentTimestamp) {
		
		long timestamp = ((TimestampEventFieldModel)eventModel.getEventFieldMap().get(purgeTimeLimitFieldReference)).getValue();
		
		if (purgeAfter >= 0 && timestamp != 0L) {
			// Multiplying by 60000L makes the product a long, so large minute counts do not
			// overflow int.
			return (currentTimestamp - timestamp) >= (purgeAfter * 60000L);
		}
		else {
			return false;
		}
		
	}
	
	public int getTotalEventModelNumberInGroup(int eventGroupId) {
		
		// The group must exist; an absent id yields null and the size call throws
		// NullPointerException.
		return this.getEventModelGroupSubSet(eventGroupId).size();
		
	}
		
	public Map<Integer, Integer> getEventModelNumberInGroupInStatusMap(int eventGroupId, String statusFieldId) {	
			
		Map<Integer, Integer> counters = new HashMap<Integer, Integer> (7);
		// Seeds keys -1 to 6 with zero, so every such status appears in the result even when no
		// event has it.
		for (int i=-1; i<7; i++) {
			counters.put(i, 0);
		}
		
		for (EventModel event: this.getEventModelGroupSubSet(eventGroupId)) {			
			Integer status = ((StatusEventFieldModel) ((StatusEventFieldModel)event.getEventFieldMap().get(statusFieldId))).getValue();
			// A status outside -1..6 has no counter, so get returns null and unboxing throws
			// NullPointerException. E.g. two events with status 3 leave 3 mapped to 2 and the
			// other keys at 0.
			counters.put(status, counters.get(status)+1);
		}
		
		return counters;
	}

}
