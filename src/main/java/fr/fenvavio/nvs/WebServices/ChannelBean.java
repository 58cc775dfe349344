package fr.fenvavio.nvs.WebServices;

/**
 * Non-linear channel as returned by WSPredictif: its key and its display name.
 */
public class ChannelBean implements java.io.Serializable {
    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
