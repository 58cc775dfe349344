package fr.fenvavio.ui.Components;

import fr.fenvavio.nas.common.ServiceImages;
import fr.fenvavio.nas.ui.application.JLImage;

/**
 * Label showing an image read from the classpath.
 */
public class JLabelImage extends JLImage {

	private static final long serialVersionUID = 4467395812296478104L;

	/**
	 * @param path classpath path of the image, e.g. "/resources/images/Token/White-Mute.png";
	 *            a missing resource leaves the label without image
	 */
	public void setImageRessource(String path) {
		setImageRessource(ServiceImages.getBufferedIRessource(path));
	}
}
