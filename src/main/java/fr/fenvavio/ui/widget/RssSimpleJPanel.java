/*
 * Between start() and stop(), a daemon thread reads the feed, collects its non-null titles and
 * passes them to showTitles. It then waits REFRESH_PERIOD before reading again. showTitles moves
 * the titles onto the Swing event thread and replaces the list model there. Subclasses can supply
 * another content component and override showTitles to display the same titles differently, as
 * RssScrollingLabel does. The widget's lock guards start() and stop(). The running flag and an
 * interrupt end the loop.
 */
package fr.fenvavio.ui.widget;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndFeed;
import com.rometools.rome.io.FeedException;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;

/**
 * RSS/Atom feed reader: shows the title of every item of the feed, one a line. The feed is read
 * again every 5 minutes between start() and stop().
 */
public class RssSimpleJPanel extends Widget implements Runnable {

	private static final long serialVersionUID = -4377599622212474788L;
	private static final Logger _log = LoggerFactory.getLogger(RssSimpleJPanel.class);

	private static final long REFRESH_PERIOD = 5 * 60 * 1000L;

	private final URL url;
	private final String username;
	private final String password;
	/** Component placed on the inner content area */
	protected final JComponent content;
	private final DefaultListModel<String> items = new DefaultListModel<>();
	/**
	 * Volatile because stop() clears it from another thread while run() polls it.
	 */
	private volatile boolean running = false;
	private Thread thread = null;

	public RssSimpleJPanel(URL url, String username, String password) {
		this(url, username, password, null);
	}

	/**
	 * @param content component shown on the inner content area, a list of the titles when null
	 */
	protected RssSimpleJPanel(URL url, String username, String password, JComponent content) {
		super();
		this.url = url;
		this.username = username;
		this.password = password;
		// RssScrollingLabel passes a panel of its own and overrides showTitles, so items is never
		// displayed there.
		if (content == null) {
			final JList<String> list = new JList<>(items);
			list.setBackground(Color.BLACK);
			list.setForeground(Color.WHITE);
			list.setFont(Font.decode("Arial-13"));
			content = list;
		}
		this.content = content;
		add(this.content);
	}

	public synchronized void start() {
		if (thread != null) {
			// Calling start() twice first stops the old thread, whose interrupt makes it leave at
			// its next sleep.
			stop();
		}
		running = true;
		thread = new Thread(this, "RSS " + url);
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void stop() {
		running = false;
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	@Override
	public void run() {
		while (running) {
			try {
				// A read already under way when stop() is called still finishes, bounded by the 10
				// second timeouts, and shows its titles. The pending interrupt then makes the
				// sleep below throw at once.
				showTitles(readTitles());
			} catch (IOException | FeedException e) {
				_log.error("RSS {}", url, e);
			}
			try {
				Thread.sleep(REFRESH_PERIOD);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Reads the feed; a username sends HTTP basic authentication.
	 */
	private List<String> readTitles() throws IOException, FeedException {
		final URLConnection connection = url.openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		if (username != null && !username.isEmpty()) {
			// For example, username "u" with a null password gives "u:", sent as "Basic dTo=".
			// Without a username, no header is sent.
			final String credentials = username + ":" + (password == null ? "" : password);
			connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		}
		final SyndFeed feed;
		// XmlReader reads the connection's stream and works out its character encoding.
		// try-with-resources closes it even when parsing throws FeedException.
		try (XmlReader reader = new XmlReader(connection)) {
			feed = new SyndFeedInput().build(reader);
		}
		final List<String> titles = new ArrayList<>();
		for (SyndEntry entry : feed.getEntries()) {
			// Entries without a title are skipped, so the list can be shorter than the feed. The
			// other titles are trimmed.
			if (entry.getTitle() != null) {
				titles.add(entry.getTitle().trim());
			}
		}
		return titles;
	}

	/**
	 * Shows the item titles; called from the reading thread.
	 */
	protected void showTitles(final List<String> titles) {
		// The model is changed only on the event thread. titles is the fresh list from readTitles,
		// and nothing else changes it afterwards.
		SwingUtilities.invokeLater(() -> {
			items.clear();
			for (String title : titles) {
				items.addElement(title);
			}
		});
	}

	@Override
	protected void updateBounds() {
		super.updateBounds();
		// content is still null if updateBounds runs during the Widget constructor, before this
		// constructor assigns the field.
		if (content != null) {
			content.setBounds(getInnerContentSize());
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		paintNdsWidgetStyle1(g);
	}
}
