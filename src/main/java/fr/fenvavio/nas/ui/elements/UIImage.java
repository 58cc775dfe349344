/*
 * Shows a BufferedImage as the icon of a JLabel and rescales it to fit the label whenever the
 * label is resized. The label listens to its own property changes to track font size, icon-text
 * gap, whether text is set, and the text position, so that scaling can keep room for the text.
 * setImage and setBufferedImage both go through loadImage, which resets the cached scale so the
 * next scaleIcon call recomputes it. Scaling is skipped when the new factor differs from the
 * current one by 1% or less.
 */
package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.ServiceImages;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UIImage extends JLabel implements ComponentListener, PropertyChangeListener {

	private transient java.awt.image.BufferedImage m_image;
	/**
	 * When true, the icon is always fitted to the label. When false, as set by setBufferedImage,
	 * it is only shrunk when the image is larger than the label.
	 */
	private boolean m_bAdapteIcon = true;

	private double m_dWidthImage;
	private double m_dHeightImage;
	private double m_dRatioOrigin;

	private ImageIcon m_imageIcon;

	// Property
	private boolean isFirstResized = true;
	// Présence texte.
	private boolean btext;

	private boolean bVTextPositionNotCenter;
	private boolean isOpaque;
	private boolean isBorder;
	private int iFontSize;
	private int iTextGap;
	/** valeur du scale courant. */
	private double dScale;

	/**
	 * Constructeur.
	 *
	 */
	public UIImage() {

		super();
		super.addPropertyChangeListener(this);
	}

	/**
	 *
	 * @param imgURL
	 */
	public final void setImage(final String imgURL) {

		m_bAdapteIcon = true;
		loadImage(ServiceImages.getBImage(imgURL, false), false);
	}

	/**
	 *
	 * @param imgURL
	 * @param bforced
	 */
	public final void setImage(final String imgURL, final boolean bforced) {

		m_bAdapteIcon = true;
		loadImage(ServiceImages.getBImage(imgURL, bforced), bforced);
	}

	/**
	 *
	 * @param img
	 */
	public final void setBufferedImage(final java.awt.image.BufferedImage img) {
		m_bAdapteIcon = false;
		loadImage(img, true);
	}

	/**
	 *
	 * @param bufferedImage
	 * @param bforced
	 */
	private void loadImage(final java.awt.image.BufferedImage bufferedImage, final boolean bforced) {

		if (bufferedImage != null) {
			m_dWidthImage = bufferedImage.getWidth();
			m_dHeightImage = bufferedImage.getHeight();
			m_dRatioOrigin = m_dWidthImage / m_dHeightImage;
			m_image = bufferedImage;
			m_image.setAccelerationPriority(1.0f);
			m_imageIcon = new ImageIcon(m_image);

			// CRSTODO : faut il faire attention aux paramètres sur
			// l'imageicon que l'on donne aux JLabel
			setIcon(m_imageIcon);
			// Removing before adding keeps a single listener registration across repeated image
			// loads.
			super.removeComponentListener(this);
			super.addComponentListener(this);
		} else {
			m_dWidthImage = 0;
			m_dHeightImage = 0;
			m_dRatioOrigin = 0;
			setIcon(null);
		}
		// Zero forces the next scaleIcon call to rescale, since the relative difference to any
		// positive factor is 1.
		dScale = 0;
		// Scaling happens here only for forced loads on a visible, already sized label. Otherwise
		// it waits for componentResized.
		if (m_image != null && this.getHeight() > 0 && this.getWidth() > 0 && bforced && this.isVisible()) {
			{
				scaleIcon();
				repaint();
			}
		}
	}

	private void scaleIcon() {

		final double dWidth = this.getWidth();
		final double dHeight = this.getHeight();

		if (m_bAdapteIcon || (m_dWidthImage > dWidth) || (m_dHeightImage > dHeight)) {

			/** Hauteur du texte. */
			int iShiftText = 0;

			/** utilisé pour adapter l'icon à la taille du jlabel. */
			double targetHeight = -1;
			double targetWidth = -1;

			if (btext) {
				// Text takes the font height plus the icon gap plus one pixel, removed from height
				// or width depending on the text position.
				iShiftText = iFontSize + iTextGap + 1;
			}

			/** ratio destination. */
			final double ratioComponent;
			if (bVTextPositionNotCenter) {
				ratioComponent = dWidth / (dHeight - (iShiftText));
			} else {
				ratioComponent = (dWidth - (iShiftText)) / dHeight;
			}

			// A wider image than the free area is fitted to the width, otherwise to the height.
			// For example, a 200x100 image (ratio 2) in a 100x100 label without text gives
			// targetWidth 100 and a factor of 0.5.
			if (m_dRatioOrigin > Math.abs(ratioComponent)) {
				targetWidth = dWidth;
			} else {
				targetHeight = dHeight - iShiftText;
				// Two more pixels are kept only when both the border and opaque flags are set.
				if (isBorder && isOpaque) {
					targetHeight -= 2;
				}
			}

			if (targetHeight > 0 || targetWidth > 0) {
				final double dScaleBuf;
				if (targetWidth < 0) {
					dScaleBuf = targetHeight / m_dHeightImage;
				} else {
					dScaleBuf = targetWidth / m_dWidthImage;
				}

				// With dScale 0.5 and a new factor 0.503, the change is about 0.6%, so the costly
				// bilinear resample is skipped.
				if (Math.abs(dScale - dScaleBuf) / Math.max(dScale, dScaleBuf) > 0.01 && dScaleBuf > 0.001) {
					final AffineTransformOp bilinearScaleOp = new AffineTransformOp(
							AffineTransform.getScaleInstance(dScaleBuf, dScaleBuf),
							GlobalVarApp.getmRenderinghintsFaster());

					m_imageIcon.setImage(bilinearScaleOp.filter(m_image, null));
					dScale = dScaleBuf;
				}
			}

		} else if (Math.abs(dScale + 1.0d) / Math.max(dScale, -1) > 0.01) {
			// Reached when no scaling is needed. It restores the unscaled image once and stores
			// -1, after which the test above gives zero and is skipped.
			m_imageIcon.setImage(m_image);
			dScale = -1;
		}
	}

	public final void reload() {

		if (m_image != null && this.isVisible()) {

			// Clears the cached factor so the current size is always applied.
			dScale = 0;
			scaleIcon();
		}
	}

	@Override
	public void componentHidden(final ComponentEvent e) {
		// Nothing
	}

	@Override
	public void componentMoved(final ComponentEvent e) {
		// Nothing
	}

	@Override
	public void componentResized(final ComponentEvent e) {

		if (m_image != null && this.isVisible()) {

			scaleIcon();
			// Only the first resize forces a repaint. Later ones rely on the icon update.
			if (isFirstResized) {
				repaint();
				isFirstResized = false;
			}
		}
	}

	@Override
	public void componentShown(final ComponentEvent e) {
		// Nothing
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {

		String sPropertyName = event.getPropertyName();

		if ("font".equals(sPropertyName)) {

			iFontSize = this.getFont().getSize();

		} else if ("iconTextGap".equals(sPropertyName)) {

			iTextGap = this.getIconTextGap();

		} else if ("text".equals(sPropertyName)) {

			if (this.getText() != null && this.getText().length() != 0) {

				btext = true;
			} else {

				btext = false;
			}
		} else if ("verticalTextPosition".equals(sPropertyName)) {

			// This flag follows the current vertical text position.
			bVTextPositionNotCenter = this.getVerticalTextPosition() != SwingConstants.CENTER;
		} // CRSTODO : Voir si isOpaque et border sont bien utiles.
			// En tous les cas ca représente 2 pixels.
		else if ("opaque".equals(sPropertyName)) {
			// The opaque flag is updated only while the vertical text position is not centered.
			if (this.getVerticalTextPosition() != SwingConstants.CENTER) {

				isOpaque = this.isOpaque();
			}
		} else if ("border".equals(sPropertyName)) {
			if (this.getHorizontalTextPosition() != SwingConstants.CENTER) {

				isBorder = this.getBorder() != null;
			}
		}
	}
}
