/*
 * Binds a display period program to its Swing editors: on/off radio buttons, a volume checkbox and
 * slider, and hour and minute combos for start and end. generateComponent builds every editor from
 * the stored values, and the getters return null until it has run. The listeners write edits back
 * to the model and flag each change. initValue keeps a rule between the editors: volume is
 * editable only when power is on and the checkbox is checked, and otherwise the stored volume is
 * erased.
 */
package fr.fenvavio.nas.model.migrate;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.pelsator.model.nas.DisplayPeriodModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JSlider;

import org.json.JSONObject;

public class DisplayPeriod extends DisplayPeriodModel {

  public JComboBox<String> m_jComboStartMinute;
  public JComboBox<String> m_jComboEndMinute;
  public JComboBox<String> m_jComboStartHour;
  public JComboBox<String> m_jComboEndHour;

  public JSlider m_jSliderVolume;

  /**
   * Index 0 is the on button and index 1 the off button; the listeners depend on this order.
   */
  public JSRadioButton[] m_jRadioButtonPowerStatus;
  public JSCheckBox m_jCheckBoxVolume;

  public DisplayPeriod() {
  }

  public DisplayPeriod(JSONObject js) {
    super(js);
  }

  public final JComboBox<String> getM_comboStartMinute() {
    return m_jComboStartMinute;
  }

  public final JComboBox<String> getM_comboEndMinute() {
    return m_jComboEndMinute;
  }

  public final JComboBox<String> getM_comboStartHour() {
    return m_jComboStartHour;
  }

  public final JComboBox<String> getM_comboEndHour() {
    return m_jComboEndHour;
  }

  public final void generateComponent() {
    m_jCheckBoxVolume = new JSCheckBox("LABEL_SETTING_VOLUME");

    final ButtonGroup buttonGroupPowerStatus = new ButtonGroup();
    m_jRadioButtonPowerStatus = new JSRadioButton[2];
    m_jRadioButtonPowerStatus[0] = new JSRadioButton("LABEL_ON");
    m_jRadioButtonPowerStatus[1] = new JSRadioButton("LABEL_OFF");
    buttonGroupPowerStatus.add(m_jRadioButtonPowerStatus[0]);
    buttonGroupPowerStatus.add(m_jRadioButtonPowerStatus[1]);
    //1==on //0=>off
    if (1 == getDisplayPeriodProgramPowerStatus()) {
      m_jRadioButtonPowerStatus[0].setSelected(true);
    } else {
      m_jRadioButtonPowerStatus[1].setSelected(true);
    }

    // volume is stored as a hexadecimal string
    m_jSliderVolume = new JSlider(0, 100, 0);
    m_jSliderVolume.setMajorTickSpacing(20);
    m_jSliderVolume.setMinorTickSpacing(5);
    m_jSliderVolume.setPaintTicks(true);
    m_jSliderVolume.setPaintLabels(true);

    if (getDisplayPeriodProgramVolume() != null && !getDisplayPeriodProgramVolume().isEmpty()) {
      // The stored text is parsed as hex, so "4b" sets the slider to 75; text that is not hex
      // throws NumberFormatException.
      m_jSliderVolume.setValue(Integer.parseInt(getDisplayPeriodProgramVolume(), 16));
      m_jCheckBoxVolume.setSelected(true);
    }

    m_jComboStartMinute = new JComboBox<>();
    m_jComboEndMinute = new JComboBox<>();
    m_jComboStartHour = new JComboBox<>();
    m_jComboEndHour = new JComboBox<>();

    StringBuilder stringBuilder = new StringBuilder();

    // Items are zero-padded, so hour 7 is shown as "07"; because they are added from 0 in order,
    // each item's index equals its value.
    for (int iCount = 0; iCount < GlobalVarApp.NB_HOUR; iCount++) {
      if (iCount < 10) {
        stringBuilder.setLength(0);
        stringBuilder.append('0').append(iCount);
        m_jComboStartHour.addItem(stringBuilder.toString());
        m_jComboEndHour.addItem(stringBuilder.toString());
      } else {
        stringBuilder.setLength(0);
        stringBuilder.append("").append(iCount);
        m_jComboStartHour.addItem(stringBuilder.toString());
        m_jComboEndHour.addItem(stringBuilder.toString());
      }
    }

    for (int iCount = 0; iCount < GlobalVarApp.NB_MIN; iCount++) {
      if (iCount < 10) {
        stringBuilder.setLength(0);
        stringBuilder.append('0').append(iCount);
        m_jComboStartMinute.addItem(stringBuilder.toString());
        m_jComboEndMinute.addItem(stringBuilder.toString());
      } else {
        stringBuilder.setLength(0);
        stringBuilder.append("").append(iCount);
        m_jComboStartMinute.addItem(stringBuilder.toString());
        m_jComboEndMinute.addItem(stringBuilder.toString());
      }
    }

    // times are encoded as hour * 100 + minute
    if (getDisplayPeriodProgramStart() != 0) {
      m_jComboStartHour.setSelectedIndex(getDisplayPeriodProgramStart() / 100);
      m_jComboStartMinute.setSelectedIndex(getDisplayPeriodProgramStart() % 100);
    } else {
      m_jComboStartHour.setSelectedIndex(0);
      m_jComboStartMinute.setSelectedIndex(0);
    }

    if (getDisplayPeriodProgramEnd() != 0) {
      m_jComboEndHour.setSelectedIndex(getDisplayPeriodProgramEnd() / 100);
      m_jComboEndMinute.setSelectedIndex(getDisplayPeriodProgramEnd() % 100);
    } else {
      m_jComboEndHour.setSelectedIndex(0);
      m_jComboEndMinute.setSelectedIndex(0);
    }

    initValue();

    m_jCheckBoxVolume.addActionListener(new SelectCheckBox());
    m_jRadioButtonPowerStatus[0].addActionListener(new SelectRadioButtonPowerStatus());
    m_jRadioButtonPowerStatus[1].addActionListener(new SelectRadioButtonPowerStatus());
    m_jSliderVolume.addMouseListener(new MoveSlide());
  }

  /**
   * The checkbox is enabled only when power is on. Unless it is checked and power is on, the
   * volume is cleared to "" and the slider reset to 0. A loaded volume therefore survives
   * generateComponent only when power is on.
   */
  protected final void initValue() {
    m_jCheckBoxVolume.setEnabled(getDisplayPeriodProgramPowerStatus() != 0);

    if (m_jSliderVolume != null) {
      if (m_jCheckBoxVolume.isSelected() && getDisplayPeriodProgramPowerStatus() != 0) {
        m_jSliderVolume.setEnabled(true);
      } else {
        m_jSliderVolume.setEnabled(false);
        setDisplayPeriodProgramVolume("");
        m_jSliderVolume.setValue(0);
      }
    }
  }

  // Move Slide//////////////////////////////////////////////////////////////////
  private class MoveSlide implements MouseListener {

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Only a mouse release writes the slider value, as hex: 75 is stored as "4b".
     */
    @Override
    public final void mouseReleased(MouseEvent e) {
      setM_bChange(true);
      if (m_jSliderVolume != null && m_jCheckBoxVolume.isSelected()) {
        setDisplayPeriodProgramVolume(Integer.toHexString(m_jSliderVolume.getValue()));
      }
    }
  }

  // Select RadioButton Power Status//////////////////////////////////////////////////////////////////
  private class SelectRadioButtonPowerStatus implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent e) {
      // ON
      if (m_jRadioButtonPowerStatus[0].isSelected()) {
        setDisplayPeriodProgramPowerStatus(1);
        m_jCheckBoxVolume.setEnabled(true);
        initValue();
      }
      // OFF
      if (m_jRadioButtonPowerStatus[1].isSelected()) {
        setDisplayPeriodProgramPowerStatus(0);
        m_jCheckBoxVolume.setEnabled(false);
        m_jCheckBoxVolume.setSelected(false);
        initValue();
      }
      // Flagged on every action, even when the already selected button is clicked again.
      setM_bChange(true);
    }
  }

  // Select CheckBox//////////////////////////////////////////////////////////////////

  private class SelectCheckBox implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent e) {
      // Unchecking the box therefore erases the stored volume, and checking it enables the slider
      // if power is on.
      initValue();
      setM_bChange(true);
    }
  }
}
