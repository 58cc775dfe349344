/*
 * Draws a value between min and max as a ring: a faint full-circle track plus a colored arc from
 * the top, with the rounded value and its unit printed inside. setValue clamps to the range and
 * then either stores the value at once or starts a background thread that moves the displayed
 * value one integer at a time through tasks on the Swing event thread. The animation field holds
 * the current thread, and each posted task checks it so that a superseded thread's steps are
 * dropped.
 */
package fr.fenvavio.ui.flat.SimpleGauge;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class SimpleCircleGauge extends JComponent {
    private static final long serialVersionUID = 6883220471060212014L;
    
    private double value = 0;
    /**
     * The label is refreshed only when a value is finally applied, so it keeps the old number
     * while an animation runs.
     */
    private String text = "-";
    private Color color = Color.BLUE;
    private Color backcolor = Color.LIGHT_GRAY;
    private float colorAlpha = 1f;
    private float backColorAlpha = 0.5f;
    private boolean invert = false;
    private boolean animated = false;
    /**
     * Volatile because setValue writes it on the caller's thread while the animation thread and
     * event-thread tasks read it.
     */
    private transient volatile Thread animation;

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
    private String unit = "%";
    private double min = 0;
    private double max = 100;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        repaint();
    }

    public void setValue(double val) {
        // Clamping uses the current min and max; changing the bounds later neither repaints nor
        // re-clamps the stored value.
        if (val>max) {
            val=max;
        }
        if (val<min) {
            val=min;
        }
        final double valeur = val;
        // Interrupting ends the old thread's sleep, and clearing the field makes its pending tasks
        // see a different owner and skip themselves.
        if (animation != null) {
            animation.interrupt();
            animation = null;
        }
        if (animated) {
            animation = new Thread(new Runnable() {
                @Override
                public void run() {
                    final Thread self = Thread.currentThread();
                    int way = 1;
                    // Each step sleeps 1000/steps ms, so a sweep takes about one second: from 10
                    // to 80 steps is 70, and 10 through 79 are posted about 14 ms apart.
                    double steps = Math.abs(valeur-value);
                    if (valeur < value) {
                        way = -1;
                    }
                    try {
                        // The loop moves through integers only; when both ends truncate to the
                        // same integer, as with 10.2 to 10.7, it is skipped and only the finally
                        // task applies the value.
                        for (double i = (int)value; i!=(int)valeur; i+=way) {
                            final double pos = i;
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    if (animation != self) {
                                        return;
                                    }
                                    value = pos;
                                    repaint();
                                }
                            });
                            Thread.sleep((long) (1000.0f / steps));
                        }
                    } catch (InterruptedException ie) {
                        // Annule l'animation
                    } finally {
                        // Runs from finally so the exact target and its label are applied even
                        // when the thread is interrupted, unless a newer value has replaced it.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                if (animation != self) {
                                    return;
                                }
                                value = valeur;
                                text = Long.toString(Math.round(value));
                                repaint();
                            }
                        });
                    }
                }
            });
            animation.start();
        } else {
            value = valeur;
            text = Long.toString(Math.round(value));
            repaint();
        }
    }
    
    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    public void setBackColor(Color color) {
        this.backcolor = color;
        repaint();
    }

    public void setAlpha(float alpha) {
        this.colorAlpha = alpha;
        repaint();
    }

    public void setBackAlpha(float alpha) {
        this.backColorAlpha = alpha;
        repaint();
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
        // The stroke is one tenth of the width, and the arcs are inset by half of it so the thick
        // stroke stays inside the square of the smaller side.
        final float size = getWidth() / 10;
        final int dimension = Math.min(getWidth()-1, getHeight()-1);
        final int posOffset = (int) (size / 2);
        final AffineTransform atinv = g2.getTransform();
        g2.setStroke(new BasicStroke(size, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
        if (!invert) {
            // Translating by dimension and scaling x by -1 mirrors around the square's vertical
            // center, so arcs grow clockwise when invert is false.
            g2.translate(dimension, 0);
            g2.scale(-1, 1);
        }
        // Converts the value's fraction of the range to degrees, with a minimum of 1 so a value at
        // min still shows a sliver. Example: hours 0 to 23 at 12 gives 12*360/23 = 187.
        final int angle = (int) Math.max(1,(((value-min)*360) / (max-min)));
        g2.setColor(backcolor);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,backColorAlpha));
        // An extent of 360 draws the whole circle, so the start angle has no visible effect on the
        // track.
        g2.drawArc(posOffset, posOffset, dimension - (int)size, dimension - (int)size, angle, 360);
        
        g2.setColor(color);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,colorAlpha));
        g2.drawArc(posOffset, posOffset, dimension - (int)size, dimension - (int)size, 90, angle);
        if (!invert) {
            g2.setTransform(atinv);
        }

        final int textBase = dimension * 6 / 10;
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1));
        // The font size is the smaller of a third of the square and the square divided by text
        // length plus one: dimension 143 and "12" give 47.
        g2.setFont(Font.decode("Arial-"+Integer.toString(Math.min(dimension/3,dimension / (text.length()+1)))));
        final Rectangle2D textSize = g2.getFontMetrics().getStringBounds(text, g2);
        // The left edge is dimension/2 minus len/(len+1) of the text width, which leaves room on
        // the right for the unit; the baseline is 60% of the way down.
        final Point valuePos = new Point((int)(dimension/2 - textSize.getWidth() + textSize.getWidth() / (text.length() + 1)), textBase);
        g2.drawString(text, valuePos.x, valuePos.y);
        g2.setFont(Font.decode("Arial-" + Integer.toString(dimension / 8)));
        // The unit follows the number on the same baseline in a font one eighth of the square, and
        // both are drawn in the gauge color.
        g2.drawString(unit, (int) (valuePos.x+textSize.getWidth()), textBase);
    }

    public static void main(String[] args) throws InterruptedException {
        final JFrame jframe = new JFrame();
        jframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jframe.setLayout(null);
        jframe.setBounds(0, 0, 1000, 1000);
        jframe.setVisible(true);
        jframe.getContentPane().setBackground(Color.black);
        
        SimpleCircleGauge scg = new SimpleCircleGauge();
        scg.setBounds(0, 0, 200, 200);
        scg.setColor(Color.BLUE);
        scg.setValue(2f);
        jframe.add(scg);
        
        final SimpleCircleGauge scg2 = new SimpleCircleGauge();
        jframe.add(scg2);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                scg2.setBounds(200, 0, 400, 300);
                scg2.setMin(0);
                scg2.setMax(100);
                scg2.setUnit("Mo");
                scg2.setValue(10);
                scg2.setColor(Color.green);
                // Animation is switched on after the value 10 is set, so 10 is applied at once,
                // and only the later setValue(80) from the main thread animates.
                scg2.setAnimated(true);
            }
        });

        Thread.sleep(5000);
        scg2.setValue(80);
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }
}
