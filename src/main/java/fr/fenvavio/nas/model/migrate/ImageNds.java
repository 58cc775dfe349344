package fr.fenvavio.nas.model.migrate;

import fr.fenvavio.nas.common.ServiceImages;

import java.awt.image.BufferedImage;
import java.nio.file.Paths;

import javax.swing.ImageIcon;

/**
 * Paths and display metadata of one image. Name, size, date and dimensions start empty and the
 * extension starts as a placeholder; dimensions are computed lazily.
 */
public class ImageNds {

    /**
     * Document source path.
     */
    private final String sPath;
    /**
     * Document local path.
     */
    private final String sLPath;
    /**
     * Original name of picture.
     */
    private final String sSourceName;
    /**
     * Dimension of picture.
     */
    private String sDim;
    /**
     * Name of picture.
     */
    private String sName;
    /**
     * Extension of picture.
     */
    private String sExt;
    /**
     * Size of picture.
     */
    private String sSize;
    /**
     * Date picture.
     */
    private String sDate;

    private BufferedImage biVignette;


    /**
     * Argument order matters: sSourceCopy becomes the source path, sDestination the local path and
     * sSource the original name.
     */
    public ImageNds(String sSourceCopy, String sDestination, String sSource) {
        sDim = "";
        sName = "";
        // The extension starts as "Images " with a trailing space. getDimensions passes it to
        // ServiceImages unless setM_sExt is called first.
        sExt = "Images ";
        sSize = "";
        sDate = "";
        sPath = sSourceCopy;
        sLPath = sDestination;
        sSourceName = sSource;
    }

    /**
     * @brief Image dimensions
     *
     * @return Dimensions
     */
    public String getDimensions() {
        // Computed once from the local path and cached. An empty result is retried on the next
        // call. Paths.get throws on a null or malformed local path.
        if (sDim.isEmpty()) {
            sDim = ServiceImages.getImageDim(Paths.get(getM_sLocalPath()), getExtention());
        }
        return sDim;
    }

    /**
     * @brief Source of the picture
     *
     * @return Source
     */
    public String getSourceName() {
        return sSourceName;
    }

    /**
     * @brief Name of the picture
     *
     * @return Name
     */
    public String getName() {
        return sName;
    }

    /**
     * @brief Extension of the picture
     *
     * @return Extension
     */
    public String getExtention() {
        return getM_sExt();
    }

    /**
     * @brief Size of the picture
     *
     * @return Size
     */
    public String getM_sSize() {
        return sSize;
    }

    /**
     * @brief Date of the picture
     *
     * @return Date
     */
    public String getM_sDate() {
        return sDate;
    }

    /**
     * @brief Path of the original image document
     *
     * @return Path
     */
    public String getM_sPath() {
        return sPath;
    }

    /**
     * @brief Path of the local image document
     *
     * @return Path local
     */
    public String getM_sLocalPath() {
        return sLPath;
    }

    /**
     * @brief Presence of image
     *
     * @return Is present or not
     */
    public final boolean hasImage() {
        // True only once a thumbnail buffer has been set.
        return null != getBiVignette();
    }

    /**
     * @brief Return the image for preview
     *
     * @return ImageIcon
     */
    public final ImageIcon getImagePreview() {
        // A new ImageIcon on each call; null when there is no thumbnail.
        if (null != getBiVignette()) {
            return new ImageIcon(getBiVignette());
        }
        return null;
    }

    /**
     * @brief Update the date of the picture
     *
     * @param m_sDate New date
     */
    public void setM_sDate(String m_sDate) {
        this.sDate = m_sDate;
    }

    /**
     * @brief Update the size of the picture
     *
     * @param m_sSize New size
     */
    public void setM_sSize(String m_sSize) {
        this.sSize = m_sSize;
    }

    /**
     * @brief get the extension of the picture
     *
     * @return new extension
     */
    public String getM_sExt() {
        return sExt;
    }

    /**
     * @brief update the extension of the picture
     *
     * @param m_sExt Extension
     */
    public void setM_sExt(String m_sExt) {
        this.sExt = m_sExt;
    }

    /**
     * @brief update the name of the picture
     *
     * @param m_sName Name
     */
    public void setM_sName(String m_sName) {
        this.sName = m_sName;
    }

    /**
     * @brief get picture buffer
     *
     * @return picture buffer
     */
    public BufferedImage getBiVignette() {
        return biVignette;
    }

    /**
     * @brief update picture buffer
     *
     * @param biVignette buffer
     */
    public void setBiVignette(BufferedImage biVignette) {
        this.biVignette = biVignette;
    }
}
