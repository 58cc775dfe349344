/*
 * Selects the "last three months" item in the shared graph time combo and converts
 * ModelGraph.getGraphTime from seconds to whole days. If no item's label matches the dictionary
 * text, the selection is left unchanged.
 */
package fr.fenvavio.nas.model;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.ui.elements.combo.CItemString;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/** The graph settings' shared combos, as the view assignment screen shows them. */
class ModelGraphTest {

	@Test
	void theLastThreeMonthsItemGivesAboutNinetyDays() {
		final JComboBox<CItemString> combo = ModelGraph.getComboGraphTime();
		final String label = AppDictionnary.getStringIfExist("LAST_3_MONTH");
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (label.equals(combo.getItemAt(i).getLabel())) {
				combo.setSelectedIndex(i);
			}
		}
		// Integer division by 86400 seconds per day truncates. Three calendar months span 89 to 92
		// days, and the 85 to 100 range tolerates either.
		final int days = ModelGraph.getGraphTime() / 86400;
		assertTrue(days >= 85 && days <= 100, days + " days");
	}
}
