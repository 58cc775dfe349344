/*
 * Holds, from class load on, the list of widget types offered in a combo box and a map from each
 * type id to help text showing what to enter for it. The static block fills both: a fixed set of
 * types, plus two that are added only when the matching licence module check returns true at load
 * time, so later licence changes are not seen. getArrayWidgetType returns a copy of the list, and
 * getWidgetTypeExampleText looks up the help text by the same id string used as the first argument
 * of each combo item.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.common.data.AppLicence;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ModelWidgetType {

    /**
     * Combo entries in display order; the first argument of each is the type id and also the key
     * of ARRAY_WIDGET_STYLE_EXAMPLE, so a new type needs an entry in both.
     */
    private static final List<CItemString>     ARRAY_WIDGET_STYLE         = new ArrayList<>(10);
    private static final Map<String, String>   ARRAY_WIDGET_STYLE_EXAMPLE = new LinkedHashMap<>(10);

    static {
        // Widget Type, Widget_Content.
        ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem(""                ,   "LABEL_WIDGET_TYPE_EMPTY"));
        ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem("ipcamera"        ,   "LABEL_WIDGET_TYPE_IP_CAMERA"));
        ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem("rss"             ,   "LABEL_WIDGET_TYPE_RSS_FEED"));
        ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem("vlc"             ,   "LABEL_WIDGET_TYPE_VLC"));
        ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem("imageviewer"     ,   "LABEL_WIDGET_TYPE_IMAGE_VIEWER"));
        ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem("rss-scrolling"   ,   "LABEL_WIDGET_TYPE_RSS_PARADING"));
        ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem("stocks"          ,   "LABEL_WIDGET_TYPE_STOCKS"));
        ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem("clock"           ,   "LABEL_WIDGET_TYPE_CLOCK"));
        ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem("circlegaugeclock",   "LABEL_WIDGET_TYPE_CIRCULAR_CLOCK"));
        ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem("weather"         ,   "LABEL_WIDGET_TYPE_WEATHER"));
        ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem("currentweather"   ,   "LABEL_WIDGET_CURRENT_WEATHER"));
        // Only added when the licence check passes; without it neither this combo entry nor,
        // below, its help text exists.
        if (AppLicence.isModuleJ3tel()) {
            ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem("j3tel"        ,   "LABEL_WIDGET_TYPE_J3TEL"));
        }
        if (AppLicence.isModuleZimbra()) {
            ARRAY_WIDGET_STYLE.add(CBoxItemString.comboItem("calendar"     ,   "LABEL_WIDGET_TYPE_ZIMBRA_CALENDAR"));
        }

        // One builder reused for the longer texts: each toString takes the text built so far, and
        // the builder is emptied with setLength(0) before the next text is started.
        final StringBuilder stringBuilder = new StringBuilder();

        // The empty id maps to empty text, matching the blank first combo entry.
        ARRAY_WIDGET_STYLE_EXAMPLE.put("", "");
        ARRAY_WIDGET_STYLE_EXAMPLE.put("ipcamera"      , "URL : http://IP_CAMERA \n"
                                                       + "Exemple (Axis 213) : http://IP_CAMERA/axis-cgi/mjpg/video.cgi?resolution=352x288");
        ARRAY_WIDGET_STYLE_EXAMPLE.put("rss"           , "URL : http://ADRESSE_FLUX_RSS"
                                                       + "\nExemple : http://www.lemonde.fr/rss/une.xml");
        ARRAY_WIDGET_STYLE_EXAMPLE.put("vlc"           , stringBuilder.append("URL IGMPv2 : udp://@232.0.0.1:2000")
                                                                      .append("\nURL USTREAM : http://iphone-streaming.ustream.tv/uhls/$CHANNEL_ID/streams/live/iphone/playlist.m3u8")
                                                                      .append("\nExemple (Station Spatiale Internationale) : \n http://iphone-streaming.ustream.tv/uhls/17074538/streams/live/iphone/playlist.m3u8")
                                                                      .toString());
        ARRAY_WIDGET_STYLE_EXAMPLE.put("imageviewer"   , "");
        ARRAY_WIDGET_STYLE_EXAMPLE.put("rss-scrolling" , "URL : http://ADRESSE_FLUX_RSS \nExemple : http://www.lemonde.fr/rss/une.xml");
        ARRAY_WIDGET_STYLE_EXAMPLE.put("stocks"        , "");
        ARRAY_WIDGET_STYLE_EXAMPLE.put("clock"         , "Asia/Dubai\nEurope/Paris");
        ARRAY_WIDGET_STYLE_EXAMPLE.put("circlegaugeclock", "Asia/Dubai\nEurope/Paris");
        // Without this reset the weather text would begin with the whole VLC text built above.
        stringBuilder.setLength(0);
        // The help lists three accepted forms, each with an example: lat and lon coordinates, zip
        // with a country code, or q with a city and country code.
        ARRAY_WIDGET_STYLE_EXAMPLE.put("weather"      , stringBuilder.append("Coordonnées géographiques : lat=[VALEUR]&lon=[VALEUR]")
                                                                 .append("\nExemple : lat=35&lon=139")
                                                                 .append("\n")
                                                                 .append("\nCode postal : zip=[VALEUR],[COUNTRY_CODE]")
                                                                 .append("\nExemple : zip=49000,fr")
                                                                 .append("\n")
                                                                 .append("\nVille : q=[VALEUR],[COUNTRY_CODE]")
                                                                 .append("\nExemple : q=Angers,fr")
                                                                 .toString());
        if (AppLicence.isModuleJ3tel()) {
            ARRAY_WIDGET_STYLE_EXAMPLE.put("j3tel"         , "");
        }
        if (AppLicence.isModuleZimbra()) {
            ARRAY_WIDGET_STYLE_EXAMPLE.put("calendar"      , "");
        }
        ARRAY_WIDGET_STYLE_EXAMPLE.put("calendar"      , "");
        stringBuilder.setLength(0);
        // Same text as weather, rebuilt from an empty builder after the reset just above.
        ARRAY_WIDGET_STYLE_EXAMPLE.put("currentweather"      , stringBuilder.append("Coordonnées géographiques : lat=[VALEUR]&lon=[VALEUR]")
                                                                 .append("\nExemple : lat=35&lon=139")
                                                                 .append("\n")
                                                                 .append("\nCode postal : zip=[VALEUR],[COUNTRY_CODE]")
                                                                 .append("\nExemple : zip=49000,fr")
                                                                 .append("\n")
                                                                 .append("\nVille : q=[VALEUR],[COUNTRY_CODE]")
                                                                 .append("\nExemple : q=Angers,fr")
                                                                 .toString());
    }

    private ModelWidgetType() {
        throw new IllegalAccessError("Utility class");
    }

    public static List<CItemString> getArrayWidgetType() {
        // A copy, so callers can change their list without touching the shared one.
        return new ArrayList<>(ARRAY_WIDGET_STYLE);
    }

    public static String getWidgetTypeExampleText(final String sIdWidgetType) {
        // Returns null for an id with no entry, for example "j3tel" when its module check failed;
        // types with nothing to show map to an empty string instead.
        return ARRAY_WIDGET_STYLE_EXAMPLE.get(sIdWidgetType);
    }

}
