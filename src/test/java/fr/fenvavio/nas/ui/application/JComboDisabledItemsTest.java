/*
 * Checks that a disabled index of a JComboDisabledItems refuses selection, and that re-enabling
 * the index allows it again.
 */
package fr.fenvavio.nas.ui.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A wall cell combo: a display already used elsewhere is disabled by index.
 */
class JComboDisabledItemsTest {

	@Test
	void disabledIndexCannotBeSelected() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			final JComboDisabledItems combo = new JComboDisabledItems();
			combo.addItem(CBoxItemString.comboItem("-1", " -- "));
			combo.addItem(CBoxItemString.comboItem("uuid::1", "Hall - 0"));
			combo.setEnableIndex(1);
			// The disable call after the enable on the same index decides: index 1 is now
			// disabled.
			combo.setDisableIndex(1);

			combo.setSelectedIndex(1);
			// The refused selection leaves the combo on the " -- " item, whose id is "-1".
			assertEquals("-1", CBoxItemString.getStringSelected(combo));

			combo.setEnableIndex(1);
			combo.setSelectedIndex(1);
			assertEquals("uuid::1", CBoxItemString.getStringSelected(combo));
		});
	}
}
