/*
 * Holds the key under which DisplayImageView exports its image viewer.
 */
package in.gov.valberio.ec.ui.shared.displayimage;

public interface IDisplayImageConstants {

	final static String EID_IMAGE_PREVIEW="eID_display_image_preview";

}
