/*
 * Keeps one process-wide Licence, set through setLicence, and answers module, mode and limit
 * queries from it. Each getter delegates to the stored licence, or returns a fixed default while
 * none is set: false for every flag, 1 for both limits and the end date, and an empty string for
 * the name. A later setLicence replaces the licence for all queries that follow.
 */
package fr.fenvavio.nas.common.data;

import fr.fenvavio.common.Licence;

public final class AppLicence {

    private AppLicence() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Static and shared by every caller; null until setLicence is first called.
     */
    private static Licence licence;

    /**
     * Stores the reference as given, so passing null sends every query back to its default.
     */
    public static void setLicence(Licence lic) {
        licence = lic;
    }

    public static boolean isModuleNagios() {
        if (null != licence) {
            return licence.isModuleNagios();
        } else {
            return false;
        }
    }

    public static boolean isModuleWall() {
        if (null != licence) {
            return licence.isModuleWall();
        } else {
            return false;
        }
    }

    public static boolean isModuleNavigation() {
        if (null != licence) {
            return licence.isModuleNavigation();
        } else {
            return false;
        }
    }

    public static boolean isModuleRs2i() {
        if (null != licence) {
            return licence.isModuleRs2i();
        } else {
            return false;
        }
    }

    public static boolean isModuleJ3tel() {
        if (null != licence) {
            return licence.isModuleJ3tel();
        } else {
            return false;
        }
    }

    public static boolean isModuleZimbra() {
        if (null != licence) {
            return licence.isModuleZimbra();
        } else {
            return false;
        }
    }

    public static boolean isModeBeta() {
        if (null != licence) {
            return licence.isModeBeta();
        } else {
            return false;
        }
    }

    public static int getLimitePlayer() {
        if (null != licence) {
            return licence.getLimitePlayer();
        } else {
            return 1;
        }
    }

    public static int getNagiosLimiteObjet() {
        if (null != licence) {
            return licence.getNagiosLimiteObjet();
        } else {
            return 1;
        }
    }

    public static long getEndDate() {
        if (null != licence) {
            return licence.getEndDate();
        } else {
            return 1;
        }
    }

    /**
     * While no licence is set, the name is an empty string rather than null.
     */
    public static String getName() {
        if (null != licence) {
            return licence.getName();
        } else {
            return "";
        }
    }

}
