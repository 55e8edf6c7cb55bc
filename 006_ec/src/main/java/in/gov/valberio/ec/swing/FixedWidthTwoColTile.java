package in.gov.valberio.ec.swing;

import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A builder component for creating a two column tile with fixed width (for
 * center and right columns) and variable width for empty space on either
 * side. A usual use-case would look like:
 * 
 * <br/>
 * <pre>
 * FixedWidthTwoColTile tile = new FixedWidthTwoColTile();
 * tile.setWidth(300);
 * tile.setScrollable(true); // Optional
 * tile.prepare();
 * 
 * // Add all fields/controls to center column via:
 * tile.addCenterComponent(swingComp1);
 * tile.addCenterComponent(swingComp2);
 * 
 * // Add all pictures/textual-info to right column via:
 * tile.addRightComponent(swingCompN);
 * 
 * tile.setBottomComponent(swingCompN);
 * 
 * // Add to container via:
 * panel.add(tile.toSwing(), "cellX, cellY, align, align");
 * </pre>
 *
 */

public class FixedWidthTwoColTile {
  private int tileWidth;
  private boolean scrollable;
  private JComponent theTile;
  private TransparentBox centerCol, rightCol;

  private Border padding = new EmptyBorder(0, 0, 0, 0);
  
  public void setWidth(int width) {
    this.tileWidth = width;
  }
  
  public void setPadding(int top, int left, int bottom, int right) {
    this.padding = new EmptyBorder(top, left, bottom, right);
  }
  
  public void setScrollable(boolean flag) {
    this.scrollable = flag;
  }
  
  /**
   * Must run after the setters and before any add, set or toSwing call; those use columns created
   * only here.
   */
  public void prepare() {
    // Define layout of the tile
    theTile = new TransparentBox(new BorderLayout(0, 0));

    // tileWidth is shared by the center and right columns together; the -1.0 side columns absorb
    // the leftover space.
    double[][] guides = { { -1.0, tileWidth, -1.0 },
                          { -1.0 } };
    TransparentBox mainDiv = new TransparentBox(new TableLayout(guides));
    mainDiv.setBorder(padding);
    if(scrollable) {
      theTile.add(new JScrollPane(mainDiv), BorderLayout.CENTER);
    }
    else {
      theTile.add(mainDiv, BorderLayout.CENTER);
    }
  
    centerCol = new TransparentBox();
    BoxLayout centerLayout = new BoxLayout(centerCol, BoxLayout.Y_AXIS);
    centerCol.setLayout(centerLayout);

    TransparentBox centerColWrapper = new TransparentBox(new BorderLayout(0, 0));
    // NORTH keeps column contents at preferred heights at the top.
    centerColWrapper.add(centerCol, BorderLayout.NORTH);
    
  
    rightCol = new TransparentBox();
    BoxLayout rightLayout = new BoxLayout(rightCol, BoxLayout.Y_AXIS);
    rightCol.setLayout(rightLayout);
    
    TransparentBox rightColWrapper = new TransparentBox(new BorderLayout(0, 0));
    rightColWrapper.add(rightCol, BorderLayout.NORTH);
  
    // Array the two top level columns
    TransparentBox topAreaWrapper = new TransparentBox(new BorderLayout(5, 5));
    // The right column gets its preferred width on EAST and the center takes the rest, less the 5
    // px gap. For example, width 300 and a 100 px right column leave 195 px for the center.
    topAreaWrapper.add(centerColWrapper, BorderLayout.CENTER);
    topAreaWrapper.add(rightColWrapper, BorderLayout.EAST);
    
    // Places both columns in the fixed-width middle cell, filling it.
    mainDiv.add(topAreaWrapper, "1, 0, f, f");
  }
  
  public void addCenterComponent(Component comp) {
    centerCol.add(comp);
  }

  public void addRightComponent(Component comp) {
    rightCol.add(comp);
  }

  /**
   * BorderLayout keeps one SOUTH component, so a later call displaces an earlier one from layout.
   */
  public void setBottomComponent(Component comp) {
    theTile.add(comp, BorderLayout.SOUTH);
  }
  
  public JComponent toSwing() {
    return theTile;
  }
}
