/*
 * Shows frames pulled from a camera's HTTP JPEG/MJPEG stream inside the widget frame. start
 * launches a reader thread running run, which connects and then loops: it skips model-specific
 * lines, decodes one JPEG with ImageIO and hands it to setImage. setImage sizes the draw rectangle
 * to the inner width and swaps the picture on the event dispatch thread for paintComponent. On
 * failure the no-signal image returns and the reader reconnects after five seconds, until stop
 * clears running or start installs a new thread. running, thread and the shared stream dis are
 * coordinated through the panel's monitor.
 */
package fr.fenvavio.ui.widget;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Monitoring zone
 * retrieved by reading jpeg/mjpg stream
 */
@Deprecated
public class CameraPanel extends Widget implements Runnable {
	
	private static final long serialVersionUID = 2825756547447302378L;
	private static final Logger _log = LoggerFactory.getLogger(CameraPanel.class);
	/**
	 * Maps host to credentials for every panel in the JVM. The default Authenticator looks hosts
	 * up here, and a later put for the same host overwrites the earlier one.
	 */
	private static final Map<String, PasswordAuthentication> credentials = new ConcurrentHashMap<String, PasswordAuthentication>();

	public static final String cam_Axis2120= "Axis2120";
	public static final String cam_Axis2xx= "Axis2xx";
	public static final String cam_DLinkDCS900= "DLinkDCS900";
	/**
	 * Built by updateBounds; until then paintComponent draws without a clip.
	 */
	private Area clipArea = null;

	////////////////////////
	// Attributes tab
	////////////////////////
	private BufferedImage image = null;
	private BufferedImage defaultImage = null;
	/**
	 * Stream over the current response. Each connect replaces it, and both the reader and stop
	 * close it.
	 */
	protected ImageInputStream dis;
	private boolean running = false;
	/**
	 * Identifies the current reader; a reader whose thread no longer matches this field leaves its
	 * loops.
	 */
	private Thread thread = null;
	private String address = null;
	private String username = null;
	private String password = null;
	private String model = "Other";
	private Rectangle bestBounds=null;
	
	public CameraPanel(String addr, String model, String username, String password) {
		super(1);

		this.address=addr;
		this.model=model;
		this.username=username;
		this.password=password;

		Image temp=Toolkit.getDefaultToolkit().getImage(CameraPanel.class.getResource("/resources/images/Mask/no_signal.jpg"));
		defaultImage=new BufferedImage(256,256,BufferedImage.TYPE_INT_RGB);
		defaultImage.getGraphics().drawImage(temp,0,0,null);
		image =new BufferedImage(256,256,BufferedImage.TYPE_INT_RGB);
		image.getGraphics().drawImage(temp,0,0,null);
		this.setFont(Font.decode("Arial-13"));
	}

	protected void finalize() throws Throwable {
		try {
			stop();
		} finally {
			super.finalize();
		}
	}
	
	/**
	 * Get the mjpeg/jpeg stream and display it
	 */
	public void run() {
		// Reconnects in a loop until stop clears running or start replaces this thread.
		Thread self = Thread.currentThread();

		setImage(defaultImage);

		// An InterruptedException from testFin ends the inner loop. This condition then ends the
		// thread, because stop has cleared running.
		while (running && thread == self) {
			HttpURLConnection huc = null;
			try {
				huc = connect();
				while (running && thread == self) {
					testFin();
					readMJPGStream();
				}
			} catch (InterruptedException e) {

			} catch (MalformedURLException e) {
				_log.error("CameraPanel {}", this.address, e);
				System.out.println(e);
			} catch (IOException e) {
				_log.error("Network",e.getMessage());
				setImage(defaultImage);
				e.printStackTrace();
			} finally {
				synchronized (this) {
					// Only the current reader closes dis, since after a restart dis belongs to the
					// new reader.
					if (thread == self) {
						disconnect();
					}
				}
				// The reader closes its own connection: from stop() the close would wait for the read.
				if (huc != null) {
					huc.disconnect();
				}
				setImage(defaultImage);
				try {
					// stop's interrupt normally leaves the interrupt flag set, so this sleep
					// returns at once instead of waiting.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		_log.info("CameraPanel {} stopped", this.address);
	}

	public void start(){
		if(thread != null){
			// The old reader exits because thread no longer refers to it, even though running is
			// set true again below.
			stop();
		}
		running = true;
		
		thread = new Thread(this, "Camera IP="+this.address);
		thread.start();
	}
	
	public synchronized void stop() {
		running = false;
		if (thread != null) {
			thread.interrupt();
		}
		disconnect();
	}
	/**
	 * In case of a stop() while reading the stream we stop the loop
	 * 
	 * @throws InterruptedException
	 */
	private synchronized void testFin() throws InterruptedException {
		// Synchronized so that it sees the running value written by the synchronized stop.
		if (!running) {
			throw new InterruptedException();
		}
	}

	/**
	 * Connection to the axis camera and send the http GET
	 * 
	 * @throws IOException
	 */
	private HttpURLConnection connect() throws IOException {
		
		if(this.username!=null && this.password!=null){
			// Authenticator.setDefault is JVM-wide: it answers only the hosts of cameras that
			// registered credentials.
			credentials.put(new URL(this.address).getHost(), new PasswordAuthentication(username,password.toCharArray()));
			// Each call installs an equivalent JVM-wide authenticator that reads the shared map.
			Authenticator.setDefault(new Authenticator() {
				public PasswordAuthentication getPasswordAuthentication() {
					String host = getRequestingHost();
					return host == null ? null : credentials.get(host);
				}
			});
		}

		URL u = null;
		InputStream is = null;
			u = new URL(this.address);
			HttpURLConnection huc = (HttpURLConnection) u.openConnection();
			// A stalled stream throws SocketTimeoutException, an IOException, which triggers the
			// reconnect path in run.
			huc.setReadTimeout(10000); // timeout if no data read in 10 sec

			// A static setting that affects all later HttpURLConnections in the JVM.
			HttpURLConnection.setFollowRedirects(true);
			huc.setConnectTimeout(5000);
			is = huc.getInputStream();
			synchronized (this) {
				// A reader replaced during the connect drops its connection rather than overwrite
				// the new reader's dis.
				if (thread != Thread.currentThread()) {
					huc.disconnect();
					throw new IOException("Camera reader replaced");
				}
				if (is != null) {
					BufferedInputStream bis = new BufferedInputStream(is);
					dis = new MemoryCacheImageInputStream(bis);
				}
			}

			if (dis == null)
				throw new IOException("Invalid Input Stream");
			return huc;
	}

	/**
	 * Close the connection
	 */
	private void disconnect() {

		try {
			if (this.dis != null) {
				this.dis.close();
			}

		} catch (IOException e) {
			_log.error("CameraPanel {}", this.address, e);
		}
	}

	/**
	 * Redraw the swing image with a new BufferedImage
	 * 
	 * @param newImage
	 */
	public void setImage(BufferedImage newImage) {
		Rectangle inner=getInnerContentSize();
		// Recomputed only on first use or when the inner width changes. Example: inner width 480
		// and a 640x480 frame give height 360 and width 490, shifted 5 px left. Later frames reuse
		// that height.
		if((bestBounds==null) || (inner.width+10!=bestBounds.width)) {
			int targetHeight = newImage.getHeight(null) * inner.width / newImage.getWidth(null);
			bestBounds=new Rectangle(inner.x-5, inner.y, inner.width+10, targetHeight);
		}

		final Runnable image_runnable = new Runnable() {
			public void run() {
				// Swapped on the event dispatch thread, where paintComponent reads it.
				image = newImage;
				repaint();
			}
		};
		SwingUtilities.invokeLater(image_runnable);
	}
	
	protected void updateBounds() {
		super.updateBounds();
		
		Shape roundRectangle=new RoundRectangle2D.Float(1.0f, titleSize+1.0f, getWidth()-2.f, getHeight()-titleSize-2.0f, 2*bottomSize-4.0f, 2*bottomSize-4.0f);
		// Added to the rounded area to square off its top corners under the title.
		Rectangle r=new Rectangle(1, titleSize+1, getWidth()-2, 2*bottomSize+1);
		
		clipArea=new Area(roundRectangle);
		clipArea.add(new Area(r));
	}

	/**
	 * Draw the swing image
	 */
	public synchronized void paintComponent(Graphics g) {

		paintNdsWidgetStyle1(g);
		
		if(clipArea!=null) {
			g.setClip(clipArea);
		}
		
		if (this.image != null){
			if(this.bestBounds==null){
				g.drawImage(this.image, 0, 0, this);
			} else {
				// Scaled into bestBounds, and the clip trims the 5 px overhang on each side.
				g.drawImage(this.image, this.bestBounds.x, this.bestBounds.y, this.bestBounds.width, this.bestBounds.height, null);
			}
		}
		
		g.setClip(null);
	}

	/**
	 * Retrieve a MJPG/image from the buffer
	 * 
	 * @throws IOException
	 */
	protected void readMJPGStream() throws IOException {

		// Axis2120 skips 3 lines before and 2 after each picture; Axis2xx and DLinkDCS900 skip 4
		// and 1; other models skip none.
		if (this.model.compareTo(cam_Axis2120) == 0)
			discardLine(3, dis);
		else if (this.model.compareTo(cam_Axis2xx) == 0
				|| this.model.compareTo(cam_DLinkDCS900) ==0)
			discardLine(4, dis);

		readJPG();

		if (this.model.compareTo(cam_Axis2120) == 0)
			discardLine(2, dis);
		else if (this.model.compareTo(cam_Axis2xx) == 0 
				|| this.model.compareTo(cam_DLinkDCS900) ==0)
			discardLine(1, dis);
	}

	/**
	 * Retrieve a JPEG image from the inputStream
	 * 
	 * @throws IOException
	 */
	protected void readJPG() throws IOException {
		// A reader stops right after the picture's end marker, so the next picture (or the lines
		// around it) is read from there. At the end of the stream read throws.
		ImageReader reader = ImageIO.getImageReadersByFormatName("jpeg").next();
		reader.setInput(dis, true, true);
		BufferedImage temps;
		try {
			temps = reader.read(0);
		} finally {
			reader.dispose();
		}
		// Drops cached bytes already consumed, so the memory cache does not grow with the stream.
		dis.flushBefore(dis.getStreamPosition());

		setImage(temps);
	}

	/**
	 * Skip n lines
	 * 
	 * @param n
	 * @param dis
	 * @throws IOException
	 */
	private void discardLine(int n, ImageInputStream dis) throws IOException {
		for (int i = 0; i < n; i++) {
			// At the end of the stream readLine returns null without throwing; the next readJPG is
			// what fails.
			dis.readLine();
		}
	}

	/**
	 * Demo that opens a 1000x1000 null-layout frame with two panels and starts only the first
	 * reader.
	 */
	public static void main(String args[]) {

		JFrame jframe = new JFrame();
		jframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jframe.setLayout(null);
		jframe.setBounds(0, 0, 1000, 1000);
		jframe.setVisible(true);
		jframe.setBackground(Color.black);

		CameraPanel axPanel=new CameraPanel("http://10.49.0.130:8081/video.mjpg", CameraPanel.cam_Axis2xx, null, null);
		CameraPanel axPanel2=new CameraPanel("http://camera.example/channel2", CameraPanel.cam_Axis2xx, "<username>", "<password>");

		axPanel.setBounds(0, 0, 500, 400);
		axPanel2.setBounds(550, 0, 500, 400);

		axPanel.setTitleText("test");
		axPanel2.setTitleText("test");

		axPanel.start();
		jframe.getContentPane().add(axPanel);
		jframe.getContentPane().add(axPanel2);
	}
}
