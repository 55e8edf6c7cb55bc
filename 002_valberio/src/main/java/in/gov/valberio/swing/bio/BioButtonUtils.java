/*
 * Builds icon-only, borderless, transparent 24 by 24 buttons from an Action. They show a hand
 * cursor and take no focus, so clicking one leaves keyboard focus where it was.
 */
package in.gov.valberio.swing.bio;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;

public final class BioButtonUtils {
	private BioButtonUtils() {
	}
	
	public static JButton createControlButton(Action axn) {
		JButton result = new JButton(axn);
		result.setBorderPainted(false);
		result.setBackground(null);
		result.setOpaque(false);
		result.setContentAreaFilled(false);
		
		// JButton(Action) copies the action's name into the text. Clearing the text leaves only
		// the icon, and the name moves to the tooltip.
		result.setText("");
		result.setToolTipText(""+axn.getValue("Name"));
		result.setPreferredSize(new Dimension(24, 24));
		result.setCursor(new Cursor(Cursor.HAND_CURSOR));
		result.setFocusable(false);
		return result;
	}
}
