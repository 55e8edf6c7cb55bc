package in.gov.valberio.swing;

import in.gov.valberio.swing.border.DashedBorder;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Decorates a label such that when mouse hovers over the label
 * a tip window displaying the complete label text comes up as
 * a tiny pop up window.
 */
public class PopupLabelDecorator
{
  private JLabel target;    // Original label 
  private JLabel   popLab;  // The popup widget
  private Popup    popup;   // The popup 
  
  private Timer    exitTimer; 
  
  private Border   lineBorder;

  /**
   * The decorator stays reachable only through the listeners it registers on the label.
   */
  private PopupLabelDecorator( JLabel label )
  {
    target = label;
    popLab = new JLabel();
    
    MouseHandler mh = new MouseHandler();
    target.addMouseListener( mh );
    target.addVetoableChangeListener( new ChangeHandler() );
    
    // The popup shares the handler, so moving the pointer from the label onto the popup cancels
    // the pending hide.
    popLab.addMouseListener(mh);
    
    // A one-shot 100 ms delay gives the pointer time to cross onto the popup before it hides.
    exitTimer = new Timer( 100, new DelayedExitHandler() );
    exitTimer.setRepeats(false);

    lineBorder = new DashedBorder().lineColor( "#baba45" ).lineThickness(1f).dashInterval("1.2,1.2");

    popLab.setOpaque( true );
    popLab.setBackground(Color.decode("#f5f5b5"));
  }

  /**
   * Apply PopupLabelDecorator to given label
   * @param label is the current widget
   */
  public static final void apply( JLabel label )
  {
    new PopupLabelDecorator( label );    
  }
  
  //This method calculates the display location of the tooltip.
  
  private void prepareAndShowPopup()
  {
    // Don't do anything if it's already shown
    if ((popup!=null)&&(popLab.isShowing()))
    {
      return;
    }
    
    // Calculate target text size
    Font f = target.getFont();
    // Measured with the label's own font so the popup text matches the label.
    FontMetrics fm = target.getFontMetrics(f);
    int textWidth = fm.stringWidth(target.getText());
    int textHeight = fm.getHeight();

    // Check how much size we have on the label itself
    if ((textWidth<=target.getWidth())&&(textHeight<target.getHeight()))
    {
      // No popup when the text fits: width at most the label width, and height strictly below it.
      return;
    }
    
    // Make a display label mimicking target text 
    popLab.setFont( f );
    popLab.setText( target.getText() );
    
    // Find the available height of target
    int targetHeight = target.getHeight();
    // Centres the text within the label's height. The 2 allows for the 1-pixel line top and
    // bottom. Label 24 and text 16 give padding 3.
    int padding = (targetHeight - textHeight - 2)/2;
    if (padding>0)
    {
      Border paddingBorder = new EmptyBorder( padding, 0, padding, 0);
      popLab.setBorder( new CompoundBorder( lineBorder, paddingBorder));
    }
    else
    {
      popLab.setBorder(lineBorder);
    }
    
    // Adjust Location based on Component Orientation
    Point location = target.getLocationOnScreen();
    if (target.getComponentOrientation().equals(ComponentOrientation.RIGHT_TO_LEFT))
    {
      // In right-to-left labels the text ends at the right edge, so the popup starts textWidth
      // before it.
      location.x += target.getWidth() - textWidth;
    }
    if (padding<=0)
    {
      location.y--;
    }

    // Show the popup
    popup = PopupFactory.getSharedInstance().getPopup(target, popLab, location.x, location.y);
    popup.show();
  }

  //Target handler listens for mouse entering.
  
  private class MouseHandler extends MouseAdapter
  {
    public void mouseEntered( final MouseEvent evt )
    {
      // If we have entered the popup by accident stop the exit timer
      if (evt.getSource()==popLab)
      {
        exitTimer.stop();
      }

      prepareAndShowPopup();
    }

    public void mouseExited( final MouseEvent evt )
    {
      // Hiding is delayed, not immediate.
      exitTimer.start();
    }
     }

     //On the occurrence of change, event tip window is hidden.
  
  private class ChangeHandler implements VetoableChangeListener
  {
    /**
     * Any constrained property change on the label hides the popup. The change is never vetoed.
     */
    public void vetoableChange( PropertyChangeEvent evt) 
    {
      if (popup!=null)
      {
        popup.hide();
        // A hidden Popup is not shown again, so a new one is obtained on the next hover.
        popup = null;
      }
    }
  }

  private class DelayedExitHandler implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent evt)
    {
      if (popup!=null)
      {
        popup.hide();
        popup = null;
      }
    }
  }

}
