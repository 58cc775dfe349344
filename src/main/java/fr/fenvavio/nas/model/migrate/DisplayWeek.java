/*
 * Builds and binds the Swing editors for one week program held in DisplayWeekModel: a text field
 * for the program name and seven combo boxes, Monday to Sunday, each offering every DisplayDay
 * program. initComponent must run before the fields are used, because it fills the combos,
 * preselects each one from the day ids already stored in the model, and only then attaches
 * listeners. After that, user edits flow back into the model: a combo selection rewrites all seven
 * day ids, and a released key copies the text field into the name. Both paths raise the model's
 * change flag.
 */
package fr.fenvavio.nas.model.migrate;

import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.pelsator.model.nas.DisplayWeekModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.json.JSONObject;

public class DisplayWeek extends DisplayWeekModel {

    /**
     * One editor per weekday; all stay null until initComponent creates them, and the listeners
     * below assume it has run.
     */
    public JComboBox<CItemString> m_jComboProgramMonday;
    public JComboBox<CItemString> m_jComboProgramTuesday;
    public JComboBox<CItemString> m_jComboProgramWednesday;
    public JComboBox<CItemString> m_jComboProgramThursday;
    public JComboBox<CItemString> m_jComboProgramFriday;
    public JComboBox<CItemString> m_jComboProgramSaturday;
    public JComboBox<CItemString> m_jComboProgramSunday;
    public JTextField m_textfieldWeekProgramName;


    public DisplayWeek() {
        super();
    }

    public DisplayWeek(JSONObject js) {
        super(js);
    }


    /**
     * Every combo receives the same items in the order of dayArgArray, so a given index means the
     * same program in all seven; an empty list leaves only the blank entry.
     */
    public final void initComponent(List<DisplayDay> dayArgArray) {
        m_textfieldWeekProgramName = new JTextField(getDisplayWeekProgramName());
        m_textfieldWeekProgramName.addKeyListener(new TextFieldKeyEvent());
        m_jComboProgramMonday = new JComboBox<>();
        m_jComboProgramTuesday = new JComboBox<>();
        m_jComboProgramWednesday = new JComboBox<>();
        m_jComboProgramThursday = new JComboBox<>();
        m_jComboProgramFriday = new JComboBox<>();
        m_jComboProgramSaturday = new JComboBox<>();
        m_jComboProgramSunday = new JComboBox<>();
        // The leading blank entry with id -1 gives each day a no-program choice, and as the first
        // item added it is the initial selection before preselection runs.
        m_jComboProgramMonday.addItem(CBoxItemString.comboItem(-1, ""));
        m_jComboProgramTuesday.addItem(CBoxItemString.comboItem(-1, ""));
        m_jComboProgramWednesday.addItem(CBoxItemString.comboItem(-1, ""));
        m_jComboProgramThursday.addItem(CBoxItemString.comboItem(-1, ""));
        m_jComboProgramFriday.addItem(CBoxItemString.comboItem(-1, ""));
        m_jComboProgramSaturday.addItem(CBoxItemString.comboItem(-1, ""));
        m_jComboProgramSunday.addItem(CBoxItemString.comboItem(-1, ""));
        for (DisplayDay item : dayArgArray) {
            m_jComboProgramMonday.addItem(CBoxItemString.comboItem(item.getDisplayDayProgramId(), item.getDisplayDayProgramName()));
            m_jComboProgramTuesday.addItem(CBoxItemString.comboItem(item.getDisplayDayProgramId(), item.getDisplayDayProgramName()));
            m_jComboProgramWednesday.addItem(CBoxItemString.comboItem(item.getDisplayDayProgramId(), item.getDisplayDayProgramName()));
            m_jComboProgramThursday.addItem(CBoxItemString.comboItem(item.getDisplayDayProgramId(), item.getDisplayDayProgramName()));
            m_jComboProgramFriday.addItem(CBoxItemString.comboItem(item.getDisplayDayProgramId(), item.getDisplayDayProgramName()));
            m_jComboProgramSaturday.addItem(CBoxItemString.comboItem(item.getDisplayDayProgramId(), item.getDisplayDayProgramName()));
            m_jComboProgramSunday.addItem(CBoxItemString.comboItem(item.getDisplayDayProgramId(), item.getDisplayDayProgramName()));
        }
        // Preselection uses the day ids stored in the model; it happens before the listener is
        // attached, so these initial selections neither set the change flag nor write back into
        // the model.
        CBoxItemString.searchAndSetItem(m_jComboProgramMonday, getDisplayWeekProgramMonday());
        CBoxItemString.searchAndSetItem(m_jComboProgramTuesday, getDisplayWeekProgramTuesday());
        CBoxItemString.searchAndSetItem(m_jComboProgramWednesday, getDisplayWeekProgramWednesday());
        CBoxItemString.searchAndSetItem(m_jComboProgramThursday, getDisplayWeekProgramThursday());
        CBoxItemString.searchAndSetItem(m_jComboProgramFriday, getDisplayWeekProgramFriday());
        CBoxItemString.searchAndSetItem(m_jComboProgramSaturday, getDisplayWeekProgramSaturday());
        CBoxItemString.searchAndSetItem(m_jComboProgramSunday, getDisplayWeekProgramSunday());
        // A single listener instance serves all seven combos, since it reads every combo on each
        // event rather than only the one that fired.
        SelectCombo changeCombo = new SelectCombo();
        m_jComboProgramMonday.addItemListener(changeCombo);
        m_jComboProgramTuesday.addItemListener(changeCombo);
        m_jComboProgramWednesday.addItemListener(changeCombo);
        m_jComboProgramThursday.addItemListener(changeCombo);
        m_jComboProgramFriday.addItemListener(changeCombo);
        m_jComboProgramSaturday.addItemListener(changeCombo);
        m_jComboProgramSunday.addItemListener(changeCombo);
    }

    private class SelectCombo implements ItemListener {
        @Override
        public final void itemStateChanged(final ItemEvent arg0) {
            // JComboBox fires a DESELECTED event for the old item and a SELECTED one for the new
            // item; handling only SELECTED writes the model once per change.
            if (arg0.getStateChange() == ItemEvent.SELECTED) {
                setM_bChange(true);
                // All seven day ids are rewritten, not only the changed day; for example, picking
                // a program on Tuesday also stores Monday's current selection again, so the model
                // matches what the combos show.
                setDisplayWeekProgramMonday(CBoxItemString.getIntegerSelected(m_jComboProgramMonday));
                setDisplayWeekProgramTuesday(CBoxItemString.getIntegerSelected(m_jComboProgramTuesday));
                setDisplayWeekProgramWednesday(CBoxItemString.getIntegerSelected(m_jComboProgramWednesday));
                setDisplayWeekProgramThursday(CBoxItemString.getIntegerSelected(m_jComboProgramThursday));
                setDisplayWeekProgramFriday(CBoxItemString.getIntegerSelected(m_jComboProgramFriday));
                setDisplayWeekProgramSaturday(CBoxItemString.getIntegerSelected(m_jComboProgramSaturday));
                setDisplayWeekProgramSunday(CBoxItemString.getIntegerSelected(m_jComboProgramSunday));
            }
        }
    }

    private class TextFieldKeyEvent implements KeyListener {
        @Override
        public void keyPressed(KeyEvent arg0) {
            //nothing to do here
        }
        /**
         * keyReleased is used because by then the text field has applied the keystroke, so getText
         * includes it; any released key, including one that does not edit the text, still marks
         * the model as changed.
         */
        @Override
        public final void keyReleased(KeyEvent arg0) {
            setDisplayWeekProgramName(m_textfieldWeekProgramName.getText());
            setM_bChange(true);
        }
        @Override
        public void keyTyped(KeyEvent arg0) {
            //nothing to do here
        }
    }
}
