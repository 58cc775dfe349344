/*
 * Holds one calendar tag's text, colours and font for XStream. The nested converter turns the font
 * into one text value on write and back into a Font on read.
 */
package fr.fenvavio.com.nds.configModels.zimbra;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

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
	@XStreamConverter(FontConverter.class)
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

	/**
	 * Writes the font as "family-style-size", the form Font.decode reads: XStream's own Font
	 * converter needs reflection into java.text, which Java 17 refuses.
	 */
	public static class FontConverter extends AbstractSingleValueConverter {

		@Override
		public boolean canConvert(final Class type) {
			// Only an exact match counts, so a Font subclass such as FontUIResource is not handled
			// by this converter.
			return Font.class.equals(type);
		}

		@Override
		public String toString(final Object obj) {
			final Font value = (Font) obj;
			final String sStyle;
			// Bold and italic together is tested first, since the bold branch would otherwise
			// catch it. For example, a bold 12-point Arial gives "Arial-bold-12".
			if (value.isBold() && value.isItalic()) {
				sStyle = "bolditalic";
			} else if (value.isBold()) {
				sStyle = "bold";
			} else if (value.isItalic()) {
				sStyle = "italic";
			} else {
				sStyle = "plain";
			}
			return value.getName() + '-' + sStyle + '-' + value.getSize();
		}

		@Override
		public Object fromString(final String str) {
			// Font.decode accepts the style and size words written above. A null string gives a
			// plain 12-point Dialog font.
			return Font.decode(str);
		}
	}
}
