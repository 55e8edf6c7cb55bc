/*
 * Swing border that strokes a solid rounded rectangle, configured through chained setters that
 * return the same instance. The corner radii set by rounding also serve as the insets, so content
 * keeps clear of the curved corners.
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

public class RoundedBorder implements Border {

	private Color lineCol;
	private float thickness;
	private int roundWidth;
	private int roundHeight;

	public RoundedBorder() {
	}

	public RoundedBorder lineColor(String colHex) {
		lineCol = Color.decode(colHex);
		return this;
	}

	public RoundedBorder lineColor(Color col) {
		lineCol = col;
		return this;
	}

	public RoundedBorder lineThickness(float thickness) {
		this.thickness = thickness;
		return this;
	}
	
	/**
	 * Takes corner radii, not diameters; paintBorder doubles them because drawRoundRect expects
	 * the full arc width and height.
	 */
	public RoundedBorder rounding(int width, int height) {
		this.roundHeight = height;
		this.roundWidth = width;
		return this;
	}
	
	@Override
	public Insets getBorderInsets(Component comp) {
		// The vertical radius pads top and bottom, and the horizontal radius pads left and right.
		return new Insets(roundHeight, roundWidth, roundHeight, roundWidth);
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {
		if ((width == 0)||(height == 0)) return;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(x, y);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldCol = g2.getColor();
		g2.setColor(lineCol);
		// The miter limit is clamped to at least 1 because BasicStroke rejects lower values with
		// JOIN_MITER.
		g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, Math.max(1f, thickness)));
		// For example, rounding(8, 6) draws 16-by-12 arcs inside a rectangle inset by half the
		// rounded thickness.
		g2.drawRoundRect(Math.round(thickness)/2, Math.round(thickness)/2, width-Math.round(thickness), height-Math.round(thickness), roundWidth*2, roundHeight*2);
		g2.translate(-x, -y);
		g2.setColor(oldCol);
	}

}
