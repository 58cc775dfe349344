/*
 * Draws a two-column summary of event groups: a tinted gauge bar per row on the left and the
 * group's name beside it. parseXML sets the row count from the number of "eventGroup" elements,
 * collects their names sorted alphabetically, and takes the gauge colour from any "configuration"
 * element. paint then splits the element into equal-height rows and two column widths. For each
 * row it draws the bar in the first pass and the title in the second.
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
import java.util.Collections;
import java.util.List;

import org.jdom2.JDOMException;

/**
 * The Class UIEventsGroupSummaries.
 */
public class UIEventsGroupSummaries extends UIElement {

    /** The m i rows. */
    private int m_iRows = 20;

    /** The m color grey. */
    private Color m_colorGrey = new Color(200, 200, 200, 50);

    /** The m title. */
    private List<String> m_Title;

    /** The Constant spaceW. */
    private static final int spaceW = 4;

    /** The Constant iColumns. */
    private static final int iColumns = 2;

    /** The rect. */
    private final Rectangle rect = new Rectangle();

    /**
     * Instantiates a new UI events group summaries.
     */
    public UIEventsGroupSummaries() {
    }
    
    public UIEventsGroupSummaries(String sXmlExternalId)   {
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

		List<DataXml> eventGroups = XmlParse.parseDom(sXmlExternalId, "eventGroup");

		int size = eventGroups.size();

		if (size > 0) {
			// Every eventGroup counts as a row, even one without a name, so m_Title can be shorter
			// than m_iRows. The row count stays at 20 when none are found, so the later division
			// by m_iRows never divides by zero.
			this.m_iRows = size;
			m_Title = new ArrayList<String>();
			for (DataXml data : eventGroups) {
				if (data.m_hashtableAttribute.containsKey("name")) {
					m_Title.add(data.m_hashtableAttribute.get("name"));
				}
			}
			// Sorting makes row order follow the names rather than document order.
			Collections.sort(m_Title);
		}

		List<DataXml> configurations = XmlParse.parseDom(sXmlExternalId,
				"configuration");
		// If several configurations carry gaugeColor, the last one parsed wins.
		for (DataXml data : configurations) {
			if (data.m_hashtableAttribute.containsKey("gaugeColor")) {
				this.m_colorGrey = Toolbox.parseColor(
						data.m_hashtableAttribute.get("gaugeColor"));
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
     */
    public void paint(Graphics2D graphics2D, int iElementWidth, int iElementHeight, String sFontPolice, String sStyle, int iFontSize) {
        final Font subTitleFont;
        int style = Font.BOLD;

	    if ("plain".equals(sStyle)) {
            style = Font.PLAIN;
        }
	    else if ("italic".equals(sStyle)) {
            style = Font.ITALIC;
        }

	    subTitleFont = new Font(sFontPolice, style, iFontSize);

	    // Example: width 408 gives (408 - 8) / 2 = 200 per column; height 220 with 20 rows gives
	    // (220 - 20) / 20 = 10 pixels per row.
	    final int nbWidthPixel = (iElementWidth - spaceW * UIEventsGroupSummaries.iColumns) / UIEventsGroupSummaries.iColumns;
	    final int nbHeightPixel = (iElementHeight - this.m_iRows) / this.m_iRows;

	    if ((nbWidthPixel > 0) && (nbHeightPixel > 0)) {
            // Column 0 draws gauge bars and column 1 draws titles; both passes use the same row
            // geometry.
            for (int iColumn = 0; iColumn < UIEventsGroupSummaries.iColumns; iColumn++) {
                for (int iCount = 0; iCount < this.m_iRows; iCount++) {
                    final int ibaseY = nbHeightPixel * iCount;

                    if (1 == iColumn) {
                        // A numbered fallback title is used when no names were parsed or the row
                        // index is past the end of the name list.
                        String title = "plateforme n°" + (iCount + 1);
                        if (this.m_Title != null && iCount < this.m_Title.size()) {
                            title = this.m_Title.get(iCount);
                        }
                        
                        AffineTransform at = (AffineTransform) atTmp.clone();
                        FontRenderContext frc = graphics2D.getFontRenderContext();
                        TextLayout textTl = new TextLayout(title, subTitleFont, frc);

                        final AffineTransform textAt = (AffineTransform) atTmp.clone();
                                    
                        // Titles start 10 pixels past the gauge's end. With a 200-pixel column,
                        // 200 / 2 * 3 = 300, so text starts at x = 310; the halving truncates
                        // first, so 201 also gives 300.
                        textAt.translate(nbWidthPixel / 2 * 3 + 10, ibaseY + (nbHeightPixel / 2) + (iFontSize / 2));
                        Shape shapes = textTl.getOutline(textAt);
                        Shape text = at.createTransformedShape(shapes);

                        graphics2D.setPaint(Color.WHITE);
                graphics2D.fill(text);
                    }
                    else {
                        // The gauge spans one and a half column widths and starts 4 pixels below
                        // the row top; for 10-pixel rows the bar covers y+4 to y+10, with white
                        // rules at y+2 and y+8.
                        this.rect.setBounds(0, ibaseY + 4, nbWidthPixel / 2 * 3, nbHeightPixel - 4);
                        graphics2D.setPaint(this.m_colorGrey);
                        graphics2D.fill(this.rect);
                        graphics2D.setPaint(Color.WHITE);
                        graphics2D.drawLine(0, ibaseY + 2, nbWidthPixel / 2 * 3, ibaseY + 2);
                        graphics2D.drawLine(0, ibaseY + nbHeightPixel - 2, nbWidthPixel / 2 * 3, ibaseY + nbHeightPixel - 2);
                    }
			    }
			}
	    }
    }
}
