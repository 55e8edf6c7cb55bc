/*
 * Builds a quality score summary window from three areas stacked top to bottom: summary labels
 * with an HTML comment pane, a details table, and a Close button row. Four widgets are exported
 * under element ids so other code can fill them after prepareImpl creates them. The Close button's
 * listener is taken from the event context under "hID_QSS_Close". Both setters must run before
 * prepareImpl, because each area builds its localizer from rbCtxt and uiPref.
 */
package in.gov.valberio.ec.ui.enrol.qss;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysQSS;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.BeanTableModel;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quality Score summary view.
 */
public
class QssViewPeer
	extends StandardViewPeer
	implements IQSSConstants {

	private static final Logger LOGGER = LoggerFactory.getLogger(QssViewPeer.class); 
	
	public final
	void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}
	
	public
	void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}
	
	public final
	void setWindowTitle(String title) {
		setTitle(title);
	}
	
	protected
	void enableImpl(boolean flag) {
	}
	
	protected
	void prepareImpl() {
		// No menu bar is shown. The order of the three adds fixes the vertical order under the
		// Y-axis box layout.
		setMenuBar(null);
		
		TransparentBox cntPane = new TransparentBox();
		cntPane.setLayout(new BoxLayout(cntPane, BoxLayout.Y_AXIS));
		cntPane.add(createSummaryArea());
		cntPane.add(createDetailsArea());
		cntPane.add(createNavArea());
		setContentPane(cntPane);
	}
	
	protected
	void disposeImpl() {
	}

	/**
	 * These exported fields stay null until prepareImpl calls the create methods that assign them.
	 */
	@ExportViewElement(as = "eID_Qss_OverallScore", using = StandardSwingElementFactory.class)
	private JLabel overallScoreField;

	@ExportViewElement(as = "eID_Qss_OverallCompliance", using = StandardSwingElementFactory.class)
	private JLabel overallComplianceField;

	@ExportViewElement(as = "eID_Qss_OverallComment", using = StandardSwingElementFactory.class)
	private JEditorPane overallCommentField;
	
	@ExportViewElement(as = "eID_Qss_Details", using = StandardSwingElementFactory.class)
	private JTable detailsTable;
	
	private
	JComponent createSummaryArea() {
		L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
		
		// The first array gives the column sizes: 70 for labels, a 5 gap, and 425 for values. The
		// second gives the row sizes, so rows 1, 3 and 5 hold content between spacer rows.
		double[][] guides = new double[][] {
			//  0   1   2   3   4   5
			{ 70, 5, 425},

			{ 5, 20, 2, 20, 2, -2, 2},
		};
		
		TransparentBox summaryArea = new TransparentBox(new TableLayout(guides));

		overallScoreField = new JLabel();
		overallComplianceField = new JLabel();
		
		// A read-only editor pane with HTML content type lets the comment text carry markup.
		overallCommentField = new JEditorPane();
		overallCommentField.setEditable(false);
		overallCommentField.setContentType("text/html");
		
		JLabel scoreLab = new JLabel(rbCtxt.getMessage(LabelKeysQSS.SCORE, new Object[]{}));
		ldeco.localize(scoreLab, LabelKeysQSS.SCORE, new Object[]{});
		summaryArea.add(scoreLab, "0, 1, right, top");
		summaryArea.add(overallScoreField, "2, 1, full, top");

		JLabel complLab = new JLabel(rbCtxt.getMessage(LabelKeysQSS.COMPLIANCE, new Object[]{}));
		ldeco.localize(complLab, LabelKeysQSS.COMPLIANCE, new Object[]{});
		summaryArea.add(complLab, "0, 3, right, top");
		summaryArea.add(overallComplianceField, "2, 3, full, top");

		JLabel commentLab = new JLabel(rbCtxt.getMessage(LabelKeysQSS.COMMENTS, new Object[]{}));
		ldeco.localize(commentLab, LabelKeysQSS.COMMENTS, new Object[]{});
		summaryArea.add(commentLab, "0, 5, right, top");
		summaryArea.add(overallCommentField, "2, 5, full, top");
		return summaryArea;
	}
	
	private
	JComponent createDetailsArea() {
		// The columns bind to bean properties compliance, qualityAttribute, value and comment; the
		// header strings are literal, not localized.
		BeanTableModel tableModel = new BeanTableModel();
		tableModel.addColumn("*", "compliance", String.class);
		tableModel.addColumn("Quality Attribute", "qualityAttribute", String.class);
		tableModel.addColumn("Value", "value", String.class);
		tableModel.addColumn("Comments", "comment", String.class);
		
		detailsTable = new JTable(tableModel);
		detailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		detailsTable.setRowHeight(20);
		
		// The compliance column is fixed at 25 pixels and drawn by its own renderer.
		TableColumn col0 = detailsTable.getColumnModel().getColumn(0);
		col0.setCellRenderer(new ComplianceCellRenderer());
		col0.setMaxWidth(25);
		col0.setMinWidth(25);
		col0.setPreferredWidth(25);

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
			public boolean isOpaque() { return true; }
			// Adds a 5-pixel left padding and forces the background to paint. A null insets
			// argument gets new insets, as the label's painting asks with null.
			public Insets getInsets(Insets insets) { if(insets == null) insets = new Insets(0, 0, 0, 0); insets.left = 5; return insets; }
		};
		
		// Columns 1 and 2 are fixed at 120 and 45 pixels. Under AUTO_RESIZE_ALL_COLUMNS, column 3
		// takes the remaining width, and all three share one renderer instance.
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

		// The 500 by 150 preferred size bounds the scroll pane, so long tables scroll instead of
		// growing the window.
		TransparentBox detailsArea = new TransparentBox(new BorderLayout(0,0));
		detailsArea.setPreferredSize(new Dimension(500, 150));
		detailsArea.add(new JScrollPane(detailsTable), BorderLayout.CENTER);
		detailsArea.setBorder(new EmptyBorder(0, 5, 0, 5));
		
		return detailsArea;
	}
	

	private
	JComponent createNavArea() {
		
		L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));

		TransparentBox navArea = new TransparentBox(new FlowLayout(FlowLayout.CENTER,0,0));
		navArea.setBorder(new EmptyBorder(10, 5, 2, 5));

		JButton closeButton = new JButton(rbCtxt.getMessage(LabelKeysAction.CLOSE, new Object[]{}));
		ldeco.localize(closeButton, LabelKeysAction.CLOSE, new Object[]{});
		
		// The listener is looked up by handler id, so the close behaviour lives with whoever
		// registers that id.
		ActionListener closeAxn =
				getEventContext().getEventListener("hID_QSS_Close", ActionListener.class);
		
		closeButton.addActionListener(closeAxn);
		navArea.add(closeButton);
		
		// Making Close the default button lets Enter trigger the same listener.
		setDefaultButton(closeButton);
		return navArea;
	}
	
	/**
	 * Both are read while the areas are built, so they must be set before prepareImpl.
	 */
	private IResourceBundleContext rbCtxt;	
	private IUIPreference uiPref;
	
}
