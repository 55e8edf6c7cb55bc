/*
 * Extends the page number with the canvas that is currently showing the image.
 */
package in.gov.valberio.ec.swing.imgvu;

public interface CanvasIndex extends PageIndex {
	public ImageCanvas getActiveCanvas();
}
