/*
 * Creates the scrollable table that shows the quality-check outcome for each proof document. The
 * model starts empty here. QCViewPeer fills it afterwards by reading the protected table field and
 * casting its model to OnlineQCResultTableModel.
 */
package in.gov.valberio.ec.ui.enrol.references;

import in.gov.valberio.ec.ui.enrol.review.IReviewTabConstants;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.TransparentBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * View element composite for the qcResultTable panels of Online Documents
 */
public class QCPanel implements IViewElementComposite,IReviewTabConstants {

	/**
	 * Read by QCViewPeer after create() to push the result rows into the model; it is null until
	 * create() runs.
	 */
	protected  JTable qcResultsTable;	
	
	protected TransparentBox qcResultBox;
	
	protected JScrollPane qcResultPane;
	

	public JComponent create() {
		qcResultBox = new TransparentBox(new BorderLayout(0, 0));

		
		OnlineQCResultTableModel qcResult = new OnlineQCResultTableModel(); 
		qcResultsTable = new JTable(qcResult);
		// 75-pixel rows give room to the multi-line HTML outcome text that the peer writes into
		// each cell.
		qcResultsTable.setRowHeight(75);
	
		
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		// Only String columns get the centred renderer; columns of any other class keep the
		// table's default.
		qcResultsTable.setDefaultRenderer(String.class, centerRenderer);

		qcResultsTable.setFont(new Font("Verdana", Font.BOLD, 12));
		qcResultsTable.getTableHeader().setDefaultRenderer(centerRenderer);
		// Header height is derived from the row height, 75 - 35 = 40 pixels, with a preferred
		// width of 1200.
		qcResultsTable.getTableHeader().setPreferredSize(new Dimension(1200, qcResultsTable.getRowHeight() - 35));
		qcResultsTable.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		qcResultsTable.setGridColor(Color.LIGHT_GRAY);
		
		qcResultPane = new JScrollPane(qcResultsTable);
		
		qcResultBox.add(qcResultPane);
		qcResultsTable.setVisible(true);
		qcResultBox.setVisible(true);
		return qcResultBox;

	}

}
