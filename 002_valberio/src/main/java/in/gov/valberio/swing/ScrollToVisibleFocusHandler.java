package in.gov.valberio.swing;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

/**
 * This listener should be used to scroll components to visible area
 * when gaining focus. This is most useful when embedding components
 * onto a scroll pane
 */
public class ScrollToVisibleFocusHandler implements FocusListener
{
  @Override
  public void focusGained(FocusEvent evt)
  {
    // The source must be a JComponent. Registering on any other component throws
    // ClassCastException on focus.
    JComponent comp = (JComponent) evt.getSource();
    // The rectangle is in the component's own coordinate space
    comp.scrollRectToVisible(new Rectangle(comp.getSize()));
  }

  @Override
  public void focusLost(FocusEvent evt)
  {
  }
}
