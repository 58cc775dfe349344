package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * Objet element de groupe ({view_group_id=1, view_group_name=group1} ou {device_group_id=2, device_group_name=group5})
 */
public class GroupElementModel {

    /**
     * Nom de la propriété affectée a l'ID du groupe vue
     */
    public static final String VIEW_GROUP_ID = "view_group_id" ;

    /**
     * Nom de la propriété affectée au nom du groupe vue (valeur attendue en String)
     */
    public static final String VIEW_GROUP_NAME = "view_group_name" ;

    /**
     * Nom de la propriété affectée a l'ID du groupe device
     */
    public static final String DEVICE_GROUP_ID = "device_group_id" ;

    /**
     * Nom de la propriété affectée au nom du groupe device (valeur attendue en String)
     */
    public static final String DEVICE_GROUP_NAME = "device_group_name" ;

    /**
     * ID du groupe (vue ou device)
     */
    private String groupId = "" ;

    /**
     * Nom du groupe (vue ou device)
     */
    private String groupName = "" ;

    /**
     * Constructeur vierge (par défaut)
     */
    public GroupElementModel() {
    }

    /**
     * Constructeur
     * @param js JSONObject Data
     */
    public GroupElementModel(JSONObject js) {
        // A JSON object is expected to carry either the view-group pair or the device-group pair.
        // Both pairs are read into the same two fields.
        try {
            if (js.has(VIEW_GROUP_ID)) {
                if (js.has(VIEW_GROUP_ID)) {
                    this.setGroupId(js.getString(VIEW_GROUP_ID));
                }
                if (js.has(VIEW_GROUP_NAME)) {
                    this.setGroupName(js.getString(VIEW_GROUP_NAME));
                }
            }
            // This is checked after the view keys, so when both pairs are present the device
            // values overwrite the view values.
            if (js.has(DEVICE_GROUP_ID)) {
                if (js.has(DEVICE_GROUP_ID)) {
                    this.setGroupId(js.getString(DEVICE_GROUP_ID));
                }
                if (js.has(DEVICE_GROUP_NAME)) {
                    this.setGroupName(js.getString(DEVICE_GROUP_NAME));
                }
            }
        } catch (Throwable e) {
            // Checked JSON exceptions pass through unchanged, not wrapped, and no throws clause is
            // needed.
            throw rethrow(e);
        }
    }

    /**
     * Obtenir la propriété sous la forme {view_group_id=1, view_group_name=mon_group}
     * @return JSONObject Propriété view_group
     */
    public JSONObject getJsonViewGroup() {
        // The stored id and name are written under the view keys whatever keys they were read
        // from. The caller picks the output shape.
        try {
        JSONObject js = new JSONObject() ;
        js.put(VIEW_GROUP_ID, this.getGroupId()) ;
        js.put(VIEW_GROUP_NAME, this.getGroupName()) ;
        return js ;
        }  catch (Throwable e) {
            throw rethrow(e) ;
        }
    }

    /**
     * Obtenir la propriété sous la forme {device_group_id=1, device_group_name=mon_group}
     * @return JSONObject Propriété device_group
     */
    public JSONObject getJsonDeviceGroup() {
        // This is the same data as getJsonViewGroup, written under the device keys.
        try {
            JSONObject js = new JSONObject() ;
            js.put(DEVICE_GROUP_ID, this.getGroupId()) ;
            js.put(DEVICE_GROUP_NAME, this.getGroupName()) ;
            return js ;
        }  catch (Throwable e) {
            throw rethrow(e) ;
        }
    }
    /**
     * Fonction pour obtenir {@link #groupId}
     * @return String ID du groupe (vue ou device)
     */
    public final String getGroupId() {
        return this.groupId;
    }

    /**
     * Fonction pour obtenir {@link #groupName}
     * @return String Nom du groupe (vue ou device)
     */
    public final String getGroupName() {
        return this.groupName;
    }

    /**
     * Setter #{@link #groupId}
     * @param sGroupId String ID du groupe
     */
    public final void setGroupId(String sGroupId) {
        this.groupId = sGroupId;
    }

    /**
     * Setter #{@link #groupName}
     * @param sGroupName String Nom du groupe
     */
    public final void setGroupName(String sGroupName) {
        this.groupName = sGroupName;
    }

    /**
     * Relance une exception sans avoir à la déclarer
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original Throwable is thrown as is. The return
        // type only lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }

}
