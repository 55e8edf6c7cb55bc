/*
 * Builds a rounded tile around one toggle button and keeps the tile's border and the button's text
 * colour in step with the button's selected state. create() returns a new JPanel wrapping the
 * shared toggle button. Clicks on the tile area toggle the button programmatically, while clicks
 * on the button itself are toggled by the button and then restyled. addToggleBoxListener forwards
 * every selection change as a boolean.
 */
package in.gov.valberio.ec.ui.enrol.operator;

import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

public class TransactionTypePanel implements IViewElementComposite {
    private final JToggleButton toggleButton;

    public TransactionTypePanel(String text) {
        toggleButton = new JToggleButton(text);
    }

    public JPanel create() {
        double[][] guides = {{200.0}, {15.0}}; // Custom column and row sizes
        TableLayout layout = new TableLayout(guides);

        TransparentBox tBox = new TransparentBox();
        tBox.setLayout(layout);

        CustomRoundedBorder roundedBorder = new CustomRoundedBorder(new Color(0x137EB2), 12, false);
        CustomRoundedBorder roundedBorderFilled = new CustomRoundedBorder(new Color(0x137EB2), 12, true);

        JPanel panel = new JPanel();
        panel.setBorder(roundedBorder);

        toggleButton.setFont(new Font("Verdana", Font.BOLD,12));

        tBox.add(toggleButton,"0, 0, center, center");
        panel.add(tBox);

        panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                // doClick toggles the button and fires its item listeners, so isSelected below
                // already holds the new state.
                toggleButton.doClick();
                if (toggleButton.isSelected()) {
                    panel.setBorder(roundedBorderFilled);
                    toggleButton.setForeground(Color.WHITE);

                } else {
                    panel.setBorder(roundedBorder);
                    toggleButton.setForeground(new Color(0x137EB2));
                }
            }
        });

        // The button has already toggled on release by the time mouseClicked arrives, so this only
        // restyles. Styling happens only in these two handlers, so changing selection in code
        // leaves the border as it was.
        toggleButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                if (toggleButton.isSelected()) {
                    panel.setBorder(roundedBorderFilled);
                    toggleButton.setForeground(Color.WHITE);

                } else {
                    panel.setBorder(roundedBorder);
                    toggleButton.setForeground(new Color(0x137EB2));
                }
            }
        });

        return panel;
    }

    public void addToggleBoxListener(Consumer<Boolean> listener) {
        // Item events fire on every selection change, including doClick, and the listener receives
        // the state after the change.
        toggleButton.addItemListener(e -> listener.accept(toggleButton.isSelected()));
    }

    public static class CustomRoundedBorder implements Border {

        private final Color borderColor;
        private final int radius;
        private final boolean fill;

        public CustomRoundedBorder(Color borderColor, int radius, boolean fill) {
            this.borderColor = borderColor;
            this.radius = radius;
            this.fill = fill;
        }

        @Override
        public Insets getBorderInsets(Component c) {
            // Insets grow with the radius; radius 12 gives 13 top, 13 left, 14 bottom and 12
            // right, which keeps content clear of the corners.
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
                // Width and height are reduced by one so the right and bottom edges fall inside
                // the component. JComponent paints children after the border, so a filled border
                // sits under the button.
                g.fillRoundRect(x, y, width - 1, height - 1, radius, radius);
            } else {
                g.drawRoundRect(x, y, width - 1, height - 1, radius, radius);
            }
        }
    }
}
