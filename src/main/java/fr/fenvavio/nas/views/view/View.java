/*
 * Paints a zoomed drawing area as a Swing component: a right and bottom border or a dot grid, an
 * optional yellow cell grid, two draggable axes, and a selection rectangle or line given as a map.
 * setM_dZoom turns the unzoomed width and height into pixel sizes and resizes the component,
 * padded by m_iSize scaled by the zoom. The setters store state and repaint, and paintComponent
 * reads that state and gives each private painter its own Graphics copy, which the painter
 * disposes. Two small buttons act as axis handles: SelectAxe records where a drag starts, MoveAxe
 * shifts the matching axis by the drag distance, and releasing the mouse ends the drag.
 */
package fr.fenvavio.nas.views.view;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.elements.UIArrow;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class View extends JComponent {

    /**
     * Drawing area size in pixels: the unzoomed view size times the zoom, truncated. Only
     * setM_dZoom recomputes these.
     */
    protected int m_iMaxWidth;
    protected int m_iMaxHeight;

    private double m_dZoom = 1;
    private final double m_dWitdhView;
    private final double m_dHeightView;

    // extra space added to the view bounds, scaled by the zoom
    protected final int m_iSize;

    private boolean isActivePanel;
    private boolean bGridVisible, m_bCheckCustomGrid;
    /**
     * Cell width and height are in unzoomed units and are scaled by the zoom when painted; rows
     * and columns are cell counts.
     */
    private int m_iCustomGridWidth, m_iCustomGridHeight, m_iCustomGridRows, m_iCustomGridColumns;

    private boolean m_bCheckAxe;
    protected final JButton m_jButtonAxeVertical = new JButton(),
            m_jButtonAxeHorizontal = new JButton();
    /**
     * Press point in the handle button's own coordinates; non-null only while that handle is being
     * dragged.
     */
    protected Point2D m_pMoveStartAxeVertical, m_pMoveStartAxeHorizontal;
    /**
     * Axis positions in pixels, kept between 0 and the drawing area size by MoveAxe.
     */
    protected int m_iXCenterAxe, m_iYCenterAxe;
    private final Color m_colorAxe = Color.decode("#008CA8");
    private static final float[] m_dashPatternAxe = {2f, 0f, 2f, 0f};
    private final BasicStroke m_basicStrokeAxe;

    /**
     * Keys "x" and "y", plus either "witdh" and "height" for a rectangle or "x2" and "y2" for a
     * line; null means no selection is painted.
     */
    private Map<String, Integer> m_selection;
    private final Rectangle m_rectSelection = new Rectangle();
    private final Color m_colorSelection = new Color(255, 255, 255, 60);
    private final BasicStroke m_basicStrokeSelection = new BasicStroke(1),
            basicStroke3 = new BasicStroke(3);

    View(final double dZoom, final double dWitdhView, final double dHeightView, final boolean bDesignMode) {
        super();
        super.setLayout(null);

        // Design mode pads the bounds by 500 units, otherwise by 20, before scaling by the zoom.
        if (bDesignMode) {
            m_iSize = 500;
        } else {
            m_iSize = 20;
        }
        m_dWitdhView = dWitdhView;
        m_dHeightView = dHeightView;
        // Must run after the view sizes are set because it reads them. Example: width 300 at zoom
        // 2 gives m_iMaxWidth 600. m_bCheckAxe is still false here, so the axes are not centred
        // yet.
        this.setM_dZoom(dZoom);

        final SelectAxe selectAxe = new SelectAxe();
        final MoveAxe moveAxe = new MoveAxe();

        m_jButtonAxeVertical.addMouseMotionListener(moveAxe);
        m_jButtonAxeVertical.addMouseListener(selectAxe);
        m_jButtonAxeVertical.setBackground(m_colorAxe);
        // 8 by 8 handles; all later placements subtract 4 so the handle is centred on its axis.
        m_jButtonAxeVertical.setBounds(0, 0, 8, 8);
        m_jButtonAxeVertical.setVisible(false);

        m_jButtonAxeHorizontal.addMouseMotionListener(moveAxe);
        m_jButtonAxeHorizontal.addMouseListener(selectAxe);
        m_jButtonAxeHorizontal.setBackground(m_colorAxe);
        m_jButtonAxeHorizontal.setBounds(0, 0, 8, 8);
        m_jButtonAxeHorizontal.setVisible(false);

        // The null layout set above lets setBounds and setLocation alone decide where the handles
        // sit.
        super.add(m_jButtonAxeVertical);
        super.add(m_jButtonAxeHorizontal);

        m_basicStrokeAxe = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, m_dashPatternAxe, 0);
    }

    private void paintGrid(final Graphics2D g2D) {
        // Whole 5-pixel steps only: a width of 23 gives 4 columns at x = 0, 5, 10 and 15.
        int iMax = m_iMaxWidth / 5;
        int iTemp = m_iMaxHeight / 5;

        int i, iMax2, x, y;
        // one dot every 5 pixels
        for (i = iMax; --i >= 0; ) {
            x = i * 5;
            for (iMax2 = iTemp; --iMax2 >= 0; ) {
                y = iMax2 * 5;
                // A zero-length line paints a single pixel, giving one dot per grid point.
                g2D.drawLine(x, y, x, y);
            }
        }
        // Disposes only the copy made by paintComponent; the caller's Graphics is left as it was.
        g2D.dispose();
    }

    private void paintGridWall(final Graphics2D g2D) {
        g2D.setColor(Color.YELLOW);
        // Example: cell width 40 at zoom 1.5 gives 60-pixel cells. Truncation means cells can
        // drift slightly from the zoomed total.
        final int iFooterX = (int) (m_iCustomGridWidth * m_dZoom), iFooterY = (int) (m_iCustomGridHeight * m_dZoom);
        // one rectangle per grid cell
        for (int i = m_iCustomGridColumns; --i >= 0; ) {
            int x = i * iFooterX;
            for (int iMax2 = m_iCustomGridRows; --iMax2 >= 0; ) {
                // Cells start at the origin and are not clipped to the drawing area, so large
                // counts can run past it.
                g2D.drawRect(x, iMax2 * iFooterY, iFooterX, iFooterY);
            }
        }
        g2D.dispose();
    }

    /**
     * Draw both the horizontal and vertical axes (lines) of the view.
     */
    private void paintAxe(final Graphics2D g2D) {
        g2D.setColor(m_colorAxe);

        final Stroke oldStroke = g2D.getStroke();
        g2D.setStroke(m_basicStrokeAxe);
        // horizontal line
        g2D.drawLine(0, m_iYCenterAxe, m_iMaxWidth + 4, m_iYCenterAxe);
        // Vertical line
        g2D.drawLine(m_iXCenterAxe, 0, m_iXCenterAxe, m_iMaxHeight + 4);

        g2D.setStroke(oldStroke);
        g2D.dispose();
    }

    private void paintSelection(final Graphics2D g2D) {
        // The rectangle form wins when both key sets are present. The key is spelled "witdh" and
        // callers must use the same spelling.
        if (m_selection.containsKey("witdh") && m_selection.containsKey("height")) {
            g2D.setStroke(m_basicStrokeSelection);
            g2D.setPaint(m_colorSelection);
            m_rectSelection.setRect(m_selection.get("x"),
                    m_selection.get("y"), m_selection.get("witdh"), m_selection.get("height"));
            g2D.fill(m_rectSelection);
            g2D.setPaint(Color.BLUE);
            g2D.draw(m_rectSelection);
        } else {
            if (m_selection.containsKey("x2") && m_selection.containsKey("y2")) {
                final int iX = m_selection.get("x"), iX1 = m_selection.get("x2"),
                        iY = m_selection.get("y"), iY1 = m_selection.get("y2");

                g2D.setStroke(m_basicStrokeSelection);
                // Saves the 1-pixel stroke just set, so it is back in place after the 3-pixel line
                // is drawn.
                final Stroke oldStroke = g2D.getStroke();
                g2D.setPaint(Color.GRAY);
                // With integers this is true only when the ends share an x or a y, so axis-aligned
                // lines turn blue. Example: x 10 and x2 10 gives blue.
                if (iX - iX1 < 1 && iX - iX1 > -1 || iY - iY1 < 1 && iY - iY1 > -1) {
                    g2D.setPaint(Color.BLUE);
                }
                g2D.setStroke(basicStroke3);
                g2D.drawLine(m_selection.get("x"), m_selection.get("y"), m_selection.get("x2"), m_selection.get("y2"));

                g2D.setStroke(oldStroke);
            }
        }
        g2D.dispose();
    }

    /**
     * Paint this view.
     *
     * @param g : the graphics into which paint the view
     */
    @Override
    public void paintComponent(final Graphics g) {
        final Graphics2D g2D = (Graphics2D) g;
        // Rendering hints come from GlobalVarApp, so every view paints with the same settings.
        g2D.setRenderingHints(GlobalVarApp.getmRenderinghints());

        g2D.setColor(Color.WHITE);
        if (isActivePanel()) {
            if (bGridVisible) {
                // Each painter works on its own create() copy, so colour and stroke changes do not
                // carry over to the next painter.
                paintGrid((Graphics2D) g2D.create());
            } else {
                // Without the dot grid, only the right and bottom edges of the drawing area are
                // drawn.
                g2D.drawLine(m_iMaxWidth, 0, m_iMaxWidth, m_iMaxHeight);
                g2D.drawLine(0, m_iMaxHeight, m_iMaxWidth, m_iMaxHeight);
            }

            if (m_bCheckCustomGrid) {
                paintGridWall((Graphics2D) g2D.create());
            }
            if (m_bCheckAxe) {
                paintAxe((Graphics2D) g2D.create());
            }
            if (m_selection != null) {
                paintSelection((Graphics2D) g2D.create());
            }
        } else {
            // An inactive view shows only its border, whatever the grid, axis and selection flags
            // are.
            g2D.drawLine(m_iMaxWidth, 0, m_iMaxWidth, m_iMaxHeight);
            g2D.drawLine(0, m_iMaxHeight, m_iMaxWidth, m_iMaxHeight);
        }
    }

    /**
     * @return the zoom applied to this rendering
     */
    final double getM_dZoom() {
        return m_dZoom;
    }

    /**
     * <u>Attention :</u> cette method ne repaint pas la <b>View</b>
     *
     * @param dZoom this zoom must be greater than <b>0</b>
     */
    final void setM_dZoom(final double dZoom) {
        // Also pushes the zoom to UIArrow through a static call, so it applies beyond this view.
        m_dZoom = dZoom;
        m_iMaxWidth = (int) (m_dWitdhView * dZoom);
        m_iMaxHeight = (int) (m_dHeightView * dZoom);

        UIArrow.setZoom(m_dZoom);
        // Drops any drag start point, so a drag in progress stops moving an axis after a zoom
        // change.
        m_pMoveStartAxeVertical = m_pMoveStartAxeHorizontal = null;
        if (m_bCheckAxe) {
            // Halving by shift: a width of 601 centres the axis at 300.
            m_iXCenterAxe = m_iMaxWidth >> 1;
            m_iYCenterAxe = m_iMaxHeight >> 1;

            m_jButtonAxeVertical.setLocation(m_iXCenterAxe - 4, m_iMaxHeight + 4);
            m_jButtonAxeHorizontal.setLocation(m_iMaxWidth + 4, m_iYCenterAxe - 4);
        }

        // Example: padding 20 at zoom 1.5 gives 30, so the bounds width is m_iMaxWidth plus 30.
        final int iSize = (int) (m_iSize * m_dZoom);

        if (SwingUtilities.isEventDispatchThread()) {
            this.setBounds(0, 0, m_iMaxWidth + iSize, m_iMaxHeight + iSize);
        } else {
            // Off the event thread, the resize is queued, so the bounds may update after the size
            // fields have already changed.
            SwingUtilities.invokeLater(() -> View.this.setBounds(0, 0, m_iMaxWidth + iSize, m_iMaxHeight + iSize));
        }
    }

    public final boolean isActivePanel() {
        return isActivePanel;
    }

    public void setActivePanel(final boolean isActive) {
        // The flag changes at once and is read by paintComponent; handle visibility is updated on
        // the event thread.
        isActivePanel = isActive;
        if (SwingUtilities.isEventDispatchThread()) {
            this.setActivePanelAxe(isActive);
        } else {
            SwingUtilities.invokeLater(() -> View.this.setActivePanelAxe(isActive));
        }
    }

    private final void setActivePanelAxe(final boolean isActive) {
        // Handles show only when the view is active and the axes are enabled.
        final boolean isAxe = isActive && m_bCheckAxe;
        m_jButtonAxeVertical.setVisible(isAxe);
        m_jButtonAxeHorizontal.setVisible(isAxe);
        repaint();
    }

    final void setM_selection(final Map<String, Integer> map) {
        // Clearing an already empty selection skips the repaint; any non-null map repaints, even
        // the same one.
        if (map == null && m_selection == null) {
            return;
        }
        m_selection = map;
        repaint();
    }

    final void setM_bCheckAxe(final boolean bCheckAxe) {
        // Every call re-centres the axes and ends any drag, including calls that turn the axes
        // off.
        m_pMoveStartAxeVertical = m_pMoveStartAxeHorizontal = null;
        m_iXCenterAxe = m_iMaxWidth >> 1;
        m_iYCenterAxe = m_iMaxHeight >> 1;
        m_jButtonAxeVertical.setLocation(m_iXCenterAxe - 4, m_iMaxHeight + 4);
        m_jButtonAxeHorizontal.setLocation(m_iMaxWidth + 4, m_iYCenterAxe - 4);

        // Visibility uses the new value, because the field is only assigned below.
        final boolean isAxe = bCheckAxe && this.isActivePanel();
        m_jButtonAxeVertical.setVisible(isAxe);
        m_jButtonAxeHorizontal.setVisible(isAxe);
        m_bCheckAxe = bCheckAxe;
        repaint();
    }

    final void setbGridVisible(final boolean bGrid) {
        bGridVisible = bGrid;
        repaint();
    }

    final void setbCheckCustomGrid(final boolean bCheckCustomGrid, final int iCustomGridWidth, final int iCustomGridHeight,
                                   final int iCustomGridRows, final int iCustomGridColumns) {
        m_iCustomGridWidth = iCustomGridWidth;
        m_iCustomGridHeight = iCustomGridHeight;
        m_iCustomGridRows = iCustomGridRows;
        m_iCustomGridColumns = iCustomGridColumns;
        m_bCheckCustomGrid = bCheckCustomGrid;
        repaint();
    }

    final int getM_iMaxWidth() {
        return m_iMaxWidth;
    }

    final int getM_iMaxHeight() {
        return m_iMaxHeight;
    }

    /**
     * Records which handle was pressed and where; the listeners' only link to the view is the
     * shared axis fields.
     */
    private class SelectAxe implements MouseListener {

        @Override
        public void mouseClicked(final MouseEvent e) {
        }

        @Override
        public void mouseEntered(final MouseEvent e) {
        }

        @Override
        public void mouseExited(final MouseEvent e) {
        }

        @Override
        public void mousePressed(final MouseEvent e) {
            final Object source = e.getSource();
            if (m_jButtonAxeVertical.equals(source)) {
                // The start point stays fixed for the whole drag. Because the handle moves with
                // the axis after each event, the pointer keeps the same offset on the button, so
                // the measured delta stays correct.
                m_pMoveStartAxeVertical = e.getPoint();
            } else {
                if (m_jButtonAxeHorizontal.equals(source)) {
                    m_pMoveStartAxeHorizontal = e.getPoint();
                }
            }
        }

        @Override
        public void mouseReleased(final MouseEvent e) {
            // Releasing either handle clears both start points.
            m_pMoveStartAxeVertical = m_pMoveStartAxeHorizontal = null;
        }
    }

    private class MoveAxe implements MouseMotionListener {

        @Override
        public void mouseDragged(final MouseEvent e) {
            final Point2D m_pMoveEndAxe = e.getPoint();
            if (m_pMoveStartAxeVertical != null) {
                int iPointX = m_iXCenterAxe;
                final int iStartX = (int) m_pMoveStartAxeVertical.getX(), iEndX = (int) m_pMoveEndAxe.getX();
                // Both branches add iEndX minus iStartX. Example: centre 100, press at x 3, drag
                // to x 10 gives 107.
                if (iStartX > iEndX) {
                    iPointX += -(iStartX - iEndX);
                } else {
                    iPointX += iEndX - iStartX;
                }
                // Clamps the axis to 0 through m_iMaxWidth, so the handle cannot leave the drawing
                // area.
                if (iPointX <= m_iMaxWidth) {
                    if (iPointX >= 0) {
                        m_iXCenterAxe = iPointX;
                    } else {
                        m_iXCenterAxe = 0;
                    }
                } else {
                    m_iXCenterAxe = m_iMaxWidth;
                }
                // Keeps the handle centred under the axis, 4 pixels below the bottom edge.
                m_jButtonAxeVertical.setLocation(m_iXCenterAxe - 4, m_iMaxHeight + 4);
                repaint();
            } else {
                if (m_pMoveStartAxeHorizontal != null) {
                    int iPointY = m_iYCenterAxe;
                    final int iStartY = (int) m_pMoveStartAxeHorizontal.getY(), iEndY = (int) m_pMoveEndAxe.getY();
                    if (iStartY > iEndY) {
                        // Same delta rule as the vertical axis, clamped to 0 through m_iMaxHeight,
                        // with the handle 4 pixels right of the area.
                        iPointY -= iStartY - iEndY;
                    } else {
                        iPointY += iEndY - iStartY;
                    }
                    if (iPointY <= m_iMaxHeight) {
                        if (iPointY >= 0) {
                            m_iYCenterAxe = iPointY;
                        } else {
                            m_iYCenterAxe = 0;
                        }
                    } else {
                        m_iYCenterAxe = m_iMaxHeight;
                    }
                    m_jButtonAxeHorizontal.setLocation(m_iMaxWidth + 4, m_iYCenterAxe - 4);
                    repaint();
                }
            }
        }

        @Override
        public void mouseMoved(final MouseEvent e) {
        }
    }
}
