/*
 * Day program record with an editable name field and a public, mutable list of period programs.
 * initComponent must run before the field is used; after that, each key release copies the text
 * into the model name and flags a change.
 */
package fr.fenvavio.nas.model.migrate;

import fr.pelsator.model.nas.DisplayDayModel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.json.JSONObject;

public class DisplayDay extends DisplayDayModel {

  public List<DisplayPeriod> m_arrayDisplayPeriodProgram = new ArrayList<>();

  public JTextField m_textfieldDaysProgramName;

  public DisplayDay() {
  }

  public DisplayDay(JSONObject js) {
    super(js);
  }

  /**
   * Seeds the field from the stored name, so it must run after the name is loaded.
   */
  public void initComponent() {
    m_textfieldDaysProgramName = new JTextField(getDisplayDayProgramName());
    m_textfieldDaysProgramName.addKeyListener(new TextFieldKeyEvent());
  }

  //program//////////////////////////////////////////////////////////////////
  public void newArrayDisplayPeriodProgram() {
    m_arrayDisplayPeriodProgram.add(new DisplayPeriod());
  }

  /**
   * Removes by index, not by value; an index outside the list throws IndexOutOfBoundsException.
   */
  public void deleteArrayDisplayPeriodProgram(int iId) {
    m_arrayDisplayPeriodProgram.remove(iId);
  }

  // TextFieldKeyEvent//////////////////////////////////////////////////////////////////
  private class TextFieldKeyEvent implements KeyListener {

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
      setDisplayDayProgramName(m_textfieldDaysProgramName.getText());
      setM_bChange(true);
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }
  }
}
