/*
 * Abstract painted component that shows a biometric picture with named rectangular hotspots, each
 * flagged as missing, authenticated, both or neither. Subclasses call setBioPic and addHotSpot
 * during setup and implement setMissing and setAuthenticated, which receive position lists and can
 * flag hotspots by name through setBiox and setAuth. Three maps share the hotspot names.
 * paintComponent outlines every hotspot and centres the matching icons inside it, and reset clears
 * all flags.
 */
package in.gov.valberio.eca.ui.swing.bio;

import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.fontman.FontManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public abstract class BioStatField extends JComponent {
	
	private static final float[] DASH_INTERVALS = {4f, 2f};
	
	private static final ImageIcon BIOX_ICON;
	
	private static final ImageIcon AUTH_ICON;
	
	static {
		// Both icons load once, at class initialisation, through this class's own loader, and all
		// instances share them.
		final ClassLoader cldr = BioStatField.class.getClassLoader();
		BIOX_ICON = new ImageIcon(cldr.getResource("res/eca/images/finger-missing.png"));
		AUTH_ICON = new ImageIcon(cldr.getResource("res/eca/images/finger-auth.png"));
	}
	
	private final Map<String, Rectangle> hotSpotMap = new HashMap<>();
	
	private ImageIcon bioPic;
	
	private final Map<String, Boolean> bioxMap = new HashMap<>();
	
	private final Map<String, Boolean> authMap = new HashMap<>();
	
	private String title;
	
	protected BioStatField() {
		setFont(FontManager.getInst().getScreenFont("broadside.ttf", Font.BOLD, 14));
	}
	
	protected final void setBioPic(String path) {
		ClassLoader cldr = Thread.currentThread().getContextClassLoader();
		if (cldr == null) {
			cldr = this.getClass().getClassLoader();
		}
		this.bioPic = new ImageIcon(cldr.getResource(path));
	}
	
	/**
	 * Registering a hotspot also seeds both flags with false, which paintComponent relies on when
	 * it unboxes them. Reusing a name replaces the rectangle and clears its flags.
	 */
	protected final void addHotSpot(String name, int x, int y, int width, int height) {
		Rectangle hotSpot = new Rectangle(x, y, width, height);
		this.hotSpotMap.put(name, hotSpot);
		bioxMap.put(name, false);
		authMap.put(name, false);
	}
	
	/**
	 * No repaint happens here. A name never passed to addHotSpot gets a flag but is never drawn,
	 * because painting walks hotSpotMap.
	 */
	protected final void setBiox(String name) {
		bioxMap.put(name, true);
	}
	
	protected final void setAuth(String name) {
		authMap.put(name, true);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public final void reset() {
		// Only values change, never keys, so put while iterating the key set is allowed; the
		// hotspots stay registered.
		Iterator<String> bioxKeys = bioxMap.keySet().iterator();
		while (bioxKeys.hasNext()) {
			bioxMap.put(bioxKeys.next(), false);
		}
		
		Iterator<String> authKeys = authMap.keySet().iterator();
		while (authKeys.hasNext()) {
			authMap.put(authKeys.next(), false);
		}
		
		repaint();
	}
	
	protected abstract void setMissing(List<BiometricPosition> positions);
	
	protected abstract void setAuthenticated(List<BiometricPosition> positions);
	
	
	@Override
	public Dimension getMinimumSize() {
		// Keeps layouts from shrinking the field below the picture; when it is smaller,
		// paintComponent leaves only the white fill.
		return getPreferredSize();
	}
	
	@Override
	public Dimension getPreferredSize() {
		// Reports 1x1 without a picture. Otherwise, a 120x200 picture with a title whose font
		// height is 17 gives 120 x (200 + 17 + 5) = 120x222.
		if (bioPic == null) {
			return new Dimension(1, 1);
		}
		int titleHeight = 0;
		if (title != null && getFont() != null) {
			final Font compFont = getFont();
			final FontMetrics fm = getFontMetrics(compFont);
			titleHeight = fm.getHeight();
			titleHeight += 5; // 5 pixels below title
		}
		return new Dimension(bioPic.getIconWidth(), bioPic.getIconHeight() + titleHeight);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		if (bioPic == null) {
			return; // something wrong
		}
		
		final Graphics2D g2 = (Graphics2D) g;
		final Dimension dim = this.getSize();
		
		// fill with white
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, dim.width, dim.height);
		
		if (dim.height < bioPic.getIconHeight()) {
			return; // no space to render ourselves
		}
		if (dim.width < bioPic.getIconWidth()) {
			return;
		}
		
		if (bioPic != null) {
			g.drawImage(bioPic.getImage(), 0, 0, this);
		}
		
		Iterator<String> iter = hotSpotMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			Rectangle hotSpot = hotSpotMap.get(key);
			if (hotSpot == null) {
				continue;
			}
			
			// paint a dashed rectangle for undetected area
			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f,
					DASH_INTERVALS, 0f));
			g.setColor(Color.GRAY);
			g.drawRect(hotSpot.x, hotSpot.y, hotSpot.width, hotSpot.height);
			
			final boolean bioxFlag = bioxMap.get(key);
			final boolean authFlag = authMap.get(key);
			if (bioxFlag) {
				// Centres the icon in the hotspot: x 10, width 40 and a 16-pixel-wide icon give 10
				// + (20 - 8) = 22. When both flags are set, the authenticated icon is painted over
				// the missing one.
				int ix = hotSpot.x + (hotSpot.width / 2 - BIOX_ICON.getIconWidth() / 2);
				int iy = hotSpot.y + (hotSpot.height / 2 - BIOX_ICON.getIconHeight() / 2);
				BIOX_ICON.paintIcon(this, g2, ix, iy);
			}
			if (authFlag) {
				int ix = hotSpot.x + (hotSpot.width / 2 - AUTH_ICON.getIconWidth() / 2);
				int iy = hotSpot.y + (hotSpot.height / 2 - AUTH_ICON.getIconHeight() / 2);
				AUTH_ICON.paintIcon(this, g2, ix, iy);
			}
		}
		
		if (title != null && getFont() != null) {
			final Font compFont = getFont();
			final FontMetrics fm = getFontMetrics(compFont);
			final int textWidth = fm.stringWidth(title);
			// A title as wide as the component or wider is skipped. Otherwise it is centred with
			// its baseline 5 pixels above the bottom, inside the space getPreferredSize reserved.
			if (textWidth < getWidth()) {
				int posx = (getWidth() / 2) - (textWidth / 2);
				int posy = getHeight() - 5;
				g.setColor(Color.BLACK);
				g.setFont(compFont);
				g.drawString(title, posx, posy);
			}
		}
	}
	
}
