/*
 * Loads images from files or classpath resources and caches them as encoded bytes in three static
 * maps. Full images, 90x90 thumbnails and scaled resources have separate maps, keyed by path plus
 * target size. A cache hit decodes the stored bytes into a new BufferedImage. A miss loads and
 * scales the image, returns it at once, and hands encoding to a single daemon thread. Every public
 * method except getExtension is static synchronized on the class, and the encoder locks the same
 * monitor for its map writes. Because of this, the maps and the shared key builders are only
 * touched under the class lock.
 */
package fr.fenvavio.nas.common;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.swing.ImageIcon;

public final class ServiceImages
{

	/**
	 * Keys look like "path(W*H)", for example "/photos/a.jpg(1920*1080)", so one file loaded at
	 * two sizes gets two entries. imagesRessource is shared by both getBufferedIRessource
	 * overloads: the one-argument form keys by raw path, the sized form by "path(size*size)".
	 */
	private static final Map<String, byte[]> imagesByte = new HashMap<>();
	private static final Map<String, byte[]> imagesByteVignette = new HashMap<>();
	private static final Map<String, byte[]> imagesRessource = new HashMap<>();

	/**
	 * Key builders are reused across calls and reset with setLength(0); only the class lock keeps
	 * two callers from mixing their keys.
	 */
	private static final StringBuilder sBRessource = new StringBuilder();
	private static final StringBuilder sBVignette = new StringBuilder();
	private static final StringBuilder sBImage = new StringBuilder();
	private static final StringBuilder sBDim = new StringBuilder();

	/**
	 * Bounding box for thumbnails built by getBIVignette.
	 */
	private static final int WITDH_VIGNETTE = 90;
	private static final int HEIGHT_VIGNETTE = 90;

	/**
	 * Default bounding box used by the two-argument getBImage.
	 */
	private static final int WITDH_BUFFER_IMG = 1920;
	private static final int HEIGHT_BUFFER_IMG = 1080;

	/**
	 * The encoder thread is a daemon, so it does not keep the JVM alive; encodes still queued at
	 * exit are lost.
	 */
	private static final ExecutorService ENCODER = Executors.newSingleThreadExecutor(r ->
	{
		Thread thread = new Thread(r);
		thread.setDaemon(true);
		return thread;
	});
	
	private ServiceImages()
	{
		throw new IllegalAccessError("Utility class");

	}

	// Returns an buffered Image
	public static synchronized BufferedImage getBImage(String path, boolean bforced)
	{
		// Defaults to a 1920x1080 box, with scaling only when the image exceeds it in both
		// dimensions.
		return getBImage(path, bforced, WITDH_BUFFER_IMG, HEIGHT_BUFFER_IMG, false);
			
	}
	

	/**
	 * bforced skips the cache lookup and reloads from disk, so the encoder later replaces the
	 * stored bytes. bforcedResized makes getImage scale even images smaller than the box. The
	 * result is null when the path is empty or missing, names a directory, or cannot be decoded.
	 */
	public static synchronized BufferedImage getBImage(String path, boolean bforced, int witdhBufferImg, int heightBufferImg, boolean bforcedResized)
	{
		sBImage.setLength(0);
		sBImage.append(path);
		sBImage.append('(');
		sBImage.append(witdhBufferImg);
		sBImage.append('*');
		sBImage.append(heightBufferImg);
		sBImage.append(')');
		String sPath = sBImage.toString();

		//Si pas de mis a jour forcé et la clef existe déja
		if (!bforced && imagesByte.containsKey(sPath))
		{
			try
			{
				// On a cache hit the bytes are decoded again, so each caller gets its own
				// BufferedImage; a decode failure returns null here instead of falling back to
				// disk.
				return ImageIO.read(new ByteArrayInputStream(imagesByte.get(sPath)));

			}
			catch (IOException ex)
			{
				AppLogger.getLogger().error("NAS : ", ex);
				return null;
			}
		}
		
		// The image is encoded in the format named by the file suffix, for example "png" for
		// "/x/y.png".
		BufferedImage bufferedImage =getImage(path,witdhBufferImg, heightBufferImg, bforcedResized);

		if (bufferedImage != null)
		{
			// Encoding runs on a shared single-thread executor. Until it finishes, the entry is
			// absent and a repeat call loads the file from disk again.
			ENCODER.execute(() ->
			{
				try
				{
					try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
					{
						ImageIO.write(bufferedImage, path.substring(path.lastIndexOf('.') + 1), baos);
						synchronized (ServiceImages.class)
						{
							imagesByte.put(sPath, baos.toByteArray());
						}
					}
				}
				catch (IOException ex)
				{
					AppLogger.getLogger().error("NAS : ", ex);
				}
			});
		}
		return bufferedImage;
	}

	// Returns a buffered thumbnail Image of a file
	public static synchronized BufferedImage getBIVignette(String path, String sExtension)
	{
		sBVignette.setLength(0);
		sBVignette.append(path);
		sBVignette.append('(');
		sBVignette.append(WITDH_VIGNETTE);
		sBVignette.append('*');
		sBVignette.append(HEIGHT_VIGNETTE);
		sBVignette.append(')');
		String sPath = sBVignette.toString();

		if (imagesByteVignette.containsKey(sPath))
		{
			try
			{
				return ImageIO.read(new ByteArrayInputStream(imagesByteVignette.get(sPath)));
			}
			catch (IOException ex)
			{
				AppLogger.getLogger().error("NAS : ", ex);
			}
		}
		// Thumbnails are never force-scaled, so images at or under 90 pixels on either side are
		// returned at original size.
		BufferedImage bufferedImage = getImage(path, WITDH_VIGNETTE, HEIGHT_VIGNETTE, false);
		if (bufferedImage != null)
		{
			ENCODER.execute(() ->
			{
				try
				{
					try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
					{
						// Thumbnail bytes use the caller-supplied format, not the file's suffix.
						ImageIO.write(bufferedImage, sExtension, baos);
						synchronized (ServiceImages.class)
						{
							imagesByteVignette.put(sPath, baos.toByteArray());
						}
					}
				}
				catch (IOException ex)
				{
					AppLogger.getLogger().error("NAS : ", ex);
				}
			});
		}
		return bufferedImage;

	}

	// Returns an buffered Image of IRessource
	public static synchronized BufferedImage getBufferedIRessource(String sPath)
	{
		// A cache hit that fails to decode is logged, then the method falls through and reloads
		// from the classpath.
		if (imagesRessource.containsKey(sPath))
		{
			try
			{
				return ImageIO.read(new ByteArrayInputStream(imagesRessource.get(sPath)));
			}
			catch (IOException ex)
			{
				AppLogger.getLogger().error("NAS : ", ex);
			}
		}
		
		try {
			URL urlPath = ServiceImages.class.getResource(sPath); 
			if (urlPath == null)
			{
				return null;
			}

			BufferedImage bufferedImage = ImageIO.read(urlPath);
			if ( bufferedImage==null )
			{
				return null;
			}
			ENCODER.execute(() ->
			{
				try
				{
					try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
					{
						ImageIO.write(bufferedImage, sPath.substring(sPath.lastIndexOf('.') + 1), baos);
						synchronized (ServiceImages.class)
						{
							imagesRessource.put(sPath, baos.toByteArray());
						}
					}
				}
				catch (IOException ex)
				{
					AppLogger.getLogger().error("NAS : ", ex);
				}
			});
			return bufferedImage;
		}
		catch ( IOException ex)
		{
			AppLogger.getLogger().error("NAS : ", ex);
		}
		return null;
	}

	// Return iMage Icon scalée d'une iRessource
	public static synchronized ImageIcon getImageIRessource(String sPath, int iSize)
	{
		// Never returns null: a missing or unreadable resource yields an empty ImageIcon.
		BufferedImage image = getBufferedIRessource(sPath, iSize);
		if (image != null)				
		{
			return new ImageIcon(image);
		}
		return new ImageIcon();
	}

	public static synchronized BufferedImage getBufferedIRessource(String path, int iSize)
	{
		// Null or empty paths return null before any cache key is built.
		if (path == null || path.isEmpty())
		{
			return null;
		}
		try
		{
			sBRessource.setLength(0);
			sBRessource.append(path);
			sBRessource.append('(');
			sBRessource.append(iSize);
			sBRessource.append('*');
			sBRessource.append(iSize);
			sBRessource.append(')');
			String sPath = sBRessource.toString();

			if (imagesRessource.containsKey(sPath))
			{
				try
				{
					return ImageIO.read(new ByteArrayInputStream(imagesRessource.get(sPath)));
				}
				catch (IOException ex)
				{
					AppLogger.getLogger().error("NAS : ", ex);
				}
			}
			
			URL urlPath = ServiceImages.class.getResource(path); 
			if (urlPath == null)
			{
				return null;
			}

			BufferedImage bImage = ImageIO.read(urlPath);
			if ( bImage==null )
			{
				return null;
			}
			// BufferedImage vers ImageIcon
		    Image image = new ImageIcon(bImage).getImage();			
			int iWidth = image.getWidth(null);
			int iHeight = image.getHeight(null);

			// Only downscales, fitting the longer side to iSize with the other side derived to
			// keep the ratio. A 64x32 image with iSize 16 becomes 16x8, and a 32x64 one becomes
			// 8x16. A square 20x20 takes the else branch and becomes 16x16. An 8x8 image is left
			// unchanged.
			if (iHeight < iWidth && iSize < iWidth)
				image = image.getScaledInstance(iSize, -1, Image.SCALE_SMOOTH);
			else if (iSize < iHeight)
				image = image.getScaledInstance(-1, iSize, Image.SCALE_SMOOTH);

			// ImageIcon to BufferedInage
			BufferedImage buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			// Copies the scaled Image into an ARGB BufferedImage so it can be encoded and returned
			// as a BufferedImage.
			buffered.getGraphics().drawImage(image, 0, 0, null);
			
			ENCODER.execute(() ->
			{
				try
				{
					try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
					{
						// Bytes are cached only when ImageIO found a writer for the suffix and
						// write returned true.
						if (ImageIO.write(buffered, path.substring(path.lastIndexOf('.') + 1), baos))
						{
							synchronized (ServiceImages.class)
							{
								imagesRessource.put(sPath, baos.toByteArray());
							}
						}
					}
				}
				catch (IOException ex)
				{
					AppLogger.getLogger().error("NAS : ", ex);
				}
			});
			return buffered;
		}
		catch ( IOException ex)
		{
			AppLogger.getLogger().error("NAS : ", ex);
		}
		return null;
	}

	public static synchronized void clearImages()
	{
		imagesByte.clear();
	}

	/**
	 * Empties the full-image and thumbnail caches; resource images in imagesRessource are kept.
	 */
	public static synchronized void clear()
	{
		imagesByte.clear();
		imagesByteVignette.clear();
	}

	public static synchronized void clearVignette()
	{
		imagesByteVignette.clear();
	}

	private static synchronized BufferedImage getImage(String sPath, int iWidth, int iHeight, boolean forced)
	{
		if (sPath == null || sPath.isEmpty())
		{
			return null;
		}

		BufferedImage image = getBufferdImageFile(sPath);
		if (image == null)
		{
			return null;
		}

		return getImage(image, iWidth, iHeight, forced);

	}

	private static synchronized BufferedImage getImage(BufferedImage image, int iWidth, int iHeight, boolean forced)
	{
		double dWidthImage = image.getWidth();
		double dHeightImage = image.getHeight();

		// Scaling happens only when the image exceeds the box in both width and height, or when
		// forced. A 2000x500 image in a 1920x1080 box is returned as is.
		if ((dWidthImage > iWidth && dHeightImage > iHeight) || forced)
		{
			double dScale;
			// Compares aspect ratios to pick the limiting side. For 3840x2160 into 1920x1080, 1.78
			// >= 1.78, so the scale is 0.5 and the result is 1920x1080. For 1000x2000 into 90x90,
			// 0.5 < 1, so the scale is 90/2000 = 0.045 and the result is 45x90.
			if ((dWidthImage / dHeightImage) >= Math.abs((double) iWidth / (double) iHeight))
			{
				dScale = (double) iWidth / dWidthImage;
			}
			else
			{
				dScale = (double) iHeight / dHeightImage;
			}

			if (dScale > 0)
			{				
		       
				final AffineTransformOp bilinearScaleOp = new AffineTransformOp(AffineTransform.getScaleInstance(dScale, dScale), GlobalVarApp.getmRenderinghintsFaster());
				image = bilinearScaleOp.filter(image, null);
			}
		}		
		return image;
	}

	private static synchronized BufferedImage getBufferdImageFile(String sPath)
	{
		// Returns null for a missing file or a directory. It also returns null when ImageIO has no
		// reader for the content, since ImageIO.read then returns null.
		File file = new File(sPath);
		if (file.exists())
		{

			if (!file.isDirectory())
			{
				BufferedImage imgBuf = null;
				try
				{					
					imgBuf =  ImageIO.read(file);
				}
				catch (IOException e)
				{
					AppLogger.getLogger().error("NAS : ", e);
					return null;
				}
				return imgBuf;
			}
		}
		return null;
	}

	public static synchronized String getImageDim(Path imgFile, String suffix)
	{
		// Empty suffixes and GIFs return "" without touching the file; the non-short-circuit |
		// evaluates both tests.
		if (suffix.isEmpty()| "gif".equals(suffix))
		{
			return "";
		}
		// Only the first reader registered for the suffix is tried; with none, the result is "".
		Iterator<ImageReader> iter = ImageIO.getImageReadersBySuffix(suffix);
		if (iter.hasNext())
		{
			ImageReader reader = iter.next();
			try
			{
				try (FileImageInputStream input = new FileImageInputStream(imgFile.toFile()))
				{
					reader.setInput(input);
					// Width and height come from the first image index through the reader, for
					// example "1920 x 1080". The reader is disposed in finally whether or not
					// reading succeeds.
					int minIndex = reader.getMinIndex();
					sBDim.setLength(0);
					sBDim.append(reader.getWidth(minIndex));
					sBDim.append(" x ");
					sBDim.append(reader.getHeight(minIndex));
					return sBDim.toString();
				}
			} catch (IOException ex)
			{
				AppLogger.getLogger().error("NAS : ", ex);				
			} finally
			{
				reader.dispose();
			}
		}
		return "";
	}	
	
	public static String getExtension(Path pathLocal)
	{
		if (pathLocal == null)
		{
			return "";
		}

		String name = pathLocal.getFileName().toString();
		int pos = name.lastIndexOf('.');

		// The text after the last dot, case kept: "a.tar.gz" gives "gz", "photo.JPG" gives "JPG",
		// and "README" gives "".
		return ((pos == -1) ? "" : name.substring(pos + 1));
	}

}
