/*
 * Builds the print-Aadhaar report tab as a Swing panel: a row with from and to date fields and a
 * Go button, a date-wise summary table beside it, a details table below it and a save button at
 * the bottom. The three setters must run before prepare(), because prepare() and the panel
 * builders read the resource bundle, the UI preference and the event context. toSwing() returns
 * null until prepare() has run. The buttons only forward clicks to listeners looked up by name in
 * the event context, and the date fields and both tables are exported under the names in their
 * annotations.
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
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class _PrintAadhaarReportTab implements IViewElementComposite, IReportConstants {

	/**
	 * Supplies the Go and save listeners, so it must be set before prepare() builds the buttons.
	 */
	private IEventContext evtCtxt;

	private IResourceBundleContext rbCtxt;

	private IUIPreference uiPref;

	private MandatoryLabelBuilder manBuilder;

	private JComponent tabPanel;

	/**
	 * Created in createInputPanel, so it stays null until prepare() runs.
	 */
	@ExportViewElement(as = "pa_Report_DateFrom", using = DateSelectElementFactory.class)
	private DateSelectField fromDateField;

	@ExportViewElement(as = "pa_Report_DateTo", using = DateSelectElementFactory.class)
	private DateSelectField toDateField;

	/**
	 * Its rows bind to beans through the serialNum, date and count properties set up in
	 * createDateSummaryPanel.
	 */
	@ExportViewElement(as = "pa_Report_DateSummary", using = StandardSwingElementFactory.class)
	private JTable dateSumTable;

	/**
	 * Filled through the six String columns set up in createSummaryPanel; only one row can be
	 * selected at a time.
	 */
	@ExportViewElement(as = "pa_Report_Summary", using = StandardSwingElementFactory.class)
	private JTable findAadhaarReportSummaryTable;

	void setEventContext(IEventContext ctxt) {
		this.evtCtxt = ctxt;
	}

	void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}

	void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}

	/**
	 * manBuilder is assigned before any panel is built because createInputPanel uses it for the
	 * mandatory date labels; the same decorator localizes both the input row and the save button.
	 */
	void prepare() {
		manBuilder = new MandatoryLabelBuilder(rbCtxt);
		L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));

		// The date summary spans rows 1 to 3 of column 4, which is 100 wide, so it gets 25 + 15 +
		// 125 = 165 in height, while the input row uses only the 25 of row 1.
		double[][] layoutGuides = new double[][] {
			{ 	15,	    -1, 800, 100,  -1, 15 },
			{ 10,   25,   15,  125,  5,   -1,   5,  35,  5 }
		};

		tabPanel = new TransparentBox(new TableLayout(layoutGuides));

		// Each constraint lists start column, start row, end column and end row, then alignment;
		// the input row spans columns 1 to 3, leaving column 4 to the summary.
		tabPanel.add(createInputPanel(ldeco), 	"1, 1, 3, 1, f, f");
		tabPanel.add(createDateSummaryPanel(),  "4, 1, 4, 3");
		tabPanel.add(createDetailsPanel(),	 	"1, 5, 2, 5");
		// The bottom row 7 is 35 high, which fixes the height of the save button strip.
		tabPanel.add(createBottomPanel(ldeco), 	"1, 7, 3, 7");
	}

	public JComponent toSwing() {
		return tabPanel;
	}

	/**
	 * Labels, fields and the button sit in the odd columns 1, 3, 5, 7 and 9, at widths 150, 110,
	 * 45, 110 and 85; the even columns are gaps.
	 */
	private JComponent createInputPanel(L10nDecorator ldeco) {

		double[][] guides = new double[][] {
			{ -1, 150, 5, 110,  5, 45, 5, 110, 10, 85, -1 },
			{ -1 }
		};

		TransparentBox inputRow = new TransparentBox(new TableLayout(guides));

		JLabel startLab = manBuilder.create(LabelKeysReport.DATE_START.toString());
		ldeco.localize(startLab, LabelKeysReport.DATE_START);
		inputRow.add(startLab, "1, 0, right, center");
		this.fromDateField = new DateSelectField();
		inputRow.add(this.fromDateField, "3, 0, full, center");

		JLabel endLab = manBuilder.create(LabelKeysReport.DATE_END.toString());
		ldeco.localize(endLab, LabelKeysReport.DATE_END);
		inputRow.add(endLab, "5, 0, right, center");
		this.toDateField = new DateSelectField();
		inputRow.add(this.toDateField, "7, 0, full, center");

		// Clicks go to the pa_Report_SummaryGen listener; this panel does not check the dates
		// itself.
		JButton goButton = new JButton(rbCtxt.getMessage(LabelKeysAction.GO));
		ldeco.localize(goButton, LabelKeysAction.GO);
		goButton.addActionListener(evtCtxt.getEventListener("pa_Report_SummaryGen",
																		ActionListener.class));
		inputRow.add(goButton, "9, 0, full, full");

		return inputRow;
	}

	private JComponent createBottomPanel(L10nDecorator ldeco) {

		double[][] layoutGuides = new double[][] {
			{ 15,-1,50, -1, 15 },
			{ -1 }
		};

		TransparentBox result = new TransparentBox(new TableLayout(layoutGuides));

		// The save strip is right-aligned in the stretching column 1, between 15-wide margins.
		result.add(saveReport(ldeco), "1,0,r,f");

		return result;
	}

	private JComponent saveReport(L10nDecorator ldeco) {
		TransparentBox result = new TransparentBox(new FlowLayout(FlowLayout.RIGHT, 5, 0));

		JButton saveOperatorReportBut = new JButton(rbCtxt.getMessage(LabelKeysAction.REPORT_SAVE));
		ldeco.localize(saveOperatorReportBut, LabelKeysAction.REPORT_SAVE);
		// The save button only forwards to the pa_Report_SummarySave listener.
		saveOperatorReportBut.addActionListener(evtCtxt.getEventListener("pa_Report_SummarySave",
																		ActionListener.class));
		result.add(saveOperatorReportBut);

		return result;
	}

	/**
	 * The title sits in the 25-high row 2 and the scrolling table in row 4, below gaps of 20, 5
	 * and 2.
	 */
	private JComponent createDateSummaryPanel() {
		double[][] guides = new double[][] {
			{-1},
			{ 20,5,25,2,-1}
		};

		TransparentBox result = new TransparentBox(new TableLayout(guides));

		JLabel titleLabel = new JLabel("Date-wise Summary");
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14));
		result.add(titleLabel, "0, 2, full, full");

		// Each column is given as header, bean property and type; the type chooses the renderer,
		// so ReportCellRenderer draws only the Integer serial and count columns.
		BeanTableModel dateSumModel = new BeanTableModel();
		dateSumModel.addColumn("Sl. No.", "serialNum", Integer.class);
		dateSumModel.addColumn("Date", "date", Date.class);
		dateSumModel.addColumn("Count", "count", Integer.class);

		this.dateSumTable = new JTable(dateSumModel);
		this.dateSumTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		this.dateSumTable.setDefaultRenderer(Integer.class, new ReportCellRenderer());
		this.dateSumTable.setRowHeight(22);
		this.dateSumTable.setRowSelectionAllowed(true);
		this.dateSumTable.setColumnSelectionAllowed(false);
		this.dateSumTable.setCellSelectionEnabled(false);
		this.dateSumTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// These indexes follow the addColumn order, so adding or removing a column means updating
		// them; with AUTO_RESIZE_ALL_COLUMNS the widths 20, 40 and 45 are starting sizes that the
		// table stretches to fit.
		this.dateSumTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		this.dateSumTable.getColumnModel().getColumn(1).setPreferredWidth(40);
		this.dateSumTable.getColumnModel().getColumn(2).setPreferredWidth(45);

		JScrollPane scroll = new JScrollPane(this.dateSumTable);

		result.add(scroll, "0, 4, full, full");

		return result;
	}

	private JComponent createDetailsPanel() {
		double[][] guides = new double[][] {
			{15,-1,15},
			{-1}
		};

		TransparentBox result = new TransparentBox(new TableLayout(guides));

		result.add(createSummaryPanel(), "1, 0, f, f");
		return result;
	}

	/**
	 * The title is in row 0, then a gap of 5, and the table fills row 2.
	 */
	private JComponent createSummaryPanel() {
		double[][] guides = new double[][] {
			{-1},
			{ 20,5,-1}
		};

		TransparentBox result = new TransparentBox(new TableLayout(guides));

		JLabel titleLabel = new JLabel("Print Aadhaar Summary");
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14));
		result.add(titleLabel, "0, 0, left, full");

		// All six columns are String, so the one String renderer covers every cell, including
		// createdTimestamp, which is shown as text.
		BeanTableModel detailsModel = new BeanTableModel();
		detailsModel.addColumn("Resident Name", "residentName", String.class);
		detailsModel.addColumn("UID", "maskedUid", String.class);
		detailsModel.addColumn("EID", "eid", String.class);
		detailsModel.addColumn("ENO", "eno", String.class);
		detailsModel.addColumn("Operator Id", "operatorId", String.class);
		detailsModel.addColumn("Time", "createdTimestamp", String.class);

		this.findAadhaarReportSummaryTable = new JTable(detailsModel);
		this.findAadhaarReportSummaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		this.findAadhaarReportSummaryTable.setDefaultRenderer(String.class, new ReportCellRenderer());
		// Fixes the header height at 40.
		this.findAadhaarReportSummaryTable.getTableHeader().setPreferredSize(new Dimension(2000, 40));
		this.findAadhaarReportSummaryTable.setRowHeight(22);
		this.findAadhaarReportSummaryTable.setRowSelectionAllowed(true);
		this.findAadhaarReportSummaryTable.setColumnSelectionAllowed(false);
		this.findAadhaarReportSummaryTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The preferred widths add up to 100 + 150 + 50 + 100 + 150 + 120 = 670; under
		// AUTO_RESIZE_LAST_COLUMN, resizing a column is taken up by the Time column.
		this.findAadhaarReportSummaryTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		this.findAadhaarReportSummaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		this.findAadhaarReportSummaryTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		this.findAadhaarReportSummaryTable.getColumnModel().getColumn(3).setPreferredWidth(100);
		this.findAadhaarReportSummaryTable.getColumnModel().getColumn(4).setPreferredWidth(150);
		this.findAadhaarReportSummaryTable.getColumnModel().getColumn(5).setPreferredWidth(120);

		JScrollPane scroll = new JScrollPane(this.findAadhaarReportSummaryTable);

		result.add(scroll, "0, 2, full, full");
		return result;
	}
}
