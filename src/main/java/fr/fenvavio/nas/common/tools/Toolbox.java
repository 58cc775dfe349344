package fr.fenvavio.nas.common.tools;

import fr.fenvavio.nas.common.AppLogger;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.graphics.BlendComposite;

/**
 * Stateless helpers for size formatting, file reading, colour strings and image tinting or
 * rotation. setDevisor, getColor and getColorWithoutAlpha all build their result in the one shared
 * builder below.
 */
public final class Toolbox
{
    /**
     * Scratch buffer shared by the formatting methods. Each method clears it before use and
     * returns a new String, so callers never hold the buffer itself.
     */
    private static final StringBuilder m_sB = new StringBuilder();

    /**
     * Empty constructor
     */
    private Toolbox()
    {
        // Throwing, not just being private, also stops an instance being made through reflection.
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Set a divider to a double value.
     * Used to print a double with units (ko, go, to etc.)
     * @param dParamMax The passed double
     * @param sParamUnit The passed unit
     * @return The string with the new value and his unit.
     */
    public static String setDevisor(final double dParamMax, final String sParamUnit)
    {
        double dMax = dParamMax;
        String sUnit = sParamUnit;
        boolean bUse1024 = false;

        // "Mo" is turned into bytes so the prefix is picked from the byte count. 5 Mo becomes 5
        // 242 880 o and prints as 5.00 Mo.
        if (sUnit.contentEquals("Mo"))
        {
            dMax *= (1024 * 1024);
            bUse1024 = true;
            sUnit = "o";
        }
        else if (sUnit.contentEquals("B") || sUnit.contentEquals("o") || sUnit.contentEquals("bytes"))
        {
            bUse1024 = true;
        }

        double fDivisor;
        String sUnitFactor;

        // The thresholds are powers of 1000 even in 1024 mode. So 1001 to 1023 bytes print below
        // one: 1010 o gives .99 Ko. Negative values pass no threshold and are printed undivided.
        if (dMax > 1000)
        {
            if (dMax > 1000000)
            {
                if (dMax > 1000000000)
                {
                    // These thresholds need to be double literals. As int literals they would not
                    // compile.
                    if (dMax > 1000000000000.)
                    {
                        if (dMax > 1000000000000000.)
                        {
                            if (bUse1024)
                            {
                                // The product starts from 1024.0 so it is computed in double.
                                // 1024^5 would overflow int.
                                fDivisor = 1024.0 * 1024 * 1024 * 1024 * 1024;
                            }
                            else
                            {
                                fDivisor = 1000.0 * 1000 * 1000 * 1000 * 1000;
                            }
                            sUnitFactor = "P";
                        }
                        else
                        {
                            if (bUse1024)
                            {
                                // The product starts from 1024.0 because 1024^4 does not fit in an
                                // int.
                                fDivisor = 1024.0 * 1024 * 1024 * 1024;
                            }
                            else
                            {
                                fDivisor = 1000.0 * 1000 * 1000 * 1000;
                            }
                            sUnitFactor = "T";
                        }
                    }
                    else
                    {
                        if (bUse1024)
                        {
                            fDivisor = 1024 * 1024 * 1024;
                        }
                        else
                        {
                            fDivisor = 1000 * 1000 * 1000;
                        }
                        sUnitFactor = "G";
                    }
                }
                else
                {
                    if (bUse1024)
                    {
                        fDivisor = 1024 * 1024;
                    }
                    else
                    {
                        fDivisor = 1000 * 1000;
                    }
                    sUnitFactor = "M";
                }
            }
            else
            {
                if (bUse1024)
                {
                    fDivisor = 1024;
                }
                else
                {
                    fDivisor = 1000;
                }
                sUnitFactor = "K";
            }
        }
        else
        {
            fDivisor = 1.0;
            sUnitFactor = "";
        }

        m_sB.setLength(0);

        if (Math.abs(dMax - 0.0) < 0.00001)
        {
            m_sB.append("0");
            m_sB.append(",00");
            m_sB.append(sUnitFactor);
            m_sB.append(sUnit);
            return m_sB.toString();
        }
        else
        {
            // The pattern has no required integer digit, so values under 1 lose the leading zero
            // (0.5 prints as .50). The decimal separator follows the default locale.
            final DecimalFormat df = new DecimalFormat("########.00");
            m_sB.append(df.format(dMax / fDivisor));
            m_sB.append(' ');
            m_sB.append(sUnitFactor);
            m_sB.append(sUnit);
            return m_sB.toString();
        }
    }

    /**
     * Return the file data.
     * @param imagePath The file path to get the data
     * @return The file data in byte.
     */
    public static byte[] getFileByte(final String imagePath)
    {
        File file = new File(imagePath);
        // The buffer is sized from the length read before opening. A missing file gives length 0.
        // The result is never null: on IOException the error is logged and the unfilled array is
        // returned.
        byte[] mybytearray = new byte[(int) file.length()];
        FileInputStream fis;
        try
        {
            fis = new FileInputStream(file);
            // Closing the buffered stream also closes the FileInputStream it wraps.
            try(BufferedInputStream bis = new BufferedInputStream(fis))
            {
                bis.read(mybytearray, 0, mybytearray.length);
            }
        }
        catch (IOException e)
        {
            AppLogger.getLogger().error("NAS : ", e);
        }

        return mybytearray;
    }

    /**
     * Parses a color string and returns the corresponding Color.
     *
     * @param colorString the string to parse
     * @return the corresponding color or Color.BLACK by default
     */
    public static Color parseColor(final String colorString)
    {
        // colorString must not be null. Only #RRGGBB and #RRGGBBAA are parsed, with alpha last:
        // "#FF800080" gives red 255, green 128, blue 0, alpha 128. Non-hex digits throw
        // NumberFormatException.
        int lenght = colorString.length();

        if (!colorString.isEmpty() && ('#' == colorString.charAt(0)) && (7 == lenght || 9 == lenght))
        {
            // Extract RED component
            int iRed = Integer.parseInt(colorString.substring(1, 3), 16);

            // Extract GREEN component
            int iGreen = Integer.parseInt(colorString.substring(3, 5), 16);

            // Extract BLUE component
            int iBlue = Integer.parseInt(colorString.substring(5, 7), 16);

            // Optional extract ALPHA component
            int iAlpha = 255;

            if (9 == lenght)
            {
                iAlpha = Integer.parseInt(colorString.substring(7, 9), 16);
            }

            return new Color(iRed, iGreen, iBlue, iAlpha);
        }

        // Default return color
        return new Color(0, 0, 0, 255);
    }

    /**
     * Parses a color and returns the corresponding string in Integer.toHexString() format.
     *
     * @param color The color to parse
     * @return The color in String format
     */
    public static String getColor(final Color color)
    {
        // Writes #rrggbbaa in lowercase, the form parseColor reads back. Components below 16 get a
        // leading zero so each takes two digits: (10, 255, 0, 128) gives #0aff0080.
        m_sB.setLength(0);

        m_sB.append('#');
        if (color.getRed() < 16)
        {
            m_sB.append('0');
        }
        m_sB.append(Integer.toHexString(color.getRed()));
        if (color.getGreen() < 16)
        {
            m_sB.append('0');
        }
        m_sB.append(Integer.toHexString(color.getGreen()));
        if (color.getBlue() < 16)
        {
            m_sB.append('0');
        }
        m_sB.append(Integer.toHexString(color.getBlue()));
        if (color.getAlpha() < 16)
        {
            m_sB.append('0');
        }
        m_sB.append(Integer.toHexString(color.getAlpha()));

        return m_sB.toString();
    }

    /**
     * Parses a color and returns the corresponding string in Integer.toHexString() format without the alpha componant.
     *
     * @param color The color to parse
     * @return The color in String format
     */
    public static String getColorWithoutAlpha(final Color color)
    {
        // Six digits only, so parseColor turns the result back into a fully opaque colour.
        m_sB.setLength(0);

        m_sB.append('#');
        if (color.getRed() < 16)
        {
            m_sB.append('0');
        }
        m_sB.append(Integer.toHexString(color.getRed()));
        if (color.getGreen() < 16)
        {
            m_sB.append('0');
        }
        m_sB.append(Integer.toHexString(color.getGreen()));
        if (color.getBlue() < 16)
        {
            m_sB.append('0');
        }
        m_sB.append(Integer.toHexString(color.getBlue()));

        return m_sB.toString();
    }

    /**
     * Colors an image in the color passed in parameter.
     * @param srcImage The source image.
     * @param color The color of the background.
     * @return The colored image.
     */
    public static BufferedImage coloredImage(final BufferedImage srcImage, final Color color)
    {
        // The target is always ARGB, so transparent source pixels stay transparent.
        BufferedImage dstImage = new BufferedImage(srcImage.getWidth(), srcImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graph = (Graphics2D) dstImage.getGraphics();
        graph.drawImage(srcImage, 0, 0, null);

        graph.setColor(color);
        // Filling under the Color blend mode tints the pixels already drawn rather than covering
        // them.
        graph.setComposite(BlendComposite.Color);
        graph.fillRect(0, 0, dstImage.getWidth(), dstImage.getHeight());
        graph.dispose();

        return dstImage;
    }

    /**
     * Rotate an image icon of the angle passed in parameter.
     * @param img The image icon we want to rotate.
     * @param angle The angle of rotation in degrees.
     * @return a new rotated image icon.
     */
    public static ImageIcon rotateImageIcon(final BufferedImage img, final double angle)
    {
        // The canvas is the bounding box of the rotated image: 100x50 at 90 degrees gives 50x100,
        // and at 45 degrees about 106x106.
        double rad = Math.toRadians(angle);
        double sin = Math.abs(Math.sin(rad));
        double cos = Math.abs(Math.cos(rad));

        double w = img.getWidth(null);
        double h = img.getHeight(null);

        int neww = (int) Math.floor(w * cos + h * sin);
        int newh = (int) Math.floor(h * cos + w * sin);

        BufferedImage bimg = getEmptyImage(neww, newh);
        Graphics2D g = bimg.createGraphics();

        // Graphics2D concatenates transforms. The image is rotated about its own centre and then
        // shifted to the centre of the new canvas.
        g.translate((neww - w) / 2., (newh - h) / 2.);
        g.rotate(rad, w / 2., h / 2.);
        g.drawRenderedImage(img, null);
        g.dispose();

        return new ImageIcon(bimg);
    }

    /**
     * A new ARGB image starts fully transparent, so the corners left uncovered by the rotation
     * stay clear.
     */
    private static BufferedImage getEmptyImage(final int width, final int height)
    {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }
}
