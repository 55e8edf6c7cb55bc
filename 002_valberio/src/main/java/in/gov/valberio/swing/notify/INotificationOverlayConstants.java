/*
 * Holds the client property key under which a component's overlay status string is stored.
 */
package in.gov.valberio.swing.notify;

public interface INotificationOverlayConstants
{

   public static final String CLIENT_PROPERTY_OVERLAY_TYPE = "overlay-type";
}
