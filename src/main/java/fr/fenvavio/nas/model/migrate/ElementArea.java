/*
 * Holds one drawable zone of a view. It is loaded from a JSON object with optional "zone_*" and
 * "graph_*" keys and written back by getJsonArea. setM_sGraphicAreaType stores the type string
 * and, for some types, creates the matching UIElement helper. paintComponent and loadUI then
 * branch on that same string to draw the zone content, and after it the selection overlay and the
 * border. putXML passes an XML stream to the helper of the XML-driven types. Set the type before
 * painting or calling putXML, and set the XML external id before the type, because each helper is
 * built with the id read at that moment.
 */
package fr.fenvavio.nas.model.migrate;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.elements.ElementAction;
import fr.fenvavio.nas.ui.elements.UIBorder;
import fr.fenvavio.nas.ui.elements.UIDraw;
import fr.fenvavio.nas.ui.elements.UIElement;
import fr.fenvavio.nas.ui.elements.UIEventBoard;
import fr.fenvavio.nas.ui.elements.UIEventsGroupCounters;
import fr.fenvavio.nas.ui.elements.UIEventsGroupSummaries;
import fr.fenvavio.nas.ui.elements.UIMatrice;
import fr.fenvavio.nas.ui.elements.UISelectedElement;
import fr.fenvavio.nas.ui.elements.UISimpleRect;
import fr.fenvavio.nas.ui.elements.UIStack;
import fr.fenvavio.nas.ui.elements.UITimeLine;
import fr.fenvavio.nas.ui.elements.UITrafficLight;
import fr.fenvavio.nas.ui.elements.UITrain;
import fr.fenvavio.nas.ui.elements.UIWorkflowSubtitleAlerts;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.io.IOException;
import java.util.List;

import org.jdom2.JDOMException;
import org.json.JSONException;
import org.json.JSONObject;

public final class ElementArea extends ElementModel {
    /**
     * Label count. The default of 1 makes the "rect" type draw one single rectangle, any value
     * above 1 makes it draw a UIMatrice grid, and "stack" paints with this value plus one.
     */
    private int m_iZoneNbRect = 1;
    private int m_iZoneRectHeight;
    private int m_iZoneRectWidth;
    private int m_iZoneConfType;
    private int m_iZoneNbRectWidth;
    private int m_iZoneNbRectHeight;
    /**
     * Default gaps of 4 pixels between labels, handed to UIMatrice.paint together with
     * m_iZoneRectHeightSpace.
     */
    private int m_iZoneRectWidthSpace = 4;
    private int m_iZoneRectHeightSpace = 4;
    private int m_iGraphDuration;
    /**
     * Stays -1 until setM_iZoneIdCopy is called; nothing in this class reads it.
     */
    private int m_iZoneIdCopy = -1;

    /**
     * Defaults to 0.2. It is the last argument of UIMatrice.paint and is serialized as
     * "zone_rect_ratio_hl".
     */
    private double m_dZoneRectRatio = 0.2;

    private String m_sGraphicAreaType;
    private String m_sGraphType;
    private String m_sCopyOption;
    private String m_sZoneExtendedConfiguration;
    /**
     * Starts true. While it is false, neither paintComponent nor loadUI draws anything.
     */
    private boolean m_bPreView = true;
    private boolean m_bIsLockArea;
    private boolean m_bIsCopy;

    /**
     * Only setM_sGraphicAreaType assigns this, so it stays null for "rect", "infos", "nla" and
     * unknown types. Those branches never read it. Being transient, it is not part of Java
     * serialization.
     */
    private transient UIElement UIelement;

    /**
     * Created lazily by getM_JButtonAreaAction, and only while the conf type is 3.
     */
    private ElementAction m_JButtonAction;

    private List<ElementModel> m_arrayElement;
    /**
     * Only loadUI assigns this, for the "draw" type, from the value UIDraw.paint returns.
     * paintComponent leaves it untouched.
     */
    public transient Shape shape;

    /**
     * Constructeur de la classe
     */
    public ElementArea() {
        // A zone built without JSON is transparent and has a white foreground.
        super();
        setIsOpaque(false);
        super.setForeground(Color.WHITE);
    }

    /**
     * Every key is optional. A missing key keeps the field default, for example 4-pixel spacing
     * and a 0.2 ratio. A key of the wrong type makes getInt, getString, getDouble or getBoolean
     * throw JSONException to the caller.
     */
    public ElementArea(final JSONObject js) throws JSONException {
        super(js);
        super.setForeground(Color.WHITE);
        if (js.has("zone_id")) {
            this.setM_iGraphicAreaId(js.getInt("zone_id"));
        }
        // Setting the type here creates the helper at once. The XML external id it receives is
        // whatever super(js) has already set.
        if (js.has("zone_type")) {
            this.setM_sGraphicAreaType(js.getString("zone_type"));
        }
        if (js.has("zone_type_conf")) {
            this.setM_iZoneConfType(js.getInt("zone_type_conf"));
        }
        if (js.has("zone_height")) {
            this.setM_iHeight(js.getInt("zone_height"));
        }
        if (js.has("zone_width")) {
            this.setM_iWitdh(js.getInt("zone_width"));
        }
        if (js.has("zone_x")) {
            this.setM_iXOrigine(js.getInt("zone_x"));
        }
        if (js.has("zone_y")) {
            this.setM_iYOrigine(js.getInt("zone_y"));
        }
        if (js.has("zone_nb_rect")) {
            // "zone_nb_rect" feeds the label count (m_iZoneNbRect), not the width or height of a
            // block.
            this.setM_iZoneNbLabel(js.getInt("zone_nb_rect"));
        }
        if (js.has("zone_nbrect_height")) {
            this.setM_iZoneNbRectHeight(js.getInt("zone_nbrect_height"));
        }
        if (js.has("zone_nbrect_width")) {
            this.setM_iZoneNbRectWidth(js.getInt("zone_nbrect_width"));
        }
        if (js.has("zone_rect_height")) {
            this.setM_iZoneRectHeight(js.getInt("zone_rect_height"));
        }
        if (js.has("zone_rect_width")) {
            this.setM_iZoneRectWidth(js.getInt("zone_rect_width"));
        }
        if (js.has("zone_rect_width_space")) {
            this.setM_iZoneRectWidthSpace(js.getInt("zone_rect_width_space"));
        }
        if (js.has("zone_rect_height_space")) {
            this.setM_iZoneRectHeightSpace(js.getInt("zone_rect_height_space"));
        }
        if (js.has("zone_rect_ratio_hl")) {
            this.setM_dZoneRectRatio(js.getDouble("zone_rect_ratio_hl"));
        }
        if (js.has("zone_font")) {
            this.setM_sFontPolice(js.getString("zone_font"));
        }
        if (js.has("zone_font_size")) {
            this.setM_iFontSize(js.getInt("zone_font_size"));
        }
        if (js.has("zone_font_style")) {
            this.setM_sFontStyle(js.getString("zone_font_style"));
        }
        if (js.has("zone_icon")) {
            this.setM_sIcon(js.getString("zone_icon"));
        }
        if (js.has("zone_isOpaque")) {
            // This only updates the model flag through setIsOpaque. The component's own Swing
            // opacity is forced off on the last line of the constructor whatever this value is.
            this.setIsOpaque(js.getBoolean("zone_isOpaque"));
        }
        if (js.has("zone_layer")) {
            this.setM_iLayer(js.getInt("zone_layer"));
        }
        if (js.has("zone_isLock")) {
            this.setM_bIsLockArea(js.getBoolean("zone_isLock"));
        }
        if (js.has("graph_duration")) {
            this.setM_iGraphDuration(js.getInt("graph_duration"));
        }
        if (js.has("graph_type")) {
            this.setM_sGraphType(js.getString("graph_type"));
        }
        if (js.has("zone_extended_configuration")) {
            this.setM_sZoneExtendedConfiguration(js.getString("zone_extended_configuration"));
        }
        // Runs after all keys are read, so the Swing component ends up non-opaque even when
        // "zone_isOpaque" is true.
        super.setOpaque(false);
    }

    /**
     * Transforme la zone en JSONObject.
     *
     * @return JSONObject
     */
    public JSONObject getJsonArea() {
        // Writes the keys the constructor reads, plus the "component_*" and "zone_model_*" keys,
        // which this constructor does not read back. With org.json, putting a null value removes
        // the key, so a null type, font, icon or similar field is left out of the result.
        JSONObject js = new JSONObject();
        // On a JSONException, such as a non-finite zone_rect_ratio_hl, the error is logged and the
        // object is returned with only the keys written before the failure.
        try {
            js.put("zone_id", this.getM_iGraphicAreaId());
            js.put("zone_type", this.getM_sGraphicAreaType());
            js.put("zone_type_conf", this.getM_iZoneConfType());
            js.put("zone_height", this.getM_iHeight());
            js.put("zone_width", this.getM_iWitdh());
            js.put("zone_x", this.getM_iXOrigine());
            js.put("zone_y", this.getM_iYOrigine());
            js.put("zone_nb_rect", this.getM_iZoneNbLabel());
            js.put("zone_nbrect_height", this.getM_iZoneNbRectHeight());
            js.put("zone_nbrect_width", this.getM_iZoneNbRectWidth());
            js.put("zone_rect_height", this.getM_iZoneRectHeight());
            js.put("zone_rect_width", this.getM_iZoneRectWidth());
            js.put("zone_rect_width_space", this.getM_iZoneRectWidthSpace());
            js.put("zone_rect_height_space", this.getM_iZoneRectHeightSpace());
            js.put("zone_rect_ratio_hl", this.getM_dZoneRectRatio());
            js.put("zone_font", this.getM_sFontPolice());
            js.put("zone_font_size", this.getM_iFontSize());
            js.put("zone_font_style", this.getM_sFontStyle());
            js.put("zone_icon", this.getM_sIcon());
            js.put("zone_isOpaque", this.isM_bIsOpaque());
            js.put("zone_layer", this.getM_iLayer());
            js.put("zone_isLock", this.isM_IsLockArea());
            js.put("graph_duration", this.getM_iGraphDuration());
            js.put("graph_type", this.getM_sGraphType());
            js.put("component_external_id", this.getM_sExternal_Id());
            js.put("component_xml_external_id", this.getM_sXmlExternalId());
            js.put("component_view_id", this.getM_sGraphicViewId());
            js.put("zone_model_zone_id", this.getM_iAreaModelId());
            js.put("zone_model_view_id", this.getM_sViewModelId());
            js.put("zone_extended_configuration", this.getM_sZoneExtendedConfiguration());
        } catch (JSONException jsEx) {
            AppLogger.getLogger().error("NAS", jsEx);
        }
        return js;
    }

    /**
     * Dessine la zone.
     *
     * @param graphics le contexte graphique.
     */
    @Override
    public void paintComponent(final Graphics graphics) {
        // The base component paints first, so everything below is drawn on top of it.
        super.paintComponent(graphics);
        // Nothing is drawn when preview is off, and nothing when the context is not a Graphics2D.
        if (this.isM_bPreView()) {
            if (graphics instanceof Graphics2D) {
                // Work happens on a copy that is disposed at the end. Each painter gets its own
                // further copy, so transforms or clips set by one painter do not carry over to the
                // next one or to the caller.
                Graphics2D g2D = (Graphics2D) graphics.create();
                int iElementWidth = this.getWidth();
                int iElementHeight = this.getHeight();
                if (this.getM_sGraphicAreaType() != null) {
                    switch (this.getM_sGraphicAreaType()) {
                        // Draws the placeholder rectangle only when the zone has neither an icon
                        // nor text. In this method it is drawn at local coordinates 0,0.
                        case "infos":
                            if (this.getM_sIcon() == null || this.getM_sIcon().isEmpty()) {
                                if (this.getM_sText() == null || this.getM_sText().isEmpty()) {
                                    UISimpleRect.paint((Graphics2D) g2D.create(), 0, 0, iElementWidth - 1, iElementHeight - 1);
                                }
                            }
                            break;
                        case "nla":
                            // The flag is true unless both the data uid and the external id are
                            // empty strings. For example, "" and "" gives false, while "" with
                            // "A1" gives true, and a null uid also gives true.
                            if (this.getM_sDataUid() == null || !this.getM_sDataUid().isEmpty() || this
                                    .getM_sExternal_Id() == null || !this.getM_sExternal_Id().isEmpty()) {
                                UITrafficLight.paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, true);
                            } else {
                                UITrafficLight.paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, false);
                            }
                            break;
                        case "stack":
                            // The pass count is the label count plus one, so the default of 1
                            // draws with 2. The unscaled font size is passed.
                            if (UIelement instanceof UIStack) {
                                ((UIStack) UIelement).paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, m_iZoneNbRect + 1, this
                                        .getM_sText(), this.getM_iFontSize());
                            }
                            break;
                        case "timeline":
                            // The font size is scaled by the view ratio and truncated. A size of
                            // 12 at ratio 1.5 gives 18, and a size of 12 at ratio 0.7 gives 8.
                            if (UIelement instanceof UITimeLine) {
                                ((UITimeLine) UIelement).paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this
                                        .getM_sFontPolice(), this.getM_sFontStyle(), (int) (this.getM_iFontSize() * this.getM_ratio()));
                            }
                            break;
                        case "conductorTrain":
                            // The helper type is only checked here. The train is drawn through the
                            // static paint at 0,0.
                            if (UIelement instanceof UITrain) {
                                UITrain.paint((Graphics2D) g2D.create(), 0.0, 0.0, iElementWidth, iElementHeight);
                            }
                            break;
                        case "workflowSubtitleAlerts":
                            if (UIelement instanceof UIWorkflowSubtitleAlerts) {
                                ((UIWorkflowSubtitleAlerts) UIelement).paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this
                                        .getM_sFontPolice(), this.getM_sFontStyle(), (int) (this.getM_iFontSize() * this.getM_ratio()));
                            }
                            break;
                        case "eventGroupSummaries":
                            if (UIelement instanceof UIEventsGroupSummaries) {
                                ((UIEventsGroupSummaries) UIelement).paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this
                                        .getM_sFontPolice(), this.getM_sFontStyle(), (int) (this.getM_iFontSize() * this.getM_ratio()));
                            }
                            break;
                        case "eventboard":
                            if (UIelement instanceof UIEventBoard) {
                                ((UIEventBoard) UIelement).paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this
                                        .getM_sFontPolice(), this.getM_sFontStyle(), (int) (this.getM_iFontSize() * this.getM_ratio()));
                            }
                            break;
                        case "eventGroupCounters":
                            // Unlike the other event painters, this one also receives the zone
                            // text.
                            if (UIelement instanceof UIEventsGroupCounters) {
                                ((UIEventsGroupCounters) UIelement).paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this
                                        .getM_sFontPolice(), this.getM_sFontStyle(), (int) (this.getM_iFontSize() * this.getM_ratio()), this
                                        .getM_sText());
                            }
                            break;
                        case "rect": {
                            // Conf type 8 makes a "rect" act like "infos": it shows a placeholder
                            // only without an icon and without text. Other conf types draw a grid
                            // when the label count is above 1, for example 6 labels with 4-pixel
                            // gaps and a 0.2 ratio, and a single rectangle otherwise.
                            if (this.getM_iZoneConfType() != 8) {
                                if (this.getM_iZoneNbLabel() > 1) {
                                    UIMatrice
                                            .paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this.getM_iZoneNbLabel(), this
                                                    .getM_iZoneRectHeightSpace(), this.getM_iZoneRectWidthSpace(), this.getM_dZoneRectRatio());
                                } else {
                                    UIMatrice.paintRectMatrice((Graphics2D) g2D.create(), 0, 0, iElementWidth - 1, iElementHeight - 1);
                                }
                            } else {
                                if (this.getM_sIcon() == null || this.getM_sIcon().isEmpty()) {
                                    if (this.getM_sText() == null || this.getM_sText().isEmpty()) {
                                        UISimpleRect.paint((Graphics2D) g2D.create(), 0, 0, iElementWidth - 1, iElementHeight - 1);
                                    }
                                }
                            }
                            break;
                        }
                        case "draw":
                            if (UIelement instanceof UIDraw) {
                                ((UIDraw) UIelement).paint((Graphics2D) g2D.create(), 0, 0, this.getM_sXmlExternalId(), this.getM_ratio());

                            }
                            break;
                        // Any other non-null type string gets a plain outline. A null type skips
                        // content entirely and only draws the overlay and the border.
                        default:
                            UISimpleRect.paint((Graphics2D) g2D.create(), 0, 0, iElementWidth - 1, iElementHeight - 1);
                            break;
                    }
                }
                // Drawn after the content so the selection, mouse-over, alignment and redirect
                // marks stay visible on top.
                UISelectedElement.paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this.isM_bLinkOrignie(), this.isM_bMultiSelected(), this
                        .isM_bMouseOver(), this.isM_bMouseAlign(), this.isM_bRedirect(), this.isM_bLockRedirect());
                // The border is skipped when its size is not positive or the zone is a redirect.
                // loadUI draws it without this check.
                if (this.getM_iBorderSize() > 0 && !this.isM_bRedirect()) {
                    UIBorder.paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this.getM_ratio(), this
                            .getM_sBorderType(), this.getM_iBorderSize());
                }
                g2D.dispose();
            }
        }
    }

    /**
     * Dessine la zone.
     */
    public void loadUI(final Graphics g2D) {
        // Draws the zone onto a Graphics supplied by the caller, in its coordinates rather than
        // the component's. The argument is cast straight to Graphics2D and is disposed at the end,
        // so callers must pass a Graphics2D copy they do not reuse. Preview off returns before
        // anything is drawn.
        if (!this.isM_bPreView()) {
            return;
        }
        int iElementWidth = this.getWidth();
        int iElementHeight = this.getHeight();
        // Only the "draw" branch uses the component location. The "rect", "infos", train and
        // default branches place themselves at the model origin (getM_iXOrigine, getM_iYOrigine).
        // The remaining branches get only width and height.
        Point elementPos = this.getLocation();
        int iElementX = elementPos.x;
        int iElementY = elementPos.y;
        if (this.getM_sGraphicAreaType() != null) {
            switch (this.getM_sGraphicAreaType()) {
                case "stack":
                    if (UIelement instanceof UIStack) {
                        ((UIStack) UIelement).paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, m_iZoneNbRect + 1, this
                                .getM_sText(), this.getM_iFontSize());
                    }
                    break;
                case "timeline":
                    if (UIelement instanceof UITimeLine) {
                        ((UITimeLine) UIelement).paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this
                                .getM_sFontPolice(), this.getM_sFontStyle(), (int) (this.getM_iFontSize() * this.getM_ratio()));
                    }
                    break;
                case "conductorTrain":
                    if (UIelement instanceof UITrain) {
                        // Unlike paintComponent, the train is drawn at the model origin here, not
                        // at 0,0.
                        UITrain.paint((Graphics2D) g2D.create(), this.getM_iXOrigine(), this.getM_iYOrigine(), iElementWidth, iElementHeight);
                    }
                    break;
                case "workflowSubtitleAlerts":
                    if (UIelement instanceof UIWorkflowSubtitleAlerts) {
                        ((UIWorkflowSubtitleAlerts) UIelement).paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this
                                .getM_sFontPolice(), this.getM_sFontStyle(), (int) (this.getM_iFontSize() * this.getM_ratio()));
                    }
                    break;
                case "eventGroupSummaries":
                    if (UIelement instanceof UIEventsGroupSummaries) {
                        ((UIEventsGroupSummaries) UIelement).paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this
                                .getM_sFontPolice(), this.getM_sFontStyle(), (int) (this.getM_iFontSize() * this.getM_ratio()));
                    }
                    break;
                case "eventboard":
                    if (UIelement instanceof UIEventBoard) {
                        ((UIEventBoard) UIelement).paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this
                                .getM_sFontPolice(), this.getM_sFontStyle(), (int) (this.getM_iFontSize() * this.getM_ratio()));
                    }
                    break;
                case "eventGroupCounters":
                    if (UIelement instanceof UIEventsGroupCounters) {
                        ((UIEventsGroupCounters) UIelement).paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this
                                .getM_sFontPolice(), this.getM_sFontStyle(), (int) (this.getM_iFontSize() * this.getM_ratio()), this
                                .getM_sText());
                    }
                    break;
                case "rect": {
                    if (this.getM_iZoneConfType() != 8) {
                        if (this.getM_iZoneNbLabel() > 1) {
                            UIMatrice
                                    .paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this.getM_iZoneNbLabel(), this
                                            .getM_iZoneRectHeightSpace(), this.getM_iZoneRectWidthSpace(), this.getM_dZoneRectRatio());
                        } else {
                            // The single-rectangle case is offset to the model origin, while the
                            // grid case receives no position at all.
                            UIMatrice.paintRectMatrice((Graphics2D) g2D.create(), this.getM_iXOrigine(), this.getM_iYOrigine(), iElementWidth - 1, iElementHeight - 1);
                        }
                    } else {
                        if (this.getM_sIcon() == null || this.getM_sIcon().isEmpty()) {
                            if (this.getM_sText() == null || this.getM_sText().isEmpty()) {
                                UISimpleRect.paint((Graphics2D) g2D.create(), this.getM_iXOrigine(), this.getM_iYOrigine(), iElementWidth - 1, iElementHeight - 1);
                            }
                        }
                    }
                    break;
                }
                case "draw":
                    if (UIelement instanceof UIDraw) {
                        // The returned Shape is kept in the public shape field so callers can read
                        // the drawn outline after this call.
                        shape = ((UIDraw) UIelement).paint((Graphics2D) g2D.create(), iElementX, iElementY, this.getM_sXmlExternalId(), this.getM_ratio());

                    }
                    break;
                case "infos":
                    if (this.getM_sIcon() == null || this.getM_sIcon().isEmpty()) {
                        if (this.getM_sText() == null || this.getM_sText().isEmpty()) {
                            UISimpleRect.paint((Graphics2D) g2D.create(), this.getM_iXOrigine(), this.getM_iYOrigine(), iElementWidth - 1, iElementHeight - 1);
                        }
                    }
                    break;
                case "nla":
                    if (this.getM_sDataUid() == null || !this.getM_sDataUid().isEmpty() || this.getM_sExternal_Id() == null || !this
                            .getM_sExternal_Id().isEmpty()) {
                        UITrafficLight.paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, true);
                    } else {
                        UITrafficLight.paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, false);
                    }
                    break;
                default:
                    UISimpleRect.paint((Graphics2D) g2D.create(), this.getM_iXOrigine(), this.getM_iYOrigine(), iElementWidth - 1, iElementHeight - 1);
                    break;
            }
        }
        UISelectedElement.paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this.isM_bLinkOrignie(), this.isM_bMultiSelected(), this
                .isM_bMouseOver(), this.isM_bMouseAlign(), this.isM_bRedirect(), this.isM_bLockRedirect());
        // Drawn whatever the border size and redirect flag are, unlike paintComponent. The
        // disposal that follows releases the caller's Graphics.
        UIBorder.paint((Graphics2D) g2D.create(), iElementWidth, iElementHeight, this.getM_ratio(), this.getM_sBorderType(), this.getM_iBorderSize());
        g2D.dispose();
    }

    /**
     * @param iZoneIdCopy ID de la zone copié
     */
    public void setM_iZoneIdCopy(final int iZoneIdCopy) {
        this.m_iZoneIdCopy = iZoneIdCopy;
    }

    /**
     * @return ID de la zone copié
     */
    public int getM_iZoneIdCopy() {
        return m_iZoneIdCopy;
    }

    /**
     * @param iZoneNbRect L'intitulé nombre de label
     */
    public void setM_iZoneNbLabel(final int iZoneNbRect) {
        // Read as the label count by the "rect" branches, which draw a grid above 1, and by
        // "stack", which adds one. It is serialized as "zone_nb_rect".
        this.m_iZoneNbRect = iZoneNbRect;
    }

    /**
     * @return L'intitulé nombre de label
     */
    public int getM_iZoneNbLabel() {
        return m_iZoneNbRect;
    }

    /**
     * @param iH La hauteur du label
     */
    public void setM_iZoneRectHeight(final int iH) {
        this.m_iZoneRectHeight = iH;
    }

    /**
     * @return La hauteur du label
     */
    public int getM_iZoneRectHeight() {
        return m_iZoneRectHeight;
    }

    /**
     * @param iW La largeur du label
     */
    public void setM_iZoneRectWidth(final int iW) {
        this.m_iZoneRectWidth = iW;
    }

    /**
     * @return La largeur du label
     */
    public int getM_iZoneRectWidth() {
        return m_iZoneRectWidth;
    }

    /**
     * @param iW La largeur du bloc label
     */
    public void setM_iZoneNbRectWidth(final int iW) {
        this.m_iZoneNbRectWidth = iW;
    }

    /**
     * @return La largeur du bloc label
     */
    public int getM_iZoneNbRectWidth() {
        return m_iZoneNbRectWidth;
    }

    /**
     * @param iH La hauteur du bloc label
     */
    public void setM_iZoneNbRectHeight(final int iH) {
        this.m_iZoneNbRectHeight = iH;
    }

    /**
     * @return La hauteur du bloc label
     */
    public int getM_iZoneNbRectHeight() {
        return m_iZoneNbRectHeight;
    }

    /**
     * @param iWidth L'espace entre 2 labels pixels en largeur
     */
    public void setM_iZoneRectWidthSpace(final int iWidth) {
        // Default 4. It is passed to UIMatrice.paint for grids of more than one label.
        this.m_iZoneRectWidthSpace = iWidth;
    }

    /**
     * @return L'espace entre 2 labels en largeur
     */
    public int getM_iZoneRectWidthSpace() {
        return m_iZoneRectWidthSpace;
    }

    /**
     * @param iHeight L'espace entre 2 labels pixels en hauteur
     */
    public void setM_iZoneRectHeightSpace(final int iHeight) {
        this.m_iZoneRectHeightSpace = iHeight;
    }

    /**
     * @return L'espace entre 2 labels en hauteur
     */
    public int getM_iZoneRectHeightSpace() {
        return m_iZoneRectHeightSpace;
    }

    /**
     * Passed to UIMatrice.paint as its last argument and serialized as "zone_rect_ratio_hl".
     */
    public void setM_dZoneRectRatio(final double dZoneRectRatio) {
        this.m_dZoneRectRatio = dZoneRectRatio;
    }

    public double getM_dZoneRectRatio() {
        return m_dZoneRectRatio;
    }

    /**
     * The value 8 makes "rect" zones draw like "infos", and the value 3 enables the action button
     * in getM_JButtonAreaAction.
     */
    public void setM_iZoneConfType(final int iZoneConfType) {
        this.m_iZoneConfType = iZoneConfType;
    }

    public int getM_iZoneConfType() {
        return m_iZoneConfType;
    }

    public void setM_iGraphDuration(final int iGraphDuration) {
        this.m_iGraphDuration = iGraphDuration;
    }

    public int getM_iGraphDuration() {
        return m_iGraphDuration;
    }

    public void setM_sGraphType(final String sGraphType) {
        this.m_sGraphType = sGraphType;
    }

    public String getM_sGraphType() {
        return m_sGraphType;
    }

    public ElementAction getM_JButtonAreaAction() {
        // The button is built once, at the origin current at that first call, so later moves of
        // the zone do not move it. For any other conf type this returns the button created
        // earlier, if any, and otherwise null.
        if (this.getM_iZoneConfType() == 3) {
            if (m_JButtonAction == null) {
                m_JButtonAction = new ElementAction(this.getM_iXOrigine(), this.getM_iYOrigine(), GlobalVarApp.iERASER);
            }
        }
        return m_JButtonAction;
    }

    /**
     * Prepare les composants.
     */
    public void prepareElement() {
        // getM_sText must not be null, because isEmpty is called on it before the type check.
        // Non-empty text is copied into the component text except for "nla", "eventGroupSummaries"
        // and "eventGroupCounters". Of those, only "eventGroupCounters" receives the text, through
        // its painter.
        if (!this.getM_sText().isEmpty() && this.getM_sGraphicAreaType() != null) {
            switch (this.getM_sGraphicAreaType()) {
                case "nla":
                case "eventGroupSummaries":
                case "eventGroupCounters":
                    break;
                default:
                    this.setText(this.getM_sText());
                    break;
            }
        }
    }

    public void setM_bPreView(final boolean bPreView) {
        this.m_bPreView = bPreView;
    }

    public boolean isM_bPreView() {
        return m_bPreView;
    }

    public List<ElementModel> getM_arrayChildsElement() {
        // Returns the stored list itself, so changes made by a caller apply to this zone's
        // children.
        return m_arrayElement;
    }

    public void setM_arrayChildsElement(final List<ElementModel> arrayChildsElement) {
        this.m_arrayElement = arrayChildsElement;
    }

    public boolean isM_bIsCopy() {
        return m_bIsCopy;
    }

    public void setM_bIsCopy(final boolean bIsCopy) {
        this.m_bIsCopy = bIsCopy;
    }

    public String getM_sCopyOption() {
        return m_sCopyOption;
    }

    public void setM_sCopyOption(final String sCopyOption) {
        this.m_sCopyOption = sCopyOption;
    }

    /**
     * Dessine la zone dans la vue.
     *
     * @param sXmlExternalId flux XML à interpréter.
     */
    public void putXML(final String sXmlExternalId) {
        // Does nothing without a type. Only the five XML-driven types parse the stream, and only
        // when the helper matches the type. JDOM and IO errors are logged and not rethrown, so the
        // helper keeps whatever it held before.
        if (this.getM_sGraphicAreaType() == null) {
            return;
        }
        try {
            switch (this.getM_sGraphicAreaType()) {
                case "timeline":
                    if (UIelement instanceof UITimeLine) {
                        ((UITimeLine) UIelement).parseXML(sXmlExternalId);
                    }
                    break;
                case "workflowSubtitleAlerts":
                    if (UIelement instanceof UIWorkflowSubtitleAlerts) {
                        ((UIWorkflowSubtitleAlerts) UIelement).parseXML(sXmlExternalId);
                    }
                    break;
                case "eventGroupSummaries":
                    if (UIelement instanceof UIEventsGroupSummaries) {
                        ((UIEventsGroupSummaries) UIelement).parseXML(sXmlExternalId);
                    }
                    break;
                case "eventboard":
                    if (UIelement instanceof UIEventBoard) {
                        ((UIEventBoard) UIelement).parseXML(sXmlExternalId);
                    }
                    break;
                case "eventGroupCounters":
                    if (UIelement instanceof UIEventsGroupCounters) {
                        ((UIEventsGroupCounters) UIelement).parseXML(sXmlExternalId);
                    }
                    break;
                default:
                    break;
            }
        } catch (final JDOMException | IOException jdom) {
            AppLogger.getLogger().error("NAS", jdom);
        }

    }

    public String getM_sGraphicAreaType() {
        return m_sGraphicAreaType;
    }

    /**
     * Each call with a helper type builds a fresh helper, dropping any XML it had parsed, and
     * reads the XML external id at that moment. A null type, or a type without a helper such as
     * "rect", leaves the previous helper in place, though the drawing branches for those types
     * ignore it.
     */
    public void setM_sGraphicAreaType(final String sGraphicAreaType) {
        this.m_sGraphicAreaType = sGraphicAreaType;
        if (this.m_sGraphicAreaType != null) {
            switch (this.m_sGraphicAreaType) {
                case "stack":
                    UIelement = new UIStack();
                    break;
                case "timeline":
                    UIelement = new UITimeLine(this.getM_sXmlExternalId());
                    break;
                case "conductorTrain":
                    UIelement = new UITrain();
                    break;
                case "workflowSubtitleAlerts":
                    UIelement = new UIWorkflowSubtitleAlerts(this.getM_sXmlExternalId());
                    break;
                case "eventGroupSummaries":
                    UIelement = new UIEventsGroupSummaries(this.getM_sXmlExternalId());
                    break;
                case "eventboard":
                    UIelement = new UIEventBoard(this.getM_sXmlExternalId());
                    break;
                case "eventGroupCounters":
                    UIelement = new UIEventsGroupCounters(this.getM_sXmlExternalId());
                    break;
                case "draw":
                    UIelement = new UIDraw();
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isM_IsLockArea() {
        return m_bIsLockArea;
    }

    /**
     * Serialized as "zone_isLock" and read back from that key by the JSON constructor.
     */
    public void setM_bIsLockArea(final boolean bIsLock) {
        this.m_bIsLockArea = bIsLock;
    }

    public String getM_sZoneExtendedConfiguration() {
        return m_sZoneExtendedConfiguration;
    }

    /**
     * Stored as an opaque string that is only copied to and from "zone_extended_configuration".
     * This class never interprets it.
     */
    public void setM_sZoneExtendedConfiguration(final String m_sZoneExtendedConfiguration) {
        this.m_sZoneExtendedConfiguration = m_sZoneExtendedConfiguration;
    }
}
