package in.gov.valberio.ec.swing;

import in.gov.valberio.swing.border.DashedBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Implements a custom cell renderer for a combo box where selected item text
 * is truncated. The on-screen popup showing the full text is controlled here,
 * and explicit handling of cases where the tooltip has to be hidden is
 * required.<br/>
 * <br/>
 * 
 * NOTE: Use only with (non-editable, [selected] item rendered) combo boxes.
 * 
 */
public class TipListCellRenderer extends DefaultListCellRenderer {
  private JComboBox combo;
  /**
   * Index of the last selected item checked for a tip; -1 means none yet.
   */
  private int lastIndex;
  private Popup popup;
  private JLabel tip;
  private FontMetrics fm;
  private boolean shouldPaint;
  
  /**
   * Associates a new cell renderer with the specified combo box.
   * @param combo Combo box for which this tip renderer has to be created.
   */
  public TipListCellRenderer(JComboBox combo) {
    this.combo = combo;
    
    tip = new JLabel();
    tip.setBackground(Color.decode("#f5f5b5"));
    tip.setOpaque(true);
    tip.setBorder(new DashedBorder().dashInterval("1.2, 1.2")
                                    .lineColor("#baba45")
                                    .lineThickness(1.0f));
    
    lastIndex = -1;
    
    // Handle popup show|hide paths
    PopupMenuListener pml = new PopupMenuListener() {

      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
        // Hide tip if any
        hideToolTip();
        lastIndex = TipListCellRenderer.this.combo.getSelectedIndex();
      }

      // On close the selection is forced back to lastIndex, the last item rendered as selected,
      // also after escape. If lastIndex is still -1, the selection is cleared.
      @Override
      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
        // Hide tip if any
        hideToolTip();

        // Restore last selection (even if user pressed escape)
        TipListCellRenderer.this.combo.setSelectedIndex(lastIndex);
      }

      @Override
      public void popupMenuCanceled(PopupMenuEvent evt) {
        // Hide tip if any
        hideToolTip();
      }
    };
    
    // Start listening on combo popup activities
    combo.addPopupMenuListener(pml);
  }
  
  /** {@inheritDoc} */
  @Override
  public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {

    // One renderer component paints every cell, so the flag is reset on each call and only the
    // covered cell's paint is skipped.
    shouldPaint = true;
    // The width check runs only when the selected index changes, so re-rendering the same item
    // does not reopen a hidden tip. Null values are skipped.
    if(isSelected && value != null && index >= 0 && list.isShowing() && index != lastIndex) {
      // Hide last tooltip if any
      hideToolTip();
      
      // verify text width against view width
      if(fm == null) {
        // Metrics are cached on first use; a later font change is not picked up.
        fm = getFontMetrics(getFont());
      }
      int width = fm.stringWidth(value.toString());
      // For example, a 240 px string in a 200 px wide view gets a tip.
      if(width > list.getVisibleRect().width) {
        // show tip with text
        tip.setText(value.toString());
        
        Rectangle rect = list.getCellBounds(index, index);
        // Converts cell bounds to screen coordinates so the tip lies exactly over the cell. The
        // list must be showing here.
        Point pt = list.getLocationOnScreen();
        popup = PopupFactory.getSharedInstance().getPopup(list,
                                                          tip,
                                                          pt.x + rect.x,
                                                          pt.y + rect.y);
        popup.show();
        
        // Skip painting the cell while the tip covers it
        shouldPaint = false;
      }
      
      // Record last index rendered
      lastIndex = index;
    }
    
    // The label is still configured even when its painting is suppressed.
    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }
  
  /** {@inheritDoc} */
  @Override
  public void paint(Graphics g) {
    if(shouldPaint) {
      super.paint(g);
    }
  }
  
  /**
   * Does nothing when no tip is shown, so every popup event can call it.
   */
  private void hideToolTip() {
    if(popup != null) {
      popup.hide();
      popup = null;
    }
  }
  
}
