/*
 * Builds one Swing row for an operand: its name, a 0 to 100 slider, a percentage label, a delete
 * button, three exclusive radio buttons for OK, warning and down, and a traffic light set to the
 * given status. Virtual host rows also get an edit button whose action command is the operand id.
 * The controls are public fields and the panel adds no listeners of its own, so outside code must
 * wire them, including keeping the percentage label in step with the slider.
 */
package fr.fenvavio.nas.model.migrate;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.application.JTrafficLight;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSRadioButton;

import info.clearthought.layout.TableLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class VirtualHostOperand extends JPanel {

    /**
     * Used as the edit button's action command, so one shared listener can tell which row was
     * clicked.
     */
    public final String m_sOperandId;

    public final JSButton m_jButtonDelete;

    public final JSlider m_jSliderValue;

    public final JSLLegend m_jLabelPercentage;

    public final boolean m_bIsVirtualHost;

    public final JSRadioButton m_JRadioButtonOk;

    public final JSRadioButton m_JRadioButtonDown;

    public final JSRadioButton m_JRadioButtonWarning;

    public final JSButton m_jButtonEditVirtualHost;

    /**
     * Created in both constructor branches, so it is never null after construction, though it is
     * not final.
     */
    public JTrafficLight JTrafficLight;

    /**
     * Constructeur de la classe.
     *
     * @param sOperand       Le nom de l'opérande.
     * @param sOperandId     L'identifiant de l'opérande.
     * @param bIsVirtualHost true si ressource virtuelle.
     * @param status         Le statut affiché par le feu tricolore.
     */
    @SuppressWarnings("StringConcatenationMissingWhitespace")
    VirtualHostOperand(final String sOperand, final String sOperandId, final boolean bIsVirtualHost, final int status) {
        super();
        this.m_sOperandId = sOperandId;
        this.m_bIsVirtualHost = bIsVirtualHost;

        // "0%" matches the slider's starting value of 0; nothing here updates it when the slider
        // moves.
        m_jLabelPercentage = new JSLLegend("0%");
        m_jButtonDelete = new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_ERASE");
        m_jButtonEditVirtualHost = new JSButton(GlobalVarApp.iPENCIL_SQUARE_O, "GLOBAL_ADD");

        // Major ticks every 20 give six labels, 0, 20, 40, 60, 80 and 100, with minor ticks every
        // 5.
        m_jSliderValue = new JSlider(0, 100, 0);
        m_jSliderValue.setMajorTickSpacing(20);
        m_jSliderValue.setMinorTickSpacing(5);
        m_jSliderValue.setPaintTicks(true);
        m_jSliderValue.setPaintLabels(true);

        // OK starts selected, so a new row always has one status chosen.
        m_JRadioButtonOk = new JSRadioButton("LABEL_FIELD_STATS_OK", true);
        m_JRadioButtonWarning = new JSRadioButton("LABEL_FIELD_STATS_WARNING", false);
        m_JRadioButtonDown = new JSRadioButton("LABEL_FIELD_STATS_DOWN", false);

        // The group makes the three choices exclusive; the order they are added does not affect
        // layout.
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(m_JRadioButtonOk);
        buttonGroup.add(m_JRadioButtonDown);
        buttonGroup.add(m_JRadioButtonWarning);

        // In TableLayout, -1.0 fills the space left and -2.0 takes the preferred size. The 14
        // columns alternate 2-pixel gaps with content: name at 500 pixels (1), slider (3),
        // percentage at 40 pixels (5), delete (7), then columns 9 to 12 with no gaps, and the
        // traffic light at 40 pixels (13). One fill row sits between two 2-pixel margins.
        final double[][] sizeJPanel = {
                {
                        2.0,
                        500.0,
                        2.0,
                        -2.0,
                        2.0,
                        40.0,
                        2.0,
                        -2.0,
                        2.0,
                        -2.0,
                        -2.0,
                        -2.0,
                        -2.0,
                        40.0
                }, // Cols
                {
                        2.0,
                        -1.0,
                        2.0
                } // Rows
        };
        // The layout must be set before adding, because each add below uses a "column,row"
        // constraint that TableLayout reads.
        super.setLayout(new TableLayout(sizeJPanel));

        // ** Nom de l'opérande.(1,1)
        super.add(new JSLLegend(sOperand), "1,1");

        // ** Slider.(3,1)
        super.add(m_jSliderValue, "3,1");

        // ** Pourcentage du slider.(5,1)
        super.add(m_jLabelPercentage, "5,1");

        // ** Bouton de suppression de l'opérande.(7,1)
        super.add(m_jButtonDelete, "7,1");

        // On screen the order is OK, warning, down.
        super.add(m_JRadioButtonOk, "9,1");
        super.add(m_JRadioButtonWarning, "10,1");
        super.add(m_JRadioButtonDown, "11,1");

        // The edit button is always built, but only virtual host rows place it in column 12 and
        // give it the operand id; other rows leave that column empty.
        if (this.m_bIsVirtualHost) {
            // ** Bouton d'édition des virtualhosts.(12,1)

            m_jButtonEditVirtualHost.setActionCommand(this.m_sOperandId);
            JTrafficLight = new JTrafficLight();

            super.add(m_jButtonEditVirtualHost, "12,1");
            super.add(JTrafficLight, "13,1");
            JTrafficLight.setStatus(status);
        } else {
            // Same traffic light steps as the virtual host branch, without the edit button.
            JTrafficLight = new JTrafficLight();
            super.add(JTrafficLight, "13,1");
            JTrafficLight.setStatus(status);
        }
    }
}
