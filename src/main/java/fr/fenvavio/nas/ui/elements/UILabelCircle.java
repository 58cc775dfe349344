package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.GlobalVarApp;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class UILabelCircle {	
	/** Color. */
	private static final Color Color=new Color(229, 226, 226, 130);
	/**
	 * Shared static shape, reshaped on every call before use as the clip.
	 */
	private static final RoundRectangle2D.Double RoundRect=new RoundRectangle2D.Double(0, 0, 5, 5, 5, 5);

	private UILabelCircle(){
		
		throw new IllegalAccessError("Utility class");
	}

	/**
	 *
	 * @param originalImg
	 * @param iSize
	 * @return
	 */
	public static ImageIcon oneRing(final BufferedImage originalImg,final int iSize){
		// Uses an ARGB image so the corners outside the circle stay transparent.
		final BufferedImage bim=new BufferedImage(iSize, iSize,BufferedImage.TYPE_INT_ARGB);
		final  Graphics2D g2=bim.createGraphics();

		//Attribue le traitement de l'antialiasing choisi.
		g2.setRenderingHints(GlobalVarApp.getmRenderinghintsRing());

		// Arcs equal to the size turn the rounded rectangle into a circle of diameter iSize.
		RoundRect.setRoundRect(0, 0, iSize, iSize, iSize, iSize);
		g2.setClip(RoundRect);

		// Transparent source pixels are filled with the translucent grey.
		g2.drawImage(originalImg, 0,0,iSize,iSize,Color,null);
		g2.setColor(GlobalVarApp.COLOR_BACKGROUD_MAIN);
		g2.drawOval(0,0, iSize, iSize);
		g2.dispose();
		return  new ImageIcon(bim);
	}
}
