package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * Relation d'affectation vue à un plan pour les elements lié à une vue spécifique
 *
 */
public class PlanLinkModel {

    /**
     * ID du plan
     */
    public static final String PLAN_PLAN_ID = "plan_id" ;

    /**
     * ID de l'élément
     */
    public static final String PLAN_LINK_ELEMENT_ID = "element_id";

    /**
     * ID de la vue
     */
    public static final String PLAN_LINK_VIEW_ID = "view_id";

    /**
     * ID du subPlan
     */
    public static final String PLAN_LINK_SUB_PLAN_ID = "sub_plan_id" ;

    /**
     * ID du plan
     */
    @MyAnnotation( name = PLAN_PLAN_ID )
    protected String planId = "";

    /**
     * ID du subplan
     */
    @MyAnnotation( name = PLAN_LINK_SUB_PLAN_ID )
    protected String subPlanId = "";

    /**
     * ID de l'élément
     */
    @MyAnnotation( name = PLAN_LINK_ELEMENT_ID )
    protected String elementId = "";

    /**
     * ID de la vue
     */
    @MyAnnotation( name = PLAN_LINK_VIEW_ID )
    protected String viewId = "";

    /**
     * Constructeur
     */
    public PlanLinkModel()
    {
    }

    /**
     * The JSON keys are those of PlanViewRelationModel plus element_id. All four ids start as
     * empty strings rather than null, so a field left unset reads as an empty string.
     */
    public PlanLinkModel( JSONObject js )
    {
        Global.fillFields( this, js );
    }

    /**
     * The output holds the four annotated ids under plan_id, sub_plan_id, element_id and view_id.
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
     * @return ID du subplan
     */
    public final String getSubPlanId()
    {
        return subPlanId;
    }

    /**
     * Obtenir {@link #elementId}
     * @return ID de l'element
     */
    public final String getElementId()
    {
        return elementId;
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
        // The parameter name differs in case from the field, so assigning with "this." is kept
        // explicit for clarity.
        this.subPlanId = subplanId;
    }

    /**
     * Setter #{@link #elementId}
     * @param elementId String ID de l'élément
     */
    public final void setElementId( String elementId )
    {
        this.elementId = elementId;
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
