package fr.pelsator.model.nas;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.json.JSONObject;

/**
 * This model uses the same keys as LogModel plus log_id and time, and it also keeps the parsed
 * time as a Timestamp in mdate.
 */
public class LogsModel {

    /** Champ ID log */
    public static final String LOG_ID = "log_id";
    /** Champ utilisateur */
    public static final String LOG_USER = "user";
    /** Champ Niveau */
    public static final String LOG_LEVEL = "level";
    /** Champ Message */
    public static final String LOG_MESSAGE = "message" ;
    /** Champ Controller */
    public static final String LOG_CONTROLLER = "controller" ;
    /** Champ Version */
    public static final String LOG_VERSION = "version" ;
    /** Champ Heure */
    public static final String LOG_TIME = "time" ;

    /** Propriété d'identification du log */
    @MyAnnotation( name = LOG_ID)
    protected String logId = "" ;
    /** Propriété de niveau du log */
    @MyAnnotation( name = LOG_LEVEL )
    protected String level = "";
    /** Propriété de message du log */
    @MyAnnotation( name = LOG_MESSAGE )
    protected String message = "";
    /** Propriété de l'heure */
    @MyAnnotation( name = LOG_TIME )
    protected String time = "";
    /** Propriété de l'utilisateur */
    @MyAnnotation( name = LOG_USER )
    protected String user = "";
    /** Propriété du controller */
    @MyAnnotation( name = LOG_CONTROLLER )
    protected String controller = "";
    /** Propriété de la version */
    @MyAnnotation( name = LOG_VERSION )
    protected String version = "";

    /**
     * Date et heure du log
     */
    private Timestamp mdate ;

    /**
     * Constructeur
     */
    public LogsModel()
    {
    }


    public LogsModel( JSONObject js )
    {
        try
        {
            // setTime runs after Global.fillFields. Whatever that call left in time, the final
            // value is the reformatted one, and mdate is set as well.
            Global.fillFields( this, js );
            if (js.has(LOG_TIME)) {
                // The text must be in the form Timestamp.valueOf accepts, yyyy-[m]m-[d]d
                // hh:mm:ss[.f...]. Otherwise an IllegalArgumentException is thrown and rethrown as
                // is.
                this.setTime(js.getString(LOG_TIME));
            }
        }
        catch( Throwable e )
        {
            // The exception reaches the caller unchanged and without a throws clause.
            throw rethrow( e );
        }
    }

    public JSONObject getJson( )
    {
        return Global.getJson( this );
    }

    /**
     * Obtenir {@link #logId}
     * @return String ID du log
     */
    public final String getLogId() {
        return this.logId;
    }

    /**
     * Obtenir {@link #level}
     * @return String Niveau du log
     */
    public final String getLevel() {
        return this.level;
    }

    /**
     * Obtenir {@link #message}
     * @return String Message du log
     */
    public final String getMessage() {
        return this.message;
    }

    /**
     * Obtenir {@link #time}
     * @return String Date et heure du log
     */
    public final String getTime() {
        return this.time;
    }

    /**
     * Obtenir {@link #user}
     * @return String Utilisateur causant l'ajout du log
     */
    public final String getUser() {
        return this.user;
    }

    /**
     * Obtenir {@link #controller}
     * @return String Controller à l'origine du log
     */
    public final String getController() {
        return this.controller;
    }

    /**
     * Obtenir {@link #version}
     * @return String Version de l'application
     */
    public final String getVersion() {
        return this.version;
    }

    /**
     * Setter #{@link #logId}
     * @param sLogId String ID Log
     */
    public final void setLogId(String sLogId) {
        this.logId = sLogId;
    }

    /**
     * Setter #{@link #level}
     * @param sLevel String Niveau du log
     */
    public final void setLevel(String sLevel) {
        this.level = sLevel;
    }

    /**
     * Setter #{@link #message}
     * @param sMessage String Message du log
     */
    public final void setMessage(String sMessage) {
        this.message = sMessage;
    }

    /**
     * Setter #{@link #time}
     * @param sTime String heure du log
     */
    public final void setTime(String sTime) {
        // Timestamp.valueOf reads the text in the JVM default time zone, and the next lines format
        // it back in ZoneId.systemDefault(). So the wall-clock fields are kept, laid out by
        // Global.getDatetimeformatter().
        Timestamp date = Timestamp.valueOf(sTime) ;
        if (null != date) {
            // mdate receives a clone, and setMdate clones it again, so no later change to date
            // reaches this object.
            setMdate( (Timestamp) date.clone() );
            this.time = LocalDateTime.ofInstant(  Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault()).format(Global.getDatetimeformatter());
        } else {
            this.time = "???";
        }
    }

    /**
     * Setter #{@link #user}
     * @param sUser String Utilisateur ayant causé l'ajout du log
     */
    public final void setUser(String sUser) {
        this.user = sUser;
    }

    /**
     * Setter #{@link #controller}
     * @param sController String controller à l'origin du log
     */
    public final void setController(String sController) {
        this.controller = sController;
    }

    /**
     * Setter #{@link #version}
     * @param sVersion String version de l'application
     */
    public final void setVersion(String sVersion) {
        this.version = sVersion;
    }

    /** Obtenir la date et l'heure du log
     * @return Date du log
     */
    public Timestamp getMdate() {
        // This returns a copy, so callers cannot alter the stored time. mdate stays null until
        // setTime or setMdate has run.
        return (Timestamp) mdate.clone();
    }
    /** Ajouter la date et l'heure du log
     * @param mdateArg Date
     */
    public void setMdate(Timestamp mdateArg) {
        // mdateArg must not be null. A copy is stored so the caller keeps no handle on the
        // internal value.
        this.mdate = (Timestamp)mdateArg.clone();
    }

    /**
     * Relance une exception sans avoir à la déclarer
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
