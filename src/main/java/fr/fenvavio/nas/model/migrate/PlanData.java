package fr.fenvavio.nas.model.migrate;

import fr.pelsator.model.nas.PlanDataModel;
import fr.pelsator.model.nas.PlanLinkModel;
import fr.pelsator.model.nas.PlanViewRelationModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @file PlanData.java
 * @brief Plan data class. View, plan relationship.
 *
 */
public class PlanData extends PlanDataModel {

    /**
     * Source view id to a map of destination element id to link. There is at most one link per
     * element per source view; a later load replaces it.
     */
    private Map<String, HashMap<String, PlanLinkModel>> map; //plan link to view
    /**
     * View id to sub-plan id; adding the same view again overwrites it.
     */
    private Map<String, String> view;   //view relation


    /**
     * @brief Constructor of base. Initialises variables.
     */
    public PlanData() {
        super();
        this.map = new HashMap<>();
        this.view = new HashMap<>();
    }

    /**
     * @param js
     * @brief Constructor of base. Initialises variables.
     */
    public PlanData(JSONObject js) {
        super(js);
        this.map = new HashMap<>();
        this.view = new HashMap<>();
    }

    /**
     * @param sView
     * @param sPlanId
     * @brief Adds a view, sub plan relation.
     */
    public void addView(String sView, String sPlanId) {
        view.put(sView, sPlanId);
    }

    /**
     * @param sViewSrc
     * @param sElementDest
     * @param sViewDest
     * @param sPlanDest
     * @brief Loads plan element links.
     */
    public void loadMapElement(String sViewSrc, String sElementDest, String sViewDest, String sPlanDest) {
        // The first source view loaded becomes the home view if none is set yet. getViewIdHome
        // must not return null.
        if (getViewIdHome().isEmpty()) {
            setViewIdHome(sViewSrc);
        }
        PlanLinkModel planLink = new PlanLinkModel();
        planLink.setElementId(sElementDest);
        planLink.setViewId(sViewDest);
        planLink.setSubPlanId(sPlanDest);
        if (map.containsKey(sViewSrc)) {
            map.get(sViewSrc).put(sElementDest, planLink);
        } else {
            HashMap<String, PlanLinkModel> map2 = new HashMap<>();
            map2.put(sElementDest, planLink);
            map.put(sViewSrc, map2);
        }
    }

    public Map<String, HashMap<String, PlanLinkModel>> getMap() {
        return map;
    }

    public void setMap(Map<String, HashMap<String, PlanLinkModel>> map) {
        // Replaces the map outright. Later loads and JSON exports use the new map.
        this.map = map;
    }

    public Map<String, String> getView() {
        return view;
    }

    public void setView(Map<String, String> view) {
        this.view = view;
    }

    /**
     * @return
     * @brief get View relation list in json.
     */
    public JSONArray getJsonViewRelation() {
        // One entry per view, stamped with this plan's id. The order follows HashMap iteration,
        // not insertion.
        JSONArray jsArray = new JSONArray();
        for (java.util.Map.Entry<String, String> entry : this.getView().entrySet()) {
            PlanViewRelationModel planViewRelationModel = new PlanViewRelationModel();
            planViewRelationModel.setPlanId(super.getPlanId());
            planViewRelationModel.setViewId(entry.getKey());
            planViewRelationModel.setSubPlanId(entry.getValue());
            jsArray.put(planViewRelationModel.getJson());
        }
        return jsArray;
    }

    /**
     * @return
     * @brief get plan link list in json.
     */
    public JSONArray getJsonPlanRelation() {
        // Flattens the nested map. The outer key (source view) is not written: viewId is the
        // destination view kept in the link, and elementId comes from the inner key.
        JSONArray jsArray = new JSONArray();
        for (Map.Entry<String, HashMap<String, PlanLinkModel>> entry : this.map.entrySet()) {
            for (java.util.Map.Entry<String, PlanLinkModel> link : entry.getValue().entrySet()) {
                PlanLinkModel planLinkModel = new PlanLinkModel();
                planLinkModel.setPlanId(super.getPlanId());
                planLinkModel.setViewId(link.getValue().getViewId());
                planLinkModel.setElementId(link.getKey());
                planLinkModel.setSubPlanId(link.getValue().getSubPlanId());
                jsArray.put(planLinkModel.getJson());
            }
        }
        return jsArray;
    }

}
