package fr.fenvavio.nas.ui.application;

import fr.fenvavio.nas.ui.elements.combo.CItemString;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Combo whose items can be disabled by index: a disabled item is shown greyed and cannot be
 * selected, whether from the list or from code.
 */
public class JComboDisabledItems extends JComboBox<CItemString> {

	private final Set<Integer> disabledIndexes = new HashSet<>();

	public JComboDisabledItems() {
		super();
		super.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index, final boolean isSelected,
					final boolean cellHasFocus) {
				final boolean isDisabled = disabledIndexes.contains(index);
				super.getListCellRendererComponent(list, value, index, isSelected && !isDisabled, cellHasFocus && !isDisabled);
				if (isDisabled) {
					setForeground(UIManager.getColor("Label.disabledForeground"));
				}
				return this;
			}
		});
	}

	public void setEnableIndex(final int index) {
		disabledIndexes.remove(index);
	}

	public void setDisableIndex(final int index) {
		disabledIndexes.add(index);
	}

	/**
	 * A disabled item is refused and the current selection kept. setSelectedIndex comes through
	 * here too.
	 */
	@Override
	public void setSelectedItem(final Object anObject) {
		for (int i = 0, n = getItemCount(); i < n; i++) {
			if (getItemAt(i) == anObject) {
				if (disabledIndexes.contains(i)) {
					return;
				}
				break;
			}
		}
		super.setSelectedItem(anObject);
	}
}
