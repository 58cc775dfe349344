/*
 * Keeps a registry of images by name in insertion order, together with an upper-cased copy of each
 * name, so that the presence check ignores letter case. Both maps are changed together by
 * setImage, removeImage and clear.
 */
package fr.fenvavio.nas.common.data;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.model.migrate.ImageNds;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class AppImages {

	private static final Map<String, ImageNds> m_ImageNds = new LinkedHashMap<String, ImageNds>();

	/**
	 * Used as a set of upper-cased names: each key maps to itself.
	 */
	private static final Map<String, String> m_Image = new LinkedHashMap<String, String>();

	private AppImages() {
		throw new IllegalAccessError("Utility class");
	}

	public static Map<String, ImageNds> getImageNds() {
		// Returns the live map, so changes made by the caller affect the registry.
		return m_ImageNds;
	}

	public static void clear() {
		m_ImageNds.clear();
		m_Image.clear();
	}

	public static void setImage(String sName, ImageNds objImageNds) {
		m_ImageNds.put(sName, objImageNds);

		final String sValue = sName.toUpperCase(AppDictionnary.getLocale());
		m_Image.put(sValue, sValue);
	}

	public static String getImagePath(String sImageName) {
		if (m_ImageNds.containsKey(sImageName)) {
			return m_ImageNds.get(sImageName).getM_sLocalPath();
		}
		return null;
	}

	public static void removeImage(String sImageName) {
		if (m_ImageNds.containsKey(sImageName)) {
			m_ImageNds.remove(sImageName);
		}
		// The path lookup in m_ImageNds is case-sensitive, while this removal uses the upper-cased
		// key.
		if (m_Image.containsKey(sImageName.toUpperCase(AppDictionnary.getLocale()))) {
			m_Image.remove(sImageName.toUpperCase(AppDictionnary.getLocale()));
		}
	}

	public static boolean hasImage(String sImageName) {
		// The name is upper-cased and the platform separator is turned into '/', so on Windows
		// "icons\a.png" looks up "ICONS/A.PNG".
		return m_Image.containsKey(StringUtils.replace(sImageName.toUpperCase(AppDictionnary.getLocale()), File.separator, "/"));
	}
}
