package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

/**
 * The file chooser background is left unpainted; only a grey rounded outline is drawn.
 */
public class FileChooserPainter extends SynthPainter
{

    /**
     * Paint file chooser background.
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
    public void paintFileChooserBackground(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {

    }

    @Override
    public void paintFileChooserBorder(SynthContext ctxt, Graphics g, int x,
            int y, int w, int h)
    {
        String lineColor = "#868482";
        float lineThickness = 1f;

        // Built fresh on each call, so no settings are shared between file choosers.
        RoundedBorder painter = new RoundedBorder();
        painter.lineColor(lineColor).lineThickness(lineThickness).rounding(2, 2)
                .paintBorder(ctxt.getComponent(), g, x, y, w, h);
    }

}
