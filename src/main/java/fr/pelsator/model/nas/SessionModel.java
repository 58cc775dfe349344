package fr.pelsator.model.nas;

import java.time.LocalDateTime;

import org.json.JSONObject;

public class SessionModel
{

    public static final String TOKEN = "token";
    public static final String EXPIRATION = "expiration";

    @MyAnnotation( name = TOKEN )
    protected String token ;

    @MyAnnotation( name = EXPIRATION )
    protected String expiration ;

    protected UserModel userModel;

    /**
     * Constructeur (expiration dans une heure)
     */
    public SessionModel( String sToken , UserModel sessionUserModel )
    {

        this.token = sToken ;
        this.userModel = sessionUserModel ;
        // The expiration is one hour after creation in the JVM's local time. It is stored as
        // LocalDateTime.toString() text with no zone, for example 10:15 now gives 11:15.
        this.expiration = LocalDateTime.now().plusHours( 1 ).toString() ;


    }

    /**
     * Constructeur
     */
    public SessionModel(JSONObject js )
    {
        // Here the expiration comes only from the JSON data. The one-hour default is not applied.
        Global.fillFields( this, js );
    }

    public JSONObject getJson( )
    {
        return Global.getJson( this );
    }

    /**
     * Fonction pour obtenir {@link #token}
     * @return String
     * <strong>Token</strong>
     */
    public final String getToken() {
        return this.token;
    }

    /**
     * Fonction pour obtenir {@link #expiration}
     * @return String
     * <strong>Expiration du token (heure et date)</strong>
     */
    public final String getExpiration() {
        return this.expiration;
    }

    /**
     * Setter #{@link #token}
     * @param sToken String Token
     */
    public final void setToken( String sToken) {
        this.token = sToken;
    }

    /**
     * Setter #{@link #expiration}
     * @param sExpiration String expiration du token
     */
    public final void setExpiration(String sExpiration) {
        this.expiration = sExpiration;
    }

    /**
     * Recuperation de l'utilisateur actuel de la session
     * @return UserModel Utilisateur
     */
    public final UserModel getUserModel() {
        return this.userModel;
    }

    /**
     * Setter {@link #userModel}
     * @param sModel UserModel model de la session
     */
    public final void setUserModel(UserModel sModel) {
        this.userModel = sModel;
    }

}
