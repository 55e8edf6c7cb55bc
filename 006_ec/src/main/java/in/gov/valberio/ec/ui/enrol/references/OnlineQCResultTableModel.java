package in.gov.valberio.ec.ui.enrol.references;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of the online document check: proof type, document name and the server's comments (or
 * "Verified"), as QCViewPeer fills them.
 */
@SuppressWarnings("serial")
public class OnlineQCResultTableModel extends AbstractTableModel {

	private static final String[] COLUMNS = { "Proof Type", "Document", "Result" };

	private String[][] values = new String[0][];

	public void setValues(String[][] values) {
		this.values = values == null ? new String[0][] : values;
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return values.length;
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		String[] row = values[rowIndex];
		return row == null ? null : row[columnIndex];
	}
}
