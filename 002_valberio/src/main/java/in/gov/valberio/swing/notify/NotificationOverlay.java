/*
 * Marks a Swing component as being in an error or info state, or neither, by storing a string in
 * its overlay-type client property, and reads that marker back. Nothing is painted here; the
 * methods only write and test the property, and clear removes it by storing null.
 */
package in.gov.valberio.swing.notify;

import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;

public final class NotificationOverlay
{
   public static final String OVERLAY_TYPE_ERROR = "error";
   public static final String OVERLAY_TYPE_INFO = "info";

   public static void setError(JComponent comp)
   {
      comp.putClientProperty(INotificationOverlayConstants.CLIENT_PROPERTY_OVERLAY_TYPE, OVERLAY_TYPE_ERROR);
   }

   public static void setInfo(JComponent comp)
   {
      comp.putClientProperty(INotificationOverlayConstants.CLIENT_PROPERTY_OVERLAY_TYPE, OVERLAY_TYPE_INFO);
   }

   public static void clear(JComponent comp)
   {
      comp.putClientProperty(INotificationOverlayConstants.CLIENT_PROPERTY_OVERLAY_TYPE, null);
   }

   /**
    * The comparison ignores case and returns false when the property is missing. The property must
    * hold a String or the cast fails.
    */
   public static boolean isError(JComponent comp)
   {
      String status = (String) comp.getClientProperty(INotificationOverlayConstants.CLIENT_PROPERTY_OVERLAY_TYPE);
      return StringUtils.equalsIgnoreCase(status, OVERLAY_TYPE_ERROR);
   }

   public static boolean isInfo(JComponent comp)
   {
      String status = (String) comp.getClientProperty(INotificationOverlayConstants.CLIENT_PROPERTY_OVERLAY_TYPE);
      return StringUtils.equalsIgnoreCase(status, OVERLAY_TYPE_INFO);
   }
}
