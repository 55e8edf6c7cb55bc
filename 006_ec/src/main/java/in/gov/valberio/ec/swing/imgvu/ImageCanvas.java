/*
 * What each display canvas exposes: its size, its scaling type, its current image and a repaint
 * call.
 */
package in.gov.valberio.ec.swing.imgvu;

import in.gov.valberio.ec.swing.imgvu.roi.SCALING_TYPE;

import java.awt.Image;

public interface ImageCanvas {
	int getWidth();

	int getHeight();

	SCALING_TYPE getScaleType();

	Image getImage();

	void repaint();
}
