-- Seed: one group with admin rights, its admin user, and the colour style "default" (never
-- deleted by the console). Login: admin / admin; the password column holds what
-- Authentication.hashPassword stores (MD5 as BigInteger.toString(16), leading zeros dropped).
-- The topology rows turn the access rules on at login: a user is then allowed only the
-- (controller, action) pairs of its group (an admin group reads every row).

INSERT INTO `group` (group_id, group_name, group_is_admin) VALUES (1, 'admin', 1);

INSERT INTO `user` (first_name, last_name, login, password, is_admin, group_group_id)
VALUES ('Admin', 'Admin', 'admin', '21232f297a57a5a743894a0e4a801fc3', 1, 1);

-- The two players the server stand-in knows (stubs/server/players.xml): players register
-- themselves through the server, which is not rebuilt here; the first has one display.
INSERT INTO device (device_uuid, device_name, device_token, device_type, device_creation_date,
  device_connection_date, device_valid) VALUES
  ('6f1c2a90-3b7d-4e25-9c41-0a8d5e7f1b01', 'Mac mini', 'token-1b01', 'Apple - Macmini', NOW(), NOW(), 1),
  ('6f1c2a90-3b7d-4e25-9c41-0a8d5e7f1b02', 'Linux player', 'token-1b02', 'Linux', NOW(), NOW(), 0);
INSERT INTO display (display_remote_id, display_height, display_width, display_mode, display_device_uuid)
VALUES ('0', 1080, 1920, 'view', '6f1c2a90-3b7d-4e25-9c41-0a8d5e7f1b01');

INSERT INTO color (color_name,
  color_bg_host_up, color_bg_host_down, color_bg_host_unreachable, color_bg_host_ack,
  color_bg_service_ok, color_bg_service_warning, color_bg_service_unknown,
  color_bg_service_pending, color_bg_service_critical, color_bg_service_ack, color_background,
  color_text_host_up, color_text_host_down, color_text_host_unreachable, color_text_host_ack,
  color_text_service_ok, color_text_service_warning, color_text_service_unknown,
  color_text_service_pending, color_text_service_critical, color_text_service_ack,
  color_rect_blink_text, color_infos_text)
VALUES ('default',
  '#00C000', '#FF0000', '#FF8000', '#0080FF',
  '#00C000', '#FFFF00', '#FF8000',
  '#808080', '#FF0000', '#0080FF', '#000000',
  '#000000', '#FFFFFF', '#000000', '#FFFFFF',
  '#000000', '#000000', '#000000',
  '#FFFFFF', '#FFFFFF', '#FFFFFF',
  '#FFFFFF', '#FFFFFF');

-- Access rights: one topology row per (controller, action) pair the console checks with
-- AppVariables.isAllow; the description is a dictionary key. The admin group holds them all.
INSERT INTO topology (topology_controller, topology_action, topology_description) VALUES
  ('ControllerAbout', 'index', 'TOPOLOGY_ABOUT_INDEX'),
  ('ControllerAbout', 'put_licence', 'TOPOLOGY_ABOUT_PUT_LICENCE'),
  ('ControllerAbout', 'view_nds_uuid', 'TOPOLOGY_ABOUT_VIEW_NDS_UUID'),
  ('ControllerAbout', 'reload_nds', 'TOPOLOGY_ABOUT_RELOAD_NDS'),
  ('ControllerAppLoadRessource', 'index', 'TOPOLOGY_RELOAD_INDEX'),
  ('ControllerColor', 'index', 'TOPOLOGY_COLOR_INDEX'),
  ('ControllerColor', 'add', 'TOPOLOGY_COLOR_ADD'),
  ('ControllerColor', 'edit', 'TOPOLOGY_COLOR_EDIT'),
  ('ControllerColor', 'erase', 'TOPOLOGY_COLOR_ERASE'),
  ('ControllerDevice', 'index', 'TOPOLOGY_DEVICE_INDEX'),
  ('ControllerDevice', 'add_device_group', 'TOPOLOGY_DEVICE_ADD_DEVICE_GROUP'),
  ('ControllerDevice', 'remove_device_group', 'TOPOLOGY_DEVICE_REMOVE_DEVICE_GROUP'),
  ('ControllerDevice', 'edit_device_group', 'TOPOLOGY_DEVICE_EDIT_DEVICE_GROUP'),
  ('ControllerDevice', 'restart', 'TOPOLOGY_DEVICE_RESTART'),
  ('ControllerDevice', 'update', 'TOPOLOGY_DEVICE_UPDATE'),
  ('ControllerDevice', 'edit', 'TOPOLOGY_DEVICE_EDIT'),
  ('ControllerDevice', 'erase', 'TOPOLOGY_DEVICE_ERASE'),
  ('ControllerDevice', 'send_push', 'TOPOLOGY_DEVICE_SEND_PUSH'),
  ('ControllerDevice', 'locate', 'TOPOLOGY_DEVICE_LOCATE'),
  ('ControllerDevice', 'activate', 'TOPOLOGY_DEVICE_ACTIVATE'),
  ('ControllerDevice', 'hide', 'TOPOLOGY_DEVICE_HIDE'),
  ('ControllerDisplaySetting', 'index', 'TOPOLOGY_SETTING_INDEX'),
  ('ControllerDisplaySetting', 'add_day', 'TOPOLOGY_SETTING_ADD_DAY'),
  ('ControllerDisplaySetting', 'edit_day', 'TOPOLOGY_SETTING_EDIT_DAY'),
  ('ControllerDisplaySetting', 'erase_day', 'TOPOLOGY_SETTING_ERASE_DAY'),
  ('ControllerDisplaySetting', 'add_week', 'TOPOLOGY_SETTING_ADD_WEEK'),
  ('ControllerDisplaySetting', 'edit_week', 'TOPOLOGY_SETTING_EDIT_WEEK'),
  ('ControllerDisplaySetting', 'erase_week', 'TOPOLOGY_SETTING_ERASE_WEEK'),
  ('ControllerListObject', 'index', 'TOPOLOGY_LIST_OBJECT_INDEX'),
  ('ControllerLogs', 'index', 'TOPOLOGY_LOGS_INDEX'),
  ('ControllerUser', 'index', 'TOPOLOGY_USER_INDEX'),
  ('ControllerUser', 'add', 'TOPOLOGY_USER_ADD'),
  ('ControllerUser', 'edit', 'TOPOLOGY_USER_EDIT'),
  ('ControllerUser', 'erase', 'TOPOLOGY_USER_ERASE'),
  ('ControllerUserGroup', 'index', 'TOPOLOGY_USER_GROUP_INDEX'),
  ('ControllerUserGroup', 'add', 'TOPOLOGY_USER_GROUP_ADD'),
  ('ControllerUserGroup', 'edit', 'TOPOLOGY_USER_GROUP_EDIT'),
  ('ControllerUserGroup', 'erase', 'TOPOLOGY_USER_GROUP_ERASE'),
  ('ControllerView', 'index', 'TOPOLOGY_VIEW_INDEX'),
  ('ControllerView', 'add', 'TOPOLOGY_VIEW_ADD'),
  ('ControllerView', 'erase', 'TOPOLOGY_VIEW_ERASE'),
  ('ControllerView', 'duplicate', 'TOPOLOGY_VIEW_DUPLICATE'),
  ('ControllerView', 'copy', 'TOPOLOGY_VIEW_COPY'),
  ('ControllerView', 'past', 'TOPOLOGY_VIEW_PAST'),
  ('ControllerView', 'reload', 'TOPOLOGY_VIEW_RELOAD'),
  ('ControllerView', 'add_view_group', 'TOPOLOGY_VIEW_ADD_VIEW_GROUP'),
  ('ControllerView', 'remove_view_group', 'TOPOLOGY_VIEW_REMOVE_VIEW_GROUP'),
  ('ControllerView', 'edit_view_group', 'TOPOLOGY_VIEW_EDIT_VIEW_GROUP'),
  ('ControllerViewAssignment', 'index', 'TOPOLOGY_VIEW_ASSIGNMENT_INDEX'),
  ('ControllerViewDesign', 'index', 'TOPOLOGY_VIEW_DESIGN_INDEX'),
  ('ControllerViewNavigation', 'index', 'TOPOLOGY_NAVIGATION_INDEX'),
  ('ControllerViewNavigation', 'add_plan', 'TOPOLOGY_NAVIGATION_ADD_PLAN'),
  ('ControllerViewNavigation', 'add_superplan', 'TOPOLOGY_NAVIGATION_ADD_SUPERPLAN'),
  ('ControllerViewNavigation', 'edit', 'TOPOLOGY_NAVIGATION_EDIT'),
  ('ControllerViewNavigation', 'erase', 'TOPOLOGY_NAVIGATION_ERASE'),
  ('ControllerVirtualHost', 'index', 'TOPOLOGY_VIRTUAL_HOST_INDEX'),
  ('ControllerVirtualHost', 'add', 'TOPOLOGY_VIRTUAL_HOST_ADD'),
  ('ControllerVirtualHost', 'edit', 'TOPOLOGY_VIRTUAL_HOST_EDIT'),
  ('ControllerVirtualHost', 'erase', 'TOPOLOGY_VIRTUAL_HOST_ERASE'),
  ('ControllerWall', 'index', 'TOPOLOGY_WALL_INDEX'),
  ('ControllerWall', 'add', 'TOPOLOGY_WALL_ADD'),
  ('ControllerWall', 'edit', 'TOPOLOGY_WALL_EDIT'),
  ('ControllerWall', 'erase', 'TOPOLOGY_WALL_ERASE'),
  ('ControllerWidget', 'index', 'TOPOLOGY_WIDGET_INDEX'),
  ('ControllerWidget', 'add', 'TOPOLOGY_WIDGET_ADD'),
  ('ControllerWidget', 'edit', 'TOPOLOGY_WIDGET_EDIT'),
  ('ControllerWidget', 'erase', 'TOPOLOGY_WIDGET_ERASE'),
  ('ControllerWidget', 'view', 'TOPOLOGY_WIDGET_VIEW'),
  ('ImageMosaics', 'add', 'TOPOLOGY_IMAGE_MOSAICS_ADD'),
  ('ImageMosaics', 'erase', 'TOPOLOGY_IMAGE_MOSAICS_ERASE'),
  ('SoundMosaics', 'add', 'TOPOLOGY_SOUND_MOSAICS_ADD');

INSERT INTO group_topology_relation (topology_topology_id, group_group_id)
SELECT topology_id, 1 FROM topology;
