/*
 * Draws a scaled-down overview of the area and link elements on the active layer, and outlines the
 * visible zone with a thick red rectangle. Callers first hand it the element lists, through
 * setElement and setLine or through loadElementsMiniView, and optionally a visible zone in zoomed
 * view coordinates. calculatesCoef turns the view size, zoom and panel size into scale factors,
 * and paintComponent multiplies element coordinates by them. The panel size is read only once, the
 * first time the factors are computed.
 */
package fr.fenvavio.nas.views.view;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.model.listener.ViewListener;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;
import fr.fenvavio.nas.ui.elements.UIDraw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class MiniView extends JPanel implements ViewListener {

	private Rectangle m_visibleZone;
	private int m_iActiveLayer;
	private double m_dZoom;
	private final int m_dWidthView;
	private final int m_dheightView;

	private final Color m_colorDraw;
	private final Color m_colorDrawFill;
	private final Color m_colorDrawSelection = Color.decode("#FF4A4A");

	private final boolean bDrawFill;

	private List<ElementArea> m_arrayComponentZone;
	private List<ElementLink> m_arrayComponentLink;

	/**
	 * Zoomed-view units per panel pixel. The Element factors are panel pixels per unzoomed unit,
	 * so zoom cancels out of them.
	 */
	private double m_dCoefW;
	private double m_dCoefH;
	private double m_dCoefWElement;
	private double m_dCoefHElement;

	private int iVisibleX;
	private int iVisibleY;
	private int iVisibleWitdh;
	private int iVisibleHeight;

	/**
	 * -1 means the panel size has not been captured yet; once set, later resizes are ignored.
	 */
	private int iWidth = -1;
	private int iHeight = -1;

	private final Rectangle m_rect = new Rectangle();

	private final BasicStroke m_basicStroke1 = new BasicStroke(1.0f);

	private BasicStroke m_basicStroke3;

	private UIDraw UIelement = new UIDraw();

	/**
	 * Gray outlines on black with no fill.
	 */
	public MiniView(double dZoom, int dWidthView, int dHeightView) {
		m_dWidthView = dWidthView;
		m_dheightView = dHeightView;
		m_dZoom = dZoom;
		m_colorDraw = Color.GRAY;
		m_colorDrawFill = Color.WHITE;
		bDrawFill = false;
		super.setBackground(Color.BLACK);
	}

	/**
	 * Custom colors, and rectangles are also filled with colorFillDraw.
	 */
	public MiniView(Color colorBg, Color colorDraw, Color colorFillDraw, double dZoom, int dWidthView, int dHeightView) {
		m_dWidthView = dWidthView;
		m_dheightView = dHeightView;
		m_dZoom = dZoom;
		m_colorDraw = colorDraw;
		m_colorDrawFill = colorFillDraw;

		bDrawFill = true;

		super.setBackground(colorBg);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Factors are computed lazily on the first paint, when the panel has a size.
		if (0 == m_dCoefW || 0 == m_dCoefH) {
			calculatesCoef();
		}

		Graphics2D g2D = (Graphics2D) g.create();

		g2D.setStroke(m_basicStroke1);
		g2D.setRenderingHints(GlobalVarApp.getmRenderinghints());

		for (ElementArea rect : m_arrayComponentZone) {
			if (rect.getM_iLayer() == m_iActiveLayer && !rect.isM_bDelete()) {
				if (rect.getM_sGraphicElementType() != null && rect.getM_sGraphicElementType().equals("draw")) {
					// "draw" elements are painted by UIDraw on their own Graphics copy, so its
					// state changes do not leak into g2D.
					UIelement.paint((Graphics2D) g2D.create(), (int) (rect.getM_iXOrigine() * m_dCoefWElement), (int) (rect.getM_iYOrigine() * m_dCoefHElement), rect.getM_sXmlExternalId(), m_dCoefWElement, m_dCoefHElement, m_colorDrawFill, m_colorDraw);
				} else {
					g2D.setPaint(m_colorDraw);

					m_rect.setBounds((int) (rect.getM_iXOrigine() * m_dCoefWElement), (int) (rect.getM_iYOrigine() * m_dCoefHElement), (int) (rect.getM_iWitdh() * m_dCoefWElement), (int) (rect.getM_iHeight() * m_dCoefHElement));
					g2D.draw(m_rect);

					if (bDrawFill) {
						g2D.setPaint(m_colorDrawFill);
						g2D.fill(m_rect);
					}
				}
			}
		}

		g2D.setPaint(m_colorDraw);
		// Each link is drawn as two segments: origin to center, then center to destination.
		for (ElementLink line : m_arrayComponentLink) {
			if (line.getM_iLayer() == m_iActiveLayer && !line.isM_bDelete()) {
				int x2 = (int) (line.getM_iXCenter() * m_dCoefWElement);
				int y2 = (int) (line.getM_iYCenter() * m_dCoefHElement);
				g2D.drawLine((int) (line.getM_iXOrigine() * m_dCoefWElement), (int) (line.getM_iYOrigine() * m_dCoefHElement), x2, y2);
				g2D.drawLine(x2, y2, (int) (line.getM_iXDestination() * m_dCoefWElement), (int) (line.getM_iYDestination() * m_dCoefHElement));
			}
		}

		if (m_visibleZone != null) {
			g2D.setPaint(m_colorDrawSelection);

			// The thick stroke is swapped in only for the zone outline and then restored.
			Stroke oldStroke = g2D.getStroke();

			if (m_basicStroke3 == null) {
				m_basicStroke3 = new BasicStroke(3.0f);
			}
			g2D.setStroke(m_basicStroke3);
			g2D.drawRect(iVisibleX, iVisibleY, iVisibleWitdh, iVisibleHeight);

			g2D.setStroke(oldStroke);
		}

		g2D.dispose();
	}

	/**
	 * Null only triggers a repaint if a zone was shown before.
	 */
	public void setVisibleZone(Rectangle visibleZone) {
		if (visibleZone == null) {
			if (m_visibleZone != null) {
				m_visibleZone = null;
				repaint();
			}
		} else {
			// Cloned so later changes to the caller's rectangle do not move the outline.
			m_visibleZone = (Rectangle) visibleZone.clone();

			// Before the factors exist, the zone is only stored; calculatesCoef converts it later.
			if (0 != m_dCoefW && 0 != m_dCoefH) {
				iVisibleX = (int) (m_visibleZone.x / m_dCoefW);
				iVisibleY = (int) (m_visibleZone.y / m_dCoefH);
				iVisibleWitdh = (int) (m_visibleZone.width / m_dCoefW);
				iVisibleHeight = (int) (m_visibleZone.height / m_dCoefH);
			}
			repaint();
		}
	}

	public Rectangle getVisibleZone() {
		return m_visibleZone;
	}

	/**
	 * Keeps the caller's list itself, so clear() will also empty that list.
	 */
	public void setElement(List<ElementArea> arrayElementArea) {
		m_arrayComponentZone = arrayElementArea;
	}

	public void setLine(List<ElementLink> arrayElementLink) {
		m_arrayComponentLink = arrayElementLink;
	}

	public void setActiveLayer(int activeLayer) {
		m_iActiveLayer = activeLayer;
		repaint();
	}

	/**
	 * Recomputes the factors without repainting.
	 */
	@Override
	public void zoomChangeEvent(double dZoom) {
		this.m_dZoom = dZoom;
		calculatesCoef();
	}

	@Override
	public void loadComponentLink(ElementLink component) {
		// Not use
	}

	@Override
	public void loadComponent(ElementArea component) {
		// Not use
	}

	@Override
	public void repaintView() {
		repaint();
	}

	@Override
	public void repaintMiniView() {
		repaint();
	}

	/**
	 * Example: a view 2000 wide at zoom 2 in a 200-pixel panel gives coefW = 4000/200 = 20 and
	 * element factor 2/20 = 0.1. An element at x=500 lands at 50, and a zone x of 1000 maps to
	 * 1000/20 = 50.
	 */
	private void calculatesCoef() {
		if (iWidth == -1 || iHeight == -1) {
			iWidth = getWidth();
			iHeight = getHeight();
		}
		m_dCoefW = (m_dWidthView * m_dZoom) / iWidth;
		m_dCoefH = (m_dheightView * m_dZoom) / iHeight;

		m_dCoefWElement = m_dZoom / m_dCoefW;
		m_dCoefHElement = m_dZoom / m_dCoefH;

		if (m_visibleZone == null) {
			return;
		}
		iVisibleX = (int) (m_visibleZone.x / m_dCoefW);
		iVisibleY = (int) (m_visibleZone.y / m_dCoefH);
		iVisibleWitdh = (int) (m_visibleZone.width / m_dCoefW);
		iVisibleHeight = (int) (m_visibleZone.height / m_dCoefH);
	}

	/**
	 * Empties the lists currently held, including any list passed in through setElement or
	 * setLine.
	 */
	@Override
	public void clear() {
		m_arrayComponentLink.clear();
		m_arrayComponentZone.clear();
		removeAll();
	}

	@Override
	public void repaintActiveView() {
		repaint();
	}

	@Override
	public void setSelection(ElementArea component) {
	}

	/**
	 * Copies both lists, so later changes by the caller do not affect the drawing.
	 */
	@Override
	public void loadElementsMiniView(List<ElementArea> elementArea, List<ElementLink> elementLink) {
		m_arrayComponentZone = new ArrayList<>(elementArea);
		m_arrayComponentLink = new ArrayList<>(elementLink);
	}

	@Override
	public void setAreaSelected(int iSelectZoneX, int iSelectZoneY, int iSelectZoneWidth, int iSelectZoneHeight) {
	}

	@Override
	public void loadComponentGhost(ElementArea component) {
	}

	@Override
	public void removeComponentGhost(ElementArea component) {
	}

	@Override
	public void isDrawZoneIsValidate(boolean bStartDrawZoneIsValidate) {
	}

}
