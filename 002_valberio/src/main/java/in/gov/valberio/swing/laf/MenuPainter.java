package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.border.DashedBorder;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

/**
 * Menu items get the blue highlight only while hovered, and menus only while selected. Otherwise
 * their backgrounds paint nothing.
 */
public class MenuPainter extends SynthPainter
{
    private LinearGradientBackground menuBarBg       = new LinearGradientBackground()
                                                             .direction(1)
                                                             .roundingSize(0, 0)
                                                             .borderSize(0)
                                                             .gradientColors("#ecebea, #e4e3e2")
                                                             .gradientStops("0,1");

    /**
     * Only one of the four edges is enabled, so the menu bar gets a single separator line rather
     * than a box.
     */
    private SingleLineBorder         menuBarBorder   = new SingleLineBorder()
                                                             .lineColor("#868482")
                                                             .lineThickness(1)
                                                             .drawEdges(false, false, true, false);

    /**
     * Shared highlight fill for menus and every kind of menu item. Its settings are fixed here and
     * never changed at paint time.
     */
    private LinearGradientBackground menuBg          = new LinearGradientBackground()
                                                             .direction(1)
                                                             .roundingSize(0, 0)
                                                             .borderSize(1)
                                                             .gradientColors("#a3c2e7, #85aad9")
                                                             .gradientStops("0,1");

    private RoundedBorder            menuBorder      = new RoundedBorder()
                                                             .lineColor("#4b6e99")
                                                             .lineThickness(1)
                                                             .rounding(0, 0);

    /**
     * The line colour is set on each popup paint from the style.
     */
    private DashedBorder             popupMenuBorder = new DashedBorder()
                                                             .dashInterval("1,1")
                                                             .lineThickness(1);

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintCheckBoxMenuItemBackground(javax
     * .swing.plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintCheckBoxMenuItemBackground(SynthContext ctxt, Graphics g,
            int x, int y, int w, int h)
    {
        // Without mouse-over nothing is painted, so the item shows whatever lies beneath it.
        if (ComponentState.isMouseOver(ctxt))
        {
            menuBg.doPaint(ctxt.getComponent(), g, x, y, w, h);
            menuBorder.paintBorder(ctxt.getComponent(), g, x, y, w, h);
        }
    }

    /**
     * Paint check box menu item border.
     * 
     * @param ctxt
     *            the ctxt
     * @param g
     *            the g
     * @param x
     *            the x
     * @param y
     *            the y
     * @param width
     *            the width
     * @param height
     *            the height
     */
    @Override
    public void paintCheckBoxMenuItemBorder(SynthContext ctxt, Graphics g,
            int x, int y, int width, int height)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintMenuBackground(javax.swing.plaf
     * .synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintMenuBackground(SynthContext ctxt, Graphics g, int x, int y,
            int w, int h)
    {
        // Menus use the selected flag rather than mouse-over, so the highlight stays while the
        // menu's popup is open.
        if (ComponentState.isSelected(ctxt))
        {
            menuBg.doPaint(ctxt.getComponent(), g, x, y, w, h);
            menuBorder.paintBorder(ctxt.getComponent(), g, x, y, w, h);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintMenuBarBackground(javax.swing
     * .plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintMenuBarBackground(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        // A flat two-colour gradient across the whole bar, with fixed colours.
        menuBarBg.doPaint(ctxt.getComponent(), g, x, y, w, h);
    }

    /**
     * Paint menu bar border.
     * 
     * @param ctxt
     *            the ctxt
     * @param g
     *            the g
     * @param x
     *            the x
     * @param y
     *            the y
     * @param w
     *            the w
     * @param h
     *            the h
     */
    @Override
    public void paintMenuBarBorder(SynthContext ctxt, Graphics g, int x, int y,
            int w, int h)
    {
        menuBarBorder.paintBorder(ctxt.getComponent(), g, x, y, w, h);
    }

    /**
     * Paint menu border.
     * 
     * @param ctxt
     *            the ctxt
     * @param g
     *            the g
     * @param x
     *            the x
     * @param y
     *            the y
     * @param width
     *            the width
     * @param height
     *            the height
     */
    @Override
    public void paintMenuBorder(SynthContext ctxt, Graphics g, int x, int y,
            int width, int height)
    {
        super.paintMenuBorder(ctxt, g, x, y, width, height);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintMenuItemBackground(javax.swing
     * .plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintMenuItemBackground(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        if (ComponentState.isMouseOver(ctxt))
        {
            menuBg.doPaint(ctxt.getComponent(), g, x, y, w, h);
            menuBorder.paintBorder(ctxt.getComponent(), g, x, y, w, h);
        }
    }

    /**
     * Paint menu item border.
     * 
     * @param ctxt
     *            the ctxt
     * @param g
     *            the g
     * @param x
     *            the x
     * @param y
     *            the y
     * @param width
     *            the width
     * @param height
     *            the height
     */
    @Override
    public void paintMenuItemBorder(SynthContext ctxt, Graphics g, int x, int y,
            int width, int height)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintRadioButtonMenuItemBackground
     * (javax.swing.plaf.synth.SynthContext, java.awt.Graphics, int, int, int,
     * int)
     */
    @Override
    public void paintRadioButtonMenuItemBackground(SynthContext ctxt,
            Graphics g, int x, int y, int w, int h)
    {
        if (ComponentState.isMouseOver(ctxt))
        {
            menuBg.doPaint(ctxt.getComponent(), g, x, y, w, h);
            menuBorder.paintBorder(ctxt.getComponent(), g, x, y, w, h);
        }
    }

    /**
     * Paint radio button menu item border.
     * 
     * @param ctxt
     *            the ctxt
     * @param g
     *            the g
     * @param x
     *            the x
     * @param y
     *            the y
     * @param width
     *            the width
     * @param height
     *            the height
     */
    @Override
    public void paintRadioButtonMenuItemBorder(SynthContext ctxt, Graphics g,
            int x, int y, int width, int height)
    {
    }

    /**
     * The popup background draws a dashed outline instead of a fill. Its colour comes from the
     * border colour keys of the popup's region, and is white when unconfigured.
     */
    @Override
    public void paintPopupMenuBackground(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        String lineCol = ColorConfiguration.getBorderColor(ctxt, null,
                "#ffffff"); // default line color
        popupMenuBorder.lineColor(lineCol);
        popupMenuBorder.paintBorder(ctxt.getComponent(), g, x, y, w, h);
    }

    /**
     * Paint popup menu border.
     * 
     * @param ctxt
     *            the ctxt
     * @param g
     *            the g
     * @param x
     *            the x
     * @param y
     *            the y
     * @param w
     *            the w
     * @param h
     *            the h
     */
    @Override
    public void paintPopupMenuBorder(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        // Built fresh with a fixed grey on each call. Synth paints the border after the
        // background, so these dashes are drawn over the outline from paintPopupMenuBackground.
        String lineColor = "#aaaaaa";
        DashedBorder painter = new DashedBorder().lineColor(lineColor)
                .dashInterval("0,1").lineThickness(1);
        painter.paintBorder(ctxt.getComponent(), g, x, y, w, h);
    }

}
