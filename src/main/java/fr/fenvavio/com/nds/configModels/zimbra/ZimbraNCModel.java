package fr.fenvavio.com.nds.configModels.zimbra;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.HashMap;

/**
 * Settings of the calendar widget, stored as XML (XStream) with the widget assignment.
 */
@XStreamAlias("zimbra")
public class ZimbraNCModel {

	public enum ZimbraStyle { LIGHT, DARK }

	public enum ZimbraViewScope { DAY, WEEK, MONTH }

	public enum ZimbraViewMode { LIST, AGENDA }

	private ZimbraStyle style;
	private ZimbraViewScope scope;
	private ZimbraViewMode mode;
	private int numberOfDayBefore;
	private int numberOfDayAfter;
	/** Tags keyed by their text; a new tag is put under a generated key until it is saved. */
	private final HashMap<String, ZimbraTagNCModel> tags = new HashMap<>();

	public ZimbraStyle getStyle() {
		return style;
	}

	public void setStyle(final ZimbraStyle style) {
		this.style = style;
	}

	public ZimbraViewScope getScope() {
		return scope;
	}

	public void setScope(final ZimbraViewScope scope) {
		this.scope = scope;
	}

	public ZimbraViewMode getMode() {
		return mode;
	}

	public void setMode(final ZimbraViewMode mode) {
		this.mode = mode;
	}

	public int getNumberOfDayBefore() {
		return numberOfDayBefore;
	}

	public void setNumberOfDayBefore(final int numberOfDayBefore) {
		this.numberOfDayBefore = numberOfDayBefore;
	}

	public int getNumberOfDayAfter() {
		return numberOfDayAfter;
	}

	public void setNumberOfDayAfter(final int numberOfDayAfter) {
		this.numberOfDayAfter = numberOfDayAfter;
	}

	public HashMap<String, ZimbraTagNCModel> getTags() {
		return tags;
	}
}
