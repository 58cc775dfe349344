/*
 * Shows one time zone's current time as three circular gauges for hours, minutes and seconds side
 * by side, with an optional centered caption below them. The constructor builds a
 * GregorianCalendar for the zone, adds and configures the gauges, and registers the component as
 * its own resize listener. updateTime reads the system clock into that calendar and passes hour,
 * minute and second to setTime, which forwards each to its gauge. update recomputes the gauge
 * bounds when the size or caption changes, reserving the bottom strip that paintComponent draws
 * the caption into.
 */
package fr.fenvavio.ui.flat.Clock;

import fr.fenvavio.ui.flat.SimpleGauge.SimpleCircleGauge;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JFrame;

public class CircleGaugeClock extends ClockTimer implements ComponentListener {
    private static final long serialVersionUID = 3230199014847848347L;
    
    /**
     * Hour gauge with range 0 to 23; scg2 and scg3 are the minute and second gauges with range 0
     * to 59, and setValue clamps anything outside those ranges.
     */
    private final SimpleCircleGauge scg = new SimpleCircleGauge();
    private final SimpleCircleGauge scg2 = new SimpleCircleGauge();
    private final SimpleCircleGauge scg3 = new SimpleCircleGauge();
    private final String timezone;
    /**
     * Caption under the gauges; while it is empty, no strip is reserved and nothing is drawn
     * there.
     */
    private String text = "";

    private final Calendar cal;

    public CircleGaugeClock(String timeZone) {
        addComponentListener(this);

        timezone = timeZone;
        cal = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
        add(scg);
        scg.setMin(0);
        scg.setMax(23);
        scg.setUnit("h");
        scg.setColor(Color.white);
        scg.setBackAlpha(0.2f);
        add(scg2);
        scg2.setMin(0);
        scg2.setMax(59);
        scg2.setUnit("m");
        scg2.setColor(Color.white);
        scg2.setBackAlpha(0.2f);
        add(scg3);
        scg3.setMin(0);
        scg3.setMax(59);
        scg3.setUnit("s");
        scg3.setColor(Color.white);
        scg3.setBackAlpha(0.2f);
    }

    @Override
    public void setTime(int hour, int minute, int second) {
        scg.setValue(hour);
        scg2.setValue(minute);
        scg3.setValue(second);
    }

    /**
     * The font also sets the caption strip's height, so update runs at once to shrink the gauges
     * and leave room for it.
     */
    public void setText(Font font, String text) {
        setFont(font);
        this.text = text;
        update();
    }

    @Override
    public String getTimeZone() {
        return timezone;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        final Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.setColor(Color.DARK_GRAY);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        if ((!text.isEmpty()) && (getFont()!=null)) {
            FontMetrics fm = getFontMetrics(getFont());
            g2.setColor(Color.GRAY);
            // The separator sits fontSize+5 pixels above the bottom, the same height update
            // subtracts, and spans the middle three quarters of the width at half opacity.
            g2.drawLine(getWidth() / 8, getHeight() - getFont().getSize() - 5, getWidth() * 7 / 8, getHeight() - getFont().getSize() - 5);
            g2.setFont(getFont());
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
            // Centered horizontally, with the baseline raised by the descent so descenders stay
            // inside; the text stays gray but is drawn at full opacity.
            g2.drawString(text, getWidth() / 2 - fm.stringWidth(text) / 2, getHeight() - fm.getDescent());
        }
    }

    public static void main(String[] args) throws InterruptedException {
        CircleGaugeClock cgc = new CircleGaugeClock("Asia/Dubai");
        cgc.setBounds(0, 0, 500, 200);
        cgc.setText(Font.decode("Arial-32"), "Dubai");

        CircleGaugeClock cgc2 = new CircleGaugeClock("Europe/Paris");
        cgc2.setBounds(0, 220, 600, 200);

        CircleGaugeClock cgc3 = new CircleGaugeClock("Australia/Sydney");
        cgc3.setBounds(0, 440, 600, 200);


        final JFrame jframe = new JFrame();
        jframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jframe.setLayout(null);
        jframe.setBounds(0, 0, 1000, 1000);
        jframe.setVisible(true);
        jframe.getContentPane().setBackground(Color.black);
        jframe.add(cgc);
        jframe.add(cgc2);
        jframe.add(cgc3);

        start();
    }
    
    private void update() {
        int width = getWidth();
        int height = getHeight();
        
        if ((!text.isEmpty()) && (getFont()!=null)) {
            height-=(getFont().getSize()+5);
        }
        
        // Each square gauge gets a third of the width minus 20 px, capped by the available height
        // minus 20. Example: 500x200 with a 32 pt caption leaves height 163, so size = min(143,
        // 146) = 143.
        final int size = Math.min(height-20,width/3-20);
        
        // The middle gauge is centered and the others sit 10 px to either side; for size 143 and
        // width 500 the x positions are 26, 179 and 331, all at y = 10.
        scg.setBounds(width/2-size/2-10-size, (height-size)/2, size, size);
        scg2.setBounds(width/2-size/2, (height-size)/2, size, size);
        scg3.setBounds(width/2+size/2+10, (height-size)/2, size, size);
    }

    @Override
    public void componentHidden(ComponentEvent ce) {
    }

    @Override
    public void componentMoved(ComponentEvent ce) {
    }

    @Override
    public void componentResized(ComponentEvent ce) {
        update();
    }

    @Override
    public void componentShown(ComponentEvent ce) {
    }

    @Override
    protected void updateTime() {
        // HOUR_OF_DAY gives 0 to 23, which matches the hour gauge's range.
        cal.setTimeInMillis(System.currentTimeMillis());
        setTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
    }

}
