/*
 * Shows one image, loaded as a class path resource, centred in a label and optionally scaled to a
 * fixed size. When loading fails, it switches to an error state with a red border and a message,
 * and the next setImage call restores the earlier border and clears the text first.
 */
package in.gov.valberio.swing;

import java.awt.Color;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.apache.commons.lang.StringUtils;

/**
 * An area for displaying images.
 * <p>
 * It is basically a java swing {@link JLabel} component that displays a specified image.
 *
 */
@SuppressWarnings("serial")
public class ImageArea extends JLabel {

    /**
     * A zero width or height means the image is shown at its natural size.
     */
    private int width;
    private int height;

    private boolean showingError;
    private Border borderBeforeError;

    public ImageArea() {
        setHorizontalAlignment(JLabel.CENTER);
        setVerticalAlignment(JLabel.CENTER);
    }

    public ImageArea(String imageLoc) {
        this();
        setImage(imageLoc);
    }

    public ImageArea(String imageLoc, int width, int height) {
        this();

        this.width  = width;
        this.height = height;

        setImage(imageLoc);
    }

    public final void setImage(String imageLoc) {
        if (showingError) {
            showingError = false;
            setBorder(borderBeforeError);
            setText(null);
        }

        if (StringUtils.isBlank(imageLoc)) {
            setIcon(null);
            return;
        }

        // Resources resolve through the thread's context class loader, falling back to this
        // class's own loader when that is null.
        ClassLoader    cl = Thread.currentThread().getContextClassLoader();
        if (cl==null) {
            cl = getClass().getClassLoader();
        }

        try {
            if (width==0 || height==0) {
                setIcon(new ImageIcon(cl.getResource(imageLoc)));
            } else {
                setIcon(new ImageIcon(
                    new ImageIcon(cl.getResource(imageLoc)).getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH)));
            }
        } catch (Exception exep) {
            // The current border is saved before it is replaced so that the next call can put it
            // back.
            borderBeforeError = getBorder();
            showingError = true;
            setBorder(new LineBorder(Color.RED, 1));
            setText("<html>image not found: <b>" + imageLoc);
        }
    }
}
