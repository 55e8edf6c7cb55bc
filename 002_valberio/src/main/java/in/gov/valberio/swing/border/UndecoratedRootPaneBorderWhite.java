/*
 * Variant of the undecorated root-pane border with inverted colours: a doubled white frame, a
 * white 40-pixel title bar, and black title text. One JLabel set up in the constructor is reused
 * as a stamp. Each paint copies the ancestor window's title and first icon into it, sizes it and
 * paints it directly. Fixed insets reserve 50 pixels at the top and 5 elsewhere.
 */
package in.gov.valberio.swing.border;

import in.gov.valberio.swing.fontman.FontManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link Border} to be set on the {@link javax.swing.JRootPane} of a frameless window to display the frame title and an image
 */
public class UndecoratedRootPaneBorderWhite implements Border {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(UndecoratedRootPaneBorder.class);
	
	/**
	 * A shared Insets instance; every getBorderInsets call returns this same object.
	 */
	private Insets insets = new Insets(50, 5, 5, 5);
	
	/**
	 * Kept outside any container and painted by hand, so paintBorder sets its size each time.
	 */
	private JLabel renderer;
	
	public UndecoratedRootPaneBorderWhite() {
		renderer = new JLabel();
		// Text goes left of the icon and the content is right-aligned, which puts the icon at the
		// far right of the bar.
		renderer.setHorizontalTextPosition(JLabel.LEFT);
		renderer.setHorizontalAlignment(JLabel.RIGHT);
		renderer.setVerticalAlignment(JLabel.CENTER);
		renderer.setBorder(new EmptyBorder(5, 5, 5, 5));
		renderer.setForeground(Color.BLACK);
	}
	
	/**
	 * Failures of any kind, including Errors, are logged rather than thrown, leaving the earlier
	 * font in place.
	 */
	public void setTitleFont(String path, int style, int size) {
		try {
			renderer.setFont(FontManager.getInst().getScreenFont(path, style, size));
		} catch(Throwable th) {
			LOGGER.error("Error setting Title Font", th);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		return insets;
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.Border#isBorderOpaque()
	 */
	@Override
	public boolean isBorderOpaque() {
		// Reported as non-opaque since the 40-pixel bar leaves 10 of the 50 top inset pixels
		// unpainted.
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.WHITE);
		BasicStroke stroke = new BasicStroke(2);
		g2.setStroke(stroke);
		g2.drawRect(x, y, width, height);
		// A second rectangle one pixel inside the first thickens the white frame.
		g2.drawRect(x+1, y+1, width-2, height-2);
		g2.fillRect(x, y, width, 40);
		
		//Preparing the Frame title label for rendering
		Window win = SwingUtilities.getWindowAncestor(c);
		String title = null;
		// Other window types skip both branches, so the title painted is the one left from the
		// last paint.
		if(win instanceof Dialog) {
			title = ((Dialog)win).getTitle();
			renderer.setText(title);
		} else if(win instanceof Frame) {
			title = ((Frame)win).getTitle();
			renderer.setText(title);
		}
		
		List<Image> iconList = win.getIconImages();
		if(!iconList.isEmpty()) {
			// Rescaled to 32 by 32 on every paint, leaving the icon 30 pixels of vertical room
			// once the 5-pixel padding is taken from the 40-pixel bar.
			Image icon = iconList.get(0).getScaledInstance(32, 32, Image.SCALE_SMOOTH);
			renderer.setIcon(new ImageIcon(icon));
		} else {
			renderer.setIcon(null);
		}
		
		// Without an explicit size the detached label would be zero-sized and paint nothing.
		renderer.setSize(width, 40);
		renderer.paint(g2);
	}

}
