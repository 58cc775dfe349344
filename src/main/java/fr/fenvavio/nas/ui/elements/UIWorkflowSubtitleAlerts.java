/*
 * Draws a stack of labelled, evenly spaced subtitle rows into a Graphics2D, with the row count
 * read from an XML configuration. The constructor given an id calls parseXML, which may replace
 * the default of 20 rows; paint then divides the element height by that count. For each row, paint
 * fills a white "S/T n°" label, then a translucent grey band and two white separator lines. The
 * atTmp transform is cloned for each row, and one Rectangle field is reused across rows and calls.
 */
package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.AppLogger;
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
import java.util.List;

import org.jdom2.JDOMException;

public class UIWorkflowSubtitleAlerts extends UIElement
{
    private int m_iRows = 20;

    /**
     * Default Constructor of UIWorkflowSubtitleAlerts
     */
    public UIWorkflowSubtitleAlerts()
    {
    	super();
    }

    public UIWorkflowSubtitleAlerts(final String sXmlExternalId)
    {
		super();

		try
		{
			// Only JDOMException and IOException are caught and logged, so a NumberFormatException
			// from a non-numeric rows attribute still leaves the constructor.
			parseXML(sXmlExternalId);
		}
		catch (JDOMException | IOException e)
		{
			AppLogger.getLogger().error("NAS : ", e);
		}
    }

    /**
     * Parse XML configuration and read the number of rows
     *
     * @param sXmlExternalId
     * @throws org.jdom2.JDOMException
     * @throws java.io.IOException
     */
    public void parseXML(final String sXmlExternalId) throws JDOMException, IOException
	{
        if (null == sXmlExternalId || sXmlExternalId.isEmpty())
        {
            // A null or empty id keeps the current row count, 20 on a new instance.
            return;
        }

        final List<DataXml> dataXml0 = XmlParse.parseDom(sXmlExternalId, "configuration");
        // Each configuration element that has a rows attribute overwrites m_iRows, so the last one
        // read wins.
        for (final DataXml data : dataXml0)
        {
            if (data.m_hashtableAttribute.containsKey("rows"))
            {
                m_iRows = Integer.parseInt(data.m_hashtableAttribute.get("rows"));
            }
        }
    }


    public void paint(final Graphics2D graphics2D, final int iElementWidth, final int iElementHeight, final String sFontPolice, final String sStyle, final int iFontSize)
    {
		// Any style other than "plain" or "italic", including null, gives bold.
		int style = Font.BOLD;

		if ("plain".equals(sStyle))
		{
			style = Font.PLAIN;
		}
		else if ("italic".equals(sStyle))
		{
			style = Font.ITALIC;
		}

		final Font font = new Font(sFontPolice, style, iFontSize);

        final int nbWidthPixel = iElementWidth;
		// One pixel per row is taken off before dividing, so a height of 420 with 20 rows gives
		// (420 - 20) / 20 = 20 pixels per row.
		final int nbHeightPixel = (iElementHeight - m_iRows) / m_iRows;

        // A height too small for the rows, for example 30 pixels for 20 rows giving 10 / 20 = 0,
        // draws nothing.
        if (nbWidthPixel <= 0 || nbHeightPixel <= 0)
        {
            return;
        }

        for (int count = 0; count < m_iRows; count++)
        {
            final int ibaseY = nbHeightPixel * count;

            final AffineTransform at = (AffineTransform) atTmp.clone();

            final FontRenderContext frc = graphics2D.getFontRenderContext();
            final TextLayout textTl = new TextLayout("S/T n°" + (count + 1), font, frc);

            final AffineTransform textAt = (AffineTransform) atTmp.clone();

            // The label starts 10 pixels from the left, with its baseline half a row plus half the
            // font size below the row top: row 2 at 20 pixels per row and size 12 gives 40 + 10 +
            // 6 = 56.
            textAt.translate(10, ibaseY + nbHeightPixel / 2 + iFontSize / 2);

            final Shape shapes = textTl.getOutline(textAt);

            // The outline is shifted by textAt and then transformed again by a second clone of
            // atTmp.
            final Shape text = at.createTransformedShape(shapes);

            graphics2D.setPaint(Color.WHITE);
            graphics2D.fill(text);

            // The grey band is painted after the label, and its alpha of 50 lets the text show
            // through tinted.
            rect.setBounds(0, ibaseY + 4, nbWidthPixel, nbHeightPixel - 4);
            graphics2D.setPaint(COLOR_GREY);
            graphics2D.fill(rect);

            graphics2D.setPaint(Color.WHITE);
            // The two white lines sit 2 pixels inside the top and bottom edges of the row.
            graphics2D.drawLine(0, ibaseY + 2, nbWidthPixel, ibaseY + 2);
            graphics2D.drawLine(0, ibaseY + nbHeightPixel - 2, nbWidthPixel, ibaseY + nbHeightPixel - 2);
        }
    }

    private static final Color COLOR_GREY = new Color(200, 200, 200, 50);

	private final Rectangle rect = new Rectangle();
}
