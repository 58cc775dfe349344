package fr.fenvavio.nas.common.tools.design;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

/**
 * Geometry helpers for selecting, drawing and resizing elements in a view. Each method that
 * returns a map returns one shared static map, which the next call to that method overwrites.
 * Callers must read its values first.
 */
public final class DesignTools
{
    /**
     * Every call overwrites and returns one of these maps, not a copy.
     */
    private static final Map<String, Integer> m_HashSelection = new HashMap<>(2);
    private static final Map<String, Integer> m_HashAreaSelect = new HashMap<>(4);
    private static final Map<String, Integer> m_HashAreaDraw = new HashMap<>(4);
    private static final Map<String, Integer> m_HashAreaResize = new HashMap<>(4);

    /**
     * Empty constructor.
     */
    private DesignTools()
    {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Return a hashMap wich contains type and cursor for a selection
     * @param selection The selection position to use for the hashMap
     * @param rect The selection component
     * @return an hashmap with type and cursor of the corresponding cursor in the selection
     */
    public static Map<String, Integer> resizeSelection(final Point selection, final Rectangle rect)
    {
        // Null input yields a fresh empty map, not the shared one.
        if (null == selection || null == rect)
        {
            return new HashMap<>();
        }
        else
        {
            int iStartX = (int) selection.getX();
            int iStarty = (int) selection.getY();
            int iX2 = rect.width - 6;
            int iY2 = rect.height - 6;

            // Corners are tested first so they win over the edge bands. For a 100x50 rect, (3, 3)
            // gives 7 and (50, 2) gives 3.
            if (iStartX < 6 && iStarty < 6)
            {
                // Top Left
                m_HashSelection.put("TYPE", 7);
                m_HashSelection.put("CURSOR", Cursor.NW_RESIZE_CURSOR);
            }
            else if (iStartX > iX2 && iStarty < 6)
            {
                // Top Right
                m_HashSelection.put("TYPE", 6);
                m_HashSelection.put("CURSOR", Cursor.NE_RESIZE_CURSOR);
            }
            else if (iStartX < 6 && iStarty > iY2)
            {
                // Bottom Left
                m_HashSelection.put("TYPE", 4);
                m_HashSelection.put("CURSOR", Cursor.SW_RESIZE_CURSOR);
            }
            else if (iStartX > iX2 && iStarty > iY2)
            {
                // Bottom Right
                m_HashSelection.put("TYPE", 5);
                m_HashSelection.put("CURSOR", Cursor.SE_RESIZE_CURSOR);
            }
            else if (iStartX > 6 && iStartX < iX2 && iStarty < 6)
            {
                // Top Resize
                if (rect.height < 12)
                {
                    m_HashSelection.put("TYPE", 8);
                    m_HashSelection.put("CURSOR", Cursor.MOVE_CURSOR);
                }
                else
                {
                    m_HashSelection.put("TYPE", 3);
                    m_HashSelection.put("CURSOR", Cursor.N_RESIZE_CURSOR);
                }
            }
            else if (iStartX > 6 && iStartX < iX2 && iStarty > iY2)
            {
                // Bottom Resize
                if (rect.height < 12)
                {
                    m_HashSelection.put("TYPE", 8);
                    m_HashSelection.put("CURSOR", Cursor.MOVE_CURSOR);
                }
                else
                {
                    m_HashSelection.put("TYPE", 2);
                    m_HashSelection.put("CURSOR", Cursor.S_RESIZE_CURSOR);
                }
            }
            else if (iStartX < 6 && iStarty > 6 && iStarty < iY2)
            {
                // Left Resize
                if (rect.width < 12)
                {
                    m_HashSelection.put("TYPE", 8);
                    m_HashSelection.put("CURSOR", Cursor.MOVE_CURSOR);
                }
                else
                {
                    m_HashSelection.put("TYPE", 0);
                    m_HashSelection.put("CURSOR", Cursor.W_RESIZE_CURSOR);
                }
            }
            else if (iStartX > iX2 && iStarty > 6 && iStarty < iY2)
            {
                // Right Resize
                if (rect.width < 12)
                {
                    m_HashSelection.put("TYPE", 8);
                    m_HashSelection.put("CURSOR", Cursor.MOVE_CURSOR);
                }
                else
                {
                    m_HashSelection.put("TYPE", 1);
                    m_HashSelection.put("CURSOR", Cursor.E_RESIZE_CURSOR);
                }
            }
            else
            {
                // Middle
                m_HashSelection.put("TYPE", 8);
                m_HashSelection.put("CURSOR", Cursor.MOVE_CURSOR);
            }

            return m_HashSelection;
        }
    }

    /**
     * Return the right point in view or on border of view.
     * @param mEvt The point which we want to convert if it is in view or not.
     * @param dXMin The x min value of the view.
     * @param dYMin The y min value of the view
     * @param dXMax The x max value of the view
     * @param dYMax The y max value of the view
     * @return mEvt if it is in view, a point in view on the border of view if it not in view.
     */
    public static Point2D getValidPointView(final Point2D mEvt, final double dXMin, final double dYMin, final double dXMax, final double dYMax)
    {
        // Clamps mEvt into the bounds in place and returns that same object. With bounds 0 to 100,
        // (120, -5) becomes (100, 0).
        double iPX = mEvt.getX();
        double iPY = mEvt.getY();

        if (iPX > dXMax || iPY > dYMax || iPX < dXMin || iPY < dYMin)
        {
            if (iPX > dXMax)
            {
                iPX = dXMax;
            }
            else if (iPX < dXMin)
            {
                iPX = dXMin;
            }
            if (iPY > dYMax)
            {
                iPY = dYMax;
            }
            else if (iPY < dYMin)
            {
                iPY = dYMin;
            }
            mEvt.setLocation(iPX, iPY);
        }

        return mEvt;
    }

    /**
     * Return a new coordinate from two coordinate points, for creating a pick on a line.
     * @param iX1 The x position of the first point.
     * @param iY1 The y position of the first point.
     * @param iX2 The x position of the second point.
     * @param iY2 The y position of the second point.
     * @return A new coordinate for creating a pick on a line.
     */
    public static int[] getMiddleLineXY(final int iX1, final int iY1, final int iX2, final int iY2)
    {
        // The midpoint is rounded toward the smaller coordinate and does not depend on the point
        // order. (0, 0) and (5, 9) give (2, 4) either way.
        int iX3 = iX1;
        int iY3 = iY1;

        if (iX1 != iX2)
        {
            if (iX1 > iX2)
            {
                iX3 = ((iX1 - iX2) >> 1) + iX2;
            }
            else
            {
                iX3 = ((iX2 - iX1) >> 1) + iX1;
            }
        }

        if (iY1 != iY2)
        {
            if (iY1 > iY2)
            {
                iY3 = ((iY1 - iY2) >> 1) + iY2;
            }
            else
            {
                iY3 = ((iY2 - iY1) >> 1) + iY1;
            }
        }

        return new int[] { iX3, iY3 };
    }

    /**
     * Turns a drag from any corner into a top-left origin with non-negative size. Start (50, 40)
     * and end (10, 60) give x 10, witdh 40, y 40, height 20. Callers must read the width under the
     * key "witdh". Coordinates are truncated by the int cast.
     */
    public static Map<String, Integer> getValidAreaView(final Point2D pStart, final Point2D pEnd)
    {
        int iStartX = (int) pStart.getX();
        int iStartY = (int) pStart.getY();

        int iEndX = (int) pEnd.getX();
        int iEndY = (int) pEnd.getY();

        if (iStartX > iEndX)
        {
            m_HashAreaSelect.put("x", iEndX);
            m_HashAreaSelect.put("witdh", iStartX - iEndX);
        }
        else
        {
            m_HashAreaSelect.put("x", iStartX);
            m_HashAreaSelect.put("witdh", iEndX - iStartX);
        }

        if (iStartY > iEndY)
        {
            m_HashAreaSelect.put("y", iEndY);
            m_HashAreaSelect.put("height", iStartY - iEndY);
        }
        else
        {
            m_HashAreaSelect.put("y", iStartY);
            m_HashAreaSelect.put("height", iEndY - iStartY);
        }

        return m_HashAreaSelect;
    }

    /**
     * Unlike getValidAreaView, start and end are kept unsorted, so the drag direction survives.
     */
    public static Map<String, Integer> getValidAreaDraw(final Point2D pStart, final Point2D pEnd)
    {
        m_HashAreaDraw.put("x", (int) pStart.getX());
        m_HashAreaDraw.put("y", (int) pStart.getY());
        m_HashAreaDraw.put("x2", (int) pEnd.getX());
        m_HashAreaDraw.put("y2", (int) pEnd.getY());

        return m_HashAreaDraw;
    }

    /* ======================================== Resizing Methods ======================================== */

    /**
     * Resize an element.
     * @param iTypeSelection Type of resize. 0 = Left resize, 1 = Right resize, 2 = Bottom resize, 3 = Top resize
     * @param iX The x value of the resize
     * @param iY The y value of the resize
     * @param iMaxWidth The max witdh of the paper view
     * @param iMaxHeight The max height of the paper view
     * @param iElementX The x value of the element to resize
     * @param iElementY The y value of the element to resize
     * @param iElementWitdh The witdh of the elment to resize
     * @param iElementHeight The height of the element to resize
     * @return A hashMap which contains the resized values.
     */
    @SuppressWarnings("JavaNCSS")
    public static Map<String, Integer> resizedElement(final int iTypeSelection, final int iX, final int iY,
                                                     final int iMaxWidth, final int iMaxHeight,
                                                     final int iElementX, final int iElementY, final int iElementWitdh,
                                                     final int iElementHeight)
    {
        int iZoneX = iElementX;
        int iZoneY = iElementY;
        int iZoneWitdh = iElementWitdh;
        int iZoneHeight = iElementHeight;

        switch (iTypeSelection)
        {
            // iType == 0 == Left resize
            case 0:
                if (iZoneWitdh - iX >= 10)
                {
                    int iValue = iZoneX + iX;
                    // Past the left edge, the origin is pinned at 0 and the width runs to the old
                    // right edge: x 20, width 50 and iX -30 give x 0, width 70.
                    if (iValue < 0)
                    {
                        int iValueWitdh = iZoneWitdh + iZoneX;
                        // A result wider than iMaxWidth is dropped and the element keeps its
                        // values. Right resizing clamps to iMaxWidth instead.
                        if (iValueWitdh <= iMaxWidth)
                        {
                            iZoneWitdh = iValueWitdh;
                            iZoneX = 0;
                        }
                    }
                    else
                    {
                        int iValueWitdh = iZoneWitdh - iX;
                        if (iValueWitdh <= iMaxWidth)
                        {
                            iZoneWitdh = iValueWitdh;
                            iZoneX = iValue;
                        }
                    }
                }

                break;
            // iType == 1 == Right resize
            case 1:
                // The width is clamped to the maximum: iX 300 with iMaxWidth 200 gives 200.
                if (iX >= 10)
                {
                    if (iX <= iMaxWidth)
                    {
                        iZoneWitdh = iX;
                    }
                    else
                    {
                        iZoneWitdh = iMaxWidth;
                    }
                }

                break;
            // iType == 2 == Bottom resize
            case 2:
                if (iY >= 10)
                {
                    if (iY <= iMaxHeight)
                    {
                        iZoneHeight = iY;
                    }
                    else
                    {
                        iZoneHeight = iMaxHeight;
                    }
                }

                break;
            // iType == 3 == Top resize
            case 3:
                if (iZoneHeight - iY >= 10)
                {
                    int iValue = iZoneY + iY;
                    if (iValue < 0)
                    {
                        int iValueHeight = iZoneHeight + iZoneY;
                        if (iValueHeight <= iMaxHeight)
                        {
                            iZoneHeight = iValueHeight;
                            iZoneY = 0;
                        }
                    }
                    else
                    {
                        int iValueHeight = iZoneHeight - iY;
                        if (iValueHeight <= iMaxHeight)
                        {
                            iZoneHeight = iValueHeight;
                            iZoneY = iValue;
                        }
                    }
                }

                break;
            // iType == 4 == Bottom Left resize
            case 4:
                // Corner types apply the vertical rule and then the horizontal rule independently.
                // One axis may change while the other is rejected.
                if (iY >= 10)
                {
                    if (iY <= iMaxHeight)
                    {
                        iZoneHeight = iY;
                    }
                    else
                    {
                        iZoneHeight = iMaxHeight;
                    }
                }
                if (iZoneWitdh - iX >= 10)
                {
                    int iValue = iZoneX + iX;
                    if (iValue < 0)
                    {
                        int iValueWitdh = iZoneWitdh + iZoneX;
                        if (iValueWitdh <= iMaxWidth)
                        {
                            iZoneWitdh = iValueWitdh;
                            iZoneX = 0;
                        }
                    }
                    else
                    {
                        int iValueWitdh = iZoneWitdh - iX;
                        if (iValueWitdh <= iMaxWidth)
                        {
                            iZoneWitdh = iValueWitdh;
                            iZoneX = iValue;
                        }
                    }
                }

                break;
            // iType == 5 == Bottom Right resize
            case 5:
                if (iY >= 10)
                {
                    if (iY <= iMaxHeight)
                    {
                        iZoneHeight = iY;
                    }
                    else
                    {
                        iZoneHeight = iMaxHeight;
                    }
                }
                if (iX >= 10)
                {
                    if (iX <= iMaxWidth)
                    {
                        iZoneWitdh = iX;
                    }
                    else
                    {
                        iZoneWitdh = iMaxWidth;
                    }
                }

                break;
            // iType == 6 == Top Right resize
            case 6:
                if (iZoneHeight - iY >= 10)
                {
                    int iValue = iZoneY + iY;
                    if (iValue < 0)
                    {
                        int iValueHeight = iZoneHeight + iZoneY;
                        if (iValueHeight <= iMaxHeight)
                        {
                            iZoneHeight = iValueHeight;
                            iZoneY = 0;
                        }
                    }
                    else
                    {
                        int iValueHeight = iZoneHeight - iY;
                        if (iValueHeight <= iMaxHeight)
                        {
                            iZoneHeight = iValueHeight;
                            iZoneY = iValue;
                        }
                    }
                }
                if (iX >= 10)
                {
                    if (iX <= iMaxWidth)
                    {
                        iZoneWitdh = iX;
                    }
                    else
                    {
                        iZoneWitdh = iMaxWidth;
                    }
                }

                break;
            // iType == 7 == Top Left resize
            case 7:
                if (iZoneHeight - iY >= 10)
                {
                    int iValue = iZoneY + iY;
                    if (iValue < 0)
                    {
                        int iValueHeight = iZoneHeight + iZoneY;
                        if (iValueHeight <= iMaxHeight)
                        {
                            iZoneHeight = iValueHeight;
                            iZoneY = 0;
                        }
                    }
                    else
                    {
                        int iValueHeight = iZoneHeight - iY;
                        if (iValueHeight <= iMaxHeight)
                        {
                            iZoneHeight = iValueHeight;
                            iZoneY = iValue;
                        }
                    }
                }
                if (iZoneWitdh - iX >= 10)
                {
                    int iValue = iZoneX + iX;
                    if (iValue < 0)
                    {
                        int iValueWitdh = iZoneWitdh + iZoneX;
                        if (iValueWitdh <= iMaxWidth)
                        {
                            iZoneWitdh = iValueWitdh;
                            iZoneX = 0;
                        }
                    }
                    else
                    {
                        int iValueWitdh = iZoneWitdh - iX;
                        if (iValueWitdh <= iMaxWidth)
                        {
                            iZoneWitdh = iValueWitdh;
                            iZoneX = iValue;
                        }
                    }
                }

                break;
            // Unknown types, including 8 (move), return the element's values unchanged.
            default:
                break;
        }

        m_HashAreaResize.put("iZoneX", iZoneX);
        m_HashAreaResize.put("iZoneY", iZoneY);
        m_HashAreaResize.put("iZoneWitdh", iZoneWitdh);
        m_HashAreaResize.put("iZoneHeight", iZoneHeight);

        return m_HashAreaResize;
    }
}
