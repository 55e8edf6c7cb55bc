/*
 * Draws a bordered section header for the GPS view: one bold 12pt label, laid out left with no
 * gaps, over a four-stop gradient from LinearGradientBackground.
 */
package in.gov.valberio.ec.ui.gps;

import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * A component identifying a section header in the GPS view.
 */
public class GpsSectionHeader extends JComponent {
	private final JLabel headText;
	private final LinearGradientBackground background;
	
	public GpsSectionHeader() { 
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setBorder(new CompoundBorder(new LineBorder(Color.decode("#D2D2D2"), 1) 
			, new EmptyBorder(3,3,3,3)));
		
		background = new LinearGradientBackground()
		.direction(1)
		.borderSize(1f).roundingSize(0,0)
		.gradientColors("#E8E8E8, #E6E6E6, #E6E6E6, #FFFFFF")
		.gradientStops("0, 0.5, 0.51, 1");
		
		headText = new JLabel();
		add(headText);
		headText.setFont(headText.getFont().deriveFont(Font.BOLD, 12f));
	}
	
	/**
	 * Chains to the no-arg constructor so the label exists before setText; setText is final
	 * because it runs during construction.
	 */
	public GpsSectionHeader(String text) {
		this();
		setText(text);
	}
	
	public final void setText(String text) {
		headText.setText(text);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		// Paints only the gradient across the full bounds; the label is drawn afterwards as a
		// child.
		background.doPaint(this, g, 0, 0, getWidth(), getHeight());
	}
}
