/*
 * Keeps one AclResource per rule key and checks a user's access by using the user's group id as
 * that key. Rules must be added with addRule before allow can grant anything to them.
 */
package fr.fenvavio.nas.common.authentication;

import fr.pelsator.model.nas.UserModel;

import java.util.HashMap;
import java.util.Map;

public class AclRules {

    private final Map<String, AclResource> rules = new HashMap<String, AclResource>();

    public AclRules() {
    }

    public void addRule(String iRule) {
        // put replaces any existing resource, so adding a rule again throws away every grant it
        // already had.
        this.rules.put(iRule, new AclResource());
    }

    public void allow(String iRule, String sController, String sAction) throws AclRuleException {
        if (!this.rules.containsKey(iRule)) {
            throw new AclRuleException();
        }
        this.rules.get(iRule).allow(sController, sAction);
    }

    public boolean isAllow(UserModel userModel, String sController, String sAction) {
        // A user whose group id has no rule is denied every controller and action.
        if (this.rules.containsKey(userModel.getGroupId())) {
            return this.rules.get(userModel.getGroupId()).isAllow(sController, sAction);
        }
        return false;
    }
    
    public void clear() {
         this.rules.clear();
    }
}
