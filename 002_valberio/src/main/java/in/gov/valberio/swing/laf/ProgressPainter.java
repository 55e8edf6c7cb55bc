/*
 * Paints progress bar tracks, borders and fills. The three painters are built once in the
 * constructor and then reused. Border and fill colors are looked up on each call through
 * ColorConfiguration with a "track" suffix. The component's "status" client property can switch
 * that suffix to a pass or fail variant. The overloads without an orientation forward HORIZONTAL,
 * and the orientation is ignored everywhere.
 */
package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.Graphics;

import javax.swing.SwingUtilities;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

/**
 * The Class ProgressPainter.
 */
public class ProgressPainter extends SynthPainter
{

    /** The progress bg. */
    private LinearGradientBackground progressBg;

    /** The progress border. */
    private RoundedBorder         progressBorder;

    /** The progress fg. */
    private LinearGradientBackground progressFg;

    /**
     * Instantiates a new progress painter.
     */
    public ProgressPainter()
    {
        // The track gradient has four colors at stops 0, 0.2, 0.8 and 1, with the lighter band
        // between 20% and 80%. These values never change after construction.
        progressBg = new LinearGradientBackground();
        progressBg
                .borderSize(1)
                .direction(1)
                .roundingSize(2, 2)
                .gradientColors("#dddddd, #eeeeee, #eeeeee, #dddddd")
                .gradientStops("0, 0.2, 0.8, 1");

        // This color matches the fallback used in paintProgressBarBorder, so an unstyled border
        // looks the same either way.
        progressBorder = new RoundedBorder();
        progressBorder.lineThickness(1).rounding(2, 2).lineColor("#a4a09d");

        // Only the fill's colors are replaced on each paint; its stops stay at "0, 1".
        progressFg = new LinearGradientBackground();
        progressFg.borderSize(0).direction(1).roundingSize(2, 2)
                .gradientColors("#a2c1e7, #84a9d8").gradientStops("0, 1");

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintProgressBarBackground(javax.
     * swing.plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int,
     * int)
     */
    @Override
    public void paintProgressBarBackground(SynthContext ctxt, Graphics g,
            int x, int y, int w, int h, int orientation)
    {
        // Vertical and horizontal bars get the same gradient, because the orientation is not used.
        progressBg.doPaint(ctxt.getComponent(), g, x, y, w, h);
    }

    /**
     * Paint progress bar background.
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
    public void paintProgressBarBackground(SynthContext ctxt, Graphics g,
            int x, int y, int width, int height)
    {
        // Forwards with HORIZONTAL, which has no effect on the result.
        paintProgressBarBackground(ctxt, g, x, y, width, height,
                SwingUtilities.HORIZONTAL);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintProgressBarBorder(javax.swing
     * .plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int, int)
     */
    @Override
    public void paintProgressBarBorder(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h, int orientation)
    {
        // The suffix gives keys like "ProgressBar.border.color.enabled.track", with
        // "ProgressBar.border.color.track" as the fallback.
        String borderColorSpec = ColorConfiguration.getBorderColor(ctxt,
                "track", "#a4a09d"); // default

        // The cast throws ClassCastException if "status" holds a non-String value.
        String statusType = (String) ctxt.getComponent().getClientProperty(
                "status");

        // Only "fail" (in any case) changes the border. A "pass" status keeps the track border.
        if (statusType != null && statusType.equalsIgnoreCase("fail"))
            borderColorSpec = ColorConfiguration.getBorderColor(ctxt, "fail",
                    "#a4a09d");

        // The color is set on every call without a blank check, so no color is left over from an
        // earlier bar.
        progressBorder.lineColor(borderColorSpec);
        progressBorder.paintBorder(ctxt.getComponent(), g, x, y, w, h);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintProgressBarBorder(javax.swing
     * .plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintProgressBarBorder(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        paintProgressBarBorder(ctxt, g, x, y, w, h, SwingUtilities.HORIZONTAL);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintProgressBarForeground(javax.
     * swing.plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int,
     * int)
     */
    @Override
    public void paintProgressBarForeground(SynthContext ctxt, Graphics g,
            int x, int y, int w, int h, int orientation)
    {
        // A bar at 0% can arrive with width 0, and then nothing is painted.
        if (w == 0 || h == 0)
            return;

        String fgColorSpec = ColorConfiguration.getBackgroundColor(ctxt,
                "track", "#a2c1e7, #84a9d8"); // default

        String statusType = (String) ctxt.getComponent().getClientProperty(
                "status");

        // With status "pass", a missing "track.pass" key falls back to this literal default, not
        // to a configured "track" color.
        if (statusType != null && statusType.equalsIgnoreCase("pass"))
            fgColorSpec = ColorConfiguration.getBackgroundColor(ctxt,
                    "track.pass", "#a2c1e7, #84a9d8");

        if (statusType != null && statusType.equalsIgnoreCase("fail"))
            fgColorSpec = ColorConfiguration.getBackgroundColor(ctxt,
                    "track.fail", "#a2c1e7, #84a9d8");

        // The stops are fixed at "0, 1", so the color spec is paired with those two stops.
        progressFg.gradientColors(fgColorSpec);
        progressFg.doPaint(ctxt.getComponent(), g, x, y, w, h);
    }

}
