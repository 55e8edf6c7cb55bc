/*
 * Keeps one source image, its original size and a scale factor, and rebuilds a smoothly scaled
 * copy whenever the factor is set. Annotation boxes are kept in original-image units. redraw maps
 * them onto the canvas by translating by the image shift and multiplying by the factor, outlining
 * saved annotations in green and the one in progress in red. Each outline gets a centered white
 * label tab and corner coordinate text, drawn in unscaled canvas pixels. isWithInOrOnBoundaries
 * expects a point already mapped back to original-image units.
 */
package in.gov.valberio.ec.swing.imgvu.roi;

import in.gov.valberio.ec.service.document.Annotation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * On-demand scaling of the image and the ROI's.
 *
 */
public class ScaledImageInfo {

	/**
	 * Logical font family used for labels and corner text; Java maps it to a platform font.
	 */
	private static final String FONT_NAME = "Dialog";

	/**
	 * Rectangle at (0,0) with the unscaled image size; it is the frame for annotation boxes and
	 * hit tests.
	 */
	private final Rectangle2D.Double originalImageDimensions;

	/**
	 * Multiplier from original-image units to canvas pixels; change it through setScaleFactor so
	 * scaledImage stays in step.
	 */
	protected double scaleFactor;

	/**
	 * the shape which is about to be drawn; it is painted in red on top of
	 * the already drawn shapes.
	 */
	public Annotation annotationInProgress;

	/* the image which was loaded by the user. */
	Image originalImage;

	/* the image scaled by the scale factor. */
	Image scaledImage;

	/**
	 * originalImage must be assigned before setScaleFactor(1), because that call builds the scaled
	 * copy from it.
	 */
	public ScaledImageInfo(Rectangle2D.Double originalImageDimensions, Image originalImage) {
		this.originalImageDimensions = originalImageDimensions;
		this.originalImage = originalImage;
		this.setScaleFactor(1);
	}

	/**
	 * Scaled height: an 800-pixel tall image at factor 0.5 gives 400.
	 */
	public double getHeight() {
		return originalImageDimensions.getHeight() * scaleFactor;
	}

	public double getWidth() {
		return originalImageDimensions.getWidth() * scaleFactor;
	}

	public double getOriginalHeight() {
		return originalImageDimensions.getHeight();
	}

	public double getOriginalWidth() {
		return originalImageDimensions.getWidth();
	}

	public void redraw(List<Annotation> drawnShapes, Graphics2D graphics2D, double xDirectionImageShift,
			double yDirectionImageShift) {
		// Font size shrinks with the scale but is capped at 10 points: factor 0.5 gives 5 and
		// factor 2 gives 10. The int cast truncates, so factors below 0.1 give size 0.
		Font font = new Font(FONT_NAME, Font.BOLD, (int) Math.min(10 * scaleFactor, 10));
		graphics2D.setFont(font);
		RectangularBoundingBox boundingBox;

		// Each annotation's box is cast to RectangularBoundingBox, so any other BoundingBox type
		// would throw ClassCastException here.
		for (Annotation annotation : drawnShapes) {
			boundingBox = (RectangularBoundingBox) annotation.getBoundingBox();
			drawRoiShape(graphics2D, Color.GREEN, xDirectionImageShift, yDirectionImageShift, annotation, boundingBox);
		}
		// Drawn after the saved shapes so the in-progress outline appears on top of them.
		if (annotationInProgress != null) {
			drawRoiShape(
					graphics2D, 
					Color.RED, 
					xDirectionImageShift, 
					yDirectionImageShift, 
					annotationInProgress, 
					(RectangularBoundingBox) annotationInProgress.getBoundingBox()
			);
		}
	}

	private void drawRoiShape(Graphics2D graphics2D, Color rectangleColor, double xDirectionImageShift, double yDirectionImageShift, Annotation annotation, RectangularBoundingBox boundingBox) {
		// The stroke is applied under the scaling transform, so dividing by the factor keeps
		// outlines about 2 canvas pixels wide at any zoom.
		Stroke stroke = new BasicStroke((float)(2/scaleFactor));
		graphics2D.setStroke(stroke);
		// Saved so that label and corner text can be drawn afterwards in plain canvas pixels.
		AffineTransform defaultTransform = graphics2D.getTransform();

		// draw Rectangle Start
		AffineTransform shift = new AffineTransform();
		shift.translate(xDirectionImageShift, yDirectionImageShift);

		// Copying the translation and then scaling maps a box point p to shift + p * scaleFactor,
		// the same placement used for the image on the canvas.
		AffineTransform shiftAndScale = new AffineTransform(shift);
		shiftAndScale.scale(scaleFactor, scaleFactor);

		// setTransform replaces, rather than adds to, any transform already on the graphics.
		graphics2D.setTransform(shiftAndScale);
		graphics2D.setColor(rectangleColor);

		graphics2D.draw(boundingBox);
		// draw Rectangle End

		Rectangle2D transformedBox = shiftAndScale.createTransformedShape(boundingBox).getBounds2D();

		// Restored before the label so text is not scaled; transformedBox already holds the
		// canvas-space bounds.
		graphics2D.setTransform(defaultTransform);

		// draw label  Start
		drawLabel(graphics2D, annotation, transformedBox);
		// draw label  END

		debugCoOrdinates(graphics2D, boundingBox, xDirectionImageShift, yDirectionImageShift);
	}

	private void drawLabel(Graphics2D graphics2D, Annotation annotation, Rectangle2D transformedBox) {
		// Same capped size as in redraw; the font stays set on the graphics and is also used by
		// the corner text.
		Font font = new Font(FONT_NAME, Font.BOLD, (int) Math.min(10 * scaleFactor, 10));
		graphics2D.setFont(font);
		Rectangle2D rec = graphics2D.getFontMetrics().getStringBounds(annotation.getDisplayName(),graphics2D);

		// transformedBox
		double labelWidth 		= 	rec.getWidth();
		double labelHeight 		= 	rec.getHeight();

		// Centers the text over the box: box x 100, width 200 and text width 50 give 175.
		double labelStartX 		= transformedBox.getX()+(transformedBox.getWidth()-labelWidth)/2;
		// The white tab is 1.2 times the text width and centered the same way; with those numbers
		// it starts at 170 and is 60 wide.
		double labelStartXRec 	= transformedBox.getX()+(transformedBox.getWidth()-labelWidth*1.2)/2;
		// The tab starts half a text height above the box top, so it straddles the top edge.
		double labelStartY 		= transformedBox.getY()-(labelHeight/2);


		graphics2D.setColor(Color.WHITE);
		Rectangle2D.Double labelHoldingRectangle = new Rectangle2D.Double(labelStartXRec, labelStartY, labelWidth*1.2, labelHeight);
		graphics2D.fill(labelHoldingRectangle);

		graphics2D.setColor(Color.BLACK);
		// The baseline sits on the box's top edge, so the glyphs rise above the outline inside the
		// tab.
		graphics2D.drawString(annotation.getDisplayName(), (float)labelStartX,  (float)transformedBox.getY());
	}

	// draws the canvas coordinates of the four corners of the box
	public void debugCoOrdinates(Graphics2D graphics2D, RectangularBoundingBox rectangleDimensions, double xShift, double yShift) {
		// RED ROI
		graphics2D.setColor(Color.RED);

		// TOP LEFT
		int x = (int) (xShift + rectangleDimensions.topLeft.getX() * scaleFactor);
		// Canvas position is shift plus corner times factor, truncated: shift 10, corner x 40 and
		// factor 0.5 give 30.
		int y = (int) (yShift + rectangleDimensions.topLeft.getY() * scaleFactor);
		String dsisplayCordinate = String.format("{TL(x=%s,y=%s)}", x, y);
		int width = graphics2D.getFontMetrics().stringWidth(dsisplayCordinate);
		// Left-corner text ends at the corner, so it lies outside the box to the left.
		graphics2D.drawString(dsisplayCordinate, (float) x - (width), y);

		// BOTTOM LEFT
		x = (int) (xShift + rectangleDimensions.bottomLeft.getX() * scaleFactor);
		y = (int) (yShift + rectangleDimensions.bottomLeft.getY() * scaleFactor);
		dsisplayCordinate = String.format("{BL(x=%s,y=%s)}", x, y);
		width = graphics2D.getFontMetrics().stringWidth(dsisplayCordinate);
		graphics2D.drawString(dsisplayCordinate, (float) x - (width), y);

		// TOP RIGHT
		x = (int) (xShift + rectangleDimensions.topRight.getX() * scaleFactor);
		y = (int) (yShift + rectangleDimensions.topRight.getY() * scaleFactor);
		dsisplayCordinate = String.format("{TR(x=%s,y=%s)}", x, y);
		width = graphics2D.getFontMetrics().stringWidth(dsisplayCordinate);
		// Right-corner text starts at the corner and extends outward to the right.
		graphics2D.drawString(dsisplayCordinate, (float) x, (float) y);

		// BOTTOM RIGHT
		x = (int) (xShift + rectangleDimensions.bottomRight.getX() * scaleFactor);
		y = (int) (yShift + rectangleDimensions.bottomRight.getY() * scaleFactor);
		dsisplayCordinate = String.format("{BR(x=%s,y=%s)}", x, y);
		width = graphics2D.getFontMetrics().stringWidth(dsisplayCordinate);
		graphics2D.drawString(dsisplayCordinate, (float) x, (float) y);
	}

	/**
	 * Setting null stops redraw from drawing the red in-progress outline.
	 */
	public void setAnnotationInProgress(Annotation annotationInProgress) {
		this.annotationInProgress = annotationInProgress;
	}

	void setScaleFactor(double scaleFactor){
		this.scaleFactor = scaleFactor;
		// Rebuilt on every call at the truncated scaled width and height, even when the factor is
		// unchanged.
		this.scaledImage = originalImage.getScaledInstance((int) getWidth(), (int) getHeight(), Image.SCALE_SMOOTH);
	}

	public boolean isWithInOrOnBoundaries(double x, double y) {
		// Casting truncates toward zero. Rectangle2D.contains counts the left and top edges but
		// not the right and bottom ones.
		return this.originalImageDimensions.contains((int)x, (int)y);
	}
	
	public Image getScaledImage(){
		return scaledImage;
	}
	
	public double getScaleFactor() {
		return scaleFactor;
	}
}
