package fr.fenvavio.ui.widget;

import java.io.EOFException;
import java.io.IOException;

/**
 * IP camera widget reading an MJPEG stream: a multipart one (multipart/x-mixed-replace, each
 * picture after its boundary, header lines and a blank line) or bare JPEGs one after another.
 */
public class CameraPanel2 extends CameraPanel {

	private static final long serialVersionUID = -1862467340526367460L;

	public CameraPanel2(String url, String user, String pass) {
		super(url, "Other", user, pass);
	}

	/**
	 * Skips whatever stands before the next picture's start marker (0xFF 0xD8), then reads the
	 * picture. A bare JPEG starts with the marker, so nothing is skipped.
	 */
	@Override
	protected void readMJPGStream() throws IOException {
		int previous = 0;
		int current;
		while ((current = dis.read()) != -1 && !(previous == 0xFF && current == 0xD8))
			previous = current;
		if (current == -1)
			throw new EOFException("End of the camera stream");
		dis.seek(dis.getStreamPosition() - 2);
		readJPG();
	}
}
