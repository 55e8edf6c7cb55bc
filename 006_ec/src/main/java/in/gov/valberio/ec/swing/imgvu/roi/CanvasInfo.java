package in.gov.valberio.ec.swing.imgvu.roi;

import in.gov.valberio.ec.swing.imgvu.CanvasIndex;
import in.gov.valberio.ec.swing.imgvu.ImageCanvas;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Holds the informations of the Canvas. And provides flexibility to compose the canvas image by
 * making use of the canvas dimensions and other required informations.
 *
 */
public class CanvasInfo {
	
	protected final CanvasIndex canvasIndex;
	
	/*
	 * The dimensions of the canvas in which the image has to be painted or scaled.
	 */
	protected Rectangle2D.Double canvasDimensions;
	
	/*
	 * The last scaling information. This can be the information of type original scale or scaled to fit mode. 
	 */
	protected ScaledImageInfo scaledImageInfo;
	
	/*
	 * The shift of the image when the image is in resize to fit scale mode.
	 */
	protected int xDirectionImageShift;
	
	/*
	 * The shift of the image when the image is in resize to fit scale mode.
	 */
	protected int yDirectionImageShift;
	
	/*
	 * Track the factor associated with scale for subsequent operations 
	 */
	private double previousScale;
	
	/*
	 * Represent the scaled image relative to the display canvas for the input/original image.
	 */
	protected BufferedImage canvasImage;
	
	/**
	 * Set by imageChanged() and cleared after each rescale. It forces a new ScaledImageInfo and a
	 * recomposed canvas image even when the scale factor is unchanged.
	 */
	private boolean imageChange;
	
	/**
	 * Set by resetImageDetails() so the next setCanvasImage() recomposes. Cleared once the canvas
	 * image has been rebuilt.
	 */
	private boolean redrawCanvas;

	public CanvasInfo(CanvasIndex observer) {
		this.canvasIndex = observer;
	}
	
	/**
	 * Dropping the scaling info makes the next composition rebuild everything, and the repaint
	 * triggers that composition.
	 */
	public synchronized void reset() {
		resetImageDetails();
		this.canvasIndex.getActiveCanvas().repaint();
	}
	
	protected void resetImageDetails() {
		this.scaledImageInfo = null;
		redrawCanvas = true;
	}
	
	protected void imageChanged() {
		imageChange = true;
	}
	
	private void setCanvasDimensions(int x, int y, int width, int height) {
		canvasDimensions = new Rectangle2D.Double(x, y, width, height);
	}
	
	public boolean isCurrentImageEmpty() {
		return scaledImageInfo == null;
	}
	
	public ImageCanvas getCanvas() {
		return canvasIndex.getActiveCanvas();
	}

	private void setCanvasDimensions() {
		setCanvasDimensions(0, 0, canvasIndex.getActiveCanvas().getWidth(), canvasIndex.getActiveCanvas().getHeight());
	}
	
	/**
	 * Fit mode uses the smaller of the two ratios so the whole image fits. Example: canvas 800x600
	 * and image 1600x900 give min(0.667, 0.5) = 0.5, so the image is 800x450 with shifts x=0 and
	 * y=300-225=75.
	 */
	private void setImageScaleToMinHeightOrMinWidthOfCanvas() {
		setCanvasDimensions();
		ScaledImageInfo scaledImageInfo = createScaledImageInfo(this.canvasIndex.getActiveCanvas().getImage());
		
		/* 
		 * Get the image dimensions of the original or unscaled image for further calculations.
		 */
		double imageWidth = scaledImageInfo.getOriginalWidth();
		double imageHeight = scaledImageInfo.getOriginalHeight();
		
		/*
		 * Use the minimum of width scale factor or height scale factor for composed image to completely fit with in the canvas.
		 * 
		 * image width to fit in the canvas = imageWidth * scaleFactor;
		 * 
		 * image height to fit in the canvas = imageHeight * scaleFactor;
		 */
		scaledImageInfo.setScaleFactor(Math.min(canvasDimensions.getHeight()/imageHeight, canvasDimensions.getWidth()/imageWidth));
		
		// reinitialize ScaledImageInfo only when the scale or the image has changed
		if(this.scaledImageInfo == null || scaledImageInfo.scaleFactor != this.scaledImageInfo.scaleFactor || imageChange) {
			this.scaledImageInfo = scaledImageInfo;
		}
		
		/*
		 * Center the scaled image in the canvas; the shift is clamped to 0 when the image is larger than the canvas.
		 */
		this.xDirectionImageShift = (int) (canvasDimensions.getWidth()/2-scaledImageInfo.getWidth()/2);
		if(this.xDirectionImageShift < 0) {
			this.xDirectionImageShift = 0;
		}
		
		this.yDirectionImageShift = (int) (canvasDimensions.getHeight()/2-scaledImageInfo.getHeight()/2);
		if(this.yDirectionImageShift < 0) {
			this.yDirectionImageShift = 0;
		}
		
		// This must run before previousScale is updated, because isScaleChanged() compares against
		// the scale from the previous composition.
		setCanvasImage();
		
		// capture the previousScale for assessment of new request
		previousScale = scaledImageInfo.scaleFactor;
		imageChange = false;
	}
	
	private void resetScale() {
		setCanvasDimensions();
		ScaledImageInfo scaledImageInfo = createScaledImageInfo(this.canvasIndex.getActiveCanvas().getImage());
		
		// reinitialize ScaledImageInfo only when the scale or the image has changed
		if(this.scaledImageInfo == null || scaledImageInfo.scaleFactor != this.scaledImageInfo.scaleFactor || imageChange) {
			this.scaledImageInfo = scaledImageInfo;
		}
		
		// Original mode draws the unscaled image (factor 1 from the constructor) at the canvas
		// origin.
		this.xDirectionImageShift = 0;
		this.yDirectionImageShift = 0;
		
		setCanvasImage();
		
		// capture the previousScale for assessment of new request
		previousScale = scaledImageInfo.scaleFactor;
		imageChange = false;
	}
	
	public ScaledImageInfo createScaledImageInfo(Image originalImage) {
		return new ScaledImageInfo(
				new Rectangle2D.Double(0, 0, originalImage.getWidth(null), originalImage.getHeight(null)), 
				originalImage
				);
	}
	
	/**
	 * Set the image to canvas.
	 */
	private void setCanvasImage() {
		if(isScaleChanged()) {
			// The canvas image has the canvas size and is opaque RGB, so area not covered by the
			// image stays black. A canvas with zero width or height makes this constructor throw.
			BufferedImage canvasImage = new BufferedImage((int)canvasDimensions.getWidth(), (int)canvasDimensions.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = (Graphics2D)canvasImage.getGraphics();
			graphics.drawImage(scaledImageInfo.getScaledImage(), xDirectionImageShift, yDirectionImageShift, null);
			graphics.dispose();
			canvasImage.flush();
			this.canvasImage = canvasImage;
			redrawCanvas = false;
		}
	}
	
	/**
	 * Scale the original image to display fit canvas image.
	 * 
	 * @return the composed canvas image for display
	 */
	public synchronized BufferedImage composeDocumentAndShapes() {
		// scale the image for display
		setRequiredScale();
		
		// compose the canvas image
		BufferedImage finalImage = new BufferedImage((int)canvasDimensions.getWidth(), (int)canvasDimensions.getHeight(), BufferedImage.TYPE_INT_ARGB);
		// The cached canvasImage is copied into a fresh ARGB image, so callers can draw on the
		// result without touching the cache.
		Graphics2D finalGraphics = (Graphics2D)finalImage.getGraphics();
		finalGraphics.drawImage(canvasImage, 0, 0, null);
		finalGraphics.dispose();
		
		return finalImage;
	}
	
	protected synchronized void setRequiredScale() {
		// Any other value, including null, ends in the RuntimeException below.
		SCALING_TYPE scaleRequired = this.canvasIndex.getActiveCanvas().getScaleType();
		if(scaleRequired == SCALING_TYPE.ORIGINAL_IMAGE) {
			this.resetScale();
		} else if (scaleRequired == SCALING_TYPE.FIT_TO_MIN_WIDTH_OR_MIN_HEIGHT) {
			this.setImageScaleToMinHeightOrMinWidthOfCanvas();
		} else {
			throw new RuntimeException("unknown scale selection");
		}
	}	
	
	/**
	 * Determine is there any change in the scale request with respect to last images scaling factor.<br/>
	 * Rectification is required only if the scale has changed, the image has changed or a redraw was requested.
	 * @return true if the canvas image has to be recomposed
	 */
	private  boolean isScaleChanged() {
		return previousScale != scaledImageInfo.scaleFactor || imageChange || redrawCanvas;
	}

	/**
	 * Maps a canvas point back to original-image coordinates by removing the shift and dividing by
	 * the scale. Example: point (475,375), shift (0,75) and scale 0.5 give (950,600). Requires a
	 * composed image, because scaledImageInfo is null before the first composition and after
	 * reset.
	 */
	public boolean isInImage(Point point) {
		return scaledImageInfo.isWithInOrOnBoundaries(
				(point.getX()-xDirectionImageShift)/scaledImageInfo.scaleFactor,
				(point.getY()-yDirectionImageShift)/scaledImageInfo.scaleFactor
				);
	}
}
