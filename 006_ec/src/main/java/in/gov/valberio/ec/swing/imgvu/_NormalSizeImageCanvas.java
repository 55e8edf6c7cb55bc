/*
 * Canvas for the original-size mode, placed inside a scroll pane by the viewer. Its preferred size
 * follows the image's pixel size so the scroll pane can reach the whole image. Drawing is left to
 * the shared CanvasInfo, whose composed picture is painted at the origin.
 */
package in.gov.valberio.ec.swing.imgvu;

import in.gov.valberio.ec.swing.imgvu.roi.CanvasInfo;
import in.gov.valberio.ec.swing.imgvu.roi.SCALING_TYPE;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.Scrollable;

/**
 * Layer for normal size (original) image display.
 * Also implements Scrollable so it can be used by the viewer in scrollable mode.
 */
public class _NormalSizeImageCanvas extends JComponent implements Scrollable, ImageCanvas {
	/**
	 * Pixels moved per unit or block scroll step, in either orientation.
	 */
	private static final int BLOCK_INCREMENT_SIZE = 10;
	private final CanvasInfo canvasInfo;

	protected Image theImage;

	public _NormalSizeImageCanvas(CanvasInfo canvasInfo) {
		this.canvasInfo = canvasInfo;
		setPreferredSize(new Dimension(0, 0));
	}

	public void setImage(Image image, boolean isImageChanged) {
		theImage = image;
		// With no image the preferred size stays 0x0. Image.getWidth and getHeight return -1 while
		// a size is not yet known.
		Dimension prefSize = new Dimension(0, 0);
		if (theImage != null) {
			prefSize = new Dimension(
					theImage.getWidth(this),
					theImage.getHeight(this));
		}
		setPreferredSize(prefSize);
		// revalidate lets the enclosing scroll pane pick up the new preferred size.
		revalidate();
		// Only the canvas that CanvasInfo reports as current resets it, so this happens at most
		// once per image load.
		if (isThisLayerActive()) {
			canvasInfo.reset();
		}
	}

	protected boolean isThisLayerActive() {
		return this == canvasInfo.getCanvas();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (theImage == null) {
			return;
		}

		getScaleType();
		BufferedImage image = canvasInfo.composeDocumentAndShapes();
		g.drawImage(image, 0, 0, null);
	}

	/**
	 * Grows the preferred size to at least the parent's size in each dimension, so a small image
	 * still fills the visible area.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		Container parent = getParent();
		Dimension dim = getPreferredSize();
		if (parent != null) {
			Dimension pdim = parent.getSize();
			dim.width = Math.max(dim.width, pdim.width);
			dim.height = Math.max(dim.height, pdim.height);
		}
		return dim;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return BLOCK_INCREMENT_SIZE;
	}

	/**
	 * Not tracking the viewport keeps the canvas at the image's size, so scroll bars appear once
	 * the image is larger than the viewport.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return BLOCK_INCREMENT_SIZE;
	}

	@Override
	public SCALING_TYPE getScaleType() {
		return SCALING_TYPE.ORIGINAL_IMAGE;
	}

	@Override
	public Image getImage() {
		return theImage;
	}
}
