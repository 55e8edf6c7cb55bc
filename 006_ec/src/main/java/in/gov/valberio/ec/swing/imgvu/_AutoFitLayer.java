/*
 * Draws an image scaled to fit the component, keeping its aspect ratio, centered on a black
 * background. The scaled copy is built on first paint and cached together with its offset. Any
 * resize, move, show, hide or new image clears that cache, so the next paint rebuilds it for the
 * current size.
 */
package in.gov.valberio.ec.swing.imgvu;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * Layer for auto-fit image display.
 */
class _AutoFitLayer extends JComponent {
	private Image theImage;
	private Image scaledImage;
	private int scaledX;
	private int scaledY;

	public _AutoFitLayer() {
		ComponentAdapter ca = new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent evt) {
				resetScale();
			}

			@Override
			public void componentMoved(ComponentEvent evt) {
				resetScale();
			}

			@Override
			public void componentResized(ComponentEvent evt) {
				resetScale();
				repaint();
			}

			@Override
			public void componentShown(ComponentEvent evt) {
				resetScale();
				repaint();
			}
		};
		addComponentListener(ca);
	}

	public void setImage(Image image) {
		resetScale();
		theImage = image;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (theImage == null) {
			return;
		}
		if (scaledImage == null) {
			int iwidth = theImage.getWidth(this);
			int iheight = theImage.getHeight(this);

			int width = getWidth();
			int height = getHeight();

			// The larger of the two ratios makes the whole image fit, and a ratio below 1 enlarges
			// a small image. For example, an 800x600 image in a 400x400 component gives ratio 2
			// and a 400x300 copy drawn at (0, 50).
			double xratio = iwidth * 1.0 / (width * 1.0);
			double yratio = iheight * 1.0 / (height * 1.0);
			double ratio = Math.max(xratio, yratio);

			int rwidth = (int) (iwidth / ratio);
			int rheight = (int) (iheight / ratio);

			scaledX = width / 2 - rwidth / 2;
			if (scaledX < 0) {
				scaledX = 0;
			}

			scaledY = height / 2 - rheight / 2;
			if (scaledY < 0) {
				scaledY = 0;
			}

			scaledImage = theImage.getScaledInstance(rwidth, rheight, Image.SCALE_SMOOTH);
		}


		// The black fill covers the bands left around the centered copy.
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(scaledImage, scaledX, scaledY, this);
	}

	private void resetScale() {
		scaledImage = null;
		scaledX = 0;
		scaledY = 0;
	}
}
