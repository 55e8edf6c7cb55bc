/*
 * Renders the entries of an ISD code combo box and, when a highlighted entry's text is wider than
 * the list, shows a popup label with the full text over that row. lastIndex follows the most
 * recently highlighted row. A popup-menu listener on the combo box commits that row as the
 * selection when the list closes, unless a cancel was reported since it opened. The ISD items' own
 * selected flag is cleared while rows are browsed and set to true only on that commit.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.service.isd.ISD;
import in.gov.valberio.ec.ui.enrol.IEnrolConstants;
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

public class ISDCodeListRenderer extends DefaultListCellRenderer implements IEnrolConstants {
	private final JComboBox<ISD>combo;
	private final JLabel tip;
	private final FontMetrics fm;
	/**
	 * Starts at the caller's default index so that the first open and close, with no movement,
	 * commits the default entry.
	 */
	private int lastIndex;
	private Popup popup;
	/**
	 * Reset to true at every render and set to false only when a tooltip has just been shown.
	 */
	private boolean shouldPaint;
	/**
	 * Cleared each time the list opens, set by a cancel, and read when the list closes.
	 */
	private boolean cancelled;

	public ISDCodeListRenderer(JComboBox<ISD> combo,int defaultSelectIndex) {
		this.combo = combo;

		tip = new JLabel();
		tip.setBackground(Color.decode ("#f5f5b5"));
		tip.setOpaque(true);

		tip.setBorder(new DashedBorder()
				.dashInterval("1.2, 1.2")
				.lineColor("#baba45")
				.lineThickness(1.0f)
				);
		lastIndex = defaultSelectIndex;
		// Measured once, from the renderer's font at construction; widths compare this font with
		// the list's visible width.
		fm=getFontMetrics(getFont());

		PopupMenuListener pml=new PopupMenuListener() {
			//called when showing a popup
			public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
				cancelled = false;
				hideToolTip();
				setSelected(false, lastIndex);

			}
			//called when hiding a popup		
			public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
				hideToolTip();
				// Closing the popup commits the last highlighted row as the combo selection, and
				// then flags that item as selected, unless the popup was cancelled.
				if(!cancelled) {
					ISDCodeListRenderer.this.combo.setSelectedIndex(lastIndex);
					setSelected(true, lastIndex);
				}
			}
			//called when a popup menu is cancelled
			public void popupMenuCanceled(PopupMenuEvent evt) {
				cancelled = true;
				hideToolTip();
				setSelected(false, lastIndex);
			}
		};
		combo.addPopupMenuListener(pml);

	}


	/**
	 * Each render first restores painting. Only a selected, non-null value on a row other than
	 * lastIndex changes state: that row's tooltip decision is made, its flag is cleared, and it
	 * becomes lastIndex.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, 
			boolean isSelected, boolean cellHasFocus) {

		shouldPaint = true;
		if (isSelected) {
			if(value!=null) {
				// Index -1 is the closed combo's display area, and repeat renders of the same row
				// are skipped, so each move shows at most one tooltip.
				if(index!=lastIndex && index>=0) {
					hideToolTip();
					int width = fm.stringWidth(value.toString());
					// For example, a 180-pixel entry in a 150-pixel-wide list gets the tooltip,
					// and a 120-pixel entry does not.
					if(width>list.getVisibleRect().width) {
						showTooltip(value, index, list);

					}
					setSelected(false, index);
					lastIndex = index;
				}
			}
		} 
		return super.getListCellRendererComponent(list, value, index, isSelected, 
				cellHasFocus);
	}
	//skips painting while the tooltip popup is shown
	public void paint(Graphics g) {
		if(shouldPaint) {
			super.paint(g);
		}
	}

	//hides the existing tooltip
	private void hideToolTip() {
		if(popup!=null) {
			popup.hide();
			popup = null;
		}
	}

	//programmatically selects the item in the combo box
	private void setSelected(boolean selected, int index) {
		// A null item, such as from an index outside the combo's range, is skipped rather than
		// failing.
		ISD selectedItem = combo.getItemAt(index);
		if(selectedItem!=null) {
			selectedItem.setSelected(selected);
		}
	}

	//displays a tooltip
	private void showTooltip(Object value, int index, JList list) {
		tip.setText(value.toString());

		// Adding the row's offset to the list's screen origin places the popup exactly over the
		// highlighted row.
		Rectangle rect =list.getCellBounds(index, index);
		Point pt = list.getLocationOnScreen();


		// showTooltip is reached only after hideToolTip, so at most one popup is held at a time.
		popup = PopupFactory.getSharedInstance().getPopup(list, tip,
				pt.x+rect.x,pt.y+rect.y);
		popup.show();
		shouldPaint = false;
	}

}
