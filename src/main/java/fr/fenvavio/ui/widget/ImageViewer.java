/*
 * The constructor starts a daemon thread that reads the image at the URL. The thread hands each
 * decoded picture to the Swing event thread, which stores it and repaints. The painting code
 * scales that picture into the inner content area. stop() clears the running flag and interrupts
 * the thread, which then ends at its next sleep.
 */
package fr.fenvavio.ui.widget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the image at a URL, fitted to the inner area with its aspect ratio kept, on the given
 * background colour. The image is read again every minute until stop().
 */
public class ImageViewer extends Widget implements Runnable {

	private static final long serialVersionUID = 7526601880618925451L;
	private static final Logger _log = LoggerFactory.getLogger(ImageViewer.class);

	/**
	 * One minute counted from the end of each read, so a slow download pushes the next one back.
	 */
	private static final long REFRESH_PERIOD = 60 * 1000L;

	private final URL url;
	private BufferedImage image = null;
	private volatile boolean running = true;
	private final Thread thread;

	public ImageViewer(URL url, Color background) {
		super();
		this.url = url;
		setBackground(background);
		thread = new Thread(this, "ImageViewer " + url);
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
		running = false;
		thread.interrupt();
	}

	@Override
	public void run() {
		while (running) {
			try {
				final BufferedImage newImage = ImageIO.read(url);
				// ImageIO.read gives null when no installed reader recognises the data; the
				// previous picture stays on screen.
				if (newImage == null) {
					_log.error("ImageViewer {}: not an image", url);
				} else {
					// image is written only on the event thread, which is also the thread that
					// paints, so no lock is needed.
					SwingUtilities.invokeLater(() -> {
						image = newImage;
						repaint();
					});
				}
			} catch (IOException e) {
				_log.error("ImageViewer {}", url, e);
			}
			try {
				Thread.sleep(REFRESH_PERIOD);
			} catch (InterruptedException e) {
				// An interrupt from stop(), even one arriving during a read, makes this sleep
				// throw at once and ends the thread.
				return;
			}
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		paintNdsWidgetStyle1(g);
		if (image == null) {
			return;
		}
		// Scaled by the side that limits first, and centred.
		final Rectangle inner = getInnerContentSize();
		// For example, an inner area of 400x300 and an 800x400 image give ratios of 0.5 and 0.75.
		// The smaller, 0.5, wins, so the image is drawn at 400x200, 50 pixels down.
		final double scale = Math.min((double) inner.width / image.getWidth(), (double) inner.height / image.getHeight());
		final int width = (int) (image.getWidth() * scale);
		final int height = (int) (image.getHeight() * scale);
		g.drawImage(image, inner.x + (inner.width - width) / 2, inner.y + (inner.height - height) / 2, width, height, null);
	}
}
