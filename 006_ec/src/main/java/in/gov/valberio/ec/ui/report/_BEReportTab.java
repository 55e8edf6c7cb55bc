/*
 * Builds the Swing panel for a report tab. It holds a row of date inputs with a user-type combo
 * and a Go button, a date-wise summary table, a details table, a set of hand and eye fields with a
 * missing-positions label, and a save button. The three setters must be called before prepare,
 * because prepare reads the resource, preference and event contexts while it places every
 * sub-panel onto one grid. toSwing returns null until prepare has run. The annotated fields are
 * created only inside prepare. The buttons and the details-table selection get their behaviour
 * only from listeners that the event context looks up by id.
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
import in.gov.valberio.swing.combo.PropertiesComboModel;
import in.gov.valberio.swing.date.DateSelectElementFactory;
import in.gov.valberio.swing.date.DateSelectField;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class _BEReportTab implements IViewElementComposite, IReportConstants {

	/**
	 * Supplies the listeners for both buttons and for the details selection. It must be set before
	 * prepare, or the getEventListener calls there throw a NullPointerException.
	 */
	private IEventContext evtCtxt;

	private IResourceBundleContext rbCtxt;

	private IUIPreference uiPref;

	/**
	 * Created at the start of prepare and used by createInputPanel for the start and end labels,
	 * so it has to exist before that method runs.
	 */
	private MandatoryLabelBuilder manBuilder;

	/**
	 * Root grid handed out by toSwing; it stays null until prepare runs.
	 */
	private JComponent tabPanel;

	/**
	 * This field and each annotated field below stay null until prepare builds them; each is
	 * exported under the id given in its annotation.
	 */
	@ExportViewElement(as = "eID_Report_UserCombo", using = StandardSwingElementFactory.class)
	protected JComboBox userTypeField;

	@ExportViewElement(as = "eID_Report_BEDateFrom", using = DateSelectElementFactory.class)
	private DateSelectField fromDateField;

	@ExportViewElement(as = "eID_Report_BEDateTo", using = DateSelectElementFactory.class)
	private DateSelectField toDateField;

	@ExportViewElement(as = "eID_Report_BEDateSummary", using = StandardSwingElementFactory.class)
	private JTable dateSumTable;

	@ExportViewElement(as = "eID_Report_BEDetails", using = StandardSwingElementFactory.class)
	private JTable detailsTable;

	/**
	 * Created in createSummaryPanel but placed and given its text in createDateSummaryPanel, so
	 * those two must run in that order.
	 */
	@ExportViewElement(as = "eID_Report_BELastSyncDate", using = StandardSwingElementFactory.class)
	private JLabel lastSyncDate;

	@ExportViewElement(as = "eID_Report_MissingPosition", using = StandardSwingElementFactory.class)
	protected JLabel missingPositions;

	@ExportViewElement(as = "Biox_LeftEye", using = BioxElementFactory.class)
	private LeftEyeField leftEye;

	@ExportViewElement(as = "Biox_RightEye", using = BioxElementFactory.class)
	private RightEyeField rightEye;

	@ExportViewElement(as = "Biox_LeftHand", using = BioxElementFactory.class)
	private LeftHandField leftHand;

	@ExportViewElement(as = "Biox_RightHand", using = BioxElementFactory.class)
	private RightHandField rightHand;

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
	 * The outer grid has five columns and nine rows, and only columns 1 and 3 and rows 1, 3, 5 and
	 * 7 receive components. A constraint such as "3, 1, 3, 3, f, f" spans column 3 from row 1 to
	 * row 3. As a result, the 420-wide date summary sits beside both the 25-high input row and the
	 * 125-high summary panel. The image panel runs down column 3 from row 5 to row 7, beside both
	 * the details table and the save row.
	 */
	void prepare() {
		manBuilder = new MandatoryLabelBuilder(rbCtxt);
		// One decorator is shared by the input and bottom panels to localize their labels and
		// buttons.
		final L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
		double[][] layoutGuides = new double[][] {
				new double[] { 15, -1, 25, 420, 15 },
				new double[] { 10, 25, 15, 125, 5, -1, 5, 35, 5 } };
		tabPanel = new TransparentBox(new TableLayout(layoutGuides));
		tabPanel.add(createInputPanel(ldeco), "1, 1, f, f");
		// Must stay before createDateSummaryPanel: it creates lastSyncDate, which that method adds
		// to a container and calls setText on. In the other order both steps would hit a null
		// label.
		tabPanel.add(createSummaryPanel(), "1, 3, f, f");
		tabPanel.add(createDateSummaryPanel(), "3, 1, 3, 3, f, f");
		tabPanel.add(createDetailsPanel(), "1, 5, 1, 5, f, f");
		tabPanel.add(createImagePanel(), "3, 5, 3 ,7, f, f");
		tabPanel.add(createBottomPanel(ldeco), "1, 7, f, f");
	}

	public JComponent toSwing() {
		return tabPanel;
	}

	/**
	 * Only odd columns hold widgets: start label (150), from field (110), end label (45), to field
	 * (110), user label (70), combo (90) and Go button (85). The even columns, including both -1
	 * ends, hold nothing.
	 */
	private JComponent createInputPanel(L10nDecorator ldeco) {
		// create input row
		double[][] guides = new double[][] {
				new double[] { -1, 150, 5, 110, 5, 45, 5, 110, 10, 70, 5, 90,
						5, 85, -1 }, new double[] { -1 } };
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
		// ... user type name
		JLabel userLab = new JLabel(LabelKeysReport.USER_TYPENAME.toString());
		ldeco.localize(userLab, LabelKeysReport.USER_TYPENAME);
		inputRow.add(userLab, "9, 0, left, center");
		PropertiesComboModel userTypeModel = new PropertiesComboModel();
		userTypeModel.setFirstOption("", "All");
		userTypeField = new JComboBox<String>();
		userTypeField.setSelectedItem("");
		inputRow.add(userTypeField, "11, 0, left, full");
		// ... Go button
		JButton goButton = new JButton(rbCtxt.getMessage(LabelKeysAction.GO));
		ldeco.localize(goButton, LabelKeysAction.GO);
		goButton.addActionListener(evtCtxt.getEventListener(
				"hID_Report_BEGen", ActionListener.class));
		inputRow.add(goButton, "13, 0, left, full");
		return inputRow;
	}

	/**
	 * A right-aligned flow that holds only the save button, whose clicks go to the
	 * hID_Report_BESave listener.
	 */
	private JComponent createBottomPanel(L10nDecorator ldeco) {
		TransparentBox result = new TransparentBox(new FlowLayout(
				FlowLayout.RIGHT, 5, 0));
		JButton saveReportBut = new JButton(
				rbCtxt.getMessage(LabelKeysAction.REPORT_SAVE));
		ldeco.localize(saveReportBut, LabelKeysAction.REPORT_SAVE);
		saveReportBut.addActionListener(evtCtxt
				.getEventListener("hID_Report_BESave", ActionListener.class));
		result.add(saveReportBut);
		return result;
	}

	/**
	 * Creates lastSyncDate as a side effect and returns an empty grid of thirteen columns and
	 * seven rows; nothing is added to that grid here.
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
	 * Stacks the parts in one column: the last-sync strip in row 0 (20 high), the title in row 2
	 * (25 high) and the scrolling table in row 4. Rows 1 and 3 are spacers of 5 and 2.
	 */
	private JComponent createDateSummaryPanel() {

		double[][] guides = new double[][] { new double[] { -1 },
				new double[] { 20, 5, 25, 2, -1 } };
		TransparentBox result = new TransparentBox(new TableLayout(guides));

		// The strip has four columns of 100, 120, 100 and 120. Only columns 2 and 3 are used, so
		// the caption and its value sit in the right half.
		double[][] lastActivitiesGuides = new double[][] {
				new double[] { 100, 120, 100, 120 }, new double[] { 25 } };
		TransparentBox LastActivities = new TransparentBox(new TableLayout(
				lastActivitiesGuides));

		JLabel lastSyncLabel = new JLabel("Last Synced on");
		lastSyncLabel.setFont(lastSyncLabel.getFont().deriveFont(Font.BOLD, 11));
		LastActivities.add(lastSyncLabel, "2, 0, full, full");
		LastActivities.add(lastSyncDate, "3, 0, left, full");

		result.add(LastActivities, "0, 0, full, full");

		// A dash is the initial text. This call needs lastSyncDate to exist already, which is why
		// prepare orders its calls as it does.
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
		// Under AUTO_RESIZE_ALL_COLUMNS the widths 10, 40, 45, 45 and 45 act as shares of the
		// table width, so the serial column stays narrowest.
		dateSumTable.getColumnModel().getColumn(0).setPreferredWidth(10);
		dateSumTable.getColumnModel().getColumn(1).setPreferredWidth(40);
		dateSumTable.getColumnModel().getColumn(2).setPreferredWidth(45);
		dateSumTable.getColumnModel().getColumn(3).setPreferredWidth(45);
		dateSumTable.getColumnModel().getColumn(4).setPreferredWidth(45);

		JScrollPane scroll = new JScrollPane(dateSumTable);
		result.add(scroll, "0, 4, full, full");

		return result;
	}

	/**
	 * One column: the biometric area fills row 0, row 1 is a 10 spacer, and the missing-positions
	 * label sits in the 45-high row 2. In each centred flow the right-side field is added before
	 * the left-side one, and the eye flow is nested after the two hands.
	 */
	private JComponent createImagePanel() {

		double[][] guides = new double[][] { new double[] { -1 },
				new double[] { -1, 10, 45 } };
		TransparentBox result = new TransparentBox(new TableLayout(guides));

		TransparentBox bioArea = new TransparentBox(new FlowLayout(
				FlowLayout.CENTER, 0, 0));

		rightHand = new RightHandField();
		bioArea.add(rightHand);

		leftHand = new LeftHandField();
		bioArea.add(leftHand);

		TransparentBox eyeArea = new TransparentBox(new FlowLayout(
				FlowLayout.CENTER, 0, 0));
		rightEye = new RightEyeField();
		eyeArea.add(rightEye);

		leftEye = new LeftEyeField();
		eyeArea.add(leftEye);

		bioArea.add(eyeArea);

		TransparentBox missingArea = new TransparentBox(new BorderLayout());

		missingPositions = new JLabel("<html> Missing Positions: </html>");
		missingPositions.setFont(missingPositions.getFont().deriveFont(8f));
		// With BorderLayout, add without a constraint uses CENTER, so the label fills missingArea.
		missingArea.add(missingPositions);

		result.add(bioArea, "0, 0, f, f");
		result.add(missingArea, "0, 2, f, f");

		return result;
	}

	/**
	 * Seven columns, with the serial number declared Integer and the other six declared String. As
	 * a result, the ReportCellRenderer registered for String below covers every column except the
	 * serial number.
	 */
	private JComponent createDetailsPanel() {

		// details table
		BeanTableModel detailsModel = new BeanTableModel();
		detailsModel.addColumn("Sl. No.", "serialNum", Integer.class);
		detailsModel.addColumn("Enrol ID", "enrolIdDate", String.class);
		detailsModel.addColumn("Resident Name", "residentName", String.class);
		detailsModel.addColumn("Missing Finger", "missingFingerCount",
				String.class);
		detailsModel.addColumn("Missing Iris", "missingIrisCount", String.class);
		detailsModel.addColumn("Operator ID", "opId", String.class);
		detailsModel.addColumn("Supervisor ID", "supervisorId", String.class);

		detailsTable = new JTable(detailsModel);
		// With AUTO_RESIZE_LAST_COLUMN, a user resize of any column gives or takes width only from
		// Supervisor ID, the last column.
		detailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		detailsTable.setDefaultRenderer(String.class, new ReportCellRenderer());
		// The header is given a preferred height of 40, nearly twice the row height of 22.
		detailsTable.getTableHeader().setPreferredSize(new Dimension(2000, 40));
		detailsTable.setRowHeight(22);
		detailsTable.setRowSelectionAllowed(true);
		detailsTable.setColumnSelectionAllowed(false);
		detailsTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		detailsTable.getColumnModel().getColumn(0).setPreferredWidth(10);
		detailsTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		detailsTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		detailsTable.getColumnModel().getColumn(3).setPreferredWidth(80);
		detailsTable.getColumnModel().getColumn(4).setPreferredWidth(60);
		detailsTable.getColumnModel().getColumn(5).setPreferredWidth(20);
		detailsTable.getColumnModel().getColumn(6).setPreferredWidth(20);

		// The listener sits on the selection model, so it fires on every change to the single
		// selected row, whether a user or code makes it.
		ListSelectionListener lsl = evtCtxt
				.getEventListener("eID_Report_SelectionChanged",
						ListSelectionListener.class);
		detailsTable.getSelectionModel().addListSelectionListener(lsl);

		// The scroll pane is what shows the column headers, since a JTable places its header only
		// inside an enclosing JScrollPane.
		return new JScrollPane(detailsTable);
	}

}
