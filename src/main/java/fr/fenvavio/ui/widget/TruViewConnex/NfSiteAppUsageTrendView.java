package fr.fenvavio.ui.widget.TruViewConnex;

import fr.fenvavio.ui.widget.Widget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Site application usage trend read from an XML document. Every leaf element holding a number is
 * one sample of the series named after the element, in document order, for example
 * <pre>
 * &lt;trend&gt;
 *   &lt;sample&gt;&lt;time&gt;10:00&lt;/time&gt;&lt;http&gt;12&lt;/http&gt;&lt;dns&gt;3&lt;/dns&gt;&lt;/sample&gt;
 *   &lt;sample&gt;&lt;time&gt;10:05&lt;/time&gt;&lt;http&gt;15&lt;/http&gt;&lt;dns&gt;4&lt;/dns&gt;&lt;/sample&gt;
 * &lt;/trend&gt;
 * </pre>
 * gives the series http (12, 15) and dns (3, 4). Each series is drawn as a line, all on one
 * scale from 0 to the highest value, with its name and last value in the legend. The document is
 * read again every minute until stop().
 */
public class NfSiteAppUsageTrendView extends Widget {

	private static final long serialVersionUID = -2014860987937233785L;
	private static final Logger _log = LoggerFactory.getLogger(NfSiteAppUsageTrendView.class);

	private static final long REFRESH_PERIOD = 60 * 1000L;
	private static final int LEGEND_HEIGHT = 16;
	private static final Color[] COLORS = { Color.CYAN, Color.ORANGE, Color.GREEN, Color.MAGENTA, Color.YELLOW, Color.PINK, Color.WHITE };

	private final URL url;
	private Map<String, List<Double>> series = Collections.emptyMap();
	private final List<JLabel> legend = new ArrayList<>();
	private final Timer timer = new Timer("Trend", true);

	public NfSiteAppUsageTrendView(URL url) throws JDOMException, IOException {
		super();
		this.url = url;
		try {
			setSeries(read());
		} catch (JDOMException | IOException e) {
			timer.cancel();
			throw e;
		}
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					final Map<String, List<Double>> newSeries = read();
					SwingUtilities.invokeLater(() -> setSeries(newSeries));
				} catch (JDOMException | IOException e) {
					_log.error("Trend {}", NfSiteAppUsageTrendView.this.url, e);
				}
			}
		}, REFRESH_PERIOD, REFRESH_PERIOD);
	}

	public void stop() {
		timer.cancel();
	}

	private Map<String, List<Double>> read() throws JDOMException, IOException {
		final Document document = new SAXBuilder().build(url);
		final Map<String, List<Double>> values = new LinkedHashMap<>();
		collect(document.getRootElement(), values);
		return values;
	}

	private static void collect(Element element, Map<String, List<Double>> values) {
		if (element.getChildren().isEmpty()) {
			try {
				final double value = Double.parseDouble(element.getTextTrim());
				values.computeIfAbsent(element.getName(), k -> new ArrayList<>()).add(value);
			} catch (NumberFormatException e) {
				// not a value (time, name...)
			}
			return;
		}
		for (Element child : element.getChildren()) {
			collect(child, values);
		}
	}

	/**
	 * Replaces the series and rebuilds the legend, one label per series.
	 */
	private void setSeries(Map<String, List<Double>> newSeries) {
		series = newSeries;
		for (JLabel label : legend) {
			remove(label);
		}
		legend.clear();
		int index = 0;
		for (Map.Entry<String, List<Double>> entry : series.entrySet()) {
			final List<Double> values = entry.getValue();
			final double last = values.get(values.size() - 1);
			final JLabel label = new JLabel(entry.getKey() + " " + (last == Math.rint(last) ? Long.toString((long) last) : Double.toString(last)));
			label.setForeground(COLORS[index % COLORS.length]);
			legend.add(label);
			add(label);
			index++;
		}
		updateBounds();
		repaint();
	}

	@Override
	protected void updateBounds() {
		super.updateBounds();
		if (legend == null) {
			return;
		}
		// The legend is one row along the bottom of the inner area, one equal cell per series.
		final Rectangle inner = getInnerContentSize();
		for (int i = 0; i < legend.size(); i++) {
			final int cell = inner.width / legend.size();
			legend.get(i).setBounds(inner.x + i * cell + 5, inner.y + inner.height - LEGEND_HEIGHT, cell - 5, LEGEND_HEIGHT);
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		paintNdsWidgetStyle1(g);
		final Rectangle inner = getInnerContentSize();
		final Rectangle chart = new Rectangle(inner.x + 5, inner.y + 5, inner.width - 10, inner.height - LEGEND_HEIGHT - 10);
		double max = 0;
		for (List<Double> values : series.values()) {
			for (double value : values) {
				max = Math.max(max, value);
			}
		}
		if (max <= 0 || chart.width <= 0 || chart.height <= 0) {
			return;
		}
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.DARK_GRAY);
		g2.drawLine(chart.x, chart.y + chart.height, chart.x + chart.width, chart.y + chart.height);
		g2.setStroke(new BasicStroke(2f));
		int index = 0;
		for (List<Double> values : series.values()) {
			g2.setColor(COLORS[index % COLORS.length]);
			final int count = values.size();
			int previousX = 0;
			int previousY = 0;
			for (int i = 0; i < count; i++) {
				// One sample spreads over the whole width as a flat line.
				final int x = count == 1 ? chart.x + chart.width : chart.x + i * chart.width / (count - 1);
				final int y = chart.y + chart.height - (int) (values.get(i) * chart.height / max);
				if (i == 0) {
					previousX = count == 1 ? chart.x : x;
					previousY = y;
				}
				g2.drawLine(previousX, previousY, x, y);
				previousX = x;
				previousY = y;
			}
			index++;
		}
		g2.dispose();
	}
}
