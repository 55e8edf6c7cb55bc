package in.gov.valberio.ec.ui.enrol.biox;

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
 * <p>The base for the biometrics component, that stores all the components that are
 * required by the one who is predefined with the hotspot to be selected, and then
 * display an image accordingly that would be displayed as a form of toggle for
 * missing/present biometrics</p>
 */
public abstract class BioxToggleField extends JComponent
        implements IBioxField {


    //////////////////// Defined Data Members //////////////////////////
    // cursors and hot zone
    private final Cursor handCursor;
    private final Cursor defaultCursor;
    private Rectangle hotSpot;
    private ImageIcon bioPic;
    private ImageIcon missingBioPic;
    /**
     * Starts as present, and reset restores present.
     */
    private boolean bioPresent;
    private String title;

    /**
     * Initializes the base elements and attaches the listeners to it.
     */
    protected BioxToggleField () {
        // cursors
        this.handCursor = new Cursor (Cursor.HAND_CURSOR);
        this.defaultCursor = new Cursor (Cursor.DEFAULT_CURSOR);
        this.bioPresent = true;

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
        ClassLoader cl = Thread.currentThread ().getContextClassLoader ();
        if (cl == null) cl = getClass ().getClassLoader ();
        // The context class loader is tried first, then the class's own loader, so paths resolve
        // from the classpath root. A missing resource gives a null URL, and ImageIcon throws on
        // it.
        this.bioPic = new ImageIcon (cl.getResource (path));
    }

    /**
     * Sets the source file of the image to be displayed when the biometric is missing.
     *
     * @param path The path of the file to be set as an image for this icon
     */
    protected final void setMissingBioPic (final String path) {
        ClassLoader cl = Thread.currentThread ().getContextClassLoader ();
        if (cl == null) cl = getClass ().getClassLoader ();
        // Same lookup as setBioPic. If this is never set, a missing biometric draws no image at
        // all.
        this.missingBioPic = new ImageIcon (cl.getResource (path));
    }

    /**
     * Sets the hot spot region of the control. Clicking inside the region toggles
     * the present state of the biometric.
     *
     * @param x      The x position with respect to the base topleft position of the
     *               component.
     * @param y      The y position with respect to the base topleft position of the
     *               component.
     * @param width  The width of the hot spot region that needs to be captured
     * @param height The height of the hot spot region that needs to be captured
     */
    protected final void setHotSpot (final int x, final int y, final int width, final int height) {
        // Until this is called, clicks and cursor changes are ignored.
        this.hotSpot = new Rectangle (x, y, width, height);
    }

    /**
     * Returns whether the biometric is marked as present.
     *
     * @return the present flag
     */
    protected final boolean isBioPresent () {
        return this.bioPresent;
    }

    /**
     * Sets the present flag of the biometric and repaints the control.
     *
     * @param flag The presence flag to be set.
     */
    protected final void setBioPresent (final boolean flag) {
        this.bioPresent = flag;
        repaint ();
    }

    /**
     * Toggles the present status of the field. If the state is false, the missing
     * image is rendered, else the original image is rendered instead.
     */
    protected final void toggleBioPresent () {
        this.bioPresent = !this.bioPresent;
        repaint ();
    }

    /**
     * Sets the text to be displayed in the field as title
     */
    public void setTitle (final String title) {
        this.title = title;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void reset () {
        this.bioPresent = true;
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
            return new Dimension (1, 1);
        }

        int titleHeight = 0;
        if (this.title != null && getFont () != null) {
            final Font compFont = getFont ();
            final FontMetrics fm = getFontMetrics (compFont);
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

        // Unlike the overlay field, nothing is filled, so an undersized field paints nothing.
        final Dimension dim = getSize ();

        // validate
        if (dim.height < this.bioPic.getIconHeight ()) {
            return;
        }
        if (dim.width < this.bioPic.getIconWidth ()) {
            return;
        }

        // render the image
        if (this.bioPresent && this.bioPic != null) {
            g.drawImage (this.bioPic.getImage (), 0, 0, this);
        } else if (this.missingBioPic != null) {
            // When the biometric is missing and no missing image is set, the area stays unpainted.
            g.drawImage (this.missingBioPic.getImage (), 0, 0, this);
        }

        // Display title if possible
        if (this.title != null && getFont () != null) {
            // create font
            final Font compFont = getFont ();
            final FontMetrics fm = getFontMetrics (compFont);
            final int textWidth = fm.stringWidth (this.title);

            // The title is left out when it is not narrower than the component.
            if (textWidth < getWidth ()) {
                // get font width and calculate the base position for rendering
                // text
                final int posx = (getWidth () / 2) - (textWidth / 2);
                // Width 200 with text 80 gives x = 60; the baseline is 5 px above the bottom edge.
                // No colour is set, so the title uses the Graphics object's current colour.
                final int posy = getHeight () - 5;

                // render the title as per the metric
                g.setFont (compFont);
                g.drawString (this.title, posx, posy);
            }
        }
    }

    /////////////////////// Event Handlers /////////////////////////
    /**
     * Manages the hot zone selection on the images. handles marking of the hotspot as
     * visible/hidden area to user
     *
     * @param evt {@link MouseEvent}
     */
    private void doMouseClicked (final MouseEvent evt) {
        if (this.hotSpot == null) {
            return;
        }

        if (evt.isAltDown () || evt.isControlDown () || evt.isShiftDown () || evt.isMetaDown () || evt.isPopupTrigger ()) {
            return;
        }

        // check on the button id
        if (evt.getButton () != MouseEvent.BUTTON1) {
            return;
        }

        // check whether the click is inside the hot spot
        if (this.hotSpot.contains (evt.getPoint ())) {
            // Same effect as toggleBioPresent, including the repaint below.
            this.bioPresent = !this.bioPresent;

            // redraw the entire page
            repaint ();
        }
    }

    /**
     * <p>Handles cursor pointer update callback</p>
     *
     * @param evt {@link MouseEvent}
     */
    private void doMouseMoved (final MouseEvent evt) {
        if (this.hotSpot == null) {
            return;
        }

        // retrieve the position where the event is fired
        final Point loc = evt.getPoint ();

        // Check the hotspot for position and then modify cursor accordingly
        if (this.hotSpot.contains (loc)) {
            setCursor (this.handCursor);
        } else {
            setCursor (this.defaultCursor);
        }
    }
}
