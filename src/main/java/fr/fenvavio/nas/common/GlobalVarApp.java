/*
 * Gathers the desktop client's shared look and vocabulary in one static holder: colors, borders,
 * fonts, pixel sizes, icon-font glyphs and images, menu and command keys, zone type codes, status
 * names with their color strings, and rendering hints. Field initializers and static blocks run
 * once, top to bottom, when the class is first initialized, so each value can only use values
 * declared above it. The static getters return either the shared instance (formatters, rendering
 * hints) or a fresh clone (dash array, rectangles), and one passes image loading on to
 * ServiceImages.
 */
package fr.fenvavio.nas.common;

import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.ui.style.MyIconFontSwing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import jiconfont.icons.entypo.Entypo;
import jiconfont.icons.font_awesome.FontAwesome;
import jiconfont.icons.google_material_design_icons.GoogleMaterialDesignIcons;

/**
 * The first read of any field that is not a literal constant (an Icon, a Color, a Map) runs every
 * initializer below, including all icon builds. Reading a String or primitive field with a literal
 * value does not initialize the class, because the compiler copies such values into the calling
 * code; callers must therefore be recompiled when one of those literals changes. If any
 * initializer throws, initialization fails with ExceptionInInitializerError and later uses raise
 * NoClassDefFoundError.
 */
public final class GlobalVarApp {

	//-- PROPERTIES --------------------------------------------------------------------------------------------
	//-- DON'T MODIFY OR MANIPULATE --
	public static final String VERSION_WS = "3.6";
	/**
	 * A readable label with a leading word, unlike VERSION_WS just above, which is bare digits;
	 * the two are separate values and nothing here links them.
	 */
	public static final String VERSION = "Version beta 3.7.4.16";
	public static final String TYPE_MENU_MAIN = "HOME";
	public static final String TYPE_MENU_VIEW = "CONF";

    /**
     * Read once, at class load, from the user.dir system property, which the JVM sets to the
     * directory it was started in. A later System.setProperty call does not change this field.
     */
    public static final String USER_HOME = System.getProperty("user.dir");

	/**
	 * ICON_NDS starts with a slash and is loaded into iNDS further down; ICON_SERVER has no slash
	 * and ICON_PATH contains a space, so the three strings are not in the same form.
	 */
	public static final String ICON_NDS = "/images/nds.png";
	public static final String ICON_SERVER = "servericon.png";
	public static final String ICON_PATH = "images NDS";
    /**
     * The three hint sets are final yet have no initializer here. They are assigned in the second
     * static block below, which is the only place the compiler allows them to receive a value.
     */
    private static final RenderingHints m_renderingHints;
    private static final RenderingHints m_renderingHintsRing;
    private static final RenderingHints m_renderingHintsImg;
    /**
     * DateTimeFormatter is immutable and thread-safe, so one instance serves every caller.
     * ofPattern without a Locale uses the default locale, so the MMM month text follows the system
     * language. Output is a two-digit day, the month text, a four-digit year and 24-hour time with
     * seconds.
     */
    private static final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss");
    /**
     * Same layout as the formatter above, with the time of day left out.
     */
    private static final DateTimeFormatter dateTimeFormatter2 = DateTimeFormatter.ofPattern("dd MMM yyyy");

	/**
	 * Base background for many fields below. They hold this same Color object, so changing this
	 * one initializer changes all of them.
	 */
	private static final Color Color1 = new Color(52,58,63);
	/**
	 * Highlight color reused for selected backgrounds, borders, titles and menu glyphs. It must
	 * stay above every field that uses it, because static initializers run in textual order.
	 */
	static final Color ColorSelected = new Color(255,128,0);

	/**
	 * Both menu title fields are built from the same RGB triple, as separate objects.
	 */
	public static final Color COLOR_TITLE_MENU = new Color(199,205,209);
	public static final Color COLOR_TITLE_MENU_2 = new Color(199,205,209);
	public static final Color COLOR_BORDER_MENU = new Color(140,140,140);

	/**
	 * The image and sound pairs use the same two source objects. Element selected and element
	 * unselected both resolve to Color1.
	 */
	public static final Color COLOR_BG_IMG_SELECTED = ColorSelected;
	public static final Color COLOR_BG_IMG_UNSELECTED = Color1;
	public static final Color COLOR_BG_SOUND_SELECTED = ColorSelected;
	public static final Color COLOR_BG_SOUND_UNSELECTED = Color1;
	public static final Color COLOR_BG_ELEMENT_SELECTED = Color1;
	public static final Color COLOR_BG_ELEMENT_UNSELECTED = Color1;
	/**
	 * The inactive and active element backgrounds repeat the RGB triples of COLOR_BG_WARNING and
	 * COLOR_BG_SUCCES as separate objects. Color.equals compares the RGB value, so they test equal
	 * with equals but not with ==.
	 */
	public static final Color COLOR_BG_ELEMENT_INACTIVE = new Color(255,193,7);
	public static final Color COLOR_BG_ELEMENT_ACTIVE = new Color(40,167,69);
	public static final Color COLOR_FG_ELEMENT_SELECTED = ColorSelected;
	public static final Color COLOR_FG_ELEMENT_UNSELECTED = new Color(213,221,221);
	public static final Color COLOR_FG_ELEMENT_INACTIVE = Color.BLACK;
	public static final Color COLOR_BG_SERVEUR_SELECTED = new Color(81,127,187);
	public static final Color COLOR_BACKGROUD_WALL_AFFECTED = Color.BLACK;
	public static final Color COLOR_BACKGROUD_WALL_EMPTY = Color.LIGHT_GRAY;

	/**
	 * Status palette. The three COLOR_BG_* entries tint the circle and screen icons further down,
	 * so they must stay declared above those icons.
	 */
	public static final Color COLOR_INFO = new Color(23,162,184);	
	public static final Color COLOR_BG_SUCCES	= new Color(40,167,69);	
	public static final Color COLOR_BG_DANGER	= new Color(220,53,69);	
	public static final Color COLOR_BG_WARNING	= new Color(255,193,7);	
	
	public static final Color COLOR_BACKGROUD_MAIN = Color1;
	public static final Color COLOR_BACKGROUD_MAIN_2 = new Color(101,117,125);
	public static final Color COLOR_BACKGROUD_INTERNALFRAME = Color1;
	public static final Color COLOR_BACKGROUD_VIEW = new Color(80,90,98);
	public static final Color COLOR_FG_LABEL = new Color(213,221,221);
	/**
	 * Color.decode parses the hex text into an opaque Color at class load. A malformed string
	 * would throw NumberFormatException and fail initialization of the whole class.
	 */
	public static final Color COLOR_BG_JTEXTFIELD_EMPTY = Color.decode("#ffdab9");
	/**
	 * Holds the word itself as a String, not a Color. A reader that needs a Color must convert it.
	 */
	public static final String COLOR_FG_OPTION = "WHITE";
	public static final Color COLOR_FG_BUTTON = new Color(213,221,221);
	public static final Color COLOR_BG_BUTTON = new Color(69,77,84);
	public static final Color COLOR_BORDER_BUTTON = new Color(116,116,116);
	public static final Color COLOR_BORDER_BUTTON_SELECTED = ColorSelected;
	public static final Color COLOR_FG_TEXT_FIELD = new Color(69,77,84);
	public static final Color COLOR_BG_TEXT_FIELD = new Color(213,221,221);

	public static final Color COLOR_FG_JTEXTFIELD_HELP = new Color(129,152,152);
	public static final Color COLOR_BORDER_PROSGRESS_BAR = new Color(101,117,125);

	/**
	 * All three title levels point to the same ColorSelected object, so they cannot differ unless
	 * one initializer is changed.
	 */
	public static final Color COLOR_TITLE_0 		= ColorSelected;
	public static final Color COLOR_TITLE_1 		= ColorSelected;
	public static final Color COLOR_TITLE_2 		= ColorSelected;
	
	public static final Color COLOR_MSG_ERROR 		= Color.RED;
	public static final Color COLOR_FG_HEADER 		= Color.LIGHT_GRAY;
	public static final Color COLOR_FG_TITLE_BORDER	= ColorSelected;
	
	/**
	 * Private glyph tints. COLOR_ICON_BUTTON is used by most 20-size icons below;
	 * COLOR_ICON_BUTTON_2 is used by most 150-size images.
	 */
	private static final Color COLOR_ICON_BUTTON 	= Color.WHITE;
	private static final Color COLOR_ICON_BUTTON_2 	= new Color(166,166,166);
	public static final Color COLOR_FG_COMBO		= new Color(213,221,221);
	public static final Color COLOR_FG_COMBO_SELECTED= new Color(69,77,84);
	
	/**
	 * Private menu tints. Every *_1 menu icon below is drawn in COLOR_MENU_1, which is the
	 * ColorSelected object, and every *_2 icon in COLOR_MENU_2.
	 */
	private static final Color COLOR_MENU_2 = new Color(140,140,140);
	private static final Color COLOR_MENU_1 = ColorSelected;
	
	public static final Color COLOR_FG_MENU_1 = ColorSelected;
	public static final Color COLOR_FG_MENU_2 = Color.WHITE;
	
	/**
	 * Compound border with a 1-pixel line outside and 5 pixels of empty padding inside, so content
	 * sits 1 + 5 = 6 pixels in from each side. Swing borders hold no per-component state, so one
	 * instance can serve every button.
	 */
	public static final CompoundBorder BORDER_BUTTON = 
		BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(COLOR_BORDER_BUTTON, 1),
				                           BorderFactory.createEmptyBorder(5, 5, 5, 5));
	/**
	 * Same geometry as BORDER_BUTTON, with only the line color changed, so switching a button
	 * between the two keeps its size and content position.
	 */
	public static final CompoundBorder BORDER_BUTTON_SELECTED = 
		BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(COLOR_BORDER_BUTTON_SELECTED, 1),
				                           BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
	/**
	 * Dimension is mutable. Changing width or height through this shared reference changes it for
	 * every user.
	 */
	public static final Dimension DIM_BUTTON_ICON = new Dimension(30,30);

	public static final int SIZE_SCROLL = 10;
	public static final int SIZE_SCROLL_2 = 15;
	
	/**
	 * EmptyBorder takes top, left, bottom, right, so these two add 5 and 10 pixels on the left
	 * side only.
	 */
	public static final EmptyBorder emptyBorderL5  = new EmptyBorder(0,5,0,0);
	public static final EmptyBorder emptyBorderL10 = new EmptyBorder(0,10,0,0);
	
	/**
	 * Both are 2-pixel line borders that differ only in color, so swapping one for the other does
	 * not shift the layout.
	 */
	public static final Border LineLBorderRedirect 		= BorderFactory.createLineBorder(Color.YELLOW, 2);
	public static final Border LineLBorderLockRedirect 	= BorderFactory.createLineBorder(Color.RED, 2);
	/**
	 * Font.decode reads family-style-size from the text, so "calibri-bold-10" gives family
	 * calibri, bold style, size 10. If that family is not installed, the JDK falls back to its
	 * default logical font instead of failing.
	 */
	public static final Font FONTCB10	= Font.decode("calibri-bold-10");
	public static final Font FONTCB12	= Font.decode("calibri-bold-12");
	public static final Font FONTCB16	= Font.decode("calibri-bold-16");
	public static final Font FONTCB50	= Font.decode("calibri-bold-50");
	public static final Font FONTCP12	= Font.decode("calibri-plain-12");
	public static final Font FONTCP14	= Font.decode("calibri-plain-14");
	public static final Font FONTCI12	= Font.decode("calibri-italic-12");
	/**
	 * Built with the Font constructor instead of decode, all in plain style. FONT_BNB_15 gets size
	 * 20, FONT_BNB_30 size 30 and FONT_BNB_120 size 120.
	 */
	public static final Font FONT_BNB_15 	= new Font("BaronNeueBold", Font.PLAIN, 20);
	public static final Font FONT_BNB_30 	= new Font("BaronNeueBold", Font.PLAIN, 30);
	public static final Font FONT_BNB_120	= new Font("BaronNeueBold", Font.PLAIN, 120);	
	
	// Space - Border
	public static final int BORDER02P = 2;
	/**
	 * Pixel constants for borders, gaps, row heights and column widths. In every one, the number
	 * in the name equals the value.
	 */
	public static final int BORDER05P = 5;	
	public static final int BORDER10P = 10;	
	public static final int SPACE01P = 1;
	public static final int SPACE02P = 2;
	public static final int SPACE10P = 10;
	public static final int ROW25P = 25;
	public static final int ROW30P = 30;
	public static final int ROW35P = 35;
	public static final int ROW40P = 40;
	public static final int ROW150P = 150;
	public static final int ROW200P = 200;
	public static final int ROW300P = 300;
	public static final int COL10P = 10;
	public static final int COL30P = 30;
	public static final int COL40P = 40;
	public static final int COL50P = 50;
	public static final int COL60P = 60;
	public static final int COL100P = 100;
	public static final int COL120P = 120;
	public static final int COL150P = 150;
	public static final int COL170P = 170;
	public static final int COL200P = 200;
	public static final int COL250P = 250;
	public static final int COL300P = 300;
	public static final int COL400P = 400;
	public static final int COL500P = 500;
	public static final int COL800P = 800;

	/**
	 * Each icon is rendered once, at class load, by MyIconFontSwing.buildIcon from a glyph, a size
	 * argument and a tint. iTRUE and iFALSE are the check and cross glyphs at size 10.
	 */
	public static final Icon iTRUE 				= MyIconFontSwing.buildIcon(FontAwesome.CHECK, 10,COLOR_ICON_BUTTON);
	public static final Icon iFALSE 			= MyIconFontSwing.buildIcon(FontAwesome.TIMES, 10,COLOR_ICON_BUTTON);
	
	/**
	 * A glyph needed at two sizes gets one field per size (iPLUS_20 and iPLUS_30, iDOWNLOAD_20 and
	 * iDOWNLOAD_30), because the size is an argument of the build call.
	 */
	public static final Icon iPLUS_20 			= MyIconFontSwing.buildIcon(FontAwesome.PLUS, 20, COLOR_ICON_BUTTON);
	public static final Icon iPLUS_30 			= MyIconFontSwing.buildIcon(FontAwesome.PLUS, 30, COLOR_ICON_BUTTON);
	public static final Icon iPENCIL_SQUARE_O 	= MyIconFontSwing.buildIcon(FontAwesome.PENCIL_SQUARE_O, 20, COLOR_ICON_BUTTON);
	public static final Icon iMINUS 			= MyIconFontSwing.buildIcon(FontAwesome.MINUS, 20, COLOR_ICON_BUTTON);
	public static final Icon iSAVE 				= MyIconFontSwing.buildIcon(FontAwesome.FLOPPY_O, 20,COLOR_ICON_BUTTON);
	public static final Icon iLOCATION 			= MyIconFontSwing.buildIcon(FontAwesome.LOCATION_ARROW, 20,COLOR_ICON_BUTTON);
	public static final Icon iBLUR_OFF 			= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.BLUR_OFF, 20,COLOR_ICON_BUTTON);
	public static final Icon iBLUR_ON 			= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.BLUR_ON, 20,COLOR_ICON_BUTTON);
	public static final Icon iBELL 				= MyIconFontSwing.buildIcon(FontAwesome.BELL, 20,COLOR_ICON_BUTTON);
	public static final Icon iREFRESH 			= MyIconFontSwing.buildIcon(FontAwesome.REFRESH, 20,COLOR_ICON_BUTTON);
	/**
	 * Built from the same glyph, size and tint as iPENCIL_SQUARE_O, so the two fields give the
	 * same picture.
	 */
	public static final Icon iPENCIL_SQUARE 	= MyIconFontSwing.buildIcon(FontAwesome.PENCIL_SQUARE_O, 20,COLOR_ICON_BUTTON);
	public static final Icon iLINK 				= MyIconFontSwing.buildIcon(FontAwesome.LINK, 15,COLOR_ICON_BUTTON);
	public static final Icon iPASTE 			= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.CONTENT_PASTE, 20, COLOR_ICON_BUTTON);
	public static final Icon iEXPORT 			= MyIconFontSwing.buildIcon(Entypo.EXPORT, 19, COLOR_ICON_BUTTON);
	public static final Icon iCLONE 			= MyIconFontSwing.buildIcon(FontAwesome.CLONE, 20, COLOR_ICON_BUTTON);
	public static final Icon iTRASH 			= MyIconFontSwing.buildIcon(FontAwesome.TRASH, 20, COLOR_ICON_BUTTON);
	public static final Icon iCHECK 			= MyIconFontSwing.buildIcon(FontAwesome.CHECK, 20, COLOR_ICON_BUTTON);
	public static final Icon iREPLY 			= MyIconFontSwing.buildIcon(FontAwesome.REPLY, 20, COLOR_ICON_BUTTON);
	public static final Icon iSEARCH 			= MyIconFontSwing.buildIcon(FontAwesome.SEARCH, 20, COLOR_ICON_BUTTON);
	public static final Icon iERASER 			= MyIconFontSwing.buildIcon(FontAwesome.ERASER, 20, COLOR_ICON_BUTTON);
	public static final Icon iMAGIC 			= MyIconFontSwing.buildIcon(FontAwesome.MAGIC, 20, COLOR_ICON_BUTTON);
	
	/**
	 * iCLOSE and iFALSE share the TIMES glyph, and iCHECK and iTRUE share CHECK. Within each pair
	 * the size argument is 20 against 10.
	 */
	public static final Icon iCLOSE 			= MyIconFontSwing.buildIcon(FontAwesome.TIMES, 20,COLOR_ICON_BUTTON);
	public static final Icon iDOWNLOAD_20 		= MyIconFontSwing.buildIcon(FontAwesome.DOWNLOAD, 20, COLOR_ICON_BUTTON);
	public static final Icon iDOWNLOAD_30 		= MyIconFontSwing.buildIcon(FontAwesome.DOWNLOAD, 30, COLOR_ICON_BUTTON);
	public static final Icon iKEY_30 			= MyIconFontSwing.buildIcon(FontAwesome.KEY, 30, COLOR_ICON_BUTTON);
	public static final Icon iREFRESH_30 		= MyIconFontSwing.buildIcon(FontAwesome.REFRESH, 30, COLOR_ICON_BUTTON);
	public static final Icon iVISIBILITY 	= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.VISIBILITY, 20, 		COLOR_ICON_BUTTON);
	public static final Icon iVISIBILITY_OFF 	= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.VISIBILITY_OFF, 20, 	COLOR_ICON_BUTTON);
	
	/**
	 * Status dots take their tints from the COLOR_BG_* palette above. iCIRCLE_GREEN_25 is the same
	 * glyph at 25 instead of 10, and the grey dot's color is created inline rather than named.
	 */
	public static final Icon iCIRCLE_GREEN_25	= MyIconFontSwing.buildIcon(FontAwesome.CIRCLE, 25, COLOR_BG_SUCCES);
	public static final Icon iCIRCLE_GREEN		= MyIconFontSwing.buildIcon(FontAwesome.CIRCLE, 10, COLOR_BG_SUCCES);
	public static final Icon iCIRCLE_WARNING	= MyIconFontSwing.buildIcon(FontAwesome.CIRCLE, 10, COLOR_BG_WARNING);
	public static final Icon iCIRCLE_DANGER		= MyIconFontSwing.buildIcon(FontAwesome.CIRCLE, 10, COLOR_BG_DANGER);
	public static final Icon iCIRCLE_GREY		= MyIconFontSwing.buildIcon(FontAwesome.CIRCLE, 10, new Color(204, 204, 204));
	/**
	 * Loaded through ServiceImages from the path in ICON_NDS rather than drawn from a glyph.
	 * Whatever that loader returns for this path is what the field holds from then on.
	 */
	public static final BufferedImage iNDS				= ServiceImages.getBufferedIRessource(ICON_NDS);
	
	/**
	 * The same size-80 television glyph in two tints, COLOR_BG_SUCCES and Color.GRAY.
	 */
	public static final Icon iSCREEN_ON			= MyIconFontSwing.buildIcon(FontAwesome.TELEVISION, 80, COLOR_BG_SUCCES);
	public static final Icon iSCREEN_OFF		= MyIconFontSwing.buildIcon(FontAwesome.TELEVISION, 80, Color.GRAY);
	/**
	 * Built with buildBImage, so this field is a BufferedImage rather than an Icon, unlike the two
	 * fields above.
	 */
	public static final BufferedImage iSCREEN_ON2	= MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.LAYERS, 50, ColorSelected);
	
	public static final Icon iALIGN_TOP 		= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.VERTICAL_ALIGN_TOP, 20, COLOR_ICON_BUTTON);
	public static final Icon iALIGN_BOTTOM		= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.VERTICAL_ALIGN_BOTTOM, 20, COLOR_ICON_BUTTON);
	/**
	 * The horizontal variants take a vertical-align glyph, built as a BufferedImage, and pass it
	 * with 90 to Toolbox.rotateImageIcon. TOP becomes iALIGN_RIGHT, BOTTOM becomes iALIGN_LEFT and
	 * CENTER becomes iALIGN_CENTERH. iALIGN_CENTERV keeps the unrotated CENTER glyph as a plain
	 * Icon.
	 */
	public static final Icon iALIGN_RIGHT		= Toolbox.rotateImageIcon(MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.VERTICAL_ALIGN_TOP, 20, COLOR_ICON_BUTTON), 90);
	public static final Icon iALIGN_LEFT		= Toolbox.rotateImageIcon(MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.VERTICAL_ALIGN_BOTTOM, 20, COLOR_ICON_BUTTON), 90);
	public static final Icon iALIGN_CENTERH		= Toolbox.rotateImageIcon(MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.VERTICAL_ALIGN_CENTER, 20, COLOR_ICON_BUTTON), 90);
	public static final Icon iALIGN_CENTERV		= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.VERTICAL_ALIGN_CENTER, 20, COLOR_ICON_BUTTON);
	
	
	
	/**
	 * Menu icons come in pairs at size 35, each *_1 in COLOR_MENU_1 and each *_2 in COLOR_MENU_2.
	 * Some entries also have a size-20 *_SMALL version.
	 */
	public static final Icon iHOME_1 					= MyIconFontSwing.buildIcon(FontAwesome.HOME, 35,COLOR_MENU_1);
	public static final Icon iHOME_2 					= MyIconFontSwing.buildIcon(FontAwesome.HOME, 35,COLOR_MENU_2);
	public static final Icon iWALL_1 					= MyIconFontSwing.buildIcon(FontAwesome.TH_LARGE, 35,COLOR_MENU_1);
	public static final Icon iWALL_2 					= MyIconFontSwing.buildIcon(FontAwesome.TH_LARGE, 35,COLOR_MENU_2);
	public static final Icon iLIST_1					= MyIconFontSwing.buildIcon(FontAwesome.LIST, 35,COLOR_MENU_1);
	public static final Icon iLIST_2					= MyIconFontSwing.buildIcon(FontAwesome.LIST, 35,COLOR_MENU_2);
	public static final Icon iLIST_SMALL				= MyIconFontSwing.buildIcon(FontAwesome.LIST, 20, COLOR_ICON_BUTTON);
	public static final Icon iEDITOR_1					= MyIconFontSwing.buildIcon(FontAwesome.PAINT_BRUSH, 35,COLOR_MENU_1);
	public static final Icon iEDITOR_2					= MyIconFontSwing.buildIcon(FontAwesome.PAINT_BRUSH, 35,COLOR_MENU_2);
	public static final Icon iEDITOR_SMALL				= MyIconFontSwing.buildIcon(FontAwesome.PAINT_BRUSH, 20, COLOR_ICON_BUTTON);
	public static final Icon iLABEL_1					= MyIconFontSwing.buildIcon(FontAwesome.TAGS, 35,COLOR_MENU_1);
	public static final Icon iLABEL_2					= MyIconFontSwing.buildIcon(FontAwesome.TAGS, 35,COLOR_MENU_2);
	public static final Icon iLABEL_SMALL				= MyIconFontSwing.buildIcon(FontAwesome.TAGS, 20,COLOR_ICON_BUTTON);
	public static final Icon iCOLOR_1					= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.COLOR_LENS, 35,COLOR_MENU_1);
	public static final Icon iCOLOR_2					= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.COLOR_LENS, 35,COLOR_MENU_2);
	public static final Icon iSETTING_1 				= MyIconFontSwing.buildIcon(FontAwesome.CALENDAR, 35,COLOR_MENU_1);
	public static final Icon iSETTING_2 				= MyIconFontSwing.buildIcon(FontAwesome.CALENDAR, 35,COLOR_MENU_2);
	public static final Icon iRULES_1 					= MyIconFontSwing.buildIcon(FontAwesome.SLIDERS, 35,COLOR_MENU_1);
	public static final Icon iRULES_2 					= MyIconFontSwing.buildIcon(FontAwesome.SLIDERS, 35,COLOR_MENU_2);
	public static final Icon iUSER_1 					= MyIconFontSwing.buildIcon(FontAwesome.USER, 35,COLOR_MENU_1);
	public static final Icon iUSER_2 					= MyIconFontSwing.buildIcon(FontAwesome.USER, 35,COLOR_MENU_2);
	public static final Icon iUSER_GROUP_1 				= MyIconFontSwing.buildIcon(FontAwesome.USERS, 35,COLOR_MENU_1);
	public static final Icon iUSER_GROUP_2 				= MyIconFontSwing.buildIcon(FontAwesome.USERS, 35,COLOR_MENU_2);
	public static final Icon iREFRESH_1 				= MyIconFontSwing.buildIcon(FontAwesome.REFRESH, 35,COLOR_MENU_1);
	public static final Icon iREFRESH_2 				= MyIconFontSwing.buildIcon(FontAwesome.REFRESH, 35,COLOR_MENU_2);
	public static final Icon iEXIT_SESSION_1 			= MyIconFontSwing.buildIcon(FontAwesome.SIGN_OUT, 35,COLOR_MENU_1);
	public static final Icon iEXIT_SESSION_2 			= MyIconFontSwing.buildIcon(FontAwesome.SIGN_OUT, 35,COLOR_MENU_2);
	public static final Icon iABOUT_1 					= MyIconFontSwing.buildIcon(FontAwesome.INFO, 35,COLOR_MENU_1);
	public static final Icon iABOUT_2 					= MyIconFontSwing.buildIcon(FontAwesome.INFO, 35,COLOR_MENU_2);
	public static final Icon iPLAN_1					= MyIconFontSwing.buildIcon(FontAwesome.MAP_O, 35,COLOR_MENU_1);
	public static final Icon iPLAN_2					= MyIconFontSwing.buildIcon(FontAwesome.MAP_O, 35,COLOR_MENU_2);
	public static final Icon iWIDGET_1					= MyIconFontSwing.buildIcon(Entypo.GAUGE, 35,COLOR_MENU_1);
	public static final Icon iWIDGET_2					= MyIconFontSwing.buildIcon(Entypo.GAUGE, 35,COLOR_MENU_2);
	public static final Icon iVIEW_1					= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.LAYERS, 35,COLOR_MENU_1);
	public static final Icon iVIEW_2					= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.LAYERS, 35,COLOR_MENU_2);
	/**
	 * Unlike the other *_SMALL icons, which use COLOR_ICON_BUTTON, this one is tinted with
	 * COLOR_MENU_2.
	 */
	public static final Icon iVIEW_SMALL				= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.LAYERS, 20,COLOR_MENU_2);
	
	public static final Icon iLOG_1 					= MyIconFontSwing.buildIcon(FontAwesome.NEWSPAPER_O, 35,COLOR_MENU_1);
	public static final Icon iLOG_2 					= MyIconFontSwing.buildIcon(FontAwesome.NEWSPAPER_O,  35,COLOR_MENU_2);
	
	/**
	 * Only a path string; unlike ICON_NDS it is not loaded here, so a wrong path surfaces only
	 * where some caller loads it.
	 */
	public static final String PATH_IMG_APPLE_MACMINI= "/images/Device/mac-mini.png";	
	public static final Icon iNETWORK			= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.SETTINGS_ETHERNET, 20, COLOR_ICON_BUTTON);
	public static final Icon iPROCESSEUR		= MyIconFontSwing.buildIcon(FontAwesome.HEARTBEAT, 20, COLOR_ICON_BUTTON);
	public static final Icon iMEMORY			= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.MEMORY, 20, COLOR_ICON_BUTTON);	
	public static final Icon iHDR				= MyIconFontSwing.buildIcon(FontAwesome.HDD_O, 20, COLOR_ICON_BUTTON);	
	public static final Icon iSERIAL			= MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.SETTINGS, 20, COLOR_ICON_BUTTON);

			
	/**
	 * The values are plain strings, several of which differ from their field names (MENU_HOST
	 * holds "ControllerListObject"). A match on one of them needs exactly this text.
	 */
	public static final String MENU_DEVICE = "ControllerDevice";
	public static final String MENU_HOST = "ControllerListObject";
	public static final String MENU_EDITOR = "ControllerViewDesign";
	public static final String MENU_LABEL = "ControllerViewAssignment";
	public static final String MENU_COLOR = "ControllerColor";
	public static final String MENU_VIRTUAL_HOST = "ControllerVirtualHost";
	public static final String MENU_USER = "ControllerUser";
	public static final String MENU_WIDGET = "ControllerWidget";
	public static final String MENU_DISPLAY_SETTING = "ControllerDisplaySetting";
	public static final String MENU_USER_GROUP = "ControllerUserGroup";
	public static final String MENU_VIEW = "ControllerView";
	public static final String MENU_WALL = "ControllerWall";
	public static final String MENU_PLAN = "ControllerViewNavigation";
	public static final String MENU_ABOUT = "ControllerAbout";
	public static final String MENU_RESSOURCES = "ControllerAppLoadRessource";
	public static final String MENU_LOGS = "ControllerLogs"; 
	
	/**
	 * Unlike the menu keys above, these three hold their own field names as values.
	 */
	public static final String MENU_LOGIN 		 = "MENU_LOGIN";
	public static final String MENU_EXIT_SESSION = "MENU_EXIT_SESSION";
	public static final String MENU_EMPTY 		 = "MENU_EMPTY";
	
	/**
	 * Codes 1, 2 and 4 are each a different single bit, and 3 is not used.
	 */
	public static final int TYPE_HOST = 1;
	public static final int TYPE_SERVICE = 2;  
	public static final int TYPE_VIRTUAL_HOST = 4;
	
	/**
	 * Command words: "sendPush" and "updatePlayer" are camel-case, the rest lower case. Any
	 * comparison against these needs the same spelling.
	 */
	public static final String CMD_RESTART = "restart";
	public static final String CMD_WHOISIT = "whois";
	public static final String CMD_SENDPUSH = "sendPush";
	public static final String CMD_UPDATEPLAYER = "updatePlayer";
	public static final String CMD_BLURVIEW = "blur";
	public static final String CMD_UNBLURVIEW = "unblur";
	
	/**
	 * NB_HOUR * NB_MIN gives 24 * 60 = 1440 minutes in a day.
	 */
	public static final int NB_HOUR =  24;
	public static final int NB_MIN = 60;
	
	/**
	 * Language and country codes in pairs (fr/FR, en/US, lv/LV), the two parts java.util.Locale
	 * takes to build a locale.
	 */
	public static final String LANG_FR 	 		= "fr";
	public static final String LANG_COUNTRY_FR 	= "FR";
	public static final String LANG_US 	 		= "en";
	public static final String LANG_COUNTRY_US 	= "US"; 
	public static final String LANG_LV 	 		= "lv";
	public static final String LANG_COUNTRY_LV 	= "LV";
		
	public static final String LOGS_NAS_MENU  = "[NAS MENU]";
	
	public static final int VIEW_MAX = 12;
	
	// ------------------------------------------------------------------------
	// OBJECTS ICONE
	// ------------------------------------------------------------------------	
	public static final BufferedImage iCURSOR_SMALL = 	MyIconFontSwing.buildBImage(FontAwesome.MOUSE_POINTER, 	20, COLOR_ICON_BUTTON);
	/**
	 * Zone-tool pictures built as BufferedImage through buildBImage. The size-20 versions all use
	 * COLOR_ICON_BUTTON.
	 */
	public static final BufferedImage iINFO_SMALL 	= 	MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.INFO_OUTLINE,20, COLOR_ICON_BUTTON);
	public static final BufferedImage iGRAPH_SMALL 	= 	MyIconFontSwing.buildBImage(FontAwesome.LINE_CHART, 	20, COLOR_ICON_BUTTON);
	public static final BufferedImage iWIDGET_SMALL	= 	MyIconFontSwing.buildBImage(Entypo.GAUGE, 	20, COLOR_ICON_BUTTON);
	public static final BufferedImage iDETAIL_PAGES_SMALL 	= 	MyIconFontSwing.buildBImage(FontAwesome.BOOKMARK_O, 20, COLOR_ICON_BUTTON);
	public static final BufferedImage iDETAIL_SMALL		= 	MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.CHAT, 20, COLOR_ICON_BUTTON);
	public static final BufferedImage iTRAFFICS_SMALL	= 	MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.TRAFFIC, 20, COLOR_ICON_BUTTON);
	public static final BufferedImage iTRAIN_SMALL		= 	MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.TRAIN, 20, COLOR_ICON_BUTTON);
	public static final BufferedImage iSTACKS_SMALL		= 	MyIconFontSwing.buildBImage(FontAwesome.STACK_OVERFLOW, 20, COLOR_ICON_BUTTON);
	public static final BufferedImage iWORKFLOW_SMALL	= 	MyIconFontSwing.buildBImage(FontAwesome.COGS, 20, COLOR_ICON_BUTTON);
	public static final BufferedImage iSTATS 			= 	MyIconFontSwing.buildBImage(FontAwesome.TH, 20, COLOR_ICON_BUTTON);
	/**
	 * The size-150 images split by tint: iFILTER_RECT and iOS_MAP use COLOR_ICON_BUTTON, and all
	 * the others use COLOR_ICON_BUTTON_2.
	 */
	public static final BufferedImage iINFO = 			MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.INFO_OUTLINE,150, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iGRAPH = 			MyIconFontSwing.buildBImage(FontAwesome.LINE_CHART, 150, COLOR_ICON_BUTTON_2);	
	public static final BufferedImage iFILTER_RECT = 	MyIconFontSwing.buildBImage(FontAwesome.FILTER, 150, COLOR_ICON_BUTTON);
	public static final BufferedImage iOS_MAP = 		MyIconFontSwing.buildBImage(FontAwesome.MAP_PIN, 150, COLOR_ICON_BUTTON);
	public static final BufferedImage iWIDGET =  		MyIconFontSwing.buildBImage(Entypo.GAUGE, 150, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iDETAIL_PAGES =  	MyIconFontSwing.buildBImage(FontAwesome.BOOKMARK_O, 150, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iDETAIL =  		MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.CHAT, 150, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iWORKFLOW =  		MyIconFontSwing.buildBImage(FontAwesome.COGS, 150, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iSUBTITLE_SMALL =	    MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.SUBTITLES, 20, COLOR_ICON_BUTTON);
	public static final BufferedImage iLINE_SMALL =	    	MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.TRENDING_UP, 20, COLOR_ICON_BUTTON);
	
	public static final BufferedImage iLOG 				= 	MyIconFontSwing.buildBImage(FontAwesome.NEWSPAPER_O, 150, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iLOG_SMALL 			= 	MyIconFontSwing.buildBImage(FontAwesome.NEWSPAPER_O, 20, COLOR_ICON_BUTTON);
	/**
	 * Built from the COMPRESS glyph, whereas the Icon iLINK above uses LINK, so the two do not
	 * show the same picture.
	 */
	public static final BufferedImage iLINK_SMALL   		= 	MyIconFontSwing.buildBImage(FontAwesome.COMPRESS, 20, COLOR_ICON_BUTTON);	
	public static final BufferedImage iRECT_LINK 			= 	MyIconFontSwing.buildBImage(FontAwesome.SQUARE, 	150, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iRECT_LINK_SMALL 	= 	MyIconFontSwing.buildBImage(FontAwesome.SQUARE, 	20, COLOR_ICON_BUTTON);
	
	public static final BufferedImage iTIMELINE_SMALL 		= 	MyIconFontSwing.buildBImage(FontAwesome.FILM,  	20, COLOR_ICON_BUTTON);
	public static final BufferedImage iEVENTBOARD_SMALL 	= 	MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.EVENT, 	20, COLOR_ICON_BUTTON);
	public static final BufferedImage iFILTER_RECT_SMALL 	= 	MyIconFontSwing.buildBImage(FontAwesome.FILTER, 	20, COLOR_ICON_BUTTON);
	public static final BufferedImage iOS_MAP_SMALL 		= 	MyIconFontSwing.buildBImage(FontAwesome.MAP_PIN, 	20, COLOR_ICON_BUTTON);
	
	
	/**
	 * All values are distinct, but they are not in declaration order (INFO is 6 and is declared
	 * before HOST at 3). They also skip 12 to 14, 17, 21 and 22, so a dense array or a loop over
	 * 0..30 would meet unused values. SELECTION is -1 and CURSOR is 0.
	 */
	public static final int TYPE_ZONE_SELECTION 		= -1;
	public static final int TYPE_ZONE_CURSOR 			= 0;
	public static final int TYPE_ZONE_TXT 				= 1;
	public static final int TYPE_ZONE_IMAGE 			= 2;
	public static final int TYPE_ZONE_INFO  			= 6;
	public static final int TYPE_ZONE_HOST  			= 3;
	public static final int TYPE_ZONE_GRAPHS 			= 4;
	public static final int TYPE_ZONE_DETAIL 			= 5;
	public static final int TYPE_ZONE_DETAIL_PAGES 		= 7;
	public static final int TYPE_ZONE_RECT_LINK  		= 8;
	public static final int TYPE_ZONE_LINK 				= 9;
	public static final int TYPE_ZONE_WIDGET 			= 10;
	public static final int TYPE_ZONE_NLA  				= 11;	
	public static final int TYPE_ZONE_STACKS  			= 15;
	public static final int TYPE_ZONE_TIME_LINE 		= 16;
	public static final int TYPE_ZONE_CONDUCTOR_TRAIN 	= 18;
	public static final int TYPE_ZONE_WORKFLOW 			= 19;
	public static final int TYPE_ZONE_EVENTS_LOG 		= 20;
	public static final int TYPE_ZONE_EVENT_BOARD 		= 23;
	public static final int TYPE_ZONE_EVENTS_GROUP_SUMMARIES = 24;
	public static final int TYPE_ZONE_WORKFLOW_SUB_TITLES 	= 25;
	public static final int TYPE_ZONE_DRAW 					= 26;
	public static final int TYPE_ZONE_EVENTS_GROUP_COUNTERS = 27;
	public static final int TYPE_ZONE_CONDUCTOR_ALERTS 		= 28;
	public static final int TYPE_ZONE_FILTERED_RECT 		= 29;
	public static final int TYPE_ZONE_OS_MAP				= 30;
	
	
	
	/**
	 * These string names do not pair one to one with the int codes above. "rectVirtualHost" has no
	 * int of the same name, and TXT, IMAGE, CURSOR and SELECTION have no string.
	 */
	public static final String TYPE_ZONE_BDD_INFOS 			  = "infos";
	
	/**
	 * Holds "rect", the same text as END_RECT below, so the string alone does not tell which of
	 * the two was meant.
	 */
	public static final String TYPE_ZONE_BDD_RECT 			  = "rect";
	public static final String TYPE_ZONE_BDD_RECT_VIRTUAL     = "rectVirtualHost";
	public static final String TYPE_ZONE_BDD_LINK 			  = "link";	
	public static final String TYPE_ZONE_BDD_GRAPHS 		  = "graphs";
	public static final String TYPE_ZONE_BDD_DETAIL 		  = "details";
	public static final String TYPE_ZONE_BDD_DETAIL_PAGES     = "detailspages";
	public static final String TYPE_ZONE_BDD_WIDGET 		  = "widget";
	public static final String TYPE_ZONE_BDD_NLA 			  = "nla";
	public static final String TYPE_ZONE_BDD_STACK 			  = "stack";
	public static final String TYPE_ZONE_BDD_TIME_LINE 	  	  = "timeline";	
	public static final String TYPE_ZONE_BDD_CONDUCTOR_TRAIN = "conductorTrain";	
	public static final String TYPE_ZONE_BDD_CONDUCTOR_ALERTS = "conductorAlerts";
	public static final String TYPE_ZONE_BDD_WORKFLOW 		  = "workflow";	
	public static final String TYPE_ZONE_BDD_EVENTS_LOG 	  = "eventslog";	
	public static final String TYPE_ZONE_BDD_EVENT_BOARD 	  = "eventboard";	
	public static final String TYPE_ZONE_BDD_EVENTS_GROUP_SUMMARIES  = "eventGroupSummaries";	
	public static final String TYPE_ZONE_BDD_EVENTS_GROUP_COUNTERS   = "eventGroupCounters";	
	public static final String TYPE_ZONE_BDD_WORKFLOW_SUB_TITLES     = "workflowSubtitleAlerts";
	public static final String TYPE_ZONE_BDD_DRAW 			  = "draw";
	public static final String TYPE_ZONE_BDD_FILTERED_RECT    = "filteredRect";
	public static final String TYPE_ZONE_BDD_OS_MAP    		  = "osMap";
	
	/**
	 * The four footer and space coefficients all equal 5 but are separate names, so one can change
	 * without the others.
	 */
	public static final int COEF_FOOTER = 5;
	public static final int COEF_FOOTER_GRID = 5;
	public static final int COEF_FOOTER_MOVE = 5;
	public static final int COEF_SPACE = 5;
	public static final int COEF_MIN_AREA_SIZE = 10;
	public static final int COEF_MIN_SPACE_COPY = 30;
	public static final int WIDTH_SPACE_BETWEEN_LABEL = 4;
	public static final int HEIGHT_SPACE_BETWEEN_LABEL = 4;
	public static final double RECT_RATIO_HL = 0.2D;
	public static final int MAX_SIZE = 500;
	public static final int MIN_SIZE = 20;
	public static final int NB_LAYER = 3;
	/**
	 * Codes 0 to 8: four edges, then four corners, then TYPE_MOVE. Unlike the zone codes, they are
	 * contiguous.
	 */
	public static final int TYPE_MOVE_LEFT_EDGE = 0;
	public static final int TYPE_MOVE_RIGHT_EDGE = 1;
	public static final int TYPE_MOVE_BOTTOM_EDGE = 2;
	public static final int TYPE_MOVE_TOP_EDGE = 3;
	public static final int TYPE_MOVE_CORNER_LEFT_BOTTOM = 4;
	public static final int TYPE_MOVE_CORNER_RIGHT_BOTTOM = 5;
	public static final int TYPE_MOVE_CORNER_RIGHT_TOP = 6;
	public static final int TYPE_MOVE_CORNER_LEFT_TOP = 7;
	public static final int TYPE_MOVE = 8;
	
	/**
	 * Host states (UP, DOWN, UNREACHABLE) and service states (OK, WARNING, UNKNOWN, CRITICAL) go
	 * into separate maps below. DEFAULT appears only in the draw maps.
	 */
	public static final String STATUS_OK 	 = "OK";
	public static final String STATUS_UP 	 = "UP";
	public static final String STATUS_DOWN 	 = "DOWN";
	public static final String STATUS_CRITICAL 	  	= "CRITICAL";
	public static final String STATUS_UNKNOWN 	  	= "UNKNOWN";
	public static final String STATUS_WARNING  	  	= "WARNING";
	public static final String STATUS_DEFAULT 	  	= "DEFAULT";
	public static final String STATUS_UNREACHABLE 	= "UNREACHABLE";
	
	/**
	 * Each value is '#' followed by eight hex digits, one byte longer than the six-digit form used
	 * for COLOR_BG_JTEXTFIELD_EMPTY. Anything parsing these must expect that length.
	 */
	public static final String STATUS_OK_COLOR 	   = "#13EB3AFF";
	public static final String STATUS_WARNING_COLOR = "#F8C706FF";
	public static final String STATUS_UNKNOWN_COLOR = "#C0C0C0FF";
	public static final String STATUS_CRITICAL_COLOR= "#F91E05FF";
	public static final String STATUS_UNREACHABLE_COLOR = "#82CFD8FF";
	public static final String STATUS_DEFAULT_COLOR   = "#FFFFFFFF";
	
	// Style Layer
	public static final Map<String, String> hashMapStatsHost  	  = new LinkedHashMap<>();
	/**
	 * The service counterpart of hashMapStatsHost. Both maps are public and mutable, so any class
	 * can add or replace entries after the static block below has filled them.
	 */
	public static final Map<String, String> hashMapStatsService   = new LinkedHashMap<>();
	
	// Style Draw
	public static final Map<String, String> hashMapStatsHostDraw   	= new LinkedHashMap<>();
	/**
	 * The draw variants hold the same pairs as the two maps above plus a DEFAULT entry.
	 */
	public static final Map<String, String> hashMapStatsServiceDraw = new LinkedHashMap<>();
	
	static {
		// LinkedHashMap keeps insertion order, so iterating the host map yields UP, DOWN,
		// UNREACHABLE in that order. A get for a status not put here, such as OK on the host map,
		// returns null rather than a default color.
		hashMapStatsHost.put(STATUS_UP, STATUS_OK_COLOR);
		hashMapStatsHost.put(STATUS_DOWN, STATUS_CRITICAL_COLOR);		
		hashMapStatsHost.put(STATUS_UNREACHABLE, STATUS_UNREACHABLE_COLOR);
		
		hashMapStatsService.put(STATUS_OK, STATUS_OK_COLOR);
		hashMapStatsService.put(STATUS_WARNING, STATUS_WARNING_COLOR);		
		hashMapStatsService.put(STATUS_UNKNOWN, STATUS_UNKNOWN_COLOR);
		hashMapStatsService.put(STATUS_CRITICAL, STATUS_CRITICAL_COLOR);
		
		// DEFAULT is put first, so it leads the iteration order of both draw maps, mapped to
		// STATUS_DEFAULT_COLOR.
		hashMapStatsHostDraw.put(STATUS_DEFAULT,STATUS_DEFAULT_COLOR);
		hashMapStatsHostDraw.put(STATUS_UP, STATUS_OK_COLOR);
		hashMapStatsHostDraw.put(STATUS_DOWN, STATUS_CRITICAL_COLOR);		
		hashMapStatsHostDraw.put(STATUS_UNREACHABLE, STATUS_UNREACHABLE_COLOR);
		
		hashMapStatsServiceDraw.put(STATUS_DEFAULT,STATUS_DEFAULT_COLOR);
		hashMapStatsServiceDraw.put(STATUS_OK, STATUS_OK_COLOR);
		hashMapStatsServiceDraw.put(STATUS_WARNING, STATUS_WARNING_COLOR);		
		hashMapStatsServiceDraw.put(STATUS_UNKNOWN, STATUS_UNKNOWN_COLOR);
		hashMapStatsServiceDraw.put(STATUS_CRITICAL, STATUS_CRITICAL_COLOR);
		
	}
	
	
    static {
        // Quality-first hints: alpha interpolation, color rendering and rendering set to quality,
        // plus antialiasing, dithering, fractional metrics, bilinear interpolation and pure stroke
        // control. getmRenderinghintsRing returns this set.
        m_renderingHintsRing = new RenderingHints(RenderingHints.KEY_ALPHA_INTERPOLATION,
        											 RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        m_renderingHintsRing.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        m_renderingHintsRing.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        m_renderingHintsRing.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        m_renderingHintsRing.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        m_renderingHintsRing.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        m_renderingHintsRing.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        m_renderingHintsRing.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

        // Middle set: rendering and color rendering favour speed, but antialiasing stays on with
        // bilinear interpolation. getmRenderinghints returns this set.
        m_renderingHints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        m_renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        m_renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        m_renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        // Fastest set: shape and text antialiasing both off, with speed for rendering and color.
        // getmRenderinghintsFaster returns this set.
        m_renderingHintsImg = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        m_renderingHintsImg.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        m_renderingHintsImg.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        m_renderingHintsImg.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
    }
	
	
	//-- PROPERTIES --------------------------------------------------------------------------------------------
	public static final String ALIGNEMENT_VERTICAL_Y = "ALIGNEMENT_VERTICAL_Y";
	/**
	 * Alignment and dispatch keys whose values equal their own field names.
	 */
	public static final String ALIGNEMENT_VERTICAL_CENTER = "ALIGNEMENT_VERTICAL_CENTER";
	public static final String ALIGNEMENT_VERTICAL_HEIGHT = "ALIGNEMENT_VERTICAL_HEIGHT";	
	public static final String ALIGNEMENT_HORIZONTAL_X = "ALIGNEMENT_HORIZONTAL_X";
	public static final String ALIGNEMENT_HORIZONTAL_CENTER = "ALIGNEMENT_HORIZONTAL_CENTER";	
	public static final String ALIGNEMENT_HORIZONTAL_WITDH = "ALIGNEMENT_HORIZONTAL_WITDH";
    public static final String DISPATCH_HORIZONTAL = "DISPATCH_HORIZONTAL";
    public static final String DISPATCH_VERTICAL = "DISPATCH_VERTICAL";
	
	
	public static final String TYPE_SELECTION = "TYPE";
	public static final String CURSOR_SELECTION = "CURSOR";
	
	
	/**
	 * Lower-case area keys. AREA_WITDH's value is the text "witdh", and a lookup must use that
	 * exact text.
	 */
	public static final String AREA_X	= "x";
	public static final String AREA_Y	= "y";
	public static final String AREA_X2	= "x2";
	public static final String AREA_Y2	= "y2";
	public static final String AREA_WITDH = "witdh";
	public static final String AREA_HEIGHT= "height";

    /**
     * Copy modes written as phrases with spaces; a match needs the same spacing.
     */
    public static final String COPY_OBJECT= "COPY OBJECT";
    public static final String COPY_OBJECT_STYLE= "COPY OBJECT STYLE";
    public static final String COPY_OBJECT_STYLE_EXTERNAL= "COPY OBJECT STYLE EXTERNAL";
    
	
	// ------------------------------------------------------------------------
	// General
	// ------------------------------------------------------------------------
	public static final double DEFAULT_ZOOM = 0.75D;
	/**
	 * Zoom defaults are given as factors (0.75 and 0.5), while the view zoom bounds and step below
	 * are integers: 25, 200 and 10.
	 */
	public static final double DEFAULT_ZOOM_NAV = 0.5D;
	public static final int VIEW_MIN_ZOOM = 25;
	public static final int VIEW_MAX_ZOOM = 200;		
	public static final int VIEW_STEP_ZOOM = 10;	
	
	

	public static final Color COLOR_LINE_ALIGNEMENT 	= Color.cyan.brighter().brighter();
	/**
	 * Side length of every handle rectangle below; each starts at the origin as a 6 by 6 square.
	 */
	public static final int SIZE_TOUCH = 6;
	/**
	 * Private dash pattern of 5 units drawn and 5 skipped. getDashAlignement hands it out only as
	 * a copy.
	 */
	private static final float[] DASH_ALIGNEMENT 		= {5f,5f};
	/**
	 * Nine public handle rectangles, each a separate mutable Rectangle shared by all users of the
	 * class. Moving one through setLocation or setBounds changes it for every reader; getRectangle
	 * gives a private copy instead.
	 */
	public static final Rectangle RECT_CORNER_LEFT_TOP 	       = new Rectangle(0, 0, SIZE_TOUCH, SIZE_TOUCH);
	public static final Rectangle RECT_TOP_EDGE 		   	   = new Rectangle(0, 0, SIZE_TOUCH, SIZE_TOUCH);
	public static final Rectangle RECT_CORNER_RIGHT_TOP 	   = new Rectangle(0, 0, SIZE_TOUCH, SIZE_TOUCH);
	public static final Rectangle RECT_RIGHT_EDGE 			   = new Rectangle(0, 0, SIZE_TOUCH, SIZE_TOUCH);	
	public static final Rectangle RECT_LEFT_EDGE 			   = new Rectangle(0, 0, SIZE_TOUCH, SIZE_TOUCH);	
	public static final Rectangle RECT_CORNER_LEFT_BOTTOM 	   = new Rectangle(0, 0, SIZE_TOUCH, SIZE_TOUCH);	
	public static final Rectangle RECT_BOTTOM_EDGE 			   = new Rectangle(0, 0, SIZE_TOUCH, SIZE_TOUCH);	
	public static final Rectangle RECT_CORNER_RIGHT_BOTTOM    = new Rectangle(0, 0, SIZE_TOUCH, SIZE_TOUCH);	
	public static final Rectangle RECT_BORDER				  = new Rectangle(0, 0, SIZE_TOUCH, SIZE_TOUCH);	
	/**
	 * Private template behind getRectangle. It is only ever cloned, never handed out, so it keeps
	 * its 6 by 6 size at the origin.
	 */
	private static final Rectangle RECTANGLE  = new Rectangle(0, 0, SIZE_TOUCH, SIZE_TOUCH);
	
	/**
	 * Private round rectangle with all dimensions zero, used only as the template for
	 * getRoundRect.
	 */
	private static final RoundRectangle2D RECT= new RoundRectangle2D.Double();
	/**
	 * One public ellipse shared by all users; its frame is set in the static block below.
	 */
	public static final Ellipse2D.Double CIRCLE = new Ellipse2D.Double();
	
	/**
	 * ELEMENT_RECT_COLOR has alpha 200 of 255 (about 78 % opaque) and ELEMENT_OVER has 25 of 255
	 * (about 10 %). ELEMENT_EMPTY has alpha 0, so under normal source-over compositing, painting
	 * with it leaves the pixels beneath unchanged.
	 */
	public static final Color ELEMENT_RECT_COLOR = new Color(0, 255, 0, 200);
	public static final Color ELEMENT_OVER = new Color(255, 255, 255, 25);
	public static final Color ELEMENT_EMPTY = new Color(0, 0, 0, 0);
    
	/**
	 * Each call returns a new copy of the {5f, 5f} array, so a caller that edits its array cannot
	 * change the pattern other callers receive.
	 */
	public static float[] getDashAlignement() {
        return DASH_ALIGNEMENT.clone();
    }
    
    /**
     * Line-end shape names. END_RECT has the same text as TYPE_ZONE_BDD_RECT.
     */
    public static final String END_RECT = "rect";
    public static final String END_CIRCLE = "circle";
    public static final String END_ARROW = "arrow";
    
    public static final String DRAW_TYPE = "type";
    public static final String DRAW_STYLE = "style";
    public static final String DRAW_TYPE_END = "end";
    public static final String DRAW_TYPE_LINE = "line";
    
    static {
        // setFrameFromCenter takes the centre (4, 4) and one corner (0, 0), so the frame spans (0,
        // 0) to (8, 8), giving an 8 by 8 circle with its top-left at the origin. It sits in a
        // static block because it changes an existing object rather than building one.
        CIRCLE.setFrameFromCenter(4.0D, 4.0D, 0, 0);
    }
    
    /**
     * A single Cursor object of the predefined hand type, shared by every user of this field.
     */
    public static final Cursor HAND_CURSOR 	=   new Cursor(java.awt.Cursor.HAND_CURSOR);
    
    // Do not instantiate me
  	private GlobalVarApp() { throw new IllegalAccessError("Utility class"); }
  	
  	/**
  	 * Both formatter getters return the shared instances with no copy; none is needed, since a
  	 * DateTimeFormatter cannot be changed after creation.
  	 */
  	public static DateTimeFormatter getDatetimeformatter() { return dateTimeFormatter; }
  	
  	public static DateTimeFormatter getDatetimeformatter2() { return dateTimeFormatter2; }
    
    /**
     * Returns the shared RenderingHints object itself, not a copy. RenderingHints is a mutable
     * map, so a put on the result changes the hints for every later caller.
     */
    public static RenderingHints getmRenderinghints() {
		return m_renderingHints;
	}
	
	/**
	 * Returns the quality set from the static block, shared in the same way as getmRenderinghints.
	 */
	public static RenderingHints getmRenderinghintsRing() {
		return m_renderingHintsRing;
	}
	
	/**
	 * Returns m_renderingHintsImg, the set with shape and text antialiasing turned off.
	 */
	public static RenderingHints getmRenderinghintsFaster() {
		return m_renderingHintsImg;
	}
	
	/**
	 * Passes the path and size straight to ServiceImages.getImageIRessource; the result, or any
	 * failure, is whatever that method produces.
	 */
	public static ImageIcon getImageIRessource(String sPath, int iSize) {
	    return ServiceImages.getImageIRessource(sPath, iSize);         
	}
	
	/**
	 * Clones the private template, so every call gets a new 6 by 6 Rectangle at the origin. The
	 * cast is needed because Rectangle.clone is declared to return Object.
	 */
	public static Rectangle getRectangle() {
        return (Rectangle) RECTANGLE.clone();
    }
    
    /**
     * Clones the zero-sized template, so each call gets its own RoundRectangle2D.Double. The cast
     * is needed because clone is declared to return Object.
     */
    public static RoundRectangle2D getRoundRect() {
        return (RoundRectangle2D) RECT.clone();
    }
}
