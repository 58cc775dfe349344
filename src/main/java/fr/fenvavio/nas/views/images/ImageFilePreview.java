/*
 * Shows a preview of the file currently selected in a file chooser, registering itself as a
 * property listener on that chooser in the constructor. On each selection change it loads the file
 * through ServiceImages and fills four stacked labels: a thumbnail at most 45 pixels wide, the
 * system display name, the size in kilobytes, and the last-modified date prefixed by its
 * dictionary caption. A null selection, or any other chooser property event, resets the labels
 * through clear().
 */
package fr.fenvavio.nas.views.images;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.ServiceImages;

import java.awt.GridLayout;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.NumberFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

class ImageFilePreview
extends JPanel
implements PropertyChangeListener {
	private final JLabel m_jLabelName = new JLabel(AppDictionnary.getString("GLOBAL_LABEL_NAME")); //NOI18N
	private final JLabel m_jLabelSize;
	private final JLabel m_jLabelDate;
	private final JLabel m_jLabelIcone = new JLabel();

	/**
	 * The chooser passed in must be the one this panel is shown in, because only its property
	 * events drive the labels.
	 */
	ImageFilePreview(JFileChooser jFileChooser) {
		// GridLayout with zero rows and one column stacks the four labels vertically in the order
		// they are added.
		super(new GridLayout(0, 1));
		m_jLabelSize = new JLabel(AppDictionnary.getString("IMAGE_SIZE"));
		m_jLabelDate = new JLabel(AppDictionnary.getString("FILE_LAST_MODIF"));
		super.add(m_jLabelIcone);
		super.add(m_jLabelName);
		super.add(m_jLabelSize);
		super.add(m_jLabelDate);
		jFileChooser.addPropertyChangeListener(this);
		super.setBorder(new TitledBorder("Preview")); //NOI18N
	}

	@Override
    public void propertyChange(PropertyChangeEvent e) {
		ImageIcon imageIcon;
		Image imageCache;
		String sPropName = e.getPropertyName();
		if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(sPropName)) {
			File filePath = (File)e.getNewValue();
			// Fires with a null new value when the selection is cleared, so the labels are reset
			// before any file access.
			if (filePath == null) {
				clear();
				return;
			}
			imageIcon = null;
			// When this returns null, for example for a file that is not a readable image,
			// imageIcon stays null and the icon is removed.
			imageCache = ServiceImages.getBImage(filePath.getAbsolutePath(), false);
			if (imageCache != null) {
				// Wider images are scaled to width 45, and the -1 height keeps the aspect ratio,
				// so a 90x60 image becomes 45x30; narrower images are shown unscaled.
				if (imageCache.getWidth(null) > 45) {
					imageIcon = new ImageIcon(imageCache.getScaledInstance(45, -1, Image.SCALE_SMOOTH));
				} else {
					imageIcon = new ImageIcon(imageCache);
				}
			}
			//SET ICONE
			m_jLabelIcone.setIcon(imageIcon);
			//SET NAME
			m_jLabelName.setText(
					FileSystemView.getFileSystemView().getSystemDisplayName(filePath));
			//SET SIZE
			m_jLabelSize.setText(
					new StringBuilder(NumberFormat.getInstance(Locale.getDefault()).format(filePath.length() / 1024.0)).append(" Kb").toString() //NOI18N
			);
			//SET DATE
			m_jLabelDate.setText(
					new StringBuilder(String.valueOf(AppDictionnary.getString("FILE_LAST_MODIF"))).append(LocalDateTime.ofInstant(Instant.ofEpochMilli(filePath.lastModified()), ZoneId.systemDefault()).format(GlobalVarApp.getDatetimeformatter())).toString()
			);
		} else {
			clear();
		}
	}

	/**
	 * Resets the labels to fixed literal captions, not to dictionary lookups.
	 */
	private void clear() {
		m_jLabelIcone.setIcon(null);

		m_jLabelName.setText("Nom du fichier");
		m_jLabelSize.setText("Taille du fichier");
		m_jLabelDate.setText("Dernière mod. du fichier");
	}
}
