/*
 * Wraps an ImageViewer in an ImageViewerElement under the given name, and returns null for any
 * other component type.
 */
package in.gov.valberio.ec.swing.imgvu;

import in.gov.valberio.litef.beans.stdview.IViewElementFactory;
import in.gov.valberio.litef.devapi.IViewElement;

public class ImageViewerElementFactory implements IViewElementFactory {

	@Override
	public IViewElement get(Object component, String name) {
		if (component instanceof ImageViewer) {
			return new ImageViewerElement((ImageViewer) component, name);
		} else {
			return null;
		}
	}
}
