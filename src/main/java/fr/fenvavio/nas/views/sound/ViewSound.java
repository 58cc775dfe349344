/*
 * Builds the Swing options panel that picks one sound for "problem" and one for "recovery", and
 * converts that choice to and from a "sounds" XML element. Call setSelectionXml before
 * initJPanelOption, because initJPanelOption looks up the stored file paths in AppSounds to fill
 * in the labels. Each label shows a sound's name and holds its AppSounds key. getXML turns that
 * key back into a path. Clicking a label opens a SoundMosaics picker; its "Sound" property event
 * updates whichever label sRegexSelected names. Each ">" button plays the current sound on a
 * background thread.
 */
package fr.fenvavio.nas.views.sound;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppSounds;
import fr.fenvavio.nas.common.tools.SimpleAudioPlayer;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.model.migrate.SoundNds;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSLLegend;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdom2.JDOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ViewSound implements PropertyChangeListener {

	/**
	 * Set to true when the picker changes either sound; nothing in this class sets it back to
	 * false.
	 */
	private boolean			m_bChange;
	protected JLValue		m_jLabelProblem;
	protected JLValue		m_jLabelRecovery;

	private String			m_sWaveProblem	= "";
	private String			m_sWaveRecovery	= "";

	private JPanel			m_jPanelOption;

	/**
	 * Holds PROBLEM or RECOVERY and tells propertyChange which label the picker's result belongs
	 * to.
	 */
	protected String		sRegexSelected	= "";

	private static final String RECOVERY	= "recovery";
	private static final String PROBLEM		= "problem";

	private static final String SOUND	= "Sound";
		
	
	/**
	 * Non-null while a picker is open, which blocks further label clicks from opening a second
	 * one.
	 */
	private SoundMosaics mosaics;

	/**
	 * Needs the m_sWave fields already loaded; labels with no matching path keep "-- Sound --" and
	 * an empty value.
	 */
	public void initJPanelOption() {
		m_jPanelOption = new JPanel();

		m_jLabelProblem = new JLValue("-- Sound --", "");

		m_jLabelRecovery = new JLValue("-- Sound --", "");

		

		// Maps a stored file path back to its AppSounds key; if several entries share a path, the
		// last one iterated wins.
		for (Map.Entry<String, SoundNds> string : AppSounds.getSoundNds().entrySet()) {
			if (m_sWaveProblem.equals(string.getValue().getM_sPath())) {
				m_jLabelProblem.setText(string.getValue().getM_sName());
				m_jLabelProblem.setM_sValue(string.getKey());
			}

			if (m_sWaveRecovery.equals(string.getValue().getM_sPath())) {
				m_jLabelRecovery.setText(string.getValue().getM_sName());
				m_jLabelRecovery.setM_sValue(string.getKey());
			}
		}

		// Three-by-three grid: the title row, then a legend, label and play button for each sound.
		double sizeJPanelDisplay[][] = { { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED },
				{ TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED } };
		m_jPanelOption.setLayout(new TableLayout(sizeJPanelDisplay));
		m_jPanelOption.add(new JSLLegend("LABEL_SOUND"), "0,0");
		m_jPanelOption.add(new JLabel(), "1,0");
		m_jPanelOption.add(new JLabel(), "2,0");

		m_jPanelOption.add(new JSLLegend("LABEL_SOUND_PROBLEM"), "0,1");
		m_jPanelOption.add(m_jLabelProblem, "1,1");
		m_jPanelOption.add(new JSButton(">", new SelectProblem()), "2,1");

		m_jPanelOption.add(new JSLLegend("LABEL_SOUND_RECOVERY"), "0,2");
		m_jPanelOption.add(m_jLabelRecovery, "1,2");
		m_jPanelOption.add(new JSButton(">", new SelectRecovery()), "2,2");

		m_jPanelOption.setOpaque(false);

		
		// A separate listener goes on each label; mouseClicked uses the event source to tell them
		// apart.
		m_jLabelProblem.addMouseListener(this.new AddMosaics());
		m_jLabelRecovery.addMouseListener(this.new AddMosaics());
	}

	
	
	public JPanel getM_jPanelOption() {
		return m_jPanelOption;
	}

	/**
	 * Null or empty XML leaves both paths unchanged. A parse error is only logged. If several
	 * elements carry the same attribute, the last one wins.
	 */
	public void setSelectionXml(String sXml) {
		if (sXml != null && !sXml.isEmpty()) {
			List<DataXml> dataSounds = null;

			try {
				dataSounds = XmlParse.parseDom(sXml, "sounds");
			} catch (JDOMException | IOException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
			if (dataSounds != null) {
				for (DataXml data : dataSounds) {
					if (data.m_hashtableAttribute.containsKey(ViewSound.PROBLEM)) {
						m_sWaveProblem = data.m_hashtableAttribute.get(ViewSound.PROBLEM);
					}
					if (data.m_hashtableAttribute.containsKey(ViewSound.RECOVERY)) {
						m_sWaveRecovery = data.m_hashtableAttribute.get(ViewSound.RECOVERY);
					}
				}
			}
		}
	}

	/**
	 * initJPanelOption must run first, because the labels are read here; an empty key leaves its
	 * attribute out.
	 */
	public Element getXML(Document domDocument) {
		Element elementSound = domDocument.createElement("sounds");

		String sWaveProblem = m_jLabelProblem.getM_sValue();
		String sWaveRecovery = m_jLabelRecovery.getM_sValue();

		if (!sWaveProblem.isEmpty()) {
			// The label holds the AppSounds key, but the XML stores the sound's path, which
			// initJPanelOption maps back to a key.
			elementSound.setAttribute(ViewSound.PROBLEM, AppSounds.getSoundNds().get(sWaveProblem).getM_sPath());
		}
		if (!sWaveRecovery.isEmpty()) {
			elementSound.setAttribute(ViewSound.RECOVERY, AppSounds.getSoundNds().get(sWaveRecovery).getM_sPath());
		}

		return elementSound;
	}

	/**
	 * Plays the problem sound currently shown; an empty value means nothing was chosen, so nothing
	 * plays.
	 */
	private class SelectProblem implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The key is read on each click, so the button plays the latest picker choice.
			String sWaveProblem = m_jLabelProblem.getM_sValue();
			if (!sWaveProblem.isEmpty()) {
				// Each click gets its own single-thread executor, so playback runs off the event
				// thread. shutdown lets the queued task finish and then the thread ends.
				ExecutorService executor = Executors.newSingleThreadExecutor();
				executor.execute(() -> {
					SimpleAudioPlayer.play((AppSounds.getSoundNds().get(sWaveProblem)).getM_sLocalPath());
				});
				executor.shutdown();
			}
		}
	}

	/**
	 * Same as SelectProblem, but for the recovery label.
	 */
	private class SelectRecovery implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String sWaveRecovery = m_jLabelRecovery.getM_sValue();
			if (!sWaveRecovery.isEmpty()) {
				ExecutorService executor = Executors.newSingleThreadExecutor();
				executor.execute(() -> {
					SimpleAudioPlayer.play((AppSounds.getSoundNds().get(sWaveRecovery)).getM_sLocalPath());
				});
				executor.shutdown();
			}
		}
	}

	private void setbChange(boolean bChange) {
		this.m_bChange = bChange;
	}

	public boolean isbChange() {
		return m_bChange;
	}

	/**
	 * Opens the picker for the clicked label, preset with that label's current key, unless a
	 * picker is already open.
	 */
	private class AddMosaics implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent event) {
			if (mosaics != null) {
				return;
			}
			if (m_jLabelProblem.equals(event.getSource())) {
				mosaics(m_jLabelProblem.getM_sValue());
				sRegexSelected = PROBLEM;
			} else if (m_jLabelRecovery.equals(event.getSource())) {
				mosaics(m_jLabelRecovery.getM_sValue());
				sRegexSelected = RECOVERY;
			}
		}

		@Override
		public void mousePressed(MouseEvent event) {
			// not use
		}

		@Override
		public void mouseReleased(MouseEvent event) {
			// not use
		}

		@Override
		public void mouseEntered(MouseEvent event) {
			// not use
		}

		@Override
		public void mouseExited(MouseEvent event) {
			// not use
		}
	}
	
	/**
	 * Creates and registers the picker only when none is open; propertyChange clears it again.
	 */
	public void mosaics(String sSound) {
		if (mosaics == null) {
			mosaics = new SoundMosaics(sSound);
			mosaics.addPropertyChangeListener(this);
		}
	}

	/**
	 * A "Sound" event's new value is an AppSounds key; it becomes the label's value and its name
	 * the label text.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String sNewValue = (String) event.getNewValue();
		if (SOUND.equals(event.getPropertyName())) {
			if (PROBLEM.equals(sRegexSelected)) {
				m_jLabelProblem.setM_sValue(sNewValue);
				m_jLabelProblem.setText(AppSounds.getSoundNds().get(sNewValue).getM_sName());

				this.setbChange(true);
			} else if (RECOVERY.equals(sRegexSelected)) {
				m_jLabelRecovery.setM_sValue(sNewValue);
				m_jLabelRecovery.setText(AppSounds.getSoundNds().get(sNewValue).getM_sName());

				this.setbChange(true);
			}
		}
		// Cleared for every event, whatever its name, so the next label click can open a fresh
		// picker.
		mosaics = null;
	}
	
	
	/**
	 * Right-aligned label that carries a hidden key next to the name it shows.
	 */
	public static class JLValue extends JLabel {

		private String m_sValue;

		public JLValue(String sText, String value) {
			super.setText(sText);
			super.setHorizontalAlignment(JLabel.RIGHT);

			super.setFont(GlobalVarApp.FONTCP12);

			this.setM_sValue(value);
		}

		public String getM_sValue() {
			return m_sValue;
		}

		public void setM_sValue(String sValue) {
			this.m_sValue = sValue;
		}
	}

}
