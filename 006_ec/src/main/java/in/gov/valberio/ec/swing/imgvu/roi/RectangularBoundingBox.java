/*
 * Builds an axis-aligned rectangle from a drag origin and a signed width and height, naming the
 * four corners so that topLeft is the upper-left point in screen coordinates whichever way the
 * drag went. The Rectangle base is given topLeft and the absolute sizes. getCoordinates reports
 * only the top-left and bottom-right corners.
 */
package in.gov.valberio.ec.swing.imgvu.roi;

import in.gov.valberio.ec.service.document.BoundingBox;
import in.gov.valberio.ec.service.document.roi.RoiCoordinate;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

/**
 * the bounding box of the selected rectangle<br/>
 * <br/>
 * The corners are normalized so that topLeft is always the upper left corner,
 * whatever the direction in which the rectangle was drawn.
 */
public class RectangularBoundingBox extends Rectangle implements BoundingBox {

	protected final Point topRight;
	protected final Point topLeft;
	protected final Point bottomRight;
	protected final Point bottomLeft;

	public static RectangularBoundingBox getInstance(int x, int y, int width, int height) {
		Point topRight;
		Point topLeft;
		Point bottomRight;
		Point bottomLeft;
		// Both sizes zero or negative means the drag went up and to the left, so the start point
		// becomes the bottom-right corner: (100,50,-30,-20) gives topLeft (70,30) and bottomRight
		// (100,50).
		if(height <= 0 && width <= 0) {
			topRight = new Point(x, y+height);
			topLeft = new Point(x+width, y+height);
			bottomRight = new Point(x, y);
			bottomLeft = new Point(x+width, y);
		} else if (height >= 0 && width <= 0){
			bottomRight = new Point(x, y+height);
			bottomLeft = new Point(x+width, y+height);
			topRight = new Point(x, y);
			topLeft = new Point(x+width, y);
		} else if( height <= 0) {
			topLeft = new Point(x, y+height);
			topRight = new Point(x+width, y+height);
			bottomLeft = new Point(x, y);
			bottomRight = new Point(x+width, y);
		} else {
			bottomLeft = new Point(x, y+height);
			bottomRight = new Point(x+width, y+height);
			topLeft = new Point(x, y);
			topRight = new Point(x+width, y);
		}
		// Absolute sizes keep the Rectangle base's width and height non-negative.
		return new RectangularBoundingBox(topRight, topLeft, bottomRight, bottomLeft, Math.abs(width), Math.abs(height));
	}

	private RectangularBoundingBox(Point topRight, Point topLeft, Point bottomRight, Point bottomLeft, int width, int height) {
		super(topLeft.x, topLeft.y, width, height);
		this.bottomRight = bottomRight;
		this.bottomLeft = bottomLeft;
		this.topRight = topRight;
		this.topLeft = topLeft;
	}

	@Override
	public List<RoiCoordinate> getCoordinates() {
		// Two opposite corners are enough to rebuild the box.
		return Arrays.asList(
				new RoiCoordinate(topLeft.x, topLeft.y),		
				new RoiCoordinate(bottomRight.x, bottomRight.y)		
		);
	}
}
