/*
 * Records which controller and action pairs are allowed, as a map from controller to a map from
 * action to a marker value, and answers whether a pair was granted.
 */
package fr.fenvavio.nas.common.authentication;

import java.util.HashMap;
import java.util.Map;

public class AclResource {

    private static final String TYPE_ALLOW = "TYPE_ALLOW";

    private final Map<String, Map<String, String>> resources = new HashMap<String, Map<String, String>>();

    public AclResource() {
    }

    public void allow(String sController, String sAction) {
        this.resources.putIfAbsent(sController, new HashMap<String, String>());
        this.resources.get(sController).putIfAbsent(sAction, TYPE_ALLOW);
    }

    public boolean isAllow(String sController, String sAction) {
        // True only when both keys exist and the stored value is the allow marker, so an unknown
        // controller or action gives false instead of throwing.
        return this.resources.containsKey(sController) && this.resources.get(sController).containsKey(sAction) && TYPE_ALLOW.equals(this.resources.get(sController).get(sAction));
    }
}
