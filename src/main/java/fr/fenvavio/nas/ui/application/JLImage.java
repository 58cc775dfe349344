/*
 * Label that shows a BufferedImage scaled to its own size while keeping its aspect ratio. Images
 * set by URL are always fitted to the label; resource images are only shrunk when larger than it.
 * A resize calls refrech, then scaleIcon, and the scaled copy is set on the shared ImageIcon later
 * on the event thread. m_dScale caches the last scale: 0 forces a rebuild and -1 means natural
 * size.
 */
package fr.fenvavio.nas.ui.application;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.ServiceImages;
import fr.fenvavio.nas.common.tools.Toolbox;

import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class JLImage extends JLabel implements ComponentListener {
	private transient BufferedImage m_image;
	private boolean m_bAdapteIcon = true;
	private boolean m_bRecolorize;
	private Color m_color;
	private double m_iWidthImage, m_iHeightImage, m_dRatioOrigin, m_dScale;

	private ImageIcon m_imageIcon;

	public JLImage() {
		super();
	}

	public void setRecolorize(boolean recolorize, Color color) {
		m_bRecolorize = recolorize;
		m_color = color;
		// Resetting the cached scale makes the next refrech rebuild the icon with or without the
		// tint.
		m_dScale = 0;
		refrech();
	}

	public void setImage(String imgURL, boolean bforced) {
		m_bAdapteIcon = true;
		loadImage(ServiceImages.getBImage(imgURL, bforced), bforced);
	}

	public void setImageRessource(BufferedImage bufferedImage) {
		m_bAdapteIcon = false;
		loadImage(bufferedImage, true);
	}

	private void loadImage(BufferedImage bufferedImage, boolean bforced) {
		loadImage(bufferedImage);
		// A label that has no size yet is skipped here; a later resize then triggers the scaling
		// through componentResized.
		if (getHeight() > 0 && getWidth() > 0 && bforced) {
			refrech();
		}
	}

	private void loadImage(BufferedImage bufferedImage) {
		m_image = bufferedImage;
		if (m_image != null) {
			// Removing first keeps the listener registered only once when images are loaded
			// repeatedly.
			super.removeComponentListener(this);
			super.addComponentListener(this);
			m_iWidthImage = (double) m_image.getWidth(null);
			m_iHeightImage = (double) m_image.getHeight(null);
			m_dRatioOrigin = m_iWidthImage / m_iHeightImage;
			m_imageIcon = new ImageIcon();
			setIcon(m_imageIcon);
		} else {
			m_iWidthImage = 0d;
			m_iHeightImage = 0d;
			m_dRatioOrigin = 0d;
			super.setIcon(null);
		}
		m_dScale = 0;
	}

	private final void scaleIcon() {
		double dHeight, dWidth, dScale;
		dWidth = getWidth();
		dHeight = getHeight();

		if ((m_bAdapteIcon) || (m_iWidthImage > dWidth) || (m_iHeightImage > dHeight)) {
			int lengthText = getText() == null ? 0 : getText().length();
			// Text above, below or beside the icon shrinks the area. Example: a 12-point font, 5
			// characters and a 4 px gap reserve 64 px, so a 200 px wide label leaves 136 px.
			if (lengthText != 0) {
				if (getVerticalTextPosition() != JLabel.CENTER) {
					int iFontSize = getFont().getSize();
					int iTextGap = getIconTextGap();
					dHeight = dHeight - (double) (iFontSize + iTextGap);
				}
				if (getHorizontalTextPosition() != JLabel.CENTER) {
					int iFontSize = getFont().getSize();
					int iTextGap = getIconTextGap();
					lengthText = (iFontSize * lengthText) + iTextGap;
					if (lengthText < dWidth / 2) {
						dWidth = dWidth - (double) lengthText;
					} else {
						dWidth = dWidth / 2d;
					}
				}
			}

			// Fits whichever side binds. Example: a 200x100 image (ratio 2) in a 100x100 area
			// gives 2 >= 1, so the scale is 0.5 and the icon is 100x50.
			if (m_dRatioOrigin >= dWidth / dHeight) {
				dScale = dWidth / m_iWidthImage;
			} else {
				dScale = dHeight / m_iHeightImage;
			}
			// Rebuilds only on a relative change above 1e-5. With a cached scale of 0 the quotient
			// is 1, so a reset always leads to a rebuild.
			if (Math.abs(m_dScale - dScale) / Math.max(m_dScale, dScale) > 0.00001) {
				if (dScale > 0.) {
					final AffineTransformOp bilinearScaleOp = new AffineTransformOp(
							AffineTransform.getScaleInstance(dScale, dScale), GlobalVarApp.getmRenderinghints());
					if (m_bRecolorize) {
						SwingUtilities.invokeLater(() -> {
		            		m_imageIcon.setImage(bilinearScaleOp.filter(Toolbox.coloredImage(m_image, m_color),null));
							repaint();
	                    });
					} else {
						SwingUtilities.invokeLater(() -> {
		            		m_imageIcon.setImage(bilinearScaleOp.filter(m_image,null));
							repaint();
	                    });
					}
				}
				m_dScale = dScale;
			}
		} else {
			// Uses -1 as the sentinel for natural size. From 0.5 the quotient is 3 and the
			// unscaled image is set; from 0 it is infinity, so it is also set; from -1 it is -0,
			// so nothing is redone.
			if (Math.abs(m_dScale - -1) / Math.max(m_dScale, -1) > 0.00001) {
				SwingUtilities.invokeLater(() -> {
            		m_imageIcon.setImage(m_image);
                    repaint();
                });
				m_dScale = -1;
			}
		}
	}

	public void refrech() {
		if (m_image == null)
			return;
		scaleIcon();
		repaint();
	}

	@Override
	public void componentHidden(ComponentEvent arg0) {

	}

	@Override
	public void componentMoved(ComponentEvent arg0) {

	}

	@Override
	public void componentResized(ComponentEvent arg0) {
		refrech();
	}

	@Override
	public void componentShown(ComponentEvent arg0) {

	}
}
