/*
 * Draws a board as a grid of columns of character cells, with a header row of titles above the
 * data rows. The constructor sets four default columns, and parseXML can replace the row count and
 * the column set from XML "configuration" and "field" elements. The lists sTitle, sType and
 * itextLenght are parallel and indexed by column. m_iColumns is reset to their size after each
 * rebuild, and paint reads all three by that index. paint sizes each column from its share of the
 * total character units and draws each cell with the inherited shared objects and fields rect2 and
 * rect3.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdom2.JDOMException;

public class UIEventBoard extends UIElement
{
    /**
     * The initial 6 is never used for painting, because both the constructor and parseXMLField
     * overwrite it with the list size.
     */
    private int						m_iColumns	= 6;
    /**
     * Counts data rows only; paint adds one more row for the titles.
     */
    private int						m_iRows		= 20;

    private final List<String>		sTitle;
    private final List<Integer>		itextLenght;
    private final List<String>		sType;
    private final Color				ColorYellow;
    private final Color				ColorGrey;

    private final Rectangle	rect2;
    private final Rectangle	rect3;

    /**
     * Default layout has four columns of 5, 20, 15 and 1 units, 41 in total; the last column is a
     * light column with an empty title, so it gets no header text.
     */
    public UIEventBoard()
    {
        sTitle = new ArrayList<>();
        sType = new ArrayList<>();
        ColorYellow = Color.YELLOW.darker().darker();
        ColorGrey = new Color(200, 200, 200, 200);
        itextLenght = new ArrayList<>();

        rect2 = new Rectangle();
        rect3 = new Rectangle();

        sTitle.add("DEPART");
        sTitle.add("EMISSION");
        sTitle.add("PLATEFORME");
        sTitle.add("");

        sType.add("date");
        sType.add("text");
        sType.add("text");
        sType.add("light");

        itextLenght.add(5);
        itextLenght.add(20);
        itextLenght.add(15);
        itextLenght.add(1);

        m_iColumns = itextLenght.size();
    }

    public UIEventBoard(final String sXmlExternalId)
    {
        this();
        // If the id is null or empty, parseXML returns at once and the defaults above stay.
        parseXML(sXmlExternalId);
    }

    public void parseXML(final String sXmlExternalId)
    {
        if (null == sXmlExternalId || sXmlExternalId.isEmpty() == true)
        {
            return;
        }

        try
        {
            // The configuration is read first; if it throws, the field parse is skipped and the
            // columns keep their previous values. Errors are logged, not rethrown.
            parseXMLConfiguration(sXmlExternalId);
            parseXMLField(sXmlExternalId);
        }
        catch (final JDOMException | IOException e)
        {
            AppLogger.getLogger().error("NAS : ", e);
        }
    }

    private void parseXMLField(final String sXmlExternalId) throws JDOMException, IOException
    {
        // The parse runs before the lists are cleared, so a failing parse leaves the old columns
        // intact. A document with no field elements empties every list, m_iColumns becomes 0 and
        // paint then draws nothing.
        final List<DataXml> listObjectsElement = XmlParse.parseDom(sXmlExternalId, "field");

        sTitle.clear();
        itextLenght.clear();
        sType.clear();

        /**
         * <field type="date" formatType="date" title="DEPART" textLength="5"/>
         */
        for (final DataXml itObject : listObjectsElement)
        {
            final Map<String, String> hashtableMap = itObject.m_hashtableAttribute;
            // Width is chosen in three steps: it starts at 1, then takes the formatType default,
            // then an explicit textLength overrides it. For example, formatType="date" alone gives
            // 10, and with textLength="5" it gives 5. With no formatType the type is "text" but
            // the width stays 1, because the switch does not run.
            int textLenght = 1;

            // A missing title is stored as empty so sTitle stays aligned with the other lists.
            if (hashtableMap.containsKey("title") == true)
            {
                sTitle.add(hashtableMap.get("title"));
            }
            else
            {
                sTitle.add("");
            }

            if (hashtableMap.containsKey("formatType") == true)
            {
                final String stext = hashtableMap.get("formatType");

                switch (stext)
                {
                    case "light":
                        // 1 caractere
                        break;

                    case "text":
                        textLenght = 15;
                        break;

                    case "date":
                        textLenght = 10;
                        break;

                    case "time":
                        textLenght = 8;
                        break;

                    case "dateTime":
                        textLenght = 12;
                        break;
                }

                // An unknown formatType is still stored as the type and keeps a width of 1.
                sType.add(stext);
            }
            else
            {
                sType.add("text");
            }

            if (hashtableMap.containsKey("textLength") == true)
            {
                try
                {
                    textLenght = Integer.parseInt(hashtableMap.get("textLength"));
                }
                catch (final NumberFormatException e)
                {
                    // An unparsable textLength is logged and the width from formatType is kept.
                    AppLogger.getLogger().error("NAS : ", e);
                }
            }
            itextLenght.add(textLenght);

        }
        m_iColumns = itextLenght.size();
    }

    private void parseXMLConfiguration(final String sXmlExternalId) throws JDOMException, IOException
    {
        // Every configuration element carrying rows is applied in order, so the last valid value
        // wins. An invalid value is logged and the previous count is kept.
        final List<DataXml> listObjectsElement = XmlParse.parseDom(sXmlExternalId, "configuration");

        /** <configuration rows="15"/> */
        for (final DataXml itObject : listObjectsElement)
        {
            final Map<String, String> hashtableMap = itObject.m_hashtableAttribute;

            if (hashtableMap.containsKey("rows") == true)
            {
                try
                {
                    m_iRows = Integer.parseInt(hashtableMap.get("rows"));
                }
                catch (final NumberFormatException e)
                {
                    AppLogger.getLogger().error("NAS : ", e);
                }
            }
        }
    }

    public void paint(final Graphics2D graphics2D, final int iElementWidth, final int iElementHeight,
            final String sFontPolice, final String sStyle, final int iFontSize)
    {
        int spaceW = 4;
        int iSum = 0;

        for (final int i : itextLenght)
        {
            iSum += i;
        }

        // Any style other than "plain" or "italic", including null, paints in bold.
        int style = Font.BOLD;

        if ("plain".equals(sStyle) == true)
        {
            style = Font.PLAIN;
        }
        else if ("italic".equals(sStyle))
        {
            style = Font.ITALIC;
        }

        final Font font = new Font(sFontPolice, style, iFontSize);

        // Pixels per character unit after a 4-pixel gap per column: width 500, 4 columns, sum 41
        // gives (500-16)/41 = 11. A sum of zero gives zero and nothing is painted.
        final int nbWidthPixel = iSum > 0 ? (iElementWidth - m_iColumns * spaceW) / iSum : 0;
        final int iRows = m_iRows + 1;
        final int nbHeightPixel = (iElementHeight - iRows) / iRows;

        // An area too narrow or too short for one pixel per unit paints nothing.
        if (nbWidthPixel > 0 && nbHeightPixel > 0)
        {
            // The gap is recomputed from the leftover width spread over the columns. With width
            // 500, 11 pixels per unit and sum 41, the cells use 451 pixels, so 500 % 451 = 49 and
            // 49 / 4 gives 12. The first column also starts at this offset.
            spaceW = (iElementWidth % (nbWidthPixel * iSum)) / m_iColumns;

            int iWidth;
            int ibaseX = spaceW;
            int x;
            int ibaseY;
            // Each row is split into two stacked halves, and each rectangle is 2 pixels shorter
            // than its half.
            int nbHeightPixelMiddle = nbHeightPixel / 2;

            for (int iCol = 0; iCol < m_iColumns; iCol++)
            {
                iWidth = nbWidthPixel * itextLenght.get(iCol);

                final boolean isLight = "light".equals(sType.get(iCol));

                final int nbAff = itextLenght.get(iCol);

                for (int iRow = 0; iRow < iRows; iRow++)
                {
                    if (0 == iRow)
                    {
                        if (sTitle.get(iCol).isEmpty() == false)
                        {
                            // Copies of the shared atTmp are used so the shared instance is not
                            // translated. The title starts a tenth of the column width in from its
                            // left edge, with its baseline at half the row height plus half the
                            // font size.
                            final AffineTransform at = (AffineTransform) atTmp.clone();

                            final FontRenderContext frc = graphics2D.getFontRenderContext();

                            final TextLayout textTl = new TextLayout(sTitle.get(iCol), font, frc);
                            final AffineTransform textAt = (AffineTransform) atTmp.clone();
                            textAt.translate(iWidth / 10 + ibaseX, nbHeightPixel / 2 + iFontSize / 2);
                            final Shape shapes = textTl.getOutline(textAt);
                            final Shape text = at.createTransformedShape(shapes);

                            graphics2D.setPaint(Color.WHITE);
                            graphics2D.fill(text);
                        }
                    }
                    else
                    {
                        ibaseY = nbHeightPixel * iRow;

                        if (isLight == true)
                        {
                            // A light column draws two green circles per row, centred horizontally
                            // within the first unit, at a quarter and three quarters of the row
                            // height.
                            x = ibaseX + (nbWidthPixel / 2);
                            UICircle.paint2(graphics2D, x, ibaseY + (nbHeightPixelMiddle / 2), nbWidthPixel,
                                    nbHeightPixelMiddle, Color.GREEN);
                            UICircle.paint2(graphics2D, x, ibaseY + ((nbHeightPixelMiddle / 2) * 3), nbWidthPixel,
                                    nbHeightPixelMiddle, Color.GREEN);
                        }
                        else
                        {
                            for (int iCell = 0; iCell < nbAff; iCell++)
                            {
                                // One cell is drawn per character unit; the rect2 and rect3 fields
                                // are reset and reused for every cell instead of allocating new
                                // rectangles.
                                x = ibaseX + (nbWidthPixel * iCell);

                                rect2.setBounds(x, ibaseY, nbWidthPixel, nbHeightPixelMiddle - 2);
                                rect3.setBounds(x, ibaseY + nbHeightPixelMiddle - 2, nbWidthPixel,
                                        nbHeightPixelMiddle - 2);

                                graphics2D.setPaint(ColorGrey);
                                graphics2D.fill(rect2);
                                graphics2D.fill(rect3);

                                graphics2D.setPaint(ColorYellow);
                                graphics2D.draw(rect2);
                                graphics2D.draw(rect3);
                            }

                        }
                    }
                }
                // Moves to the next column by its full width plus the gap, even for a light column
                // that draws only one unit wide.
                ibaseX += iWidth + spaceW;
            }
        }
    }
}
