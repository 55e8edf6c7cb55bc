/*
 * Chooses where NotificationPopup places its popup relative to the component.
 */
package in.gov.valberio.swing.notify;

public enum NotificationLocation
{
   OVERLAY,
   TOP,
   RIGHT,
   BOTTOM,
   OVERLAP;
   
}
