/*
 * Round-trip tests of the RestSql* data-access classes against the seeded database. Each test
 * creates rows with t- prefixed names, updates them, reads them back through a lookup or listing
 * call and deletes them, so a passing test leaves nothing behind. One connection is opened before
 * all tests and closed after them. The tests reach the database through the static RestSql* and
 * ControllerSql calls. ADMIN is an admin group passed to the listings that take a group.
 */
package fr.fenvavio.nas.com.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.common.authentication.Authentication;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.PlanData;
import fr.pelsator.model.nas.DeviceModel;
import fr.pelsator.model.nas.DisplayWeekModel;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.UserModel;
import fr.pelsator.model.nas.ViewColorModel;
import fr.pelsator.model.nas.ViewModel;
import fr.pelsator.model.nas.VirtualHostModel;
import fr.pelsator.model.nas.WallModel;
import fr.pelsator.model.nas.WidgetModel;

import java.sql.PreparedStatement;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Round trips through the RestSql* calls against the MariaDB of scripts/mariadb.sh (schema and
 * seed loaded), connected as the program connects: MySQLManager on //127.0.0.1:port/nas, nas/nas.
 */
class RestSqlTest {

	/**
	 * The tests use this instance only to close the connection in close; every other call goes
	 * through static methods.
	 */
	private static ControllerSql controller;
	/**
	 * The reference is constant, but its admin flag is set in connect before any test passes it to
	 * a listing.
	 */
	private static final GroupModel ADMIN = new GroupModel();

	@BeforeAll
	static void connect() {
		controller = new ControllerSql("//127.0.0.1:" + System.getenv().getOrDefault("NAS_DB_PORT", "3306") + "/nas",
				"nas", "nas", "test");
		// If the database is down, the failed assertion here stops every test with the hint,
		// instead of each RestSql call failing on its own.
		assertTrue(ControllerSql.hasConnection(), "MariaDB not reachable: run scripts/mariadb.sh");
		ADMIN.setIsAdmin(true);
	}

	@AfterAll
	static void close() {
		controller.closeMysqlConnection();
	}

	@Test
	void seededAdminLogsIn() {
		final UserModel login = new UserModel();
		login.setLogin("admin");
		// The lookup is given the hashPassword digest of the clear text, not the clear text
		// itself.
		login.setPassword(Authentication.hashPassword("admin"));
		final UserModel user = RestSqlUser.getUser(login);
		assertNotNull(user);
		assertTrue(user.isAdminGroup());
		// Same login with the digest of another password must give null, so getUser matches on the
		// password as well as the login.
		login.setPassword(Authentication.hashPassword("wrong"));
		assertNull(RestSqlUser.getUser(login));
	}

	@Test
	void loginProbesFindOptionalSchema() {
		assertTrue(RestSqlCheck.hasCheckTable("group_view_group_relation"));
		assertTrue(RestSqlCheck.hasCheckCol("zone", "zone_isLock"));
		// An absent column must come back false, not fail, just as present ones come back true.
		assertFalse(RestSqlCheck.hasCheckCol("zone", "zone_none"));
		// getColEnum returns the enum definition as text with quoted values, hence the quotes
		// around osMap.
		assertTrue(RestSqlCheck.getColEnum("zone", "zone_type").contains("'osMap'"));
	}

	@Test
	void viewRoundTrip() {
		final ViewModel view = new ViewModel();
		view.setViewName("t-view");
		view.setViewWidth(1920);
		view.setViewHeight(1080);
		// The generated id comes back as a string and must be set on the model before the update
		// and the delete can target the row.
		final String id = RestSqlView.insertView(view);
		assertNotNull(id);
		view.setViewId(id);
		view.setViewName("t-view2");
		RestSqlView.updateView(view);
		assertEquals("t-view2", RestSqlView.getViewHashMap().get(id).getViewName());
		RestSqlView.deleteView(view);
		// After the delete, getView still returns a model, but one with no id; getUser instead
		// returns null for a missing row.
		assertNull(RestSqlView.getView(view).getViewId());
	}

	@Test
	void colorRoundTrip() {
		final ViewColorModel color = new ViewColorModel();
		color.setColorName("t-color");
		// insertColor returns nothing, so the new row and its id are found by name through the
		// full colour map.
		RestSqlColor.insertColor(color);
		final ViewColorModel stored = findColor("t-color");
		stored.setColorName("t-color2");
		RestSqlColor.updateColor(stored);
		// Only the name was ever set, so the host-up background read back is the default that the
		// insert or the table supplies, #00C000.
		assertEquals("#00C000", findColor("t-color2").getColorBgHostUp());
		RestSqlColor.deleteColor(stored);
		assertNull(findColor("t-color2"));
	}

	/**
	 * Linear search over every stored colour that returns the first name match or null, so test
	 * names must not clash with stored ones.
	 */
	private static ViewColorModel findColor(final String name) {
		return RestSqlColor.getHMapColor().values().stream().filter(c -> name.equals(c.getColorName())).findFirst().orElse(null);
	}

	@Test
	void groupAndUserRoundTrip() {
		final GroupModel group = new GroupModel();
		group.setGroupName("t-group");
		final String groupId = RestSqlGroup.insertGroup(group);
		assertNotNull(groupId);
		final UserModel user = new UserModel();
		user.setLogin("t-user");
		user.setPassword(Authentication.hashPassword("pw"));
		// Ties the user to the new group; the user is deleted before that group below, so no user
		// is left pointing at a missing group.
		user.setGroupId(groupId);
		RestSqlUser.insertUser(user);
		final UserModel stored = RestSqlUser.getUser(user);
		assertEquals(groupId, stored.getGroupId());
		stored.setLastName("t-last");
		RestSqlUser.updateUser(stored);
		assertEquals("t-last", RestSqlUser.getUser(user).getLastName());
		RestSqlUser.deleteUser(stored);
		RestSqlGroup.deleteGroup(groupId);
		assertNull(RestSqlUser.getUser(user));
		assertFalse(RestSqlGroup.getGroup().stream().anyMatch(g -> groupId.equals(g.getGroupId())));
	}

	@Test
	void deviceAndWeekProgramRoundTrip() throws Exception {
		final DisplayWeekModel week = new DisplayWeekModel();
		week.setDisplayWeekProgramName("t-week");
		// Week programs use int ids; a positive id shows that the insert produced a key.
		final int weekId = RestSqlDisplaySetting.insertDisplayWeekProgram(week);
		assertTrue(weekId > 0);
		week.setDisplayWeekProgramId(weekId);
		week.setDisplayWeekProgramName("t-week2");
		RestSqlDisplaySetting.updateDisplayWeekProgram(week);
		// getDisplayWeekPrograms maps each id to its name.
		assertEquals("t-week2", RestSqlDisplaySetting.getDisplayWeekPrograms().get(weekId));

		// Devices register through the server, never through the console: the row is put in here.
		try (PreparedStatement pstmt = ControllerSql.prepareStatement("INSERT INTO device (device_uuid, device_name) VALUES ('t-uuid','t-device')")) {
			pstmt.executeUpdate();
		}
		// The model carries only the uuid that names the row and the week program to assign to it.
		final DeviceModel device = new DeviceModel(new JSONObject().put("device_uuid", "t-uuid").put("device_display_week_program", weekId));
		RestSqlDevice.updateDeviceDisplay(device);
		assertEquals(weekId, RestSqlDevice.getDevice(device).getDeviceDisplayWeekProgram());
		// The device goes before its week program, then both absences are checked.
		RestSqlDevice.deleteDevice(device);
		RestSqlDisplaySetting.deleteDisplayWeekProgram(weekId);
		assertNull(RestSqlDevice.getDevice(device));
		assertFalse(RestSqlDisplaySetting.getDisplayWeekPrograms().containsKey(weekId));
	}

	@Test
	void wallRoundTrip() {
		final WallModel wall = new WallModel();
		wall.setWallUuid("t-wall");
		wall.setWallName("t-wall");
		// Walls are keyed by the uuid the test supplies, so the insert hands back no id.
		RestSqlWall.insertWall(wall);
		wall.setWallName("t-wall2");
		RestSqlWall.updateWall(wall);
		assertTrue(RestSqlWall.getWall().stream().anyMatch(w -> "t-wall2".equals(w.getWallName())));
		RestSqlWall.deleteWall(wall);
		// Checked by uuid, because the name was changed to t-wall2.
		assertFalse(RestSqlWall.getWall().stream().anyMatch(w -> "t-wall".equals(w.getWallUuid())));
	}

	@Test
	void widgetRoundTrip() {
		final WidgetModel widget = new WidgetModel();
		widget.setWidgetName("t-widget");
		final int id = RestSqlWidget.insertWidget(widget);
		assertTrue(id > 0);
		// The widget id is a string on the model, while insertWidget returns an int.
		widget.setWidgetId(String.valueOf(id));
		widget.setWidgetName("t-widget2");
		RestSqlWidget.updateWidget(widget);
		assertTrue(RestSqlWidget.getWidget(ADMIN).stream().anyMatch(w -> "t-widget2".equals(w.getWidgetName())));
		RestSqlWidget.deleteWidget(widget);
		assertFalse(RestSqlWidget.getWidget(ADMIN).stream().anyMatch(w -> widget.getWidgetId().equals(w.getWidgetId())));
	}

	@Test
	void virtualHostRoundTrip() {
		final VirtualHostModel host = new VirtualHostModel();
		host.setVirtualHostName("t-host");
		final String id = RestSqlVirtualHost.insertVirtualHost(host);
		// The id is a string; a non-empty one shows a row was created.
		assertFalse(id.isEmpty());
		host.setVirtualHostId(id);
		host.setVirtualHostDefinition("def");
		// The definition is set only after the insert, so reading back def shows the update was
		// stored.
		RestSqlVirtualHost.updateVirtualHost2(host);
		assertEquals("def", RestSqlVirtualHost.getVirtualHostMapList(ADMIN).get(id).getVirtualHostDefinition());
		RestSqlVirtualHost.deleteVirtualHost(id, false);
		assertFalse(RestSqlVirtualHost.getVirtualHostMapList(ADMIN).containsKey(id));
	}

	@Test
	void planRoundTrip() {
		final PlanData plan = new PlanData();
		plan.setPlanName("t-plan");
		final String id = RestSqlPlan.insertPlan(plan);
		assertNotNull(id);
		plan.setPlanName("t-plan2");
		RestSqlPlan.updatePlan(plan);
		// Maps plan id to name for the admin group.
		final Map<String, String> plans = RestSqlPlan.getPlansMapIdName(ADMIN);
		assertEquals("t-plan2", plans.get(id));
		RestSqlPlan.deletePlan(plan);
		assertFalse(RestSqlPlan.getPlansMapIdName(ADMIN).containsKey(id));
	}

	@Test
	void dependentGraphKeepsItsDuration() {
		final ViewModel view = new ViewModel();
		view.setViewName("t-graph-view");
		view.setViewWidth(1920);
		view.setViewHeight(1080);
		// The graph needs an existing view to attach to, so the view is inserted first and its id
		// kept on the model.
		view.setViewId(RestSqlView.insertView(view));
		// a graph copied from a model graph, as ServiceCloneView copies it: label 1, 60 s
		final ElementArea graph = new ElementArea();
		graph.setM_sGraphicViewId(view.getViewId());
		graph.setM_iLabelNum(1);
		graph.setM_sText("t-graph");
		graph.setM_sGraphType("lcd");
		graph.setM_iGraphDuration(60);
		RestSqlComponent.insertComponentGraphDepend(graph);
		// Loads the view's components into the list that getArrayelementarea returns; the new view
		// holds only this graph, so index 0 is it.
		RestSqlComponent.getComponents(view.getViewId());
		final ElementArea stored = RestSqlComponent.getArrayelementarea().get(0);
		// Cleanup runs before the assertion, so a wrong duration still leaves no view or component
		// behind.
		RestSqlView.deleteView(view);
		RestSqlComponent.deleteComponent(new JSONArray().put(stored.getM_iGraphicElementId()));
		// The stored graph must keep the 60 seconds set before the insert.
		assertEquals(60, stored.getM_iGraphDuration());
	}
}
