/*
 * Holds the Plastic look-and-feel choices the application starts with. createDefault is the only
 * shown code that fills them, because the setters are private; callers read the values back
 * through the public getters.
 */
package fr.fenvavio.nas.common;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.Silver;

import javax.swing.LookAndFeel;

/**
 * Paramètres de l'application
 */
final class Settings {

    /**
     * Retourne les valeurs par défaut des paramètres de l'application.
     */
    static Settings createDefault() {
        Settings settings = new Settings();

        settings.setSelectedLookAndFeel(new PlasticXPLookAndFeel());
        // The Silver theme is set statically on PlasticLookAndFeel rather than stored in this
        // object, so it applies to the whole process as soon as createDefault runs, whatever the
        // caller later does with the returned settings.
        PlasticLookAndFeel.setPlasticTheme(new Silver());
        settings.setPlasticTabStyle("default");
        settings.setPlasticHighContrastFocusEnabled(false);
    
        return settings;
    }
    
    private LookAndFeel selectedLookAndFeel;
	
	private String plasticTabStyle;
	/**
	 * createDefault leaves this false; a new Settings built through the public constructor keeps
	 * every field at its Java default (null or false).
	 */
	private boolean plasticHighContrastFocusEnabled;
	
    /**
     * Constructeur
     */
    public Settings() {
        // Par défaut
    }

	public boolean isPlasticHighContrastFocusEnabled() {
		return this.plasticHighContrastFocusEnabled;
	}

	private void setPlasticHighContrastFocusEnabled(boolean plasticHighContrastFocusEnabledArg) {
		this.plasticHighContrastFocusEnabled = plasticHighContrastFocusEnabledArg;
	}

	public String getPlasticTabStyle() {
		return this.plasticTabStyle;
	}

	private void setPlasticTabStyle(String plasticTabStyleArg) {
		this.plasticTabStyle = plasticTabStyleArg;
	}

    public LookAndFeel getSelectedLookAndFeel() {
        return this.selectedLookAndFeel;
    }

    private void setSelectedLookAndFeel(LookAndFeel selectedLookAndFeelArg) {
        this.selectedLookAndFeel = selectedLookAndFeelArg;
    }
   
}
