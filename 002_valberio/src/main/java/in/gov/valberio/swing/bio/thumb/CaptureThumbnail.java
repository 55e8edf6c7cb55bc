package in.gov.valberio.swing.bio.thumb;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.service.enrollment.CapturedImageConverter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class CaptureThumbnail extends JComponent {
	private static final Color DISABLED_COLOR = new Color(0x10, 0x10, 0x10, 200);

	private CapturedImage capturedImage;
	/** original sized image for display */
	private Image srcImage;
	/** temporary resized image for re-display */
	private Image tempImage;
	/** auto-crop option */
	private boolean autoCrop;
	/** can customize disabled color */
	private Color disabledColor;

	private Map<String, ThumbOverlay> ovlMap = new HashMap<>();

	/**
	 * Resizing keeps the current image on screen, scaled, until a fresh one is converted for the
	 * new size.
	 */
	public CaptureThumbnail() {
		super();

		ComponentAdapter adapter = new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent evt) {
				// Must run before srcImage is cleared, because the scaled copy is built from
				// srcImage; once it is null, nothing can be scaled.
				tempSizeImage();

				// A null srcImage makes the next paint schedule a fresh conversion through
				// reloadImage().
				srcImage = null;
				repaint();
			}
		};

		addComponentListener(adapter);
	}

	/**
	 * Option to auto-crop image in the display.
	 * 
	 * @param flag
	 */
	public void setAutoCrop(boolean flag) {
		autoCrop = flag;
	}

	/**
	 * @param col
	 */
	public void setDisabledColor(Color col) {
		disabledColor = col;
	}

	/**
	 * Previous image (if any) is discarded.
	 * 
	 * @param img
	 */
	public void setThumbnailImage(final CapturedImage img) {
		// Runs on the event thread, so these field updates never overlap painting.
		Runnable runnable = () -> {
			capturedImage = img;

			tempSizeImage();

			srcImage = null;
			repaint();	
		};

		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Only one overlay image can be placed on top of the thumbnail. Calling
	 * this clears any previous image. In order to clear the overlay call this
	 * method with a null value.
	 * 
	 * @param ovl
	 */
	public void addOverlay(ThumbOverlay ovl) {
		ovlMap.clear();

		if (ovl != null) {
			ovlMap.put(ovl.getName(), ovl);
		}

		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {

		// configure background
		Color col = getBackground();

		// A disabled thumbnail always gets a white base, even when not opaque, so the tint below
		// looks the same on any background.
		if (!isEnabled()) {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, getWidth(), getHeight());
		} else if ((col != null) && isOpaque()) {
			g.setColor(col);
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		// reload image if necessary
		reloadImage();

		// draw image
		if (tempImage != null) {
			Point pt = getDrawOrigin(true);

			g.drawImage(tempImage, pt.x, pt.y, this);
		} else if (srcImage != null) {
			Point pt = getDrawOrigin(false);

			g.drawImage(srcImage, pt.x, pt.y, this);
		}

		// fill disabled overlay if disabled
		if (!isEnabled()) {

			if (disabledColor == null) {
				g.setColor(DISABLED_COLOR);
			} else {
				g.setColor(disabledColor);
			}

			g.fillRect(0, 0, getWidth(), getHeight());
		}

		// draw overlays
		for (ThumbOverlay thumbOverlay : ovlMap.values()) {
			thumbOverlay.paintOverlay(this, g);
		}
	}

	/**
	 * Converts the captured image into a renderable one on the event thread
	 * when no source image is present yet.
	 */
	private void reloadImage() {

		// Converts at most once per image or resize; the result is reused on later paints until
		// srcImage is cleared again.
		if ((capturedImage == null) || (srcImage != null)) {
			return;
		}

		// Conversion is deferred out of paintComponent, and the repaint then draws the new image.
		Runnable runnable = () -> {
			srcImage = CapturedImageConverter.toRenderableImage(capturedImage, this, autoCrop);
			tempImage = null;
			
			repaint();
		};		

		SwingUtilities.invokeLater(runnable);
	}

	private void tempSizeImage() {

		if (capturedImage == null) {
			return;
		}

		// An existing scaled copy is kept, so a second resize before the reload finishes reuses
		// it.
		if ((tempImage == null) && (srcImage != null)) {
			tempImage = CapturedImageConverter.toTemporaryImage(srcImage, this);
		}
	}

	/**
	 * Centres the image in the component, clamped to the top-left corner.
	 * 
	 * @param temp
	 * @return
	 */
	private Point getDrawOrigin(boolean temp) {
		Point result = new Point();
		Image img = temp ? tempImage : srcImage;

		if (img == null) {
			return result;
		}

		// Example: a 200x100 component and a 120x60 image give (40, 20); a 300-wide image gives
		// -50, which is clamped to 0.
		result.x = (getWidth() / 2) - (img.getWidth(this) / 2);
		result.y = (getHeight() / 2) - (img.getHeight(this) / 2);

		if (result.x < 0) {
			result.x = 0;
		}

		if (result.y < 0) {
			result.y = 0;
		}

		return result;
	}
}
