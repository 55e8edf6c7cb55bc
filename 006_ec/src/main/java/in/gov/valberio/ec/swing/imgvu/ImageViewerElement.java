/*
 * Adapts ImageViewer to the key/value view-element interface. The image key goes to the viewer's
 * image setters, the display-mode key switches the shown layer, and all other keys go to the
 * inherited handling.
 */
package in.gov.valberio.ec.swing.imgvu;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.ViewElement;

import java.awt.Image;

import org.apache.commons.lang.StringUtils;

/**
 * Image viewer view element.
 *
 */
public class ImageViewerElement extends ViewElement {
	public static final String KEY_IMAGE = "image";
	public static final String KEY_DISPLAY_MODE = "displayMode";

	private final ImageViewer theComp;

	protected ImageViewerElement(ImageViewer comp, String name) {
		super(comp, name);
		theComp = comp;
	}

	/**
	 * Supported keys are...
	 * <ul>
	 * <li>#KEY_IMAGE</li>
	 * <li>#KEY_DISPLAY_MODE</li>
	 * </ul>
	 */
	@Override
	public IViewElement set(String key, Object value) {
		if (StringUtils.isNotBlank(key) && value != null) {
			if (key.equalsIgnoreCase(KEY_IMAGE)) {
				// An Image value is set as is; any other value is cast to a byte array and
				// decoded.
				if (value instanceof Image) {
					theComp.setImage((Image) value);
				} else {
					theComp.setImage((byte[]) value);
				}
				return this;
			}
			// Unlike the image key, the display mode is also passed on to the inherited set after
			// it is applied.
			if (key.equalsIgnoreCase(KEY_DISPLAY_MODE)) {
				theComp.setDisplayMode((DisplayMode) value);
			}
		}
		return super.set(key, value);
	}

}
