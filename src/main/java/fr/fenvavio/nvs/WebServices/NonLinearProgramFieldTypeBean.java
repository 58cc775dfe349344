package fr.fenvavio.nvs.WebServices;

/**
 * Field type of a non-linear program as returned by WSPredictif: its id and its type.
 */
public class NonLinearProgramFieldTypeBean implements java.io.Serializable {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
