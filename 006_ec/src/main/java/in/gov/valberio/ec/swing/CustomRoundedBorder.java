package in.gov.valberio.ec.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Rounded-rectangle border in one colour, drawn as a line or, with fill, as a filled shape.
 */
public class CustomRoundedBorder implements Border {

    private final Color borderColor;
    private final int radius;
    private final boolean fill;

    public CustomRoundedBorder(Color borderColor, int radius) {
        this(borderColor, radius, false);
    }

    public CustomRoundedBorder(Color borderColor, int radius, boolean fill) {
        this.borderColor = borderColor;
        this.radius = radius;
        this.fill = fill;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(radius + 1, radius + 1, radius + 2, radius);
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(borderColor);
        if (fill) {
            g.fillRoundRect(x, y, width - 1, height - 1, radius, radius);
        } else {
            g.drawRoundRect(x, y, width - 1, height - 1, radius, radius);
        }
    }
}
