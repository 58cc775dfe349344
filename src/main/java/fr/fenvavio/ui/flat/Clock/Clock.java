/*
 * Shows one time zone's current time as zero-padded HH:MM:SS text in an LcdText child that fills
 * the component, with an optional centered caption below it. The constructor builds a
 * GregorianCalendar for the zone and registers the component as its own resize listener.
 * updateTime reads the system clock into the calendar and passes the fields to setTime, which
 * formats them for the child. update resizes the child when the size or caption changes.
 */
package fr.fenvavio.ui.flat.Clock;

import fr.fenvavio.ui.flat.Text.LcdText;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JFrame;

public class Clock extends ClockTimer implements ComponentListener {
    private static final long serialVersionUID = 3230199014847848347L;
    
    private final LcdText scg = new LcdText();
    private final String timezone;
    private String text = "";

    private final Calendar cal;

    public Clock(String timeZone) {
        addComponentListener(this);

        timezone = timeZone;
        cal = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
        add(scg);
        
    }

    
    /**
     * Setting a caption shrinks the LcdText at once through update, because the height of the
     * strip depends on the font size.
     */
    public void setText(Font font, String text) {
        setFont(font);
        this.text = text;
        update();
    }

    @Override
    public void setTime(int hour, int minute, int second) {
        // Each field below 10 gets a leading zero, so 9, 5, 7 becomes "09:05:07" and any valid
        // time yields eight characters.
        scg.setText((hour<10?"0"+hour:hour) + ":" + (minute<10?"0"+minute:minute) + ":" + (second<10?"0"+second:second));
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
            // The separator is placed fontSize+5 pixels above the bottom, the same height update
            // reserves, and runs from one eighth to seven eighths of the width.
            g2.drawLine(getWidth() / 8, getHeight() - getFont().getSize() - 5, getWidth() * 7 / 8, getHeight() - getFont().getSize() - 5);
            g2.setFont(getFont());
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
            // The caption is centered and its baseline is raised by the font descent; it is drawn
            // in gray at full opacity.
            g2.drawString(text, getWidth() / 2 - fm.stringWidth(text) / 2, getHeight() - fm.getDescent());
        }
    }

    public static void main(String[] args) throws InterruptedException {
        try {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            // Both TrueType fonts are loaded from the classpath and registered with the local
            // graphics environment so they can be requested by family name; a read or format error
            // only prints a stack trace, and the demo carries on.
            try (InputStream in = Clock.class.getResource("/resources/TRANA___.TTF").openStream()) {
                ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, in));
            }
            try (InputStream in = Clock.class.getResource("/resources/TRANGA__.TTF").openStream()) {
                ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, in));
            }
        } catch (IOException ioe){
            ioe.printStackTrace();
        } catch (FontFormatException ffe){
            ffe.printStackTrace();
        }
        
        Clock cgc = new Clock("Asia/Dubai");
        cgc.setBounds(0, 0, 800, 200);
        cgc.setText(Font.decode("Arial-45"), "Duba\u00ef");

        Clock cgc2 = new Clock("Europe/Paris");
        cgc2.setBounds(0, 220, 600, 150);

        Clock cgc3 = new Clock("Australia/Sydney");
        cgc3.setBounds(0, 440, 300, 80);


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
        
        // Example: 800x200 with Arial-45 reserves 50 px, so the LcdText gets 800x150; without a
        // caption it gets the whole area.
        if ((!text.isEmpty()) && (getFont()!=null)) {
            height-=(getFont().getSize()+5);
        }
        
        scg.setBounds(0, 0, width, height);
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
        // cal can only be null if this runs before the constructor body has assigned it, such as
        // during superclass construction; returning early avoids a NullPointerException there.
        if (cal==null) {
            return;
        }
        cal.setTimeInMillis(System.currentTimeMillis());
        setTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
    }

}
