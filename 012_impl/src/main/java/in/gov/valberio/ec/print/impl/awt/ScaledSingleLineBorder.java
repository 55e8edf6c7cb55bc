/*
 * Swing border that draws chosen edges of a component as solid or dashed lines, with line width
 * and dash lengths multiplied by the scale fixed at construction. The configuring methods return
 * the border itself so they can be chained, e.g. new
 * ScaledSingleLineBorder(2).lineColor(Color.BLACK).drawEdges(true, false, true, false) for top and
 * bottom lines; no edge is drawn until drawEdges sets one.
 */
package in.gov.valberio.ec.print.impl.awt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

public class ScaledSingleLineBorder implements Border {

	private Color lineCol;
	private boolean northFlag;
	private boolean westFlag;
	private boolean southFlag;
	private boolean eastFlag;
	private float thickness;
	private float[] dashIntervals;
	private double scale;

	public ScaledSingleLineBorder(double scale) {
		this.scale = scale;
		// Without lineThickness the line is one unit wide, scaled, e.g. 2 at scale 2.
		this.thickness = (float) scale;
	}

	public ScaledSingleLineBorder lineColor(String colHex) {

		this.lineCol = Color.decode(colHex);
		return this;
	}

	public ScaledSingleLineBorder lineColor(Color col) {

		this.lineCol = col;
		return this;
	}

	public ScaledSingleLineBorder lineThickness(float thickness) {

		// The argument is in template units, e.g. thickness 0.5 at scale 3 gives 1.5.
		this.thickness = (float) (thickness * this.scale);
		return this;
	}

	public ScaledSingleLineBorder dashInterval(String spec) {

		// Takes comma-separated lengths, e.g. "4, 2" at scale 2 gives 8 and 4; an entry that is
		// not a number throws NumberFormatException.
		String[] dashes = spec.split(",");
		this.dashIntervals = new float[dashes.length];
		for (int i = 0; i < this.dashIntervals.length; i++) {
			this.dashIntervals[i] = (float) (Float.parseFloat(dashes[i].trim()) * this.scale);
		}
		return this;
	}

	public ScaledSingleLineBorder drawEdges(boolean north, boolean west, boolean south, boolean east) {

		this.northFlag = north;
		this.westFlag = west;
		this.southFlag = south;
		this.eastFlag = east;

		return this;
	}

	@Override
	public Insets getBorderInsets(Component comp) {

		// Insets leave room for the rounded line plus one pixel, e.g. thickness 1.5 gives 3 on
		// every side.
		int gap = Math.round(this.thickness) + 1;
		return new Insets(gap, gap, gap, gap);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	@Override
	public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {

		if (width <= 0 || height <= 0) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
		// Translating lets the edges be drawn from 0,0; it is undone at the end along with the
		// colour.
		g2.translate(x, y);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Color oldCol = g2.getColor();

		if (this.dashIntervals == null || this.dashIntervals.length == 0) {
			// The miter limit follows the thickness but is kept at least 1, since BasicStroke
			// rejects a limit below 1.
			g2.setStroke(new BasicStroke(this.thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, Math.max(1.0F, this.thickness)));
		} else {
			g2.setStroke(new BasicStroke(this.thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, Math.max(1.0F, this.thickness), this.dashIntervals, 0.0F));
		}

		g2.setColor(this.lineCol);
		if (this.southFlag) {
			// The south and east lines are moved inward by the rounded thickness, e.g. thickness 2
			// draws the south line at height minus 2.
			g2.drawLine(0, height - Math.round(this.thickness), width, height - Math.round(this.thickness));
		}
		if (this.northFlag) {
			g2.drawLine(0, 0, width, 0);
		}
		if (this.westFlag) {
			g2.drawLine(0, 0, 0, height);
		}
		if (this.eastFlag) {
			g2.drawLine(width - Math.round(this.thickness), 0, width - Math.round(this.thickness), height);
		}

		g2.translate(-x, -y);
		g2.setColor(oldCol);
	}
}
