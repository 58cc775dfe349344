/*
 * Holds the current group's plans keyed by plan id, tracks the selected plan, and sets up
 * navigation on the selected view's graphic elements. loadPlans fetches the plans, then each
 * plan's view table and link map. Choosing a different view clears the listeners and sets the
 * plan's home view if it has none. It then reloads the elements and marks each one as redirecting
 * or lock-redirecting from the plan links. Most accessors read the selected plan, so a plan must
 * be selected and present in the map before they are called.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.com.sql.RestSqlPlan;
import fr.fenvavio.nas.common.ServiceMonitoring;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.controller.ControllerViewNavigation;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.fenvavio.nas.model.migrate.PlanData;
import fr.pelsator.model.nas.PlanLinkModel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModelViewNavigation extends ModelView {

  /**
   * Plan records in insertion order. loadPlans replaces this instance, so a reference taken
   * earlier from getM_planModelData does not see later loads.
   */
  private Map<String, PlanData> m_planModelData = new LinkedHashMap<>();

  private String m_sPlanSelected;

  private final ControllerViewNavigation.MouseListenerPlanElement mouseListenerPlanElement;
  private final MouseMotionListenerElement mouseMotionListenerElement = new MouseMotionListenerElement();

  public ModelViewNavigation(ControllerViewNavigation controller) {
    // Created as an inner object of the given controller, so element clicks are handled by that
    // controller; one instance is shared by every element.
    mouseListenerPlanElement = controller.new MouseListenerPlanElement();

    super.loadVirtualHostList();

    ServiceMonitoring.getMonitoring();

    super.setM_dZoom(0.5d);
  }

  /**
   * The elements must be loaded first, because initMapElement walks m_arrayElementArea and must
   * see the new elements.
   */
  private synchronized void loadView() {
    super.loadElements(true);

    super.setM_dZoom(super.getM_dZoom());

    initMapElement();
  }

  /**
   * entry holds the selected plan's links from the selected view. plan holds the links of the plan
   * that this view is mapped to in the selected plan's view table. Both are keyed by element id as
   * a string, so element 12 is looked up as "12".
   */
  private void initMapElement() {
    HashMap<String, PlanLinkModel> entry = null;
    final String sViewSelected = getM_sViewSelected();
    if (getMap().containsKey(sViewSelected)) {
      entry = getMap().get(sViewSelected);
    }

    HashMap<String, PlanLinkModel> plan = null;
    // Throws NullPointerException if no selected plan is in the map; a null or empty mapped plan
    // id leaves plan null.
    if (m_planModelData.get(getM_sPlanSelected()).getView().containsKey(sViewSelected)) {
      final String planId = m_planModelData.get(getM_sPlanSelected()).getView().get(sViewSelected);
      if (planId != null && !planId.isEmpty()) {
        plan = m_planModelData.get(planId).getMap().get(sViewSelected);
      }
    }

    for (ElementArea componentZone : m_arrayElementArea) {
      // Rectangle areas act as containers: their children get the flags and only the click
      // listener, while other areas also get the hover listener.
      if (componentZone.getM_sGraphicAreaType().equals("rect")) {
        if (componentZone.getM_arrayChildsElement() != null) {
          for (ElementModel element : componentZone.getM_arrayChildsElement()) {
            if (entry != null && entry.containsKey(String.valueOf(element.getM_iGraphicElementId()))) {
              element.setM_bRedirect(true);
            }

            if (plan != null && plan.containsKey(String.valueOf(element.getM_iGraphicElementId()))) {
              element.setM_bLockRedirect(true);
            }

            element.addMouseListener(mouseListenerPlanElement);
          }
        }
      } else {
        if (entry != null && entry.containsKey(String.valueOf(componentZone.getM_iGraphicElementId()))) {
          componentZone.setM_bRedirect(true);
        }

        if (plan != null && plan.containsKey(String.valueOf(componentZone.getM_iGraphicElementId()))) {
          componentZone.setM_bLockRedirect(true);
        }

        componentZone.addMouseMotionListener(mouseMotionListenerElement);
        componentZone.addMouseListener(mouseListenerPlanElement);
      }
    }
  }

  /**
   * Removes every listener of each handled kind, not only those added here; for rectangle areas
   * only the children's motion listeners are removed.
   */
  public void clearElementListener() {
    if (m_arrayElementArea != null) {
      for (ElementArea componentZone : m_arrayElementArea) {
        if (componentZone.getM_sGraphicAreaType().equals("rect")) {
          if (componentZone.getM_arrayChildsElement() != null) {
            for (ElementModel component : componentZone.getM_arrayChildsElement()) {
              for (MouseMotionListener listener : component.getMouseMotionListeners()) {
                component.removeMouseMotionListener(listener);
              }
            }
          }
        } else {
          for (MouseMotionListener listener : componentZone.getMouseMotionListeners()) {
            componentZone.removeMouseMotionListener(listener);
          }

          for (MouseListener listener : componentZone.getMouseListeners()) {
            componentZone.removeMouseListener(listener);
          }
        }
      }
    }
  }

  // load Plan//////////////////////////////////////////////////////////////////

  public void loadPlans() {
    // The old map is cleared and then replaced; each fetched plan then needs two more REST calls,
    // one for its view table and one for its link map.
    m_planModelData.clear();
    m_planModelData = RestSqlPlan.getPlans(AppVariables.getCurrentGroup());

    for (Map.Entry<String, PlanData> plan : m_planModelData.entrySet()) {
      plan.getValue().setView(RestSqlPlan.getPlanView(plan.getValue()));

      plan.getValue().setMap(RestSqlPlan.getPlanLink(plan.getValue()).getMap());
    }
  }

  /**
   * Adds an unsaved plan under the fixed id "new" and selects it; calling again before saving
   * replaces that entry.
   */
  public void addPlanModelData(boolean m_bIsSuperPlan) {
    PlanData panelModelData = new PlanData();
    panelModelData.setPlanId("new");
    if (m_bIsSuperPlan) {
      panelModelData.setIsSuperPlan(1);
    } else {
      panelModelData.setIsSuperPlan(0);
    }
    setM_sPlanSelected("new");
    m_planModelData.put(panelModelData.getPlanId(), panelModelData);
  }

  public void deletePlanModelData(String sKey) {
    m_planModelData.remove(sKey);
  }

  public Map<String, PlanData> getM_planModelData() {
    return m_planModelData;
  }

  public String getM_sPlanSelected() {
    return m_sPlanSelected;
  }

  public PlanData getM_PlanSelected() {
    return m_planModelData.get(m_sPlanSelected);
  }

  public void setM_sPlanSelected(String sPlanSelected) {
    this.m_sPlanSelected = sPlanSelected;
  }

  //mise a jour des vues declarées dans le plan en cours
  public void addView(String sView, String sPlan) {
    if (!m_planModelData.get(getM_sPlanSelected()).getView().containsKey(sView)) {
      m_planModelData.get(getM_sPlanSelected()).addView(sView, sPlan);
    }
  }

  public void loadMapElement(String sElementId, String sView, String sPlan) {
    addView(sView, sPlan);
    m_planModelData.get(getM_sPlanSelected()).loadMapElement(getM_sViewSelected(), sElementId, sView, sPlan);

    setM_bChange(true);
  }

  //indicate first vue
  public String getsViewHomeSelected() {
    if (getM_sPlanSelected() != null) {
      return m_planModelData.get(getM_sPlanSelected()).getViewIdHome();
    }
    return null;
  }

  public void setsViewHomeSelected(String sViewHomeSelected) {
    if (getM_sPlanSelected() != null) {
      m_planModelData.get(getM_sPlanSelected()).setViewIdHome(sViewHomeSelected);
      setM_bChange(true);
      // Registers the home view with an empty plan id, which initMapElement treats as having no
      // mapped plan.
      addView(sViewHomeSelected, "");
    }
  }

  public Map<String, HashMap<String, PlanLinkModel>> getMap() {
    return m_planModelData.get(getM_sPlanSelected()).getMap();
  }

  @Override
  public void setM_sViewSelected(String sViewSelected) {
    // A null view clears listeners without reloading, and reselecting the current view does
    // nothing. A new view becomes the plan's home view when none is set, for example the first
    // view opened in a fresh plan.
    if (sViewSelected == null) {
      clearElementListener();
      super.setM_sViewSelected(null);
    } else if (!sViewSelected.equals(getM_sViewSelected())) {
      clearElementListener();
      if (getsViewHomeSelected() == null) {
        setsViewHomeSelected(sViewSelected);
      }
      super.setM_sViewSelected(sViewSelected);
      loadView();
    }
  }

  private class MouseMotionListenerElement implements MouseMotionListener {

    @Override
    public void mouseDragged(MouseEvent event) {
    }

    @Override
    public void mouseMoved(MouseEvent event) {
      // The cast holds because this listener is attached only to ElementArea objects; inactive
      // areas are never set as the hovered element.
      final ElementArea element = (ElementArea) event.getSource();

      if (element.isM_bIsActive()) {
        setM_ElementMouseOver(element);
      }
    }
  }
}
