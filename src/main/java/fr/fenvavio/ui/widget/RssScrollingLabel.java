package fr.fenvavio.ui.widget;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * RSS/Atom feed reader showing the item titles as one line of text scrolling from right to left.
 */
public class RssScrollingLabel extends RssSimpleJPanel {

	private static final long serialVersionUID = -5402924727815728212L;

	/** Pixels moved on each step, one step every 30 ms */
	private static final int STEP = 2;
	private static final String SEPARATOR = "   \u2022   ";

	private final JLabel label = new JLabel();
	private final Timer scrollTimer = new Timer(30, e -> scroll());

	public RssScrollingLabel(URL url, String username, String password) {
		super(url, username, password, new JPanel(null));
		content.setBackground(Color.BLACK);
		label.setForeground(Color.WHITE);
		label.setFont(Font.decode("Arial-BOLD-16"));
		content.add(label);
	}

	@Override
	public synchronized void start() {
		super.start();
		scrollTimer.start();
	}

	@Override
	public synchronized void stop() {
		super.stop();
		scrollTimer.stop();
	}

	@Override
	protected void showTitles(final List<String> titles) {
		SwingUtilities.invokeLater(() -> {
			label.setText(String.join(SEPARATOR, titles));
			label.setSize(label.getPreferredSize());
			label.setLocation(content.getWidth(), (content.getHeight() - label.getHeight()) / 2);
		});
	}

	/**
	 * Moves the text left; once it has left the area it starts again from the right edge.
	 */
	private void scroll() {
		int x = label.getX() - STEP;
		if (x + label.getWidth() < 0) {
			x = content.getWidth();
		}
		label.setLocation(x, (content.getHeight() - label.getHeight()) / 2);
	}
}
