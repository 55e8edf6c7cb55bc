/*
 * Draws a section heading strip: a bold label on a painted gradient background, framed by a
 * one-pixel gray line with three pixels of inner space.
 */
package in.gov.valberio.eca.ui.swing;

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

public class AdminSectionHeader extends JComponent {

	private JLabel headText;
	private LinearGradientBackground background;

	public AdminSectionHeader() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setBorder(new CompoundBorder(new LineBorder(Color.decode("#D2D2D2"), 1), new EmptyBorder(3,3,3,3)));
		background = new LinearGradientBackground()
				.direction(1)
				.borderSize(1f)
				.roundingSize(0, 0)
				.gradientColors("#E8E8E8, #E6E6E6, #E6E6E6, #FFFFFF")
				.gradientStops("0, 0.5, 0.51, 1");
		headText = new JLabel();
		add(headText);
		headText.setFont(headText.getFont().deriveFont(Font.BOLD, 12f));
	}
	
	public AdminSectionHeader(String text) {
		this();
		setText(text);
	}
	
	/**
	 * Final, so the call from the text constructor cannot reach a subclass override.
	 */
	public final void setText(String text) {
		this.headText.setText(text);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		// The gradient painter covers the full bounds, border area included. Super is not called,
		// so nothing fills the background first. The label is painted afterwards as a child.
		background.doPaint(this, g, 0, 0, getWidth(), getHeight());
	}
}
