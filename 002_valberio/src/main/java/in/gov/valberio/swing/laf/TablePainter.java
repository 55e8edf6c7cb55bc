/*
 * Paints a JTableHeader with a configurable gradient, a dashed separator for each column tile and
 * a rounded outline. The table itself gets no background, and its border is left to SynthPainter.
 * The header background and border methods each read their colors from ColorConfiguration for the
 * current context and write them into shared painter fields before drawing.
 */
package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class TablePainter extends SynthPainter {
	
	// Painters
	private LinearGradientBackground thBg = new LinearGradientBackground().direction(1)
			.roundingSize(2, 2).borderSize(1.0f);
	/**
	 * Shared separator border that draws only the fourth edge. Its dash pattern is rewritten for
	 * each column.
	 */
	private SingleLineBorder thBgBorder = new SingleLineBorder().drawEdges(false, false, false, true)
			.lineThickness(1.0f);
	private RoundedBorder thBorder = new RoundedBorder().lineColor("#999999").lineThickness(1.0f)
			.rounding(2, 2);
	
	/**
	 * Paints nothing, so this painter draws no table background.
	 */
	@Override
	public void paintTableBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
	}
	
	@Override
	public void paintTableBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		super.paintTableBorder(ctxt, g, x, y, w, h);
	}
	
	/**
	 * Paints the whole header gradient first and then draws one separator per column on top of it.
	 */
	@Override
	public void paintTableHeaderBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		// Config
		String bgCol = ColorConfiguration.getBackgroundColor(ctxt, null, "#f4f4f3, #f4f4f3, #edeceb, #edeceb");
		String bgGrad = ColorConfiguration.getBackgroundGradient(ctxt, null, "0, 0.45, 0.55, 1");
		String borderCol = ColorConfiguration.getBorderColor(ctxt, null, "#bbbbbb");
		
		// Paint the background and the tile-separators
		thBg.gradientColors(bgCol).gradientStops(bgGrad).doPaint(ctxt.getComponent(), g, x, y, w, h);
		thBgBorder.lineColor(borderCol);
		// The cast is unchecked, so this painter must only be installed on table headers.
		JTableHeader th = (JTableHeader) ctxt.getComponent();
		TableColumnModel model = th.getColumnModel();
		int colCount = model.getColumnCount();
		for (int i = 0; i < colCount; i++) {
			Rectangle tileRect = th.getHeaderRect(i);
			// The pattern entries add up to the tile height. For a 24-pixel tile, lineLen is 15
			// and the pattern is "0, 4, 15, 5", which totals 24.
			int lineLen = tileRect.height - 9;
			// Tiles 9 pixels high or less skip the update and reuse the pattern left by an earlier
			// column or an earlier call.
			if (lineLen > 0)
				thBgBorder.dashInterval("0, 4, " + lineLen + ", 5");
			thBgBorder.paintBorder(th, g, tileRect.x, tileRect.y, tileRect.width, tileRect.height);
		}
	}
	
	/**
	 * Recolors the shared rounded outline from configuration on each call, then draws it around
	 * the header rectangle.
	 */
	@Override
	public void paintTableHeaderBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		// Config
		String lineCol = ColorConfiguration.getBorderColor(ctxt, null, "#bbbbbb");
		
		// Paint
		thBorder.lineColor(lineCol);
		thBorder.paintBorder(ctxt.getComponent(), g, x, y, w, h);
	}
}
