/*
 * Paints the toolbar background as a linear gradient and leaves every other toolbar part to
 * SynthPainter. One LinearGradientBackground is built up front. On each background paint it gets
 * colours and stops looked up through ColorConfiguration for the current context, and a direction
 * from the orientation. It is then drawn over the given rectangle.
 */
package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.Graphics;

import javax.swing.SwingConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

import org.apache.commons.lang.StringUtils;

public class ToolBarPainter extends SynthPainter {
	/**
	 * Reused by every paint of this painter, so its settings carry over from one call to the next.
	 */
	private LinearGradientBackground barBg;

	public ToolBarPainter() {
		super();
		barBg = new LinearGradientBackground();
		// Square corners and no border, so the gradient covers the whole rectangle it is given.
		barBg.roundingSize(0, 0).borderSize(0);
	}

	public void paintToolBarBackground(SynthContext ctxt, Graphics g, int x, int y, int w, int h, int orientation) {
		// The third argument gives four colours, two values each listed twice, one per stop in the
		// gradient lookup below.
		String bgCol = ColorConfiguration.getBackgroundColor(ctxt, null, "#a4bbc6, #a4bbc6, #8ca8b6, #8ca8b6");
		String bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, null, "0, 0.49, 0.5, 1");
		// A blank lookup keeps the colours or stops left on barBg by the previous paint rather
		// than resetting them.
		if (StringUtils.isNotBlank(bgCol))
			barBg.gradientColors(bgCol);
		if (StringUtils.isNotBlank(bgGrad))
			barBg.gradientStops(bgGrad);
		
		// a horizontal toolbar gets a vertical gradient (1), a vertical one a horizontal gradient (0)
		if (orientation == SwingConstants.HORIZONTAL)
			barBg.direction(1);
		else
			barBg.direction(0);
		
		barBg.doPaint(ctxt.getComponent(), g, x, y, w, h);
	}

	/**
	 * Treats the bar as horizontal. The orientation override above must not call super, because
	 * SynthPainter's version of it calls back into this method, and the two would then loop.
	 */
	public void paintToolBarBackground(SynthContext ctxt, Graphics g, int x, int y, int w, int h) {
		this.paintToolBarBackground(ctxt, g, x, y, w, h, SwingConstants.HORIZONTAL);
	}

	public void paintToolBarBorder(SynthContext ctxt, Graphics g, int x, int y, int w, int h, int orientation) {
		super.paintToolBarBorder(ctxt, g, x, y, w, h, orientation);
	}

	public void paintToolBarBorder(SynthContext ctxt, Graphics g, int x, int y, int w, int h) {
		super.paintToolBarBorder(ctxt, g, x, y, w, h);
	}

	public void paintToolBarContentBackground(SynthContext ctxt, Graphics g, int x, int y, int w, int h, int orientation) {
		super.paintToolBarContentBackground(ctxt, g, x, y, w, h, orientation);
	}

	public void paintToolBarContentBackground(SynthContext ctxt, Graphics g, int x, int y, int w, int h) {
		super.paintToolBarContentBackground(ctxt, g, x, y, w, h);
	}

	public void paintToolBarContentBorder(SynthContext ctxt, Graphics g, int x, int y, int w, int h, int orientation) {
		super.paintToolBarContentBorder(ctxt, g, x, y, w, h, orientation);
	}

	public void paintToolBarContentBorder(SynthContext ctxt, Graphics g, int x, int y, int w, int h) {
		super.paintToolBarContentBorder(ctxt, g, x, y, w, h);
	}

	public void paintToolBarDragWindowBackground(SynthContext ctxt, Graphics g, int x, int y, int w, int h, int orientation) {
		super.paintToolBarDragWindowBackground(ctxt, g, x, y, w, h, orientation);
	}

	public void paintToolBarDragWindowBackground(SynthContext ctxt, Graphics g, int x, int y, int w, int h) {
		super.paintToolBarDragWindowBackground(ctxt, g, x, y, w, h);
	}

	public void paintToolBarDragWindowBorder(SynthContext ctxt, Graphics g, int x, int y, int w, int h, int orientation) {
		super.paintToolBarDragWindowBorder(ctxt, g, x, y, w, h, orientation);
	}

	public void paintToolBarDragWindowBorder(SynthContext ctxt, Graphics g, int x, int y, int w, int h) {
		super.paintToolBarDragWindowBorder(ctxt, g, x, y, w, h);
	}

}
