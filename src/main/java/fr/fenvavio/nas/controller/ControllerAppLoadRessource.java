package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.data.Ressources;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * This class is use to reload the application ressources while the progress is shown.
 */
final class ControllerAppLoadRessource {


    /**
     * private constructor for hide the implicit public one.
     */
    private ControllerAppLoadRessource() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * set progressbar, and load ressources.
     */
    public static void start() {
        AppDispatch.setIsProgressSubProcess(true, AppDictionnary.getStringIfExist("GLOBAL_LOADING_RESSOURCES"));
        // The reload runs on its own thread so the click handler returns at once and the progress
        // stays visible meanwhile.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(ControllerAppLoadRessource::loadRessource);
        executor.shutdown();
    }

    /**
     * load ressources.
     */
    private static void loadRessource() {
        Future<?> futur = Ressources.loadMonitoring(false);
        try {
            // wait for the monitoring load (without limit in configuration menu or user group)
            if (AppDispatch.getLastMenuTypeSelected().equals("CONF")
                    || AppDispatch.getItemMenuSelected().equals("ControllerUserGroup")) {
                // In the configuration menu or user group screen the wait has no limit, so
                // resources are loaded only after monitoring is done.
                while (!futur.isDone()) {
                    TimeUnit.MILLISECONDS.sleep(250L);
                }
            } else {
                // Elsewhere the wait is capped at 10 × 250 ms = 2.5 s, after which resources are
                // loaded even if monitoring is still running.
                int iCount = 0;
                while (iCount < 10 && !futur.isDone()) {
                    TimeUnit.MILLISECONDS.sleep(250L);
                    iCount++;
                }
            }
        } catch (final InterruptedException e) {
            // Restore interrupted state...
            AppLogger.getLogger().error("NAS : ", e);
            // The interrupt flag is restored, and the resource load below still runs.
            Thread.currentThread().interrupt();
        }
        // This runs after a finished wait, a timeout or an interruption alike.
        Ressources.loadRessources();
        // ressources are loaded, stop the progress
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> AppDispatch.setIsProgressProcess(false));
        executor.shutdown();
    }
}
