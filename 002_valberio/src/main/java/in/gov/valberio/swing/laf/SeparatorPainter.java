/*
 * Draws every separator border as a dashed single line with a fixed color and a thickness of one
 * unit. All other separator hooks call the SynthPainter base methods.
 */
package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public class SeparatorPainter extends SynthPainter {
	
	@Override
	public void paintSeparatorBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int orientation) {
		super.paintSeparatorBackground(ctxt, g, x, y, w, h, orientation);
	}
	
	@Override
	public void paintSeparatorBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintSeparatorBackground(ctxt, g, x, y, w, h);
	}
	
	/**
	 * Builds a new border on each call rather than keeping one in a field, so no state is shared
	 * between separators. The orientation argument is not used: horizontal and vertical separators
	 * get the same border over the whole rectangle passed in.
	 */
	@Override
	public void paintSeparatorBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int orientation) {
		SingleLineBorder border = new SingleLineBorder().dashInterval("2, 2").lineColor("#999999")
			.lineThickness(1.0f);
		border.paintBorder(ctxt.getComponent(), g, x, y, w, h);
	}
	
	@Override
	public void paintSeparatorBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintSeparatorBorder(ctxt, g, x, y, w, h);
	}
	
	@Override
	public void paintSeparatorForeground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int orientation) {
		super.paintSeparatorForeground(ctxt, g, x, y, w, h, orientation);
	}
}
