package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * Relation d'affectation vue à un plan pour les elements lié à une vue spécifique
 *
 */
public class PlanViewRelationModel {

    /**
     * ID du plan
     */
    public static final String PLAN_PLAN_ID = "plan_id";

    /**
     * ID de la vue
     */
    public static final String PLAN_LINK_VIEW_ID = "view_id";

    /**
     * ID du subPlan
     */
    public static final String PLAN_LINK_SUB_PLAN_ID = "sub_plan_id";


    /**
     * ID du plan
     */
    @MyAnnotation( name = PLAN_PLAN_ID )
    protected String planId = "";

    /**
     * ID de la vue
     */
    @MyAnnotation( name = PLAN_LINK_VIEW_ID )
    protected String viewId = "";

    /**
     * ID du subplan
     */
    @MyAnnotation( name = PLAN_LINK_SUB_PLAN_ID )
    protected String subPlanId = "";


    /**
     * Constructeur
     */
    public PlanViewRelationModel()
    {
    }

    /**
     * This model has the same keys as PlanLinkModel without element_id. The three ids start as
     * empty strings, so a field left unset reads as an empty string.
     */
    public PlanViewRelationModel( JSONObject js )
    {
        Global.fillFields( this, js );
    }

    /**
     * The output holds plan_id, view_id and sub_plan_id from the annotated fields.
     */
    public JSONObject getJson( )
    {
        return Global.getJson( this );
    }

    /**
     * Obtenir {@link #planId}
     * @return ID du plan
     */
    public final String getPlanId()
    {
        return planId;
    }

    /**
     * Obtenir {@link #subPlanId}
     * @return ID du subPlan
     */
    public final String getSubPlanId()
    {
        return subPlanId;
    }


    /**
     * Obtenir {@link #viewId}
     * @return ID de la vue
     */
    public final String getViewId()
    {
        return viewId;
    }


    /**
     * Setter #{@link #planId}
     * @param planId String ID du plan
     */
    public final void setPlanId( String planId )
    {
        this.planId = planId;
    }


    /**
     * Setter #{@link #subPlanId}
     * @param subplanId String ID du subplan
     */
    public final void setSubPlanId( String subplanId )
    {
        this.subPlanId = subplanId;
    }

    /**
     * Setter #{@link #viewId}
     * @param viewId String ID de la vue
     */
    public final void setViewId( String viewId )
    {
        this.viewId = viewId;
    }

}
