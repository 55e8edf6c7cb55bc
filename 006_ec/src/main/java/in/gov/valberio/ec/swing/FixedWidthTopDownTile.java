package in.gov.valberio.ec.swing;

import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A builder component for creating a top-down tile with fixed width. A usual
 * use-case would look like as follows:
 * 
 * <br/>
 * <pre>
 * FixedWidthTopDownTile tile = new FixedWidthTopDownTile();
 * tile.setWidth(300);
 * tile.setScrollable(true); // Optional
 * tile.prepare();
 * 
 * // Add all fields/controls to the tile via:
 * tile.addTopComponent(swingComp1);
 * tile.addTopComponent(swingComp2);
 * 
 * tile.setBottomComponent(swingCompN);
 * 
 * // Activate for focus capability
 * tile.setFocus();
 * 
 * // Add to container via:
 * panel.add(tile.toSwing(), "cellX, cellY, align, align");
 * </pre>
 *
 */

public class FixedWidthTopDownTile {
  private int tileWidth;
  private boolean scrollable;
  private JComponent theTile;
  private TransparentBox topArea;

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
	 * Must run after setWidth, setPadding and setScrollable, which are read only here. It must
	 * also run before any add, set or toSwing call, because those use fields that stay null until
	 * now.
	 */
	public void prepare() {
    theTile = new TransparentBox(new BorderLayout(0, 0));

    // Fixed-width middle column between two filling columns
    double[][] guides = { { -1.0, tileWidth, -1.0 },
			{ -1.0 } };

		TransparentBox centerDiv = new TransparentBox(new TableLayout(guides));
    centerDiv.setBorder(padding);

    // Only the center area scrolls; the bottom component is added to theTile directly and stays
    // fixed.
    theTile.add((scrollable ? new JScrollPane(centerDiv) : centerDiv), BorderLayout.CENTER);

    topArea = new TransparentBox();
    topArea.setLayout(new BoxLayout(topArea, BoxLayout.Y_AXIS));

    TransparentBox topAreaWrapper = new TransparentBox(new BorderLayout(0, 0));
    // NORTH keeps the stacked components at their preferred heights at the top instead of
    // stretching them over the full height.
    topAreaWrapper.add(topArea, BorderLayout.NORTH);
		// Column 1 is the fixed-width middle column; "f, f" fills that cell both ways.
		centerDiv.add(topAreaWrapper, "1, 0, f, f");
	}

  /**
   * Clicking empty space in the top area takes focus away from the current field. Each call adds
   * one more listener.
   */
  public void setFocus() {
    topArea.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        topArea.requestFocusInWindow();
      }
    });
  }

  public void addTopComponent(Component comp) {
    topArea.add(comp);
  }

  public void setBottomComponent(Component comp) {
    // BorderLayout holds one component per region, so a second call displaces the first from
    // layout.
    theTile.add(comp, BorderLayout.SOUTH);
  }
  
  public JComponent toSwing() {
    return theTile;
  }
}
