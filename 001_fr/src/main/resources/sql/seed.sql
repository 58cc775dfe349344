-- Seed: one group with admin rights, its admin user, and the colour style "default" (never
-- deleted by the console). Login: admin / admin; the password column holds what
-- Authentication.hashPassword stores (MD5 as BigInteger.toString(16), leading zeros dropped).
-- The topology table stays empty: without topology rows the console builds no access rules and
-- the group's admin flag decides what the user sees.

INSERT INTO `group` (group_id, group_name, group_is_admin) VALUES (1, 'admin', 1);

INSERT INTO `user` (first_name, last_name, login, password, is_admin, group_group_id)
VALUES ('Admin', 'Admin', 'admin', '21232f297a57a5a743894a0e4a801fc3', 1, 1);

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
