/*
 * Caches the current group's widgets in insertion order, keyed by widget id, and tracks the
 * selected widget id. loader adds to the map without clearing it, so a second load overwrites
 * entries with the same ids and keeps all others.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.com.sql.RestSqlWidget;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.pelsator.model.nas.WidgetModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gestion des widgets.
 *
 */
public class ModelWidget {

  private final Map<String, WidgetModel> m_widgetModelData = new LinkedHashMap<>();

  private String m_sWidgetSelected;

  public void loader() {
    final List<WidgetModel> arrayWidget = RestSqlWidget.getWidget(AppVariables.getCurrentGroup());
    for (WidgetModel widget : arrayWidget) {
      m_widgetModelData.put(widget.getWidgetId(), widget);
    }
  }

  /**
   * Adds an unsaved widget under the fixed id "new" and selects it; a second call replaces that
   * entry.
   */
  public void addwidgetModelData() {
    WidgetModel widgetData = new WidgetModel();
    widgetData.setWidgetId("new");
    setWidgetSelected("new");
    m_widgetModelData.put(widgetData.getWidgetId(), widgetData);
  }

  public void deleteWidgetModelData(String sKey) {
    m_widgetModelData.remove(sKey);
  }

  public Map<String, WidgetModel> getWidgetModelData() {
    return m_widgetModelData;
  }

  public String getWidgetSelected() {
    return m_sWidgetSelected;
  }

  public void setWidgetSelected(String sWidgetSelected) {
    this.m_sWidgetSelected = sWidgetSelected;
  }
}
