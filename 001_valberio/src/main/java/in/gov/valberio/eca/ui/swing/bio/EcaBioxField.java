package in.gov.valberio.eca.ui.swing.bio;

import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.fontman.FontManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * A component to display a biometric image with clickable hot spots. The image
 * is loaded from a class path resource and the panel sizes itself according to
 * the image size. By default all the hot spots are marked as present. To
 * indicate a missing biometric on a particular location, the user needs to
 * click on that location.
 */
public abstract class EcaBioxField extends JComponent {

	/**
	 * The dash interval array for the drawing an hot spot rectangle.
	 */
	private static final float[] DASH_INTERVALS = { 4f, 2f };

	/**
	 * The missing bio over lay icon.
	 */
	private static final ImageIcon OVL_ICON;

	/**
	 * The default cursor.
	 */
	private static final Cursor DEFAULT_CURSOR;

	/**
	 * The hand cursor.
	 */
	private static final Cursor HAND_CURSOR;

	/**
	 * static initialization block
	 */
	static {
		// The overlay is loaded once through this class's own loader and shared by every instance.
		// It is painted over each hot spot that is marked missing.
		ClassLoader cldr = EcaBioxField.class.getClassLoader();
		OVL_ICON = new ImageIcon(
				cldr.getResource("res/eca/images/finger-missing-large.png"));

		// Both cursors are created once and shared by all instances. doMouseMoved only ever
		// switches between these two.
		HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
		DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
	}

	/**
	 * Map to hold hot spot locations used to detect the mouse clicks over a
	 * particular location.
	 */
	private final Map<String, Rectangle> hotSpotMap = new HashMap<String, Rectangle>();

	/**
	 * Map to hold the hot spot's toggle locations used to switch between
	 * fingerprint and missing fingerprint.
	 */
	private final Map<String, Boolean> toggleMap = new HashMap<String, Boolean>();

	/**
	 * The current image icon.
	 */
	private ImageIcon bioPic;

	/**
	 * The title to be displayed below the image.
	 */
	private String title;

	/**
	 * Creates a {@link EcaBioxField} instance.
	 */
	protected EcaBioxField() {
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

		// One adapter serves both kinds of event. Clicks arrive only through the mouse listener
		// and moves only through the motion listener, so removing either registration stops
		// toggling or the hand cursor.
		addMouseListener(pointClickHandler);
		addMouseMotionListener(pointClickHandler);

		// set title font
		setFont(FontManager.getInst().getScreenFont("broadside.ttf", Font.BOLD,
				14));
	}

	/**
	 * Sets the bio picture.
	 * 
	 * @param path
	 *            the resource path of the hand picture.
	 */
	protected final void setBioPic(String path) {
		// Load the image into display using a class path reference
		// and not a File reference, so that the resource can be
		// embedded into the jar file.
		ClassLoader cldr = Thread.currentThread().getContextClassLoader();
		// The context class loader can be null. In that case the loader of the concrete subclass
		// resolves the path.
		if (cldr == null) {
			cldr = getClass().getClassLoader();
		}

		bioPic = new ImageIcon(cldr.getResource(path));
	}

	/**
	 * Add bio box marker over a particular image
	 * 
	 * @param name
	 *            the name.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param width
	 *            the width.
	 * @param height
	 *            the height.
	 */
	protected final void addHotSpot(String name, int x, int y, int width,
			int height) {

		// Adding a name a second time replaces its rectangle and sets it back to present. Every
		// hot spot starts as present.
		Rectangle hotSpot = new Rectangle(x, y, width, height);
		hotSpotMap.put(name, hotSpot);
		toggleMap.put(name, true);
	}

	/**
	 * Toggle the bio box marked by {@code name} from missing to present or vice
	 * versa.
	 * 
	 * @param name
	 *            the bio box name.
	 */
	protected final void toggleBioPresent(String name) {
		// An unknown name changes nothing, but a repaint is still requested.
		if (toggleMap.containsKey(name)) {
			toggleMap.put(name, !toggleMap.get(name));
		}

		repaint();
	}

	/**
	 * Checks if the bio box marked by {@code name} is present or not.
	 * 
	 * @param name
	 *            the bio box name.
	 * @return {@code true} if present, {@code false} the bio box is missing.
	 */
	protected final boolean isBioPresent(String name) {
		// A name that was never added reports missing.
		if (toggleMap.containsKey(name)) {
			return toggleMap.get(name);
		}

		return false;
	}

	/**
	 * Set the bio box marked by {@code name} to either present or missing.
	 * 
	 * @param name
	 *            the bio box name.
	 * @param flag
	 *            the flag.
	 */
	protected final void setBioPresent(String name, boolean flag) {
		// Unlike toggleBioPresent, this adds an unknown name to the toggle map and does not
		// repaint. A name added here without a hot spot is never drawn or clicked, but
		// isBioPresent still reports it.
		toggleMap.put(name, flag);
	}

	/**
	 * Sets the title.
	 * 
	 * @param title
	 *            the title value.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Resets all the bio box to default values. All the bio marked regions are
	 * toggled to present mode.
	 */
	public final void reset() {
		// Only values of existing keys are replaced, so the key set is not structurally changed
		// while it is being iterated.
		Iterator<String> iter = toggleMap.keySet().iterator();
		while (iter.hasNext()) {
			toggleMap.put(iter.next(), true);
		}

		repaint();
	}

	/**
	 * Get the list of available bio positions. The present positions are added
	 * to the given list, or to a new list if {@code null} is passed.
	 * 
	 * @param posList
	 *            the input positions.
	 */
	protected abstract List<BiometricPosition> available(
			List<BiometricPosition> posList);

	/**
	 * Get the list of missing biometric positions.
	 * 
	 * @param posList
	 *            the positions list.
	 */
	protected abstract List<BiometricPosition> missing(
			List<BiometricPosition> posList);

	/**
	 * Sets the missing bioprint indicators from incoming set of
	 * {@link BiometricPosition}.
	 * 
	 * @param posList
	 *            the list of biometri position.
	 */
	protected abstract void setMissing(List<BiometricPosition> posList);

	@Override
	public Dimension getMinimumSize() {
		// The minimum is tied to the preferred size, so layouts cannot shrink the component below
		// the image plus the title.
		return getPreferredSize();
	}

	@Override
	public Dimension getPreferredSize() {
		if (bioPic == null) {
			// Without an image the component asks for one pixel each way.
			return new Dimension(1, 1);
		}

		int titleHeight = 0;
		if (title != null && (getFont() != null)) {
			Font compFont = getFont();
			FontMetrics fm = getFontMetrics(compFont);
			// The title needs its line height plus a 5 px gap. For example, a line height of 17
			// adds 22 px below the image.
			titleHeight = fm.getHeight() + 5;
		}

		return new Dimension(bioPic.getIconWidth(), bioPic.getIconHeight()
				+ titleHeight);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (bioPic == null) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
		Dimension dim = getSize();
		g2.setColor(Color.WHITE);
		// The background is cleared before the size checks, so a component smaller than its image
		// shows only white.
		g2.fillRect(0, 0, dim.width, dim.height);

		// When the component is smaller than the image, the hot spots and the title are skipped as
		// well.
		if (dim.height < bioPic.getIconHeight()) {
			return;
		}

		if (dim.width < bioPic.getIconWidth()) {
			return;
		}

		// Draw icon
		if (bioPic != null) {
			g.drawImage(bioPic.getImage(), 0, 0, this);
		}

		// Draw hot spot areas
		Iterator<String> iter = hotSpotMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			Rectangle hotSpot = hotSpotMap.get(key);
			if (hotSpot == null)
				continue;

			// Draw rectangle
			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 1f, DASH_INTERVALS, 0));

			g.setColor(Color.GRAY);
			g.drawRect(hotSpot.x, hotSpot.y, hotSpot.width, hotSpot.height);

			// Every hot spot key also has a toggle entry from addHotSpot, so this unboxing does
			// not meet null.
			boolean flag = toggleMap.get(key);
			if (flag) {
				continue;
			}

			// Draw missing overlay icon centred in the hot spot
			int ix = hotSpot.x
					+ ((hotSpot.width / 2) - (OVL_ICON.getIconWidth() / 2));
			// This is integer centring. A 40 px hot spot with a 24 px icon gives an offset of 20 -
			// 12 = 8. An icon larger than the hot spot gives a negative offset and spills past the
			// rectangle.
			int iy = hotSpot.y
					+ ((hotSpot.height / 2) - (OVL_ICON.getIconHeight() / 2));
			OVL_ICON.paintIcon(this, g2, ix, iy);
		}

		// draw title
		if (title != null && getFont() != null) {

			Font compFont = getFont();
			FontMetrics fm = getFontMetrics(compFont);
			int textWidth = fm.stringWidth(title);

			// A title as wide as the component or wider is not drawn at all rather than clipped.
			// The baseline sits 5 px above the bottom, matching the gap reserved in
			// getPreferredSize.
			if (textWidth < getWidth()) {
				int posx = (getWidth() / 2) - (textWidth / 2);
				int posy = getHeight() - 5;
				g.setColor(Color.BLACK);
				g.setFont(compFont);

				g.drawString(title, posx, posy);
			}
		}
	}

	/**
	 * Manages the mouse clicks.
	 * 
	 * @param evt
	 *            the mouse clicked event.
	 */
	private void doMouseClicked(MouseEvent evt) {
		// Only plain clicks without modifiers toggle a hot spot
		if (evt.isAltDown() || evt.isControlDown() || evt.isShiftDown()
				|| evt.isMetaDown() || evt.isPopupTrigger()) {
			return;
		}

		// Only the primary button toggles.
		if (evt.getButton() != MouseEvent.BUTTON1)
			return;

		Point loc = evt.getPoint();
		Iterator<String> iter = hotSpotMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			Rectangle hotSpot = hotSpotMap.get(key);
			if (hotSpot == null)
				continue;

			// The first hot spot containing the point wins. HashMap order is unspecified, so where
			// hot spots overlap, either one may be toggled.
			if (hotSpot.contains(loc)) {
				toggleMap.put(key, !toggleMap.get(key));
				break;
			}
		}

		// Repaint the component
		repaint();
	}

	/**
	 * Manages the mouse moved events.
	 * 
	 * @param evt
	 *            the mouse moved event.
	 */
	private void doMouseMoved(MouseEvent evt) {
		Point loc = evt.getPoint();
		Iterator<String> iter = hotSpotMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			Rectangle hotSpot = hotSpotMap.get(key);
			if (hotSpot == null)
				continue;

			// The hand cursor shows over any hot spot, matching the areas a click can toggle.
			if (hotSpot.contains(loc)) {
				setCursor(HAND_CURSOR);
				return;
			}
		}

		setCursor(DEFAULT_CURSOR);
	}
}
