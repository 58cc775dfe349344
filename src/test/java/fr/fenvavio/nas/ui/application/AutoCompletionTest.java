/*
 * Enables AutoCompletion on an empty combo before adding items. It then edits the combo's text
 * editor directly: a partial entry must select the matching item, and text matching no label must
 * be refused.
 */
package fr.fenvavio.nas.ui.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/**
 * Combos of the screens: AutoCompletion enabled on an empty combo, then filled with CItemString.
 */
class AutoCompletionTest {

	@Test
	void typedTextKeepsAModelItemSelected() throws Exception {
		// The edits run on the event dispatch thread, where Swing expects them.
		SwingUtilities.invokeAndWait(() -> {
			final JComboBox<CItemString> combo = new JComboBox<>();
			AutoCompletion.enable(combo);
			// The " -- " item with id -1 is added first, so the combo starts on it.
			combo.addItem(CBoxItemString.comboItem("-1", " -- "));
			final CItemString lyon = CBoxItemString.comboItem("13", "Lyon");
			combo.addItem(CBoxItemString.comboItem("12", "Paris"));
			combo.addItem(lyon);
			final JTextComponent editor = (JTextComponent) combo.getEditor().getEditorComponent();

			editor.selectAll();
			// The lowercase "ly" selects the Lyon item, and the editor then shows the label in
			// full.
			editor.replaceSelection("ly");
			assertSame(lyon, combo.getSelectedItem());
			assertEquals("Lyon", editor.getText());

			// Text matching no label is refused, and committing the editor keeps the item.
			editor.replaceSelection("x");
			// An action event from the editor stands for the user committing the text. The refused
			// "x" must leave Lyon, id "13", selected.
			combo.actionPerformed(new ActionEvent(combo.getEditor(), 0, ""));
			assertEquals("Lyon", editor.getText());
			assertEquals("13", CBoxItemString.getStringSelected(combo));
		});
	}
}
