package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.design.LogTime;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XmlParse;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.JDOMException;

/**
 * Une classe pour créé une timeline simple à partir d'un Panel (JAVA Graphics2D)
 */
public class UITimeLine extends UIElement {

	/** LOG TIME */
	private static final double iLogTime = 2.0;
	
	/** channel */	
	private int m_iChannel = 1;
	
	/** row */
	private int m_iContent  = 4;
	
	/** couleur de l'élement */
	private static final Color color1 = new Color(255, 255, 255, 50);
	
	/** couleur de l'élement */
	private static final Color color2 = new Color(200, 200, 200, 200);		
	
	/** rectangle simple */
	private static final Rectangle rect = new Rectangle(0, 0, 0, 0);			

	/**
	 * title channel
	 */
	private List<String> m_TitleChannel;
	
	/**
	 * title content
	 */
	private List<String> m_TitleContent;
	
	/** La largeur max pour l'axe HEURE */
	private static final int MAX_HOURE = 12;

	/** largeur de la pointe de la flèche */
	private static final double ARROW_WITDH = 12.0;
	
	/** angle de la pointe de la flèche */
	private static final double THETA = 0.9f;


	/**
	 * Init Xml file
	 *
	 * @param sXmlExternalId
	 *            fichier de configuration
	 */
	public UITimeLine(final String sXmlExternalId) {
		// A null or empty id keeps the defaults of 1 channel and 4 rows. Parse errors are logged,
		// not thrown, so the element can still be painted.
		if ((null != sXmlExternalId) && (!sXmlExternalId.isEmpty())) {
			try {
				parseXML(sXmlExternalId);
			} catch (JDOMException | IOException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}
	
	
	/**
	 * parse xml
	 *
	 * @param sXmlExternalId
	 *            fichier xml
	 * @throws JDOMException
	 * @throws IOException
	 */
	public void parseXML(final String sXmlExternalId) throws JDOMException, IOException {
		
		if ((null == sXmlExternalId) || (sXmlExternalId.isEmpty())) return ;
		
		// Each "timeline" element counts as a channel even without a name. Titles are listed in
		// element order, so the title list can be shorter than the channel count.
		List<DataXml> channel = XmlParse.parseDom(sXmlExternalId, "timeline");
		int size = channel.size();
		// If no element is found, the previous count and titles are kept.
		if (size > 0) {
			m_iChannel = size;
			m_TitleChannel = new ArrayList<>();
			for (DataXml data : channel) {
				if (data.m_hashtableAttribute.containsKey("name")) {
					m_TitleChannel.add(data.m_hashtableAttribute.get("name"));
				}
			}
		}
		// The "row" elements give the rows repeated inside every channel. Their titles come from
		// the "id" attribute.
		List<DataXml> row = XmlParse.parseDom(sXmlExternalId, "row");
		size = row.size();
		if (size > 0) {
			m_iContent = size;
			m_TitleContent = new ArrayList<>();
			for (DataXml data : row) {
				if (data.m_hashtableAttribute.containsKey("id")) {
					m_TitleContent.add(data.m_hashtableAttribute.get("id"));
				}
			}
		}
		
	}

    /**
     * Dessine une timeline
     *
     * @param graphics2D
     *            le graphic JAVA JDK
     * @param iWidthElement
     *            la largeur de l'élement
     * @param iHeightElement
     *            la hauteur de l'élement
     * @param sFontPolice
     *            la police de la police de text
     * @param sStyle
     *            le style
     * @param iFontSize
     *            la taille de la police de text
     */
	public void paint(final Graphics2D graphics2D,
                			final int iWidthElement,
                			 final int iHeightElement,
                			  final String sFontPolice,
                			   final String sStyle,
                			    final int iFontSize) {
		
		// One extra line is kept at the top for the hour axis. For example, 2 channels of 4 rows
		// in 450 px gives 450 / 9 = 50 px lines.
		int iHeightLine = iHeightElement / (((m_iContent * m_iChannel) + 1));
		// The width is split into 12 columns: column 0 holds channel titles, column 1 holds row
		// titles and columns 2 to 11 hold the track. For example, 600 px gives 50 px columns.
		int iWidth = iWidthElement / MAX_HOURE;
		
		// style de la police
		int style = Font.BOLD;
		// A null or unknown style falls back to bold.
		if ("plain".equals(sStyle)) style = Font.PLAIN;
		else if ("italic".equals(sStyle)) style = Font.ITALIC;
		Font font = new Font(sFontPolice, style, iFontSize);
		
		// dessine les channels
		for (int iCount = 0; iCount < m_iChannel; ++iCount) {

			// Channel blocks are stacked below the axis line. For example, channel 1 with 4 rows
			// of 50 px starts at y = 250.
			int iY = (iCount * m_iContent * iHeightLine) + iHeightLine;
			Paint gradientPaint = new GradientPaint(0.0F, iY, color1, iWidth, m_iContent * iHeightLine, color2);
			graphics2D.setPaint(gradientPaint);
			rect.setBounds(0, iY, iWidth, m_iContent * iHeightLine);
			graphics2D.fill(rect);

	    	// dessine la bordure
	        graphics2D.setPaint(Color.LIGHT_GRAY);
	        graphics2D.draw(rect);
			if (null != m_TitleChannel) {
				if (m_TitleChannel.size() > iCount) {
					String title = m_TitleChannel.get(iCount);
					if (!title.isEmpty()) {
						// transformation
						AffineTransform at = (AffineTransform) atTmp.clone();
						// text
						FontRenderContext frc = graphics2D.getFontRenderContext();
						TextLayout textTl = new TextLayout(title, font, frc);
						AffineTransform textAt = (AffineTransform) atTmp.clone();
						// The channel title sits at the left edge, with its baseline at the middle
						// of the block.
						textAt.translate(0.0 , iY + ((double)m_iContent * iHeightLine) / 2.0);

						Shape shapes = textTl.getOutline(textAt);
						Shape text = at.createTransformedShape(shapes);

						graphics2D.setPaint(Color.WHITE);
						graphics2D.fill(text);
					}
				}
			}
			
			for (int iCount2 = 0; iCount2 < m_iContent; ++iCount2) {
				
				gradientPaint = new GradientPaint(iWidth, iY + (iCount2 * iHeightLine), color1, iWidth, iHeightLine, color2);
				graphics2D.setPaint(gradientPaint);
				rect.setBounds(iWidth, iY + (iCount2 * iHeightLine), iWidth, iHeightLine);
				graphics2D.fill(rect);

		    	// dessine la bordure
		        graphics2D.setPaint(Color.LIGHT_GRAY);
		        graphics2D.draw(rect);
		        
		        // Affiche le titre de la ligne
				if (null != m_TitleContent && m_TitleContent.size() > iCount2) {
					if (!m_TitleContent.get(iCount2).isEmpty()) {
						String title = m_TitleContent.get(iCount2);
						// transformation
						AffineTransform at = (AffineTransform) atTmp.clone();
						// text
						FontRenderContext frc = graphics2D.getFontRenderContext();
						TextLayout textTl = new TextLayout(title, font, frc);
						AffineTransform textAt = (AffineTransform) atTmp.clone();
						textAt.translate(iWidth , iY + (iCount2 * iHeightLine) + (iHeightLine / 2.0));
	
						Shape shapes = textTl.getOutline(textAt);
						Shape text = at.createTransformedShape(shapes);
	
						graphics2D.setPaint(Color.WHITE);
						graphics2D.fill(text);
					}
				}
				
				// The track starts at column 2 and spans ten columns, to the right edge.
				gradientPaint = new GradientPaint(iWidth * 2, iY + (iCount2 * iHeightLine), color1, iWidth * 10, iHeightLine, color2);
				graphics2D.setPaint(gradientPaint);
				rect.setBounds(iWidth * 2, iY + (iCount2 * iHeightLine), iWidth * 10, iHeightLine);
				graphics2D.fill(rect);
		        
		    	// dessine la bordure
		        graphics2D.setPaint(Color.LIGHT_GRAY);
		        graphics2D.draw(rect);
				
			}
			
		}
		
        // Dessine l'axe
        graphics2D.setColor(Color.WHITE);
        // The line runs from the right edge of the element. The arrow tip sits at the start of the
        // track, on the axis line.
        drawArrow(graphics2D, iWidthElement, iHeightLine, (iWidth * 2), iHeightLine);
        
        // CALCULATE OF THE MAX DURATION
    	double iPixelMax = iWidth * 10.0;
    	// The second argument is half the track width. 43200 is 12 × 3600, the seconds of the last
    	// tick drawn below.
    	double iPixelStartLog = iWidth * 10 / 2.0;
        LogTime objLog = new LogTime(3600 * iLogTime,
        				iPixelStartLog,
        				43200.0,
        				iPixelMax);

        // Dessine les heures
    	graphics2D.drawString("Heures" , iWidth, iHeightLine - 6);
    	// This draws 13 ticks, for hours 0 to 12 inclusive, each shifted by two columns to the
    	// track start. The tick is 4 px high and its label sits 6 px above the axis.
    	for (int i = 0; i <= MAX_HOURE; ++i) {
    		int distance = (int) (objLog.dateLogs(i * 3600) + (iWidth * 2));
    		graphics2D.drawLine(distance, iHeightLine, distance, iHeightLine - 4);
    		stringBuilder.setLength(0);
			stringBuilder.append("");
			stringBuilder.append(i);
			graphics2D.drawString(stringBuilder.toString() , distance, iHeightLine - 6);
    	}
		
	}
	
	/**
	 * Dessine la fleche
	 *
	 * @param g
	 *            le graphics2D
	 * @param x
	 * @param y
	 * @param xx
	 * @param yy
	 */
    private static void drawArrow(final Graphics2D g, final int x,final int y, final int xx, final int yy) {

		int[] xPoints = new int[3];
		int[] yPoints = new int[3];
		double[] vecLine = new double[2];
		double[] vecLeft = new double[2];
		xPoints[0] = xx;
		yPoints[0] = yy;
		vecLine[0] = (double) xPoints[0] - x;
		vecLine[1] = (double) yPoints[0] - y;
		vecLeft[0] = -vecLine[1];
		vecLeft[1] = vecLine[0];
		// The start and tip must differ. A zero length divides by zero and gives non-finite head
		// points.
		double fLength = Math.sqrt((vecLine[0] * vecLine[0])
				+ (vecLine[1] * vecLine[1]));
		double th = ARROW_WITDH / (2.0d * fLength);
		// With THETA 0.9, tan is about 1.26, so the head base lies about 9.5 px before the tip.
		// The head is 6 px on each side of the line.
		double ta = ARROW_WITDH / (2.0d * (Math.tan(THETA) / 2.0d) * fLength);
		double baseX = ((double) xPoints[0] - ta * vecLine[0]);
		double baseY = ((double) yPoints[0] - ta * vecLine[1]);
		xPoints[1] = (int) (baseX + th * vecLeft[0]);
		yPoints[1] = (int) (baseY + th * vecLeft[1]);
		xPoints[2] = (int) (baseX - th * vecLeft[0]);
		yPoints[2] = (int) (baseY - th * vecLeft[1]);
		// The line stops at the head base so it does not cross the filled head.
		g.drawLine(x, y, (int) baseX, (int) baseY);
		g.fillPolygon(xPoints, yPoints, 3);
		
	}
	
}
