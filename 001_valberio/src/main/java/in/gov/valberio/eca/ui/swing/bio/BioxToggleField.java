package in.gov.valberio.eca.ui.swing.bio;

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

/**
 * <b>The component for displaying biometric data in the form
 * of an image.</b>
 *  
 */
public abstract class BioxToggleField extends JComponent implements IBioxField {
	
	private Rectangle hotSpot;
	
	private ImageIcon bioPic;
	
	private ImageIcon missingBioPic;
	
	/**
	 * Starts as present, and reset() returns it to present.
	 */
	private boolean bioPresent = true;
	
	private final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	
	private final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	
	private String title;

	/**
	 * <b>Initializes the component.</b> where subclass will
	 * invoke {@link #setHotSpot(int, int, int, int)} to initialize
	 * the hot spot for the biometri data area, and
	 * {@link #setBioPic(String)} to initialize the default biometric
	 * image.
	 */
	protected BioxToggleField() {
		
		// One adapter serves both listeners: clicks toggle the state and moves update the cursor.
		MouseAdapter pointClickHandler = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				doMouseClicked(evt);
			}
			@Override
			public void mouseMoved(MouseEvent evt) {
				doMouseMoved(evt);
			}
		};
		this.addMouseListener(pointClickHandler);
		this.addMouseMotionListener(pointClickHandler);
		
		setFont(FontManager.getInst().getScreenFont("broadside.ttf", Font.BOLD, 14));
	}
	
	/**
	 * <b>Sets the current biometric image.</b>
	 * @param path classpath to the image resource
	 */
	protected final void setBioPic(String path) {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) {
			cl = this.getClass().getClassLoader();
		}
		this.bioPic = new ImageIcon(cl.getResource(path));
	}
	
	protected final void setMissingBioPic(String path) {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) {
			cl = this.getClass().getClassLoader();
		}
		this.missingBioPic = new ImageIcon(cl.getResource(path));
	}
	
	/**
	 * <b>Register the hot spot where the biometric capture
	 * is displayed.</b>
	 * @param x x-position of the hotSpot
	 * @param y y-position of the hotSpot
	 * @param width width of the hotSpot
	 * @param height height of the hotSpot
	 */
	protected final void setHotSpot(int x, int y, int width, int height) {
		hotSpot = new Rectangle(x, y, width, height);
	}
	
	/**
	 * <b>Returns the current status of the biometric data.</b>
	 *  
	 * @return true if the biometric data is present, false otherwise
	 */
	protected final boolean isBioPresent() {
		return bioPresent;
	}
	
	/**
	 * <b>Toggles between present and missing biometric data.</b>
	 */
	protected final void toggleBioPresent() {
		bioPresent = !bioPresent;
		this.repaint();
	}
	
	/**
	 * <b>Changes the state of the biometric to either present or
	 * missing.</b>
	 * @param flag true to mark biometric present, false otherwise
	 */
	protected final void setBioPresent(boolean flag) {
		bioPresent = flag;
		this.repaint();
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * @see IBioxField#reset()
	 */
	@Override
	public final void reset() {
		bioPresent = true;
		this.repaint();
	}
	
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	
	@Override
	public Dimension getPreferredSize() {
		// Without a picture, the size is 1x1 and nothing is painted.
		if (bioPic == null) {
			return new Dimension(1, 1);
		}
		// Example: a 150x250 picture and a font height of 17 give 150x272.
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
		
		final Dimension dim = this.getSize();
		if (dim.height < bioPic.getIconHeight()) {
			return; // no space to render ourselves
		}
		if (dim.width < bioPic.getIconWidth()) {
			return;
		}
		
		// When marked missing and no missing picture is set, only the title is drawn.
		if (bioPresent) {
			if (bioPic != null) {
				g.drawImage(bioPic.getImage(), 0, 0, this);
			}
		} else {
			if (missingBioPic != null) {
				g.drawImage(missingBioPic.getImage(), 0, 0, this);
			}
		}
		
		if (title != null && getFont() != null) {
			final Font compFont = getFont();
			final FontMetrics fm = getFontMetrics(compFont);
			final int textWidth = fm.stringWidth(title);
			// The title is drawn only if narrower than the component, centred with its baseline
			// 5px above the bottom.
			if (textWidth < getWidth()) {
				int posx = (getWidth() / 2) - (textWidth / 2);
				int posy = getHeight() - 5;
				g.setFont(compFont);
				g.drawString(title, posx, posy);
			}
		}
	}
	
	/**
	 * Without a hot spot, clicks are ignored.
	 */
	private void doMouseClicked(MouseEvent evt) {
		if (hotSpot == null) {
			return;
		}
		
		// ignore right click etc.
		if (evt.isAltDown() || 
				evt.isControlDown() ||
				evt.isShiftDown() ||
				evt.isMetaDown() ||
				evt.isPopupTrigger()) {
			return;
		}
		// Only a plain left click with no modifier keys counts.
		if (evt.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		
		// Clicks outside the hot spot leave the state unchanged.
		if (hotSpot.contains(evt.getPoint())) {
			// invert the current status
			bioPresent = !bioPresent;
			this.repaint();
		}
	}
	
	/**
	 * The hand cursor shows only over the hot spot. Without a hot spot, the cursor is never
	 * changed.
	 */
	private void doMouseMoved(MouseEvent evt) {
		if (hotSpot == null) {
			return;
		}
		
		Point loc = evt.getPoint();
		if (hotSpot.contains(loc)) {
			this.setCursor(handCursor);
		} else {
			this.setCursor(defaultCursor);
		}
	}
	
}
