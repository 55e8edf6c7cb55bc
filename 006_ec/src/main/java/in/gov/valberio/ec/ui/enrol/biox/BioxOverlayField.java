package in.gov.valberio.ec.ui.enrol.biox;

import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.swing.fontman.FontManager;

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
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * <p>Editable field that holds all images required to be super imposed as face and fingerprint images onto users
 * enrolment workflow</p>
 */
public abstract class BioxOverlayField extends JComponent implements IBioxField {

    // Defined Data Members
    private final Map <String, Rectangle> hotSpotMap;
    /**
     * True means present. addHotSpot adds each name with true, so every hot spot has an entry
     * here.
     */
    private final Map <String, Boolean> toggleMap;

    // cursors and overlay icon
    private final Cursor handCursor;
    private final Cursor defaultCursor;
    private final ImageIcon ovlIcon;
    private ImageIcon bioPic;
    private String title;

    /**
     * Initializes the base elements and attaches the listeners to it.
     */
    protected BioxOverlayField () {
        // Defined Data Members
        this.hotSpotMap = new HashMap <> ();
        this.toggleMap = new HashMap <> ();

        // cursors and overlay icon
        this.handCursor = new Cursor (Cursor.HAND_CURSOR);
        this.defaultCursor = new Cursor (Cursor.DEFAULT_CURSOR);
        // The icon is loaded once and drawn at each hot spot's top-left corner, without scaling to
        // the hot spot's size.
        this.ovlIcon = ViewUtils.getImageIcon (getClass (), "res/images/missing-bio.png");

        // adding mouse pointer listeners
        final MouseAdapter pointClickHandler = new MouseAdapter () {

            @Override
            public void mouseClicked (final MouseEvent evt) {
                doMouseClicked (evt);
            }

            @Override
            public void mouseMoved (final MouseEvent evt) {
                doMouseMoved (evt);
            }
        };

        // register custome handler for all the events
        addMouseListener (pointClickHandler);
        addMouseMotionListener (pointClickHandler);

        // set up font
        setFont (FontManager.getInst ().getScreenFont ("broadside.ttf", Font.BOLD, 14));
    }

    //////////////////////// public methods //////////////////////////////

    /**
     * Sets the source file of the image to be displayed as bio.
     *
     * @param path The path of the file to be set as an image for this icon
     */
    protected final void setBioPic (final String path) {
        this.bioPic = ViewUtils.getImageIcon (getClass (), path);
    }

    /**
     * Registers the specified hot spot region under the given name and marks the biometric for it as present.
     * Clicking inside the region toggles its present state.
     *
     * @param name   Name of the region to be set.
     * @param x      The x position with respect to the base topleft position of the component.
     * @param y      The y position with respect to the base topleft position of the component.
     * @param width  The width of the hot spot region that needs to be captured
     * @param height The height of the hot spot region that needs to be captured
     */
    protected final void addHotSpot (final String name, final int x, final int y, final int width, final int height) {
        final Rectangle hotSpot = new Rectangle (x, y, width, height);
        this.hotSpotMap.put (name, hotSpot);
        // Adding a name again replaces its rectangle and marks it present again.
        this.toggleMap.put (name, true);
    }

    /**
     * Toggles the present status of the field to the defined prevent state. If the state is false, then a defined
     * user specific cross mark will be rendered, else the original image is rendered instead.
     *
     * @param name The name that has been associated for the particular hotspot
     */
    protected final void toggleBioPresent (final String name) {
        if (this.toggleMap.containsKey (name)) {
            // Unknown names are not added, but the field still repaints.
            this.toggleMap.put (name, !this.toggleMap.get (name));
        }
        repaint ();
    }

    /**
     * Retrieves the mapped flag for the respective name. if no such mapped value is present, then false will be
     * returned instead.
     *
     * @param name The name that has been associated for the particular hotspot
     * @return isPresent value for the respective name.
     */
    protected final boolean isBioPresent (final String name) {
        if (this.toggleMap.containsKey (name)) {
            return this.toggleMap.get (name);
        }
        return false;
    }

    /**
     * Sets the value for the respective name to the defined flag value.
     *
     * @param name The name that has been associated for the particular hotspot
     * @param flag The presence flag to be mapped for the respective index.
     */
    protected final void setBioPresent (final String name, final boolean flag) {
        // Unlike toggleBioPresent, this adds unknown names and does not repaint; the change shows
        // on the next paint.
        this.toggleMap.put (name, flag);
    }

    /**
     * Sets the text to be displayed in the overlay field as title
     */
    public void setTitle (final String title) {
        this.title = title;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void reset () {
        // Putting an existing key does not change the map's structure, so this is allowed while
        // iterating.
        for (final String s : this.toggleMap.keySet ()) {
            this.toggleMap.put (s, true);
        }
        repaint ();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getMinimumSize () {
        return getPreferredSize ();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getPreferredSize () {
        // check on invalid image file
        if (this.bioPic == null) {
            // Without an image the field reports 1x1 and paints nothing.
            return new Dimension (1, 1);
        }

        int titleHeight = 0;
        if (this.title != null && getFont () != null) {
            final Font compFont = getFont ();
            final FontMetrics fm = getFontMetrics (compFont);
            // The title band is the font height plus 5. For example, a 200x300 image with a 17 px
            // font gives 200x322.
            titleHeight = fm.getHeight () + 5;
        }
        return new Dimension (this.bioPic.getIconWidth (), (this.bioPic.getIconHeight () + titleHeight));
    }

    //////////////////////// private methods ///////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent (final Graphics g) {
        // check current state
        if (this.bioPic == null) {
            return;
        }

        // prepare the graphics object
        final Graphics2D g2 = (Graphics2D) g;

        // fill the base area with white
        final Dimension dim = getSize ();
        g2.setColor (Color.WHITE);
        // The white fill comes before the size checks, so an undersized field shows plain white.
        g2.fillRect (0, 0, dim.width, dim.height);

        // validate
        if (dim.height < this.bioPic.getIconHeight ()) {
            // The image and marks are drawn only when the component is at least the image's size.
            return;
        }
        if (dim.width < this.bioPic.getIconWidth ()) {
            return;
        }

        // render the image
        if (this.bioPic != null) {
            g.drawImage (this.bioPic.getImage (), 0, 0, this);
        }

        // render the missing mark over each hot spot that is toggled off
        for (final String key : this.hotSpotMap.keySet ()) {
            final Rectangle hotSpot = this.hotSpotMap.get (key);
            if (hotSpot == null) {
                continue;
            }

            // dont draw the mask if flag is enabled
            final boolean flag = this.toggleMap.get (key);
            // Present spots get no mark. The unboxing would throw for a spot without an entry, but
            // addHotSpot always adds one.
            if (flag) {
                continue;
            }
            this.ovlIcon.paintIcon (this, g2, hotSpot.x, hotSpot.y);
        }

        if (this.title != null && getFont () != null) {
            // create font
            final Font compFont = getFont ();
            final FontMetrics fm = getFontMetrics (compFont);
            // The title is drawn only when it is narrower than the component; otherwise it is left
            // out.
            final int textWidth = fm.stringWidth (this.title);

            // Display title if possible
            if (textWidth < getWidth ()) {
                // get font width and calculate the base position for rendering
                // text
                final int posx = (getWidth () / 2) - (textWidth / 2);
                // The title is centred: a width of 200 and text 80 wide give x = 60. The baseline
                // sits 5 px above the bottom, in the band that getPreferredSize adds.
                final int posy = getHeight () - 5;

                // render the title as per the metric
                g.setColor (Color.BLACK);
                g.setFont (compFont);
                g.drawString (this.title, posx, posy);
            }
        }
    }

    /////////////////////// Event Handlers /////////////////////////

    /**
     * Manages the hot zone selection on the images. handles marking of the hotspot as visible/hidden area to user
     *
     * @param evt {@link MouseEvent}
     */
    private void doMouseClicked (final MouseEvent evt) {
        // Clicks with a modifier key, or that trigger a popup, never toggle.
        if (evt.isAltDown () || evt.isControlDown () || evt.isShiftDown () || evt.isMetaDown () || evt.isPopupTrigger ()) {
            return;
        }

        // check on the button id
        if (evt.getButton () != MouseEvent.BUTTON1) {
            return;
        }

        // retrieve event position
        final Point loc = evt.getPoint ();

        // validate with each hot spot to decide on the area of selection
        for (final String key : this.hotSpotMap.keySet ()) {
            final Rectangle hotSpot = this.hotSpotMap.get (key);

            // Only the first spot that contains the point toggles; for overlapping spots, HashMap
            // iteration order decides which one.
            if (hotSpot != null && hotSpot.contains (loc)) {
                this.toggleMap.put (key, !this.toggleMap.get (key));
                break;
            }
        }

        // redraw the entire page
        repaint ();
    }

    /**
     * <p>Handles cursor pointer update callback</p>
     *
     * @param evt {@link MouseEvent}
     */
    private void doMouseMoved (final MouseEvent evt) {
        // retrieve the position where the event is fired
        final Point loc = evt.getPoint ();

        // Check each hotspot for position and then modify cursor accordingly
        for (final String key : this.hotSpotMap.keySet ()) {
            final Rectangle hotSpot = this.hotSpotMap.get (key);
            if (hotSpot == null) {
                continue;
            }

            // The hand cursor shows over any hot spot; otherwise the default cursor is restored.
            if (hotSpot.contains (loc)) {
                setCursor (this.handCursor);
                return;
            }
        }

        setCursor (this.defaultCursor);
    }
}
