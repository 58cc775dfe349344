-- Database schema of the console (MariaDB / MySQL dialect).
-- Derived from the SQL in fr/fenvavio/nas/com/sql and the JSON keys of the models.
-- No foreign keys: the code deletes parents and relations in several orders.
-- Rules the code imposes: a column read with getBoolean is TINYINT(1); device_valid,
-- device_hidden and plan_is_superplan are read with getInt, so they are INT; zone.zone_type is
-- an ENUM of the area types (the view editor lists its tools from it); log.time has a default;
-- table names keep their case (virtualHost).

CREATE TABLE IF NOT EXISTS `group` (
  group_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  group_name VARCHAR(255) NOT NULL DEFAULT '',
  group_is_admin TINYINT(1) NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS `user` (
  user_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  first_name VARCHAR(255),
  last_name VARCHAR(255),
  login VARCHAR(255) NOT NULL,
  password VARCHAR(255),
  is_admin TINYINT(1) NOT NULL DEFAULT 0,
  group_group_id INT
);

CREATE TABLE IF NOT EXISTS topology (
  topology_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  topology_controller VARCHAR(255),
  topology_action VARCHAR(255),
  topology_description VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS log (
  log_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  level VARCHAR(32),
  controller VARCHAR(255),
  message TEXT,
  user VARCHAR(255),
  version VARCHAR(64),
  time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS color (
  color_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  color_name VARCHAR(255),
  color_bg_host_up VARCHAR(32),
  color_bg_host_down VARCHAR(32),
  color_bg_host_unreachable VARCHAR(32),
  color_bg_host_ack VARCHAR(32),
  color_bg_service_ok VARCHAR(32),
  color_bg_service_warning VARCHAR(32),
  color_bg_service_unknown VARCHAR(32),
  color_bg_service_pending VARCHAR(32),
  color_bg_service_critical VARCHAR(32),
  color_bg_service_ack VARCHAR(32),
  color_background VARCHAR(32),
  color_text_host_up VARCHAR(32),
  color_text_host_down VARCHAR(32),
  color_text_host_unreachable VARCHAR(32),
  color_text_host_ack VARCHAR(32),
  color_text_service_ok VARCHAR(32),
  color_text_service_warning VARCHAR(32),
  color_text_service_unknown VARCHAR(32),
  color_text_service_pending VARCHAR(32),
  color_text_service_critical VARCHAR(32),
  color_text_service_ack VARCHAR(32),
  color_rect_blink_text VARCHAR(32),
  color_infos_text VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS view (
  view_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  view_name VARCHAR(255),
  view_description TEXT,
  view_height INT NOT NULL DEFAULT 0,
  view_width INT NOT NULL DEFAULT 0,
  view_detailsInterval INT NOT NULL DEFAULT 0,
  view_color_id INT,
  view_model_id INT,
  view_model_prefix_target VARCHAR(255),
  view_model_prefix_replacement VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS zone (
  zone_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  zone_type ENUM('infos','rect','graphs','details','detailspages','widget','nla','stack',
    'timeline','conductorTrain','conductorAlerts','workflow','workflowSubtitleAlerts','eventslog',
    'eventboard','eventGroupSummaries','eventGroupCounters','draw','filteredRect','osMap','link'),
  zone_type_conf INT NOT NULL DEFAULT 0,
  zone_x INT NOT NULL DEFAULT 0,
  zone_y INT NOT NULL DEFAULT 0,
  zone_width INT NOT NULL DEFAULT 0,
  zone_height INT NOT NULL DEFAULT 0,
  zone_nb_rect INT NOT NULL DEFAULT 0,
  zone_nbrect_height INT NOT NULL DEFAULT 0,
  zone_nbrect_width INT NOT NULL DEFAULT 0,
  zone_rect_height INT NOT NULL DEFAULT 0,
  zone_rect_width INT NOT NULL DEFAULT 0,
  zone_rect_width_space INT NOT NULL DEFAULT 0,
  zone_rect_height_space INT NOT NULL DEFAULT 0,
  zone_rect_ratio_hl DOUBLE NOT NULL DEFAULT 0,
  zone_font VARCHAR(255),
  zone_font_size INT NOT NULL DEFAULT 0,
  zone_font_style VARCHAR(64),
  zone_icon VARCHAR(255),
  zone_isOpaque TINYINT(1) NOT NULL DEFAULT 0,
  zone_layer INT NOT NULL DEFAULT 0,
  zone_isLock TINYINT(1) NOT NULL DEFAULT 0,
  zone_view_id INT,
  zone_model_zone_id INT,
  zone_model_view_id INT,
  zone_extended_configuration TEXT,
  link_x1 INT NOT NULL DEFAULT 0,
  link_y1 INT NOT NULL DEFAULT 0,
  link_x2 INT NOT NULL DEFAULT 0,
  link_y2 INT NOT NULL DEFAULT 0,
  link_x3 INT NOT NULL DEFAULT 0,
  link_y3 INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS component (
  component_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  component_type VARCHAR(64),
  component_text TEXT,
  component_font VARCHAR(255),
  component_font_size INT NOT NULL DEFAULT 0,
  component_font_style VARCHAR(64),
  component_component_num INT NOT NULL DEFAULT 0,
  component_external_id INT,
  component_icon VARCHAR(255),
  component_x INT NOT NULL DEFAULT 0,
  component_y INT NOT NULL DEFAULT 0,
  component_width INT NOT NULL DEFAULT 0,
  component_height INT NOT NULL DEFAULT 0,
  component_HAlignement VARCHAR(32),
  component_HTextPosition VARCHAR(32),
  component_VAlignement VARCHAR(32),
  component_VTextPosition VARCHAR(32),
  component_isOpaque TINYINT(1) NOT NULL DEFAULT 0,
  component_zone_id INT,
  component_layer INT NOT NULL DEFAULT 0,
  component_background VARCHAR(32),
  component_foreground VARCHAR(32),
  component_xml_external_id TEXT,
  component_view_id INT,
  component_data_uid VARCHAR(255),
  component_defil TINYINT(1) NOT NULL DEFAULT 0,
  component_model_component_id INT,
  component_model_zone_id INT
);

CREATE TABLE IF NOT EXISTS graph (
  graph_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  graph_duration INT NOT NULL DEFAULT 0,
  graph_type VARCHAR(64),
  graph_model_graph_id INT
);

CREATE TABLE IF NOT EXISTS link (
  link_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  link_x1 INT NOT NULL DEFAULT 0,
  link_y1 INT NOT NULL DEFAULT 0,
  link_x2 INT NOT NULL DEFAULT 0,
  link_y2 INT NOT NULL DEFAULT 0,
  link_x3 INT NOT NULL DEFAULT 0,
  link_y3 INT NOT NULL DEFAULT 0,
  link_percentage1 INT NOT NULL DEFAULT 75,
  link_percentage2 INT NOT NULL DEFAULT 75,
  link_strokesize1 INT NOT NULL DEFAULT 9,
  link_strokesize2 INT NOT NULL DEFAULT 9,
  link_model_link_id INT
);

CREATE TABLE IF NOT EXISTS device (
  device_uuid VARCHAR(255) NOT NULL PRIMARY KEY,
  device_name VARCHAR(255),
  device_token VARCHAR(255),
  device_type VARCHAR(64),
  device_comment TEXT,
  device_info TEXT,
  device_display_week_program INT,
  device_creation_date DATETIME,
  device_connection_date DATETIME,
  device_valid INT NOT NULL DEFAULT 0,
  device_hidden INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS display (
  display_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  display_remote_id VARCHAR(255),
  display_height INT NOT NULL DEFAULT 0,
  display_width INT NOT NULL DEFAULT 0,
  display_mode VARCHAR(64),
  display_device_uuid VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS display_view_relation (
  display_view_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  display_display_id INT,
  view_view_id INT,
  view_zoneToShow VARCHAR(255),
  wall_uuid VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS display_plan_relation (
  display_plan_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  display_id INT,
  plan_id INT
);

CREATE TABLE IF NOT EXISTS display_day_program (
  display_day_program_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  display_day_program_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS display_period_program (
  display_period_program_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  display_period_program_display_day_program_id INT,
  display_period_program_start INT NOT NULL DEFAULT 0,
  display_period_program_end INT NOT NULL DEFAULT 0,
  display_period_program_powerStatus INT NOT NULL DEFAULT 0,
  display_period_program_volume VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS display_week_program (
  display_week_program_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  display_week_program_name VARCHAR(255),
  display_week_program_monday INT NOT NULL DEFAULT -1,
  display_week_program_tuesday INT NOT NULL DEFAULT -1,
  display_week_program_wednesday INT NOT NULL DEFAULT -1,
  display_week_program_thursday INT NOT NULL DEFAULT -1,
  display_week_program_friday INT NOT NULL DEFAULT -1,
  display_week_program_saturday INT NOT NULL DEFAULT -1,
  display_week_program_sunday INT NOT NULL DEFAULT -1,
  display_week_program_serial_adapter_id INT NOT NULL DEFAULT 0,
  display_week_program_display_command_id INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS wall (
  wall_uuid VARCHAR(255) NOT NULL PRIMARY KEY,
  wall_name VARCHAR(255),
  wall_description TEXT,
  wall_columns INT NOT NULL DEFAULT 0,
  wall_rows INT NOT NULL DEFAULT 0,
  wall_display_height INT NOT NULL DEFAULT 0,
  wall_display_witdh INT NOT NULL DEFAULT 0,
  wall_color_id INT,
  wall_detailsInterval INT NOT NULL DEFAULT 0,
  wall_display_xml TEXT
);

CREATE TABLE IF NOT EXISTS plan (
  plan_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  plan_name VARCHAR(255),
  plan_home_view_id INT,
  plan_is_superplan INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS plan_view_relation (
  plan_view_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  plan_id INT,
  view_id INT,
  sub_plan_id INT
);

CREATE TABLE IF NOT EXISTS plan_link (
  plan_link_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  plan_id INT,
  view_id INT,
  element_id INT,
  sub_plan_id INT
);

CREATE TABLE IF NOT EXISTS widget (
  widget_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  widget_type VARCHAR(64),
  widget_name VARCHAR(255),
  widget_description TEXT,
  widget_address VARCHAR(255),
  widget_username VARCHAR(255),
  widget_password VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS virtualHost (
  virtualHost_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  virtualHost_name VARCHAR(255),
  virtualHost_definition TEXT,
  virtualHost_view_id INT,
  virtualHost_current_state INT NOT NULL DEFAULT 0,
  virtualHost_last_check DATETIME,
  virtualHost_problem_has_been_acknowledged INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS view_virtualHost_relation (
  view_virtualHost_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  view_id INT,
  virtualHost_id INT
);

CREATE TABLE IF NOT EXISTS view_filter_relation (
  view_filter_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  filter_name VARCHAR(255),
  view_id INT
);

CREATE TABLE IF NOT EXISTS view_data_uid_relation (
  view_data_uid_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  view_view_id INT,
  data_uid VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS view_group (
  view_group_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  view_group_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS view_view_group_relation (
  view_view_group_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  view_id INT,
  view_group_id INT
);

CREATE TABLE IF NOT EXISTS device_group (
  device_group_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  device_group_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS device_device_group_relation (
  device_device_group_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  device_uuid VARCHAR(255),
  device_group_id INT
);

CREATE TABLE IF NOT EXISTS group_view_relation (
  group_view_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  view_view_id INT,
  group_group_id INT
);

CREATE TABLE IF NOT EXISTS group_device_relation (
  group_device_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  device_device_uuid VARCHAR(255),
  group_group_id INT
);

CREATE TABLE IF NOT EXISTS group_device_group_relation (
  group_device_group_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  device_group_id INT,
  group_group_id INT
);

CREATE TABLE IF NOT EXISTS group_view_group_relation (
  group_view_group_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  view_group_id INT,
  group_group_id INT
);

CREATE TABLE IF NOT EXISTS group_plan_relation (
  group_plan_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  plan_plan_id INT,
  group_group_id INT
);

CREATE TABLE IF NOT EXISTS group_object_relation (
  group_object_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  data_uid VARCHAR(255),
  group_group_id INT
);

CREATE TABLE IF NOT EXISTS group_widget_relation (
  group_widget_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  widget_widget_id INT,
  group_group_id INT
);

CREATE TABLE IF NOT EXISTS group_virtualHost_relation (
  group_virtualHost_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  virtualHost_virtualHost_id INT,
  group_group_id INT
);

CREATE TABLE IF NOT EXISTS group_topology_relation (
  group_topology_relation_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  topology_topology_id INT,
  group_group_id INT
);
