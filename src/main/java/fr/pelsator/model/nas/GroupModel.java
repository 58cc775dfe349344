/*
 * Holds one group's id, name and admin flag, filled from and turned back into JSON through the
 * Global helpers. Each field carries a MyAnnotation whose name matches one of the key constants.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

public class GroupModel {

    public static final String GROUP_ID = "group_id" ;
    public static final String GROUP_NAME = "group_name" ;
    /**
     * UserModel also uses this key for its group-admin flag, so renaming it changes both classes.
     */
    public static final String GROUP_IS_ADMIN = "group_is_admin" ;
    public static final String GROUP_OBJECT_RELATION_DATA_UUID = "data_uid" ;

    /**
     * groupId starts null while groupName starts empty, so a fresh model returns null from
     * getGroupId.
     */
    @MyAnnotation( name = GROUP_ID )
    protected String groupId;

    @MyAnnotation( name = GROUP_NAME )
    protected String groupName = "" ;

    @MyAnnotation( name = GROUP_IS_ADMIN )
    protected boolean isAdmin;

    /**
     * Constructeur
     */
    public GroupModel()
    {
    }

    public GroupModel( JSONObject js )
    {
        Global.fillFields( this, js );
    }

    public JSONObject getJson( )
    {
        return Global.getJson( this );
    }

    public final String getGroupId() {
        return this.groupId;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final boolean IsAdmin() {
        return this.isAdmin;
    }

    public final void setGroupId(String sGroupId) {
        this.groupId = sGroupId;
    }

    public final void setGroupName(String sGroupName) {
        this.groupName = sGroupName;
    }

    public final void setIsAdmin(boolean bIsAdmin) {
        this.isAdmin = bIsAdmin;
    }
}
