/*
 * Configures Swing application-wide before any window is built. It takes the look and feel from
 * default Settings, applies the Plastic or Metal options, installs it, then registers icon fonts
 * and the bundled font files with the local graphics environment. Last, it overrides many
 * UIManager defaults with the colors and fonts in GlobalVarApp. appInitializerUI is the single
 * entry point and should run once at startup. It also sets the legacy merge sort property.
 */
package fr.fenvavio.nas.common;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import fr.fenvavio.nas.ui.style.MyIconFontSwing;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import jiconfont.icons.entypo.Entypo;
import jiconfont.icons.font_awesome.FontAwesome;
import jiconfont.icons.google_material_design_icons.GoogleMaterialDesignIcons;

public final class AppInitializerUI
{


    /**
     * Throwing here blocks instantiation even through reflection, so the class is only used
     * through its static methods.
     */
    private AppInitializerUI() {
        throw new IllegalAccessError("Utility class");
    }
  
    /**
     * Registers three icon font sets with MyIconFontSwing; appInitializerUI calls it after the
     * look and feel is installed.
     */
    public static void registerIconFonts() {
		MyIconFontSwing.register(GoogleMaterialDesignIcons.getIconFont());
	    MyIconFontSwing.register(FontAwesome.getIconFont());
	    MyIconFontSwing.register(Entypo.getIconFont());
    }

    /**
     * Reads a classpath resource and builds a TrueType Font from it; try-with-resources closes the
     * stream even when createFont throws FontFormatException.
     */
    private static Font loadFont(String path) throws IOException, FontFormatException {
        try (InputStream in = AppInitializerUI.class.getResource(path).openStream()) {
            return Font.createFont(Font.TRUETYPE_FONT, in);
        }
    }

    /**
     * Steps run in a fixed order: look and feel options, installing the look and feel, icon fonts,
     * embedded fonts, then UIManager overrides. A failure in the look and feel or font step is
     * logged and startup continues.
     */
    public static void appInitializerUI() {


        // Charger les settings par défaut
        Settings settings = Settings.createDefault();


        // The look and feel instance and the Plastic tab style and focus options come from
        // Settings.createDefault().
        final LookAndFeel selectedLaf = settings.getSelectedLookAndFeel();

        // Configurer les paramètres spécifiques au look and feel
        if (selectedLaf instanceof PlasticLookAndFeel) {
            // These class-level Plastic options are set before UIManager.setLookAndFeel so the
            // look and feel picks them up when it is installed.
            PlasticLookAndFeel.setTabStyle(settings.getPlasticTabStyle());
            PlasticLookAndFeel.setHighContrastFocusColorsEnabled(settings.isPlasticHighContrastFocusEnabled());
        } else if (selectedLaf.getClass().equals(MetalLookAndFeel.class)) {
        	// Exact class equality limits the theme reset to plain Metal and excludes its
        	// subclasses; the theme is set before installation so Metal uses it.
        	MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
        }      

        // If the look and feel is not supported, the error is logged and the previously active
        // look and feel stays in place.
        try {
         UIManager.setLookAndFeel(selectedLaf);
		} catch (UnsupportedLookAndFeelException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}               
                               
               	           	   
		registerIconFonts();
				          
		// Enregistrement des polices embarquées
		try
		{
			 // All nine fonts share one try block, so the first file that fails to load or parse
			 // stops the ones after it from registering. Registered fonts can then be created by
			 // family name.
			 GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			 ge.registerFont(loadFont("/ressources/LCD2U___.TTF"));
			 ge.registerFont(loadFont("/ressources/TRANA___.TTF"));
			 ge.registerFont(loadFont("/ressources/TRANGA__.TTF"));
			 ge.registerFont(loadFont("/ressources/ALPNSCND.TTF"));
			 ge.registerFont(loadFont("/ressources/ELEKTRA_.ttf"));
			 ge.registerFont(loadFont("/ressources/ZEROTHRE.TTF"));
			 ge.registerFont(loadFont("/ressources/BaronNeueBold.otf"));
			 ge.registerFont(loadFont("/ressources/BaronNeueItalic.otf"));
			 ge.registerFont(loadFont("/ressources/BaronNeue.otf"));
		 
		}
		catch (IOException | FontFormatException e)
		{
			AppLogger.getLogger().error("NAS : ", e);
		}

            
    
	     // From here on, entries are written to UIManager defaults, so components created
	     // afterwards take these colors and fonts instead of the look and feel's own.
	     UIManager.put("ScrollBar.width",10);	   
	     UIManager.put("InternalFrame.titleFont", GlobalVarApp.FONTCP14);
	     UIManager.put("ProgressBar.selectionBackground", Color.WHITE);
	     UIManager.put("ProgressBar.selectionForeground", Color.WHITE);	
	     UIManager.put("ProgressBar.font", GlobalVarApp.FONTCB12);
	     UIManager.put("Panel.background", GlobalVarApp.COLOR_BACKGROUD_INTERNALFRAME);
	     // Non-opaque panels by default let the parent's background show through.
	     UIManager.put("Panel.opaque", false);
	     UIManager.put("RadioButton.background", GlobalVarApp.COLOR_BACKGROUD_INTERNALFRAME);
	     UIManager.put("RadioButton.foreground", GlobalVarApp.COLOR_FG_LABEL);
	     UIManager.put("RadioButton.font", GlobalVarApp.FONTCB12);
	     UIManager.put("Button.foreground", GlobalVarApp.COLOR_FG_BUTTON);	     
	     UIManager.put("Button.background", GlobalVarApp.COLOR_BG_BUTTON);
	     UIManager.put("Button.font", GlobalVarApp.FONTCB12);
	     // A 1-pixel colored line plus 5 pixels of empty padding on each side.
	     UIManager.put("Button.border", BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(GlobalVarApp.COLOR_BORDER_BUTTON, 1), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
	     UIManager.put("CheckBox.background", GlobalVarApp.COLOR_BACKGROUD_INTERNALFRAME);
	     UIManager.put("CheckBox.foreground", GlobalVarApp.COLOR_FG_LABEL);
	     UIManager.put("CheckBox.font", GlobalVarApp.FONTCB12);
	     UIManager.put("Slider.background", GlobalVarApp.COLOR_BACKGROUD_INTERNALFRAME);
	     UIManager.put("Slider.foreground", GlobalVarApp.COLOR_FG_LABEL);
	     UIManager.put("Slider.font", GlobalVarApp.FONTCB12);	     
	     UIManager.put("Label.background", GlobalVarApp.COLOR_BACKGROUD_INTERNALFRAME);
	     UIManager.put("Label.foreground", GlobalVarApp.COLOR_FG_LABEL);
	     UIManager.put("Label.font", GlobalVarApp.FONTCB12);
	     UIManager.put("TabbedPane.selected", GlobalVarApp.COLOR_BACKGROUD_INTERNALFRAME);
	     UIManager.put("TabbedPane.unselectedBackground", GlobalVarApp.COLOR_BACKGROUD_INTERNALFRAME);
	     UIManager.put("TabbedPane.foreground", GlobalVarApp.COLOR_FG_LABEL);
	     UIManager.put("TitledBorder.titleColor",  GlobalVarApp.COLOR_FG_LABEL);
	     UIManager.put("List.background", GlobalVarApp.COLOR_BACKGROUD_MAIN_2);
	     UIManager.put("List.foreground", GlobalVarApp.COLOR_FG_LABEL);
	     UIManager.put("Separator.foreground", GlobalVarApp.COLOR_FG_LABEL);
	     UIManager.put("OptionPane.background", GlobalVarApp.COLOR_BACKGROUD_INTERNALFRAME);
	     UIManager.put("OptionPane.foreground", GlobalVarApp.COLOR_FG_LABEL);
	     UIManager.put("OptionPane.messageFont", GlobalVarApp.FONTCB12);
	     UIManager.put("ColorChooser.background", GlobalVarApp.COLOR_BACKGROUD_INTERNALFRAME);
	     UIManager.put("ColorChooser.foreground", GlobalVarApp.COLOR_FG_LABEL);
	     UIManager.put("ColorChooser.messageFont", GlobalVarApp.FONTCB12);
	     UIManager.put("FileChooser.background", GlobalVarApp.COLOR_BACKGROUD_INTERNALFRAME);
	     UIManager.put("FileChooser.foreground", GlobalVarApp.COLOR_FG_LABEL);	     
	     UIManager.put("FileChooser.messageFont", GlobalVarApp.FONTCB12);
	     UIManager.put("MenuItem.background", GlobalVarApp.COLOR_BACKGROUD_INTERNALFRAME);     
	     UIManager.put("MenuItem.foreground", GlobalVarApp.COLOR_FG_LABEL);
	     UIManager.put("MenuItem.font", GlobalVarApp.FONTCB12);
	     UIManager.put("ComboBox.background", GlobalVarApp.COLOR_BACKGROUD_INTERNALFRAME);
	     UIManager.put("ComboBox.foreground",  GlobalVarApp.COLOR_FG_LABEL);
	     UIManager.put("ComboBox.font", GlobalVarApp.FONTCB12);	     
	     UIManager.put("ComboBox.buttonBackground", false);
	     UIManager.put("ComboBox.buttonDarkShadow", false);
	     UIManager.put("ComboBox.buttonHighlight", false);
	     UIManager.put("ComboBox.buttonShadow", false);
	    
	     UIManager.put("TextField.foreground",  GlobalVarApp.COLOR_FG_TEXT_FIELD);	   
	     UIManager.put("TextField.background",  GlobalVarApp.COLOR_BG_TEXT_FIELD);
	     // The caret uses the text foreground color so it stays visible on the text field
	     // background.
	     UIManager.put("TextField.caretForeground",  GlobalVarApp.COLOR_FG_TEXT_FIELD);
	     UIManager.put("TextField.font", GlobalVarApp.FONTCB12);	   
	     UIManager.put("FormattedTextField.foreground",  GlobalVarApp.COLOR_FG_TEXT_FIELD);	   	     
	     UIManager.put("FormattedTextField.background",  GlobalVarApp.COLOR_BG_TEXT_FIELD); 
	     UIManager.put("FormattedTextField.caretForeground",  GlobalVarApp.COLOR_FG_TEXT_FIELD);
	     UIManager.put("FormattedTextField.font", GlobalVarApp.FONTCB12);
	     UIManager.put("PasswordField.foreground",  GlobalVarApp.COLOR_FG_TEXT_FIELD);	   
	     UIManager.put("PasswordField.background",  GlobalVarApp.COLOR_BG_TEXT_FIELD); 
	     UIManager.put("PasswordField.caretForeground",  GlobalVarApp.COLOR_FG_TEXT_FIELD);

	     // Asks java.util.Arrays to sort objects with the legacy merge sort instead of TimSort,
	     // which does not throw on comparators that break their contract.
	     System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");	     
    }
}
