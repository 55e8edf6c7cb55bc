package in.gov.valberio.swing;

import in.gov.valberio.swing.painter.IPaintDelegate;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel that paints no background of its own, so whatever lies behind it shows through. A
 * paint delegate given through setBackground(IPaintDelegate) is painted over its whole area
 * instead.
 */
@SuppressWarnings("serial")
public class TransparentBox extends JPanel {

    private transient IPaintDelegate background;

    /**
     * With JPanel's default FlowLayout.
     */
    public TransparentBox() {
        super();
        setOpaque(false);
    }

    public TransparentBox(LayoutManager layout) {
        super(layout);
        setOpaque(false);
    }

    /**
     * The delegate paints the background before the children; null goes back to none.
     */
    public void setBackground(IPaintDelegate bg) {
        this.background = bg;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (background != null) {
            background.doPaint(this, g, 0, 0, getWidth(), getHeight());
        }
        super.paintComponent(g);
    }
}
