/*
 * Paints the tab strip and the individual tabs of a JTabbedPane for a Synth look and feel. The
 * tab-area and tab background methods map the placement to a configuration key (top, left, bottom
 * or right), read gradient colors and stops, and paint. The border methods choose which of the
 * four drawEdges flags to set for each placement. Each variant without an orientation argument
 * forwards with NORTH. The four painter fields are reused on every call, so direction, colors and
 * edges carry over from earlier calls whenever a branch does not reset them.
 */
package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

import org.apache.commons.lang.StringUtils;

public class TabPainter extends SynthPainter {

	// Tab area background and border painters
	private SingleLineBorder tabAreaBorder = new SingleLineBorder().lineThickness(1.0f);
	/**
	 * Tab strip gradient, with its direction, colors and stops rewritten per call.
	 */
	private LinearGradientBackground tabAreaBg = new LinearGradientBackground()
			.roundingSize(2, 2).borderSize(1.0f);
	
	// Tab background and border painters
	private SingleLineBorder tabBorder = new SingleLineBorder().lineThickness(1.0f)
			.dashInterval("0, 7, 15");
	/**
	 * Per-tab gradient. It is only repainted when both colors and stops are configured.
	 */
	private LinearGradientBackground tabBg = new LinearGradientBackground()
			.roundingSize(0, 0).borderSize(1.0f);
	
	@Override
	public void paintTabbedPaneBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintTabbedPaneBackground(ctxt, g, x, y, w, h);
	}
	
	@Override
	public void paintTabbedPaneBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintTabbedPaneBorder(ctxt, g, x, y, w, h);
	}
	
	@Override
	public void paintTabbedPaneContentBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		super.paintTabbedPaneContentBackground(ctxt, g, x, y, w, h);
	}
	
	@Override
	public void paintTabbedPaneContentBorder(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		super.paintTabbedPaneContentBorder(ctxt, g, x, y, w, h);
	}
	
	/**
	 * Top and bottom placements use gradient direction 1, and left and right placements use
	 * direction 0.
	 */
	@Override
	public void paintTabbedPaneTabAreaBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h, int orientation) {
		switch (orientation) {
		case SwingConstants.NORTH:
		case SwingConstants.SOUTH:
			tabAreaBg.direction(1);
			break;
		default:
			tabAreaBg.direction(0);
			break;
		}
		// These stay null for an orientation outside the four compass values. Both setters are
		// then skipped, and the strip paints with the previous gradient.
		String bgCol = null;
		String bgGrad = null;
		if (orientation == SwingConstants.NORTH) {
			bgCol = ColorConfiguration.getBackgroundColor(ctxt, "top", "#f4f4f3, #f4f4f3, #edeceb, #edeceb");
			bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, "top", "0, 0.45, 0.55, 1");
		} else if (orientation == SwingConstants.WEST) {
			bgCol = ColorConfiguration.getBackgroundColor(ctxt, "left", "#f4f4f3, #f4f4f3, #edeceb, #edeceb");
			bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, "left", "0, 0.45, 0.55, 1");
		} else if (orientation == SwingConstants.SOUTH) {
			bgCol = ColorConfiguration.getBackgroundColor(ctxt, "bottom", "#edeceb, #edeceb, #f4f4f3, #f4f4f3");
			bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, "bottom", "0, 0.45, 0.55, 1");
		} else if (orientation == SwingConstants.EAST) {
			bgCol = ColorConfiguration.getBackgroundColor(ctxt, "right", "#edeceb, #edeceb, #f4f4f3, #f4f4f3");
			bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, "right", "0, 0.45, 0.55, 1");
		}
		// A blank configured value keeps the colors or stops left by the previous call.
		if (StringUtils.isNotBlank(bgCol))
			tabAreaBg.gradientColors(bgCol);
		if (StringUtils.isNotBlank(bgGrad))
			tabAreaBg.gradientStops(bgGrad);
		tabAreaBg.doPaint(ctxt.getComponent(), g, x, y, w, h);
	}
	
	@Override
	public void paintTabbedPaneTabAreaBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		paintTabbedPaneTabAreaBackground(ctxt, g, x, y, w, h,
				SwingConstants.NORTH);
	}
	
	/**
	 * Each placement sets exactly one of the four drawEdges flags, a different one for each
	 * placement. For example, SOUTH sets only the first flag and NORTH sets only the third. Any
	 * other orientation value reuses the edges from the previous call. The line color is taken
	 * from configuration without a blank check.
	 */
	@Override
	public void paintTabbedPaneTabAreaBorder(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h, int orientation) {
		// Config
		String lineCol = ColorConfiguration.getBorderColor(ctxt, null, "#cccccc");
		
		// Paint
		tabAreaBorder.lineColor(lineCol);
		switch (orientation) {
		case SwingConstants.SOUTH:
			tabAreaBorder.drawEdges(true, false, false, false);
			break;
		case SwingConstants.EAST:
			tabAreaBorder.drawEdges(false, true, false, false);
			break;
		case SwingConstants.NORTH:
			tabAreaBorder.drawEdges(false, false, true, false);
			break;
		case SwingConstants.WEST:
			tabAreaBorder.drawEdges(false, false, false, true);
			break;
		}
		tabAreaBorder.paintBorder(ctxt.getComponent(), g, x, y, w, h);
	}
	
	@Override
	public void paintTabbedPaneTabAreaBorder(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		paintTabbedPaneTabAreaBorder(ctxt, g, x, y, w, h,
				SwingConstants.NORTH);
	}
	
	/**
	 * Paints over the tab's own bounds from getBoundsAt rather than over the x, y, w and h passed
	 * in. An index outside the pane's tabs makes getBoundsAt throw IndexOutOfBoundsException.
	 */
	@Override
	public void paintTabbedPaneTabBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h, int tabIndex, int orientation) {
		JTabbedPane tabPane = (JTabbedPane) ctxt.getComponent();
		Rectangle tabBounds = tabPane.getBoundsAt(tabIndex);
		// Top and bottom placements use direction 1, and side placements use direction 0.
		switch (orientation) {
		case SwingConstants.NORTH:
		case SwingConstants.SOUTH:
			tabBg.direction(1);
			break;
		default:
			tabBg.direction(0);
			break;
		}
		// The defaults passed here are null. Without configuration, or for an orientation outside
		// the four compass values, both values stay blank and the method returns before painting.
		String bgCol = null;
		String bgGrad = null;
		if (orientation == SwingConstants.NORTH) {
			bgCol = ColorConfiguration.getBackgroundColor(ctxt, "top", null);
			bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, "top", null);
		} else if (orientation == SwingConstants.WEST) {
			bgCol = ColorConfiguration.getBackgroundColor(ctxt, "left", null);
			bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, "left", null);
		} else if (orientation == SwingConstants.SOUTH) {
			bgCol = ColorConfiguration.getBackgroundColor(ctxt, "bottom", null);
			bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, "bottom", null);
		} else if (orientation == SwingConstants.EAST) {
			bgCol = ColorConfiguration.getBackgroundColor(ctxt, "right", null);
			bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, "right", null);
		}
		// Nothing is painted unless both colors and stops are configured
		if (StringUtils.isBlank(bgCol) || StringUtils.isBlank(bgGrad))
			return;
		if (StringUtils.isNotBlank(bgCol))
			tabBg.gradientColors(bgCol);
		if (StringUtils.isNotBlank(bgGrad))
			tabBg.gradientStops(bgGrad);
		tabBg.doPaint(ctxt.getComponent(), g, tabBounds.x, tabBounds.y,
				tabBounds.width, tabBounds.height);
	}
	
	@Override
	public void paintTabbedPaneTabBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h, int tabIndex) {
		paintTabbedPaneTabBackground(ctxt, g, x, y, w, h, tabIndex,
				SwingConstants.NORTH);
	}
	
	/**
	 * A selected tab that is also enabled gets no border at all.
	 */
	@Override
	public void paintTabbedPaneTabBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int tabIndex, int orientation) {
		if (ComponentState.isSelected(ctxt) && ComponentState.isEnabled(ctxt))
			return;
		JTabbedPane tabPane = (JTabbedPane) ctxt.getComponent();
		Rectangle tabBounds = tabPane.getBoundsAt(tabIndex);
		int selIndex = tabPane.getSelectedIndex();
		// The tabIndex > 0 test exempts tab 0. With the selection at index 1, tab 0 continues and
		// draws fewer edges below, while with the selection at index 4, tab 3 returns here.
		if ((selIndex - tabIndex == 1) && tabIndex > 0)
			return;	// Do not paint border for a tab left to the current selection
		// A blank configured color returns without painting anything.
		String lineCol = ColorConfiguration.getBorderColor(ctxt, null, "#cccccc");
		if (StringUtils.isBlank(lineCol))
			return;
		tabBorder.lineColor(lineCol);
		// Tab 0 draws one edge more than later tabs, unless the selection is at index 1, in which
		// case the last flag of its pair is dropped. Later tabs draw only the fourth flag for top
		// and bottom placements and only the third flag for side placements.
		switch (orientation) {
		case SwingConstants.NORTH:
		case SwingConstants.SOUTH:
			if (tabIndex == 0) {
				if ((selIndex - tabIndex) == 1)
					tabBorder.drawEdges(false, true, false, false);
				else
					tabBorder.drawEdges(false, true, false, true);
			} else {
				tabBorder.drawEdges(false, false, false, true);
			}
			break;
		case SwingConstants.EAST:
		case SwingConstants.WEST:
			if (tabIndex == 0) {
				if ((selIndex - tabIndex) == 1)
					tabBorder.drawEdges(true, false, false, false);
				else
					tabBorder.drawEdges(true, false, true, false);
			} else {
				tabBorder.drawEdges(false, false, true, false);
			}
			break;
		}
		// Uses the tab's own bounds, like the background, so the border lines up with the
		// gradient. An orientation outside the four compass values keeps the edges from the
		// previous call.
		tabBorder.paintBorder(ctxt.getComponent(), g, tabBounds.x, tabBounds.y,
				tabBounds.width, tabBounds.height);
	}
	
	@Override
	public void paintTabbedPaneTabBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int tabIndex) {
		paintTabbedPaneTabBorder(ctxt, g, x, y, w, h, tabIndex,
				SwingConstants.NORTH);
	}
}
