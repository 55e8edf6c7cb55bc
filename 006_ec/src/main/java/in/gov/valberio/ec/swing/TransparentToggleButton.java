package in.gov.valberio.ec.swing;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.swing.l10n.L10nDecorator;

import javax.swing.Icon;
import javax.swing.JToggleButton;

import org.apache.commons.lang.StringUtils;

/**
 * Borderless, unfilled toggle button whose text and tooltip follow the selection state. The
 * installed model swaps them on every selection change.
 */
public class TransparentToggleButton extends JToggleButton
{	
    private String pressText, releaseText;

    private String pressToolTip, releaseToolTip;

    private L10nDecorator ldeco;
    private IResourceBundleContext rbCtxt;
    
   /**
    * Initializes a new instance of <code>TransparentToggleButton</code>. Sets the default button model.
    */
   public TransparentToggleButton()
   {
      // With neither a decorator nor a resource context, the press and release strings are shown
      // exactly as given.
      this(null, null);
   }
   /**
    * Initializes a new instance of <code>TransparentToggleButton</code>. Sets the default button model.
    */
   public TransparentToggleButton(L10nDecorator deco, IResourceBundleContext ctxt)
   {
      ldeco = deco;
      rbCtxt = ctxt;
      this.setBorderPainted(false);
      // The model must be in place before the params are set, because its setSelected is what
      // writes the text and tooltip.
      this.setModel(new TwoStateButtonModel());
      this.setFocusPainted(false);
      this.setContentAreaFilled(false);
   }

   /**
    * Sets the params for the button state that is selected (button is the "
    * press state"). Selected state is the value returned by
    * <code>AbstractButton.isSelected()</code>
    *
    * @param icon the icon for the selected state.
    * @param text the text name for the selected state.
    * @param tooltip the text for the button tooltip on selection.
    */
   public void setPressParams(Icon icon, String text, String tooltip)
   {
      this.setSelectedIcon(icon);
      pressText = text;
      pressToolTip = tooltip;
      // Re-applying the current state pushes the new text and tooltip into view right away.
      // Otherwise they would only appear on the next toggle.
      this.setSelected(isSelected());
   }

   /**
    * Sets the params for the non-selected state.
    *
    * @param icon the icon for the non-selected state.
    * @param text the text name for the non-selected state.
    * @param tooltip the text for the button tooltip in the non-selected state.
    */
   public void setReleaseParams(Icon icon, String text, String tooltip)
   {
      this.setIcon(icon);
      // Hovering over the released button shows the same icon, so rollover causes no visual
      // change.
      this.setRolloverIcon(icon);
      releaseText = text;
      releaseToolTip = tooltip;
      this.setSelected(isSelected());
   }

   private class TwoStateButtonModel extends ToggleButtonModel
   {

      public TwoStateButtonModel()
      {
         super();
      }

      @Override
      public void setPressed(boolean b)
      {
         super.setPressed(b);
      }

      @Override
      public void setSelected(boolean f)
      {
         if (f)
         {
            setText(pressText);
            setToolTipText(pressToolTip);
            // The decorator takes precedence, and the resource context is consulted only when
            // there is no decorator. Blank keys skip lookup and keep the raw value, which may be
            // null.
            if (ldeco != null) {
                ldeco.localize(TransparentToggleButton.this, pressText);
                ldeco.localizeToolTip(TransparentToggleButton.this, pressToolTip);
            } else if (rbCtxt != null) {
                if (StringUtils.isNotBlank(pressText))
                    setText(rbCtxt.getMessage(pressText));
                
                if (StringUtils.isNotBlank(pressToolTip))
                    setToolTipText(rbCtxt.getMessage(pressToolTip));
            }
         }
         else
         {
            setText(releaseText);
            setToolTipText(releaseToolTip);
            if (ldeco != null) {
                ldeco.localize(TransparentToggleButton.this, releaseText);
                ldeco.localizeToolTip(TransparentToggleButton.this, releaseToolTip);
            } else if (rbCtxt != null) {
                if (StringUtils.isNotBlank(releaseText))
                    setText(rbCtxt.getMessage(releaseText));
                
                if (StringUtils.isNotBlank(releaseToolTip))
                    setToolTipText(rbCtxt.getMessage(releaseToolTip));
            }
         }
         // Text and tooltip are set before the model changes state, so listeners notified by the
         // state change already see the new text.
         super.setSelected(f);
      }
   }
}
