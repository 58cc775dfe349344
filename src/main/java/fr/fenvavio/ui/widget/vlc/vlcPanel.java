/*
 * Shows one vlc media stream inside a Widget, with a title that reports stream state and hover
 * buttons for refresh and mute. The constructor picks the player implementation by operating
 * system and adds its video surface. Playback starts on a separate thread when the panel gains an
 * ancestor and stops when it loses one. playMedia attaches the event listener and starts two
 * timers. Every second the stats timer updates the title and the receive colour and carries out
 * restarts asked for by the refresh button. Every 30 seconds the watchdog restarts playback if no
 * new picture was displayed. A static lock serialises play and stop across all panels.
 */
package fr.fenvavio.ui.widget.vlc;

import fr.fenvavio.common.OperatingSystem;
import fr.fenvavio.ui.Components.JLabelImage;
import fr.fenvavio.ui.widget.Widget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.caprica.vlcj.binding.internal.libvlc_media_stats_t;
import uk.co.caprica.vlcj.binding.internal.libvlc_media_t;
import uk.co.caprica.vlcj.discovery.NativeDiscovery;
import uk.co.caprica.vlcj.player.MediaPlayer;
import uk.co.caprica.vlcj.player.MediaPlayerEventListener;
import uk.co.caprica.vlcj.version.LibVlcVersion;

public class vlcPanel extends Widget implements AncestorListener, MouseListener
{

	private static final long serialVersionUID = 1L;

	private static final Logger _log = LoggerFactory.getLogger(vlcPanel.class);
	/**
	 * Static, so the play and the removal stop of every panel in the process run one at a time.
	 */
	private static final Lock lock = new ReentrantLock();

	private AbstractVlcPlayerInstance player;
	/**
	 * The two timers get separate single-thread executors, so a slow restart in one never delays
	 * the other, and neither task overlaps itself.
	 */
	private final ScheduledExecutorService watchdog = Executors.newSingleThreadScheduledExecutor();
	private final ScheduledExecutorService stats = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> watchdogSf;
	private ScheduledFuture<?> statsSf;

	/**
	 * Media locator passed to player.play, also used as a prefix in log messages.
	 */
	private String _filename = "";

	private boolean receiveAudio = false;
	private boolean receiveVideo = false;
	private boolean videoDimensionInitialized = false;
	/**
	 * Set by a watchdog restart. It pauses the stats timer's title and flag updates until the
	 * watchdog sees pictures again and clears the title suffix.
	 */
	private boolean wasRetrying = false;

	private JLabelImage muteButton = new JLabelImage();
	private JLabelImage refreshButton = new JLabelImage();

	private String baseTitle = "";
	/**
	 * Displayed-picture count last seen by the watchdog.
	 */
	private int displayed_picture = 0;
	/**
	 * Consecutive watchdog restarts shown in the title; it goes back to 0 once pictures advance.
	 */
	private int retry = 0;
	/**
	 * Set by the refresh button on the Swing thread. The stats timer consumes it within a second
	 * and performs the restart on its own thread.
	 */
	private boolean needRestart = false;

	public void setTitleText(String titleText)
	{
		// The base title is kept so that suffixes can be appended: base "Cam" with text "Wait"
		// shows "Cam - Wait", and empty text restores "Cam".
		baseTitle = titleText;
		super.setTitleText(titleText);
	}

	public void setTitleForVideo(String text)
	{
		if (text.isEmpty())
			super.setTitleText(baseTitle);
		else
			super.setTitleText(baseTitle + " - " + text);
	}

	public int getFPS()
	{
		// Returns -1 for any player other than vlcPlayerInstanceGL.
		if (player != null && player instanceof vlcPlayerInstanceGL)
			return ((vlcPlayerInstanceGL) player).getFPS();
		_log.warn("Supported only with vlcPlayerInstanceGL on Linux/Mac");
		return -1;
	}

	public void setFPS(int fPS)
	{
		if (player != null && player instanceof vlcPlayerInstanceGL)
			((vlcPlayerInstanceGL) player).setFPS(fPS);
		else
			_log.warn("Supported only with vlcPlayerInstanceGL on Linux/Mac");
	}

	// --------------------------------------------------------------------------------------------------------------
	/*
	 *  VLCJ EVENT LISTENERS
	 */
	// --------------------------------------------------------------------------------------------------------------

	private final MyMediaPlayerEventListener mediaPlayerEventListener;

	/**
	 * Only error, opening, stopped and positionChanged act; every other event is ignored.
	 */
	private class MyMediaPlayerEventListener implements MediaPlayerEventListener
	{

		@Override
		public void backward(MediaPlayer mediaPlayer)
		{
		}

		@Override
		public void error(MediaPlayer mediaPlayer)
		{
			// The wait and the restart run on their own thread, so the player's event thread is
			// not blocked and the player is not restarted from inside its own callback.
			_log.debug("{} - Error", _filename);
			new Thread(() ->
			{
				setTitleForVideo("Wait");
				try
				{
					Thread.sleep(2000);
				} catch (InterruptedException e)
				{
					_log.info("{} - Error", _filename, e);
				}
				setTitleForVideo("Retry ...");
				_log.debug("retry");
				restart();
			}, "Retry media").start();
		}

		@Override
		public void finished(MediaPlayer mediaPlayer)
		{
		}

		@Override
		public void forward(MediaPlayer mediaPlayer)
		{
		}

		@Override
		public void lengthChanged(MediaPlayer mediaPlayer, long length)
		{
		}

		@Override
		public void opening(MediaPlayer mediaPlayer)
		{
			// Clears both flags, so the title turns red until the stats timer sees decoding.
			setReceiveAudioVideo(false, false);
		}

		@Override
		public void pausableChanged(MediaPlayer mediaPlayer, int pausable)
		{
		}

		@Override
		public void paused(MediaPlayer mediaPlayer)
		{
		}

		@Override
		public void playing(MediaPlayer mediaPlayer)
		{
		}

		@Override
		public void positionChanged(MediaPlayer mediaPlayer, float position)
		{
			// The dimension is taken once per panel, at the first position change that reports a
			// positive size. The flag is never cleared here, so restarts keep that first
			// dimension.
			if (!videoDimensionInitialized)
			{
				Dimension dim = mediaPlayer.getVideoDimension();
				if (dim != null)
				{
					if (dim.width > 0 && dim.height > 0)
					{
						player.setVideoDimension(dim, _filename);
						// Bounds are recomputed on the Swing event thread because this changes
						// component geometry.
						SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								updateBounds();
							}
						});
						videoDimensionInitialized = true;
					}
				}
			}
		}

		@Override
		public void seekableChanged(MediaPlayer mediaPlayer, int seekable)
		{
		}

		@Override
		public void snapshotTaken(MediaPlayer mediaPlayer, String fileName)
		{
		}

		@Override
		public void stopped(MediaPlayer mediaPlayer)
		{
			setReceiveAudioVideo(false, false);
		}

		@Override
		public void timeChanged(MediaPlayer mediaPlayer, long time)
		{
		}

		@Override
		public void titleChanged(MediaPlayer mediaPlayer, int title)
		{
		}

		@Override
		public void endOfSubItems(MediaPlayer mediaPlayer)
		{
		}

		@Override
		public void mediaDurationChanged(MediaPlayer mediaPlayer, long duration)
		{
		}

		@Override
		public void mediaFreed(MediaPlayer mediaPlayer)
		{
		}

		@Override
		public void mediaMetaChanged(MediaPlayer mediaPlayer, int metaType)
		{
		}

		@Override
		public void mediaParsedChanged(MediaPlayer mediaPlayer, int parsedStatus)
		{
		}

		@Override
		public void mediaStateChanged(MediaPlayer mediaPlayer, int state)
		{
		}

		@Override
		public void mediaSubItemAdded(MediaPlayer mediaPlayer, libvlc_media_t subItem)
		{
		}

		@Override
		public void newMedia(MediaPlayer mediaPlayer)
		{
		}

		@Override
		public void subItemFinished(MediaPlayer mediaPlayer, int subItemIndex)
		{
		}

		@Override
		public void subItemPlayed(MediaPlayer mediaPlayer, int subItemIndex)
		{
		}

		@Override
		public void videoOutput(MediaPlayer mediaPlayer, int count)
		{
		}

		@Override
		public void mediaChanged(MediaPlayer mediaPlayer, libvlc_media_t media, String mrl)
		{
		}

		@Override
		public void buffering(MediaPlayer mediaPlayer, float newCache)
		{
		}

		@Override
		public void audioDeviceChanged(MediaPlayer mediaPlayer, String audioDevice)
		{
		}

		@Override
		public void corked(MediaPlayer mediaPlayer, boolean corked)
		{
		}

		@Override
		public void elementaryStreamAdded(MediaPlayer mediaPlayer, int type, int id)
		{
		}

		@Override
		public void elementaryStreamDeleted(MediaPlayer mediaPlayer, int type, int id)
		{
		}

		@Override
		public void elementaryStreamSelected(MediaPlayer mediaPlayer, int type, int id)
		{
		}

		@Override
		public void mediaSubItemTreeAdded(MediaPlayer mediaPlayer, libvlc_media_t item)
		{
		}

		@Override
		public void muted(MediaPlayer mediaPlayer, boolean muted)
		{
		}

		@Override
		public void scrambledChanged(MediaPlayer mediaPlayer, int scrambled)
		{
		}

		@Override
		public void volumeChanged(MediaPlayer mediaPlayer, float volume)
		{
		}

		@Override
		public void chapterChanged(MediaPlayer mediaPlayer, int pNewChapter)
		{
		}
	}

	// --------------------------------------------------------------------------------------------------------------
	/*
	 * CONSTRUCTOR / INITIALIZER
	 */
	// --------------------------------------------------------------------------------------------------------------

	public vlcPanel(final String filename, final String cropAddGeometry, final Dimension baseWidgetDimension)
	{
		super(4);

		// Windows and Linux use vlcPlayerInstanceV2, and every other system uses
		// vlcPlayerInstanceGL. Only the latter supports getFPS and setFPS.
		if (OperatingSystem.is_OS_WINDOWS || OperatingSystem.is_OS_LINUX)
			player = new vlcPlayerInstanceV2(cropAddGeometry, baseWidgetDimension);
		else
			player = new vlcPlayerInstanceGL(cropAddGeometry, baseWidgetDimension);

		_filename = filename;

		bottomSize = 0;

		titleColor = Color.red;
		borderColor = Color.BLACK;

		setBackground(Color.black);

		setOpaque(true);

		addAncestorListener(this);
		addMouseListener(this);

		add(player.videoSurface());
		refreshButton.setVisible(false);
		// getWidth() is still 0 at this point; updateBounds later places the buttons from the real
		// width.
		refreshButton.setBounds(getWidth() - 2 * titleSize - 5, 0, titleSize, titleSize);
		refreshButton.setOpaque(false);
		refreshButton.setImageRessource("/resources/images/Token/White-Refresh.png");
		refreshButton.addMouseListener(new MouseListener()
		{
			@Override
			public void mouseClicked(MouseEvent arg0)
			{
				if (player != null)
				{
					// Only raises the flag; the stats timer performs the restart.
					needRestart = true;
				}
			}

			@Override
			public void mouseEntered(MouseEvent arg0)
			{
				showButtons();
			}

			@Override
			public void mouseExited(MouseEvent arg0)
			{
				hideButtons();
			}

			@Override
			public void mousePressed(MouseEvent arg0)
			{
			}

			@Override
			public void mouseReleased(MouseEvent arg0)
			{
			}
		});
		add(refreshButton);

		muteButton.setVisible(false);
		muteButton.setBounds(getWidth() - titleSize - 5, 0, titleSize, titleSize);
		muteButton.setOpaque(false);
		muteButton.setImageRessource("/resources/images/Token/White-Mute.png");
		muteButton.addMouseListener(new MouseListener()
		{
			@Override
			public void mouseClicked(MouseEvent arg0)
			{
				if (player != null)
				{
					// Toggles mute. The icon shows Mute after muting and Sound after unmuting.
					if (!player.isMute())
					{
						_log.info("{} - Mute", _filename);
						player.mute(true);
						SwingUtilities.invokeLater(() -> muteButton.setImageRessource("/resources/images/Token/White-Mute.png"));
					}
					else
					{
						_log.info("{} - Unmute", _filename);
						player.mute(false);
						SwingUtilities.invokeLater(() -> muteButton.setImageRessource("/resources/images/Token/White-Sound.png"));
					}
				}
			}

			@Override
			public void mouseEntered(MouseEvent arg0)
			{
				showButtons();
			}

			@Override
			public void mouseExited(MouseEvent arg0)
			{
				hideButtons();
			}

			@Override
			public void mousePressed(MouseEvent arg0)
			{
			}

			@Override
			public void mouseReleased(MouseEvent arg0)
			{
			}
		});
		add(muteButton);

		// Created last; playMedia attaches it to the player.
		mediaPlayerEventListener = new MyMediaPlayerEventListener();
	}

	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			// Stops playback if the panel is garbage-collected while still playing.
			stopMedia();
		} finally
		{
			super.finalize();
		}
	}

	public void setReceiveAudioVideo(boolean bReceiveAudio, boolean bReceiveVideo)
	{
		receiveAudio = bReceiveAudio;
		receiveVideo = bReceiveVideo;

		// The title is dark gray only while both audio and video are being decoded, and red
		// otherwise.
		if (receiveAudio && receiveVideo)
			titleColor = Color.DARK_GRAY;
		else
			titleColor = Color.red;

		repaint();
	}

	public void hideButtons()
	{
		refreshButton.setVisible(false);
		muteButton.setVisible(false);
	}

	public void showButtons()
	{
		refreshButton.setVisible(true);
		muteButton.setVisible(true);
	}

	public boolean isReceiveAudio()
	{
		return receiveAudio;
	}

	public boolean isReceiveVideo()
	{
		return receiveVideo;
	}

	@Override
	protected void updateBounds()
	{
		_log.debug("{} - Update bounds {}", _filename, getBounds());

		super.updateBounds();

		if (muteButton != null)
			muteButton.setBounds(getWidth() - titleSize - 10, 0, titleSize, titleSize);

		if (refreshButton != null)
			refreshButton.setBounds(getWidth() - 2 * titleSize - 10, 0, titleSize, titleSize);

		if (player != null)
		{
			// The inner content rectangle is changed in place and read back below for the surface
			// bounds. If the inner width is 960, the cropped width is 720 and the right crop is
			// above 0, then the width becomes 720 and x moves by 240.
			if (player.isVideoCropped() && player.getVideoCroppedAspectRatio() != 0)
			{
				player.printVideoInfo();

				int widthTemp = this.getInnerContentSize().width;
				this.getInnerContentSize().width = (int) player.getCanvasCroppedWidth();
				if (player.getVideoCropRightValue() > 0)
					this.getInnerContentSize().x += widthTemp - (int) player.getCanvasCroppedWidth();
			}

			player.videoSurface().setBounds(getInnerContentSize());
		}
	}

	// ----------------------------------------------------------------------------------------------------------------------------------
	// PUBLIC
	// ----------------------------------------------------------------------------------------------------------------------------------

	public void stopMedia()
	{
		if (player != null)
		{
			// The listener is detached first, so events produced by this stop no longer reach the
			// panel.
			player.removeMediaPlayerEventListener(mediaPlayerEventListener);
			player.stop();
		}
	}

	public void playMedia()
	{
		lock.lock();
		try
		{
			stopMedia();

			player.addMediaPlayerEventListener(mediaPlayerEventListener);

			player.play(_filename);
		} finally
		{
			lock.unlock();
		}
		// Runs outside the lock. Each timer starts only if its future is null, so repeated plays
		// do not add timers.
		startTimers();
	}

	public void restart()
	{
		_log.debug("restart");
		// The new playback counts its pictures from zero, so the watchdog compares from zero too.
		displayed_picture = 0;
		stopMedia();
		playMedia();
	}

	public libvlc_media_stats_t getStatistics()
	{
		return player.getMediaPlayerStatistics();
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		paintNdsWidgetStyle1(g);
	}

	public static void main(String[] args) throws InterruptedException
	{
		System.out.println("autodetect");
		try
		{
			boolean found = new NativeDiscovery().discover();
			if (found)
				System.out.println("VLC finded : " + LibVlcVersion.getVersion());
		} catch (Exception e)
		{
			// if vlc not installed exit
			System.exit(-1);
		}

		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLayout(null);
		frame.getContentPane().setLayout(null);
		frame.setBounds(0, 0, 1920, 1090);
		frame.setVisible(true);
		frame.setBackground(Color.red);
		frame.getContentPane().setBackground(Color.green);

		vlcPanel panel1 = new vlcPanel("udp://10.49.0.30@239.10.10.1:2000", null, new Dimension(1920, 1080));
		panel1.setBounds(0, 0, 960, 540);

		vlcPanel panel2 = new vlcPanel("file:///Users/demo/Movies/big_buck_bunny_480p_h264.mov", null, new Dimension(1440, 810));
		panel2.setBounds(960, 0, 960, 540);

		vlcPanel panel3 = new vlcPanel("file:///Users/demo/Movies/big_buck_bunny_480p_h264.mov", null, new Dimension(1440, 810));
		panel3.setBounds(0, 540, 960, 540);

		vlcPanel panel4 = new vlcPanel("file:///Users/demo/Movies/big_buck_bunny_480p_h264.mov", null, new Dimension(1440, 810));
		panel4.setBounds(960, 540, 960, 540);

		System.out.println("Add");
		SwingUtilities.invokeLater(() ->
		{
			frame.getContentPane().add(panel1);
		});

		while (true)
		{
			Thread.sleep(1000);
			frame.getContentPane().repaint();
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------
	// Timers
	// ---------------------------------------------------------------------------------------------------------------------------------------

	private void startTimers()
	{
		startWatchDogTimer();
		startStatsTimer();
	}

	private void stopTimers()
	{
		// cancel(false) lets a task that is already running finish.
		if (watchdogSf != null)
			watchdogSf.cancel(false);
		watchdogSf = null;
		if (statsSf != null)
			statsSf.cancel(false);
		statsSf = null;
	}

	private void startWatchDogTimer()
	{
		if (watchdogSf != null)
		{
			return;
		}

		// Restart playback when no new picture was displayed since the last check
		watchdogSf = watchdog.scheduleAtFixedRate(() ->
		{
			// Checks run only while the panel is displayable and the player is playing. For
			// example, a count of 900 followed by 1650 is progress, while an unchanged count
			// triggers a retry.
			if (isDisplayable())
			{
				if (player.getMediaPlayer().isPlaying())
				{
					int dp = getStatistics().i_displayed_pictures;
					if (displayed_picture < dp)
					{
						retry = 0;
						displayed_picture = dp;
						if (wasRetrying)
						{
							setTitleForVideo("");
							wasRetrying = false;
						}
					}
					else
					{
						retry++;
						setReceiveAudioVideo(false, false);
						setTitleForVideo("Retry (" + retry + ")");
						displayed_picture = 0;
						wasRetrying = true;
						// The restart runs on the watchdog thread and waits for the shared lock
						// inside playMedia.
						restart();
					}
				}
			}
		}, 0, 30, TimeUnit.SECONDS);
	}

	/**
	 * Counters from the previous stats tick, used for per-second differences.
	 */
	int decoded_audio_last = 0;
	int decoded_video_last = 0;
	int displayed_picture_last = 0;

	private void startStatsTimer()
	{
		if (statsSf != null)
		{
			return;
		}

		statsSf = stats.scheduleAtFixedRate(() ->
		{
			if (isDisplayable() && player != null && player.getMediaPlayer() != null)
			{
				MediaPlayer mediaPlayer = player.getMediaPlayer();

				if (mediaPlayer.isPlaying() && !wasRetrying)
				{
					libvlc_media_stats_t stats = player.getMediaPlayerStatistics();

					String title = mediaPlayer.getMediaMeta().getNowPlaying();

					if (!baseTitle.isEmpty())
					{
						// Fps is the rise in decoded video frames over one tick, for example 12000
						// then 12025 gives "25 Fps". Lost and Disc are cumulative totals.
						setTitleForVideo((title == null ? "" : title) + " - " + (stats.i_decoded_video - decoded_video_last) + " Fps, " + stats.i_lost_pictures
								+ " Lost, " + stats.i_demux_discontinuity + " Disc");

					}

					// Each flag is true when its decoded counter changed since the previous tick.
					setReceiveAudioVideo(stats.i_decoded_audio != decoded_audio_last, stats.i_decoded_video != decoded_video_last);

					decoded_audio_last = mediaPlayer.getMediaStatistics().i_decoded_audio;
					displayed_picture_last = mediaPlayer.getMediaStatistics().i_displayed_pictures;
					decoded_video_last = mediaPlayer.getMediaStatistics().i_decoded_video;
				}

				// Checked outside the playing test, so refresh also works on a stopped stream as
				// long as the panel is displayable and a media player exists.
				if (needRestart)
				{
					needRestart = false;
					restart();
				}
			}

		}, 0, 1, TimeUnit.SECONDS);
	}

	public void release()
	{
		// Timers are cancelled and media stopped before the executors shut down and the player is
		// released. Starting the timers again afterwards would be rejected by the shut-down
		// executors.
		stopTimers();
		stopMedia();

		watchdog.shutdownNow();
		stats.shutdownNow();

		player.release();

		_log.info("Mediaplayer stopped and released...");
	}

	@Override
	public void ancestorAdded(AncestorEvent event)
	{
		_log.info("{} ancestor added => Start mediaplayer", _filename);
		// A new thread keeps the Swing thread from waiting on the shared lock and the player
		// start.
		new Thread(() -> playMedia()).start();
	}

	@Override
	public void ancestorRemoved(AncestorEvent event)
	{
		// Only the media is stopped; the timers keep running. Their tasks check isDisplayable and
		// do nothing while the panel is detached. The stop takes the play's lock and is skipped
		// when the panel is shown again, whichever of the two threads runs first.
		new Thread(() ->
		{
			_log.info("{} ancestor removed => Stop mediaplayer", _filename);
			lock.lock();
			try
			{
				if (!isShowing())
					stopMedia();
			} finally
			{
				lock.unlock();
			}
			_log.info("Mediaplayer stopped...");
		}, "Stop media").start();
	}

	@Override
	public void ancestorMoved(AncestorEvent event)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		// Button listeners also call show and hide. Moving from the panel onto a button first
		// hides both buttons through this exit, then shows them again through the button's enter.
		showButtons();
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		hideButtons();
	}
}
