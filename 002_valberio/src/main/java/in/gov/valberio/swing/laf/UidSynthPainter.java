/*
 * Supplies a Synth painter in which every method but one hands straight back to SynthPainter, and
 * so paints as the base class would. The exception is the tooltip border, drawn as a thin dashed
 * line by a DashedBorder built on each call. Each override receives the context for the component
 * and state being painted, plus the rectangle to cover, and forwards them unchanged.
 */
package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.border.DashedBorder;

import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public class UidSynthPainter extends SynthPainter {
	/**
	 * In SynthPainter the methods without an orientation have empty bodies, so forwarding here
	 * draws nothing. What a colour chooser shows comes from the style settings Synth applies
	 * outside this painter.
	 */
	@Override
	public void paintColorChooserBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		super.paintColorChooserBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintColorChooserBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintColorChooserBorder(ctxt, g, x, y, w, h);
	}

	/**
	 * Desktop icon and desktop pane parts forward unchanged. A body placed here instead of the
	 * super call would replace the default for that one part alone.
	 */
	@Override
	public void paintDesktopIconBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		super.paintDesktopIconBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintDesktopIconBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintDesktopIconBorder(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintDesktopPaneBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		super.paintDesktopPaneBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintDesktopPaneBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintDesktopPaneBorder(ctxt, g, x, y, w, h);
	}

	/**
	 * Background and border are separate calls, so a custom background here would not change how
	 * the border is drawn.
	 */
	@Override
	public void paintEditorPaneBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		super.paintEditorPaneBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintEditorPaneBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintEditorPaneBorder(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintInternalFrameBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		super.paintInternalFrameBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintInternalFrameBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintInternalFrameBorder(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintInternalFrameTitlePaneBackground(SynthContext ctxt,
			Graphics g, int x, int y, int w, int h) {
		super.paintInternalFrameTitlePaneBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintInternalFrameTitlePaneBorder(SynthContext ctxt,
			Graphics g, int x, int y, int w, int h) {
		super.paintInternalFrameTitlePaneBorder(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintLabelBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintLabelBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintLabelBorder(SynthContext ctxt, Graphics g, int x, int y,
			int w, int h) {
		super.paintLabelBorder(ctxt, g, x, y, w, h);
	}

	/**
	 * For sliders, SynthPainter's orientation form of each method calls the form without
	 * orientation. Since both are overridden here, that call lands on the override below, which
	 * then forwards to the empty base method.
	 */
	@Override
	public void paintSliderBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int orientation) {
		super.paintSliderBackground(ctxt, g, x, y, w, h, orientation);
	}

	@Override
	public void paintSliderBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintSliderBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintSliderBorder(SynthContext ctxt, Graphics g, int x, int y,
			int w, int h, int orientation) {
		super.paintSliderBorder(ctxt, g, x, y, w, h, orientation);
	}

	@Override
	public void paintSliderBorder(SynthContext ctxt, Graphics g, int x, int y,
			int w, int h) {
		super.paintSliderBorder(ctxt, g, x, y, w, h);
	}

	/**
	 * Thumb painting exists in SynthPainter only with an orientation, so there is no plain form to
	 * forward to.
	 */
	@Override
	public void paintSliderThumbBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h, int orientation) {
		super.paintSliderThumbBackground(ctxt, g, x, y, w, h, orientation);
	}

	@Override
	public void paintSliderThumbBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int orientation) {
		super.paintSliderThumbBorder(ctxt, g, x, y, w, h, orientation);
	}

	/**
	 * Track background and border follow the same two-step path as the slider body: orientation
	 * form, then plain form, then the base method.
	 */
	@Override
	public void paintSliderTrackBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h, int orientation) {
		super.paintSliderTrackBackground(ctxt, g, x, y, w, h, orientation);
	}

	@Override
	public void paintSliderTrackBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		super.paintSliderTrackBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintSliderTrackBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int orientation) {
		super.paintSliderTrackBorder(ctxt, g, x, y, w, h, orientation);
	}

	@Override
	public void paintSliderTrackBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintSliderTrackBorder(ctxt, g, x, y, w, h);
	}

	/**
	 * Spinners and split panes have no orientation form for their outer background and border.
	 */
	@Override
	public void paintSpinnerBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintSpinnerBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintSpinnerBorder(SynthContext ctxt, Graphics g, int x, int y,
			int w, int h) {
		super.paintSpinnerBorder(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintSplitPaneBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		super.paintSplitPaneBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintSplitPaneBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintSplitPaneBorder(ctxt, g, x, y, w, h);
	}

	/**
	 * The divider is the one split-pane part given an orientation, so a painter that draws it can
	 * tell whether the panes sit side by side or one above the other.
	 */
	@Override
	public void paintSplitPaneDividerBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h, int orientation) {
		super.paintSplitPaneDividerBackground(ctxt, g, x, y, w, h, orientation);
	}

	@Override
	public void paintSplitPaneDividerBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		super.paintSplitPaneDividerBackground(ctxt, g, x, y, w, h);
	}

	/**
	 * Divider foreground and the drag divider are defined only with an orientation in
	 * SynthPainter.
	 */
	@Override
	public void paintSplitPaneDividerForeground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h, int orientation) {
		super.paintSplitPaneDividerForeground(ctxt, g, x, y, w, h, orientation);
	}

	@Override
	public void paintSplitPaneDragDivider(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int orientation) {
		super.paintSplitPaneDragDivider(ctxt, g, x, y, w, h, orientation);
	}

	@Override
	public void paintTextAreaBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintTextAreaBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintTextAreaBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintTextAreaBorder(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintTextPaneBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintTextPaneBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintTextPaneBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintTextPaneBorder(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintToolTipBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintToolTipBackground(ctxt, g, x, y, w, h);
	}

	/**
	 * Ignores the base method and draws the tooltip outline itself: a 1-pixel line in the given
	 * colour, with the dash pattern "1.2,1.2" passed to dashInterval, over the full rectangle. The
	 * DashedBorder is created anew on every paint, so nothing is shared between tooltips.
	 */
	@Override
	public void paintToolTipBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		DashedBorder painter = new DashedBorder();
		painter.lineColor("#baba45").lineThickness(1).dashInterval("1.2,1.2")
				.paintBorder(ctxt.getComponent(), g, x, y, w, h);
	}

	@Override
	public void paintTreeBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintTreeBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintTreeBorder(SynthContext ctxt, Graphics g, int x, int y,
			int w, int h) {
		super.paintTreeBorder(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintTreeCellBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintTreeCellBackground(ctxt, g, x, y, w, h);
	}

	@Override
	public void paintTreeCellBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintTreeCellBorder(ctxt, g, x, y, w, h);
	}

	/**
	 * Tree cell focus, like the cell background and border, forwards unchanged, so any change to
	 * how a focused cell looks belongs here rather than in the cell background.
	 */
	@Override
	public void paintTreeCellFocus(SynthContext ctxt, Graphics g, int x, int y,
			int w, int h) {
		super.paintTreeCellFocus(ctxt, g, x, y, w, h);
	}
}
