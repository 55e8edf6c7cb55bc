package in.gov.valberio.swing.laf;

import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

/**
 * Both methods only delegate, so panels are painted exactly as the inherited SynthPainter paints
 * them.
 */
public class PanelPainter extends SynthPainter
{
    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.synth.SynthPainter#paintPanelBackground(javax.swing.plaf
     * .synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintPanelBackground(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        super.paintPanelBackground(ctxt, g, x, y, w, h);
    }

    /**
     * Paint panel border.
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
    public void paintPanelBorder(SynthContext ctxt, Graphics g, int x, int y,
            int w, int h)
    {
        super.paintPanelBorder(ctxt, g, x, y, w, h);
    }
}
