/*
 * Builds the integrity-failed packets report tab as a Swing panel. It holds a date-range input row
 * with a re-enroled-list checkbox and generate and re-enrol buttons, a title strip, a multi-select
 * details table and a save button. The setters must run before prepare, which reads all three
 * contexts while building widgets, and toSwing returns null until then. Widgets a report reads or
 * fills are kept in annotated fields exported by id. Each button's listener is fetched from the
 * event context by handler id.
 */
package in.gov.valberio.ec.ui.report;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.swing.ToggleButtonAssociation;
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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class _IntegrityFailedTab implements IViewElementComposite, IReportConstants {


	private IEventContext evtCtxt;
	private IResourceBundleContext rbCtxt;
	private IUIPreference uiPref;

	private MandatoryLabelBuilder manBuilder;

	private JComponent tabPanel;

	/**
	 * Date fields are null until createInputPanel builds them, and each prepare call replaces
	 * them.
	 */
	@ExportViewElement(as="hID_Report_INT_DateFrom", using=DateSelectElementFactory.class)
	private DateSelectField fromDateField;
	@ExportViewElement(as="hID_Report_INT_DateTo", using=DateSelectElementFactory.class)
	private DateSelectField toDateField;
	/**
	 * Exported under hID_Report_INT_Status; its checked state also decides whether reEnrolled is
	 * enabled.
	 */
	@ExportViewElement(as="hID_Report_INT_Status", using=StandardSwingElementFactory.class)
	private JCheckBox reEnrolOpt;
	@ExportViewElement(as="eID_Report_Int_Failed_Details", using=StandardSwingElementFactory.class)
	private JTable detailsTable;
	/**
	 * Exported under the same id that the button's action listener is looked up with.
	 */
	@ExportViewElement(as="hID_Report_INT_ReEnrol", using=StandardSwingElementFactory.class)
	private JButton reEnrolled;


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
	 * Rows 1, 3, 4 and 6 of layoutGuides hold the input row, title, details table and save button;
	 * row 4 is the -1 entry, and the others are fixed heights of 25, 100 and 35.
	 */
	void prepare() {
		manBuilder = new MandatoryLabelBuilder(rbCtxt);
		L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));

		double[][] layoutGuides = {
			      {15, -1, 15},
			      {10, 25, 15, 100, -1, 5, 35, 5}
			};

		tabPanel = new TransparentBox(new TableLayout(layoutGuides));
		tabPanel.add(createInputPanel(ldeco), "1, 1, full, full");
		tabPanel.add(createSummaryPanel(), "1, 3, full, full");
		tabPanel.add(createDetailsPanel(), "1, 4, full, full");
		// Right-aligned in its cell, unlike the other three parts, which fill theirs.
		tabPanel.add(createBottomPanel(ldeco), "1, 6, right, full");
	}

	public JComponent toSwing() {
		return tabPanel;
	}


	/**
	 * Puts controls in the odd columns 1 to 13 of a fifteen-column row, with gaps of 5 or 10
	 * pixels between them.
	 */
	private JComponent createInputPanel(L10nDecorator ldeco) {

		double[][] guides = {
		      {-1, 150, 5, 95, 5,     35, 5, 95, 5, 95,    10, 95, 10, 115,       -1}, 
		      {-1}
		};

		TransparentBox inputRow = new TransparentBox(new TableLayout(guides));

		JLabel startLab = manBuilder.create(LabelKeysReport.DATE_START.toString());
		ldeco.localize(startLab, LabelKeysReport.DATE_START);
		inputRow.add(startLab, "1, 0, right, center");

		fromDateField = new DateSelectField();
		inputRow.add(fromDateField, "3, 0, full, center");

		JLabel endLab = manBuilder.create(LabelKeysReport.DATE_END.toString());
		ldeco.localize(endLab, LabelKeysReport.DATE_END);
		inputRow.add(endLab, "5, 0, right, center");

		toDateField = new DateSelectField();
		inputRow.add(toDateField, "7, 0, full, center");

		// This text is fixed, not localized like the labels and buttons around it.
		reEnrolOpt = new JCheckBox("Re-Enroled List");
		inputRow.add(reEnrolOpt, "9, 0, right, center");

		JButton goButton = new JButton(rbCtxt.getMessage(LabelKeysAction.REPORT_GENERATE));
		ldeco.localize(goButton, LabelKeysAction.REPORT_GENERATE);
		goButton.addActionListener(evtCtxt.getEventListener("hID_Report_INT_FAILEDGen", ActionListener.class));
		inputRow.add(goButton, "11, 0, full, full");
		
		reEnrolled = new JButton(rbCtxt.getMessage(LabelKeysAction.RE_ENROLED));
		ldeco.localize(reEnrolled, LabelKeysAction.RE_ENROLED);
		// The listener is attached first; the toggle association below needs both reEnrolOpt and
		// this button already constructed.
		reEnrolled.addActionListener(evtCtxt.getEventListener("hID_Report_INT_ReEnrol", ActionListener.class));
		// the re-enrol button is only enabled while the re-enroled list option is checked
		new ToggleButtonAssociation(reEnrolOpt, true).disable(reEnrolled);
		inputRow.add(reEnrolled, "13, 0, full, full");
		
		return inputRow;
	}

	
	/**
	 * A single save button routed to the hID_Report_INT_FAILEDSave handler.
	 */
	private JComponent createBottomPanel(L10nDecorator ldeco) {
		TransparentBox result = new TransparentBox(new FlowLayout(FlowLayout.RIGHT,5,0));

		JButton saveReportBut = new JButton(rbCtxt.getMessage(LabelKeysAction.REPORT_SAVE));
		ldeco.localize(saveReportBut, LabelKeysAction.REPORT_SAVE);
		saveReportBut.addActionListener(evtCtxt.getEventListener("hID_Report_INT_FAILEDSave", ActionListener.class));
		result.add(saveReportBut);

		return result;
	}
	

	
	/**
	 * Only the title is added, centred at column 0, row 2 in the 1100-wide first column; the other
	 * columns and rows stay empty.
	 */
	private JComponent createSummaryPanel() {
		double[][] guides = {
			      {1100, 450, 100, 200, 100, 5, 100, -1}, 
			      {22, 5, 22, 5, 22}
			};
		TransparentBox result = new TransparentBox(new TableLayout(guides));
		JLabel titleLabel = new JLabel("Integrity Failed Packets Report");
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
		result.add(titleLabel, "0, 2, center, full");

		return result;
	}

	
	/**
	 * Six columns are bound to bean properties; their order fixes the width indices below.
	 */
	private JComponent createDetailsPanel() {
			BeanTableModel detailsModel = new BeanTableModel();
			detailsModel.addColumn("Sl. No.", "serialNum", Integer.class);
			detailsModel.addColumn("Enrolment No. and Date", "enrolIdDate", String.class);
			detailsModel.addColumn("Name", "name", String.class);
			detailsModel.addColumn("Address", "address", String.class);
			detailsModel.addColumn("Mobile", "mobile", String.class);
			detailsModel.addColumn("Status", "status", String.class);
			
			detailsTable = new JTable(detailsModel);
			// Only the last column absorbs width changes, so the other widths, including 635 for
			// Address, stay as set below.
			detailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			// Fixes the header's preferred size at 1130 by 40 pixels, which sets its height to 40.
			detailsTable.getTableHeader().setPreferredSize(new Dimension(1130, 40));
			detailsTable.setRowHeight(22);
			detailsTable.setRowSelectionAllowed(true);
			detailsTable.setColumnSelectionAllowed(false);
			// Several rows, including non-adjacent ranges, can be selected at once.
			detailsTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			
			detailsTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			detailsTable.getColumnModel().getColumn(1).setPreferredWidth(200);
			detailsTable.getColumnModel().getColumn(2).setPreferredWidth(200);
			detailsTable.getColumnModel().getColumn(3).setPreferredWidth(635);
			detailsTable.getColumnModel().getColumn(4).setPreferredWidth(100);
			detailsTable.getColumnModel().getColumn(5).setPreferredWidth(150);
			
			return new JScrollPane(detailsTable);
	}

}
