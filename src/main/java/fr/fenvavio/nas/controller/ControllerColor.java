/*
 * Manages the list of colour styles and an internal frame that edits one of them. On construction,
 * and again after each delete or save, initPanelListColor reloads the styles from RestSqlColor. It
 * draws one table row per style, with edit and delete buttons that carry the map key, plus an add
 * button, and each button is gated by an AppVariables permission. Edit and add set colorSelected
 * and open the frame built by initPaneColor. In that frame, right-clicking a swatch picks a colour
 * and typing renames the style; both write straight into colorSelected and raise the shared
 * bChange flag. Save checks the name, updates or inserts through RestSqlColor, clears the flag,
 * closes the frame and rebuilds the list.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlColor;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.ui.application.JTableForm;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSButtonTab;
import fr.fenvavio.nas.ui.style.JSLDataArray;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSLabelColor;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.pelsator.model.nas.ViewColorModel;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * One controller serves both the list and the edit frame, and colorSelected is the link between
 * them. Only one frame can be open at a time, so every swatch field below refers to the swatches
 * of the frame that is currently open.
 */
final class ControllerColor extends ControllerAppProcessDesktop {

    private JSLabelColor jPColorBgHostUp;
    private JSLabelColor jPColorBgHostDown;
    private JSLabelColor jPColorBgHostUnreachable;
    private JSLabelColor jPColorBgHostAck;
    private JSLabelColor jPColorBgServiceOk;
    private JSLabelColor jPColorBgServiceWarning;
    private JSLabelColor jPColorBgServiceUnknown;
    private JSLabelColor jPColorBgServicePending;
    private JSLabelColor jPColorBgServiceCritical;
    private JSLabelColor jPColorBgServiceAck;
    private JSLabelColor jPColorBackground;
    private JSLabelColor jPColorTextHostUp;
    private JSLabelColor jPColorTextHostDown;
    private JSLabelColor jPColorTextHostUnreachable;
    private JSLabelColor jPColorTextHostAck;
    private JSLabelColor jPColorTextServiceOk;
    private JSLabelColor jPColorTextServiceWarning;
    private JSLabelColor jPColorTextServiceUnknown;
    private JSLabelColor jPColorTextServicePending;
    private JSLabelColor jPColorTextServiceCritical;
    private JSLabelColor jPColorTextServiceAck;
    private JSLabelColor jPColorRectBlinkText;
    private JSLabelColor jPColorInfosText;
    /**
     * Rebuilt on each opening of the frame. The key listener reads this field, so it must point at
     * the field shown in the open frame.
     */
    public JTextField jTextfieldColorName;
    /**
     * Styles as loaded by the last list refresh, keyed by the integer that each row's edit and
     * delete buttons carry as their action command.
     */
    public transient Map<Integer, ViewColorModel> hMapColor;
    /**
     * Raised by a colour pick or a key release in the name field. Cleared by save and by exit, and
     * read by runSave to decide whether an existing style is written at all.
     */
    private boolean bChange;
    /**
     * Passed to every swatch as its size; one shared instance serves all 23 swatches.
     */
    private final Dimension dim = new Dimension(60, 5);
    /**
     * A single mouse listener for all swatches. setColor tells which swatch was clicked by
     * comparing the event component with each field.
     */
    private final transient ChangeColor listenerColor = new ChangeColor();
    /**
     * The model that the open frame edits. For an existing style it is the very object held in
     * hMapColor, so edits change that map entry in place before any save.
     */
    public transient ViewColorModel colorSelected;

    public ControllerColor() {
        initPanelListColor();
    }

    /**
     * Rebuilds the whole list from storage, which is why delete and save call it instead of
     * patching rows. Permission checks use the class simple name with the verbs edit, erase and
     * add.
     */
    public void initPanelListColor() {
        hMapColor = RestSqlColor.getHMapColor();
        String[] header = {"HEADER_LABEL_NAME", "HEADER_LABEL_ACTION"};
        ArrayList<ArrayList<JComponent>> jComponent = new ArrayList<>();
        DeleteColor deleteColor = new DeleteColor();
        EditColor editColor = new EditColor();
        boolean bEdit = AppVariables.isAllow(getClass().getSimpleName(), "edit");
        boolean bErase = AppVariables.isAllow(getClass().getSimpleName(), "erase");
        for (Map.Entry<Integer, ViewColorModel> colorModel : hMapColor.entrySet()) {
            JPanel jPanelAction = new JPanel();
            if (bEdit) {
                // The third argument is the map key; EditColor and DeleteColor read it back with
                // Integer.parseInt on the button's action command.
                jPanelAction.add(new JSButtonTab(editColor, GlobalVarApp.iPENCIL_SQUARE_O, colorModel.getKey()));
            }
            if (bErase) {
                jPanelAction.add(new JSButtonTab(deleteColor, GlobalVarApp.iTRASH, colorModel.getKey()));
            }
            ArrayList<JComponent> jPanelComponent = new ArrayList<>();
            jPanelComponent.add(new JSLDataArray(colorModel.getValue().getColorName()));
            jPanelComponent.add(jPanelAction);
            jComponent.add(jPanelComponent);
        }
        JTableForm.getJTable(jPanelCenter, header, jComponent);
        // TableLayout sizes above 1 are pixels: columns 2, 40, 2, 40, 2 and rows 2, 40, 2, so cell
        // 1,1 below is the 40 by 40 pixel slot for the add button, framed by 2 pixel gaps.
        double[][] sizePanel = {{2.0, 40.0, 2.0, 40.0, 2.0}, {2.0, 40.0, 2.0}};
        jPanelLeft.setLayout(new TableLayout(sizePanel));
        if (AppVariables.isAllow(getClass().getSimpleName(), "add")) {
            jPanelLeft.add(new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", new ControllerColor.SelectAdd()), "1,1");
        }
        // The table and the left panel were changed after they were shown, so Swing has to lay
        // them out and paint them again.
        revalidate();
        repaint();
    }

    public void initPaneColor() {
        // Only one edit frame at a time. A second edit or add click while it is open is ignored.
        if (internalFrameIsOpen()) {
            return;
        }
        // Each stored colour string goes through Color.decode, so a value it cannot parse throws
        // NumberFormatException here and the frame does not open.
        jPColorBgHostUp = new JSLabelColor(Color.decode(colorSelected.getColorBgHostUp()), dim, listenerColor);
        jPColorBgHostDown = new JSLabelColor(Color.decode(colorSelected.getColorBgHostDown()), dim, listenerColor);
        jPColorBgHostUnreachable = new JSLabelColor(Color.decode(colorSelected.getColorBgHostUnreachable()), dim, listenerColor);
        jPColorBgHostAck = new JSLabelColor(Color.decode(colorSelected.getColorBgHostAck()), dim, listenerColor);
        jPColorBgServiceOk = new JSLabelColor(Color.decode(colorSelected.getColorBgServiceOk()), dim, listenerColor);
        jPColorBgServiceWarning = new JSLabelColor(Color.decode(colorSelected.getColorBgServiceWarning()), dim, listenerColor);
        jPColorBgServiceUnknown = new JSLabelColor(Color.decode(colorSelected.getColorBgServiceUnknown()), dim, listenerColor);
        jPColorBgServicePending = new JSLabelColor(Color.decode(colorSelected.getColorBgServicePending()), dim, listenerColor);
        jPColorBgServiceCritical = new JSLabelColor(Color.decode(colorSelected.getColorBgServiceCritical()), dim, listenerColor);
        jPColorBgServiceAck = new JSLabelColor(Color.decode(colorSelected.getColorBgServiceAck()), dim, listenerColor);
        jPColorBackground = new JSLabelColor(Color.decode(colorSelected.getColorBackground()), dim, listenerColor);
        jPColorTextHostUp = new JSLabelColor(Color.decode(colorSelected.getColorTextHostUp()), dim, listenerColor);
        jPColorTextHostDown = new JSLabelColor(Color.decode(colorSelected.getColorTextHostDown()), dim, listenerColor);
        jPColorTextHostUnreachable = new JSLabelColor(Color.decode(colorSelected.getColorTextHostUnreachable()), dim, listenerColor);
        jPColorTextHostAck = new JSLabelColor(Color.decode(colorSelected.getColorTextHostAck()), dim, listenerColor);
        jPColorTextServiceOk = new JSLabelColor(Color.decode(colorSelected.getColorTextServiceOk()), dim, listenerColor);
        jPColorTextServiceWarning = new JSLabelColor(Color.decode(colorSelected.getColorTextServiceWarning()), dim, listenerColor);
        jPColorTextServiceUnknown = new JSLabelColor(Color.decode(colorSelected.getColorTextServiceUnknown()), dim, listenerColor);
        jPColorTextServicePending = new JSLabelColor(Color.decode(colorSelected.getColorTextServicePending()), dim, listenerColor);
        jPColorTextServiceCritical = new JSLabelColor(Color.decode(colorSelected.getColorTextServiceCritical()), dim, listenerColor);
        jPColorTextServiceAck = new JSLabelColor(Color.decode(colorSelected.getColorTextServiceAck()), dim, listenerColor);
        jPColorRectBlinkText = new JSLabelColor(Color.decode(colorSelected.getColorRectBlinkText()), dim, listenerColor);
        jPColorInfosText = new JSLabelColor(Color.decode(colorSelected.getColorInfosText()), dim, listenerColor);
        jTextfieldColorName = new JTextField();
        jTextfieldColorName.setText(colorSelected.getColorName());
        jTextfieldColorName.addKeyListener(new ControllerColor.JTextFieldKeyEvent());
        // 25 rows by 2 columns: the name row, 23 colour rows, then the button row. GridLayout
        // fills row by row, so each legend must be added just before its swatch to land in the
        // left column beside it.
        GridLayout gridLayout = new GridLayout(25, 2);
        gridLayout.setVgap(2);
        JPanel jPanelColor = new JPanel(gridLayout);
        jPanelColor.add(new JSLLegend("HEADER_LABEL_NAME"));
        jPanelColor.add(jTextfieldColorName);
        jPanelColor.add(new JSLLegend("LEGENDE_BG_HOST_UP"));
        jPanelColor.add(jPColorBgHostUp);
        jPanelColor.add(new JSLLegend("LEGENDE_BG_HOST_DOWN"));
        jPanelColor.add(jPColorBgHostDown);
        jPanelColor.add(new JSLLegend("LEGENDE_BG_HOST_UNREACHCHABLE"));
        jPanelColor.add(jPColorBgHostUnreachable);
        jPanelColor.add(new JSLLegend("LEGENDE_BG_HOST_ACK"));
        jPanelColor.add(jPColorBgHostAck);
        jPanelColor.add(new JSLLegend("LEGENDE_BG_SERVICE_OK"));
        jPanelColor.add(jPColorBgServiceOk);
        jPanelColor.add(new JSLLegend("LEGENDE_BG_SERVICE_WARNING"));
        jPanelColor.add(jPColorBgServiceWarning);
        jPanelColor.add(new JSLLegend("LEGENDE_BG_SERVICE_UNKNOWN"));
        jPanelColor.add(jPColorBgServiceUnknown);
        jPanelColor.add(new JSLLegend("LEGENDE_BG_SERVICE_PENDING"));
        jPanelColor.add(jPColorBgServicePending);
        jPanelColor.add(new JSLLegend("LEGENDE_BG_SERVICE_CRITICAL"));
        jPanelColor.add(jPColorBgServiceCritical);
        jPanelColor.add(new JSLLegend("LEGENDE_BG_SERVICE_ACK"));
        jPanelColor.add(jPColorBgServiceAck);
        jPanelColor.add(new JSLLegend("LEGENDE_BACKEGROUND"));
        jPanelColor.add(jPColorBackground);
        jPanelColor.add(new JSLLegend("LEGENDE_TEXT_HOST_UP"));
        jPanelColor.add(jPColorTextHostUp);
        jPanelColor.add(new JSLLegend("LEGENDE_TEXT_HOST_DOWN"));
        jPanelColor.add(jPColorTextHostDown);
        jPanelColor.add(new JSLLegend("LEGENDE_TEXT_HOST_UNREACHCHABLE"));
        jPanelColor.add(jPColorTextHostUnreachable);
        jPanelColor.add(new JSLLegend("LEGENDE_TEXT_HOST_ACK"));
        jPanelColor.add(jPColorTextHostAck);
        jPanelColor.add(new JSLLegend("LEGENDE_TEXT_SERVICE_OK"));
        jPanelColor.add(jPColorTextServiceOk);
        jPanelColor.add(new JSLLegend("LEGENDE_TEXT_SERVICE_WARNING"));
        jPanelColor.add(jPColorTextServiceWarning);
        jPanelColor.add(new JSLLegend("LEGENDE_TEXT_SERVICE_UNKNOWN"));
        jPanelColor.add(jPColorTextServiceUnknown);
        jPanelColor.add(new JSLLegend("LEGENDE_TEXT_SERVICE_PENDING"));
        jPanelColor.add(jPColorTextServicePending);
        jPanelColor.add(new JSLLegend("LEGENDE_TEXT_SERVICE_CRITICAL"));
        jPanelColor.add(jPColorTextServiceCritical);
        jPanelColor.add(new JSLLegend("LEGENDE_TEXT_SERVICE_ACK"));
        jPanelColor.add(jPColorTextServiceAck);
        jPanelColor.add(new JSLLegend("LEGENDE_RECT_BLINK_TEXT"));
        jPanelColor.add(jPColorRectBlinkText);
        jPanelColor.add(new JSLLegend("LEGENDE_INFO_TEXT"));
        jPanelColor.add(jPColorInfosText);
        // Widens the grid by 20 pixels beyond what its children ask for; the height is kept.
        jPanelColor.setPreferredSize(new Dimension(jPanelColor.getPreferredSize().width + 20, jPanelColor.getPreferredSize().height));
        // Padding of 5 pixels at the top, 10 on each side and none at the bottom.
        jPanelColor.setBorder(new EmptyBorder(5, 10, 0, 10));
        // The validate button follows the add permission, not the edit permission. Without it only
        // the exit button fills the last row, and GridLayout still works out 2 columns for 49
        // components over 25 rows.
        if (AppVariables.isAllow(getClass().getSimpleName(), "add")) {
            jPanelColor.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new ControllerColor.SaveColor()));
        }
        jPanelColor.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new ControllerColor.ExitColor()));
        String sTitle = "TITLE_CHANGE_STYLE";
        // An id of -1 marks a style not yet stored; runSave uses the same test to choose between
        // insert and update.
        if (colorSelected.getColorId() == -1) {
            sTitle = "TITLE_ADD_STYLE";
        }
        loadInternalFrame(jPanelColor, sTitle, false);
    }

    /**
     * Removes the style held under the given key, unless its name is exactly "default", which is
     * never removed. The list is reloaded in both cases. The log line for id 3 named dark reads "-
     * Action = Remove - Color = 3:dark". m_sBuilder is a shared builder, so it is emptied first.
     */
    private void deleteColor(int iId) {
        ViewColorModel buffer = hMapColor.get(iId);
        if (!"default".equals(buffer.getColorName())) {
            m_sBuilder.setLength(0);
            m_sBuilder.append("- Action = Remove - Color = ");
            m_sBuilder.append(buffer.getColorId());
            m_sBuilder.append(':');
            m_sBuilder.append(buffer.getColorName());
            AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());
            RestSqlColor.deleteColor(buffer);
        }
        initPanelListColor();
    }


    /**
     * Starts a new style. The guard runs before colorSelected is replaced, so an open frame keeps
     * writing into the model it was built for.
     */
    private class SelectAdd implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (internalFrameIsOpen()) {
                return;
            }
            colorSelected = new ViewColorModel();
            initPaneColor();
        }
    }

    /**
     * Asks for confirmation first; only a yes answer turns the clicked button's action command
     * back into a map key and deletes.
     */
    private class DeleteColor implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            int iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_RESET_STYLE_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (iResult == JOptionPane.YES_OPTION) {
                JSButtonTab jsButtonTab = (JSButtonTab) event.getSource();
                deleteColor(Integer.parseInt(jsButtonTab.getActionCommand()));
            }
        }
    }

    /**
     * Opens the frame on the style stored under the button's key. The guard comes before the
     * assignment; otherwise the open frame's swatches would start writing into a different model.
     */
    private class EditColor implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            JSButtonTab jsButtonTab = (JSButtonTab) event.getSource();
            if (internalFrameIsOpen()) {
                return;
            }
            colorSelected = hMapColor.get(Integer.parseInt(jsButtonTab.getActionCommand()));
            initPaneColor();
        }
    }

    /**
     * Asks only when something was changed. Whatever the answer, this path writes nothing to
     * storage; it clears the flag and closes the frame.
     */
    private class ExitColor implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isChange()) {
                int iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_BEFORE_EXIT_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (iResult == JOptionPane.YES_OPTION) {
                    colorSelected = null;
                }
            }
            setChange(false);
            closeInternalFrame();
        }
    }

    /**
     * Saves only after isValideChange accepts the name. false tells runSave that no screen switch
     * is waiting on it.
     */
    private class SaveColor implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isValideChange()) {
                runSave(false);
            }
        }
    }

    /**
     * Accepts any non-null, non-empty name, including one made only of spaces. Otherwise it shows
     * a warning with a single OK choice and returns false, so nothing is saved.
     */
    @Override
    public boolean isValideChange() {
        if (colorSelected.getColorName() != null && !colorSelected.getColorName().isEmpty()) {
            return true;
        }
        JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_COLOR_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /**
     * An existing style is written only if the flag is raised, while a new one is always inserted.
     * The log line is written in both cases, even when no update happened. The flag is cleared
     * before the frame closes, and the list is then rebuilt from storage.
     */
    @Override
    public void runSave(boolean isOnchangeProcess) {
        if (colorSelected.getColorId() != -1) {
            if (isChange()) {
                RestSqlColor.updateColor(colorSelected);
            }
        } else {
            RestSqlColor.insertColor(colorSelected);
        }
        m_sBuilder.setLength(0);
        m_sBuilder.append("- Action = Alter - Color = ");
        m_sBuilder.append(colorSelected.getColorId());
        m_sBuilder.append(':');
        m_sBuilder.append(colorSelected.getColorName());
        AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());
        setChange(false);
        closeInternalFrame();
        initPanelListColor();
        // A save asked for on a screen switch releases the progress flag, which lets the switch
        // go on.
        if (isOnchangeProcess)
            AppDispatch.setIsProgressProcess(false);
    }

    /**
     * Only a right click opens the chooser; the other mouse events are ignored.
     */
    private class ChangeColor implements MouseListener {

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON3) {
                // The chooser starts from the swatch's current background. showDialog returns null
                // when the user cancels, and then neither the flag nor the model is touched.
                Color colorReturn = JColorChooser.showDialog(Frame.getFrames()[0], AppDictionnary.getStringIfExist("TOOL_TIP_TEXT_COLOR"), e.getComponent().getBackground());
                if (colorReturn != null) {
                    setChange(true);
                    setColor(e.getComponent(), colorReturn);
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent arg0) {
            // Do nothing.
        }

        @Override
        public void mouseExited(MouseEvent arg0) {
            // Do nothing.
        }

        @Override
        public void mousePressed(MouseEvent arg0) {
            // Do nothing.
        }

        @Override
        public void mouseReleased(MouseEvent arg0) {
            // Do nothing.
        }
    }

    /**
     * Converts the picked colour to a string through Toolbox and paints the swatch with that same
     * string decoded again, so the swatch shows exactly the value that will be stored. The chain
     * of comparisons then finds which of the 23 fields was clicked and calls the matching setter.
     * A component that matches none only has its background changed.
     */
    private void setColor(Component component, Color color) {
        String sColor = Toolbox.getColorWithoutAlpha(color);
        component.setBackground(Color.decode(sColor));
        if (component.equals(jPColorBgHostUp)) {
            colorSelected.setColorBgHostUp(sColor);
        } else if (component.equals(jPColorBgHostDown)) {
            colorSelected.setColorBgHostDown(sColor);
        } else if (component.equals(jPColorBgHostUnreachable)) {
            colorSelected.setColorBgHostUnreachable(sColor);
        } else if (component.equals(jPColorBgHostAck)) {
            colorSelected.setColorBgHostAck(sColor);
        } else if (component.equals(jPColorBgServiceOk)) {
            colorSelected.setColorBgServiceOk(sColor);
        } else if (component.equals(jPColorBgServiceWarning)) {
            colorSelected.setColorBgServiceWarning(sColor);
        } else if (component.equals(jPColorBgServiceUnknown)) {
            colorSelected.setColorBgServiceUnknown(sColor);
        } else if (component.equals(jPColorBgServicePending)) {
            colorSelected.setColorBgServicePending(sColor);
        } else if (component.equals(jPColorBgServiceCritical)) {
            colorSelected.setColorBgServiceCritical(sColor);
        } else if (component.equals(jPColorBgServiceAck)) {
            colorSelected.setColorBgServiceAck(sColor);
        } else if (component.equals(jPColorBackground)) {
            colorSelected.setColorBackground(sColor);
        } else if (component.equals(jPColorTextHostUp)) {
            colorSelected.setColorTextHostUp(sColor);
        } else if (component.equals(jPColorTextHostDown)) {
            colorSelected.setColorTextHostDown(sColor);
        } else if (component.equals(jPColorTextHostUnreachable)) {
            colorSelected.setColorTextHostUnreachable(sColor);
        } else if (component.equals(jPColorTextHostAck)) {
            colorSelected.setColorTextHostAck(sColor);
        } else if (component.equals(jPColorTextServiceOk)) {
            colorSelected.setColorTextServiceOk(sColor);
        } else if (component.equals(jPColorTextServiceWarning)) {
            colorSelected.setColorTextServiceWarning(sColor);
        } else if (component.equals(jPColorTextServiceUnknown)) {
            colorSelected.setColorTextServiceUnknown(sColor);
        } else if (component.equals(jPColorTextServicePending)) {
            colorSelected.setColorTextServicePending(sColor);
        } else if (component.equals(jPColorTextServiceCritical)) {
            colorSelected.setColorTextServiceCritical(sColor);
        } else if (component.equals(jPColorTextServiceAck)) {
            colorSelected.setColorTextServiceAck(sColor);
        } else if (component.equals(jPColorRectBlinkText)) {
            colorSelected.setColorRectBlinkText(sColor);
        } else if (component.equals(jPColorInfosText)) {
            colorSelected.setColorInfosText(sColor);
        }
    }

    /**
     * Copies the whole text into the model on every key release, so the model always holds the
     * current text. The flag is raised even for keys that leave the text as it was, such as arrow
     * keys.
     */
    private class JTextFieldKeyEvent implements KeyListener {
        @Override
        public void keyPressed(KeyEvent arg0) {
            // Do nothing.
        }

        @Override
        public void keyReleased(KeyEvent arg0) {
            colorSelected.setColorName(jTextfieldColorName.getText());
            setChange(true);
        }

        @Override
        public void keyTyped(KeyEvent arg0) {
            // Do nothing.
        }
    }

    /**
     * Reports the flag shared by the colour listener, the name listener, save and exit.
     */
    @Override
    public boolean isChange() {
        return bChange;
    }

    @Override
    public void setChange(boolean hasChange) {
        bChange = hasChange;
    }
}
