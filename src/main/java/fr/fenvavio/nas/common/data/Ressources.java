/*
 * Loads and releases the client's shared resources: licence, images, sounds, predictive data and
 * monitoring. Each loader runs on its own single-thread executor, so the load methods return at
 * once with no order between loaders. collectStatus starts a timer task that polls the collector
 * every minute and shows the result in the status bar; interrupt and clear stop it.
 * clearRessources, run in the background by AppVariables.clearApplication, stops the poller,
 * empties the caches and drops the licence.
 */
package fr.fenvavio.nas.common.data;

import fr.fenvavio.nas.com.ws.RestControllerCollect;
import fr.fenvavio.nas.com.ws.RestWsControllerPredictif;
import fr.fenvavio.nas.com.ws.RestWsControllerServer;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.ServiceImages;
import fr.fenvavio.nas.common.ServiceMonitoring;
import fr.fenvavio.nas.common.loader.LoaderImages;
import fr.fenvavio.nas.common.loader.LoaderSounds;
import fr.fenvavio.nas.model.ModelNL;
import fr.fenvavio.nas.model.ModelPredictif;
import fr.fenvavio.nas.model.ModelPredictifStack;
import fr.fenvavio.nas.ui.style.JFStatusBar;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.XMLConstants;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.json.JSONException;

@SuppressWarnings("nls")
public final class Ressources
{
  /**
   * The current polling task, replaced on each call to animator.
   */
  private static TimerTask taskAnimator;
  /**
   * A single Timer shared by every polling task; only tasks are cancelled and purged, never the
   * Timer, so a later collectStatus can schedule again.
   */
  private final static Timer timerAnimator = new Timer("MyTimerAppProgress");
  /**
   * True from animator until clear, and interrupt only cancels the poller while it is set.
   */
  private static boolean isRunning = false;

  private Ressources()
  {
    throw new IllegalStateException("Utility class");
  }

  public static void loadLicence() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, IOException, JDOMException, JSONException
  {
    AppLicence.setLicence(RestWsControllerServer.loadLicence());
  }

  public static void loadRessources()
  {
    loadImages();
    loadSounds();
    loadPredictif();
  }

  public static void loadImages()
  {
    final ExecutorService executorLoadRess = Executors.newSingleThreadExecutor();
    executorLoadRess.execute(() ->
    {
      LoaderImages.load(null);
    });
    executorLoadRess.shutdown();
  }

  public static void loadImages(final String string)
  {
    final ExecutorService executorLoadRess = Executors.newSingleThreadExecutor();
    executorLoadRess.execute(() ->
    {
      LoaderImages.load(string);
    });
    executorLoadRess.shutdown();
  }

  public static void loadSounds()
  {
    final ExecutorService executorLoadRess = Executors.newSingleThreadExecutor();
    executorLoadRess.execute(LoaderSounds::load);
    executorLoadRess.shutdown();
  }

  /**
   * Runs only when the licence enables the module, so loadLicence must have completed first.
   */
  private static void loadPredictif()
  {
    if (AppLicence.isModuleRs2i())
    {
      final ExecutorService executorLoadRess = Executors.newSingleThreadExecutor();
      executorLoadRess.execute(RestWsControllerPredictif::load);
      executorLoadRess.shutdown();
    }
  }

  /**
   * The returned Future lets the caller wait for the monitoring load to end.
   */
  public static Future<?> loadMonitoring(final boolean bisReload)
  {
    return RestControllerCollect.load(bisReload);
  }

  public static void collectStatus()
  {
    animator();
  }

  /**
   * interrupt goes first so image loading and polling stop before their caches are emptied.
   */
  public static void clearRessources()
  {
    JFStatusBar.setStatusLicencePanelVisible(false);
    interrupt();
    AppImages.clear();
    AppSounds.clear();
    ServiceImages.clear();
    ServiceMonitoring.clear();
    ModelPredictif.clear();
    ModelPredictifStack.clear();
    ModelNL.clear();
    AppLicence.setLicence(null);
  }

  private static void animator()
  {
    isRunning = true;
    // One builder is shared by every run of the task.
    final SAXBuilder builder = new SAXBuilder();
    builder.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, ""); // Compliant
    builder.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, ""); // Compliant
    taskAnimator = new TimerTask()
    {
      @Override
      public void run()
      {
        // Starts true, so no modules still shows the collector as connected. A read or parse
        // failure, such as the empty answer of an unreachable collector, shows it disconnected.
        boolean bStatus = true;
        Reader in;
        try
        {
          in = new StringReader(RestControllerCollect.getXmlCollectorStatus());
          final Element root = builder.build(in).getRootElement();
          for (Element module : root.getChildren())
          {
            // parseBoolean gives false for a missing attribute or any text other than "true" (in
            // any case), and the first false module ends the loop.
            bStatus = Boolean.parseBoolean(module.getAttributeValue("connected"));
            if (!bStatus)
            {
              break;
            }
          }
          in.close();
        }
        catch (JDOMException | IOException e)
        {
          AppLogger.getLogger().error("NAS", e);
          bStatus = false;
        }
        JFStatusBar.setStatusCollector(bStatus);
      }
    };
    // Runs once immediately, then every 60,000 ms.
    timerAnimator.scheduleAtFixedRate(taskAnimator, 0, 60 * 1000); // Toutes les minutes
    JFStatusBar.setStatusCollectorPanelVisible(true);
  }

  public static void interrupt()
  {
    LoaderImages.interrupt();
    if (isRunning)
    {
      clear();
    }
    JFStatusBar.setStatusCollectorPanelVisible(false);
  }

  private static void clear()
  {
    if (taskAnimator != null)
    {
      taskAnimator.cancel();
    }
    // purge drops cancelled tasks from the Timer's queue.
    timerAnimator.purge();
    isRunning = false;
  }
}
