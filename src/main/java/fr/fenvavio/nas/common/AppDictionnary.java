/*
 * Holds the current language, its Locale and the matching ApplicationResources bundle, and looks
 * up labels in that bundle. The static block loads from the JVM's user.language and user.country
 * before first use. load can switch the language later, and lookups read whichever bundle was set
 * last.
 */
package fr.fenvavio.nas.common;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;

public final class AppDictionnary {

	private static String sLanguage;
	private static Locale locale;
	private static ResourceBundle bundle;

	private AppDictionnary() {
		throw new IllegalAccessError("Utility class");
	}

	static {
        load(System.getProperty("user.language"), System.getProperty("user.country"));
    }

	public static void load(String sLanguage, String sCountry) {
		
		// Only "fr" and "lv" are kept. Any other language, or a null language or country, falls
		// back to en_US. The given country is ignored: "fr" always gives fr_FR and "lv" gives
		// lv_LV.
		if(sLanguage == null || sCountry == null) {
			init("en","US");
		}
		else {
			switch (sLanguage) {
			case "fr":
			case "lv":
				init(sLanguage, sLanguage.toUpperCase());
				break;
			default:
				init("en","US");
			}
		}
	}

	private static void init(String sLanguage, String sCountry) {
		AppDictionnary.sLanguage = sLanguage;
		locale = new Locale(AppDictionnary.sLanguage, sCountry);
        bundle = ResourceBundle.getBundle("ApplicationResources", locale);
		// Swing components created after this call also take this locale as their default.
		JComponent.setDefaultLocale(locale);
	}

	/**
	 * get label for the current language
	 * @param skey: label key
	 * @return the label value, or "undefined" if the key is unknown
	 */
	public static String getString(String skey){
		if(skey!=null && !skey.isEmpty() && bundle.containsKey(skey)) {
			return new String(bundle.getString(skey).getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
		}
		return "undefined";
	}

	/**
	 * Unlike getString, an unknown key, an empty key or null is returned as given, so plain text
	 * passes through unchanged.
	 */
	public static String getStringIfExist(String skey){
		if(skey!=null && !skey.isEmpty() && bundle.containsKey(skey)) {
			return new String(bundle.getString(skey).getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
		}
		return skey;
	}
	
	public static String getLanguage(){
		return sLanguage;
	}
	
	public static Locale getLocale() {
		return locale;
	}
}
