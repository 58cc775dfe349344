/*
 * Builds the application's icons and images once, as static constants, and hands them out through
 * plain field access and one delegating lookup method. Every Icon or BufferedImage comes from
 * MyIconFontSwing, which is given a glyph from one of three jiconfont sets, a float size and a
 * Color. The one exception, iNDS, is read through ServiceImages. The JVM runs the static
 * initializers once, in textual order, the first time AppIcon is touched, so the colour fields
 * have to come before the icons that read them. The finished fields are then visible to every
 * thread without further locking. If any initializer throws, class initialization fails and every
 * later use of AppIcon fails too.
 */
package fr.fenvavio.nas.common;

import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.ui.style.MyIconFontSwing;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import jiconfont.icons.entypo.Entypo;
import jiconfont.icons.font_awesome.FontAwesome;
import jiconfont.icons.google_material_design_icons.GoogleMaterialDesignIcons;

public final class AppIcon {
	
	
	// Couleur Menu
	private static final Color COLOR_MENU_2 = new Color(140,140,140);
	/**
	 * Copies the reference held in GlobalVarApp.ColorSelected when AppIcon is initialized.
	 * Reassigning GlobalVarApp.ColorSelected afterwards changes neither this field nor the icons
	 * already drawn with it.
	 */
	private static final Color COLOR_MENU_1 = GlobalVarApp.ColorSelected;
	/**
	 * Public copy of the same initial colour, together with white in COLOR_FG_MENU_2, so menu code
	 * can colour its text to match the icon variants. The _1 icons use the selected colour and the
	 * _2 icons use the grey COLOR_MENU_2.
	 */
	public static final Color COLOR_FG_MENU_1 = GlobalVarApp.ColorSelected;
	public static final Color COLOR_FG_MENU_2 = Color.WHITE;



	// Autres icone
	private static final Color COLOR_ICON_BUTTON = Color.WHITE;
	/**
	 * A lighter grey than COLOR_MENU_2, used only by the 150F widget images further down. Their
	 * 20F counterparts are drawn in white COLOR_ICON_BUTTON instead.
	 */
	private static final Color COLOR_ICON_BUTTON_2 = new Color(166, 166, 166);	

	/**
	 * Size 10F, the smallest in use here, for the check/cross pair. iCHECK and iCLOSE further down
	 * use the same two glyphs at 20F.
	 */
	public static final Icon iTRUE = MyIconFontSwing.buildIcon(FontAwesome.CHECK, 10F, COLOR_ICON_BUTTON);
	public static final Icon iFALSE = MyIconFontSwing.buildIcon(FontAwesome.TIMES, 10F, COLOR_ICON_BUTTON);

	/**
	 * Where a glyph is needed at two sizes, the suffix carries the float size passed to buildIcon,
	 * for example _20 for 20F and _30 for 30F. The size is fixed at class initialization, so a new
	 * size means a new constant.
	 */
	public static final Icon iPLUS_20 = MyIconFontSwing.buildIcon(FontAwesome.PLUS, 20F, COLOR_ICON_BUTTON);
	public static final Icon iPLUS_30 = MyIconFontSwing.buildIcon(FontAwesome.PLUS, 30F, COLOR_ICON_BUTTON);
	public static final Icon iPENCIL_SQUARE_O = MyIconFontSwing.buildIcon(FontAwesome.PENCIL_SQUARE_O, 20F, COLOR_ICON_BUTTON);
	public static final Icon iMINUS = MyIconFontSwing.buildIcon(FontAwesome.MINUS, 20F, COLOR_ICON_BUTTON);
	public static final Icon iSAVE = MyIconFontSwing.buildIcon(FontAwesome.FLOPPY_O, 20F, COLOR_ICON_BUTTON);
	public static final Icon iLOCATION = MyIconFontSwing.buildIcon(FontAwesome.LOCATION_ARROW, 20F, COLOR_ICON_BUTTON);
	public static final Icon iBLUR_OFF = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.BLUR_OFF, 20F, COLOR_ICON_BUTTON);
	public static final Icon iBLUR_ON = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.BLUR_ON, 20F, COLOR_ICON_BUTTON);
	public static final Icon iBELL = MyIconFontSwing.buildIcon(FontAwesome.BELL, 20F, COLOR_ICON_BUTTON);
	public static final Icon iREFRESH = MyIconFontSwing.buildIcon(FontAwesome.REFRESH, 20F, COLOR_ICON_BUTTON);
	public static final Icon iPENCIL_SQUARE = MyIconFontSwing.buildIcon(FontAwesome.PENCIL_SQUARE_O, 20F, COLOR_ICON_BUTTON);
	/**
	 * Built at 15F, between the 10F and 20F sizes used by its neighbours.
	 */
	public static final Icon iLINK = MyIconFontSwing.buildIcon(FontAwesome.LINK, 15F, COLOR_ICON_BUTTON);
	public static final Icon iPASTE = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.CONTENT_PASTE, 20F, COLOR_ICON_BUTTON);
	/**
	 * The only Entypo glyph in this group, built at 19F rather than 20F.
	 */
	public static final Icon iEXPORT = MyIconFontSwing.buildIcon(Entypo.EXPORT, 19F, COLOR_ICON_BUTTON);
	public static final Icon iCLONE = MyIconFontSwing.buildIcon(FontAwesome.CLONE, 20F, COLOR_ICON_BUTTON);
	public static final Icon iTRASH = MyIconFontSwing.buildIcon(FontAwesome.TRASH, 20F, COLOR_ICON_BUTTON);
	public static final Icon iCHECK = MyIconFontSwing.buildIcon(FontAwesome.CHECK, 20F, COLOR_ICON_BUTTON);
	public static final Icon iREPLY = MyIconFontSwing.buildIcon(FontAwesome.REPLY, 20F, COLOR_ICON_BUTTON);
	public static final Icon iSEARCH = MyIconFontSwing.buildIcon(FontAwesome.SEARCH, 20F, COLOR_ICON_BUTTON);
	public static final Icon iERASER = MyIconFontSwing.buildIcon(FontAwesome.ERASER, 20F, COLOR_ICON_BUTTON);
	public static final Icon iMAGIC = MyIconFontSwing.buildIcon(FontAwesome.MAGIC, 20F, COLOR_ICON_BUTTON);
	public static final Icon iCLOSE = MyIconFontSwing.buildIcon(FontAwesome.TIMES, 20F, COLOR_ICON_BUTTON);
	public static final Icon iDOWNLOAD_20 = MyIconFontSwing.buildIcon(FontAwesome.DOWNLOAD, 20F, COLOR_ICON_BUTTON);
	public static final Icon iDOWNLOAD_30 = MyIconFontSwing.buildIcon(FontAwesome.DOWNLOAD, 30F, COLOR_ICON_BUTTON);
	public static final Icon iKEY_30 = MyIconFontSwing.buildIcon(FontAwesome.KEY, 30F, COLOR_ICON_BUTTON);
	public static final Icon iREFRESH_30 = MyIconFontSwing.buildIcon(FontAwesome.REFRESH, 30F, COLOR_ICON_BUTTON);
	public static final Icon iVISIBILITY = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.VISIBILITY, 20F, COLOR_ICON_BUTTON);
	public static final Icon iVISIBILITY_OFF = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.VISIBILITY_OFF, 20F, COLOR_ICON_BUTTON);
	
	/**
	 * Status dots all use the FontAwesome CIRCLE glyph and differ only in colour and size. The
	 * first three take their colours from GlobalVarApp, so those colours must already be set when
	 * AppIcon initializes.
	 */
	public static final Icon iCIRCLE_GREEN_25 = MyIconFontSwing.buildIcon(FontAwesome.CIRCLE, 25F, GlobalVarApp.COLOR_BG_SUCCES);
	public static final Icon iCIRCLE_GREEN = MyIconFontSwing.buildIcon(FontAwesome.CIRCLE, 10F, GlobalVarApp.COLOR_BG_SUCCES);
	public static final Icon iCIRCLE_WARNING = MyIconFontSwing.buildIcon(FontAwesome.CIRCLE, 10F, GlobalVarApp.COLOR_BG_WARNING);
	public static final Icon iCIRCLE_DANGER = MyIconFontSwing.buildIcon(FontAwesome.CIRCLE, 10F, GlobalVarApp.COLOR_BG_DANGER);
	/**
	 * The grey dot builds its own Color(204, 204, 204) inline instead of reading a shared
	 * constant.
	 */
	public static final Icon iCIRCLE_GREY = MyIconFontSwing.buildIcon(FontAwesome.CIRCLE, 10F, new Color(204, 204, 204));
	/**
	 * The only entry read from a bundled file, through ServiceImages, rather than drawn from a
	 * font glyph. Its outcome for a missing file is decided in ServiceImages.
	 */
	public static final BufferedImage iNDS = ServiceImages.getBufferedIRessource("/images/nds.png");
	/**
	 * Screen on and off are the same 80F TELEVISION glyph. Only the colour differs: success colour
	 * for on, Color.GRAY for off.
	 */
	public static final Icon iSCREEN_ON = MyIconFontSwing.buildIcon(FontAwesome.TELEVISION, 80F, GlobalVarApp.COLOR_BG_SUCCES);
	public static final Icon iSCREEN_OFF = MyIconFontSwing.buildIcon(FontAwesome.TELEVISION, 80F, Color.GRAY);
	/**
	 * Unlike iSCREEN_ON, this is a BufferedImage of the LAYERS glyph at 50F in the selected
	 * colour. Callers therefore get a raw image, not an Icon.
	 */
	public static final BufferedImage iSCREEN_ON2 = MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.LAYERS, 50F, GlobalVarApp.ColorSelected);
	
	/**
	 *  Alignement
	 */
	public static final Icon iALIGN_TOP = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.VERTICAL_ALIGN_TOP, 20F, COLOR_ICON_BUTTON);	
	public static final Icon iALIGN_BOTTOM = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.VERTICAL_ALIGN_BOTTOM, 20F, COLOR_ICON_BUTTON);
	/**
	 * Horizontal alignment icons reuse the vertical glyphs. The glyph is built as a BufferedImage
	 * with buildBImage, not as an Icon, then passed to Toolbox.rotateImageIcon with 90. RIGHT
	 * starts from VERTICAL_ALIGN_TOP and LEFT from VERTICAL_ALIGN_BOTTOM.
	 */
	public static final Icon iALIGN_RIGHT = Toolbox.rotateImageIcon(MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.VERTICAL_ALIGN_TOP, 20F, COLOR_ICON_BUTTON), 90);	
	public static final Icon iALIGN_LEFT = Toolbox.rotateImageIcon(MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.VERTICAL_ALIGN_BOTTOM, 20F, COLOR_ICON_BUTTON), 90);	
	/**
	 * The centre glyph appears twice. Rotated here it gives the horizontal variant, and unrotated
	 * below it gives iALIGN_CENTERV.
	 */
	public static final Icon iALIGN_CENTERH = Toolbox.rotateImageIcon(MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.VERTICAL_ALIGN_CENTER, 20F, COLOR_ICON_BUTTON), 90);
	public static final Icon iALIGN_CENTERV = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.VERTICAL_ALIGN_CENTER, 20F, COLOR_ICON_BUTTON);
	
	/**
	 * Menu 1
	 */
	public static final Icon iHOME_1 = MyIconFontSwing.buildIcon(FontAwesome.HOME, 35F, COLOR_MENU_1);
	/**
	 * Each menu entry has a pair built from the same glyph at 35F. _1 is drawn in COLOR_MENU_1
	 * (the selected colour) and _2 in COLOR_MENU_2 (grey 140,140,140). A new menu entry needs both
	 * constants so the caller can swap between them.
	 */
	public static final Icon iHOME_2 = MyIconFontSwing.buildIcon(FontAwesome.HOME, 35F, COLOR_MENU_2);
	public static final Icon iWALL_1 = MyIconFontSwing.buildIcon(FontAwesome.TH_LARGE, 35F, COLOR_MENU_1);
	public static final Icon iWALL_2 = MyIconFontSwing.buildIcon(FontAwesome.TH_LARGE, 35F, COLOR_MENU_2);
	public static final Icon iLIST_1 = MyIconFontSwing.buildIcon(FontAwesome.LIST, 35F, COLOR_MENU_1);
	public static final Icon iLIST_2 = MyIconFontSwing.buildIcon(FontAwesome.LIST, 35F, COLOR_MENU_2);
	/**
	 * _SMALL variants of menu glyphs drop to 20F and the white button colour so they can sit on
	 * buttons rather than in the menu.
	 */
	public static final Icon iLIST_SMALL = MyIconFontSwing.buildIcon(FontAwesome.LIST, 20F, COLOR_ICON_BUTTON);
	public static final Icon iEDITOR_1 = MyIconFontSwing.buildIcon(FontAwesome.PAINT_BRUSH, 35F, COLOR_MENU_1);
	public static final Icon iEDITOR_2 = MyIconFontSwing.buildIcon(FontAwesome.PAINT_BRUSH, 35F, COLOR_MENU_2);
	public static final Icon iEDITOR_SMALL = MyIconFontSwing.buildIcon(FontAwesome.PAINT_BRUSH, 20F, COLOR_ICON_BUTTON);
	public static final Icon iLABEL_1 = MyIconFontSwing.buildIcon(FontAwesome.TAGS, 35F, COLOR_MENU_1);
	public static final Icon iLABEL_2 = MyIconFontSwing.buildIcon(FontAwesome.TAGS, 35F, COLOR_MENU_2);
	public static final Icon iLABEL_SMALL = MyIconFontSwing.buildIcon(FontAwesome.TAGS, 20F, COLOR_ICON_BUTTON);
	public static final Icon iCOLOR_1 = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.COLOR_LENS, 35F, COLOR_MENU_1);
	public static final Icon iCOLOR_2 = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.COLOR_LENS, 35F, COLOR_MENU_2);
	/**
	 * The SETTING pair is drawn with the CALENDAR glyph.
	 */
	public static final Icon iSETTING_1 = MyIconFontSwing.buildIcon(FontAwesome.CALENDAR, 35F, COLOR_MENU_1);
	public static final Icon iSETTING_2 = MyIconFontSwing.buildIcon(FontAwesome.CALENDAR, 35F, COLOR_MENU_2);
	public static final Icon iRULES_1 = MyIconFontSwing.buildIcon(FontAwesome.SLIDERS, 35F, COLOR_MENU_1);
	public static final Icon iRULES_2 = MyIconFontSwing.buildIcon(FontAwesome.SLIDERS, 35F, COLOR_MENU_2);
	public static final Icon iUSER_1 = MyIconFontSwing.buildIcon(FontAwesome.USER, 35F, COLOR_MENU_1);
	public static final Icon iUSER_2 = MyIconFontSwing.buildIcon(FontAwesome.USER, 35F, COLOR_MENU_2);
	public static final Icon iUSER_GROUP_1 = MyIconFontSwing.buildIcon(FontAwesome.USERS, 35F, COLOR_MENU_1);
	public static final Icon iUSER_GROUP_2 = MyIconFontSwing.buildIcon(FontAwesome.USERS, 35F, COLOR_MENU_2);
	/**
	 * iREFRESH_1 and iREFRESH_2 share the REFRESH glyph with iREFRESH (20F) and iREFRESH_30 (30F).
	 * This pair adds the 35F menu size in the two menu colours.
	 */
	public static final Icon iREFRESH_1 = MyIconFontSwing.buildIcon(FontAwesome.REFRESH, 35F, COLOR_MENU_1);
	public static final Icon iREFRESH_2 = MyIconFontSwing.buildIcon(FontAwesome.REFRESH, 35F, COLOR_MENU_2);
	public static final Icon iEXIT_SESSION_1 = MyIconFontSwing.buildIcon(FontAwesome.SIGN_OUT, 35F, COLOR_MENU_1);
	public static final Icon iEXIT_SESSION_2 = MyIconFontSwing.buildIcon(FontAwesome.SIGN_OUT, 35F, COLOR_MENU_2);
	public static final Icon iABOUT_1 = MyIconFontSwing.buildIcon(FontAwesome.INFO, 35F, COLOR_MENU_1);
	public static final Icon iABOUT_2 = MyIconFontSwing.buildIcon(FontAwesome.INFO, 35F, COLOR_MENU_2);
	public static final Icon iPLAN_1 = MyIconFontSwing.buildIcon(FontAwesome.MAP_O, 35F, COLOR_MENU_1);
	public static final Icon iPLAN_2 = MyIconFontSwing.buildIcon(FontAwesome.MAP_O, 35F, COLOR_MENU_2);
	public static final Icon iWIDGET_1 = MyIconFontSwing.buildIcon(Entypo.GAUGE, 35F, COLOR_MENU_1);
	public static final Icon iWIDGET_2 = MyIconFontSwing.buildIcon(Entypo.GAUGE, 35F, COLOR_MENU_2);
	public static final Icon iVIEW_1 = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.LAYERS, 35F, COLOR_MENU_1);
	public static final Icon iVIEW_2 = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.LAYERS, 35F, COLOR_MENU_2);
	/**
	 * Unlike the other 20F _SMALL icons, this one is drawn in the grey COLOR_MENU_2, not
	 * COLOR_ICON_BUTTON.
	 */
	public static final Icon iVIEW_SMALL = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.LAYERS, 20F, COLOR_MENU_2);
	public static final Icon iLOG_1 = MyIconFontSwing.buildIcon(FontAwesome.NEWSPAPER_O, 35F, COLOR_MENU_1);
	public static final Icon iLOG_2 = MyIconFontSwing.buildIcon(FontAwesome.NEWSPAPER_O, 35F, COLOR_MENU_2);
	
	/**
	 * Network
	 */
	public static final String PATH_IMG_APPLE_MACMINI = "/images/Device/mac-mini.png";
	
	/**
	 * PATH_IMG_APPLE_MACMINI above is a compile-time String constant, so classes that use it get
	 * the literal copied in when they are compiled. Changing the path means recompiling those
	 * callers. The icons from here on are 20F white button glyphs.
	 */
	public static final Icon iNETWORK = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.SETTINGS_ETHERNET, 20F, COLOR_ICON_BUTTON);
	public static final Icon iPROCESSEUR = MyIconFontSwing.buildIcon(FontAwesome.HEARTBEAT, 20F, COLOR_ICON_BUTTON);
	public static final Icon iMEMORY = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.MEMORY, 20F, COLOR_ICON_BUTTON);
	public static final Icon iHDR = MyIconFontSwing.buildIcon(FontAwesome.HDD_O, 20F, COLOR_ICON_BUTTON);
	public static final Icon iSERIAL = MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.SETTINGS, 20F, COLOR_ICON_BUTTON);
	
	/**
	 * Widget Icon
	 */
	public static final BufferedImage iCURSOR_SMALL = MyIconFontSwing.buildBImage(FontAwesome.MOUSE_POINTER, 20F, COLOR_ICON_BUTTON);
	/**
	 * Widget entries are BufferedImage rather than Icon. A caller that needs an Icon must wrap one
	 * itself, for example in new ImageIcon(image). The _SMALL images are 20F in white.
	 */
	public static final BufferedImage iINFO_SMALL = MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.INFO_OUTLINE, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iGRAPH_SMALL = MyIconFontSwing.buildBImage(FontAwesome.LINE_CHART, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iWIDGET_SMALL = MyIconFontSwing.buildBImage(Entypo.GAUGE, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iDETAIL_PAGES_SMALL = MyIconFontSwing.buildBImage(FontAwesome.BOOKMARK_O, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iDETAIL_SMALL = MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.CHAT, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iTRAFFICS_SMALL = MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.TRAFFIC, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iTRAIN_SMALL = MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.TRAIN, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iSTACKS_SMALL = MyIconFontSwing.buildBImage(FontAwesome.STACK_OVERFLOW, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iWORKFLOW_SMALL = MyIconFontSwing.buildBImage(FontAwesome.COGS, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iSTATS = MyIconFontSwing.buildBImage(FontAwesome.TH, 20F, COLOR_ICON_BUTTON);
	/**
	 * Large widget images are 150F and mostly drawn in COLOR_ICON_BUTTON_2 grey. iFILTER_RECT and
	 * iOS_MAP are the exceptions and use white.
	 */
	public static final BufferedImage iINFO = MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.INFO_OUTLINE, 150F, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iGRAPH = MyIconFontSwing.buildBImage(FontAwesome.LINE_CHART, 150F, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iFILTER_RECT = MyIconFontSwing.buildBImage(FontAwesome.FILTER, 150F, COLOR_ICON_BUTTON);
	public static final BufferedImage iOS_MAP = MyIconFontSwing.buildBImage(FontAwesome.MAP_PIN, 150F, COLOR_ICON_BUTTON);
	/**
	 * Same Entypo.GAUGE glyph as iWIDGET_1 and iWIDGET_2, but built as a 150F raw image in grey.
	 */
	public static final BufferedImage iWIDGET = MyIconFontSwing.buildBImage(Entypo.GAUGE, 150F, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iDETAIL_PAGES = MyIconFontSwing.buildBImage(FontAwesome.BOOKMARK_O, 150F, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iDETAIL = MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.CHAT, 150F, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iWORKFLOW = MyIconFontSwing.buildBImage(FontAwesome.COGS, 150F, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iSUBTITLE_SMALL = MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.SUBTITLES, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iLINE_SMALL = MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.TRENDING_UP, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iLOG = MyIconFontSwing.buildBImage(FontAwesome.NEWSPAPER_O, 150F, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iLOG_SMALL = MyIconFontSwing.buildBImage(FontAwesome.NEWSPAPER_O, 20F, COLOR_ICON_BUTTON);
	/**
	 * Despite the LINK name, the glyph is FontAwesome.COMPRESS, not the LINK glyph used by iLINK.
	 */
	public static final BufferedImage iLINK_SMALL = MyIconFontSwing.buildBImage(FontAwesome.COMPRESS, 20F, COLOR_ICON_BUTTON);
	/**
	 * iRECT_LINK and iRECT_LINK_SMALL are a plain FontAwesome.SQUARE at the two widget sizes, 150F
	 * and 20F.
	 */
	public static final BufferedImage iRECT_LINK = MyIconFontSwing.buildBImage(FontAwesome.SQUARE, 150F, COLOR_ICON_BUTTON_2);
	public static final BufferedImage iRECT_LINK_SMALL = MyIconFontSwing.buildBImage(FontAwesome.SQUARE, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iTIMELINE_SMALL = MyIconFontSwing.buildBImage(FontAwesome.FILM, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iEVENTBOARD_SMALL = MyIconFontSwing.buildBImage(GoogleMaterialDesignIcons.EVENT, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iFILTER_RECT_SMALL = MyIconFontSwing.buildBImage(FontAwesome.FILTER, 20F, COLOR_ICON_BUTTON);
	public static final BufferedImage iOS_MAP_SMALL = MyIconFontSwing.buildBImage(FontAwesome.MAP_PIN, 20F, COLOR_ICON_BUTTON);
	
	/**
	 * Lets callers load a resource image at a requested size through AppIcon rather than
	 * ServiceImages. Nothing is cached in AppIcon, so each call goes through to ServiceImages.
	 */
	public static ImageIcon getImageIRessource(String sPath, int iSize) {
		// Passes sPath and iSize through unchanged. Empty, null or missing paths and non-positive
		// sizes are handled, if at all, by ServiceImages.getImageIRessource.
		return ServiceImages.getImageIRessource(sPath, iSize);
	}
	
}
