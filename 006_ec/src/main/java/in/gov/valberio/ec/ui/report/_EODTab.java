/*
 * Builds the end-of-day report tab as a Swing panel with four areas: a date-range input row with a
 * Go button, a last-sync label above a date-wise summary table, a wide details table, and a save
 * button. The three setters must be called before prepare, because prepare and the panel builders
 * read the event context, the resource bundle context and the UI preference. toSwing returns null
 * until prepare has run. prepare creates every widget and keeps the ones a report reads or fills
 * in annotated fields, which are exported by id. Button clicks go to listeners fetched from the
 * event context by handler id, so the tab itself holds no report logic.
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

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Each call to prepare rebuilds every widget and replaces the exported fields and tabPanel.
 */
public class _EODTab implements IViewElementComposite, IReportConstants {

	private IEventContext evtCtxt;
	private IResourceBundleContext rbCtxt;
	private IUIPreference uiPref;

	private MandatoryLabelBuilder manBuilder;

	/**
	 * Root container built by prepare and handed out by toSwing; it is null before prepare.
	 */
	private JComponent tabPanel;

	/**
	 * Start of the report range, exported under this id with a date-select factory; null until
	 * createInputPanel runs.
	 */
	@ExportViewElement(as="eID_Report_EODDateFrom", using=DateSelectElementFactory.class)
	private DateSelectField fromDateField;
	
	@ExportViewElement(as="eID_Report_EODDateTo", using=DateSelectElementFactory.class)
	private DateSelectField toDateField;
	
	/**
	 * Created in createSummaryPanel but placed in createDateSummaryPanel, and it shows "-" until
	 * something sets its text.
	 */
	@ExportViewElement(as="eID_Report_EODLastSyncDate", using=StandardSwingElementFactory.class)
	private JLabel lastSyncDate;
	/**
	 * Both tables use a BeanTableModel whose columns are bound to the property names given in
	 * addColumn.
	 */
	@ExportViewElement(as="eID_Report_EODDateSummary", using=StandardSwingElementFactory.class)
	private JTable dateSumTable;
	@ExportViewElement(as="eID_Report_EODDetails", using=StandardSwingElementFactory.class)
	private JTable detailsTable;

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
	 * Builds the whole tab; the flag only chooses which generate handler the Go button uses.
	 */
	void prepare(boolean isUniversalClientTransaction) {
		manBuilder = new MandatoryLabelBuilder(rbCtxt);
		L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));

		// The first array sizes five columns and the second sizes nine rows, since constraints
		// below reach row 7. Odd indices are content cells and the even ones are margins; for
		// example, column 3 is 420 wide and row 3 is 125 high.
		double[][] layoutGuides = {
			      {15, -1, 25, 420, 15},
			      {10, 25, 15, 125, 5, -1, 5, 35, 5}
			};

		tabPanel = new TransparentBox(new TableLayout(layoutGuides));
		// Constraints give a column index, then a row index into layoutGuides, then the alignment;
		// the input row sits at column 1, row 1.
		tabPanel.add(createInputPanel(ldeco, isUniversalClientTransaction), "1, 1, f, f");
		// This must run before createDateSummaryPanel, because it creates the lastSyncDate label
		// that panel adds and sets text on; swapping these two lines throws a
		// NullPointerException.
		tabPanel.add(createSummaryPanel(), "1, 3, f, f");
		// Four indices span column 3 from row 1 to row 3, so the date-wise summary sits to the
		// right of both the input row and the summary grid.
		tabPanel.add(createDateSummaryPanel(), "3, 1, 3, 3, f, f");
		// Spans columns 1 to 3 on row 5, the full width between the outer margins.
		tabPanel.add(createDetailsPanel(), "1, 5, 3, 5, full, full");
		tabPanel.add(createBottomPanel(ldeco), "3, 7, f, f");
	}

	public JComponent toSwing() {
		return tabPanel;
	}


	/**
	 * Places start label, start date, end label, end date and Go button in columns 1, 3, 5, 7 and
	 * 9 of an eleven-column row; the even columns are gaps.
	 */
	private JComponent createInputPanel(L10nDecorator ldeco, boolean isUniversalClientTransaction) {
		double[][] guides = {
		      {-1, 150, 5, 110, 5,     45, 5, 110, 10, 85,       -1}, 
		      {-1}
		};

		TransparentBox inputRow = new TransparentBox(new TableLayout(guides));

		JLabel startLab = manBuilder.create(LabelKeysReport.DATE_START.toString());
		ldeco.localize(startLab, LabelKeysReport.DATE_START);
		inputRow.add(startLab, "1, 0, right, center");
		
		// Assigning the exported field here means each prepare call replaces the date fields that
		// are exported.
		fromDateField = new DateSelectField();
		inputRow.add(fromDateField, "3, 0, full, center");

		JLabel endLab = manBuilder.create(LabelKeysReport.DATE_END.toString());
		ldeco.localize(endLab, LabelKeysReport.DATE_END);
		inputRow.add(endLab, "5, 0, right, center");

		toDateField = new DateSelectField();
		inputRow.add(toDateField, "7, 0, full, center");

		JButton goButton = new JButton(rbCtxt.getMessage(LabelKeysAction.GO));
		ldeco.localize(goButton, LabelKeysAction.GO);
		
		// Universal-client transactions use a separate generate handler id; both ids are looked up
		// as ActionListener.
		if (isUniversalClientTransaction) {
			goButton.addActionListener(evtCtxt.getEventListener("hID_Report_EODGen_for_UC", ActionListener.class));
		} else {
			goButton.addActionListener(evtCtxt.getEventListener("hID_Report_EODGen", ActionListener.class));
		}
		inputRow.add(goButton, "9, 0, full, full");
		
		return inputRow;
	}

	
	/**
	 * A single right-aligned save button whose listener is the hID_Report_EODSave handler.
	 */
	private JComponent createBottomPanel(L10nDecorator ldeco) {
		TransparentBox result = new TransparentBox(new FlowLayout(FlowLayout.RIGHT,5,0));

		JButton saveReportBut = new JButton(rbCtxt.getMessage(LabelKeysAction.REPORT_SAVE));
		ldeco.localize(saveReportBut, LabelKeysAction.REPORT_SAVE);
		saveReportBut.addActionListener(evtCtxt.getEventListener("hID_Report_EODSave", ActionListener.class));
		result.add(saveReportBut);

		return result;
	}
	
	
	/**
	 * Creates lastSyncDate as a side effect and returns an empty box laid out as 13 columns by 7
	 * rows; nothing is added to it here.
	 */
	private JComponent createSummaryPanel() {
			lastSyncDate = new JLabel();

			double[][] guides = {
				      {-1, 110, 5,  40, 5,     150, 5,   40, 5,      120, 5,  40,       -1}, 
				      {22, 5, 22, 5, 22, 5, 22}
				};
			return new TransparentBox(new TableLayout(guides));
	}

	
	/**
	 * Stacks the last-sync line, a bold title and the scrolling summary table in rows 0, 2 and 4
	 * of a single-column grid.
	 */
	private JComponent createDateSummaryPanel() {
		double[][] guides = {
			      {-1}, 
			      {20, 5, 25, 2, -1}
			};
		TransparentBox result = new TransparentBox(new TableLayout(guides));

			double[][] lastActivitiesGuides = {
				      {100, 120, 100, 120}, 
				      {25}
				};
		// The label pair goes in columns 2 and 3, so it occupies the right half of the 440-pixel
		// strip (100 + 120 + 100 + 120).
		TransparentBox LastActivities = new TransparentBox(new TableLayout(lastActivitiesGuides));
		
		JLabel lastSyncLabel = new JLabel("Last Synced on");
		lastSyncLabel.setFont(lastSyncLabel.getFont().deriveFont(Font.BOLD, 11f));
		LastActivities.add(lastSyncLabel, "2, 0, full, full");
		LastActivities.add(lastSyncDate, "3, 0, left, full");
		result.add(LastActivities,  "0, 0, full, full");

		
		// Placeholder text until a report sets the last sync date.
		lastSyncDate.setText("-");

		JLabel titleLabel = new JLabel("Date-wise Summary");
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
		result.add(titleLabel,  "0, 2, full, full");
		
			// Column order here fixes the indices that the width calls below rely on.
			BeanTableModel dateSumModel = new BeanTableModel();
			dateSumModel.addColumn("Sl. No.", "serialNum", Integer.class);
			dateSumModel.addColumn("Date", "enrolmentDate", String.class);
			dateSumModel.addColumn("New", "enrolCount", Integer.class);
			dateSumModel.addColumn("Update", "updateCount", Integer.class);
			dateSumModel.addColumn("Total", "totalCount", Integer.class);
			
			dateSumTable = new JTable(dateSumModel);
			dateSumTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			// The renderer covers only the Integer columns (serial number and the three counts);
			// the Date column is declared String and keeps the default renderer.
			dateSumTable.setDefaultRenderer(Integer.class, new ReportCellRenderer());
			dateSumTable.setRowHeight(22);
			dateSumTable.setRowSelectionAllowed(true);
			dateSumTable.setColumnSelectionAllowed(false);
			dateSumTable.setCellSelectionEnabled(false);
			// Only one whole row can be selected at a time; column and cell selection are switched
			// off.
			dateSumTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			dateSumTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			dateSumTable.getColumnModel().getColumn(1).setPreferredWidth(60);
			dateSumTable.getColumnModel().getColumn(2).setPreferredWidth(45);
			dateSumTable.getColumnModel().getColumn(3).setPreferredWidth(45);
			dateSumTable.getColumnModel().getColumn(4).setPreferredWidth(50);
			
			JScrollPane scroll = new JScrollPane(dateSumTable);
			
			result.add(scroll, "0, 4, full, full");
				
			return result;
	}

	/**
	 * Nineteen columns are bound to bean properties; headers starting with <html> render on two
	 * lines because Swing header labels accept HTML.
	 */
	private JComponent createDetailsPanel() {
			BeanTableModel detailsModel = new BeanTableModel();
			detailsModel.addColumn("Sl. No.", "serialNum", Integer.class);
			detailsModel.addColumn("Enrolment No. and Date", "enrolIdDate", String.class);
			detailsModel.addColumn("Appointment Id", "appointmentId", String.class);
			detailsModel.addColumn("Type", "type", String.class);
			detailsModel.addColumn("<html>Mandatory<br>Biometric Update", "onlyMandatoryBiometricUpdate", String.class);
			detailsModel.addColumn("NRI Enrollment", "isNRI", String.class);
			detailsModel.addColumn("NPR Number", "nprNum", String.class);
			detailsModel.addColumn("Operator ID", "opId", String.class);
			detailsModel.addColumn("Proof", "proof", String.class);
			detailsModel.addColumn("Resident Name", "residentName", String.class);
			detailsModel.addColumn("Status", "status", String.class);
			detailsModel.addColumn("<html>Amount Charged For<br>NewEnrolment", "amountChargedForNewEnrolment", String.class);
			detailsModel.addColumn("<html>Amount Charged For<br>UpdateEnrolment", "amountChargedForUpdateEnrolment", String.class);
			detailsModel.addColumn("<html>GST<br>Amount", "gstApplied", String.class);
			detailsModel.addColumn("<html>Total<br>Amount Charged", "totalAmountCharged", String.class);
			detailsModel.addColumn("Processing State Description" , "processingStateDesc", String.class);
			detailsModel.addColumn("Reject Reason Description" , "rejectReasonDesc", String.class);
			detailsModel.addColumn("Packet Skipped" , "isPacketSkipped", String.class);
			detailsModel.addColumn("Foreign Resident" , "isForeignResident", String.class);
			
			detailsTable = new JTable(detailsModel);
			// With auto-resize off, the preferred widths below are kept, and the scroll pane
			// scrolls horizontally when their sum exceeds the viewport.
			detailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Here the renderer is registered for String, so it covers every column except Sl.
			// No., which is Integer.
			detailsTable.setDefaultRenderer(String.class, new ReportCellRenderer());
			detailsTable.setRowHeight(22);
			detailsTable.setRowSelectionAllowed(false);
			detailsTable.setColumnSelectionAllowed(false);
			// Single-cell selection: row and column selection are off and cell selection is on,
			// one cell at a time.
			detailsTable.setCellSelectionEnabled(true);
			detailsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			
			// Indices 0 to 18 follow the addColumn order above; adding or removing a column means
			// adjusting these calls, since getColumn with an index past the last column throws.
			detailsTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			detailsTable.getColumnModel().getColumn(1).setPreferredWidth(180);
			detailsTable.getColumnModel().getColumn(2).setPreferredWidth(120);
			detailsTable.getColumnModel().getColumn(3).setPreferredWidth(40);
			detailsTable.getColumnModel().getColumn(4).setPreferredWidth(70);
			detailsTable.getColumnModel().getColumn(5).setPreferredWidth(80);
			detailsTable.getColumnModel().getColumn(6).setPreferredWidth(80);
			detailsTable.getColumnModel().getColumn(7).setPreferredWidth(100);
			detailsTable.getColumnModel().getColumn(8).setPreferredWidth(40);
			detailsTable.getColumnModel().getColumn(9).setPreferredWidth(150);
			detailsTable.getColumnModel().getColumn(10).setPreferredWidth(80);
			detailsTable.getColumnModel().getColumn(11).setPreferredWidth(130);
			detailsTable.getColumnModel().getColumn(12).setPreferredWidth(130);
			detailsTable.getColumnModel().getColumn(13).setPreferredWidth(50);
			detailsTable.getColumnModel().getColumn(14).setPreferredWidth(130);
			detailsTable.getColumnModel().getColumn(15).setPreferredWidth(110);
			detailsTable.getColumnModel().getColumn(16).setPreferredWidth(110);
			detailsTable.getColumnModel().getColumn(17).setPreferredWidth(110);
			detailsTable.getColumnModel().getColumn(18).setPreferredWidth(40);
			
			return new JScrollPane(detailsTable);
	}
	
}
