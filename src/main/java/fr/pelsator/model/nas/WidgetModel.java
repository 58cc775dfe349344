package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * Unlike WallModel, this class does not extend ChangeModel. Its JSON handling is delegated to
 * Global. Every string field starts as "" rather than null.
 */
public class WidgetModel {

    /**
     * The widget identifier
     */
    public static final String WIDGET_ID = "widget_id";

    /**
     * The widget type identifier
     */
    public static final String WIDGET_TYPE = "widget_type";

    /**
     * The widget name identifier
     */
    public static final String WIDGET_NAME = "widget_name";

    /**
     * The widget address identifier
     */
    public static final String WIDGET_ADDRESS = "widget_address";

    /**
     * The widget description identifier
     */
    public static final String WIDGET_DESCRIPTION = "widget_description";

    /**
     * The widget password identifier
     */
    public static final String WIDGET_PASS = "widget_password";

    /**
     * The widget username identifier
     */
    public static final String WIDGET_USERNAME = "widget_username";

    /**
     * The widget identifier
     */
    @MyAnnotation(name = WIDGET_ID)
    protected String widgetId = "";

    /**
     * The widget type identifier
     */
    @MyAnnotation(name = WIDGET_TYPE)
    protected String widgetType = "";

    /**
     * The widget name identifier
     */
    @MyAnnotation(name = WIDGET_NAME)
    protected String widgetName = "";

    /**
     * The widget description identifier
     */
    @MyAnnotation(name = WIDGET_DESCRIPTION)
    protected String widgetDescription = "";

    /**
     * The widget address identifier
     */
    @MyAnnotation(name = WIDGET_ADDRESS)
    protected String widgetAddress = "";

    /**
     * The widget username identifier
     */
    @MyAnnotation(name = WIDGET_USERNAME)
    protected String widgetUsername = "";

    /**
     * The widget password identifier
     */
    @MyAnnotation(name = WIDGET_PASS)
    protected String widgetPassword = "";

    /**
     * The default constructor
     */
    public WidgetModel() {}//end public WidgetModel()

    /**
     * Constructor with JSONObject
     * @param js the json object
     */
    public WidgetModel(JSONObject js)
    {
        // Field initializers run before this body, so each field already holds "" when
        // Global.fillFields is called. Any field it does not set keeps that "".
        Global.fillFields(this, js);
    }//end public WidgetModel(JSONObject js)

    /**
     * Return the json object of the model
     * @return JSONObject the model as json object
     */
    public JSONObject getJson ()
    {
        // JSON output comes entirely from Global.getJson. The keys it uses are not fixed here,
        // beyond the @MyAnnotation names carried by the fields.
        return Global.getJson(this);
    }//end public JSONObject getJson ()

    /**
     * The getters are not final, unlike the setters, so a subclass may override what is read but
     * not how values are stored.
     */
    public String getWidgetId() {
        return widgetId;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public String getWidgetDescription() {
        return widgetDescription;
    }

    public String getWidgetAddress() {
        return widgetAddress;
    }

    public String getWidgetUsername() {
        return widgetUsername;
    }

    public String getWidgetPassword() {
        return widgetPassword;
    }

    /**
     * Passing null replaces the "" default, so a getter can return null once a setter has been
     * called with it.
     */
    public final void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public final void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public final void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public final void setWidgetDescription(String widgetDescription) {
        this.widgetDescription = widgetDescription;
    }

    public final void setWidgetAddress(String widgetAddress) {
        this.widgetAddress = widgetAddress;
    }

    public final void setWidgetUsername(String widgetUsername) {
        this.widgetUsername = widgetUsername;
    }

    public final void setWidgetPassword(String widgetPassword) {
        this.widgetPassword = widgetPassword;
    }

}//end public class WidgetModel
