package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * Plan de données
 */
public class PlanDataModel {

    /**
     * Nom du champ identifiant du Plan
     */
    public static final String PLAN_ID = "plan_id" ;

    /**
     * Nom du champ nom du Plan
     */
    public static final String PLAN_NAME = "plan_name" ;

    /**
     * Nom du champ indiquant si le plan est un superplan
     */
    public static final String PLAN_IS_SUPER_PLAN = "plan_is_superplan" ;

    /**
     * Champ d'identification de la vue par défaut utilisée lors de la connection à ce plan
     */
    public static final String PLAN_HOME_VIEW_ID = "plan_home_view_id" ;

    /** Propriété d'identification du plan */
    @MyAnnotation( name = PLAN_ID )
    protected String planId = "";

    /** Nom du plan */
    @MyAnnotation( name = PLAN_NAME )
    protected String planName = "";

    /** Identifiant de la vue utilisé lors de la connection à ce plan */
    @MyAnnotation( name = PLAN_HOME_VIEW_ID )
    protected String viewIdHome = "";

    /** Definition du plan (1 si plan principal) */
    @MyAnnotation( name = PLAN_IS_SUPER_PLAN )
    protected int isSuperPlan;

    /**
     * Constructeur
     */
    public PlanDataModel()
    {
    }

    /**
     * The keys are read one by one rather than through Global.fillFields. An absent key leaves its
     * field at its initial value, an empty string or 0.
     */
    public PlanDataModel(JSONObject js )
    {
        try
        {
            if (js.has(PLAN_ID))
            {
                this.setPlanId(js.getString(PLAN_ID));
            }
            if (js.has(PLAN_NAME))
            {
                this.setPlanName(js.getString(PLAN_NAME));
            }
            if (js.has(PLAN_IS_SUPER_PLAN))
            {
                // getInt needs a number or numeric text. Anything else throws a JSONException,
                // which is rethrown as is.
                this.setIsSuperPlan(js.getInt(PLAN_IS_SUPER_PLAN));
            }
            if (js.has(PLAN_HOME_VIEW_ID))
            {
                this.setViewIdHome(js.getString(PLAN_HOME_VIEW_ID));
            }
        }
        catch( Throwable e )
        {
            throw rethrow( e );
        }
    }

    /**
     * This uses Global.getJsonSuperClass, whereas the other models here call Global.getJson.
     */
    public JSONObject getJson( )
    {
        return Global.getJsonSuperClass( this );
    }

    /**
     * Fonction pour obtenir {@link #planId}
     * @return String
     * <strong>ID unique du plan</strong>
     */
    public final String getPlanId() {
        return this.planId;
    }

    /**
     * Fonction pour obtenir {@link #planName}
     * @return String
     * <strong>Nom du plan</strong>
     */
    public final String getPlanName() {
        return this.planName;
    }

    /**
     * Fonction pour obtenir {@link #viewIdHome}
     * @return String
     * <strong>ID de la vue par défaut du plan</strong>
     */
    public final String getViewIdHome() {
        return this.viewIdHome;
    }

    /**
     * Fonction pour isSuperPlan
     * @return int
     * <strong>1 si SuperPlan</strong>
     */
    public final int getIsSuperPlan() {
        // This gives the raw int stored. isIsSuperPlan turns it into a boolean.
        return this.isSuperPlan;
    }

    /**
     * Setter #{@link #planId}
     * @param sId String ID du plan
     */
    public final void setPlanId(String sId) {
        this.planId = sId;
    }

    /**
     * Setter #{@link #planName}
     * @param sName String nom du plan
     */
    public final void setPlanName(String sName) {
        this.planName= sName;
    }

    /** Ajouter la vue par defaut
     * @param viewIdHome String ID de la view
     */
    public final void setViewIdHome(String viewIdHome) {
        this.viewIdHome = viewIdHome;
    }

    /** Affecter la propriété isSuperPlan
     * @param isSuperPlan int
     */
    public final void setIsSuperPlan(int isSuperPlan) {
        this.isSuperPlan = isSuperPlan;
    }

    /** Indiquer si le plan est un superplan
     * @return Boolean
     */
    public boolean isIsSuperPlan() {
        // Only the value 1 counts as a super plan. The values 0, 2 and -1 all give false.
        return (this.isSuperPlan == 1 );
    }

    /**
     * Relance une exception sans avoir à la déclarer
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The checked exception passes to the caller undeclared and unwrapped.
        throw (T) thrown;
    }
}
