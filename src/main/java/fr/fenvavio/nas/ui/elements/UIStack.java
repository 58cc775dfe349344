package fr.fenvavio.nas.ui.elements;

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

/**
 * Une classe pour créé une pile simple à partir d'un Panel (JAVA Graphics2D)
 */
public class UIStack extends UIElement {

    /** Le nombre de ligne(s) à dessiner */
    private int m_iRows = 5;

	/** text  */
	private String m_sText = "";
	
	/** taille text */
	private int  m_iFontSize;
    
	/** couleur de l'élement */
	private static final Color color1 = new Color(255, 255, 255, 50);
	
	/** couleur de l'élement */
	private static final Color color2 = new Color(200, 200, 200, 200);		
    
	/** rectangle simple */
	private static final Rectangle rect = new Rectangle();
	
	/** rectangle simple */
	private static final Rectangle rect2 = new Rectangle();	

	/**
	 * Dessine une pile
	 *
	 * @param graphics2D
	 *            le graphic JAVA JDK
	 * @param iElementWidth
	 *            la largeur de l'élement
	 * @param iElementHeight
	 *            la hauteur de l'élement
	 * @param iRows
	 *            le nombre de ligne(s)
	 * @param sText
	 *            la ligne de texte
	 * @param iFontSize
	 *            la taille du texte
	 */
	public void paint(final Graphics2D graphics2D,
			           final int iElementWidth,
			            final int iElementHeight,
			             final int iRows, 
			              final String sText,
			               final int iFontSize) {
		// The arguments are kept in fields for the private overload, so they also stay set for
		// later calls. The row count must be above zero.
		m_iRows = iRows;
		m_sText = sText;
		m_iFontSize = iFontSize;
		paint(graphics2D, iElementWidth, iElementHeight);
	}
	
    /**
     * Dessine une pile
     *
     * @param graphics2D
     *            le graphic JAVA JDK
     * @param iElementWidth
     *            la largeur de l'élement
     * @param iElementHeight
     *            la hauteur de l'élement
     */
    private void paint(final Graphics2D graphics2D,
    		           final int iElementWidth,
    		            final int iElementHeight) {

        // Integer division leaves the remainder unpainted at the bottom. For example, 100 px over
        // 3 rows gives 33 px rows, leaving 1 px.
        int iHeight = iElementHeight / m_iRows;
        for (int iCount = 0; iCount < m_iRows; ++iCount) {
        	
        	if (0 == iCount) {
        		
        		// transformation
        		AffineTransform at = (AffineTransform) atTmp.clone();

        		// text
        		FontRenderContext frc = graphics2D.getFontRenderContext();
        		Font font = new Font("Helvetica", Font.BOLD | Font.ITALIC, m_iFontSize);
        		TextLayout textTl;
        		// TextLayout rejects an empty string, so empty text draws the " STACK "
        		// placeholder instead. A null text would fail on isEmpty.
        		if (m_sText.isEmpty()) 
        			textTl	= new TextLayout(" STACK ", font, frc);
        		else {
        			// The shared builder is cleared before use. The surrounding spaces widen the
        			// measured text bounds.
        			stringBuilder.setLength(0);
        			stringBuilder.append(' ');
        			stringBuilder.append(m_sText);
        			stringBuilder.append(' ');
        			textTl	= new TextLayout(stringBuilder.toString(), font, frc);
        		}
        		float widthText = (float) textTl.getBounds().getWidth();
        		AffineTransform textAt = (AffineTransform) atTmp.clone();
        		// This centres the text horizontally and puts the baseline half a font size below
        		// the row middle. For example, a width of 200 and text of 60 gives x = 70.
        		textAt.translate((iElementWidth / 2.0 - widthText / 2.0) , iHeight / 2.0 + m_iFontSize / 2.0);

        		Shape shapes = textTl.getOutline(textAt);
        		Shape text = at.createTransformedShape(shapes);

                // Dessine le rectangle
                Paint gradientPaint = new GradientPaint(0.0F, iHeight * iCount, color1, iElementWidth - 1, iHeight, color2);
                graphics2D.setPaint(gradientPaint);
                // The width is one less than the element so the right edge of the border stroke
                // stays inside it.
                rect.setBounds(0, iHeight * iCount, iElementWidth - 1, iHeight);
                graphics2D.fill(rect);

            	// dessine la bordure
                graphics2D.setPaint(Color.LIGHT_GRAY);
                graphics2D.draw(rect);

        		// The text goes over the row, so the gradient does not cover it.
        		graphics2D.setPaint(Color.WHITE);
        		graphics2D.fill(text);
        		
        	} else {
        		
                // Dessine le rectangle en premier
                Paint gradientPaint = new GradientPaint(0.0F, iHeight * iCount, color1, iElementWidth - 1, iHeight, color2);
                graphics2D.setPaint(gradientPaint);
                rect.setBounds(0, iHeight * iCount, iElementWidth - 1, iHeight);
                graphics2D.fill(rect);

            	// dessine la bordure
                graphics2D.setPaint(Color.LIGHT_GRAY);
                // Rows after the first also outline a left cell one sixth of the width, e.g. 20 px
                // of 120.
                rect2.setBounds(0, iHeight * iCount, iElementWidth / 6, iHeight);
                graphics2D.draw(rect2);
                graphics2D.draw(rect);
            	
            }
        	
        }

    }
}
