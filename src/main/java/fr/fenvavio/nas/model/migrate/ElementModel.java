package fr.fenvavio.nas.model.migrate;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.model.ModelTextFormatting;
import fr.fenvavio.nas.model.listener.ElementListener;
import fr.fenvavio.nas.ui.elements.UIImage;
import fr.pelsator.model.nas.MyAnnotation;

import java.awt.Font;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Le modele de la vue.
 * 
 */
public class ElementModel extends UIImage implements Cloneable, ElementListener {

  /**
   * Each annotation name is the JSON key that the JSON constructor reads and getJson writes; keep
   * the two lists in step.
   */
  @MyAnnotation(name = "component_external_id")
  protected String m_sExternal_Id = "";

  @MyAnnotation(name = "component_xml_external_id")
  protected String m_sXmlExternalId = "";

  @MyAnnotation(name = "component_view_id")
  protected String m_sGraphicViewId;
  /**
   * These -1 values stay until they are set, and getJson writes them out as they are.
   */
  @MyAnnotation(name = "component_zone_id")
  protected int m_iGraphicAreaId = -1;
  @MyAnnotation(name = "component_id")
  protected int m_iGraphicElementId = -1;
  @MyAnnotation(name = "component_component_num")
  protected int m_iElementNum;
  @MyAnnotation(name = "component_data_uid")
  protected String m_sDataUid = "";
  @MyAnnotation(name = "component_type")
  protected String m_sGraphicElementType;
  @MyAnnotation(name = "component_x")
  protected int m_iXOrigine = -1;
  @MyAnnotation(name = "component_y")
  protected int m_iYOrigine = -1;
  @MyAnnotation(name = "component_width")
  protected int m_iWitdh = -1;
  @MyAnnotation(name = "component_height")
  protected int m_iHeight = -1;
  @MyAnnotation(name = "component_layer")
  protected int m_iLayer;

  @MyAnnotation(name = "component_font")
  protected String m_sFontPolice;
  @MyAnnotation(name = "component_font_size")
  protected int m_iFontSize;
  @MyAnnotation(name = "component_font_style")
  protected String m_sFontStyle;
  @MyAnnotation(name = "component_text")
  protected String m_sText = "";

  @MyAnnotation(name = "component_icon")
  protected String m_sIcon = "";

  @MyAnnotation(name = "component_HAlignement")
  protected String m_sHAlignement;
  @MyAnnotation(name = "component_HTextPosition")
  protected String m_sHTextPosition;
  @MyAnnotation(name = "component_VAlignement")
  protected String m_sVAlignement;
  @MyAnnotation(name = "component_VTextPosition")
  protected String m_sVTextPosition;
  @MyAnnotation(name = "component_defil")
  protected boolean m_iTextScrollable;
  @MyAnnotation(name = "component_foreground")
  protected String m_sForegroundColor = "#FFFFFF";
  @MyAnnotation(name = "component_background")
  protected String m_sBackgroundColor = "#000000";
  @MyAnnotation(name = "component_isOpaque")
  protected boolean m_bIsOpaque;

  @MyAnnotation(name = "zone_model_zone_id")
  protected int m_iAreaModelId;
  @MyAnnotation(name = "zone_model_view_id")
  protected String m_sViewModelId;
  @MyAnnotation(name = "component_model_component_id")
  protected int m_iComponentModelId;
  @MyAnnotation(name = "component_model_zone_id")
  protected int m_iAreaComponentModelId;
  @MyAnnotation(name = "graph_model_graph_id")
  protected String m_sGraphModelId;

  // sauvegarde des coordonnees de base d'un composant graphique
  public int m_iXOrigineBuffer = -1;
  public int m_iYOrigineBuffer = -1;
  public int m_iWitdhBuffer = -1;
  public int m_iHeightBuffer = -1;

  /**
   * This builder is cleared and reused on each initFont call.
   */
  private final StringBuilder m_sBfont = new StringBuilder();

  private boolean m_bIsActive = true;
  private boolean m_bChange;
  private boolean m_bChangeFont;
  private boolean m_bReset;
  private boolean m_bRedirect;
  private boolean m_bLockRedirect;
  private double m_ratio;
  private boolean m_bMouseAlign;
  private boolean m_bLinkOrignie;
  private boolean m_bMouseOver;
  private boolean m_bMultiSelected;
  private boolean m_bDelete;

  private Document domDocument;
  private Element elements;

  private int m_iBorderSize;
  private String m_sBorderType = "";

  /**
   * This is a counter, not a flag; see isM_bLink.
   */
  private int m_iLink;

  /**
   * Construction du modele de vue.
   */
  public ElementModel() {
    // These go through the setters so that the matching Swing alignment properties are applied as
    // well as the fields.
    setM_sFontPolice("arial");
    setM_iFontSize(12);
    setM_sFontStyle("plain");
    setM_sHAlignement(ModelTextFormatting.getPositionCenter());
    setM_sHTextPosition(ModelTextFormatting.getPositionCenter());
    setM_sVAlignement(ModelTextFormatting.getPositionCenter());
    setM_sVTextPosition(ModelTextFormatting.getPositionCenter());

    super.setBorder(null);
    super.setIconTextGap(0);
    // Both the flag that getJson stores and the Swing property start opaque.
    setIsOpaque(true);
  }

  /**
   * Construction du modele de vue.
   * 
   * @param js JSON objet
   * @throws JSONException Exeption
   */
  public ElementModel(JSONObject js) throws JSONException {
    // Defaults are set first; each key below only overrides when present, so a missing key keeps
    // the default. A present key of the wrong type throws JSONException and no object is built.
    this();

    if (js.has("component_text"))
      this.setM_sText(js.getString("component_text"));

    if (js.has("component_id"))
      this.setM_iGraphicElementId(js.getInt("component_id"));
    if (js.has("component_type"))
      this.setM_sGraphicElementType(js.getString("component_type"));
    if (js.has("component_font"))
      this.setM_sFontPolice(js.getString("component_font"));
    if (js.has("component_font_size"))
      this.setM_iFontSize(js.getInt("component_font_size"));
    if (js.has("component_font_style"))
      this.setM_sFontStyle(js.getString("component_font_style"));

    // This key fills m_iElementNum through the label-number setter.
    if (js.has("component_component_num"))
      this.setM_iLabelNum(js.getInt("component_component_num"));
    if (js.has("component_external_id"))
      this.setM_sExternal_Id(js.getString("component_external_id"));
    if (js.has("component_icon"))
      this.setM_sIcon(js.getString("component_icon"));
    if (js.has("component_x"))
      this.setM_iXOrigine(js.getInt("component_x"));
    if (js.has("component_y"))
      this.setM_iYOrigine(js.getInt("component_y"));
    if (js.has("component_width"))
      this.setM_iWitdh(js.getInt("component_width"));
    if (js.has("component_height"))
      this.setM_iHeight(js.getInt("component_height"));

    if (js.has("component_layer"))
      this.setM_iLayer(js.getInt("component_layer"));
    if (js.has("component_HAlignement"))
      this.setM_sHAlignement(js.getString("component_HAlignement"));
    if (js.has("component_HTextPosition"))
      this.setM_sHTextPosition(js.getString("component_HTextPosition"));
    if (js.has("component_VAlignement"))
      this.setM_sVAlignement(js.getString("component_VAlignement"));
    if (js.has("component_VTextPosition"))
      this.setM_sVTextPosition(js.getString("component_VTextPosition"));

    if (js.has("component_isOpaque"))
      this.setIsOpaque(js.getBoolean("component_isOpaque"));
    if (js.has("component_zone_id"))
      this.setM_iGraphicAreaId(js.getInt("component_zone_id"));

    // The colour setters ignore null, empty and the literal "null", so such values keep the
    // previous colour.
    if (js.has("component_background"))
      this.setM_sBackgroundColor(js.getString("component_background"));
    if (js.has("component_foreground"))
      this.setM_sForegroundColor(js.getString("component_foreground"));

    // Setting this also parses border type and size out of the XML.
    if (js.has("component_xml_external_id"))
      this.setM_sXmlExternalId(js.getString("component_xml_external_id"));
    if (js.has("component_view_id"))
      this.setM_sGraphicViewId(js.getString("component_view_id"));
    if (js.has("component_data_uid"))
      this.setM_sDataUid(js.getString("component_data_uid"));
    if (js.has("component_defil"))
      this.setM_iTextScrollable(js.getBoolean("component_defil"));

    if (js.has("zone_model_zone_id")) {
      this.setM_iAreaModelId(js.getInt("zone_model_zone_id"));
    }

    if (js.has("zone_model_view_id")) {
      this.setM_sViewModelId(js.getString("zone_model_view_id"));
    }

    if (js.has("component_model_component_id")) {
      this.setM_iComponentModelId(js.getInt("component_model_component_id"));
    }

    if (js.has("component_model_zone_id")) {
      this.setM_iAreaComponentModelId(js.getInt("component_model_zone_id"));
    }

    if (js.has("graph_model_graph_id")) {
      this.setM_sGraphModelId(js.getString("graph_model_graph_id"));
    }
  }

  /**
   * Serialise l'element au format JSON.
   * 
   * @return l'objet JSON de l'element
   */
  public JSONObject getJson() {
    // org.json drops a key whose value is null. Null strings such as the type or view id are
    // therefore absent from the output, and reading it back keeps the constructor defaults.
    JSONObject js = new JSONObject();
    try {
      js.put("component_text", getM_sText());
      js.put("component_id", getM_iGraphicElementId());
      js.put("component_type", getM_sGraphicElementType());
      js.put("component_font", getM_sFontPolice());
      js.put("component_font_size", getM_iFontSize());
      js.put("component_font_style", getM_sFontStyle());

      js.put("component_component_num", getM_iLabelNum());
      js.put("component_external_id", getM_sExternal_Id());
      js.put("component_icon", getM_sIcon());

      js.put("component_x", getM_iXOrigine());
      js.put("component_y", getM_iYOrigine());
      js.put("component_width", getM_iWitdh());
      js.put("component_height", getM_iHeight());

      js.put("component_HAlignement", getM_sHAlignement());
      js.put("component_HTextPosition", getM_sHTextPosition());
      js.put("component_VAlignement", getM_sVAlignement());
      js.put("component_VTextPosition", getM_sVTextPosition());
      js.put("component_isOpaque", isM_bIsOpaque());
      js.put("component_zone_id", getM_iGraphicAreaId());
      js.put("component_background", getM_sBackgroundColor());
      js.put("component_foreground", getM_sForegroundColor());

      js.put("component_xml_external_id", getM_sXmlExternalId());
      js.put("component_view_id", getM_sGraphicViewId());
      js.put("component_data_uid", getM_sDataUid());
      js.put("component_defil", getM_iTextScrollable());

      js.put("zone_model_zone_id", getM_iAreaModelId());
      js.put("zone_model_view_id", getM_sViewModelId());

      js.put("component_model_component_id", getM_iComponentModelId());
      js.put("component_model_zone_id", getM_iAreaComponentModelId());
      js.put("graph_model_graph_id", getM_sGraphModelId());

      js.put("component_layer", getM_iLayer());

    } catch (JSONException e) {
      AppLogger.getLogger().error("NAS", e);
    }
    return js;
  }

  @Override
  public Object clone() {
    try {
      // Object.clone copies field by field, so reference fields are shared with the original,
      // including the font builder and the drawing document and element.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      // This class implements Cloneable, so this branch is not reached through this method.
      throw new InternalError(e);
    }
  }

  /**
   * Methode de sauvegarde les coordonnees.
   */
  public final void bufferCoordinates() {
    // This copies the model values, not the current on-screen bounds, which may be scaled.
    m_iXOrigineBuffer = m_iXOrigine;
    m_iYOrigineBuffer = m_iYOrigine;
    m_iWitdhBuffer = m_iWitdh;
    m_iHeightBuffer = m_iHeight;
  }

  /**
   * Initialise la police specifie.
   * 
   * @param ratio Le ratio selon element.
   */
  public final void initFont(final double ratio) {
    // This returns only when the text is non-null and empty. A null text still gets a font.
    if (getM_sText() != null && getM_sText().isEmpty()) {
      return;
    }

    m_sBfont.setLength(0);
    m_sBfont.append(String.valueOf(m_sFontPolice));
    m_sBfont.append('-');
    m_sBfont.append(m_sFontStyle);
    m_sBfont.append('-');
    m_sBfont.append(Integer.toString((int) (m_iFontSize * ratio)));
   
    // Font.decode reads "name-style-size", e.g. "arial-plain-12" at ratio 1.5 gives
    // "arial-plain-18"; the cast truncates, so 12 at ratio 0.9 gives 10.8 and then size 10. A null
    // font name is appended as the text "null".
    Font font = Font.decode(m_sBfont.toString());
    // The font is built on the calling thread, but Swing state is changed only on the event
    // dispatch thread. Off that thread the change is queued, so it lands after this method
    // returns.
    if(SwingUtilities.isEventDispatchThread()) {
      this.setFont(font);
    }
    else {
      SwingUtilities.invokeLater(()->this.setFont(font)); 
    }
  }

  /**
   * Applique le ratio a l'element.
   * 
   * @param ratio Le ratio selon element.
   */
  public final void scaleComponent(final double ratio) {
    // The ratio is stored before scaling so getM_ratio reflects the last zoom even while the
    // bounds update is still queued.
    setM_ratio(ratio);
    this.initFont(ratio);
    if(SwingUtilities.isEventDispatchThread()) {
        // Bounds always come from the unscaled model fields, so repeated calls do not compound.
        // For example x=100, y=40, w=250, h=30 at ratio 0.5 gives 50, 20, 125, 15. The -1 defaults
        // become 0, because (int) truncates -0.5 toward zero.
        this.setBounds((int) (m_iXOrigine * ratio), (int) (m_iYOrigine * ratio), (int) (m_iWitdh * ratio), (int) (m_iHeight * ratio));
         
    }
    else {
      // The lambda reads the origin and size fields when it runs, not when it is queued. A change
      // made in between is therefore picked up; only the ratio is fixed at call time.
      SwingUtilities.invokeLater(()->this.setBounds((int) (m_iXOrigine * ratio), (int) (m_iYOrigine * ratio), (int) (m_iWitdh * ratio), (int) (m_iHeight * ratio)));
    }
  }

  /**
   * accesseur.
   * 
   * @return identifiant unique de la zone a laquelle apartiend le composite
   */
  public final int getM_iGraphicAreaId() {
    return m_iGraphicAreaId;
  }

  /**
   * mutateur.
   * 
   * @param m_iGraphicAreaId identifiant unique de la zone
   */
  public final void setM_iGraphicAreaId(final int m_iGraphicAreaId) {
    this.m_iGraphicAreaId = m_iGraphicAreaId;
  }

  /**
   * accesseur.
   * 
   * @return identifiant du composite graphique
   */
  public final int getM_iGraphicElementId() {
    return m_iGraphicElementId;
  }

  /**
   * mutateur.
   * 
   * @param m_iGraphicElementId identifiant du composite graphique
   */
  public final void setM_iGraphicElementId(final int m_iGraphicElementId) {
    this.m_iGraphicElementId = m_iGraphicElementId;
  }

  /**
   * accesseur.
   * 
   * @return type du composant graphique
   */
  public final String getM_sGraphicElementType() {
    return m_sGraphicElementType;
  }

  /**
   * mutateur.
   * 
   * @param m_sGraphicElementType type du composant graphique
   */
  public final void setM_sGraphicElementType(final String m_sGraphicElementType) {
    this.m_sGraphicElementType = m_sGraphicElementType;
  }

  /**
   * accesseur.
   * 
   * @return position en X du composant graphique
   */
  public final int getM_iXOrigine() {
    return m_iXOrigine;
  }

  /**
   * mutateur.
   * 
   * @param m_iXOrigine position en X du composant graphique
   */
  public final void setM_iXOrigine(final int m_iXOrigine) {
    this.m_iXOrigine = m_iXOrigine;
  }

  /**
   * accesseur.
   * 
   * @return position en Y du composant graphique
   */
  public final int getM_iYOrigine() {
    return m_iYOrigine;
  }

  /**
   * mutateur.
   * 
   * @param m_iYOrigine position en Y du composant graphique
   */
  public final void setM_iYOrigine(final int m_iYOrigine) {
    this.m_iYOrigine = m_iYOrigine;
  }

  /**
   * accesseur.
   * 
   * @return taille utilise en largeur du composant single graphique
   */
  public final int getM_iWitdh() {
    return m_iWitdh;
  }

  /**
   * mutateur.
   * 
   * @param m_iWitdh taille utilise en largeur du composant single graphique
   */
  public final void setM_iWitdh(final int m_iWitdh) {
    this.m_iWitdh = m_iWitdh;
  }

  /**
   * accesseur.
   * 
   * @return hauteur du composant graphique
   */
  public final int getM_iHeight() {
    return m_iHeight;
  }

  /**
   * mutateur.
   * 
   * @param m_iHeight hauteur du composant graphique
   */
  public final void setM_iHeight(final int m_iHeight) {
    this.m_iHeight = m_iHeight;
  }

  /**
   * accesseur.
   * 
   * @return police uilise dans les composant graphique
   */
  public final String getM_sFontPolice() {
    return m_sFontPolice;
  }

  /**
   * mutateur.
   * 
   * @param m_sFontPolice police uilise dans les composant graphique
   */
  public final void setM_sFontPolice(final String m_sFontPolice) {
    this.m_sFontPolice = m_sFontPolice;
  }

  /**
   * accesseur.
   * 
   * @return taille de la police utilise dans le composant graphique
   */
  public final int getM_iFontSize() {
    return m_iFontSize;
  }

  /**
   * mutateur.
   * 
   * @param m_iFontSize taille de la police utilise dans le composant graphique
   */
  public final void setM_iFontSize(final int m_iFontSize) {
    this.m_iFontSize = m_iFontSize;
  }

  /**
   * accesseur.
   * 
   * @return Style de la police utilise dans le composant graphique
   */
  public final String getM_sFontStyle() {
    return m_sFontStyle;
  }

  /**
   * mutateur.
   * 
   * @param m_sFontStyle style de la police utilise dans le composant graphique
   */
  public final void setM_sFontStyle(final String m_sFontStyle) {
    this.m_sFontStyle = m_sFontStyle;
  }

  /**
   * accesseur.
   * 
   * @return texte utilise dans le composant graphique
   */
  public final String getM_sText() {
    return m_sText;
  }

  /**
   * mutateur.
   * 
   * @param m_sText texte utilise dans le composant graphique
   */
  public final void setM_sText(final String m_sText) {
    this.m_sText = m_sText;
  }

  /**
   * accesseur.
   * 
   * @return le nom de l'icon a afficher
   */
  public final String getM_sIcon() {
    return m_sIcon;
  }

  /**
   * mutateur.
   * 
   * @param m_sIcon le nom de l'icon a afficher
   */
  public final void setM_sIcon(final String m_sIcon) {
    this.m_sIcon = m_sIcon;
  }

  /**
   * accesseur.
   * 
   * @return position horizontal utilise dans le composant graphique left | center | right
   */
  public final String getM_sHAlignement() {
    return m_sHAlignement;
  }

  /**
   * mutateur.
   * 
   * @param m_sHAlignement position horizontal utilise dans le composant graphique left | center | right
   */
  public final void setM_sHAlignement(final String m_sHAlignement) {
    // The Swing property is set before the field, so if that call throws, the field keeps its old
    // value. The same order holds for the other three alignment setters.
    this.setHorizontalAlignment(ModelTextFormatting.getSwingConstantHorizontalPosition(m_sHAlignement));
    this.m_sHAlignement = m_sHAlignement;
  }

  /**
   * accesseur.
   * 
   * @return position horizontal texte utilise dans le composant graphique left | center | right
   */
  public final String getM_sHTextPosition() {
    return m_sHTextPosition;
  }

  /**
   * mutateur.
   * 
   * @param m_sHTextPosition position horizontal texte utilise dans le composant graphique left | center | right
   */
  public final void setM_sHTextPosition(final String m_sHTextPosition) {
    this.setHorizontalTextPosition(ModelTextFormatting.getSwingConstantHorizontalPosition(m_sHTextPosition));
    this.m_sHTextPosition = m_sHTextPosition;
  }

  /**
   * accesseur.
   * 
   * @return position verticale utilise dans le composant graphique top | center | bottom
   */
  public final String getM_sVAlignement() {
    return m_sVAlignement;
  }

  /**
   * mutateur.
   * 
   * @param m_sVAlignement position verticale utilise dans le composant graphique top | center | bottom
   */
  public final void setM_sVAlignement(final String m_sVAlignement) {
    this.setVerticalAlignment(ModelTextFormatting.getSwingConstantVerticalPosition(m_sVAlignement));
    this.m_sVAlignement = m_sVAlignement;
  }

  /**
   * accesseur.
   * 
   * @return position verticale texte utilise dans le composant graphique top | center | bottom
   */
  public final String getM_sVTextPosition() {
    return m_sVTextPosition;
  }

  /**
   * mutateur.
   * 
   * @param m_sVTextPosition position verticale texte utilise dans le composant graphique top | center | bottom
   */
  public final void setM_sVTextPosition(final String m_sVTextPosition) {
    this.setVerticalTextPosition(ModelTextFormatting.getSwingConstantVerticalPosition(m_sVTextPosition));
    this.m_sVTextPosition = m_sVTextPosition;
  }

  /**
   * accesseur.
   * 
   * @return true si le texte defile
   */
  public final boolean getM_iTextScrollable() {
    return m_iTextScrollable;
  }

  /**
   * mutateur.
   * 
   * @param m_iTextScrollable boolean scrollable
   */
  public final void setM_iTextScrollable(final boolean m_iTextScrollable) {
    this.m_iTextScrollable = m_iTextScrollable;
  }

  /**
   * accesseur.
   * 
   * @return layer of component
   */
  public final int getM_iLayer() {
    return m_iLayer;
  }

  /**
   * mutateur.
   * 
   * @param m_iLayer layer of component
   */
  public final void setM_iLayer(final int m_iLayer) {
    this.m_iLayer = m_iLayer;
  }

  /**
   * accesseur.
   * 
   * @return transparency composited with the parent
   */
  public final boolean isM_bIsOpaque() {
    return m_bIsOpaque;
  }

  /**
   * mutateur.
   * 
   * @param m_iIsOpaque transparent
   */
  public final void setIsOpaque(final boolean m_iIsOpaque) {
     // This keeps the Swing opacity and the serialized flag in step; set both through this method.
     this.setOpaque(m_iIsOpaque);
     this.m_bIsOpaque = m_iIsOpaque;
  }

  /**
   * accesseur.
   * 
   * @return etat du composant
   */
  public final boolean isM_bChange() {
    return m_bChange;
  }

  /**
   * mutateur.
   * 
   * @param m_bChange graphic know a change
   */
  public final void setM_bChange(final boolean m_bChange) {
    this.m_bChange = m_bChange;
  }

  /**
   * accesseur.
   * 
   * @return font changed
   */
  public final boolean isM_bChangeFont() {
    return m_bChangeFont;
  }

  /**
   * mutateur.
   * 
   * @param m_bChangeFont font changed for specifics component
   */
  public final void setM_bChangeFont(final boolean m_bChangeFont) {
    this.m_bChangeFont = m_bChangeFont;
  }

  /**
   * accesseur.
   * 
   * @return state of default value ( state of initialisation )
   */
  public final boolean isM_bReset() {
    return m_bReset;
  }

  /**
   * mutateur.
   * 
   * @param m_bReset default value
   */
  public final void setM_bReset(final boolean m_bReset) {
    this.m_bReset = m_bReset;
  }

  /**
   * accesseur.
   * 
   * @return color du foreground de composant graphique
   */
  public final String getM_sForegroundColor() {
    return m_sForegroundColor;
  }

  /**
   * mutateur.
   * 
   * @param m_sForgroundColor color du foreground de composant graphique
   */
  public final void setM_sForegroundColor(final String m_sForgroundColor) {
    if (m_sForgroundColor == null || m_sForgroundColor.isEmpty() || "null".equals(m_sForgroundColor)) {
      return;
    }
    // The parsed colour is applied to Swing before the string is stored. Accepted values are
    // whatever Toolbox.parseColor reads, such as the "#RRGGBB" defaults.
    this.setForeground(Toolbox.parseColor(m_sForgroundColor));
    this.m_sForegroundColor = m_sForgroundColor;
  }

  /**
   * accesseur.
   * 
   * @return color du fond de composant graphique ( arriere plan ) format HexaVal
   */
  public final String getM_sBackgroundColor() {
    return m_sBackgroundColor;
  }

  /**
   * mutateur.
   * 
   * @param m_sBackgroundColor color du fond de composant graphique
   */
  public final void setM_sBackgroundColor(final String m_sBackgroundColor) {
    if (m_sBackgroundColor == null || m_sBackgroundColor.isEmpty() || "null".equals(m_sBackgroundColor)) {
      return;
    }

    this.setBackground(Toolbox.parseColor(m_sBackgroundColor));
    this.m_sBackgroundColor = m_sBackgroundColor;
  }

  /**
   * accesseur.
   * 
   * @return external id
   */
  public final String getM_sExternal_Id() {
    return m_sExternal_Id;
  }

  /**
   * mutateur.
   * 
   * @param m_sExternal_Id the External id
   */
  public final void setM_sExternal_Id(final String m_sExternal_Id) {
    this.m_sExternal_Id = m_sExternal_Id;
  }

  /**
   * accesseur.
   * 
   * @return le noeud XML contenant le dessin
   */
  public final String getM_sXmlExternalId() {
    return m_sXmlExternalId;
  }

  /**
   * Set le point de dessin courrant.
   * 
   * @param dX Axe X.
   * @param dY Axe Y
   */
  public final void setPathPoint(final double dX, final double dY) {
    // The first point creates draw/path/elements(type="line") with a moveTo, and every later point
    // appends a lineTo to the same elements node. The document is kept across calls and
    // setM_sXmlExternalId never resets it, so new points extend this drawing even after the string
    // has been replaced.
    if (domDocument == null) {
      DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
      try {
        DocumentBuilder constructeur = fabrique.newDocumentBuilder();
        domDocument = constructeur.newDocument();

        Element elementRoot = domDocument.createElement("draw");
        domDocument.appendChild(elementRoot);

        Element path = domDocument.createElement("path");
        elementRoot.appendChild(path);

        elements = domDocument.createElement("elements");
        elements.setAttribute("type", "line");
        path.appendChild(elements);

        Element element = domDocument.createElement("moveTo");
        element.setAttribute("x", String.valueOf(dX));
        element.setAttribute("y", String.valueOf(dY));
        elements.appendChild(element);

      } catch (ParserConfigurationException e) {
        AppLogger.getLogger().error("NAS : ", e);
      }
    } else {

      Element element = domDocument.createElement("lineTo");
      element.setAttribute("x", String.valueOf(dX));
      element.setAttribute("y", String.valueOf(dY));
      elements.appendChild(element);
    }

    // The whole document is serialized again on every point. This writes the field directly,
    // bypassing setXml, so the border values are not parsed again here.
    m_sXmlExternalId = XMLW3C.documentToString(domDocument);
  }

  /**
   * mutateur.
   * 
   * @param m_sXmlExternalId le noeud XML contenient le dessin
   */
  public final void setM_sXmlExternalId(final String m_sXmlExternalId) {
    this.m_sXmlExternalId = m_sXmlExternalId;

    // Setting the XML string also re-reads the border type and size from it; null or empty leaves
    // them as they were.
    setXml(this.m_sXmlExternalId);
  }

  /**
   * permet de cree une bordure suivant un format XML.
   * 
   * @param sXml format Xml
   */
  public void setXml(String sXml) {
    if (sXml == null || sXml.isEmpty()) {
      return;
    }
    try {
      // Every "border" element is visited, so when several carry a type, the last one wins. A
      // border with a size but no type is ignored. When no border element matches, the previous
      // type and size stay.
      List<DataXml> datas = XmlParse.parseDom(sXml, "border");

      for (DataXml data : datas) {
        Map<String, String> attributes = data.m_hashtableAttribute;

        if (attributes.containsKey("type")) {

          if (attributes.containsKey("size")) {
            // A non-numeric size throws NumberFormatException, which is not among the exceptions
            // caught below. The type is then left unchanged too, since size is applied before
            // type.
            setM_iBorderSize(Integer.parseInt(attributes.get("size")));
          }
          setM_sBorderType(attributes.get("type"));
        }
      }
    } catch (JDOMException | IOException e) {
      AppLogger.getLogger().error("NAS : ", e);
    }
  }

  /**
   * accesseur.
   * 
   * @return active
   */
  public final boolean isM_bIsActive() {
    return m_bIsActive;
  }

  /**
   * mutateur.
   * 
   * @param m_bIsActive active
   */
  public final void setM_bIsActive(final boolean m_bIsActive) {
    this.m_bIsActive = m_bIsActive;
  }

  /**
   * accesseur.
   * 
   * @return reference du composant
   */
  public final int getM_iLabelNum() {
    return m_iElementNum;
  }

  /**
   * mutateur.
   * 
   * @param m_iLabelNum reference du composant
   */
  public final void setM_iLabelNum(final int m_iLabelNum) {

    this.m_iElementNum = m_iLabelNum;
  }

  /**
   * accesseur.
   * 
   * @return state redirect element
   */
  public final boolean isM_bRedirect() {
    return m_bRedirect;
  }

  /**
   * mutateur.
   * 
   * @param m_bRedirect redirect
   */
  public final void setM_bRedirect(final boolean m_bRedirect) {
    this.m_bRedirect = m_bRedirect;

    // Redirect and lock-redirect share the one Swing border. Whichever setter runs last decides
    // it, and clearing either flag removes the border even if the other flag is still true.
    if (this.m_bRedirect) {
      this.setBorder(GlobalVarApp.LineLBorderRedirect);
    } else {
      this.setBorder(null);
    }

  }

  /**
   * mutateur.
   * 
   * @param lock lock of redirect
   */
  public final void setM_bLockRedirect(final boolean lock) {
    this.m_bLockRedirect = lock;

    if (this.m_bLockRedirect) {
      this.setBorder(GlobalVarApp.LineLBorderLockRedirect);
    } else {
      this.setBorder(null);
    }

  }

  /**
   * accesseur.
   * 
   * @return state of the lock
   */
  public final boolean isM_bLockRedirect() {
    return m_bLockRedirect;
  }

  @Override
  public void zoomChangeEvent(final double dZoom) {
    // A zoom change rescales from the unscaled model coordinates.
    this.scaleComponent(dZoom);
  }

  /**
   * permet de savoir si l'element debute un lien.
   * 
   * @return true si debut d'un lien et false sinon.
   */
  public final boolean isM_bLink() {

    // Only a positive count means the element starts a link; zero or a count driven negative both
    // read as no link.
    if (m_iLink > 0) {
      return true;
    }
    return false;
  }

  /**
   * Unlike the other two counter methods, this one is package-private.
   */
  final void incrementCountLink() {
    this.m_iLink++;
  }

  public final void decrementCountLink() {
    this.m_iLink--;
  }

  public final void setCountLink(final int iCount) {
    this.m_iLink = iCount;
  }

  /**
   * permet de savoir a quel vue appartient le composant graphique.
   * 
   * @return id de la vue.
   */
  public final String getM_sGraphicViewId() {
    return m_sGraphicViewId;
  }

  /**
   * @param m_sGraphicViewId the m_sGraphicViewId to set
   */
  public final void setM_sGraphicViewId(final String m_sGraphicViewId) {
    this.m_sGraphicViewId = m_sGraphicViewId;
  }

  /**
   * @param m_sDataUid the m_sDataUid to set
   */
  public final void setM_sDataUid(String m_sDataUid) {
    this.m_sDataUid = m_sDataUid;
  }

  /**
   * @return the m_sDataUid
   */
  public final String getM_sDataUid() {
    return m_sDataUid;
  }

  /**
   * @return the m_ratio
   */
  public final double getM_ratio() {
    return m_ratio;
  }

  /**
   * @param m_ratio the m_ratio to set
   */
  public final void setM_ratio(final double m_ratio) {
    this.m_ratio = m_ratio;
  }

  /**
   * permet de savoir si l'element doit etre supprime.
   * 
   * @return true si l'element doit etre supprime false sinon.
   */
  public final boolean isM_bDelete() {
    return m_bDelete;
  }

  /**
   * @param m_bDelete set l'etat si on doit supprime ou non.
   */
  public final void setM_bDelete(boolean m_bDelete) {
    // Any real change hides or shows the component to match the flag and clears multi-selection.
    // Setting the same value again does nothing.
    if (this.m_bDelete == m_bDelete) {
      return;
    }
    this.m_bDelete = m_bDelete;
    this.setVisible(!m_bDelete);
    setM_bMultiSelected(false);
  }

  /**
   * permet de savoir si la souris est dans le button.
   * 
   * @return true si la souris est dans le button false sinon.
   */
  public final boolean isM_bMouseOver() {
    return m_bMouseOver;
  }

  /**
   * @param m_bMouseOver the m_bMouseOver to set
   */
  public final void setM_bMouseOver(boolean m_bMouseOver) {
    // Repainting happens only on an actual change, which avoids a repaint on every mouse event
    // with the same state. The same guard is used by the selection, align and link-origin setters.
    if (this.m_bMouseOver == m_bMouseOver) {
      return;
    }
    this.m_bMouseOver = m_bMouseOver;
    this.repaint();
  }

  /**
   * @return the m_bMultiSelected
   */
  public final boolean isM_bMultiSelected() {
    return m_bMultiSelected;
  }

  /**
   * @param m_bMultiSelected the m_bMultiSelected to set
   */
  public final void setM_bMultiSelected(boolean m_bMultiSelected) {
    if(m_bMultiSelected == this.m_bMultiSelected){
      return;
    }
    this.m_bMultiSelected = m_bMultiSelected;
    this.repaint();
  }

  /**
   * @return the m_bMouseAlign
   */
  public final boolean isM_bMouseAlign() {
    return m_bMouseAlign;
  }

  /**
   * @param m_bMouseAlign the m_bMouseAlign to set
   */
  public final void setM_bMouseAlign(boolean m_bMouseAlign) {

    if(this.m_bMouseAlign == m_bMouseAlign){
      return;
    }

    this.m_bMouseAlign = m_bMouseAlign;
    this.repaint();
  }

  /**
   * @return the m_bLinkOrignie
   */
  public final boolean isM_bLinkOrignie() {
    return m_bLinkOrignie;
  }

  /**
   * @param m_bLinkOrignie the m_bLinkOrignie to set
   */
  public final void setM_bLinkOrignie(boolean m_bLinkOrignie) {

    if(this.m_bLinkOrignie == m_bLinkOrignie){
      return;
    }

    this.m_bLinkOrignie = m_bLinkOrignie;
    this.repaint();
  }

  /**
   * @return the m_sBorderType
   */
  public String getM_sBorderType() {
    return m_sBorderType;
  }

  /**
   * @param m_sBorderType the m_sBorderType to set
   */
  public void setM_sBorderType(String m_sBorderType) {
    this.m_sBorderType = m_sBorderType;
  }

  /**
   * @return the m_iBorderSize
   */
  public int getM_iBorderSize() {
    return m_iBorderSize;
  }

  /**
   * @param m_iBorderSize the m_iBorderSize to set
   */
  public void setM_iBorderSize(int m_iBorderSize) {
    this.m_iBorderSize = m_iBorderSize;
  }

  /**
   * @return the m_iAreaModelId
   */
  public final int getM_iAreaModelId() {
    return m_iAreaModelId;
  }

  /**
   * @return the m_sViewModelId
   */
  public final String getM_sViewModelId() {
    return m_sViewModelId;
  }

  /**
   * @param m_iAreaModelId the m_iAreaModelId to set
   */
  public final void setM_iAreaModelId(int m_iAreaModelId) {
    this.m_iAreaModelId = m_iAreaModelId;
  }

  /**
   * @param m_sViewModelId the m_sViewModelId to set
   */
  public final void setM_sViewModelId(String m_sViewModelId) {
    this.m_sViewModelId = m_sViewModelId;
  }

  /**
   * @return the m_iComponentModelId
   */
  public final int getM_iComponentModelId() {
    return m_iComponentModelId;
  }

  /**
   * @return the m_iAreaComponentModelId
   */
  public final int getM_iAreaComponentModelId() {
    return m_iAreaComponentModelId;
  }

  /**
   * @param m_iComponentModelId the m_iComponentModelId to set
   */
  public final void setM_iComponentModelId(int m_iComponentModelId) {
    this.m_iComponentModelId = m_iComponentModelId;
  }

  /**
   * @param m_iAreaComponentModelId the m_iAreaComponentModelId to set
   */
  public final void setM_iAreaComponentModelId(int m_iAreaComponentModelId) {
    this.m_iAreaComponentModelId = m_iAreaComponentModelId;
  }

  /**
   * @return the m_sGraphModelId
   */
  public final String getM_sGraphModelId() {
    return m_sGraphModelId;
  }

  /**
   * @param m_sGraphModelId the m_sGraphModelId to set
   */
  public final void setM_sGraphModelId(String m_sGraphModelId) {
    this.m_sGraphModelId = m_sGraphModelId;
  }

}
