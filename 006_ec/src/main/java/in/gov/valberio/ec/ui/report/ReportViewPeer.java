/*
 * Builds the report screen as a Swing tab pane of report tabs and installs it as this peer's
 * default component and content pane. prepareImpl wires each tab the same way: it passes the
 * shared event context, resource bundle context and UI preference to the tab, prepares it, adds
 * its Swing view, and replaces the tab header with a localized white label. For a universal client
 * transaction only the EOD tab is built; otherwise five tabs are added in a fixed order. Finally
 * the tab-switch listener from the event context is attached, the first tab is selected, and a
 * modal visual execution context is set.
 */
package in.gov.valberio.ec.ui.report;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class ReportViewPeer extends StandardViewPeer implements IReportConstants {
	
	// framework components
	private IResourceBundleContext rbCtxt;
	private IUIPreference uiPref;
	private EnrollmentService enrollmentService;
	
	private _EODTab eodTab;
	private _IntegrityFailedTab integrityFailedTab;
	private _BEReportTab bereportTab;
	private _BESummaryReportTab besummaryreportTab;
	private _PrintAadhaarReportTab printAadhaarReportTab;
	
	@ExportViewElement(as = "dID_Report_TabPane", using = StandardSwingElementFactory.class)
	private JTabbedPane tabbedPane;
	
	/**
	 * The three setters must all run before prepareImpl, which dereferences rbCtxt, uiPref and
	 * enrollmentService with no null checks.
	 */
	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}
	
	public void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}
	
	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}
	
	@Override
	protected void enableImpl(boolean flag) { }
	
	@Override
	protected void prepareImpl() {
		
		L10nDecorator ldeco;
		
		// One decorator is shared by every tab title label built below.
		ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
		tabbedPane = new JTabbedPane();
		this.setDefaultComponent(tabbedPane);
		
		// create and attach EOD tab
		int tabCount = 0;
		
		eodTab = new _EODTab();
		eodTab.setEventContext(getEventContext());
		eodTab.setResourceBundleContext(rbCtxt);
		eodTab.setUIPreference(uiPref);
		// Only the EOD tab is told whether this is a universal client transaction; the other tabs'
		// prepare calls take no arguments.
		eodTab.prepare(enrollmentService.isUniversalClientTrnx());
		tabbedPane.addTab(rbCtxt.getMessage(LabelKeysTab.REPORT_EOD), eodTab.toSwing());
		JLabel eodTitle = new JLabel(rbCtxt.getMessage(LabelKeysTab.REPORT_EOD));
		ldeco.localize(eodTitle, LabelKeysTab.REPORT_EOD);
		eodTitle.setForeground(Color.WHITE);
		// The custom header component is what shows the white text; the post-increment advances
		// tabCount so the next header lands on the next tab index.
		tabbedPane.setTabComponentAt(tabCount++, eodTitle);
		
		// universal client transactions show only the EOD tab
		if (this.enrollmentService.isUniversalClientTrnx()) {
			
			// The switch listener is looked up by its event id and attached only after the tabs
			// exist, so adding the first tab, which selects index 0, does not reach it.
			ChangeListener tcl =
					getEventContext()
					.getEventListener("hID_Report_TabSwitch", ChangeListener.class);
					tabbedPane.addChangeListener(tcl);

			tabbedPane.setSelectedIndex(0);
			this.setContentPane(tabbedPane);
			
			// Both branches end with the same selection, content pane and modal context setup, so
			// a change here must be mirrored at the end of the method.
			this.setVisualExecutionContext(new ModalVisualExecutionContext(tabbedPane, true));	

			return;
		}
		
		// create and attach integrity failed tab
		integrityFailedTab = new _IntegrityFailedTab();
		integrityFailedTab.setEventContext(getEventContext());
		integrityFailedTab.setResourceBundleContext(rbCtxt);
		integrityFailedTab.setUIPreference(uiPref);
		integrityFailedTab.prepare();
		tabbedPane.addTab(rbCtxt.getMessage(LabelKeysTab.INTEGRITY_FAILED), integrityFailedTab.toSwing());
		JLabel integrityFailedTitle = new JLabel(rbCtxt.getMessage(LabelKeysTab.INTEGRITY_FAILED));
		ldeco.localize(integrityFailedTitle, LabelKeysTab.INTEGRITY_FAILED);
		integrityFailedTitle.setForeground(Color.WHITE);
		tabbedPane.setTabComponentAt(tabCount++, integrityFailedTitle);
		
		// create and attach bereport tab

		bereportTab = new _BEReportTab();
		bereportTab.setEventContext(getEventContext());
		bereportTab.setResourceBundleContext(rbCtxt);
		bereportTab.setUIPreference(uiPref);
		bereportTab.prepare();
		tabbedPane.addTab(rbCtxt.getMessage(LabelKeysTab.BE_REPORT), bereportTab.toSwing());
		JLabel bereportTitle = new JLabel(rbCtxt.getMessage(LabelKeysTab.BE_REPORT));
		ldeco.localize(bereportTitle, LabelKeysTab.BE_REPORT);
		bereportTitle.setForeground(Color.WHITE);
		tabbedPane.setTabComponentAt(tabCount++, bereportTitle);
		
		// create and attach BESummaryreport			
		besummaryreportTab = new _BESummaryReportTab();
		besummaryreportTab.setEventContext(getEventContext());
		besummaryreportTab.setResourceBundleContext(rbCtxt);
		besummaryreportTab.setUIPreference(uiPref);
		besummaryreportTab.prepare();
		tabbedPane.addTab(rbCtxt.getMessage(LabelKeysTab.BE_SUMMARYREPORT), besummaryreportTab.toSwing());
		JLabel besummaryreportTitle = new JLabel(rbCtxt.getMessage(LabelKeysTab.BE_SUMMARYREPORT));
		ldeco.localize(besummaryreportTitle, LabelKeysTab.BE_SUMMARYREPORT);
		besummaryreportTitle.setForeground(Color.WHITE);
		tabbedPane.setTabComponentAt(tabCount++, besummaryreportTitle);
		
		// create and attach PrintAadhaarReport
		printAadhaarReportTab = new _PrintAadhaarReportTab();
		printAadhaarReportTab.setEventContext(getEventContext());
		printAadhaarReportTab.setResourceBundleContext(rbCtxt);
		printAadhaarReportTab.setUIPreference(uiPref);
		printAadhaarReportTab.prepare();
		tabbedPane.addTab(rbCtxt.getMessage(LabelKeysTab.PRINT_AADHAAR_REPORT), printAadhaarReportTab.toSwing());
		JLabel findAadhaarReportTitle = new JLabel(rbCtxt.getMessage(LabelKeysTab.PRINT_AADHAAR_REPORT));
		ldeco.localize(findAadhaarReportTitle, LabelKeysTab.PRINT_AADHAAR_REPORT);
		findAadhaarReportTitle.setForeground(Color.WHITE);
		// No increment is needed for the last tab; tabCount is 4 here, since the headers go EOD 0,
		// integrity failed 1, BE report 2, BE summary 3, print report 4.
		tabbedPane.setTabComponentAt(tabCount, findAadhaarReportTitle);
		
		// This is the same listener id as the universal-client branch, so tab switches are handled
		// identically whether one tab or five are shown.
		ChangeListener tcl = getEventContext()
				.getEventListener("hID_Report_TabSwitch", ChangeListener.class);
				tabbedPane.addChangeListener(tcl);

		tabbedPane.setSelectedIndex(0);
		this.setContentPane(tabbedPane);
		
		this.setVisualExecutionContext(new ModalVisualExecutionContext(tabbedPane, true));	
	}
	
	@Override
	protected void disposeImpl() { }
}
