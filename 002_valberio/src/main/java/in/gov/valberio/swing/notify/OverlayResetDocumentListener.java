/*
 * Any change to the text component's document clears its overlay marker and its permanent popup
 * text, so a stale error or info note goes away as soon as the text is edited. A temporary popup
 * text is left alone. If no popup exists for the component yet, getToolTip creates one, with its
 * listeners and key bindings.
 */
package in.gov.valberio.swing.notify;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class OverlayResetDocumentListener implements DocumentListener
{

   public OverlayResetDocumentListener(JTextComponent comp)
   {
      this.theComp = comp;
   }

   @Override
   public void changedUpdate(DocumentEvent evt)
   {
      NotificationOverlay.clear(theComp);
      NotificationPopup.getToolTip(theComp).setToolTipText(null, false);
   }

   @Override
   public void insertUpdate(DocumentEvent evt)
   {
      NotificationOverlay.clear(theComp);
      NotificationPopup.getToolTip(theComp).setToolTipText(null, false);
   }

   @Override
   public void removeUpdate(DocumentEvent evt)
   {
      NotificationOverlay.clear(theComp);
      NotificationPopup.getToolTip(theComp).setToolTipText(null, false);
   }
   private final JTextComponent theComp;
}
