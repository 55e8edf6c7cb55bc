/*
 * Builds a Swing window that shows an overall quality score, a compliance value, a comment and a
 * per-attribute details table, with a Close button underneath. prepareImpl stacks three areas top
 * to bottom: createSummaryArea makes the three value labels, createDetailsArea builds a
 * four-column bean table, and createNavArea connects Close to the listener held under
 * HID_QSS_CLOSE. The labels and the table are exported under the EID_QSS_* ids. They are assigned
 * only inside these helpers, so they are null until prepareImpl has run.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.BeanTableModel;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EcaQssViewPeer extends StandardViewPeer implements IEcaQSSConstants {

	private static final Logger LOGGER = LoggerFactory.getLogger(EcaQssViewPeer.class);
	private IResourceBundleContext resBundleCtxt;
	
	/**
	 * The exported instance is created in createSummaryArea, not here, so this field stays null
	 * before prepareImpl.
	 */
	@ExportViewElement(
			as=EID_QSS_OVERALL_SCORE,
			using=StandardSwingElementFactory.class
	)
	private JLabel overallScoreField;
	
	@ExportViewElement(
			as=EID_QSS_OVERALL_COMPLIANCE,
			using=StandardSwingElementFactory.class
	)
	private JLabel overallComplianceField;
	
	@ExportViewElement(
			as=EID_QSS_OVERALL_COMMENT,
			using=StandardSwingElementFactory.class
	)
	private JLabel overallCommentField;
	
	@ExportViewElement(
			as=EID_QSS_DETAILS,
			using=StandardSwingElementFactory.class
	)
	private JTable detailsTable;
	
	// ============= VIEW ================
	
	public final void setResourceBundleContext(IResourceBundleContext ctxt){
		this.resBundleCtxt = ctxt;
		LOGGER.debug("set");
	}
	
	public final void setWindowTitle(String title){
		setTitle(title);
	}
	
	protected void enableImpl(boolean flag) {
	}

	protected void prepareImpl() {
		setMenuBar(null);
		TransparentBox cntPane = new TransparentBox();
		cntPane.setLayout(new BoxLayout(cntPane, BoxLayout.Y_AXIS));
		
		// Adding order is the on-screen order on the Y axis: summary on top, table in the middle,
		// button at the bottom.
		cntPane.add(createSummaryArea());
		cntPane.add(createDetailsArea());
		cntPane.add(createNavArea());
		
		this.setContentPane(cntPane);
	}

	protected void disposeImpl() {
	}
	
	private JComponent createSummaryArea(){
		// First array is column guides and second is row guides. Labels sit in column 0 (70) and
		// values in column 2, which is given -1 rather than a fixed size. Rows 1, 3 and 5 (20, 20,
		// 30) hold the entries, and the 5 and 2 rows between them only add spacing.
		double[][] guides = {{70.0, 5.0, -1}, {5.0, 20.0, 2.0, 20.0, 2.0, 30.0, 2.0}};
		TransparentBox summaryArea = new TransparentBox(new TableLayout(guides));
		
		overallScoreField = new JLabel();
		overallComplianceField = new JLabel();
		overallCommentField = new JLabel();
		
		summaryArea.add(new JLabel("Score:"), "0, 1, right, top");
		summaryArea.add(overallScoreField, "2, 1, full, top");
		
		summaryArea.add(new JLabel("Compliance:"), "0, 3, right, top");
		summaryArea.add(overallComplianceField, "2, 3, full, top");
		
		summaryArea.add(new JLabel("Comments:"), "0, 5, right, top");
		summaryArea.add(overallCommentField, "2, 5, full, top");
		
		return summaryArea;
	}

	private JComponent createDetailsArea(){
		BeanTableModel tableModel = new BeanTableModel();
		// Each column takes a header, a bean property name and a value type. Column 0's header is
		// just "*" because it is drawn by ComplianceCellRenderer at a fixed width.
		tableModel.addColumn("*", "compliance", String.class);
		tableModel.addColumn("Quality Attribute", "qualityAttribute", String.class);
		tableModel.addColumn("Value", "value", String.class);
		tableModel.addColumn("Comments", "comment", String.class);
		
		detailsTable = new JTable(tableModel);
		detailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		detailsTable.setRowHeight(20);
		
		TableColumn col0 = detailsTable.getColumnModel().getColumn(0);
		col0.setCellRenderer(new ComplianceCellRenderer());
		col0.setMaxWidth(25);
		col0.setMinWidth(25);
		// Setting min, max and preferred width to 25 pins the column so auto-resize cannot widen
		// it.
		col0.setPreferredWidth(25);
		
		// Shared by columns 1 to 3. It forces the cells opaque and sets a 5-pixel left inset on
		// the Insets object the caller passes in.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){
			@Override
			public boolean isOpaque(){
				return true;
			}
			@Override
			public Insets getInsets(Insets border){
				if(border==null){
					return null;
				}
				// Only left is overwritten; top, right and bottom keep whatever values the
				// caller's Insets already held.
				border.left = 5;
				return border;
			}
		};
		
		// Columns 1 (120) and 2 (45) are fixed by equal min and max. Column 3 has no limits, so
		// AUTO_RESIZE_ALL_COLUMNS gives the remaining width to it.
		TableColumn col1 = detailsTable.getColumnModel().getColumn(1);
		col1.setMaxWidth(120);
		col1.setMinWidth(120);
		col1.setCellRenderer(renderer);
		
		TableColumn col2 = detailsTable.getColumnModel().getColumn(2);
		col2.setMaxWidth(45);
		col2.setMinWidth(45);
		col2.setCellRenderer(renderer);
		
		TableColumn col3 = detailsTable.getColumnModel().getColumn(3);
		col3.setCellRenderer(renderer);
		
		TransparentBox detailsArea = new TransparentBox(new BorderLayout(0, 0));
		// 500x150 gives the scroll pane an initial size inside the vertical box.
		detailsArea.setPreferredSize(new Dimension(500, 150));
		detailsArea.add(new JScrollPane(detailsTable), BorderLayout.CENTER);
		detailsArea.setBorder(new EmptyBorder(0, 5, 0, 5));
		return detailsArea;
	}
	
	private JComponent createNavArea(){
		TransparentBox navArea = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 0, 0));
		navArea.setBorder(new EmptyBorder(10, 5, 2, 5));
		JButton closeButton = new JButton("Close");
		// The button closes nothing by itself. Its behaviour is whatever listener the event
		// context holds under HID_QSS_CLOSE, so that handler must be registered before prepareImpl
		// runs.
		ActionListener closeAxn = getEventContext().getEventListener(HID_QSS_CLOSE, ActionListener.class);
		closeButton.addActionListener(closeAxn);
		navArea.add(closeButton);
		return navArea;
	}
	
	
}
