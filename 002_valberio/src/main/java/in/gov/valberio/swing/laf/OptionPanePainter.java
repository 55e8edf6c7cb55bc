/*
 * Paints option pane backgrounds with a fixed two-stop white gradient that ignores the style and
 * component state. Borders are left to SynthPainter's default painting.
 */
package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public class OptionPanePainter extends SynthPainter
{
    /**
     * Colors and stops are fixed here and never changed later, so style keys have no effect on
     * this background.
     */
    private LinearGradientBackground optPaneBg = new LinearGradientBackground()
                                                       .direction(1)
                                                       .roundingSize(0, 0)
                                                       .borderSize(1)
                                                       .gradientColors("#ffffff, #ffffff")
                                                       .gradientStops("0,1");

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintOptionPaneBackground(javax.swing
     * .plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintOptionPaneBackground(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        optPaneBg.doPaint(ctxt.getComponent(), g, x, y, w, h);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintOptionPaneBorder(javax.swing
     * .plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintOptionPaneBorder(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        // SynthPainter's own border method draws nothing, so option panes get no painted border.
        super.paintOptionPaneBorder(ctxt, g, x, y, w, h);
    }

}
