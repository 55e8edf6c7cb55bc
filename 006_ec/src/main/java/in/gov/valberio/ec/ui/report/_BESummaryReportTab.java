/*
 * Builds the Swing panel for a summary report tab. It holds a date-range row with a Go button, a
 * date-wise summary table, an operator summary table and a save button. The three setters must run
 * before prepare, which reads all three contexts while placing the sub-panels onto one grid, and
 * toSwing returns null until then. The annotated fields are created only inside prepare. The two
 * buttons get their behaviour only from listeners looked up by id from the event context.
 */
package in.gov.valberio.ec.ui.report;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysReport;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.BeanTableModel;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.date.DateSelectElementFactory;
import in.gov.valberio.swing.date.DateSelectField;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class _BESummaryReportTab implements IViewElementComposite,
		IReportConstants {

	/**
	 * Must be set before prepare, since the Go and save buttons look up their listeners through
	 * it.
	 */
	private IEventContext evtCtxt;

	private IResourceBundleContext rbCtxt;

	private IUIPreference uiPref;

	private MandatoryLabelBuilder manBuilder;

	private JComponent tabPanel;

	@ExportViewElement(as = "eID_Report_BESummaryDateFrom", using = DateSelectElementFactory.class)
	private DateSelectField fromDateField;

	@ExportViewElement(as = "eID_Report_BESummaryDateTo", using = DateSelectElementFactory.class)
	private DateSelectField toDateField;

	@ExportViewElement(as = "eID_Report_BESummaryLastSyncDate", using = StandardSwingElementFactory.class)
	private JLabel lastSyncDate;

	@ExportViewElement(as = "eID_Report_BESummaryDateSummary", using = StandardSwingElementFactory.class)
	private JTable dateSumTable;

	@ExportViewElement(as = "eID_Report_BEOperatorSummaryDetails", using = StandardSwingElementFactory.class)
	private JTable OperatorSummaryTable;

	void setEventContext(IEventContext ctxt) {
		evtCtxt = ctxt;
	}

	void setResourceBundleContext(IResourceBundleContext ctxt) {
		rbCtxt = ctxt;
	}

	void setUIPreference(IUIPreference pref) {
		uiPref = pref;
	}

	/**
	 * Uses a five-column, nine-row outer grid in which only columns 1 and 3 and rows 1, 3, 5 and 7
	 * receive components. The operator section ("1, 5, 3, 5") and the save row ("1, 7, 3, 7") each
	 * span columns 1 to 3. That includes the 25 spacer between them, so both run the full content
	 * width.
	 */
	void prepare() {
		manBuilder = new MandatoryLabelBuilder(rbCtxt);
		L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref
				.getApplicationLocalize(false));
		double[][] layoutGuides = new double[][] {
				new double[] { 15, -1, 25, 420, 15 },
				new double[] { 10, 25, 15, 125, 5, -1, 5, 35, 5 } };
		tabPanel = new TransparentBox(new TableLayout(layoutGuides));
		tabPanel.add(createInputPanel(ldeco), "1, 1, f, f");
		// Must stay before createDateSummaryPanel: it creates lastSyncDate, which that method adds
		// and sets. Swapping the two calls would add and update a null label.
		tabPanel.add(createSummaryPanel(), "1, 3, f, f");
		tabPanel.add(createDateSummaryPanel(), "3, 1, 3, 3, f, f");
		tabPanel.add(createDetailsPanel(), "1, 5, 3, 5, full, full");
		tabPanel.add(createBottomPanel(ldeco), "1, 7, 3, 7, f, f");
	}

	public JComponent toSwing() {
		return tabPanel;
	}

	/**
	 * Only odd columns hold widgets: start label (150), from field (110), end label (45), to field
	 * (110) and Go button (85). The even columns, including both -1 ends, hold nothing.
	 */
	private JComponent createInputPanel(L10nDecorator ldeco) {
		// create input row
		double[][] guides = new double[][] { new double[] { -1, 150, 5, 110,
				5, 45, 5, 110, 10, 85, -1 }, new double[] { -1 } };
		TransparentBox inputRow = new TransparentBox(new TableLayout(guides));
		// ... start date
		JLabel startLab = manBuilder.create(LabelKeysReport.DATE_START
				.toString());
		ldeco.localize(startLab, LabelKeysReport.DATE_START);
		inputRow.add(startLab, "1, 0, right, center");
		fromDateField = new DateSelectField();
		inputRow.add(fromDateField, "3, 0, full, center");
		// ... end date
		JLabel endLab = manBuilder.create(LabelKeysReport.DATE_END.toString());
		ldeco.localize(endLab, LabelKeysReport.DATE_END);
		inputRow.add(endLab, "5, 0, right, center");
		toDateField = new DateSelectField();
		inputRow.add(toDateField, "7, 0, full, center");
		// ... Go button
		JButton goButton = new JButton(rbCtxt.getMessage(LabelKeysAction.GO));
		ldeco.localize(goButton, LabelKeysAction.GO);
		// A click fires the hID_Report_BESummaryGen listener. Placed "full, full", the button
		// fills its 85-wide cell.
		goButton.addActionListener(evtCtxt.getEventListener(
				"hID_Report_BESummaryGen", ActionListener.class));
		inputRow.add(goButton, "9, 0, full, full");
		return inputRow;
	}

	/**
	 * Uses the same {15, -1, 50, -1, 15} guides as createDetailsPanel and puts the save row
	 * right-aligned in column 1. The button therefore lines up with the right edge of the operator
	 * table above it.
	 */
	private JComponent createBottomPanel(L10nDecorator ldeco) {

		double[][] layoutGuides = new double[][] {
				new double[] { 15, -1, 50, -1, 15 },
				new double[] { -1 } };

		TransparentBox result = new TransparentBox(new TableLayout(layoutGuides));
		result.add(operatorSaveReport(ldeco),"1,0,r,f");
		
		return result;
	}

	/**
	 * A right-aligned flow holding one save button whose clicks go to the
	 * hID_Report_Operator_BESummarySave listener.
	 */
	private JComponent operatorSaveReport(L10nDecorator ldeco) {

		TransparentBox result = new TransparentBox(new FlowLayout(
				FlowLayout.RIGHT, 5, 0));
		JButton saveOperatorReportBut = new JButton(
				rbCtxt.getMessage(LabelKeysAction.REPORT_SAVE));
		ldeco.localize(saveOperatorReportBut,
				LabelKeysAction.REPORT_SAVE);
		saveOperatorReportBut.addActionListener(evtCtxt
				.getEventListener("hID_Report_Operator_BESummarySave",
						ActionListener.class));
		result.add(saveOperatorReportBut);
		return result;
	}

	/**
	 * Creates lastSyncDate as a side effect and returns an empty thirteen-column, seven-row grid
	 * that receives no components here.
	 */
	private JComponent createSummaryPanel() {
		// create panel
		lastSyncDate = new JLabel();
		double[][] guides = new double[][] {
				new double[] { -1, 110, 5, 40, 5, 150, 5, 40, 5, 120, 5, 40,
						-1 }, new double[] { 22, 5, 22, 5, 22, 5, 22 } };
		return new TransparentBox(new TableLayout(guides));
	}

	/**
	 * Stacks the parts in one column: the last-sync strip in row 0, the title in row 2 and the
	 * scrolling table in row 4, with spacers of 5 and 2 between them.
	 */
	private JComponent createDateSummaryPanel() {

		double[][] guides = new double[][] { new double[] { -1 },
				new double[] { 20, 5, 25, 2, -1 } };
		TransparentBox result = new TransparentBox(new TableLayout(guides));

		double[][] lastActivitiesGuides = new double[][] {
				new double[] { 100, 120, 100, 120 }, new double[] { 25 } };
		// Only columns 2 and 3 of this four-column strip are used, so the caption and its value
		// sit in the right half.
		TransparentBox LastActivities = new TransparentBox(new TableLayout(
				lastActivitiesGuides));

		JLabel lastSyncLabel = new JLabel("Last Synced on");
		lastSyncLabel.setFont(lastSyncLabel.getFont().deriveFont(Font.BOLD, 11));
		LastActivities.add(lastSyncLabel, "2, 0, full, full");
		LastActivities.add(lastSyncDate, "3, 0, left, full");

		result.add(LastActivities, "0, 0, full, full");

		// A dash is the initial text, set only after the label has been created by
		// createSummaryPanel.
		lastSyncDate.setText("-");

		JLabel titleLabel = new JLabel("Date-wise Summary");
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14));
		result.add(titleLabel, "0, 2, full, full");

		// Date-wise table
		BeanTableModel dateSumModel = new BeanTableModel();
		dateSumModel.addColumn("Sl. No.", "serialNum", Integer.class);
		dateSumModel.addColumn("Date", "enrolmentDate", String.class);
		dateSumModel.addColumn("Packet Count", "totalCount", Integer.class);
		dateSumModel.addColumn("Missing Finger", "missingFingerCount",
				String.class);
		dateSumModel.addColumn("Missing Iris", "missingIrisCount", String.class);

		dateSumTable = new JTable(dateSumModel);
		dateSumTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		dateSumTable.setDefaultRenderer(Integer.class, new ReportCellRenderer());
		dateSumTable.setRowHeight(22);
		dateSumTable.setRowSelectionAllowed(true);
		dateSumTable.setColumnSelectionAllowed(false);
		dateSumTable.setCellSelectionEnabled(false);
		dateSumTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// Under AUTO_RESIZE_ALL_COLUMNS, the widths 20, 40, 45, 45 and 45 act as shares of the
		// available width.
		dateSumTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		dateSumTable.getColumnModel().getColumn(1).setPreferredWidth(40);
		dateSumTable.getColumnModel().getColumn(2).setPreferredWidth(45);
		dateSumTable.getColumnModel().getColumn(3).setPreferredWidth(45);
		dateSumTable.getColumnModel().getColumn(4).setPreferredWidth(45);

		JScrollPane scroll = new JScrollPane(dateSumTable);
		result.add(scroll, "0, 4, full, full");

		return result;
	}

	/**
	 * Only column 1 of the grid holds the operator summary; column 3 and the margins stay empty.
	 */
	private JComponent createDetailsPanel() {

		double[][] layoutGuides = new double[][] {
				new double[] { 15, -1, 50, -1, 15 },
				new double[] { -1 } };

		TransparentBox result = new TransparentBox(new TableLayout(layoutGuides));
		result.add(createOperatorSummaryPanel(), "1,0,f,f");

		return result;
	}

	/**
	 * The title fills row 0 (20 high), row 1 is a 5 spacer, and the scrolling table fills row 2.
	 */
	private JComponent createOperatorSummaryPanel() {

		double[][] guides = new double[][] { new double[] { -1 },
				new double[] { 20, 5, -1 } };
		TransparentBox result = new TransparentBox(new TableLayout(guides));

		JLabel titleLabel = new JLabel("Operator Summary Report");
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14));
		result.add(titleLabel, "0, 0, left, full");

		// Operator summary table
		BeanTableModel detailsModel = new BeanTableModel();
		detailsModel.addColumn("Operator ID", "operatorId", Integer.class);
		detailsModel.addColumn("Operator Name", "operatorName", String.class);
		detailsModel.addColumn("Total Enrolment", "toatlCount", Integer.class);
		detailsModel.addColumn("Enrolment with BE", "beCount", Integer.class);

		OperatorSummaryTable = new JTable(detailsModel);
		OperatorSummaryTable
				.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		OperatorSummaryTable.setDefaultRenderer(String.class,
				new ReportCellRenderer());
		// The header is given a preferred height of 40 against a row height of 22.
		OperatorSummaryTable.getTableHeader().setPreferredSize(new Dimension(2000, 40));
		OperatorSummaryTable.setRowHeight(22);
		OperatorSummaryTable.setRowSelectionAllowed(true);
		OperatorSummaryTable.setColumnSelectionAllowed(false);
		OperatorSummaryTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// The widths are 50, 150, 50 and 150. Under AUTO_RESIZE_LAST_COLUMN, a user resize takes
		// or gives width only from Enrolment with BE, the last column.
		OperatorSummaryTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		OperatorSummaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		OperatorSummaryTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		OperatorSummaryTable.getColumnModel().getColumn(3).setPreferredWidth(150);

		// The scroll pane is what shows the column headers, since a JTable adds its header only
		// inside an enclosing JScrollPane.
		JScrollPane scroll = new JScrollPane(OperatorSummaryTable);
		result.add(scroll, "0, 2, full, full");

		return result;
	}
}
