/*
 * Keeps the client's session state in static fields: the chosen server index, the signed-in user
 * and group, the ACL rules, the UI selections and the active SQL or REST controller. Sign-in runs
 * in order: setIndexServer, loadAccess (configures the web service and, outside REST mode, returns
 * the server's XML configuration), openMysqlConnexion (builds the controller from that XML or a
 * local REST URL), then initUser, whose setCurrentUser probes the schema and builds the ACL rules.
 * clearApplication undoes all of this, and most methods branch on ControlVersion.isVersionREST().
 */
package fr.fenvavio.nas.common.data;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.com.sql.ControllerSql;
import fr.fenvavio.nas.com.sql.RestSqlCheck;
import fr.fenvavio.nas.com.sql.RestSqlLogs;
import fr.fenvavio.nas.com.sql.RestSqlTopology;
import fr.fenvavio.nas.com.sql.RestSqlUser;
import fr.fenvavio.nas.com.ws.RestWsControllerServer;
import fr.fenvavio.nas.com.ws.WsController;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.authentication.AclRuleException;
import fr.fenvavio.nas.common.authentication.AclRules;
import fr.fenvavio.nas.common.listener.AppInterfaceVariablesSql;
import fr.fenvavio.nas.model.ModelServer;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.LogModel;
import fr.pelsator.model.nas.TopologyModel;
import fr.pelsator.model.nas.UserModel;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.XMLConstants;
import javax.xml.rpc.ServiceException;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

@SuppressWarnings("nls")
public final class AppVariables
{
	/**
	 * Stays -1 until setIndexServer is called; loadAccess and getServerName pass it to
	 * ModelServer.getServer, so it must be set before either runs.
	 */
	private static int indexServer = -1;
  private static UserModel currentUser = null;
  private static boolean isValidLicence = false;
  private static GroupModel currentGroup = null;
  /**
   * Final: setCurrentUser empties and refills this single instance rather than replacing it.
   */
  private static final AclRules aclRules = new AclRules();
  /**
   * Kept in step by setCurrentUser: true exactly when currentUser is non-null.
   */
  private static boolean isAuhentified = false;
  private static String deviceUUIDSelected = null;
  private static String viewIdSelected = null;
  private static String viewNameSelected = null;
  private static String wallUUIDSelected = null;
  private static String groupeDeviceSelected = AppDictionnary.getString("DEVICE_FILTER_ALL");
  private static String groupeViewSelected = AppDictionnary.getString("VIEW_FILTER_ALL");
  /**
   * Set by openMysqlConnexion; the REST branch of initUser calls loadWatchDog on it, so a
   * connection must be opened first. clearApplication closes it and sets it back to null.
   */
  private static AppInterfaceVariablesSql appInterfaceVariablesSql = null;
  /**
   * While true, clearApplication skips the logout log and WsController.clear; it is reset to false
   * there afterwards.
   */
  private static boolean isMysqlDisconnected = false;

  private AppVariables()
  {
    throw new IllegalStateException("Utility class");
  }

  private static synchronized void addListenerSql(final AppInterfaceVariablesSql listener)
  {
    appInterfaceVariablesSql = listener;
  }

  /**
   * Points WsController at the selected server's WSDL address and port with the given credentials,
   * then outside REST mode parses the server's XML configuration with external DTD and schema
   * access disabled. In REST mode it returns null, which the REST branch of openMysqlConnexion
   * never reads.
   */
  public static synchronized Element loadAccess(final String sLogin, final String sPassword) throws ServiceException, JDOMException, IOException
  {
    WsController.setData(ModelServer.getServer(indexServer).getNdsWSDL(), ModelServer.getServer(indexServer).getNdsWSDLPort(), sLogin, sPassword);
    final boolean isVersionREST = ControlVersion.isVersionREST();
    if (!isVersionREST)
    {
      final SAXBuilder sxb = new SAXBuilder();
      sxb.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, ""); // Compliant
      sxb.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, ""); // Compliant
      return sxb.build(new StringReader(RestWsControllerServer.getXmlNasConfiguration())).getRootElement();
    }
    else
    {
      return null;
    }
  }

  public static boolean openMysqlConnexion(final String sLogin, final String sPassword, final Element xmlNasConf)
  {
    final boolean isVersionREST = ControlVersion.isVersionREST();
    if (!isVersionREST)
    {
      String sUrlBDD = "";
      String sLoginBddNds = "";
      String sPasswordBddNds = "";
      // Each child element supplies user, password and address; with several children the last
      // one's values are used, and with none the empty strings reach ControllerSql.
      for (final Element module : xmlNasConf.getChildren())
      {
        sLoginBddNds = module.getAttributeValue("user");
        sPasswordBddNds = module.getAttributeValue("password");
        sUrlBDD = module.getAttributeValue("address");
      }

      // The new controller becomes the one clearApplication later closes; the result only reports
      // whether ControllerSql holds a connection.
      addListenerSql(new ControllerSql(sUrlBDD, sLoginBddNds, sPasswordBddNds, getServerName()));
      return ControllerSql.hasConnection();
    }
    else
    {
      String sUrlBDD = "";
      sUrlBDD = "https://localhost:8443/nds"; //$NON-NLS-1$
      sUrlBDD = "http://localhost:8080/nds"; //$NON-NLS-1$

      // The credentials are sent as the user's JSON, and the result of that authentication is what
      // this method returns.
      addListenerSql(new ControllerRest(sUrlBDD, getServerName()));
      final UserModel user = new UserModel();
      user.setLogin(sLogin);
      user.setPassword(sPassword);
      return ControllerRest.authentication(user.getJson());
    }
  }

  public static synchronized void clearApplication()
  {
    // The logout entry needs a reachable database and a signed-in user, because insertLog writes
    // through RestSqlLogs and reads the current user's name.
    if
    (
      !isMysqlDisconnected()
      && isAuhentified()
    )
    {
      insertLog("INFO", "NAS", "- Action = Logout");
      WsController.clear();
    }
    if (appInterfaceVariablesSql != null)
    {
      appInterfaceVariablesSql.closeMysqlConnection();
      appInterfaceVariablesSql = null;
    }
    isMysqlDisconnected = false;
    // Resources are cleared on a one-thread executor; shutdown lets that task finish, so this
    // method can return before the clearing is done.
    final ExecutorService executorLoadRess = Executors.newSingleThreadExecutor();
    executorLoadRess.execute(Ressources::clearRessources);
    executorLoadRess.shutdown();
    // Passing null also empties the ACL rules and resets the current group to a blank GroupModel.
    setCurrentUser(null);
    setViewSelected(null, null);
    setWallUUIDSelected(null);
    setDeviceUUIDSelected(null);
    setGroupeDeviceSelected( AppDictionnary.getString("DEVICE_FILTER_ALL"));
    setGroupeViewSelected(AppDictionnary.getString("VIEW_FILTER_ALL"));
  }


  public static boolean initUser(final String sLogin, final String sPassword) throws RemoteException
  {
    final boolean isVersionREST = ControlVersion.isVersionREST();
    if (isVersionREST)
    {
      final UserModel user = new UserModel();
      user.setLogin(sLogin);
      user.setPassword(sPassword);
      // Success is judged afterwards by isAuhentified, that is, by whether RestSqlUser.getUser
      // returned a user.
      ControllerRest.authentication(user.getJson());
      setCurrentUser(RestSqlUser.getUser(user));
      appInterfaceVariablesSql.loadWatchDog();
    }
    else
    {
      // A super user gets a locally built model (group "1", all admin flags set) with no database
      // lookup.
      if (RestWsControllerServer.isSuperUser())
      {
        final UserModel user = new UserModel();
        user.setIsSuperUser(true);
        user.setIsAdmin(true);
        user.setFirstName("Super");
        user.setLastName("User");
        user.setGroupId("1");
        user.setIsAdminGroup(true);
        setCurrentUser(user);
      }
      else
      {
        final UserModel user = new UserModel();
        user.setLogin(sLogin);
        user.setPassword(sPassword);
        setCurrentUser(RestSqlUser.getUser(user));
      }
    }
    return isAuhentified();
  }

  /**
   * Besides storing the user, probes the schema for optional tables and columns and records each
   * answer in ControlVersion, so later code can branch on those features, then copies the user's
   * group id and group-admin flag into currentGroup.
   */
  private static synchronized void setCurrentUser(final UserModel currentUser)
  {
    AppVariables.currentUser = currentUser;
    isAuhentified = (currentUser != null);
    aclRules.clear();
    currentGroup = new GroupModel();
    if (isAuhentified)
    {
      final boolean hasTopology = RestSqlTopology.hasTopology();
      if (hasTopology)
      {
        // Topology counts as available only when some topology exists and the
        // group_topology_relation table is present.
        ControlVersion.setVersionWithTopology(RestSqlCheck.hasCheckTable("group_topology_relation"));
      }
      else
      {
        ControlVersion.setVersionWithTopology(false);
      } // end if else
      ControlVersion.setVersionWithZoneLock(RestSqlCheck.hasCheckCol("zone", "zone_isLock"));
      ControlVersion.setVersionWithModel(RestSqlCheck.hasCheckCol("view", "view_model_id"));
      ControlVersion.setVersionWithStrokeSize(RestSqlCheck.hasCheckCol("link", "link_strokesize1"));
      ControlVersion.setVersionWithSuperplan(RestSqlCheck.hasCheckCol("plan", "plan_is_superplan"));
      ControlVersion.setVersionWithDeviceGroup(RestSqlCheck.hasCheckTable("device_group"));
      ControlVersion.setVersionWithViewGroup(RestSqlCheck.hasCheckTable("view_group"));
      ControlVersion.setVersionWithGroupPlanRelation(RestSqlCheck.hasCheckTable("group_plan_relation"));
      ControlVersion.setVersionWithGroupDeviceGroupRelation(RestSqlCheck.hasCheckTable("group_device_group_relation"));
      ControlVersion.setVersionWithGroupViewGroupRelation(RestSqlCheck.hasCheckTable("group_view_group_relation"));

      currentGroup.setGroupId(currentUser.getGroupId());
      currentGroup.setIsAdmin(currentUser.isAdminGroup());
      // Without topology no rules are built, and both isAllow overloads then return true for
      // everything.
      if (!ControlVersion.isVersionWithTopology())
      {
        return;
      }
      // Cree les regles des acls des groups
      final String iGroupId = currentUser.getGroupId();
      // Adds a rule for the user's group, then lets each topology entry allow its controller and
      // action pair; an AclRuleException is logged and leaves the remaining entries unapplied.
      aclRules.addRule(iGroupId);
      try
      {
        final Map<String, TopologyModel> topologies = RestSqlTopology.getTopology(currentGroup);
        TopologyModel value;
        for (final Entry<String, TopologyModel> topologie : topologies.entrySet())
        {
          value = topologie.getValue();
          aclRules.allow(iGroupId, value.getController(), value.getAction());
        }
      }
      catch (final AclRuleException e)
      { AppLogger.getLogger().error("NAS : ", e); } // NOSONAR log exception
    }
  }

  /**
   * Checks the "index" action, so isAllow("X") gives the same answer as isAllow("X", "index").
   */
  public static boolean isAllow(final String sController)
  {
    if (ControlVersion.isVersionWithTopology())
    {
      return aclRules.isAllow(getCurrentUser(), sController, "index");
    }
    return true;
  }

  public static boolean isAllow(final String sController, final String sAction)
  {
    if (ControlVersion.isVersionWithTopology())
    {
      return aclRules.isAllow(getCurrentUser(), sController, sAction);
    }
    return true;
  }

  public static boolean isAuhentified()
  {
    return isAuhentified;
  }

  /**
   * This and the getters below that read currentUser need initUser to have set a user first.
   */
  public static boolean isSuperUser()
  {
    return currentUser.isSuperUser();
  }

  public static boolean isbIsAdmin()
  {
    return currentUser.isAdmin();
  }

  public static boolean isbIsGroupAdmin()
  {
    return currentUser.isAdminGroup();
  }

  public static String getUserName()
  {
    return currentUser.getUserName();
  }

  public static synchronized UserModel getCurrentUser()
  {
    return currentUser;
  }

  public static GroupModel getCurrentGroup()
  {
    return currentGroup;
  }

  public static int getUserId()
  {
    return currentUser.getUserId();
  }

  public static synchronized void setViewSelected(final String sViewIdSelected, final String sViewNameSelected)
  {
    viewIdSelected = sViewIdSelected;
    viewNameSelected = sViewNameSelected;
  }

  public static String getViewIdSelected()
  {
    return viewIdSelected;
  }

  public static String getViewNameSelected()
  {
    return viewNameSelected;
  }

  public synchronized static String getWallUUIDSelected()
  {
    return wallUUIDSelected;
  }

  public synchronized static void setWallUUIDSelected(final String sWallUUIDSelected)
  {
    wallUUIDSelected = sWallUUIDSelected;
  }

  public synchronized static String getDeviceUUIDSelected()
  {
    return deviceUUIDSelected;
  }

  public synchronized static void setDeviceUUIDSelected(final String sDeviceUUIDSelected)
  {
    deviceUUIDSelected = sDeviceUUIDSelected;
  }

  public synchronized static String getGroupeDeviceSelected()
  {
    return groupeDeviceSelected;
  }

  public synchronized static void setGroupeDeviceSelected(final String sGroupeDeviceSelected)
  {
    groupeDeviceSelected = sGroupeDeviceSelected;
  }

  public synchronized static String getGroupeViewSelected()
  {
    return groupeViewSelected;
  }

  public synchronized static void setGroupeViewSelected(final String m_sGroupeViewSelected)
  {
    AppVariables.groupeViewSelected = m_sGroupeViewSelected;
  }

  public static int getIndexServer()
  {
    return indexServer;
  }

  public static void setIndexServer(final int iIndexServer)
  {
    indexServer = iIndexServer;
  }

  /**
   * Requires setIndexServer to have been called with a valid index.
   */
  public static String getServerName()
  {
    return ModelServer.getServer(indexServer).getServerName();
  }

  public static void setIsMysqlDisconnected(final boolean bIsMysqlDisconnected)
  {
    isMysqlDisconnected = bIsMysqlDisconnected;
  }

  public static boolean isMysqlDisconnected()
  {
    return isMysqlDisconnected;
  }

  public static boolean isValidLicence()
  {
    return isValidLicence;
  }

  public static void setValidLicence(final boolean isValidLicence)
  {
    AppVariables.isValidLicence = isValidLicence;
  }

  /**
   * Builds a log entry with the current user's name and a fixed version string and writes it
   * through RestSqlLogs; it needs a signed-in user, because getUserName reads currentUser.
   */
  public static void insertLog(final String sLevel, final String sController, final String sMessage)
  {
    final LogModel logModel = new LogModel();
    logModel.setLevel(sLevel);
    logModel.setController(sController);
    logModel.setMessage(sMessage);
    logModel.setUser(getUserName());
    logModel.setVersion("Version beta 3.7.4.16");
    RestSqlLogs.insertLog(logModel);
  }
}
