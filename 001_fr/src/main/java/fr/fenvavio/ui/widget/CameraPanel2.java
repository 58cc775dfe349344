package fr.fenvavio.ui.widget;

/**
 * IP camera widget reading a plain MJPEG/JPEG stream (no lines to skip around each picture).
 */
public class CameraPanel2 extends CameraPanel {

	private static final long serialVersionUID = -1862467340526367460L;

	public CameraPanel2(String url, String user, String pass) {
		super(url, "Other", user, pass);
	}
}
