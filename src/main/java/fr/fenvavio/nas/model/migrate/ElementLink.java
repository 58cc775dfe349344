/*
 * A small 8 by 8 Swing marker for a link between two elements, painted as a filled circle that
 * turns green when the link has a first interface set or is part of a multi-selection. The
 * superclass holds the link's unzoomed origin, destination and center. This class keeps zoomed
 * pixel copies of them (X1/Y1, X2/Y2, X3/Y3), which every coordinate setter and setM_dZoom
 * recompute from the current zoom. setM_dZoom also moves the component so it sits centered on the
 * zoomed center point. The class further tracks the source and target elements and areas, plus
 * flags for copy, delete, selection and activity.
 */
package fr.fenvavio.nas.model.migrate;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.model.listener.ElementListener;
import fr.pelsator.model.nas.ElementLinkModelComponent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.SwingUtilities;

import org.json.JSONObject;

public final class ElementLink extends ElementLinkModelComponent implements Cloneable, ElementListener {

    /**
     * Zoom factor applied to model coordinates; it starts at 0, so coordinate setters called
     * before any zoom is set store 0 in the zoomed copies.
     */
    private double m_dZoom;
    private int m_iZoneIdCopy = -1;

    private ElementArea m_elementAreaSource;
    private ElementArea m_elementAreaTarget;
    private ElementModel m_elementSource;
    private ElementModel m_elementTarget;

    private Shape m_shapeLink1;
    private Shape m_shapeLink2;
    private int m_iX1;
    private int m_iY1;
    private int m_iX2;
    private int m_iY2;
    private int m_iX3;
    private int m_iY3;

    /**
     * Snapshot of the model center taken by bufferCoordinates; each field stays -1 until the first
     * snapshot.
     */
    public int m_iXCenterBuffer = -1;
    public int m_iYCenterBuffer = -1;

    private boolean m_bChange;
    private boolean m_bDelete;
    private boolean m_bIsCopy;
    private boolean m_bMultiSelected;
    private boolean m_bIsActive = true;
    private String m_sCopyOption;




    public ElementLink() {
        super();
        // The 8 by 8 size is what the -4 offset in setM_dZoom relies on to center the marker on
        // its point.
        super.setSize(8, 8);
        setM_sFontPolice("arial");
        setM_iFontSize(12);
        setM_sFontStyle("plain");
    }

    public ElementLink(JSONObject js) {
        super(js);
        super.setSize(8, 8);
        setM_sFontPolice("arial");
        setM_iFontSize(12);
        setM_sFontStyle("plain");
    }

    public void bufferCoordinates() {
        m_iXCenterBuffer = getM_iXCenter();
        m_iYCenterBuffer = getM_iYCenter();
    }

    /**
     * The checked CloneNotSupportedException is turned into an unchecked InternalError, so callers
     * need no handler.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    public void setM_iZoneIdCopy(int iZoneIdCopy) {
        this.m_iZoneIdCopy = iZoneIdCopy;
    }

    @Override
    protected void paintComponent(final Graphics g) {
        // Painting goes to a copy of the Graphics so the paint color change does not leak to the
        // caller, and the copy is disposed afterwards.
        final Graphics2D g2D = (Graphics2D) g.create();
        if ((getM_sObjectInterface1() != null && !getM_sObjectInterface1().isEmpty()) || isM_bMultiSelected()) {
            g2D.setPaint(Color.GREEN);
        } else {
            g2D.setPaint(Color.WHITE);
        }
        g2D.fill(GlobalVarApp.CIRCLE);
        g2D.dispose();
    }

    /**
     * @brief Return Id of copy flag.
     *
     * @return Id of copy flag.
     */
    public int getM_iZoneIdCopy() {
        return m_iZoneIdCopy;
    }

    /**
     * @brief Returns the shape source first half of the link.
     *
     * @return Shape.
     */
    public Shape getShape1() {
        return m_shapeLink1;
    }

    /**
     * @brief Sets the source first half shape of the link.
     *
     * @param shape1 Shape.
     */
    public void setShape1(Shape shape1) {
        this.m_shapeLink1 = shape1;
    }

    /**
     * @brief Returns the destination other half of the link shape.
     *
     * @return Shape.
     */
    public Shape getShape2() {
        return m_shapeLink2;
    }

    /**
     * @brief Sets the destination other half shape of the link.
     *
     * @param shape2 Shape.
     */
    public void setShape2(Shape shape2) {
        this.m_shapeLink2 = shape2;
    }

    /**
     * @brief Updates the zoom.
     *
     * @param dZoom Zoom value.
     */
    @Override
    public void zoomChangeEvent(final double dZoom) {
        setM_dZoom(dZoom);
    }

    public ElementModel getM_elementSource() {
        return m_elementSource;
    }

    /**
     * Each non-null assignment increments the element's link count, including reassigning the same
     * element; setting null or replacing an element decrements nothing here.
     */
    public void setM_elementSource(ElementModel elementSource) {
        this.m_elementSource = elementSource;
        if (elementSource != null) {
            elementSource.incrementCountLink();
        }
    }

    public ElementModel getM_elementTarget() {
        return m_elementTarget;
    }

    public void setM_elementTarget(ElementModel elementTarget) {
        this.m_elementTarget = elementTarget;
        if (elementTarget != null) {
            elementTarget.incrementCountLink();
        }
    }

    /**
     * Each coordinate setter updates the model value and its zoomed copy together; the cast
     * truncates, so 101 at zoom 0.5 gives 50.
     */
    @Override
    public void setM_iXOrigine(int iXOrigine) {
        super.setM_iXOrigine(iXOrigine);
        setM_iX1((int) (iXOrigine * getM_dZoom()));
    }

    @Override
    public void setM_iYOrigine(int iYOrigine) {
        super.setM_iYOrigine(iYOrigine);
        setM_iY1((int) (iYOrigine * getM_dZoom()));
    }

    @Override
    public void setM_iXDestination(int iXDestination) {
        super.setM_iXDestination(iXDestination);
        setM_iX2((int) (iXDestination * getM_dZoom()));
    }

    @Override
    public void setM_iYDestination(int iYDestination) {
        super.setM_iYDestination(iYDestination);
        setM_iY2((int) (iYDestination * getM_dZoom()));
    }

    @Override
    public void setM_iXCenter(int iXCenter) {
        super.setM_iXCenter(iXCenter);
        setM_iX3((int) (iXCenter * getM_dZoom()));
    }

    @Override
    public void setM_iYCenter(int iYCenter) {
        super.setM_iYCenter(iYCenter);
        setM_iY3((int) (iYCenter * getM_dZoom()));
    }

    public int getM_iX1() {
        return m_iX1;
    }

    private void setM_iX1(int value) {
        this.m_iX1 = value;
    }

    public int getM_iY1() {
        return m_iY1;
    }

    private void setM_iY1(int value) {
        this.m_iY1 = value;
    }

    public int getM_iX2() {
        return m_iX2;
    }

    private void setM_iX2(int value) {
        this.m_iX2 = value;
    }

    public int getM_iY2() {
        return m_iY2;
    }

    private void setM_iY2(int value) {
        this.m_iY2 = value;
    }

    public int getM_iX3() {
        return m_iX3;
    }

    private void setM_iX3(int value) {
        this.m_iX3 = value;
    }

    public int getM_iY3() {
        return m_iY3;
    }

    private void setM_iY3(int value) {
        this.m_iY3 = value;
    }

    private double getM_dZoom() {
        return m_dZoom;
    }

    /**
     * Recomputes every zoomed coordinate from the model values; for example, center (100, 50) at
     * zoom 1.5 gives X3/Y3 = (150, 75) and a location of (146, 71), 4 being half the marker size.
     */
    public void setM_dZoom(double dZoom) {
        double iXCenter = getM_iXCenter() * dZoom;
        double iYCenter = getM_iYCenter() * dZoom;
        // The component location must change on the event dispatch thread, so off that thread the
        // move is queued with invokeLater using the values computed now, while the cached
        // coordinates below are updated at once.
        if (SwingUtilities.isEventDispatchThread()) {
            setLocation((int) iXCenter - 4, (int) iYCenter - 4);
        } else {
            SwingUtilities.invokeLater(() -> {
                setLocation((int) iXCenter - 4, (int) iYCenter - 4);
            });
        }
        setM_iX1((int) (getM_iXOrigine() * dZoom));
        setM_iY1((int) (getM_iYOrigine() * dZoom));
        setM_iX2((int) (getM_iXDestination() * dZoom));
        setM_iY2((int) (getM_iYDestination() * dZoom));
        setM_iX3((int) iXCenter);
        setM_iY3((int) iYCenter);
        // The zoom is stored last; the recomputation above uses the dZoom argument directly, not
        // the previous value.
        this.m_dZoom = dZoom;
    }

    /**
     * Like zoomChangeEvent, this ends in setM_dZoom, which recomputes every zoomed coordinate and
     * the location for the given factor.
     */
    public void setForcedZoom(double dZoom) {
        this.m_dZoom = 0;
        setM_dZoom(dZoom);
    }

    public boolean isM_bIsCopy() {
        return m_bIsCopy;
    }

    public void setM_bIsCopy(boolean bIsCopy) {
        this.m_bIsCopy = bIsCopy;
    }

    public String getM_sCopyOption() {
        return m_sCopyOption;
    }

    public void setM_sCopyOption(String sCopyOption) {
        this.m_sCopyOption = sCopyOption;
    }

    public boolean isM_bIsActive() {
        return m_bIsActive;
    }

    public boolean isM_bMultiSelected() {
        return m_bMultiSelected;
    }

    public void setM_bMultiSelected(boolean bMultiSelected) {
        if (bMultiSelected != m_bMultiSelected) {
            this.m_bMultiSelected = bMultiSelected;
        }
    }

    public boolean isM_bChange() {
        return m_bChange;
    }

    public void setM_bChange(boolean bChange) {
        this.m_bChange = bChange;
    }

    public boolean isM_bDelete() {
        return m_bDelete;
    }

    /**
     * Marking the link deleted hides the marker and clears multi-selection; setting false only
     * clears the flag and does not make the marker visible again.
     */
    public void setM_bDelete(boolean bDelete) {
        this.m_bDelete = bDelete;
        if (!this.m_bDelete) {
            return;
        }
        setVisible(false);
        setM_bMultiSelected(false);
    }

    public void setM_bIsActive(boolean isActive) {
        this.m_bIsActive = isActive;
    }

    public ElementArea getM_elementAreaSource() {
        return m_elementAreaSource;
    }

    public void setM_elementAreaSource(ElementArea elementAreaSource) {
        this.m_elementAreaSource = elementAreaSource;
    }

    public ElementArea getM_elementAreaTarget() {
        return m_elementAreaTarget;
    }

    public void setM_elementAreaTarget(ElementArea elementAreaTarget) {
        this.m_elementAreaTarget = elementAreaTarget;
    }
}
