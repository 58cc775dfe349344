/*
 * Holds one topology entry made of an id, a controller, an action and a description, read from and
 * written to JSON through the Global helpers. The four key constants also name the MyAnnotation on
 * each field, tying a JSON key to its field.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * Topologie.
 *
 */
public class TopologyModel
{
    /** proprietes du fichier JSON topologique */
    public static final String TOPOLOGY_ID = "topology_id";
    public static final String TOPOLOGY_CONTROLLER = "topology_controller";
    public static final String TOPOLOGY_ACTION = "topology_action";
    public static final String TOPOLOGY_DESCRIPTION = "topology_description" ;

    /**
     * None of the four fields has a default, so each getter returns null on a fresh model until
     * set or filled.
     */
    @MyAnnotation( name =  TOPOLOGY_ID)
    protected String id ;

    @MyAnnotation( name = TOPOLOGY_CONTROLLER )
    protected String controller;

    @MyAnnotation( name = TOPOLOGY_ACTION )
    protected String action;

    @MyAnnotation( name =  TOPOLOGY_DESCRIPTION)
    protected String description;

    /**
     * Constructeur
     */
    public TopologyModel()
    {
    }

    /**
     * Filling is delegated wholly to Global.fillFields; this constructor does no key checks of its
     * own.
     */
    public TopologyModel( JSONObject js )
    {
        Global.fillFields( this, js );
    }

    public JSONObject getJson( )
    {
        return Global.getJson( this );
    }

    public String getId()
    {
        return id;
    }

    public final void setId( String sId )
    {
        this.id = sId;
    }

    public String getController()
    {
        return controller;
    }

    public final void setController( String sController )
    {
        this.controller = sController;
    }

    public String getAction()
    {
        return action;
    }

    public final void setAction( String sAction )
    {
        this.action = sAction;
    }

    public String getDescription()
    {
        return description;
    }

    public final void setDescription( String sDescription )
    {
        this.description = sDescription;
    }

}
