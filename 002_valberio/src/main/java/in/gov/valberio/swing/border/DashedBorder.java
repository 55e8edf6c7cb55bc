/*
 * Swing border that strokes a dashed rectangle around a component. Colour, thickness and dash
 * pattern are set through chained setters that each return the same instance, and paintBorder
 * reads all three on every paint.
 */
package in.gov.valberio.swing.border;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

public class DashedBorder implements Border {
	
	private Color lineCol;
	private float thickness;
	
	private float[] dashIntervals;

	public DashedBorder() {
	}

	public DashedBorder lineColor(String colHex) {
		lineCol = Color.decode(colHex);
		return this;
	}

	public DashedBorder lineColor(Color col) {
		lineCol = col;
		return this;
	}

	public DashedBorder lineThickness(float thickness) {
		this.thickness = thickness;
		return this;
	}
	
	/**
	 * Splits a comma-separated list such as "4, 2" into {4f, 2f}, alternating dash and gap
	 * lengths. Each piece is trimmed first, and Float.parseFloat throws NumberFormatException on a
	 * non-number.
	 */
	public DashedBorder dashInterval(String spec) {
		String[] dashes = spec.split(",");
		dashIntervals = new float[dashes.length];
		for (int i=0; i<dashIntervals.length; i++) dashIntervals[i] = Float.parseFloat(dashes[i].trim());
		return this;
	}
	
	@Override
	public Insets getBorderInsets(Component comp) {
		// Reserves the rounded stroke width plus one pixel per side. For example, thickness 2.5
		// rounds to 3, giving a 4-pixel inset.
		int gap = Math.round(thickness)+1;
		return new Insets(gap, gap, gap, gap);
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {
		if ((width == 0)||(height == 0)) return;
		Graphics2D g2 = (Graphics2D) g;
		// Shifts the origin so drawing uses border-local coordinates; the shift is undone at the
		// end so later painting is unaffected.
		g2.translate(x, y);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldCol = g2.getColor();
		g2.setColor(lineCol);
		// BasicStroke rejects a miter limit below 1 with JOIN_MITER, so the limit is clamped.
		g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, Math.max(1f, thickness), dashIntervals, 0));
		// The stroke is centred on the path, so the rectangle is inset by half the rounded
		// thickness to stay inside the bounds. For example, thickness 3 starts the rectangle at
		// 1,1 with size width-3 by height-3.
		g2.drawRect(Math.round(thickness)/2, Math.round(thickness)/2, width-Math.round(thickness), height-Math.round(thickness));
		g2.setColor(oldCol);
		g2.translate(-x, -y);
	}

}
