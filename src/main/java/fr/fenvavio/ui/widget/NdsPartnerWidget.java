/*
 * Each pass of the reading thread opens a fresh socket to ip:port, reads UTF-8 lines until the
 * peer closes or the widget stops, and queues each line onto the Swing event thread. The title
 * turns dark grey on connect and red with "Disconnected" on loss. The thread then waits 5 seconds
 * and tries again. The widget's lock guards thread and socket, so stop() can close the current
 * socket from another thread and unblock a waiting read.
 */
package fr.fenvavio.ui.widget;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Partner widget: connects over TCP to the partner at ip:port and shows the last lines of text it
 * sends, newest at the bottom. The title shows the partner and whether it is connected; a lost
 * connection is retried every 5 seconds until stop().
 */
public class NdsPartnerWidget extends Widget implements Runnable {

	private static final long serialVersionUID = 2934566802917795466L;
	private static final Logger _log = LoggerFactory.getLogger(NdsPartnerWidget.class);

	private static final int MAX_LINES = 100;

	private final String ip;
	private final int port;
	private final DefaultListModel<String> lines = new DefaultListModel<>();
	private final JList<String> list = new JList<>(lines);
	/**
	 * Volatile because stop() clears it from another thread while run() polls it.
	 */
	private volatile boolean running = false;
	private Thread thread = null;
	private Socket socket = null;

	public NdsPartnerWidget(String ip, int port) {
		super();
		this.ip = ip;
		this.port = port;
		setFont(Font.decode("Arial-13"));
		list.setBackground(Color.BLACK);
		list.setForeground(Color.WHITE);
		add(list);
		setTitleText(ip + ":" + port);
	}

	public synchronized void start() {
		if (thread != null) {
			// Calling start() again first stops the previous thread and closes its socket.
			stop();
		}
		running = true;
		thread = new Thread(this, "Partner " + ip + ":" + port);
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void stop() {
		running = false;
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		closeSocket();
	}

	@Override
	public void run() {
		while (running) {
			try (Socket s = new Socket()) {
				synchronized (this) {
					// Stored under the widget's lock for closeSocket(). Closing the socket makes a
					// blocked connect or readLine fail with an IOException, which ends this pass.
					socket = s;
				}
				s.connect(new InetSocketAddress(ip, port), 5000);
				SwingUtilities.invokeLater(() -> {
					titleColor = Color.DARK_GRAY;
					setTitleText(ip + ":" + port);
				});
				final BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				String line;
				// readLine returns null when the partner closes the connection. Control then falls
				// through to the disconnected title and the retry delay.
				while (running && (line = reader.readLine()) != null) {
					addLine(line);
				}
			} catch (IOException e) {
				// After stop(), the IOException caused by the closed socket is expected and is not
				// logged.
				if (running) {
					_log.error("Partner {}:{} {}", ip, port, e.getMessage());
				}
			}
			if (!running) {
				return;
			}
			SwingUtilities.invokeLater(() -> {
				titleColor = Color.red;
				setTitleText(ip + ":" + port + " - Disconnected");
			});
			try {
				// Five seconds pass before the next attempt; an interrupt from stop() ends the
				// thread here instead.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private synchronized void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			_log.error("Partner {}:{}", ip, port, e);
		}
	}

	private void addLine(final String line) {
		SwingUtilities.invokeLater(() -> {
			lines.addElement(line);
			// The 101st line drops the oldest one at index 0, keeping the list at MAX_LINES.
			if (lines.size() > MAX_LINES) {
				lines.remove(0);
			}
			// Scrolls so the newest line, at the bottom, stays in view.
			list.ensureIndexIsVisible(lines.size() - 1);
		});
	}

	@Override
	protected void updateBounds() {
		super.updateBounds();
		// Keeps the list on the inner content area whenever the widget's bounds change.
		list.setBounds(getInnerContentSize());
	}

	@Override
	public void paintComponent(Graphics g) {
		paintNdsWidgetStyle1(g);
	}
}
