/*
 * Shows a tooltip-like label next to a component through a Swing Popup, with one instance per
 * component and name, cached in the component's client properties. A permanent text and a
 * temporary text are kept apart. The temporary one wins when present and is dropped whenever the
 * popup is hidden by the timer, Escape or focus loss, while the permanent one lasts until
 * replaced. Focus gain and F1 show the popup, and a five-second one-shot timer hides it. Opening
 * or closing a combo box list or context menu moves the popup above or below the component.
 */
package in.gov.valberio.swing.notify;

import in.gov.valberio.swing.border.DashedBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.commons.lang.StringUtils;

/**
 * A very simple popup class that tries to mimic the tooltip. The tooltips can
 * be dismissed programatically e.g. on focus traversal, rather than waiting
 * for the delay.
 *
 */
public final class NotificationPopup
{
   private static final String DEFAULT_NAME = "default-popup";

   public static NotificationPopup getToolTip(JComponent comp)
   {
      return getToolTip(comp, DEFAULT_NAME);
   }

   /**
    * Returns the instance cached under name, creating one if absent. The constructor stores itself
    * under that name, so later calls reuse it rather than adding another set of listeners and key
    * bindings.
    */
   public static NotificationPopup getToolTip(JComponent comp, String name)
   {
      NotificationPopup notpop = (NotificationPopup) comp.getClientProperty(name);
      if (notpop == null)
      {
         notpop = new NotificationPopup(comp, name);
      }
      return notpop;
   }

   public void setToolTipText(String text, boolean temporary)
   {
      if (temporary)
      {
         tempTipText = text;
      }
      else
      {
         tipText = text;
      }
   }

   public void setLocation(NotificationLocation nl)
   {
      notLoc = nl;
      notLocPt = null;
   }

   public void setLocation(Point pt)
   {
      notLocPt = pt;
      notLoc = null;
   }

   /**
    * Hides any current popup first, so each instance shows at most one. It returns early when
    * there is no text or the component is not on screen, since getLocationOnScreen needs a showing
    * component.
    */
   public void showToolTip()
   {
      hideToolTip();
      if (tempTipText == null && tipText == null)
      {
         return;
      }

      if (!theComp.isShowing())
      {
         return;
      }

      if (tempTipText != null)
      {
         // The prefix is written back to the field, so later shows don't add it twice; HTML mode
         // lets the label render markup.
         if (!StringUtils.startsWithIgnoreCase(tempTipText, "<html>"))
         {
            tempTipText = "<html>" + tempTipText;
         }
         label.setText(tempTipText);
      }
      else if (tipText != null)
      {
         if (!StringUtils.startsWithIgnoreCase(tipText, "<html>"))
         {
            tipText = "<html>" + tipText;
         }
         label.setText(tipText);
      }

      // A point set with setLocation(Point) takes precedence over any NotificationLocation. Its x
      // is relative to the component while y is used as a screen coordinate, and either one
      // outside the screen resets to 0. For example, a component at screen x 200 and a point (50,
      // 300) on a 1920x1080 screen give x 250 and y 300, and the popup opens at (280, 300).
      if (notLocPt != null)
      {
         Dimension scrnDim = Toolkit.getDefaultToolkit().getScreenSize();
         Point scrnPt = theComp.getLocationOnScreen();
         int x = scrnPt.x + notLocPt.x;
         if (x < 0 || x > scrnDim.width)
         {
            x = 0;
         }
         int y = notLocPt.y;
         if (y < 0 || y > scrnDim.height)
         {
            y = 0;
         }
         popup = PopupFactory.getSharedInstance().getPopup(theComp, label, x + 30, y);
      }
      else
      {
         Point loc = computeRelativeLocation();
         popup = PopupFactory.getSharedInstance().getPopup(theComp, label, loc.x, loc.y);
      }

      popup.show();
      hideTimer.restart();
   }

   public void showToolTip(String text, boolean temporary)
   {
      setToolTipText(text, temporary);
      showToolTip();
   }

   public void showToolTip(String text, Point loc, boolean temporary)
   {
      setToolTipText(text, temporary);
      setLocation(loc);
      showToolTip();
   }

   public void showToolTip(String text, NotificationLocation loc, boolean temporary)
   {
      setToolTipText(text, temporary);
      setLocation(loc);
      showToolTip();
   }

   public void hideToolTip()
   {
      if (popup != null)
      {
         popup.hide();
         popup = null;
      }
      hideTimer.stop();
   }

   /**
    * Registers itself under name before anything else, then wires up combo-box or context-menu
    * visibility, the label style, the hide timer, and focus handling. It also binds Escape and F1
    * in the component's WHEN_FOCUSED input map.
    */
   private NotificationPopup(JComponent comp, String name)
   {
      this.theComp = comp;
      theComp.putClientProperty(name, this);

      if (theComp instanceof JComboBox)
      {
         ((JComboBox) theComp).addPopupMenuListener(new PopupMenuTrigger());
      }
      else
      {
         JPopupMenu popup = theComp.getComponentPopupMenu();
         if (popup != null)
         {
            popup.addPopupMenuListener(new PopupMenuTrigger());
         }
      }

      label = new JLabel();
      CompoundBorder cb = new CompoundBorder(
              new DashedBorder().dashInterval("1.2, 1.2").lineColor("#baba45").lineThickness(1.0f),
              new EmptyBorder(5, 5, 5, 5));
      label.setBorder(cb);
      label.setBackground(Color.decode("#f5f5b5"));
      label.setOpaque(true);

      AbstractAction hideAxn = new AbstractAction()
      {
         @Override
         public void actionPerformed(ActionEvent evt)
         {
            hideToolTip();
            tempTipText = null;
         }
      };

      hideTimer = new Timer(5000, hideAxn);
      hideTimer.setRepeats(false);

      theComp.addFocusListener(new FocusTrigger());
      theComp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "hideNotificationPopup");
      theComp.getActionMap().put("hideNotificationPopup", hideAxn);

      AbstractAction showAxn = new AbstractAction()
      {
         @Override
         public void actionPerformed(ActionEvent evt)
         {
            showToolTip();
         }
      };

      theComp.getInputMap().put(KeyStroke.getKeyStroke("F1"), "showNotificationPopup");
      theComp.getActionMap().put("showNotificationPopup", showAxn);
   }

   /**
    * Starts from the component's top-left corner on screen. TOP lifts the popup by the label's
    * preferred height, which works because showToolTip sets the label text before calling here.
    * RIGHT moves it past the component's width, BOTTOM moves it below its height, and OVERLAY
    * shifts it 10 pixels both ways. Null or OVERLAP keep the origin.
    */
   private Point computeRelativeLocation()
   {
      Point result = theComp.getLocationOnScreen();
      if (notLoc == null)
      {
         return result;
      }

      if (notLoc.equals(NotificationLocation.TOP))
      {
         result.y -= label.getPreferredSize().height;
         return result;
      }
      if (notLoc.equals(NotificationLocation.RIGHT))
      {
         result.x += theComp.getWidth();
         return result;
      }
      if (notLoc.equals(NotificationLocation.BOTTOM))
      {
         result.y += theComp.getHeight();
         return result;
      }

      if (notLoc.equals(NotificationLocation.OVERLAY))
      {
         result.x += 10;
         result.y += 10;
         return result;
      }
      return result;
   }

   /**
    * Moves the popup above the component while its list or menu is open and below it once closed.
    * Setting notLoc directly leaves any point location in place, and that point still takes
    * precedence in showToolTip.
    */
   private class PopupMenuTrigger implements PopupMenuListener
   {
      @Override
      public void popupMenuCanceled(PopupMenuEvent evt)
      {
         // not much to care.
      }

      @Override
      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
      {
         hideToolTip();
         notLoc = NotificationLocation.BOTTOM;
         showToolTip();
      }

      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
      {
         hideToolTip();
         notLoc = NotificationLocation.TOP;
         showToolTip();
      }
   }

   private class FocusTrigger implements FocusListener
   {
      @Override
      public void focusGained(FocusEvent evt)
      {
         try
         {
            showToolTip();
         }
         catch (Exception ex)
         {
         }
      }

      @Override
      public void focusLost(FocusEvent evt)
      {
         try
         {
            hideToolTip();
            tempTipText = null;
         }
         catch (Exception ex)
         {
         }
      }
   }
   private final JComponent theComp;
   private final JLabel label;
   private final Timer hideTimer;
   private Popup popup;
   private String tipText;
   private String tempTipText;
   private NotificationLocation notLoc;
   private Point notLocPt;
}
