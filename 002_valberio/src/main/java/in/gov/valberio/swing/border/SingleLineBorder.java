/*
 * Swing border that draws any chosen subset of the four straight edges, solid or dashed,
 * configured through chained setters. All edge flags start false, so nothing is drawn until
 * drawEdges enables some edges. Thickness defaults to 1, and the insets reserve the rounded
 * thickness plus one pixel on every side whether or not that edge is drawn.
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

public class SingleLineBorder implements Border {

	private Color lineCol;
	private boolean northFlag;
	private boolean westFlag;
	private boolean southFlag;
	private boolean eastFlag;
	private float thickness = 1;
	
	private float[] dashIntervals;

	public SingleLineBorder() {
	}

	public SingleLineBorder lineColor(String colHex) {
		lineCol = Color.decode(colHex);
		return this;
	}

	public SingleLineBorder lineColor(Color col) {
		lineCol = col;
		return this;
	}

	public SingleLineBorder lineThickness(float thickness) {
		this.thickness = thickness;
		return this;
	}
	
	/**
	 * Parses a comma-separated list such as "3,1" into alternating dash and gap lengths. An empty
	 * list or a never-called setter makes paintBorder fall back to a solid stroke.
	 */
	public SingleLineBorder dashInterval(String spec) {
		String[] dashes = spec.split(",");
		dashIntervals = new float[dashes.length];
		for (int i=0; i<dashIntervals.length; i++) dashIntervals[i] = Float.parseFloat(dashes[i].trim());
		return this;
	}

	/**
	 * Arguments run north, west, south, east, which matches the top, left, bottom, right order of
	 * Insets.
	 */
	public SingleLineBorder drawEdges(boolean north, boolean west, boolean south, boolean east) {
		this.northFlag = north;
		this.westFlag = west;
		this.southFlag = south;
		this.eastFlag = east;
		return this;
	}
	
	@Override
	public Insets getBorderInsets(Component comp) {
		int gap = Math.round(thickness) + 1;
		return new Insets(gap, gap, gap, gap);
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {
		// Unlike the other borders here, negative sizes are rejected as well as zero ones.
		if ((width <= 0)||(height <= 0)) return;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(x, y);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldCol = g2.getColor();
		// A missing or empty pattern selects a plain solid stroke, because BasicStroke would
		// refuse an empty dash array.
		if((dashIntervals == null)||(dashIntervals.length == 0)) g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, thickness)); 
		else g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, thickness, dashIntervals, 0));
		g2.setColor(lineCol);
		// South and east lines are pulled inward by the rounded thickness, while north and west
		// sit on 0. For example, with thickness 2 and height 30, the bottom line is drawn at y =
		// 28.
		if (southFlag) g2.drawLine(0, height-Math.round(thickness), width, height-Math.round(thickness));
		if (northFlag) g2.drawLine(0, 0, width, 0);
		if (westFlag) g2.drawLine(0, 0, 0, height);
		if (eastFlag) g2.drawLine(width-Math.round(thickness), 0, width-Math.round(thickness), height);
		g2.translate(-x, -y);
		g2.setColor(oldCol);
	}
}
