package in.gov.valberio.ec.ui.report;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a report cell centred, an empty cell for a missing value, and the full text as tooltip
 * (report columns are narrower than their longest descriptions).
 */
public class ReportCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public ReportCellRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		String text = value == null ? "" : value.toString();
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		setToolTipText(text.isEmpty() ? null : text);
		return this;
	}
}
