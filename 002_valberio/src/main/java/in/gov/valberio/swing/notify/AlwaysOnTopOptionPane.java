/*
 * Builds and shows a modal JOptionPane dialog that stays above other windows, through a fluent
 * builder. create() returns an empty instance, and each setter stores one setting and returns the
 * same object so calls can chain. show() then reads all stored settings at once. Icons are loaded
 * as classpath resources through the thread's context class loader, falling back to this class's
 * own loader when that is null.
 */
package in.gov.valberio.swing.notify;

import java.awt.Image;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class AlwaysOnTopOptionPane
{
   private AlwaysOnTopOptionPane()
   {
   }

   public static AlwaysOnTopOptionPane create()
   {
      return new AlwaysOnTopOptionPane();
   }

   /**
    * Looks the path up as a classpath resource. If it is not found, requireNonNull throws, the
    * catch drops the exception and winIcon keeps its previous value, so the dialog still opens.
    */
   public AlwaysOnTopOptionPane winIcon(String path)
   {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      if (cl == null)
      {
         cl = getClass().getClassLoader();
      }
      try
      {
         winIcon = new ImageIcon(Objects.requireNonNull(cl.getResource(path))).getImage();
      }
      catch (Exception ex)
      {
      }
      return this;
   }

   public AlwaysOnTopOptionPane message(String msg)
   {
      this.message = msg;
      return this;
   }

   public AlwaysOnTopOptionPane messageType(int type)
   {
      this.messageType = type;
      return this;
   }

   public AlwaysOnTopOptionPane optionType(int type)
   {
      this.optionType = type;
      return this;
   }

   public AlwaysOnTopOptionPane icon(String path)
   {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      if (cl == null)
      {
         cl = getClass().getClassLoader();
      }
      try
      {
         icon = new ImageIcon(cl.getResource(path));
      }
      catch (Exception ex)
      {
      }
      return this;
   }

   public AlwaysOnTopOptionPane options(Object... opts)
   {
      this.options = opts;
      return this;
   }

   public AlwaysOnTopOptionPane initialValue(Object value)
   {
      this.initialValue = value;
      return this;
   }

   public AlwaysOnTopOptionPane title(String value)
   {
      this.title = value;
      return this;
   }

   /**
    * Blocks until the user closes the dialog, because createDialog returns a modal dialog. Only
    * then is the dialog disposed and the pane's value read: the chosen entry of options when
    * options were given, or an Integer button code otherwise. Unset int settings stay 0, which
    * JOptionPane reads as ERROR_MESSAGE and YES_NO_OPTION.
    */
   public Object show()
   {
      JOptionPane opt = new JOptionPane(message, messageType, optionType, icon, options, initialValue);
      JDialog dlg = opt.createDialog(title);
      dlg.setIconImage(winIcon);
      dlg.setAlwaysOnTop(true);
      dlg.setVisible(true);
      dlg.dispose();
      return opt.getValue();
   }
   private Object message;
   private int messageType;
   private int optionType;
   private Icon icon;
   private Object[] options;
   private Object initialValue;
   private String title;
   private Image winIcon;

}
