/*
 * Holds one boolean change flag that DeviceModel, DisplayDayModel and DisplayPeriodModel inherit.
 */
package fr.pelsator.model.nas;

public class ChangeModel {	
	private boolean m_bChange;

	public final void setM_bChange(boolean m_bChange) {
		this.m_bChange = m_bChange;
	}

	public final boolean isM_bChange() {
		return m_bChange;
	}
}
