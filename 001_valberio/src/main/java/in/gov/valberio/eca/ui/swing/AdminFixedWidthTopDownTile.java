/*
 * Builds a Swing panel whose content stacks top-down in a column sized by tileWidth, with an
 * optional strip along the bottom. The width, padding and scrolling setters are read only by
 * prepare, so they must be called before it. addTopComponent, setBottomComponent and toSwing use
 * components that prepare creates, so they would hit null if called earlier.
 */
package in.gov.valberio.eca.ui.swing;

import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class AdminFixedWidthTopDownTile {
	private int tileWidth;
	
	private boolean scrollable;
	
	private JComponent theTile;
	
	private TransparentBox topArea;
	
	private Border padding;
	
	public AdminFixedWidthTopDownTile() {
		padding = new EmptyBorder(0, 0, 0, 0);
	}
	
	public void setWidth(int width) {
		tileWidth = width;
	}
	
	public void setPadding(int top, int left, int bottom, int right) {
		padding = new EmptyBorder(top, left, bottom, right);
	}
	
	public void setScrollable(boolean flag) {
		scrollable = flag;
	}
	
	public void prepare() {
		
		theTile = new TransparentBox(new BorderLayout(0, 0));
		
		// There are three column guides with tileWidth in the middle, and one row. The top area
		// goes into column 1, row 0, so its width comes from tileWidth.
		double[][] guides = {{-1.0, tileWidth, -1.0}, {-1.0}};
		TransparentBox centerDiv = new TransparentBox(new TableLayout(guides));
		centerDiv.setBorder(padding);
		
		if (scrollable) {
			// Only the centre part scrolls. A bottom component added later sits in SOUTH of
			// theTile, outside the scroll pane.
			theTile.add(new JScrollPane(centerDiv), BorderLayout.CENTER);
		} else {
			theTile.add(centerDiv, BorderLayout.CENTER);
		}
		
		topArea = new TransparentBox();
		BoxLayout topLayout = new BoxLayout(topArea, BoxLayout.Y_AXIS);
		topArea.setLayout(topLayout);
		
		// wrap it in a fill top border layout to ensure top positioning
		TransparentBox topAreaWrapper = new TransparentBox(new BorderLayout(0, 0));
		topAreaWrapper.add(topArea, BorderLayout.NORTH);
		
		centerDiv.add(topAreaWrapper, "1, 0, f, f");
	}
	
	public void addTopComponent(Component comp) {
		topArea.add(comp);
	}
	
	public void setBottomComponent(Component comp) {
		theTile.add(comp, BorderLayout.SOUTH);
	}
	
	public JComponent toSwing() {
		return theTile;
	}
	
}
