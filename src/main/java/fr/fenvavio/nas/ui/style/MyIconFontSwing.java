package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import jiconfont.IconCode;
import jiconfont.IconFont;

/**
 * Define some helper methods for IconFont use
 */
public final class MyIconFontSwing {

    /**
     * Registered fonts, looked up by family name when an icon is built.
     */
    private static final List<IconFont> fonts = new ArrayList<>();
    private static RenderingHints renderingHints;
    private static final StringBuilder sBImage = new StringBuilder();
    /**
     * PNG bytes per key "iconCode(size_color)", filled asynchronously after the first render of
     * that key.
     */
    private static final Map<String, byte[]> imagesByte = new ConcurrentHashMap<>();

    static {
        renderingHints = new RenderingHints(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    private MyIconFontSwing() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Register the given font to use by the build icons methods. Note that the font here registered is not loaded immediately, it is
     * loaded during font building
     *
     * @param iconFont the iconFont code to register
     */
    public static synchronized void register(final IconFont iconFont) {
        if (!fonts.contains(iconFont)) {
            fonts.add(iconFont);
        }
    }

    /**
     * Build an BufferedImage with the given parameter
     *
     * @param iconCode the IconCode to use
     * @param size     the image size
     * @param color    the image color
     * @return the builder image
     */
    public static BufferedImage buildBImage(final IconCode iconCode, final float size, final Color color) {
        return buildImage(color, iconCode, size);
    }

    /**
     * Build an Icon with the given parameter
     *
     * @param iconCode the IconCode to use
     * @param size     the image size
     * @param color    the image color
     * @return the builder image
     */
    public static Icon buildIcon(final IconCode iconCode, final float size, final Color color) {
        return new ImageIcon(buildBImage(iconCode, size, color));
    }

    /**
     * Build an Icone with the default color white
     *
     * @param iconCode the IconCode to use
     * @param size     the image size
     * @return the builder image
     */
    public static Icon buildIcon(final IconCode iconCode, final float size) {
        return new ImageIcon(buildBImage(iconCode, size, Color.WHITE));
    }

    /**
     * Key example: size 16 and white give "<iconCode>(16.0_java.awt.Color[r=255,g=255,b=255])".
     * The first call returns the freshly rendered image. Later calls decode a new image from the
     * cached bytes, so each caller gets its own instance. Until the background write finishes, a
     * repeated call renders again.
     */
    private static BufferedImage buildImage(final Color color, final IconCode iconCode, final float size) {
        sBImage.setLength(0);
        sBImage.append(iconCode);
        sBImage.append('(');
        sBImage.append(size);
        sBImage.append('_');
        sBImage.append(color.toString());
        sBImage.append(')');
        final String sPath = sBImage.toString();
        final BufferedImage bufferedImage;
        if (!imagesByte.containsKey(sPath)) {
            final String text = Character.toString(iconCode.getUnicode());
            final Font font = buildFont(iconCode, size);
            bufferedImage = buildImage2(text, font, color);
            // Cache the PNG bytes in the background for later calls with the same key
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                    ImageIO.write(bufferedImage, "png", baos);
                    imagesByte.put(sPath, baos.toByteArray());
                } catch (IOException e1) {
                    AppLogger.getLogger().error("NAS : ", e1);
                }
            });
            executor.shutdown();
        } else {
            try {
                return ImageIO.read(new ByteArrayInputStream(imagesByte.get(sPath)));
            } catch (IOException e) {
                AppLogger.getLogger().error("NAS : ", e);
                // Callers receive null when the cached bytes cannot be decoded.
                return null;
            }
        }
        return bufferedImage;
    }

    /**
     * Renders the glyph by printing an off-screen JLabel.
     */
    private static BufferedImage buildImage2(final String text, final Font font, final Color color) {
        final JLabel label = new JLabel(text);
        label.setForeground(color);
        label.setFont(font);

        final Dimension dim = label.getPreferredSize();
        // Adds one pixel to each preferred dimension, e.g. 16x19 becomes 17x20.
        final int width = dim.width + 1;
        final int height = dim.height + 1;

        // The label is not in a container, so its size must be set by hand or print draws nothing.
        label.setSize(width, height);

        // ARGB keeps the area around the glyph transparent.
        final BufferedImage bufImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g2d = bufImage.createGraphics();
        g2d.setRenderingHints(renderingHints);
        label.print(g2d);
        g2d.dispose();

        return bufImage;
    }

    private static Font buildFont(final IconCode iconCode, final float size) {
        final Font font = buildFont(iconCode.getFontFamily());
        return font.deriveFont(size);
    }

    /**
     * A new Font is created from the stream on every call. An unregistered family or a load
     * failure ends in IllegalArgumentException.
     */
    private static synchronized Font buildFont(final String fontFamily) {
        try {
            for (final IconFont font : fonts) {
                if (font.getFontFamily().equals(fontFamily)) {
                    try (InputStream in = font.getFontInputStream()) {
                        return Font.createFont(Font.TRUETYPE_FONT, in);
                    }
                }
            }
        } catch (FontFormatException | IOException ex) {
            Logger.getLogger(MyIconFontSwing.class.getName()).log(Level.SEVERE, "Font load failure", ex);
        }
        Logger.getLogger(MyIconFontSwing.class.getName()).log(Level.SEVERE, "Font not found: " + fontFamily);
        throw new IllegalArgumentException("Font not found: " + fontFamily);
    }
}
