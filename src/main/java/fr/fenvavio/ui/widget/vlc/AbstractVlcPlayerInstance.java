package fr.fenvavio.ui.widget.vlc;

import java.awt.Component;
import java.awt.Dimension;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.caprica.vlcj.binding.internal.libvlc_media_stats_t;
import uk.co.caprica.vlcj.discovery.NativeDiscovery;
import uk.co.caprica.vlcj.player.MediaPlayer;
import uk.co.caprica.vlcj.player.MediaPlayerEventListener;
import uk.co.caprica.vlcj.player.MediaPlayerFactory;

/**
 * One libvlc media player and the component it draws into, with an optional crop given as
 * "left:top:right:bottom" in video pixels. When libvlc cannot be loaded the instance has no media
 * player: play logs the failure and getMediaPlayer returns null.
 */
public abstract class AbstractVlcPlayerInstance
{
	protected static final Logger _log = LoggerFactory.getLogger(AbstractVlcPlayerInstance.class);

	protected MediaPlayerFactory factory;
	protected MediaPlayer mediaPlayer;
	protected final Dimension baseWidgetDimension;

	private int cropLeft = 0;
	private int cropTop = 0;
	private int cropRight = 0;
	private int cropBottom = 0;
	private Dimension videoDimension = null;
	/**
	 * Playback starts muted; the widget's mute button unmutes it.
	 */
	private boolean muted = true;

	protected AbstractVlcPlayerInstance(String cropAddGeometry, Dimension baseWidgetDimension)
	{
		this.baseWidgetDimension = baseWidgetDimension;
		if (cropAddGeometry != null)
		{
			String[] values = cropAddGeometry.split(":");
			if (values.length == 4)
			{
				cropLeft = Integer.parseInt(values[0].trim());
				cropTop = Integer.parseInt(values[1].trim());
				cropRight = Integer.parseInt(values[2].trim());
				cropBottom = Integer.parseInt(values[3].trim());
			}
		}
	}

	/**
	 * Loads libvlc and creates the factory.
	 *
	 * @return false when libvlc is not installed
	 */
	protected boolean createFactory()
	{
		try
		{
			new NativeDiscovery().discover();
			factory = new MediaPlayerFactory("--no-video-title-show");
			return true;
		} catch (RuntimeException | LinkageError e)
		{
			_log.error("libvlc not available: {}", e.getMessage());
			return false;
		}
	}

	/**
	 * Component the video is drawn into.
	 */
	public abstract Component videoSurface();

	public void setVideoDimension(Dimension dimension, String filename)
	{
		videoDimension = dimension;
		_log.info("{} - Video dimension {}x{}", filename, dimension.width, dimension.height);
		if (isVideoCropped() && mediaPlayer != null)
		{
			// libvlc geometry: WIDTHxHEIGHT+LEFT+TOP of the part kept.
			mediaPlayer.setCropGeometry(getCroppedWidth() + "x" + getCroppedHeight() + "+" + cropLeft + "+" + cropTop);
		}
	}

	public void mute(boolean mute)
	{
		muted = mute;
		if (mediaPlayer != null)
			mediaPlayer.mute(mute);
	}

	public boolean isMute()
	{
		return muted;
	}

	public boolean isVideoCropped()
	{
		return cropLeft > 0 || cropTop > 0 || cropRight > 0 || cropBottom > 0;
	}

	/**
	 * Width / height of the part of the video kept by the crop; 0 until the video size is known.
	 */
	public double getVideoCroppedAspectRatio()
	{
		if (videoDimension == null || getCroppedHeight() <= 0)
			return 0;
		return (double) getCroppedWidth() / getCroppedHeight();
	}

	/**
	 * Width the video surface needs to show the cropped video at its current height.
	 */
	public double getCanvasCroppedWidth()
	{
		return videoSurface().getHeight() * getVideoCroppedAspectRatio();
	}

	public int getVideoCropRightValue()
	{
		return cropRight;
	}

	public void printVideoInfo()
	{
		_log.debug("Video {} crop {}:{}:{}:{} ratio {} surface {}", videoDimension, cropLeft, cropTop, cropRight, cropBottom, getVideoCroppedAspectRatio(),
				videoSurface().getBounds());
	}

	public void play(String mrl)
	{
		if (mediaPlayer == null)
		{
			_log.error("{} - No media player (libvlc not available)", mrl);
			return;
		}
		mediaPlayer.playMedia(mrl);
		mediaPlayer.mute(muted);
	}

	public void stop()
	{
		if (mediaPlayer != null)
			mediaPlayer.stop();
	}

	public void release()
	{
		if (mediaPlayer != null)
			mediaPlayer.release();
		if (factory != null)
			factory.release();
		mediaPlayer = null;
		factory = null;
	}

	public libvlc_media_stats_t getMediaPlayerStatistics()
	{
		if (mediaPlayer == null)
			return null;
		return mediaPlayer.getMediaStatistics();
	}

	public MediaPlayer getMediaPlayer()
	{
		return mediaPlayer;
	}

	public void addMediaPlayerEventListener(MediaPlayerEventListener listener)
	{
		if (mediaPlayer != null)
			mediaPlayer.addMediaPlayerEventListener(listener);
	}

	public void removeMediaPlayerEventListener(MediaPlayerEventListener listener)
	{
		if (mediaPlayer != null)
			mediaPlayer.removeMediaPlayerEventListener(listener);
	}

	private int getCroppedWidth()
	{
		return videoDimension == null ? 0 : videoDimension.width - cropLeft - cropRight;
	}

	private int getCroppedHeight()
	{
		return videoDimension == null ? 0 : videoDimension.height - cropTop - cropBottom;
	}
}
