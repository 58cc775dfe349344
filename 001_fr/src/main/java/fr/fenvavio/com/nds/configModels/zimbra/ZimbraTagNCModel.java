package fr.fenvavio.com.nds.configModels.zimbra;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.awt.Color;
import java.awt.Font;

/**
 * One calendar tag with the colours and font its events are shown with.
 */
@XStreamAlias("zimbraTag")
public class ZimbraTagNCModel {

	private String tag = "";
	private Color textColor = Color.BLACK;
	private Color backgroundColor = Color.WHITE;
	private Font font;

	public String getTag() {
		return tag;
	}

	public void setTag(final String tag) {
		this.tag = tag;
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(final Color textColor) {
		this.textColor = textColor;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(final Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(final Font font) {
		this.font = font;
	}
}
