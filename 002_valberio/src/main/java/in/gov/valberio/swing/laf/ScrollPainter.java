/*
 * Paints scroll bar thumbs and track borders for a Synth look and feel. The other scroll bar and
 * scroll pane hooks call the SynthPainter base methods, and the viewport hooks paint nothing. Each
 * thumb or track call reads colors for the current context from ColorConfiguration and writes them
 * into a long-lived painter field before painting. The fields are therefore shared state: a value
 * set during one call stays in place until a later call overwrites it.
 */
package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.Graphics;

import javax.swing.SwingConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

import org.apache.commons.lang.StringUtils;

public class ScrollPainter extends SynthPainter {
	
	// Thumb painters
	private LinearGradientBackground thumbBg = new LinearGradientBackground().borderSize(2.0f)
			.roundingSize(0,0);
	/**
	 * Outer thumb outline, with its line color reset from configuration on every thumb-border
	 * paint.
	 */
	private RoundedBorder thumbBorder;
	/**
	 * Inner line drawn one pixel inside the thumb. It keeps its last color whenever the configured
	 * inner color comes back blank.
	 */
	private RoundedBorder thumbBorderInner = new RoundedBorder().rounding(0, 0)
			.lineThickness(1.0f);
	
	// Track painters
	private LinearGradientBackground trackBg;
	/**
	 * Track outline, recolored from configuration on every track-border paint.
	 */
	private RoundedBorder trackBorder;
	
	/**
	 * Both outlines are square-cornered and one unit thick; only their colors change later.
	 */
	public ScrollPainter() {
		thumbBorder = new RoundedBorder().rounding(0, 0)
			.lineThickness(1.0f);
		trackBorder = new RoundedBorder().rounding(0, 0)
			.lineThickness(1.0f);
	}
	
	@Override
	public void paintScrollBarBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int orientation) {
		super.paintScrollBarBackground(ctxt, g, x, y, w, h, orientation);
	}
	
	@Override
	public void paintScrollBarBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintScrollBarBackground(ctxt, g, x, y, w, h);
	}
	
	@Override
	public void paintScrollBarBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int orientation) {
		super.paintScrollBarBorder(ctxt, g, x, y, w, h, orientation);
	}
	
	@Override
	public void paintScrollBarBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintScrollBarBorder(ctxt, g, x, y, w, h);
	}
	
	/**
	 * Fills the thumb with a gradient and then draws the inner line inset by one pixel on every
	 * side. For example, a thumb at (0,0) sized 20x100 gets its inner line at (1,1) sized 18x98.
	 * Blank configured values leave the previous gradient colors, stops and inner color in place.
	 */
	@Override
	public void paintScrollBarThumbBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h, int orientation) {
		// Config
		String bgCol = ColorConfiguration.getBackgroundColor(ctxt, null, "#a2c1e7, #a2c1e7, #84a9d8, #84a9d8");
		String bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, null, "0, 0.4, 0.6, 1");
		String innerbCol = ColorConfiguration.getBorderColor(ctxt, "inner", "#b0cbec");
		
		// Paint
		if (!StringUtils.isBlank(bgCol))
			thumbBg.gradientColors(bgCol);
		if (!StringUtils.isBlank(bgGrad))
			thumbBg.gradientStops(bgGrad);
		if (!StringUtils.isBlank(innerbCol))
			thumbBorderInner.lineColor(innerbCol);
		// Horizontal bars get direction 1 and vertical bars get direction 0. Any other orientation
		// value keeps the direction set by the previous call.
		switch (orientation) {
		case SwingConstants.HORIZONTAL:
			thumbBg.direction(1);
			break;
		case SwingConstants.VERTICAL:
			thumbBg.direction(0);
			break;
		}
		// The fill is painted before the inner line so that the line stays visible on top of it.
		thumbBg.doPaint(ctxt.getComponent(), g, x, y, w, h);
		thumbBorderInner.paintBorder(ctxt.getComponent(), g, x + 1, y + 1, w - 2, h - 2);
	}
	
	/**
	 * Unlike the thumb background, this method sets the line color from configuration on every
	 * call, with no blank check.
	 */
	@Override
	public void paintScrollBarThumbBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int orientation) {
		// Config
		String lineCol = ColorConfiguration.getBorderColor(ctxt, null, "#5e7ea5");
		
		// Paint
		thumbBorder.lineColor(lineCol);
		thumbBorder.paintBorder(ctxt.getComponent(), g, x, y, w, h);
	}
	
	@Override
	public void paintScrollBarTrackBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h, int orientation) {
		super.paintScrollBarTrackBackground(ctxt, g, x, y, w, h, orientation);
	}
	
	@Override
	public void paintScrollBarTrackBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		super.paintScrollBarTrackBackground(ctxt, g, x, y, w, h);
	}
	
	/**
	 * Forwards to the variant without orientation, so horizontal and vertical tracks get the same
	 * border.
	 */
	@Override
	public void paintScrollBarTrackBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h, int orientation) {
		paintScrollBarTrackBorder(ctxt, g, x, y, w, h);
	}
	
	@Override
	public void paintScrollBarTrackBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		// Config
		String lineCol = ColorConfiguration.getBorderColor(ctxt, null, "#a19d9a");
		
		// Paint
		trackBorder.lineColor(lineCol);
		trackBorder.paintBorder(ctxt.getComponent(), g, x, y, w, h);
	}
	
	@Override
	public void paintScrollPaneBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintScrollPaneBackground(ctxt, g, x, y, w, h);
	}
	
	@Override
	public void paintScrollPaneBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintScrollPaneBorder(ctxt, g, x, y, w, h);
	}
	
	/**
	 * Paints nothing, so this painter draws no viewport background.
	 */
	@Override
	public void paintViewportBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
	}
	
	/**
	 * Paints nothing, so this painter draws no viewport border.
	 */
	@Override
	public void paintViewportBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
	}
	
}
