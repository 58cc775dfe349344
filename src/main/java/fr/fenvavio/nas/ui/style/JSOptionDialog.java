/*
 * Static wrappers around JOptionPane that translate titles and default values through
 * AppDictionnary and wrap message text in a white HTML paragraph. Most overloads use the first
 * entry of Frame.getFrames() as the parent, so at least one frame must already exist or the array
 * access throws. The overloads taking a Component use that component as the parent instead.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class JSOptionDialog {

    /**
     * Shared buffer reused by getMessage: it is cleared at the start of each call, and only the
     * String copy made by toString leaves the method.
     */
    private static final StringBuilder MESSAGE = new StringBuilder();

    private JSOptionDialog() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * The leading html tag makes JOptionPane's label render the text as HTML, so the message shows
     * in white rather than the look-and-feel color.
     */
    private static String getMessage(final String message) {
        MESSAGE.setLength(0);
        MESSAGE.append("<html><p style='color:");
        MESSAGE.append("WHITE");
        MESSAGE.append(";'>");
        MESSAGE.append(AppDictionnary.getStringIfExist(message));
        MESSAGE.append("</p></html>");
        return MESSAGE.toString();
    }

    public static int jOConfirmDialog(final String message, final String title, final int optionType) {
        return JOptionPane.showConfirmDialog(Frame.getFrames()[0], getMessage(message), AppDictionnary.getStringIfExist(title), optionType);
    }

    public static int jOConfirmDialog(final String message, final String title, final int optionType, final int messageType) {
        return JOptionPane.showConfirmDialog(Frame.getFrames()[0], getMessage(message), AppDictionnary.getStringIfExist(title), optionType, messageType);
    }

    public static int jOConfirmDialog(final Component component, final String message, final String title, final int optionType, final int messageType) {
        return JOptionPane.showConfirmDialog(component, getMessage(message), AppDictionnary.getStringIfExist(title), optionType, messageType);
    }

    /**
     * The text area is shown as is, with no translation and no white HTML wrapper.
     */
    public static int jOConfirmDialog(final JTextArea jTextArea, final String title, final int optionType, final int messageType) {
        return JOptionPane.showConfirmDialog(Frame.getFrames()[0], jTextArea, AppDictionnary.getStringIfExist(title), optionType, messageType);
    }

    public static void jOMessageDialog(final String message, final String title, final int messageType) {
        JOptionPane.showMessageDialog(Frame.getFrames()[0], getMessage(message), AppDictionnary.getStringIfExist(title), messageType);
    }

    /**
     * The title and icon are JOptionPane's defaults, and only the message is translated.
     */
    public static String jOInputDialog(final String message) {
        return JOptionPane.showInputDialog(Frame.getFrames()[0], getMessage(message));
    }

    /**
     * A null icon and null selection values make JOptionPane show a free text field prefilled with
     * the translated value. The Object result is cast back to String and is null if the user
     * cancels.
     */
    public static String jOInputDialog(final String message, final String title, final int messageType, final String value) {
        return (String) JOptionPane.showInputDialog(Frame.getFrames()[0], getMessage(message), AppDictionnary.getStringIfExist(title), messageType, null, null, AppDictionnary.getStringIfExist(value));
    }

    public static String jOInputDialog(final Component component, final String message, final String title, final int messageType, final String value) {
        return (String) JOptionPane.showInputDialog(component, getMessage(message), AppDictionnary.getStringIfExist(title), messageType, null, null, AppDictionnary.getStringIfExist(value));
    }
}
