package fr.fenvavio.ui.flat.Clock;

import fr.fenvavio.ui.widget.Widget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * Base of the clock widgets. Every clock registers itself when it is built, and one shared timer
 * started by start() calls updateTime() on all of them once a second until stop().
 */
public abstract class ClockTimer extends Widget {
    private static final long serialVersionUID = -6400530094155564733L;

    /**
     * Weak, so a clock whose dialog is gone is dropped without any unregister call.
     */
    private static final Set<ClockTimer> clocks = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<ClockTimer, Boolean>()));
    private static Timer timer = null;

    public ClockTimer() {
        // Registered before the subclass constructor has run, so a tick can reach updateTime
        // while the subclass fields are still unset.
        clocks.add(this);
    }

    public abstract void setTime(int hour, int minute, int second);

    public abstract String getTimeZone();

    /**
     * Shows the current time of getTimeZone().
     */
    protected void updateTime() {
        final Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(getTimeZone()));
        setTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
    }

    /**
     * Starts the shared timer; the first tick is immediate. Does nothing while it already runs.
     */
    public static synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer("ClockTimer", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                final List<ClockTimer> list;
                synchronized (clocks) {
                    list = new ArrayList<>(clocks);
                }
                for (ClockTimer clock : list) {
                    try {
                        clock.updateTime();
                    } catch (RuntimeException e) {
                        // A clock still being built is shown on a later tick; the others keep running.
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * Stops the shared timer for every clock.
     */
    public static synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
