/*
 * Holds one wall's settings, five Strings and five ints, and converts them to and from an org.json
 * object. The JSON constructor reads each of the ten keys named by the constants only when that
 * key is present, going through the final setters. getJson writes all ten back through the
 * getters, so a wall survives a round trip through JSON. Each field also carries a MyAnnotation
 * naming the same key that both methods use by hand. Any failure while reading or writing JSON is
 * rethrown unchanged through Lombok.sneakyThrow.
 */
package fr.pelsator.model.nas;

import lombok.Lombok;

import org.json.JSONObject;

/**
 * getJson and the JSON constructor cover only the ten fields declared here, not any state
 * inherited from ChangeModel.
 */
public class WallModel extends ChangeModel {

    /**
     * The wall uuid indentifier
     */
    public static final String WALL_UUID = "wall_uuid";

    /**
     * The wall name indentified
     */
    public static final String WALL_NAME = "wall_name";

    /**
     * The wall description indentifier
     */
    public static final String WALL_DESCRIPTION = "wall_description";

    /**
     * The wall columns number
     */
    public static final String WALL_COLUMNS = "wall_columns";

    /**
     * The wall rows number
     */
    public static final String WALL_ROWS = "wall_rows";

    /**
     * The wall display height
     */
    public static final String WALL_DISPLAY_HEIGHT = "wall_display_height";

    /**
     * The wall display width
     */
    public static final String WALL_DISPLAY_WIDTH = "wall_display_witdh";

    /**
     * The details interval
     */
    public static final String WALL_DETAILS_INTERVALL = "wall_detailsInterval";

    /**
     * The wall color meaning
     */
    public static final String WALL_COLOR_ID = "wall_color_id";

    /**
     * The wall xml of the display
     */
    public static final String WALL_DISPLAY_XML = "wall_display_xml";

    /**
     * The wall uuid indentifier
     */
    @MyAnnotation(name = WALL_UUID)
    protected String wallUuid;

    /**
     * The wall name indentified
     */
    @MyAnnotation(name = WALL_NAME)
    protected String wallName;

    /**
     * The wall description indentifier
     */
    @MyAnnotation(name = WALL_DESCRIPTION)
    protected String wallDescription;

    /**
     * The wall rows number
     */
    @MyAnnotation(name = WALL_ROWS)
    protected int wallRows;

    /**
     * The wall columns number
     */
    @MyAnnotation(name = WALL_COLUMNS)
    protected int wallColumns;

    /**
     * The wall display height
     */
    @MyAnnotation(name = WALL_DISPLAY_HEIGHT)
    protected int wallDisplayHeight;

    /**
     * The wall display width
     */
    @MyAnnotation(name = WALL_DISPLAY_WIDTH)
    protected int wallDisplayWitdh;

    /**
     * The details interval
     */
    @MyAnnotation(name = WALL_DETAILS_INTERVALL)
    protected int wallDetailsInterval;

    /**
     * The wall color meaning
     */
    @MyAnnotation(name = WALL_COLOR_ID)
    protected int wallColorId;

    /**
     * The xml of the display
     */
    @MyAnnotation(name = WALL_DISPLAY_XML)
    protected String wallDisplayXml;

    /**
     * The empty constructor
     */
    public WallModel ()
    {
        // None of the fields has an initializer, so all String fields start null and all int
        // fields start at 0.
        super();
    }

    /**
     * The constructor with the json object
     * @param js the json object
     */
    public WallModel (JSONObject js)
    {
        // Every key is optional, and an absent key leaves that field at its default. For example,
        // {"wall_name":"Lobby"} gives a wall with only a name, null uuid, description and xml, and
        // zero rows and columns.
        super();
        // getInt fails on a present value it cannot read as a number, and that exception leaves
        // through the catch below.
        try {
            // A null js fails here with NullPointerException, which the catch rethrows like any
            // other error.
            if (js.has(WALL_UUID)) setWallUuid(js.getString(WALL_UUID));
            if (js.has(WALL_NAME)) setWallName(js.getString(WALL_NAME));
            if (js.has(WALL_DESCRIPTION)) setWallDescription(js.getString(WALL_DESCRIPTION));
            if (js.has(WALL_COLUMNS)) setWallColumns(js.getInt(WALL_COLUMNS));
            if (js.has(WALL_ROWS)) setWallRows(js.getInt(WALL_ROWS));
            if (js.has(WALL_DISPLAY_HEIGHT)) setWallDisplayHeight(js.getInt(WALL_DISPLAY_HEIGHT));
            // The key text comes from WALL_DISPLAY_WIDTH exactly as spelled there, and getJson
            // writes the same text, so JSON from any other source must use that spelling.
            if (js.has(WALL_DISPLAY_WIDTH)) setWallDisplayWitdh(js.getInt(WALL_DISPLAY_WIDTH));
            if (js.has(WALL_DETAILS_INTERVALL)) setWallDetailsInterval(js.getInt(WALL_DETAILS_INTERVALL));
            if (js.has(WALL_COLOR_ID)) setWallColorId(js.getInt(WALL_COLOR_ID));
            if (js.has(WALL_DISPLAY_XML)) setWallDisplayXml(js.getString(WALL_DISPLAY_XML));
        } catch ( Throwable t) {
            // sneakyThrow rethrows t itself, checked or not, without wrapping it. The throw
            // keyword is there only so the compiler sees the block end abruptly.
            throw Lombok.sneakyThrow(t);
        }
    }//end public WallModel (JSONObject js)

    /**
     * Return the json object of the model
     * @return JSONObject
     */
    public JSONObject getJson ()
    {
        try {
            // A new object is built on each call, so callers may change the result without
            // touching this model.
            JSONObject js = new JSONObject();
            // org.json's put removes a key instead of storing null, so a null uuid, name,
            // description or xml is left out of the result. The constructor then leaves that field
            // null again, which keeps the round trip consistent.
            js.put(WALL_UUID, getWallUuid());
            js.put(WALL_NAME, getWallName());
            js.put(WALL_DESCRIPTION, getWallDescription());
            // Int fields are always written, including zeros that were never set.
            js.put(WALL_COLUMNS, getWallColumns());
            js.put(WALL_ROWS, getWallRows());
            js.put(WALL_DISPLAY_HEIGHT, getWallDisplayHeight());
            js.put(WALL_DISPLAY_WIDTH, getWallDisplayWitdh());
            js.put(WALL_DETAILS_INTERVALL, getWallDetailsInterval());
            js.put(WALL_COLOR_ID, getWallColorId());
            js.put(WALL_DISPLAY_XML, getWallDisplayXml());

            return js;
        } catch ( Throwable t) {
            throw Lombok.sneakyThrow(t);
        }
    }//end public JSONObject getJson()

    public final String getWallUuid() {
        return wallUuid;
    }

    public final String getWallName() {
        return wallName;
    }

    public final String getWallDescription() {
        return wallDescription;
    }

    public final int getWallRows() {
        return wallRows;
    }

    public final int getWallColumns() {
        return wallColumns;
    }

    public final int getWallDisplayHeight() {
        return wallDisplayHeight;
    }

    public final int getWallDisplayWitdh() {
        return wallDisplayWitdh;
    }

    public final int getWallDetailsInterval() {
        return wallDetailsInterval;
    }

    public final int getWallColorId() {
        return wallColorId;
    }

    public final String getWallDisplayXml() {
        return wallDisplayXml;
    }

    /**
     * The setters are final, so the constructor's calls to them cannot be redirected by a subclass
     * override while the object is still being built.
     */
    public final void setWallUuid(String wallUuid) {
        this.wallUuid = wallUuid;
    }

    public final void setWallName(String wallName) {
        this.wallName = wallName;
    }

    public final void setWallDescription(String wallDescription) {
        this.wallDescription = wallDescription;
    }

    /**
     * There is no range check: zero or negative rows and columns are stored and serialized as
     * given.
     */
    public final void setWallRows(int wallRows) {
        this.wallRows = wallRows;
    }

    public final void setWallColumns(int wallColumns) {
        this.wallColumns = wallColumns;
    }

    public final void setWallDisplayHeight(int wallDisplayHeight) {
        this.wallDisplayHeight = wallDisplayHeight;
    }

    public final void setWallDisplayWitdh(int wallDisplayWitdh) {
        this.wallDisplayWitdh = wallDisplayWitdh;
    }

    public final void setWallDetailsInterval(int wallDetailsInterval) {
        this.wallDetailsInterval = wallDetailsInterval;
    }

    public final void setWallColorId(int wallColorId) {
        this.wallColorId = wallColorId;
    }

    public final void setWallDisplayXml(String wallDisplayXml) {
        this.wallDisplayXml = wallDisplayXml;
    }

}//end public class WallModel extends ChangeModel
