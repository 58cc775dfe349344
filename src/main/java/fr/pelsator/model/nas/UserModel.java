package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * Model User
 */
public class UserModel{

    /**
     * The annotation names below are the JSON keys. is_admin marks an application admin, and
     * group_is_admin, taken from GroupModel, marks an admin of the user's group.
     */
    public static final String USER_ID = "user_id" ;

    /** Propriété du prénom */
    public static final String FIRST_NAME = "first_name" ;

    /** Propriété du nom */
    public static final String LAST_NAME = "last_name" ;

    /** Propriété du login */
    public static final String USER_LOGIN = "login" ;

    /** Propriété du mot de passe */
    public static final String USER_PASS = "password" ;

    /** Propriété d'administration */
    public static final String IS_ADMIN = "is_admin" ;

    /** Propriété de l'ID du groupe */
    public static final String GROUP_GROUP_ID = "group_group_id" ;


    /** ID de l'utilisateur */
    @MyAnnotation( name = USER_ID )
    protected int userId = -1 ;

    /** Prénom de l'utilisateur */
    @MyAnnotation( name = FIRST_NAME )
    protected String firstName;

    /** Nom de famille de l'utilisateur */
    @MyAnnotation( name = LAST_NAME )
    protected String lastName;

    /** Login de l'utilisateur */
    @MyAnnotation( name = USER_LOGIN )
    protected String login;

    /** Mot de passe de l'utilisateur */
    @MyAnnotation( name = USER_PASS )
    protected String password;

    /** Is Admin ou pas */
    @MyAnnotation( name = IS_ADMIN )
    protected boolean isAdmin;

    /** Id du Group */
    @MyAnnotation( name = GROUP_GROUP_ID )
    protected String groupId;

    /** Is Admin du groupe*/
    @MyAnnotation( name = GroupModel.GROUP_IS_ADMIN )
    protected boolean isAdminGroup;

    /** IsSuperUser */
    private boolean m_bIsSuperUser;

    /** Nom d'utilisateur (prénom + nom) */
    private String m_sUserName = "" ;

    /** Authorisation */
    private String token = "";

    /**
     * Constructeur (vierge)
     */
    public UserModel() {}

    /**
     * Constructeur (à partir des data)
     * @param js JSON data
     */
    public UserModel( JSONObject js )
    {
        try
        {
            // When user_id is absent, userId keeps its initial value of -1.
            if( js.has( USER_ID ) )
            {
                // getInt needs a number or numeric text, or a JSONException is thrown.
                this.setUserId( js.getInt( USER_ID) ) ;
            }
            if( js.has( FIRST_NAME ) )
            {
                this.setFirstName( js.getString( FIRST_NAME ) ) ;
            }
            if( js.has( LAST_NAME ) )
            {
                this.setLastName(js.getString( LAST_NAME ) ) ;
            }
            if( js.has( USER_LOGIN ) )
            {
                this.setLogin(js.getString( USER_LOGIN ) ) ;
            }
            if( js.has( USER_PASS ) )
            {
                this.setPassword(js.getString( USER_PASS ) ) ;
            }
            if( js.has( IS_ADMIN) )
            {
                // getBoolean accepts a JSON boolean or the text "true" or "false" in any case. A
                // number such as 1 or 0 throws a JSONException.
                this.setIsAdmin(js.getBoolean( IS_ADMIN ) );
            }
            if( js.has( GROUP_GROUP_ID ))
            {
                this.setGroupId(js.getString( GROUP_GROUP_ID ) ) ;
            }
            if( js.has( GroupModel.GROUP_IS_ADMIN ))
            {
                // The group-admin flag is read from the key defined in GroupModel. Renaming it
                // there changes what is read here.
                this.setIsAdminGroup(js.getBoolean( GroupModel.GROUP_IS_ADMIN ) ) ;
            }
        }
        catch( Throwable e )
        {
            // The JSON exception reaches the caller unchanged and without a throws clause.
            throw rethrow( e );
        }
    }

    public JSONObject getJson( )
    {
        return Global.getJson( this );
    }

    /**
     * Fonction pour obtenir {@link #userId}
     * @return int
     * <strong>Id de l'utilisateur</strong>
     */
    public final int getUserId() {
        return this.userId;
    }

    /**
     * Fonction pour obtenir {@link #firstName}
     * @return String
     * <strong>Prénom de l'utilisateur</strong>
     */
    public final String getFirstName() {
        return this.firstName;
    }

    /**
     * Fonction pour obtenir {@link #lastName}
     * @return String
     * <strong>Nom de famille de l'utilisateur</strong>
     */
    public final String getLastName() {
        return this.lastName;
    }

    /**
     * Fonction pour obtenir {@link #login}
     * @return String
     * <strong>Login de l'utilisateur</strong>
     */
    public final String getLogin() {
        return this.login;
    }

    /**
     * Fonction pour obtenir {@link #password}
     * @return String
     * <strong>Mot de passe de l'utilisateur</strong>
     */
    public final String getPassword() {
        return this.password;
    }

    /**
     * Fonction pour avoir l'information sur l'administrateur
     * @return boolean
     * <strong>Administrateur ou pas</strong>
     */
    public final boolean isAdmin() {
        return this.isAdmin;
    }

    /**
     * Fonction pour avoir l'information sur le SuperUser
     * @return boolean
     * <strong>SuperUser ou pas</strong>
     */
    public boolean isSuperUser() {
        return this.m_bIsSuperUser ;
    }

    /**
     * Fonction pour obtenir {@link #groupId}
     * @return String
     * <strong>ID du Group de l'utilisateur</strong>
     */
    public final String getGroupId() {
        return this.groupId;
    }

    /**
     * Setter {@link #userId}
     * @param nUserId int ID de l'utilisateur
     */
    public final void setUserId( int nUserId) {
        this.userId= nUserId;
    }

    /**
     * Setter {@link #firstName}
     * @param sFirstName String Prénom de l'utilisateur
     */
    public final void setFirstName( String sFirstName) {
        this.firstName= sFirstName;
    }

    /**
     * Setter {@link #lastName}
     * @param sLastName String Nom de famille de l'utilisateur
     */
    public final void setLastName( String sLastName) {
        this.lastName= sLastName;
    }

    /**
     * Setter {@link #login}
     * @param sLogin String Login de l'utilisateur
     */
    public final void setLogin( String sLogin) {
        this.login = sLogin;
    }

    /**
     * Setter {@link #password}
     * @param sPassword String Mot de passe de l'utilisateur
     */
    public final void setPassword( String sPassword) {
        this.password = sPassword;
    }

    /**
     * Setter {@link #isAdmin}
     * @param nAdmin boolean true == ADMIN
     */
    public final void setIsAdmin( boolean nAdmin) {
        this.isAdmin = nAdmin;
    }

    /**
     * Setter {@link #groupId}
     * @param sGroupId String ID du groupe associé à l'utilisateur
     */
    public final void setGroupId( String sGroupId) {
        this.groupId = sGroupId;
    }




    /**
     * Identifier si l'utilisateur est un administrateur du groupe {@link #isAdminGroup}
     * @return Boolean Admin group ou pas
     */
    public boolean isAdminGroup() {
        return isAdminGroup;
    }

    /**
     *  Setter #{@link #isAdminGroup}
     * @param nEstAdmin Boolean  Admin du groupe != Admin de l'application
     */
    public final void setIsAdminGroup( boolean nEstAdmin) {
        // This flag is independent of isAdmin. Being admin of the group does not make the user an
        // application admin.
        this.isAdminGroup = nEstAdmin;
    }

    /** Ajout du super utilisateur
     * @param bIsSuperUser Booleen
     */
    public void setIsSuperUser( boolean bIsSuperUser )
    {
        this.m_bIsSuperUser = bIsSuperUser ;
    }

    /** Obtenir le nom de l'utilisateur
     * @return String (prenom + " " + nom)
     */
    public final String getUserName()
    {
        // The name is built once and then cached, so later calls to setFirstName or setLastName do
        // not change it. A null part prints as "null". First name "x" and last name "y" give "x
        // y", and two empty parts give " ", which is not empty and so is cached too.
        if( m_sUserName.isEmpty() )
            m_sUserName = new StringBuilder().append( getFirstName() ).append( ' ' ).append( getLastName() ).toString() ;
        return m_sUserName ;
    }

    /** Obtenir la clé de session
     * @return Clé de session
     */
    public String getToken() {
        return token;
    }

    /** Ajouter la clé de session
     * @param token Clé de session
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Relance une exception sans avoir à la déclarer
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The checked exception passes to the caller undeclared and unwrapped.
        throw (T) thrown;
    }
}
