/*
 * Draws an image at its original pixel size. It is centered when the component is larger and
 * pinned to the top-left corner when the component is smaller. The preferred size equals the image
 * size, so a scroll pane can scroll over the whole image.
 */
package in.gov.valberio.ec.swing.imgvu;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.Scrollable;

/**
 * Layer for normal size (original) image display.
 *
 */
class _NormalSizeLayer extends JComponent implements Scrollable {
	private static final int BLOCK_INCREMENT_SIZE = 10;

	private Image theImage;

	public _NormalSizeLayer() {
		setPreferredSize(new Dimension(0, 0));
	}

	public void setImage(Image image) {
		theImage = image;
		// With no image the preferred size is 0x0, and revalidate makes the enclosing scroll pane
		// pick up the new size.
		Dimension prefSize = new Dimension(0, 0);
		if (theImage != null) {
			prefSize = new Dimension(
					theImage.getWidth(this),
					theImage.getHeight(this));
		}

		setPreferredSize(prefSize);
		revalidate();

		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (theImage == null) {
			return;
		}
		int iwidth = theImage.getWidth(this);
		int iheight = theImage.getHeight(this);

		int width = getWidth();
		int height = getHeight();

		// Negative offsets are clamped to 0, so an image larger than the view starts at its
		// top-left corner. For example, a 300x200 image in a 500x400 component is drawn at (100,
		// 100).
		int x = width / 2 - iwidth / 2;
		if (x < 0) {
			x = 0;
		}

		int y = height / 2 - iheight / 2;
		if (y < 0) {
			y = 0;
		}

		g.drawImage(theImage, x, y, this);
	}

	/**
	 * Grows the preferred size to the parent's size in each dimension.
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
	 * Not tracking the viewport keeps the image at its own size, so the scroll pane scrolls
	 * instead of stretching it.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	/**
	 * Unit and block scrolling both move 10 pixels, whatever the orientation or direction.
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return BLOCK_INCREMENT_SIZE;
	}
}
