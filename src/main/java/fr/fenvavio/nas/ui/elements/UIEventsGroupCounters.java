/*
 * Draws a counters panel: a header strip with a caption, and below it one "label : 0" line per
 * counter, each in its own colour. parseXML fills two parallel lists from "counter" elements:
 * titles, and colours matched to them by index. paint reads those lists, splits the element height
 * into a quarter for the header and three quarters shared by the rows, and outlines both areas.
 * The inherited stringBuilder and atTmp are reused on every call, so the builder is reset before
 * each new string.
 */
package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XmlParse;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdom2.JDOMException;

/**
 * The Class UIEventsGroupCounters.
 */
public class UIEventsGroupCounters extends UIElement {

    /** The rect. */
    private final Rectangle rect = new Rectangle();

    /** The m title. */
    private final List<String> m_Title = new ArrayList<>();

    /**
     * Colours are matched to titles by position, and an entry is added for every labelled counter,
     * empty when it has no "color" attribute.
     */
    private final List<String> m_color = new ArrayList<>();

    /**
     * Instantiates a new UI events group counters.
     */
    public UIEventsGroupCounters() {
	// A single empty title makes paint draw one "NaN : 0" row until parseXML supplies labels.
	this.m_Title.add("");
    }

    public UIEventsGroupCounters(String sXmlExternalId) {
        // Seeded before parsing so a null or empty id, which makes parseXML return early, still
        // leaves one placeholder row; a parse failure is logged rather than thrown, and the lists
        // keep whatever state parsing reached.
        this.m_Title.add("");
        try {
            this.parseXML(sXmlExternalId);
        } catch (JDOMException | IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
    }
    
    public void parseXML(String sXmlExternalId) throws JDOMException, IOException {
		if ((null == sXmlExternalId) || sXmlExternalId.isEmpty()) {
		    return;
		}
	        
                // Both lists are cleared together so their indexes stay paired; if no counter
                // carries a label, both end empty and paint draws only the header.
                m_Title.clear();
               m_color.clear();
       
		List<DataXml> dataXml = XmlParse.parseDom(sXmlExternalId, "counter");
		for (DataXml data : dataXml) {
			Map<String, String> attributes = data.m_hashtableAttribute;

			// Counters without a label are skipped in both lists, which keeps each colour at the
			// same index as its title.
			if (attributes.containsKey("label")) {
                               m_Title.add(attributes.get("label"));   
            }
            if (attributes.containsKey("label")) {
                               m_color.add(attributes.containsKey("color") ? attributes.get("color") : "");   
            }
		}
	}

    /**
     * Paint.
     *
     * @param graphics2D
     *            the graphics2 D
     * @param iElementWidth
     *            the i element width
     * @param iElementHeight
     *            the i element height
     * @param sFontPolice
     *            the s font name
     * @param sStyle
     *            the s style
     * @param iFontSize
     *            the i font size
     * @param sParamText
     *            the s param text
     */
    public void paint(Graphics2D graphics2D, int iElementWidth, int iElementHeight, String sFontPolice, String sStyle, int iFontSize, String sParamText) {
        int style = Font.BOLD;

	    String sText = sParamText;

	    if ("plain".equals(sStyle)) {
            style = Font.PLAIN;
        }
	    else if ("italic".equals(sStyle)) {
            style = Font.ITALIC;
        }

	    // sParamText must be non-null; an empty string falls back to the default header caption.
	    if (sText.isEmpty()) {
            // DEFAULT
    sText = "EventsGroupCounters"; 
        }

	    final Font font = new Font(sFontPolice, style, iFontSize);
	    // The top quarter is the header strip; the remaining three quarters are shared evenly by
	    // the counter rows.
	    final int iHeight = iElementHeight / 4;

	    AffineTransform at = (AffineTransform) atTmp.clone();
	    FontRenderContext frc = graphics2D.getFontRenderContext();

	    stringBuilder.setLength(0);
	    stringBuilder.append(' ').append(sText).append(' ');
	    TextLayout textTl = new TextLayout(stringBuilder.toString(), font, frc);

	    int ibaseY = 0;
	    int nbHeightPixel = iElementHeight / 4 * 3;

	    if ((iElementWidth > 0) && (nbHeightPixel > 0) && !this.m_Title.isEmpty()) {
            // Example: height 200 gives a 50-pixel header and 150 pixels for rows; with 3 titles
            // each row is 50 high, and row 1 starts at y = 50 + 50 = 100.
            nbHeightPixel /= this.m_Title.size();

            for (int iCount = 0; iCount < this.m_Title.size(); iCount++) {
                ibaseY = iHeight + (nbHeightPixel * iCount);

                stringBuilder.setLength(0);

                if (this.m_Title.get(iCount).isEmpty()) {
                    stringBuilder.append("NaN");
                }
                else {
                    stringBuilder.append(this.m_Title.get(iCount));
                }

                // Every row shows a fixed zero after its label, as in "label : 0".
                stringBuilder.append(" : 0");
			
                AffineTransform atItem = (AffineTransform) atTmp.clone();
                FontRenderContext frcItem = graphics2D.getFontRenderContext();

                TextLayout textTlItem = new TextLayout(stringBuilder.toString(), font, frcItem);

                final AffineTransform textAt = (AffineTransform) atTmp.clone();
			
                // Text starts at x 10 with its baseline near mid-row; for row 1 above with font
                // size 12, y = 100 + 25 + 6 = 131.
                textAt.translate(10, ibaseY + (nbHeightPixel / 2) + (iFontSize / 2));
                Shape shapes = textTlItem.getOutline(textAt);
                Shape text = atItem.createTransformedShape(shapes);

                // The size check covers a colour list shorter than the title list; a missing or
                // empty colour falls back to white.
                if (this.m_color.size() > iCount && !this.m_color.get(iCount).isEmpty()) {
                    graphics2D.setPaint(Toolbox.parseColor(this.m_color.get(iCount)));
                }
                else {
            graphics2D.setPaint(Color.WHITE);
                }

                graphics2D.fill(text);
            }
	    }
	    final AffineTransform textAt = (AffineTransform) atTmp.clone();

    // The caption is centred vertically in the header strip, with half the font size as an
    // approximate baseline offset.
    textAt.translate(10, (iHeight / 2) + (iFontSize / 2));

	    Shape shapes = textTl.getOutline(textAt);
	    Shape text = at.createTransformedShape(shapes);

	    graphics2D.setPaint(Color.WHITE);
    graphics2D.fill(text);

    // Width and height are reduced by one so each outline stays inside the element's pixel area;
    // the single rect field is reused for both boxes.
    this.rect.setBounds(0, 0, iElementWidth - 1, iHeight);
	    graphics2D.setPaint(Color.LIGHT_GRAY);
    graphics2D.draw(this.rect);

    this.rect.setBounds(0, iHeight, iElementWidth - 1, iElementHeight - iHeight - 1);
	    graphics2D.draw(this.rect);
    }
}
