package fr.pelsator.model.nas;

import org.json.JSONObject;

public class ModelData {

    public static final String DATA_PATH = "data_path" ;
    public static final String DATA_BYTE = "data_byte" ;

    /** Nom */
    @MyAnnotation( name = DATA_PATH )
    protected String dataPath = "" ;

    /** Bytes */
    @MyAnnotation( name = DATA_BYTE )
    protected byte[] dataByte ;

    /**
     * Constructeur
     */
    public ModelData() {}

    public ModelData(JSONObject js )
    {
        Global.fillFields( this, js );
    }

    public JSONObject getJson( )
    {
        return Global.getJson( this );
    }

    /**
     * Obtenir dataPath
     * @return dataPath
     */
    public String getDataPath() {
        return dataPath;
    }

    /**
     * Affecter la valeur dataPath
     * @param image_Path dataPath
     */
    public void setDataPath(String image_Path) {
        this.dataPath = image_Path;
    }

    /**
     * Obtenir Bytes de l'image
     * @return Bytes de l'image
     */
    public byte[] getDataByte() {
        return dataByte;
    }

    /**
     * Affecter Bytes de l'image
     * @param image_Byte Bytes de l'image
     */
    public void setDataByte(byte[] image_Byte) {
        // The array is stored, not copied, so later changes made by the caller through the same
        // array show in this model. getDataByte hands out the same array.
        this.dataByte = image_Byte;
    }


}
