package in.gov.valberio.swing.bio.thumb;

import in.gov.valberio.swing.ImageIconCache;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * ThumbOverlay is a helper class to construct the overlay objects for the
 * thumbnails. Use fluent calls to construct objects.
 * 
 *  Custom images are supported via the image(Image) method.
 */
public class ThumbOverlay {
	private String name;
	private Image ovlImg;
	private int offsetX, offsetY;
	private int originValue;
	private boolean visible;

	/**
	 * @param name
	 */
	public ThumbOverlay(String name) {
		this.name = name;

		this.visible = true;
	}

	/**
	 * @param img
	 * @return
	 */
	public ThumbOverlay image(Image img) {
		this.ovlImg = img;

		return this;
	}

	/**
	 * @param iconName
	 * @return
	 */
	public ThumbOverlay image(String iconName) {

		// If the icon cannot be loaded, any exception is ignored and the previous image stays; if
		// there was none, nothing is painted.
		try {
			ImageIcon ovlIcon = ImageIconCache.getInst().getIcon(iconName);

			this.ovlImg = ovlIcon.getImage();
		} catch (Exception e) {
		}

		return this;
	}

	/**
	 * @param offx
	 * @param offy
	 * @return
	 */
	public ThumbOverlay offset(int offx, int offy) {
		this.offsetX = offx;
		this.offsetY = offy;

		return this;
	}

	/**
	 * @param origin
	 * @return
	 */
	public ThumbOverlay origin(int origin) {

		// Only the four corners are kept; any other value, including NORTH or EAST, means centred.
		switch (origin) {
		case SwingConstants.SOUTH_EAST:
		case SwingConstants.SOUTH_WEST:
		case SwingConstants.NORTH_EAST:
		case SwingConstants.NORTH_WEST:
			this.originValue = origin;
			break;
		default:
			this.originValue = SwingConstants.CENTER;
			break;
		}

		return this;
	}

	/**
	 * @param flag
	 * @return
	 */
	public ThumbOverlay visible(boolean flag) {
		this.visible = flag;

		return this;
	}

	/**
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param comp
	 * @param g
	 */
	public void paintOverlay(Component comp, Graphics g) {

		if (!visible) {
			return;
		}

		if (ovlImg == null) {
			return;
		}

		int width = ovlImg.getWidth(comp);
		int height = ovlImg.getHeight(comp);
		int posx = 0;
		int posy = 0;

		// Offsets move the overlay inward from the chosen corner and are ignored when centred.
		// Example: 100-wide component, 16-wide image, offsetX 4, NORTH_EAST gives posx 80.
		switch (originValue) {
		case SwingConstants.NORTH_EAST:
			posx = comp.getWidth() - width - offsetX;
			posy = offsetY;
			break;
		case SwingConstants.SOUTH_EAST:
			posx = comp.getWidth() - width - offsetX;
			posy = comp.getHeight() - height - offsetY;
			break;
		case SwingConstants.SOUTH_WEST:
			posx = offsetX;
			posy = comp.getHeight() - height - offsetY;
			break;
		case SwingConstants.NORTH_WEST:
			posx = offsetX;
			posy = offsetY;
			break;
		default:
			posx = (comp.getWidth() / 2) - (width / 2);
			posy = (comp.getHeight() / 2) - (height / 2);
			break;
		}

		g.drawImage(ovlImg, posx, posy, comp);
	}
}
