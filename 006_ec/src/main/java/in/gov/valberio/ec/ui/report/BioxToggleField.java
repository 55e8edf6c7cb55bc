/*
 * Shows one of two pictures for a single biometric, present or missing, with an optional centred
 * title beneath. A plain left click inside the hotspot flips the state. One adapter sends clicks
 * and moves to private handlers, and moving over the hotspot swaps in a hand cursor. Subclasses
 * set both pictures and the hotspot in their constructor; bioPresent starts true, and every state
 * change repaints. With no hotspot set, mouse input has no effect.
 */
package in.gov.valberio.ec.ui.report;

import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.swing.fontman.FontManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public abstract class BioxToggleField extends JComponent implements IBioxField {
	
	private final Cursor handCursor;
	private final Cursor defaultCursor;
	private Rectangle hotSpot;
	private ImageIcon bioPic;
	private ImageIcon missingBioPic;
	private boolean bioPresent = true;
	private String title;
	
	protected BioxToggleField() {
		this.handCursor = new Cursor(Cursor.HAND_CURSOR);
		this.defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		// MouseAdapter implements both the mouse and mouse-motion listener interfaces, so one
		// instance is registered for both.
		MouseAdapter pointClickHandler = new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				doMouseClicked(evt);
			}
			public void mouseMoved(MouseEvent evt) {
				doMouseMoved(evt);
			}
		};
		this.addMouseListener(pointClickHandler);
		this.addMouseMotionListener(pointClickHandler);
		this.setFont(FontManager.getInst().getScreenFont("broadside.ttf", Font.BOLD, 14));
	}
	
	protected final void setBioPic(String path) {
		this.bioPic = ViewUtils.getImageIcon(getClass(), path);
	}

	protected final void setMissingBioPic(String path) {
		this.missingBioPic = ViewUtils.getImageIcon(getClass(), path);
	}

	protected final void setHotSpot(int x, int y, int width, int height) {
		this.hotSpot = new Rectangle(x, y, width, height);
	}
	
	protected final boolean isBioPresent() {
		return this.bioPresent;
	}

	protected final void setBioPresent(boolean flag) {
		this.bioPresent = flag;
		this.repaint();
	}
	
	protected final void toggleBioPresent() {
		this.bioPresent = !this.bioPresent;
		this.repaint();
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override public final void reset() {
		this.bioPresent = true;
		this.repaint();
	}
	
    public Dimension getMinimumSize() {
    	return this.getPreferredSize();
    }
    
    /**
     * Height is the picture height, plus the font height and a 5 px gap when a title is set;
     * without a picture the size is 1x1.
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

    /**
     * No background is filled here, and a component smaller than the picture draws nothing at all.
     */
    protected void paintComponent(Graphics g) {
    	if (this.bioPic == null) return;
    	Dimension dim = this.getSize();
    	if (dim.height < bioPic.getIconHeight()) return;
    	if (dim.width < bioPic.getIconWidth()) return;
		// If no missing picture was set, the missing state draws only the title.
		if (this.bioPresent && bioPic != null) {
			g.drawImage(bioPic.getImage(), 0, 0, this);
		} else if (missingBioPic != null) {
			g.drawImage(missingBioPic.getImage(), 0, 0, this);
		}
    	if (title != null && this.getFont() != null) {
    		Font compFont = this.getFont();
        	FontMetrics fm = getFontMetrics(compFont);
        	int textWidth = fm.stringWidth(title);
        	// The colour is not set, so the title uses whatever colour the Graphics already holds;
        	// centring is the same as in the overlay field.
        	if (textWidth < getWidth()) {
        		int posx = getWidth()/2 - textWidth/2;
        		int posy = getHeight() - 5;
        		g.setFont(compFont);
        		g.drawString(title, posx, posy);
        	}
    	}
    }
    
	// Mouse event handling
	private void doMouseClicked(MouseEvent evt) {
		// Clicks with any modifier key, a popup trigger or a button other than the first are
		// ignored, so only a plain primary click toggles.
		if (this.hotSpot == null) return;
		if (evt.isAltDown() || evt.isControlDown() || 
		evt.isShiftDown() || evt.isMetaDown() || evt.isPopupTrigger()) return;
		int button = evt.getButton();
		if (button != MouseEvent.BUTTON1) return;
		// The hotspot is in component coordinates, the same space as the picture drawn at 0,0.
		if (this.hotSpot.contains(evt.getPoint())) {
			this.bioPresent = !bioPresent;
			repaint();
		}
	}		
	/**
	 * The cursor is set on every move, so leaving the hotspot restores the default cursor.
	 */
	private void doMouseMoved(MouseEvent evt) {
		if (this.hotSpot == null) return;
		Point loc = evt.getPoint();
		if (this.hotSpot.contains(loc)) {
			setCursor(handCursor);
		} else {
			setCursor(defaultCursor);
		}
	}
	
}
