package fr.fenvavio.nas.ui.application;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Makes a combo editable with completion: typed text selects the first item whose label starts
 * with it (case ignored), the editor shows the whole label with the completed part highlighted,
 * and text that matches no item is refused. The selection therefore stays one of the combo's own
 * items, never the typed String.
 */
public final class AutoCompletion extends PlainDocument {

	private final JComboBox<?> comboBox;
	private final ComboBoxModel<?> model;
	private final JTextComponent editor;
	/** Set while this document changes the selection, so the editor update it causes is ignored. */
	private boolean selecting;
	private boolean hitBackspace;
	private boolean hitBackspaceOnSelection;

	private AutoCompletion(final JComboBox<?> comboBox) {
		this.comboBox = comboBox;
		this.model = comboBox.getModel();
		this.editor = (JTextComponent) comboBox.getEditor().getEditorComponent();
		editor.setDocument(this);
		comboBox.addActionListener(e -> {
			if (!selecting) {
				highlightCompletedText(0);
			}
		});
		// Backspace moves the start of the highlight back instead of deleting, and Delete is
		// refused, so the text always stays a whole label.
		editor.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				if (comboBox.isDisplayable()) {
					comboBox.setPopupVisible(true);
				}
				hitBackspace = false;
				if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					hitBackspace = true;
					hitBackspaceOnSelection = editor.getSelectionStart() != editor.getSelectionEnd();
				} else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					e.consume();
					UIManager.getLookAndFeel().provideErrorFeedback(comboBox);
				}
			}
		});
		final Object selected = comboBox.getSelectedItem();
		if (selected != null) {
			setText(selected.toString());
		}
	}

	/**
	 * The combo may still be empty; items added later are completed too.
	 *
	 * @param comboBox combo to complete
	 */
	public static void enable(final JComboBox<?> comboBox) {
		comboBox.setEditable(true);
		new AutoCompletion(comboBox);
	}

	@Override
	public void remove(final int offs, final int len) throws BadLocationException {
		if (selecting) {
			return;
		}
		if (hitBackspace) {
			int start = offs;
			if (start > 0) {
				if (hitBackspaceOnSelection) {
					start--;
				}
			} else {
				UIManager.getLookAndFeel().provideErrorFeedback(comboBox);
			}
			highlightCompletedText(start);
		} else {
			super.remove(offs, len);
		}
	}

	@Override
	public void insertString(final int offs, final String str, final AttributeSet a) throws BadLocationException {
		if (selecting) {
			return;
		}
		super.insertString(offs, str, a);
		Object item = lookupItem(getText(0, getLength()));
		int caret = offs + str.length();
		if (item != null) {
			setSelectedItem(item);
		} else {
			// No label starts with the text: the insert is undone and the current item kept.
			item = comboBox.getSelectedItem();
			caret = offs;
			UIManager.getLookAndFeel().provideErrorFeedback(comboBox);
		}
		setText(item == null ? "" : item.toString());
		highlightCompletedText(Math.min(caret, getLength()));
	}

	private void setText(final String text) {
		try {
			super.remove(0, getLength());
			super.insertString(0, text, null);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void highlightCompletedText(final int start) {
		editor.setCaretPosition(getLength());
		editor.moveCaretPosition(start);
	}

	private void setSelectedItem(final Object item) {
		selecting = true;
		model.setSelectedItem(item);
		selecting = false;
	}

	private Object lookupItem(final String pattern) {
		final Object selected = model.getSelectedItem();
		// The current item is kept while it still matches.
		if (selected != null && startsWithIgnoreCase(selected.toString(), pattern)) {
			return selected;
		}
		for (int i = 0, n = model.getSize(); i < n; i++) {
			final Object current = model.getElementAt(i);
			if (current != null && startsWithIgnoreCase(current.toString(), pattern)) {
				return current;
			}
		}
		return null;
	}

	private static boolean startsWithIgnoreCase(final String str1, final String str2) {
		return str1.toUpperCase(Locale.ROOT).startsWith(str2.toUpperCase(Locale.ROOT));
	}
}
