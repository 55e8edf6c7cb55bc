package in.gov.valberio.ec.ui.vrol;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a packet list cell: an empty cell for a missing value, and the full text as tooltip.
 */
public class _PacketTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		String text = value == null ? "" : value.toString();
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		setToolTipText(text.isEmpty() ? null : text);
		return this;
	}
}
