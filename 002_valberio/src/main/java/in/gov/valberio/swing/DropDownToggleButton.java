/*
 * Renders a transparent, borderless button that opens a popup menu below itself when clicked and
 * marks itself selected when any item of that menu is chosen. The constructor sets the icons, a
 * text-under-icon layout and a fixed 77-pixel preferred height, then wires three inner listeners:
 * one shows the popup, one reacts to item choices and one tracks the mouse. While the pointer is
 * over the button, a rounded gradient background is painted under the content and the text turns
 * white; on exit the background is dropped and the text turns black.
 */
package in.gov.valberio.swing;

import in.gov.valberio.swing.painter.LinearGradientBackground;
import in.gov.valberio.swing.util.UidSwingUtilities;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.commons.lang.StringUtils;

/**
 * A toggle button component to show a drop down menu with selectable
 * options.
 * <p>
 * <b>Note: </b> The button border are <b>NOT</b> drawn, implementers are to override the
 * {@link DropDownToggleButton#paintBorder(java.awt.Graphics)} method and draw the borders
 * appropriately.
 */
@SuppressWarnings("serial")
public class DropDownToggleButton extends JButton {

    /**
     * Painted only while rolloverFlag is set, because the button's own content area is left
     * unfilled.
     */
    private LinearGradientBackground background;
    private JPopupMenu dropDown;
    private SelectionHandler selHandler;

    private boolean rolloverFlag;

    public DropDownToggleButton(String text, String iconPath) {
        this(text, iconPath, null);
    }

    public DropDownToggleButton(String text, String iconPath, String selIconPath) {
        setText(text);
        setIcon(UidSwingUtilities.loadIcon(iconPath));
        if (StringUtils.isNotBlank(selIconPath)) {
            setRolloverIcon(UidSwingUtilities.loadIcon(selIconPath));
        }

        setHorizontalTextPosition(JButton.CENTER);
        setVerticalTextPosition(JButton.BOTTOM);
        setHorizontalAlignment(JButton.CENTER);

        FontMetrics fm = getFontMetrics(getFont());
        Insets insets = getInsets();
        // Width is the text width plus the left and right insets, but at least 48; for example,
        // text 30 pixels wide with 2-pixel insets gives 48, and text 60 wide gives 64.
        int width = Math.max(fm.stringWidth(text) + insets.left + insets.right, 48);
        setPreferredSize(new Dimension(width, 77));
        setCursor(new Cursor(Cursor.HAND_CURSOR));

        setBorderPainted(false);
        setFocusPainted(false);
        setContentAreaFilled(false);
        // The rollover icon only exists when a selection icon path was given, so rollover is
        // enabled only in that case.
        setRolloverEnabled(StringUtils.isNotBlank(selIconPath));
        setOpaque(false);

        dropDown = new JPopupMenu();

        addActionListener(new PopupHandler());
        addMouseListener(new RolloverHandler());

        selHandler = new SelectionHandler();

        background = new LinearGradientBackground()
            .borderSize(1.0F)
            .gradientColors("#000000, #000000")
            .gradientStops("0, 1")
            .direction(1)
            .roundingSize(7, 7);
    }

    /**
     * Each item is appended to the end of the popup and shares the single selection handler, so
     * choosing it selects this button; the item is returned so callers can add their own
     * listeners.
     */
    public JMenuItem addMenuItem(String text, String iconPath) {
        Icon icon = UidSwingUtilities.loadIcon(iconPath);
        JMenuItem result = new JMenuItem(text, icon);
        dropDown.add(result);
        result.addActionListener(selHandler);
        return result;
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // also change the preferred width
        FontMetrics fm = getFontMetrics(getFont());
        Insets insets = getInsets();
        // Recomputed on every text change with the same rule as the constructor, so the width
        // follows the new text while the height stays 77.
        int width = Math.max(fm.stringWidth(text) + insets.left + insets.right, 48);
        setPreferredSize(new Dimension(width, 77));
    }

    @Override
    protected void paintBorder(Graphics g) {
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The background is painted first so that the icon and text drawn by the superclass land
        // on top of it.
        if (rolloverFlag) background.doPaint(this, g, 0, 0, getWidth(), getHeight());
        super.paintComponent(g);
    }

    private class PopupHandler implements ActionListener {

        public void actionPerformed(ActionEvent evt) {
            // A button with no menu items opens nothing when clicked.
            if (dropDown.getComponentCount()<=0) return;
            // The popup opens at the button's left edge, directly under its bottom edge.
            int xpos = getWidth() - getWidth();
            int ypos = getHeight();
            dropDown.show(DropDownToggleButton.this, xpos, ypos);
        }

    }

    private class SelectionHandler implements ActionListener {

        public void actionPerformed(ActionEvent evt) {
            // Nothing in this class clears the selection again.
            setSelected(true);
        }

    }

    private class RolloverHandler extends MouseAdapter {

        public @Override void mouseEntered(MouseEvent evt) {
            rolloverFlag = true;
            setForeground(Color.WHITE);
            repaint();
        }

        public @Override void mouseExited(MouseEvent evt) {
            rolloverFlag = false;
            setForeground(Color.BLACK);
            repaint();
        }

    }
}
