/*
 * Paints combo box backgrounds and borders for Synth. When the component is enabled and
 * NotificationOverlay reports an error for it, a fixed error gradient and border are drawn.
 * Otherwise colors and gradient stops come from ColorConfiguration lookups keyed by region and
 * state, each with a hard-coded default. A watermark text layer is painted over the background
 * while the popup is closed and no entry after the first is chosen. The painters are fields shared
 * by every call, and a setter runs only when its lookup gives a non-blank value, so a blank lookup
 * leaves the value set by an earlier call in place. Popup lists get the default background and no
 * border.
 */
package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.notify.NotificationOverlay;
import in.gov.valberio.swing.painter.LinearGradientBackground;
import in.gov.valberio.swing.painter.TextBackground;

import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

import org.apache.commons.lang.StringUtils;

/**
 * The Class DropDownPainter.
 */
public class DropDownPainter extends SynthPainter
{

    /** The Constant KEY_WATERMARK_TEXT. */
    public static final String         KEY_WATERMARK_TEXT = "watermark-text";

    /** The comb bg. */
    private final LinearGradientBackground combBg = new LinearGradientBackground()
                                                          .direction(1).roundingSize(2, 2)
                                                          .borderSize(1);

    /** The comb border. */
    private final RoundedBorder    combBorder          = new RoundedBorder()
                                                          .rounding(3, 3)
                                                          .lineThickness(1);

    /** The text bg. */
    private final TextBackground      textBg          = new TextBackground()
                                                          .textColor("#aaaaaa")
                                                          .clientPropertyKey(KEY_WATERMARK_TEXT);

    /** The err bg. */
    private final LinearGradientBackground errBg    = new LinearGradientBackground()
                                                          .roundingSize(3, 3)
                                                          .borderSize(1)
                                                          .direction(1)
                                                          .gradientColors("#ffffff, #ffffff, #f6ebea, #d99694")
                                                          .gradientStops("0, 0.4, 0.9, 1");

    /** The err brdr. */
    private final RoundedBorder       errBrdr    = new RoundedBorder()
                                                         .rounding(3, 3)
                                                         .lineColor("#d99694")
                                                         .lineThickness(1);

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintComboBoxBackground(javax.swing
     * .plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintComboBoxBackground(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        // The same component drives the error check, the painting and the watermark check below.
        JComponent comp = ctxt.getComponent();

        // isEnabled is tested first, so a disabled combo box never shows the error look, even when
        // it is flagged as an error.
        if (comp.isEnabled() && NotificationOverlay.isError(comp))
            errBg.doPaint(comp, g, x, y, w, h);
        else
        {
            // The lookup tries "<region>.bg.color.<state>", then "<region>.bg.color", then this
            // default. Its four colors line up with the four default stops 0, 0.45, 0.55 and 1.
            String bgCol = ColorConfiguration.getBackgroundColor(ctxt, null,
                    "#f4f4f3, #f4f4f3, #edeceb, #edeceb"); // default
            // background
            // color
            String bgGrad = ColorConfiguration.getBackgroundGradient(ctxt,
                    null, "0, 0.45, 0.55, 1"); // default
            // background
            // gradient

            if (StringUtils.isNotBlank(bgCol))
                combBg.gradientColors(bgCol);
            // If the style gives a blank value, combBg keeps the stops from its previous call
            // rather than going back to the default.
            if (StringUtils.isNotBlank(bgGrad))
                combBg.gradientStops(bgGrad);
            // The gradient fills the whole rectangle; the watermark, if any, is drawn over it
            // afterwards.
            combBg.doPaint(comp, g, x, y, w, h);
        }

        // watermark text while nothing beyond the first entry is selected
        if (comp instanceof JComboBox)
        {
            // getSelectedIndex gives -1 when nothing is selected and 0 for the first entry, so
            // both cases show the watermark. The watermark is hidden while the popup is open.
            JComboBox combo = (JComboBox) comp;
            if (!combo.isPopupVisible() && combo.getSelectedIndex() <= 0)
                textBg.doPaint(comp, g, x, y, w, h);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintComboBoxBorder(javax.swing.plaf
     * .synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintComboBoxBorder(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        // The error rule is the same as for the background, so an error border always goes with
        // the error gradient.
        JComponent comp = ctxt.getComponent();
        if (comp.isEnabled() && NotificationOverlay.isError(comp))
            errBrdr.paintBorder(comp, g, x, y, w, h);
        else
        {
            // The border color falls back from the state key to the general key to white.
            String lineCol = ColorConfiguration.getBorderColor(ctxt, null,
                    "#ffffff"); // default line color
            if (StringUtils.isNotBlank(lineCol))
                combBorder.lineColor(lineCol);

            // combBorder is shared, so thickness is reset to 1 on every non-focused call; without
            // the else branch a focused width of 2 would stay after focus is lost.
            if (ComponentState.isFocused(ctxt))
                combBorder.lineThickness(2);
            else
                combBorder.lineThickness(1);

            combBorder.paintBorder(comp, g, x, y, w, h);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintListBackground(javax.swing.plaf
     * .synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintListBackground(SynthContext ctxt, Graphics g, int x, int y,
            int w, int h)
    {
        // Popup lists use the painter's default background, and the border override below draws
        // nothing.
        super.paintListBackground(ctxt, g, x, y, w, h);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintListBorder(javax.swing.plaf.
     * synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintListBorder(SynthContext ctxt, Graphics g, int x, int y,
            int w, int h)
    {
    }

}
