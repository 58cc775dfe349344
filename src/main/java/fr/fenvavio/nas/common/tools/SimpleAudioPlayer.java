package fr.fenvavio.nas.common.tools;

import fr.fenvavio.nas.common.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays a local sound file once. The call blocks until the sound ends, so callers run it off the
 * event thread. Errors (missing file, unknown format, no audio device) are logged, not thrown.
 */
public final class SimpleAudioPlayer
{
    private SimpleAudioPlayer()
    {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * @param sLocalPath path of the sound file (wav, aiff or au)
     */
    public static void play(final String sLocalPath)
    {
        try (AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(new File(sLocalPath));
                Clip clip = AudioSystem.getClip())
        {
            final CountDownLatch stopped = new CountDownLatch(1);
            clip.addLineListener(event -> {
                if (event.getType() == LineEvent.Type.STOP)
                {
                    stopped.countDown();
                }
            });
            clip.open(audioInputStream);
            clip.start();
            stopped.await();
        }
        catch (UnsupportedAudioFileException | IOException | LineUnavailableException | IllegalArgumentException e)
        {
            AppLogger.getLogger().error("NAS : ", e);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}
