package in.gov.valberio.ec.ui.report;

import javax.swing.JLabel;

import in.gov.valberio.ec.ui.vrol._PacketTableCellRenderer;

/**
 * Draws a report cell centred, an empty cell for a missing value, and the full text as tooltip
 * (report columns are narrower than their longest descriptions).
 */
public class ReportCellRenderer extends _PacketTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public ReportCellRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
	}
}
