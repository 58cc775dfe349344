/*
 * Accessory panel for a file chooser that shows the selected file's display name, its size in
 * kilobytes and its last-modified time in three stacked labels. It registers itself as a property
 * listener on the chooser given to the constructor and refreshes on each selected-file change. Any
 * other property change, or a null selection, resets the labels to placeholder texts.
 */
package fr.fenvavio.nas.views.sound;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.NumberFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

class SoundFilePreview extends JPanel implements PropertyChangeListener
{
    /**
     * The initial label texts use different dictionary keys from the placeholders that clear()
     * writes.
     */
    private final JLabel m_jLabelName = new JLabel(AppDictionnary.getString("GLOBAL_LABEL_NAME"));
    private final JLabel m_jLabelSize = new JLabel(AppDictionnary.getString("IMAGE_SIZE"));
    private final JLabel m_jLabelDate = new JLabel(AppDictionnary.getString("FILE_LAST_MODIF"));

    SoundFilePreview(JFileChooser chooser)
    {
        // GridLayout(0, 1) means one column with as many rows as needed, so the labels stack in
        // the order they are added.
        super(new GridLayout(0, 1));
        super.add(m_jLabelName);
        super.add(m_jLabelSize);
        super.add(m_jLabelDate);

        // Listening on the chooser is what drives propertyChange; without this the labels would
        // never update.
        chooser.addPropertyChangeListener(this);

        super.setBorder(new TitledBorder("Preview"));
    }

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        String prop = e.getPropertyName();
        if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop))
        {
            File file = (File) e.getNewValue();
            if (file == null) {
                this.clear();
                return;
            }
            this.m_jLabelName.setText(FileSystemView.getFileSystemView().getSystemDisplayName(file));
            // Size is bytes divided by 1024.0, formatted in the default locale; for example, 1536
            // bytes shows "1.5 Kb", or "1,5 Kb" in a locale that uses a comma for decimals.
            this.m_jLabelSize.setText(NumberFormat.getInstance(Locale.getDefault()).format((file.length() / 1024.0)) + " Kb");
            // The last-modified epoch milliseconds are turned into a local date-time in the system
            // zone, formatted with the application's shared formatter, and shown after the label
            // text.
            this.m_jLabelDate.setText(AppDictionnary.getString("FILE_LAST_MODIF") + LocalDateTime.ofInstant(Instant.ofEpochMilli(file.lastModified()), ZoneId.systemDefault()).format(GlobalVarApp.getDatetimeformatter()));
        }
        else
            this.clear();
    }

    /**
     * Puts the placeholder texts back; used when the selection becomes null and on every property
     * change other than a file selection.
     */
    private void clear()
    {
        this.m_jLabelName.setText(AppDictionnary.getString("FILE_NAME"));
        this.m_jLabelSize.setText(AppDictionnary.getString("FILE_SIZE"));
        this.m_jLabelDate.setText(AppDictionnary.getString("FLAST_CHANGE"));
    }
}
