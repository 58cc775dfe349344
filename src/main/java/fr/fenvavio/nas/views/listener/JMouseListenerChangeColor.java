package fr.fenvavio.nas.views.listener;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.views.ViewColor;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

/**
 * Shared by every ViewColor: a click opens a colour chooser on the label's colour. A chosen
 * colour is set on the label, which then reports the change; a cancelled chooser changes nothing.
 */
public class JMouseListenerChangeColor extends MouseAdapter {

	@Override
	public void mouseClicked(final MouseEvent e) {
		final ViewColor viewColor = (ViewColor) e.getComponent();
		// The first of Frame.getFrames() is the owner, as in ControllerColor.
		final Color colorReturn = JColorChooser.showDialog(Frame.getFrames()[0], AppDictionnary.getStringIfExist("TOOL_TIP_TEXT_COLOR"),
				viewColor.getBackground());
		if (colorReturn != null) {
			viewColor.setM_color(colorReturn);
			viewColor.setChanges();
		}
	}
}
