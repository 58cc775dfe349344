/*
 * Declares the accessors a link element exposes: its text, graphic area and element ids, and two
 * percentages. It also covers origin, destination and center coordinates, a layer, font settings,
 * external ids, two stroke sizes, and view and area model ids. The interface holds no behaviour or
 * state; implementing classes own the values and any checks on them.
 */
package fr.pelsator.model.nas.modelInterface;

public interface ElementLinkInterface {
    
    
    public String getM_sText();

    public void setM_sText(String m_sText);

    public int getM_iGraphicAreaId();

    public void setM_iGraphicAreaId(int m_iGraphicAreaId);

    public int getM_iGraphicElementId();

    public void setM_iGraphicElementId(int m_iGraphicElementId);

    public String getM_sObjectInterface1();

    public void setM_sObjectInterface1(String m_sObjectInterface1);

    /**
     * Percentages are plain ints here; the interface sets no range, so any limits belong to
     * implementations.
     */
    public int getM_iPercentage1();

    public void setM_iPercentage1(int m_iPercentage1);

    public int getM_iPercentage2();

    public void setM_iPercentage2(int m_iPercentage2);

    /**
     * Coordinate setters and getters form independent pairs; nothing here ties the center to the
     * origin or the destination.
     */
    public void setM_iXOrigine(int m_iXOrigine);

    public void setM_iYOrigine(int m_iYOrigine);

    public void setM_iXDestination(int m_iXDestination);

    public void setM_iYDestination(int m_iYDestination);

    public void setM_iXCenter(int m_iXCenter);

    public void setM_iYCenter(int m_iYCenter);

    public int getM_iXOrigine();

    public int getM_iYOrigine();

    public int getM_iXDestination();

    public int getM_iYDestination();

    public int getM_iXCenter();

    public int getM_iYCenter();

    public int getM_iLayer();
    
    public void setM_iLayer(int layer);

    public String getM_sFontPolice();

    public void setM_sFontPolice(String fontPolice);
    
    public int getM_iFontSize();

    public void setM_iFontSize(int fontSize);
    
    public String getM_sFontStyle();

    public void setM_sFontStyle(String fontStyle);
    
    public String getM_sExternal_Id();

    public void setM_sExternal_Id(String External_Id);
    
    public String getM_sXmlExternalId();

    public void setM_sXmlExternalId(String xmlExternalId);

    public int getM_iStrokeSize2();

    public void setM_iStrokeSize2(int strokeSize2);

    public int getM_iStrokeSize1();
    
    public void setM_iStrokeSize1(int strokeSize1);
    
    public String getM_sGraphicViewId();

    public void setM_sGraphicViewId(String graphicViewId);

    /**
     * The area model id is an int, while the view model and graphic view ids are Strings.
     */
    public int getM_iAreaModelId();
    
    public String getM_sViewModelId();
    
    public void setM_iAreaModelId(int areaModelId);

    public void setM_sViewModelId(String viewModelId);

}//end public interface ElementLinkInterface
