/*
 * Keeps one image path and one preview label per state key, plus an extra entry under the SIMPLE
 * key, and shows either that single preview or a four-column grid of title and preview pairs for
 * each state. setM_sStats must run first because it creates the labels that every other method
 * looks up by key. setSelectionXml loads mode, paths and the re-colour choice from XML, and getXML
 * writes them back in the same attribute names. Clicking a preview opens an ImageMosaics for that
 * key, and propertyChange stores the image it returns through previewMultiple and raises the
 * change flag.
 */
package fr.fenvavio.nas.views.images;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppImages;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.ui.application.JLImage;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSRadioButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdom2.JDOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ImageView implements PropertyChangeListener {
	private static final String SIMPLE = "simple";
	private static final String ADVANCED = "advanced";
	/**
	 * Set to true when the re-colour checkbox is toggled or when a mosaics panel returns an image;
	 * nothing in this class sets it back to false.
	 */
	private boolean m_bChange;
   /*
	* String : String d'indentification de l'image
	*
	* String : Chemin ou se trouve l'image
	*/
	protected final LinkedHashMap<String, String>	m_sPathImageMultiple =	new LinkedHashMap<>();

   /*
	* String : String d'indentification de l'image
	*
	* JLabel : Label ou se trouve l'image
	*/
	protected final LinkedHashMap<String, JLImage>	m_jLabelPreviewMultiMode =	new LinkedHashMap<>();

	// String : regex / JLabel : Titre affiche a cote de la preview en mode multiple
	private final LinkedHashMap<String, JLabel>		m_jLabelStatsTitle =		new LinkedHashMap<>();

   // String : regex / String : Couleur HexaDecimal
   protected Map<String, String>						m_sStats;

   //Panel modifiant les parmetre d'une image s√©lectionne
	protected ImageMosaics										mosaics;

	//Case radio pour choisir le mode d'affichage de l'image a selectionner
	protected final JSRadioButton								m_jRadioModeSimple =		new JSRadioButton("IMAGE_SIMPLE_MODE");
	private final JSRadioButton								m_jRadioModeAdvanced =	new JSRadioButton("IMAGE_MULTI_MODE");
	/**
	 * Holds SIMPLE or ADVANCED in normal use, but setSelectionXml copies the XML "mode" attribute
	 * unchanged, and any other value makes initJPanelPreview leave the preview panel empty.
	 */
	private String													m_mode =	SIMPLE;

   // Case a cocher preference appliquer en cas de re-coloration
	protected final JSCheckBox									m_jCheckReColorize;
	
	// Panneau recevant des labels la preview de l'image selon le mode d'affichage (simple ou multiple)
	private final JPanel											m_jPanelPreview =		new JPanel(new GridLayout(0, 2));
	
	// Pannel recevant des elements permettant la modification d'option
	private final JPanel											m_jPanelOption =	new JPanel();

   /**
    * Key of the preview last clicked; propertyChange uses it to decide which label receives the
    * image chosen in the mosaics panel.
    */
   protected String													sRegexSelected =		"";

   //Action si on change de mode d'image de simple a multiple et vise versa
	private final Mode											changeMode =	new Mode();

   //Action si on clique sur une image ~
	private final MouseListener								mouseListenerAddMosaicsIcone =	new AddMosaicsIcone();

	/**
	 * The button group keeps exactly one mode selected, and selecting the simple button matches
	 * the initial m_mode of SIMPLE.
	 */
	public ImageView() {
		ButtonGroup jButtonGroupLayer = new ButtonGroup();
		jButtonGroupLayer.add(m_jRadioModeSimple);
		jButtonGroupLayer.add(m_jRadioModeAdvanced);
		m_jRadioModeSimple.setSelected(true);
		m_jRadioModeSimple.addActionListener(changeMode);
		m_jRadioModeAdvanced.addActionListener(changeMode);
		m_jCheckReColorize =	new JSCheckBox("ELEMENT_CHANGE_IMAGE_COLOR", true);
		m_jCheckReColorize.addActionListener(new ReColorize());
	}

	/**
	 * The stats map is set before the option panel is rebuilt because initJPanelOption decides
	 * from m_sStats whether to show the mode and re-colour controls. Note that clear() empties the
	 * map object stored earlier, which is the caller's own map, not a copy.
	 */
	public void clearImageView(Map<String, String> sStats) {
		if (m_sStats != null) {
			m_sStats.clear();
		}
		setM_sStats(sStats);
		initJPanelOption();
	}

	/**
	 * Labels are created only for keys not yet present, so existing previews and their paths
	 * survive repeated calls. For example, {"OK":"#00FF00","KO":"#FF0000"} adds labels titled OK
	 * and KO with empty paths next to the SIMPLE one. Keys absent from a later map keep their
	 * labels but no longer appear, since the advanced grid iterates m_sStats.
	 */
	public void setM_sStats(Map<String, String> sStats) {
		m_sStats = sStats;
		// Creation de la preview pour le mode simple (un seul label contenant l'icone du logo)
		if (!m_sPathImageMultiple.containsKey(SIMPLE)) {
			JLImage jLabelPreview =	new JLImage();
			jLabelPreview.addMouseListener(mouseListenerAddMosaicsIcone);
			jLabelPreview.setHorizontalAlignment(SwingConstants.CENTER);
			jLabelPreview.setHorizontalTextPosition(SwingConstants.CENTER);
			jLabelPreview.setVerticalTextPosition(SwingConstants.BOTTOM);
			jLabelPreview.setOpaque(true);
			jLabelPreview.setBackground(Color.BLACK);
			jLabelPreview.setForeground(Color.WHITE);
			jLabelPreview.setBorder(BorderFactory.createLineBorder(GlobalVarApp.COLOR_BORDER_BUTTON, 1));
			
			JLabel jLabelTitle =	new JLabel("");
			jLabelTitle.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelTitle.setHorizontalTextPosition(SwingConstants.RIGHT);

			m_jLabelPreviewMultiMode.put(SIMPLE, jLabelPreview);
			m_sPathImageMultiple.put(SIMPLE, "");
			m_jLabelStatsTitle.put(SIMPLE, jLabelTitle);
		}
		// Creation des previews pour le mode multiple  un label par etat
		if (sStats != null) {
			for (Map.Entry<String, String> sStat : sStats.entrySet()) {
				if (!m_sPathImageMultiple.containsKey(sStat.getKey())) {
					JLImage jLabelPreview =	new JLImage();
					jLabelPreview.addMouseListener(mouseListenerAddMosaicsIcone);
					jLabelPreview.setText(sStat.getKey());
					jLabelPreview.setHorizontalAlignment(SwingConstants.CENTER);
					jLabelPreview.setHorizontalTextPosition(SwingConstants.CENTER);
					jLabelPreview.setVerticalTextPosition(SwingConstants.BOTTOM);
					jLabelPreview.setOpaque(true);
					jLabelPreview.setBackground(Color.BLACK);
					jLabelPreview.setForeground(Color.WHITE);
					jLabelPreview.setBorder(BorderFactory.createLineBorder(GlobalVarApp.COLOR_BORDER_BUTTON, 1));

					JLabel jLabelTitle =	new JLabel(sStat.getKey());
					jLabelTitle.setHorizontalAlignment(SwingConstants.RIGHT);
					jLabelTitle.setHorizontalTextPosition(SwingConstants.RIGHT);

					m_jLabelPreviewMultiMode.put(sStat.getKey(), jLabelPreview);
					m_sPathImageMultiple.put(sStat.getKey(), "");
					m_jLabelStatsTitle.put(sStat.getKey(), jLabelTitle);
				}
			}
		}
		// A null map forces simple mode because the advanced grid, getXML and
		// getImageMultiplePathDefault all iterate m_sStats in that mode; setSelected on a radio
		// button fires no action event, so m_mode is assigned directly.
		if (sStats == null) {
			m_mode = SIMPLE;
			m_jRadioModeSimple.setSelected(true);
		}
		initJPanelPreview();
	}

   //Evenements boutons radio de changement de mode
	private class Mode implements  ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (m_jRadioModeSimple.isSelected()) {
				setM_mode(SIMPLE);
			}
			else {
				setM_mode(ADVANCED);
			}
		}
	}

	// Evenements checkbox re-colorize
	private class ReColorize  implements  ActionListener {
		public void actionPerformed(ActionEvent e) {
			setbChange(true);
			for (Map.Entry<String, String> sStat : m_sStats.entrySet()) {
				if (!sStat.getValue().isEmpty()) {
					m_jLabelPreviewMultiMode.get(sStat.getKey()).setRecolorize(m_jCheckReColorize.isSelected(), Toolbox.parseColor(sStat.getValue()));
					m_jLabelPreviewMultiMode.get(sStat.getKey()).validate();
				}
			}
		}
	}

	// Permet d'ajouter les labels d'images dans un panel
	private void initJPanelPreview() {
		m_jPanelPreview.removeAll();
		if (SIMPLE.equals(getM_mode())) {
			m_jPanelPreview.setLayout(new GridLayout(0, 1));
			m_jPanelPreview.add(m_jLabelPreviewMultiMode.get(SIMPLE));
		}
		else if (ADVANCED.equals(getM_mode())) {
			m_jPanelPreview.setLayout(new GridLayout(0, 4, 2, 2));
			for (Map.Entry<String, String> sStat : m_sStats.entrySet()) {
				m_jPanelPreview.add(m_jLabelStatsTitle.get(sStat.getKey()));
				m_jPanelPreview.add(m_jLabelPreviewMultiMode.get(sStat.getKey()));
			}
			// Transparency is set only in advanced mode and is not restored when returning to
			// simple mode.
			m_jPanelPreview.setOpaque(false);
		}
		// Needed after removeAll so the panel drops the old labels and lays out the new ones.
		m_jPanelPreview.repaint();
		m_jPanelPreview.validate();
	}

	public JPanel getM_jPanelPreview() {
		return m_jPanelPreview;
	}

	/**
	 * The legend is recreated on each call and always added last; the mode buttons and checkbox
	 * appear only when there is at least one state.
	 */
	private void initJPanelOption() {
		JSLLegend jLabelMsg = new JSLLegend("ELEMENT_CHANGE_IMAGE");
		jLabelMsg.setFont(GlobalVarApp.FONTCI12);
		m_jPanelOption.removeAll();
		if (m_sStats != null && m_sStats.size() > 0) {
			m_jPanelOption.setLayout(new GridLayout(0, 2));
			m_jPanelOption.add(m_jRadioModeSimple);
			m_jPanelOption.add(m_jRadioModeAdvanced);
			m_jPanelOption.add(m_jCheckReColorize);
		}
		else {
			m_jPanelOption.setLayout(new GridLayout(0, 1));
		}
		m_jPanelOption.add(jLabelMsg);
		m_jPanelOption.repaint();
	}

	public JPanel getM_jPanelOption() {
		return m_jPanelOption;
	}

	/**
	 * Null or empty XML changes nothing. The <images> elements are read before the <regex>
	 * elements because regex paths are applied only once the mode has resolved to advanced. For
	 * example, mode="advanced" with <regex regex="OK" path="a.png"/> previews a.png under OK, but
	 * only if setM_sStats already created an OK label. Parse errors are logged, and both radio
	 * buttons get changeMode back afterwards.
	 */
	public void setSelectionXml(String sXml) {
		if (sXml != null && !sXml.isEmpty()) {
			for (ActionListener listener :  m_jRadioModeSimple.getActionListeners()) {
				m_jRadioModeSimple.removeActionListener(listener);
			}
			for (ActionListener listener :  m_jRadioModeAdvanced.getActionListeners()) {
				m_jRadioModeAdvanced.removeActionListener(listener);
			}
			try {
				List<DataXml> dataImages =	XmlParse.parseDom(sXml, "images");
				for (DataXml data : dataImages) {
					Map<String, String> attributes =	data.m_hashtableAttribute;
					if (attributes.containsKey("mode")) {
						// setM_mode rebuilds the preview panel immediately, before the radio
						// button is synchronised.
						setM_mode(attributes.get("mode"));
						if (SIMPLE.equals(getM_mode())) {
							m_jRadioModeSimple.setSelected(true);
							// defaultPath is applied only in simple mode and only once the SIMPLE
							// label exists.
							if (attributes.containsKey("defaultPath") && m_sPathImageMultiple.containsKey(SIMPLE)) {
								previewMultiple(SIMPLE, attributes.get("defaultPath"));
							}
						}
						else {
							m_jRadioModeAdvanced.setSelected(true);
						}
					}
					if (attributes.containsKey("re-colorize")) {
						// Only "1" checks the box; any other value unchecks it.
						m_jCheckReColorize.setSelected("1".equals(attributes.get("re-colorize")));
					}
				}
				List<DataXml> dataRegex =	XmlParse.parseDom(sXml, "regex");
				for (DataXml data : dataRegex) {
					if (data.m_hashtableAttribute.containsKey("regex") && ADVANCED.equals(getM_mode())) {
						if (m_sPathImageMultiple.containsKey(data.m_hashtableAttribute.get("regex"))) {
							previewMultiple(data.m_hashtableAttribute.get("regex"), data.m_hashtableAttribute.get("path"));
						}
					}
				}
			}
			catch (JDOMException| IOException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
			m_jRadioModeSimple.addActionListener(changeMode);
			m_jRadioModeAdvanced.addActionListener(changeMode);
		}
	}

	public void setSelection(String image) {
		previewMultiple(SIMPLE, image);
	}

	/**
	 * Writes the same attributes setSelectionXml reads: re-colorize as 1 or 0, mode, and
	 * defaultPath. Advanced mode writes one <regex> per state with its path, adds the colour when
	 * re-colouring is on, and leaves defaultPath empty. Simple mode stores the SIMPLE path as
	 * defaultPath and writes colour-only <regex> elements when re-colouring is on and stats exist.
	 */
	public Element getXML(Document domDocument) {
		Element elementImage =	domDocument.createElement("images");
		elementImage.setAttribute("regex-field", "state");
		if (m_jCheckReColorize.isSelected()) {
			elementImage.setAttribute("re-colorize",	"1");
		}
		else {
			elementImage.setAttribute("re-colorize", "0");
		}
		if (!SIMPLE.equals(getM_mode())) {
			elementImage.setAttribute("mode", ADVANCED);
			elementImage.setAttribute("defaultPath", "");
			for (Map.Entry<String, String> sStat : m_sStats.entrySet()) {
				Element elementRegex =	domDocument.createElement("regex");
				elementRegex.setAttribute("regex",	sStat.getKey());
				elementRegex.setAttribute("path",  m_sPathImageMultiple.get(sStat.getKey()));
				if (m_jCheckReColorize.isSelected()) {
					elementRegex.setAttribute("color", sStat.getValue());
				}
				elementImage.appendChild(elementRegex);
			}
		} else {
				elementImage.setAttribute("mode",	SIMPLE);
				elementImage.setAttribute("defaultPath",	getImageMultiplePathDefault());
				if ((m_jCheckReColorize.isSelected()) && m_sStats != null ) {
				for (Map.Entry<String, String> sStat : m_sStats.entrySet()) {
						Element elementRegex =	domDocument.createElement("regex");
						elementRegex.setAttribute("regex", sStat.getKey());
						elementRegex.setAttribute("color", sStat.getValue());
						elementImage.appendChild(elementRegex);
					}
			}
		}
		return elementImage;
	}

	/**
	 * The path is recorded before the lookup, so getXML saves it even when the image is unknown.
	 * sKey must already have a label, which is why setM_sStats has to run first. A known image is
	 * loaded later on the event thread and the placeholder text is removed. An unknown one clears
	 * the icon and shows the placeholder only if the label has no text, so state labels keep their
	 * key text.
	 */
	private void previewMultiple(String sKey, String sImage) {
		m_sPathImageMultiple.put(sKey, sImage);
		if (AppImages.getImageNds().containsKey(sImage)) {
			SwingUtilities.invokeLater(() -> m_jLabelPreviewMultiMode.get(sKey)
					.setImage(AppImages.getImageNds().get(sImage).getM_sLocalPath(),  true));
			if (m_jLabelPreviewMultiMode.get(sKey).getText().equals(AppDictionnary.getString("LABEL_INDISPONIBLE_PREVIEW"))) {
				m_jLabelPreviewMultiMode.get(sKey).setText("");
			}
		}
		else {
			if (m_jLabelPreviewMultiMode.get(sKey).getText().isEmpty()) {
				m_jLabelPreviewMultiMode.get(sKey).setText(AppDictionnary.getString("LABEL_INDISPONIBLE_PREVIEW"));
			}
			m_jLabelPreviewMultiMode.get(sKey).setIcon(null);
		}
		// Colouring applies only to keys present in the stats map with a non-empty colour, so the
		// SIMPLE preview gets it only if the map itself has a "simple" key.
		if (m_sStats != null && m_sStats.containsKey(sKey)) {
			if (!m_sStats.get(sKey).isEmpty()) {
				m_jLabelPreviewMultiMode.get(sKey).setRecolorize(m_jCheckReColorize.isSelected(), Toolbox.parseColor(m_sStats.get(sKey)));
			}
		}
		m_jLabelPreviewMultiMode.get(sKey).validate();
	}
	private void setbChange(boolean bChange) {
		m_bChange = bChange;
	}

	public boolean isbChange() {
		return m_bChange;
	}

   //Evenements lors du clic sur une image ~ (appel du panel pour les mosaiques
	private class AddMosaicsIcone implements MouseListener {

		/**
		 * Ignored while a mosaics panel is open, since mosaics stays non-null until propertyChange
		 * resets it. Otherwise it finds the key whose label was the event source and opens the
		 * mosaics panel with that key's current path.
		 */
		public void mouseClicked(MouseEvent e) {
			if (mosaics == null) {
				sRegexSelected = "";
				for (Map.Entry<String, JLImage> entry : m_jLabelPreviewMultiMode.entrySet()) {
					if (e.getSource().equals(entry.getValue())) {
						sRegexSelected = entry.getKey();
						mosaics(m_sPathImageMultiple.get(sRegexSelected));
					}
				}
			}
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

		@Override
		public void mouseReleased(MouseEvent e) {

		}
	}

	/**
	 * Registers this view as the listener, so the result comes back through propertyChange.
	 */
	public void mosaics(String sImage) {
		mosaics =	new ImageMosaics(sImage);
		mosaics.addPropertyChangeListener(this);
	}

	/**
	 * Only an "image" event updates the selected preview and marks a change, but any event resets
	 * mosaics so that previews can be clicked again.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if ("image".equals(event.getPropertyName())) {
			previewMultiple(sRegexSelected, (String) event.getNewValue());
			setbChange(true);
		}
		mosaics =	null;
	}

	public String getM_mode() {
		return m_mode;
	}

	/**
	 * Private so that every mode change also rebuilds the preview panel.
	 */
	private void setM_mode(String mode) {
		m_mode = mode;
		initJPanelPreview();
	}

	/**
	 * In advanced mode it returns the first state, in map order, with a non-null path; every
	 * created state starts with "", so this is normally the first state's path even when it is
	 * empty. It returns null when the stats map is empty, and in simple mode it returns the SIMPLE
	 * path.
	 */
	public String getImageMultiplePathDefault() {
		String img = null;
		if (!SIMPLE.equals(getM_mode())) {
			for (Map.Entry<String, String> sStat : m_sStats.entrySet()) {
				img = m_sPathImageMultiple.get(sStat.getKey());
				if (img != null) {
					break;
				}
			}
		}
		else {
			img = m_sPathImageMultiple.get(SIMPLE);
		}
		return img;
	}
	/**
	 * Overwrites every label's text, including the state names shown under the advanced previews
	 * and the hidden SIMPLE label.
	 */
	public void setText(String text) {
		for (Map.Entry<String, JLImage> jLabelImage : m_jLabelPreviewMultiMode.entrySet()) {
			jLabelImage.getValue().setText(text);
		}
	}
	/**
	 * Like the other setters below, this acts on every preview label, whether or not the current
	 * mode shows it.
	 */
	public void setFg(Color colorFg) {
		for (Map.Entry<String, JLImage> jLabelImage : m_jLabelPreviewMultiMode.entrySet()) {
			jLabelImage.getValue().setForeground(colorFg);
		}
	}
	public void setBg(Color colorBg) {
		for (Map.Entry<String, JLImage> jLabelImage : m_jLabelPreviewMultiMode.entrySet()) {
			jLabelImage.getValue().setBackground(colorBg);
		}
	}

	public void setOpaque(boolean opaque) {
		for (Map.Entry<String, JLImage> jLabelImage : m_jLabelPreviewMultiMode.entrySet()) {
			jLabelImage.getValue().setOpaque(opaque);
		}
	}
	public void setVerticalAlignment(int swingConstantVAlignement) {
		for (Map.Entry<String, JLImage> jLabelImage : m_jLabelPreviewMultiMode.entrySet()) {
			jLabelImage.getValue().setVerticalAlignment(swingConstantVAlignement);
		}
	}
	public void setVerticalTextPosition(int swingConstantVTextPosition) {
		for (Map.Entry<String, JLImage> jLabelImage : m_jLabelPreviewMultiMode.entrySet()) {
			jLabelImage.getValue().setVerticalTextPosition(swingConstantVTextPosition);
		}
	}
	public void setHorizontalAlignment(int swingConstantHAlignement) {
		for (Map.Entry<String, JLImage> jLabelImage : m_jLabelPreviewMultiMode.entrySet()) {
			jLabelImage.getValue().setHorizontalAlignment(swingConstantHAlignement);
		}
	}
	public void setHorizontalTextPosition(int swingConstantHTextPosition) {
		for (Map.Entry<String, JLImage> jLabelImage : m_jLabelPreviewMultiMode.entrySet()) {
			jLabelImage.getValue().setHorizontalTextPosition(swingConstantHTextPosition);
		}
	}
	public void setFont(Font font) {
		for (Map.Entry<String, JLImage> jLabelImage : m_jLabelPreviewMultiMode.entrySet()) {
			jLabelImage.getValue().setFont(font);
		}
	}
	/**
	 * Each label is validated and then refreshed, so a change made through the setters above
	 * becomes visible.
	 */
	public void validate() {
		for (Map.Entry<String, JLImage> jLabelImage : m_jLabelPreviewMultiMode.entrySet()) {
			jLabelImage.getValue().validate();
			jLabelImage.getValue().refrech();
		}
	}
}
