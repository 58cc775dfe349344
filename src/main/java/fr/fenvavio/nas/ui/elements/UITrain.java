/*
 * Draws a train of eight wagons with Graphics2D. paint splits the given rectangle into equal
 * horizontal slots and calls paintWagon once per slot. paintWagon derives every part from the slot
 * size and the two coefficients: couplers, an optional lamp, the body, a centred label and two
 * wheels. Labels are filled as outline shapes from a TextLayout, placed with clones of the
 * inherited atTmp transform.
 */
package fr.fenvavio.nas.ui.elements;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

public class UITrain extends UIElement {

	/** CONS */
	private static final int m_iNumberOfWagon 	= 8;
	/**
	 * Slot width is divided by this to get the horizontal margin and the wheel inset; the body
	 * keeps (dCoefW - 2) of those tenths.
	 */
	private static final double dCoefW 			= 10;
	/**
	 * Slot height is divided by this to get the top and bottom margins, so the body keeps two
	 * thirds of the height.
	 */
	private static final double dCoefH 			= 6;
	
	
	public static void paint(final Graphics2D g2d,
							  final double dX,
							   final double dY,
							    final double dWitdh,
							     final double dHeight) {

		for (int iCount = 0; iCount < m_iNumberOfWagon; ++iCount) {
			boolean isLoading = true;
			// Only the fourth wagon (index 3) is drawn without its lamp.
			if (3 == iCount) isLoading = false;
			// Clears the shared builder first, so labels from earlier wagons do not pile up.
			stringBuilder.setLength(0);
			stringBuilder.append("Wagon n°");
			stringBuilder.append(iCount + 1);
			paintWagon(g2d, dX + (dWitdh / m_iNumberOfWagon) * iCount, dY, dWitdh / m_iNumberOfWagon, dHeight, stringBuilder.toString(), isLoading);
		}
	}
	
	private static void paintWagon(final Graphics2D g2d,
							  final double dX,
							   final double dY,
							    final double dWitdh,
							     final double dHeight,
							      final String sText,
							       final boolean isLoading) {

	    // Un voiture
		double dXStartWagon = dX + (dWitdh / dCoefW);
		// Example: a 100 by 60 slot gives a body starting 10 px in and 10 px down, sized 80 by 40.
		double dYStartWagon = dY + (dHeight / dCoefH);
		double dWitdhWagon = (dWitdh / dCoefW) * (dCoefW - 2);
		double dHeightWagon = dHeight - ((dHeight / dCoefH) * 2);
        // Couplers are drawn before the body so the body covers their inner ends; this one spans
        // the left margin plus a sixth of the slot width.
        RoundRectangle2D att1 = new RoundRectangle2D.Double(dX, dYStartWagon + dHeightWagon - (dHeightWagon / dCoefW) , (dXStartWagon - dX) + (dWitdh / dCoefH), dHeightWagon / 30.0, 10.0, 10.0);
        g2d.setPaint(Color.LIGHT_GRAY);
        g2d.fill(att1);
        g2d.setPaint(Color.WHITE);
        g2d.draw(att1);
        
        RoundRectangle2D att2 = new RoundRectangle2D.Double(dX + dWitdhWagon, dYStartWagon + dHeightWagon -  (dHeightWagon / dCoefW), dWitdh, dHeightWagon / 30.0, 10.0, 10.0);
        g2d.setPaint(Color.LIGHT_GRAY);
        g2d.fill(att2);
        g2d.setPaint(Color.WHITE);
        g2d.draw(att2);

        if (isLoading) {
	        // lampe de chargenmet
        	double dXEllipse = dXStartWagon + (dWitdhWagon / 2.0);
	        Ellipse2D.Double ellipseLoading = new Ellipse2D.Double();
	        // The ellipse is centred on the middle of the body's top edge and reaches up to 2 px
	        // below the slot top; its lower half is hidden when the body is filled afterwards.
	        ellipseLoading.setFrameFromCenter(dXEllipse,
	        		dYStartWagon,
	        		   dXStartWagon,
	        		    dY + 2);
	        g2d.setPaint(Color.YELLOW);
	        g2d.fill(ellipseLoading);
	        g2d.setPaint(Color.WHITE);
	        g2d.draw(ellipseLoading);        	
        }

		RoundRectangle2D rect = new RoundRectangle2D.Double(dXStartWagon, dYStartWagon, dWitdhWagon, dHeightWagon, 10.0, 10.0);
		g2d.setPaint(Color.LIGHT_GRAY);
		g2d.fill(rect);
    	g2d.setPaint(Color.WHITE);
        g2d.draw(rect);

		int iFontSize = 10;
		// Keeps the label no taller than the body.
		if (iFontSize >= dHeightWagon) iFontSize = (int)dHeightWagon;
		// transformation
		AffineTransform at = (AffineTransform) atTmp.clone();
		FontRenderContext frc = g2d.getFontRenderContext();
		Font font = new Font("Helvetica", Font.BOLD | Font.ITALIC, iFontSize);
		TextLayout textTl = new TextLayout(sText, font, frc);
		float widthText = (float) textTl.getBounds().getWidth();
		AffineTransform textAt = (AffineTransform) atTmp.clone();
		// Centres the label horizontally on its measured width; the baseline sits half a font size
		// below the body's middle.
		textAt.translate((dXStartWagon + dWitdhWagon / 2.0 - widthText / 2.0 ) , dYStartWagon + dHeightWagon / 2.0 + iFontSize / 2.0);
		Shape shapes = textTl.getOutline(textAt);
		Shape text = at.createTransformedShape(shapes);
	
		g2d.setPaint(Color.WHITE);
		g2d.fill(text);
		
		// ROUE
		double dYCenterWheel = dYStartWagon + dHeightWagon;
        double dXCenterwheel1 = dXStartWagon + (dWitdh / dCoefW);
        double iRadius;
        // The radius is the smaller of the two margins, so a wheel fits inside the margin in both
        // directions. A 100 by 60 slot gives radius 10.
        if ((dWitdh / dCoefW) > (dHeight / dCoefH)) iRadius = (dHeight / dCoefH);
        else iRadius =  (dWitdh / dCoefW);
        
        Ellipse2D.Double wheel1 = new Ellipse2D.Double();
        wheel1.setFrameFromCenter(dXCenterwheel1,
        		dYCenterWheel,
        		   dXCenterwheel1 - iRadius,
        		    dYCenterWheel - iRadius);
        g2d.setPaint(Color.GREEN);
        g2d.fill(wheel1);
        g2d.setPaint(Color.BLACK);
        g2d.draw(wheel1);
        // The black hub is drawn only when it can be at least slightly larger than zero, with
        // radius iRadius - 10.
        if (iRadius > 10) {
	        Ellipse2D.Double wheel1a = new Ellipse2D.Double();
	        wheel1a.setFrameFromCenter(dXCenterwheel1,
	        		dYCenterWheel,
	        		   dXCenterwheel1 - iRadius + 10,
	        		    dYCenterWheel - iRadius + 10);
	        g2d.setPaint(Color.BLACK);
	        g2d.fill(wheel1a);
	        g2d.setPaint(Color.BLACK);
	        g2d.draw(wheel1a);        	
        }
        
        // ROUE n°2
        double dXCenterwheel2 = dXStartWagon + dWitdhWagon - (dWitdh / dCoefW);
        Ellipse2D.Double wheel2 = new Ellipse2D.Double();
        wheel2.setFrameFromCenter(dXCenterwheel2,
        		dYCenterWheel,
        		   dXCenterwheel2 - iRadius,
        		    dYCenterWheel - iRadius);
        g2d.setPaint(Color.RED);
        g2d.fill(wheel2);
        g2d.setPaint(Color.BLACK);
        g2d.draw(wheel2);
        if (iRadius > 10) {
	        Ellipse2D.Double wheel2a = new Ellipse2D.Double();
	        wheel2a.setFrameFromCenter(dXCenterwheel2,
	        		dYCenterWheel,
	        		   dXCenterwheel2 - iRadius + 10,
	        		    dYCenterWheel - iRadius + 10);
	        g2d.setPaint(Color.BLACK);
	        g2d.fill(wheel2a);
	        g2d.setPaint(Color.BLACK);
	        g2d.draw(wheel2a);        	
        }
		
	}
	
	
}
