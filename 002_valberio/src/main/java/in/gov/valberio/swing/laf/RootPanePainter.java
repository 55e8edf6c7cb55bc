/*
 * Synth painter for root panes whose background and border overrides both just call the
 * SynthPainter base methods, so this class adds no drawing of its own.
 */
package in.gov.valberio.swing.laf;

import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public class RootPanePainter extends SynthPainter {

	@Override
	public void paintRootPaneBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintRootPaneBackground(ctxt, g, x, y, w, h);
	}
	
	@Override
	public void paintRootPaneBorder(SynthContext ctxt, Graphics g, int x, int y,
			int w, int h) {
		super.paintRootPaneBorder(ctxt, g, x, y, w, h);
	}
}
