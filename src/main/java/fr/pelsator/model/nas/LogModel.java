package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * Logs (niveau, message, utilisateur, contrôleur)
 */
public class LogModel {

    /**
     * Nom de la propriété affectée au niveau du log
     */
    public static final String LOG_LEVEL = "level" ;

    /**
     * Nom de la propriété affectée au controleur du log
     */
    public static final String LOG_CONTROLLER = "controller" ;

    /**
     * Nom de la propriété affectée au message du log
     */
    public static final String LOG_MESSAGE = "message" ;

    /**
     * Nom de la propriété affectée à l'utilisateur causant le log
     */
    public static final String LOG_USER = "user" ;

    /**
     * Nom de la propriété affectée à la version de l'application dans laquelle le log est généré
     */
    public static final String LOG_VERSION = "version" ;

    /**
     * The annotation names give the JSON keys. They match those of LogsModel, except that this
     * model has no log_id and no time.
     */
    @MyAnnotation( name = LOG_LEVEL )
    protected String level;

    @MyAnnotation( name = LOG_CONTROLLER )
    protected String controller;

    @MyAnnotation( name = LOG_MESSAGE	 )
    protected String message;

    @MyAnnotation( name = LOG_USER )
    protected String user;

    @MyAnnotation( name = LOG_VERSION )
    protected String version;

    /**
     * Constructeur
     */
    public LogModel() {}

    /**
     * No field in this class has an initial value, so any field left unset stays null. In
     * LogsModel the fields start as empty strings instead.
     */
    public LogModel( JSONObject js )
    {
        Global.fillFields( this, js );
    }

    public JSONObject getJson( )
    {
        return Global.getJson( this );
    }

    /**
     * Fonction pour obtenir {@link #level}
     * @return String
     * <strong>Niveau du log</strong>
     */
    public final String getLevel() {
        return this.level;
    }

    /**
     * Fonction pour obtenir {@link #controller}
     * @return String
     * <strong>Controleur du log</strong>
     */
    public final String getController() {
        return this.controller;
    }

    /**
     * Fonction pour obtenir {@link #message}
     * @return String
     * <strong>Message du log</strong>
     */
    public final String getMessage() {
        return this.message;
    }

    /**
     * Fonction pour obtenir {@link #user}
     * @return String
     * <strong>Utilisateur du log</strong>
     */
    public final String getUser() {
        return this.user;
    }

    /**
     * Fonction pour obtenir {@link #version}
     * @return String
     * <strong>Version de l'application</strong>
     */
    public final String getVersion() { return this.version;
    }

    /**
     * Setter #{@link #level}
     * @param sLevel String Niveau du log
     */
    public final void setLevel(String sLevel) {
        this.level = sLevel;
    }

    /**
     * Setter #{@link #controller}
     * @param sController String Controleur à l'origine du log
     */
    public final void setController(String sController) {
        this.controller = sController;
    }

    /**
     * Setter #{@link #message}
     * @param sMessage String message du log
     */
    public final void setMessage(String sMessage) {
        this.message = sMessage;
    }

    /**
     * Setter #{@link #user}
     * @param sUser String utilisateur ayant causé le log
     */
    public final void setUser(String sUser) {
        this.user= sUser;
    }

    /**
     * Setter #{@link #version}
     * @param sVersion String version de l'application
     */
    public final void setVersion(String sVersion) { this.version = sVersion;
    }
}
