package in.gov.valberio.ec.ui.enrol.universalClient.customUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * Flat radio button: a ring in the text colour, with a dot when selected, greyed when disabled.
 */
@SuppressWarnings("serial")
public class RadioButtonCustom extends JRadioButton {

    private static final int SIZE = 16;

    public RadioButtonCustom() {
        setOpaque(false);
        setFocusPainted(false);
        setIcon(new RingIcon());
    }

    private class RingIcon implements Icon {

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color color = isEnabled() ? getForeground() : Color.LIGHT_GRAY;
            g2.setColor(color);
            g2.drawOval(x + 1, y + 1, SIZE - 3, SIZE - 3);
            if (isSelected()) {
                g2.fillOval(x + 5, y + 5, SIZE - 10, SIZE - 10);
            }
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return SIZE;
        }

        @Override
        public int getIconHeight() {
            return SIZE;
        }
    }
}
