package fr.fenvavio.nas.common.authentication;

import fr.fenvavio.nas.common.AppLogger;

/**
 * Exception report when aclRule doesn't exists
 */
public class AclRuleException extends Exception {

    public AclRuleException(){
        super();
        AppLogger.getLogger().error("NAS : ", "AclRuleException");
    }

}
