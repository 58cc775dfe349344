/*
 * Shows one subtitle as a vertical stack: a language label on top and, when details are on, a step
 * label below. The two constructor flags pick the label kinds and the branches taken by update and
 * setFont. In flag mode the language becomes a flag icon scaled to the panel height, and the label
 * is added to or removed from the GlobalTimeLabelUpdater singleton. Otherwise the language is bold
 * text, white or red depending on isInChk.
 */
package fr.fenvavio.ui.timeline_alerts.views;

import fr.fenvavio.common.Tools;
import fr.fenvavio.ui.timeline_alerts.controller.GlobalTimeLabelUpdater;
import fr.fenvavio.ui.timeline_alerts.model.SubtitleModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubtitleDetailsPanel extends JPanel{

	private static final Logger LOGGER = LoggerFactory.getLogger(SubtitleDetailsPanel.class);
	private static final long serialVersionUID = 1L;
	
	private JLabel subtitleLabel;
	private JLabel stepLabel;

	private boolean displayFlags;
	private boolean displayDetails;
	
	public SubtitleDetailsPanel(boolean displayFlags, boolean displayDetails){
		this.displayFlags = displayFlags;
		this.displayDetails = displayDetails;
		
		// Set the JPanel layout
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setVisible(true);
		this.setOpaque(false);

		// Create labels
		if(displayFlags){
			this.subtitleLabel = new FlagLabel();
		}else{
			this.subtitleLabel = new JLabel();
		}
		this.subtitleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		// BoxLayout stacks children in the order they are added, so the subtitle label sits above
		// the step label.
		this.add(this.subtitleLabel, BorderLayout.NORTH);
		
		if(displayDetails){
			this.stepLabel =  new JLabel();
			this.stepLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
			this.add(this.stepLabel, BorderLayout.SOUTH);
		}
	}
	
	/**
	 * Detaches both labels, but the fields still hold them, so a later update keeps changing
	 * labels that are no longer shown.
	 */
	public void empty(){
		this.removeAll();
	}
	
	public void update(SubtitleModel subtitle, int panelHeight){
		// 1 - Subtitle Label
		if(this.displayFlags){
			String iconFile = "/resources/images/Flags/" + subtitle.getSubtitleLanguage() + ".png";
			BufferedImage originalImage;
			try {
				URL url = JLabel.class.getResource(iconFile);
				// A missing flag file is turned into an IOException so that it is logged below and
				// the previous icon stays.
				if(url == null) throw new IOException("Flag image not found: " + iconFile);
				originalImage = ImageIO.read(url);
				
				// scale image
				int type = originalImage.getType() == 0? BufferedImage.TYPE_INT_ARGB : originalImage.getType();
				// The width keeps the flag's aspect ratio at the chosen height. For example, a
				// 60x40 flag with panelHeight 90 gives 135, so the icon is 45x30 with details and
				// 81x54 without.
				int width = this.displayDetails ? (originalImage.getWidth(null) * panelHeight / originalImage.getHeight(null) ) / 3 : (originalImage.getWidth(null) * panelHeight / originalImage.getHeight(null) ) * 3 / 5;
				int height = this.displayDetails ? panelHeight / 3 : (panelHeight * 3 /5);
				// resizes the image with Java hint method
				BufferedImage resizeImageHintPng = Tools.resizeImageWithHint(originalImage, type, width, height);
					
				if(resizeImageHintPng != null){
					// Create new ImageIcon from scaled image
					this.subtitleLabel.setIcon(new ImageIcon(resizeImageHintPng));
					this.subtitleLabel.setToolTipText(subtitle.getSubtitleLanguage());
					if(!subtitle.isInChk()){
						// The cast needs the FlagLabel that the constructor creates when
						// displayFlags is true.
						GlobalTimeLabelUpdater.getInstance().addSubtitleDetailPanel((FlagLabel)this.subtitleLabel);
					}else{
						GlobalTimeLabelUpdater.getInstance().removeSubtitleDetailPanel((FlagLabel)this.subtitleLabel);
					}
				}
			} catch (IOException e) {
				LOGGER.error("ERROR",e);
			}
			
		}else{
			// Set subtitle language
			this.subtitleLabel.setText(subtitle.getSubtitleLanguage());
			
			if(subtitle.isInChk()){
				this.subtitleLabel.setForeground(Color.WHITE);
			}else{
				this.subtitleLabel.setForeground(Color.RED);
			}
		}
		
		// 2 - Step Label
		if(this.displayDetails){
			// A null or empty step leaves the previous text and color in place.
			if(subtitle.getStep() != null && !subtitle.getStep().isEmpty()){
				this.stepLabel.setText(subtitle.getStep());
				this.stepLabel.setForeground(Tools.getAlertLevelColor(subtitle.getAlertLevel()));
			}
		}
	}
	
	@Override
	public void setFont(Font font){
		// For a size 12 font, the subtitle label gets bold 15 with details and bold 20 without. In
		// flag mode it keeps its own font.
		super.setFont(font);
		
		if(!this.displayFlags){
			// setFont can run before the constructor has created the labels, hence the null
			// checks.
			if(this.subtitleLabel != null){
				if(this.displayDetails){
					this.subtitleLabel.setFont(font.deriveFont(Font.BOLD, 5 * font.getSize() / 4.0f));
				}else{
					this.subtitleLabel.setFont(font.deriveFont(Font.BOLD, 5 * font.getSize() / 3.0f));
				}
			}
		}
		
		if(this.displayDetails){
			if(this.stepLabel != null){
				this.stepLabel.setFont(font);
			}
		}
	}

	public JLabel getSubtitleLabel() {
		return subtitleLabel;
	}

	public void setSubtitleLabel(JLabel subtitleLabel) {
		this.subtitleLabel = subtitleLabel;
	}

	public boolean isDisplayFlags() {
		return displayFlags;
	}

	/**
	 * Changes only the flag. The label made by the constructor is kept, and update and setFont
	 * take the other branch with that same label.
	 */
	public void setDisplayFlags(boolean displayFlags) {
		this.displayFlags = displayFlags;
	}
}
