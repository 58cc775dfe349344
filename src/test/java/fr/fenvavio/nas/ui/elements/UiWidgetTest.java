/*
 * Opens each kind of widget preview (rss, rss-scrolling, imageviewer, j3tel, clock, partner,
 * ipcamera and vlc) as a UiWidget dialog under one shared owner frame, waits for its content to
 * appear, checks it, then closes it with a WINDOW_CLOSING event. The widgets get their data from
 * local sources: files written to the JUnit temp directory, a loopback ServerSocket, or an
 * in-process HttpServer that streams green JPEGs either bare or as multipart. waitFor runs a
 * supplier on the event thread until it returns something other than null, so each supplier
 * returns null to mean "not there yet". The owner frame must exist before any dialog is shown, and
 * it is disposed once after all tests.
 */
package fr.fenvavio.nas.ui.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.common.AppInitializerUI;
import fr.fenvavio.ui.flat.Text.LcdText;
import fr.fenvavio.ui.widget.vlc.AbstractVlcPlayerInstance;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import uk.co.caprica.vlcj.player.MediaPlayer;

/**
 * Widget previews as the Widget screen opens them: one UiWidget per widget type, its dialog shown,
 * then closed. Run under Xvfb.
 */
class UiWidgetTest {

	private static JFrame owner;

	/**
	 * JUnit gives each test a fresh directory; the files written here reach the widgets as file:
	 * URIs.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void openOwner() throws Exception {
		// As at program start: GlobalVarApp builds its icons from these fonts.
		AppInitializerUI.registerIconFonts();
		// getJDialogue centres the dialog on the first frame of the program.
		SwingUtilities.invokeAndWait(() -> owner = new JFrame());
	}

	@AfterAll
	static void closeOwner() throws Exception {
		SwingUtilities.invokeAndWait(() -> owner.dispose());
	}

	/**
	 * The list widget fills a JList model and the scrolling widget puts every title into one
	 * JLabel; the supplier returns null until the model holds both items or the label is
	 * non-empty.
	 */
	@Test
	void rssFileGivesItsItemTitles() throws Exception {
		Path feed = dir.resolve("feed.xml");
		Files.writeString(feed, "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>News</title><link>http://localhost/</link>"
				+ "<description>d</description><item><title>First item</title></item><item><title>Second item</title></item></channel></rss>");

		UiWidget list = show(new UiWidget("rss", "News", feed.toUri().toString(), null, null));
		UiWidget scrolling = show(new UiWidget("rss-scrolling", "News", feed.toUri().toString(), null, null));
		try {
			assertEquals("[First item, Second item]", waitFor(() -> {
				ListModel<?> model = find(list.widget, JList.class).get(0).getModel();
				return model.getSize() == 2 ? List.of(model.getElementAt(0), model.getElementAt(1)).toString() : null;
			}));
			String text = waitFor(() -> {
				String t = find(scrolling.widget, JLabel.class).get(0).getText();
				return t.isEmpty() ? null : t;
			});
			assertTrue(text.contains("First item") && text.contains("Second item"), text);
		} finally {
			close(list);
			close(scrolling);
		}
	}

	/**
	 * The picture is a 40x20 red PNG, and the test polls until the pixel painted at the dialog's
	 * centre is red.
	 */
	@Test
	void imageFileIsShown() throws Exception {
		Path image = dir.resolve("red.png");
		ImageIO.write(filled(40, 20, Color.RED), "png", image.toFile());

		UiWidget ui = show(new UiWidget("imageviewer", "Image", image.toUri().toString(), null, null));
		try {
			assertEquals(Color.RED.getRGB(), (int) waitFor(() -> {
				int rgb = centre(ui.widget);
				return rgb == Color.RED.getRGB() ? rgb : null;
			}));
		} finally {
			close(ui);
		}
	}

	/**
	 * Each legend label pairs a series name with the value of its last sample: http is 12 then 15,
	 * so "http 15", and dns is 3 then 4.5, so "dns 4.5". Labels are read once without polling, so
	 * they must already exist when getJDialogue returns.
	 */
	@Test
	void j3telXmlGivesItsValues() throws Exception {
		Path xml = dir.resolve("trend.xml");
		Files.writeString(xml, "<trend><sample><time>10:00</time><http>12</http><dns>3</dns></sample>"
				+ "<sample><time>10:05</time><http>15</http><dns>4.5</dns></sample></trend>");

		UiWidget ui = show(new UiWidget("j3tel", "Usage", xml.toUri().toString(), null, null));
		try {
			List<String> legend = new ArrayList<>();
			SwingUtilities.invokeAndWait(() -> find(ui.widget, JLabel.class).forEach(l -> legend.add(l.getText())));
			assertEquals(List.of("http 15", "dns 4.5"), legend);
		} finally {
			close(ui);
		}
	}

	/**
	 * The listener records every new value of the LCD's "text" property; the first one must look
	 * like HH:MM:SS.
	 */
	@Test
	void clockReceivesTicksUntilItsDialogCloses() throws Exception {
		UiWidget ui = show(new UiWidget("clock", "Paris", "Europe/Paris", null, null));
		List<String> ticks = Collections.synchronizedList(new ArrayList<>());
		LcdText lcd = find(ui.widget, LcdText.class).get(0);
		lcd.addPropertyChangeListener("text", e -> ticks.add((String) e.getNewValue()));

		String time = waitFor(() -> ticks.isEmpty() ? null : ticks.get(0));
		assertTrue(time.matches("\\d\\d:\\d\\d:\\d\\d"), time);

		close(ui);
		// Clearing after close keeps only the ticks that come after the dialog closed; any tick
		// within the next 1.5 s means the clock is still updating.
		ticks.clear();
		Thread.sleep(1500);
		assertTrue(ticks.isEmpty(), "ticks after close: " + ticks);
	}

	/**
	 * The widget is given only the address, so the fixed port 45123 on loopback is the one it must
	 * connect to. The partner thread writes one line, then keeps the socket open until the latch
	 * is counted down or 10 s pass, so the line is read before the connection closes.
	 */
	@Test
	void partnerShowsALineSentByItsListener() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		try (ServerSocket server = new ServerSocket(45123, 1, InetAddress.getLoopbackAddress())) {
			Thread partner = new Thread(() -> {
				try (Socket s = server.accept(); Writer w = new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8)) {
					w.write("hello from partner\n");
					w.flush();
					done.await(10, TimeUnit.SECONDS);
				} catch (Exception e) {
					// the test fails on the missing line
				}
			});
			partner.start();

			UiWidget ui = show(new UiWidget("partner", "Partner", "127.0.0.1", null, null));
			try {
				assertEquals("hello from partner", waitFor(() -> {
					ListModel<?> model = find(ui.widget, JList.class).get(0).getModel();
					return model.getSize() > 0 ? (String) model.getElementAt(0) : null;
				}));
			} finally {
				// Releases the partner thread so that it closes its socket before the ServerSocket
				// is closed.
				done.countDown();
				close(ui);
			}
		}
	}

	/**
	 * Each pass uses its own server. The colour is checked against ranges, not exact green,
	 * because JPEG compression shifts pure green slightly.
	 */
	@Test
	void ipcameraFramesAreDrawnFromBareAndMultipartStreams() throws Exception {
		for (boolean multipart : new boolean[] {false, true}) {
			HttpServer server = cameraStream(multipart);
			UiWidget ui = null;
			try {
				ui = show(new UiWidget("ipcamera", "Camera", cameraAddress(server), null, null));
				// An effectively final copy that the lambda can capture.
				UiWidget camera = ui;
				int rgb = waitFor(() -> {
					Color c = new Color(centre(camera.widget));
					return c.getGreen() > 200 && c.getRed() < 60 && c.getBlue() < 60 ? c.getRGB() : null;
				});
				assertTrue(new Color(rgb).getGreen() > 200, "multipart " + multipart);
			} finally {
				close(ui);
				server.stop(0);
			}
		}
	}

	/**
	 * The stream lasts 10 s (40 frames at 250 ms each). The latch counts down only when a write
	 * fails, so reaching it within 3 s of close means the widget dropped the connection, not that
	 * the stream ended.
	 */
	@Test
	void ipcameraCloseHangsUpTheStream() throws Exception {
		CountDownLatch hungUp = new CountDownLatch(1);
		HttpServer server = cameraStream(true, hungUp);
		try {
			UiWidget ui = show(new UiWidget("ipcamera", "Camera", cameraAddress(server), null, null));
			try {
				waitFor(() -> {
					Color c = new Color(centre(ui.widget));
					return c.getGreen() > 200 && c.getRed() < 60 && c.getBlue() < 60 ? true : null;
				});
			} finally {
				close(ui);
			}
			assertTrue(hungUp.await(3, TimeUnit.SECONDS), "the camera stream is still open after its dialog closed");
		} finally {
			server.stop(0);
		}
	}

	@Test
	void vlcPlaysTheMultipartCameraStream() throws Exception {
		HttpServer server = cameraStream(true);
		UiWidget ui = null;
		try {
			ui = show(new UiWidget("vlc", "Video", cameraAddress(server), null, null));
			// The player is read from the private "player" field. A null media player means libvlc
			// did not load, and the test then stops with that message.
			MediaPlayer player = ((AbstractVlcPlayerInstance) field(ui.widget, "player")).getMediaPlayer();
			assertNotNull(player, "libvlc not loaded");
			assertEquals(Boolean.TRUE, waitFor(() -> player.isPlaying() && player.getMediaStatistics().i_decoded_video > 0 ? true : null));
		} finally {
			close(ui);
			server.stop(0);
		}
	}

	/**
	 * An MJPEG stream of green pictures on 127.0.0.1, four a second for ten seconds: bare JPEGs one
	 * after another, or multipart/x-mixed-replace, each picture after its boundary and header lines.
	 */
	private static HttpServer cameraStream(boolean multipart) throws Exception {
		// A latch that no caller waits on.
		return cameraStream(multipart, new CountDownLatch(1));
	}

	/** The same stream, counting hungUp down when the client hangs up before its end. */
	private static HttpServer cameraStream(boolean multipart, CountDownLatch hungUp) throws Exception {
		// Encoded once and sent as the same bytes in every frame.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(filled(64, 48, Color.GREEN), "jpg", jpeg);
		// Port 0 lets the system choose a free port; cameraAddress reads it back.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/video.mjpg", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", multipart ? "multipart/x-mixed-replace; boundary=frame" : "image/jpeg");
			// With a length of 0, the JDK server sends a chunked body of any length, as an endless
			// stream needs.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int i = 0; i < 40; i++) {
					if (multipart) {
						// The boundary name matches the one given in Content-Type, and
						// Content-Length is the exact JPEG size.
						out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.size() + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
					}
					out.write(jpeg.toByteArray());
					if (multipart) {
						out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
					}
					// Flushing each frame sends it at once instead of leaving it in a buffer.
					out.flush();
					Thread.sleep(250);
				}
			} catch (IOException | InterruptedException e) {
				// the client closed the stream
				hungUp.countDown();
			}
		});
		// With its default executor, the server runs every handler on its single dispatcher
		// thread, so one 10-second stream would block any other request.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	private static String cameraAddress(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/video.mjpg";
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only in the object's own class, not in its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static UiWidget show(UiWidget ui) throws Exception {
		// getJDialogue runs on the event thread. The same UiWidget is returned so that a test can
		// create and show it in one expression.
		SwingUtilities.invokeAndWait(ui::getJDialogue);
		return ui;
	}

	/** Closes the dialog as its close button does. */
	private static void close(UiWidget ui) throws Exception {
		// ui is null when show threw before assigning it, as in the finally blocks of the ipcamera
		// and vlc tests.
		if (ui != null) {
			// Dispatching WINDOW_CLOSING runs the dialog's window listeners and close operation,
			// the same path the close button takes.
			SwingUtilities.invokeAndWait(() -> ui.dispatchEvent(new WindowEvent(ui, WindowEvent.WINDOW_CLOSING)));
		}
	}

	private static BufferedImage filled(int width, int height, Color color) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}

	/** Colour at the middle of the component as painted. */
	private static int centre(Component c) {
		// Paints into an off-screen image of the component's size. A zero width or height makes
		// the BufferedImage constructor throw, so the component must already be laid out.
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		// Setting the alpha byte to 0xFF makes the value comparable with Color.getRGB() for the
		// same colour.
		return image.getRGB(c.getWidth() / 2, c.getHeight() / 2) | 0xFF000000;
	}

	/**
	 * Searches depth first, adding each component before its children, so get(0) is the first
	 * match in component order.
	 */
	private static <T extends Component> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	/** Polls on the event thread until the value is not null, at most 10 seconds. */
	private static <T> T waitFor(Supplier<T> value) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		// Each poll runs the supplier on the event thread so it can read Swing state, then sleeps
		// 100 ms off that thread so the widgets can update. After 10 s an AssertionError fails the
		// test.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			SwingUtilities.invokeAndWait(() -> result.set(value.get()));
			if (result.get() != null) {
				return result.get();
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}
}
