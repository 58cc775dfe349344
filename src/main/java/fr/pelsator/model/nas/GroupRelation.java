/*
 * Pairs two element ids under the keys element1 and element2, filled from JSON and turned back
 * into JSON through the Global helpers.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

public class GroupRelation {

    public static final String ELEMENT1 = "element1";
    public static final String ELEMENT2 = "element2";

    /**
     * Both ids stay null until set or filled, because neither field has a default.
     */
    @MyAnnotation( name = ELEMENT1 )
    protected String elementId1 ;

    @MyAnnotation( name = ELEMENT2 )
    protected String elementId2 ;

    public GroupRelation()
    {
    }

    /**
     * Field filling is delegated entirely to Global.fillFields.
     */
    public GroupRelation( JSONObject js )
    {
        Global.fillFields( this, js );
    }

    public JSONObject getJson( )
    {
        return Global.getJson( this );
    }

    public final String getElementId1()
    {
        return elementId1;
    }

    public final String getElementId2()
    {
        return elementId2;
    }

    public final void setElementId1( String elementId1 )
    {
        this.elementId1 = elementId1;
    }

    public final void setElementId2( String elementId2 )
    {
        this.elementId2 = elementId2;
    }
}
