package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

import org.apache.commons.lang.StringUtils;

/**
 * The Class ButtonPainter.
 */
public class ButtonPainter extends SynthPainter
{

    /** The button border. */
    private RoundedBorder         buttonBorder = new RoundedBorder().rounding(3, 3);

    /** The button bg. */
    private LinearGradientBackground buttonBg = new LinearGradientBackground()
            .direction(1).roundingSize(3, 3).borderSize(1f);

    /** The toggle bg. */
    private LinearGradientBackground toggleBg = new LinearGradientBackground()
            .borderSize(0).direction(1).roundingSize(10, 10);

    /** The radio bg. */
    private LinearGradientBackground radioBg  = new LinearGradientBackground()
                                                      .direction(1)
                                                      .roundingSize(7, 7)
                                                      .borderSize(0);

    /** The check bg. */
    private LinearGradientBackground checkBg  = new LinearGradientBackground()
                                                      .direction(1)
                                                      .roundingSize(0, 0).borderSize(0);

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintButtonBackground(javax.swing
     * .plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintButtonBackground(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        // The default is never blank, so the guard below only skips values configured as blank in
        // the style. buttonBg is shared by every button this painter draws, so its colours and
        // stops are set again on each call before painting.
        String bgCol = ColorConfiguration.getBackgroundColor(ctxt, null,
                "#ffffff, #ffffff"); // default background color
        String bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, null,
                "0, 1"); // default background gradient

        if (StringUtils.isNotBlank(bgCol))
            buttonBg.gradientColors(bgCol);
        if (StringUtils.isNotBlank(bgGrad))
            buttonBg.gradientStops(bgGrad);
        buttonBg.doPaint(ctxt.getComponent(), g, x, y, w, h);

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintButtonBorder(javax.swing.plaf
     * .synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintButtonBorder(SynthContext ctxt, Graphics g, int x, int y,
            int w, int h)
    {
        String lineCol = ColorConfiguration.getBorderColor(ctxt, null,
                "#ffffff"); // default line color
        if (StringUtils.isNotBlank(lineCol))
            buttonBorder.lineColor(lineCol);

        // Pressed is tested before focused, so a pressed button that also has focus gets the
        // 2-pixel line. Disabled and the plain state both end at 1 pixel. The thickness is set on
        // every call because buttonBorder is shared across buttons.
        if (ComponentState.isPressed(ctxt))
            buttonBorder.lineThickness(2f);
        else if (ComponentState.isFocused(ctxt))
            buttonBorder.lineThickness(1.5f);
        else if (ComponentState.isDisabled(ctxt))
            buttonBorder.lineThickness(1f);
        else
            buttonBorder.lineThickness(1f);

        buttonBorder.paintBorder(ctxt.getComponent(), g, x, y, w, h);

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintArrowButtonBackground(javax.swing
     * .plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintArrowButtonBackground(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        // Uses the same painter as regular buttons. The colour keys are built from the arrow
        // button's own region name, so arrow buttons can be styled separately.
        paintButtonBackground(ctxt, g, x, y, w, h);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintArrowButtonBorder(javax.swing
     * .plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintArrowButtonBorder(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        paintButtonBorder(ctxt, g, x, y, w, h);
    }

    /**
     * Paint arrow button foreground.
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
     * @param direction
     *            the direction
     */
    @Override
    public void paintArrowButtonForeground(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h, int direction)
    {
        // The arrow glyph is left to the inherited painter.
        super.paintArrowButtonForeground(ctxt, g, x, y, w, h, direction);
    }

    /**
     * Same lookup as paintButtonBackground, but painted with toggleBg. Its 10-pixel rounding and
     * zero border size give toggle buttons their own shape.
     */
    @Override
    public void paintToggleButtonBackground(SynthContext ctxt, Graphics g,
            int x, int y, int w, int h)
    {
        String bgCol = ColorConfiguration.getBackgroundColor(ctxt, null,
                "#ffffff, #ffffff"); // default background color
        String bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, null,
                "0, 1"); // default background gradient

        if (!StringUtils.isBlank(bgCol))
            toggleBg.gradientColors(bgCol);

        if (!StringUtils.isBlank(bgGrad))
            toggleBg.gradientStops(bgGrad);

        toggleBg.doPaint(ctxt.getComponent(), g, x, y, w, h);
    }

    /**
     * Paint toggle button border.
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
    public void paintToggleButtonBorder(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        super.paintToggleButtonBorder(ctxt, g, x, y, w, h);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintRadioButtonBackground(javax.swing
     * .plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintRadioButtonBackground(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        // No defaults are passed here. Unless both a colour and a gradient are configured for the
        // current region, the inherited painter draws the background instead.
        String bgCol = ColorConfiguration.getBackgroundColor(ctxt, null, null);
        String bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, null,
                null);

        if (StringUtils.isBlank(bgCol) || StringUtils.isBlank(bgGrad))
            super.paintCheckBoxBackground(ctxt, g, x, y, w, h);
        else
        {
            // Both values are non-blank on this branch.
            if (!StringUtils.isBlank(bgCol))
                radioBg.gradientColors(bgCol);
            if (!StringUtils.isBlank(bgGrad))
                radioBg.gradientStops(bgGrad);
            // Width is pinned to 14 pixels rather than w, so only a fixed-size area starting at x
            // is filled.
            radioBg.doPaint(ctxt.getComponent(), g, x, y, 14, h);
        }
    }

    /**
     * Paint radio button border.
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
    public void paintRadioButtonBorder(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        super.paintRadioButtonBorder(ctxt, g, x, y, w, h);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintCheckBoxBackground(javax.swing
     * .plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintCheckBoxBackground(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        // As for radio buttons, both values must be configured. If either is missing, the
        // inherited painter is used.
        String bgCol = ColorConfiguration.getBackgroundColor(ctxt, null, null);
        String bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, null,
                null);

        if (StringUtils.isBlank(bgCol) || StringUtils.isBlank(bgGrad))
            super.paintCheckBoxBackground(ctxt, g, x, y, w, h);
        else
        {
            if (!StringUtils.isBlank(bgCol))
                checkBg.gradientColors(bgCol);
            if (!StringUtils.isBlank(bgGrad))
                checkBg.gradientStops(bgGrad);
            // Shifted 2 pixels left with a fixed width of 18, so the fill spans x - 2 through x +
            // 16 whatever w is.
            checkBg.doPaint(ctxt.getComponent(), g, x - 2, y, 18, h);
        }
    }

    /**
     * Paint check box border.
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
    public void paintCheckBoxBorder(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        super.paintCheckBoxBorder(ctxt, g, x, y, w, h);
    }

}
