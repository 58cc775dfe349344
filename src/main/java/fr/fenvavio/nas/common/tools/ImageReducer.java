package fr.fenvavio.nas.common.tools;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Writes the local copy of a downloaded image, scaled down to fit MAX_SIZE x MAX_SIZE pixels when
 * it is bigger. Files ImageIO cannot read or write (svg, ...) and images already small enough are
 * copied unchanged.
 */
public final class ImageReducer
{
    /** Largest width or height kept, in pixels (full HD). */
    private static final int MAX_SIZE = 1920;

    private ImageReducer()
    {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * @param source downloaded image
     * @param destination local image, replaced if it exists
     * @throws IOException if the source cannot be read or the destination written
     */
    public static void reduce(final File source, final File destination) throws IOException
    {
        final BufferedImage image = ImageIO.read(source);
        if (image == null || (image.getWidth() <= MAX_SIZE && image.getHeight() <= MAX_SIZE))
        {
            Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        final double dRatio = Math.min((double) MAX_SIZE / image.getWidth(), (double) MAX_SIZE / image.getHeight());
        final int iWidth = Math.max(1, (int) (image.getWidth() * dRatio));
        final int iHeight = Math.max(1, (int) (image.getHeight() * dRatio));

        final String sName = destination.getName();
        final String sFormat = sName.substring(sName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        // JPEG has no alpha channel.
        final boolean isJpeg = "jpg".equals(sFormat) || "jpeg".equals(sFormat);
        final BufferedImage reduced = new BufferedImage(iWidth, iHeight, isJpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g2D = reduced.createGraphics();
        g2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2D.drawImage(image, 0, 0, iWidth, iHeight, null);
        g2D.dispose();

        if (!ImageIO.write(reduced, sFormat, destination))
        {
            Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
