/*
 * Draws a base biometric picture, stamps one shared overlay icon over each named hotspot whose
 * flag is false, and centres an optional title beneath it. Subclasses register the picture and
 * hotspots in their constructor. hotSpotMap holds the rectangles and toggleMap the present flags
 * under the same names; addHotSpot fills both and starts each name as present. toggle and reset
 * repaint, but setBioPresent does not, so a caller using it must trigger a repaint itself. The
 * preferred size is the picture plus, when titled, one text line.
 */
package in.gov.valberio.ec.ui.report;

import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.swing.fontman.FontManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public abstract class BioxOverlayField extends JComponent implements IBioxField {
	
	/**
	 * paintComponent unboxes toggleMap's flag for each key here, so every hotspot name must also
	 * have a flag in toggleMap.
	 */
	private final Map<String, Rectangle> hotSpotMap;
	private final Map<String, Boolean> toggleMap;
		
	private final ImageIcon ovlIcon;
	private ImageIcon bioPic;
	private String title;
	
	protected BioxOverlayField() {
		this.hotSpotMap	= new HashMap<String, Rectangle>();
		this.toggleMap = new HashMap<String, Boolean>();
		this.ovlIcon = ViewUtils.getImageIcon(getClass(), "res/images/missing-bio.png");
		this.setFont(FontManager.getInst().getScreenFont("broadside.ttf", Font.BOLD, 14));
	}
	
	protected final void setBioPic(String path) {
		this.bioPic = ViewUtils.getImageIcon(getClass(), path);
	}

	protected final void addHotSpot(String name, int x, int y, int width, int height) {
		Rectangle hotSpot = new Rectangle(x, y, width, height);
		hotSpotMap.put(name, hotSpot);
		toggleMap.put(name, true);
	}
	
	/**
	 * An unknown name changes nothing but still repaints.
	 */
	protected final void toggleBioPresent(String name) {
		if (toggleMap.containsKey(name)) {
			toggleMap.put(name, !toggleMap.get(name));
		}
		this.repaint();
	}

	/**
	 * A name that was never registered counts as missing.
	 */
	protected final boolean isBioPresent(String name) {
		if (toggleMap.containsKey(name)) {
			return toggleMap.get(name);
		}
		return false;
	}

	/**
	 * Stores the flag without repainting; a name with no hotspot gets a flag that is never drawn.
	 */
	protected final void setBioPresent(String name, boolean flag) {
		toggleMap.put(name, flag);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Replacing values of existing keys is not a structural change, so put inside this keySet loop
	 * is allowed; every flag goes back to present.
	 */
	@Override public final void reset() {
		for (String key: toggleMap.keySet()) {
			toggleMap.put(key, true);
		}
		this.repaint();
	}
	
    public Dimension getMinimumSize() {
    	return this.getPreferredSize();
    }
    
    /**
     * Example: a 220x160 picture with a title whose font height is 17 gives 220x182, that is 160 +
     * 17 + a 5 px gap; with no picture the size is 1x1.
     */
    public Dimension getPreferredSize() {
    	if (bioPic == null) return new Dimension(1,1);
    	int titleHeight = 0;
    	if (title != null && this.getFont() != null) {
    		Font compFont = this.getFont();
        	FontMetrics fm = getFontMetrics(compFont);
        	titleHeight = fm.getHeight() + 5;
    	}
    	return new Dimension(
    		bioPic.getIconWidth(), bioPic.getIconHeight() + titleHeight
    		);
    }

    protected void paintComponent(Graphics g) {
    	// Check for icons is null
    	if (this.bioPic == null) return;
    	// Get graphics and projected dimension
    	Graphics2D g2 = (Graphics2D) g;
    	Dimension dim = this.getSize();
    	// Clear the background, then check if drawing area is sufficient
    	g2.setColor(Color.WHITE);
    	g2.fillRect(0, 0, dim.width, dim.height);
    	// When the component is smaller than the picture, the area stays blank white after the
    	// fill.
    	if (dim.height < bioPic.getIconHeight()) return;
    	if (dim.width < bioPic.getIconWidth()) return;
        // Draw the base image
		if (bioPic != null) {
			g.drawImage(bioPic.getImage(), 0, 0, this);
		}
		// Draw the missing overlay images
		for (String key: hotSpotMap.keySet()) {
			final Rectangle hotSpot = hotSpotMap.get(key);
			if (hotSpot == null) continue;
			final boolean flag = toggleMap.get(key);
			if (flag) continue;
			// The overlay is painted from the hotspot's top-left corner at its own size; it is not
			// scaled or clipped to the rectangle.
			ovlIcon.paintIcon(this, g2, hotSpot.x, hotSpot.y);
		}
    	// Draw the title at the bottom
    	if (title != null && this.getFont() != null) {
    		Font compFont = this.getFont();
        	FontMetrics fm = getFontMetrics(compFont);
        	int textWidth = fm.stringWidth(title);
        	// The title is skipped when it is at least as wide as the component; otherwise it is
        	// centred, with the baseline 5 px above the bottom edge, e.g. a width of 220 and text
        	// of 80 give x = 70.
        	if (textWidth < getWidth()) {
        		int posx = getWidth()/2 - textWidth/2;
        		int posy = getHeight() - 5;
        		g.setColor(Color.BLACK);
        		g.setFont(compFont);
        		g.drawString(title, posx, posy);
        	}
    	}
    }

}
