/*
 * Builds the Review tab of the enrolment screen and adds it to the tabbed pane it shares with
 * EnrolViewPeer. The constructor copies context from that peer and reads three flags from
 * EnrollmentService once. prepare() uses those flags to decide which sub-panels go into a
 * two-column tile, then hands itself to a ReviewController. renderReviewTab() adds the built tile
 * as a tab, so prepare() must run first; otherwise toSwing() returns null. setTabIndex() should be
 * called before both methods, because each of them reads tabIndex.
 */
package in.gov.valberio.ec.ui.enrol.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.FixedWidthTwoColTile;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class ReviewTabViewPeer implements IViewElementComposite {
	protected final EnrollmentService enrollmentService;
	protected final ILiteView view;
	protected final IResourceBundleContext clientRbCtx;
	protected final IEventContext evtCtxt;
	/**
	 * Read once from EnrollmentService in the constructor; prepare() uses it to leave out every
	 * biometric panel.
	 */
	protected final boolean isRDBasedUpdate;
	private final IUIPreference uiPref;
	private final boolean isPhotographCaptureEnabled;
	private final boolean isUpdateEnrollment;
	
	protected ReviewNavigationPanel 	navigationPanel;
	protected ReviewPhotoPanel 			photoPanel;
	protected ReviewVerificationPanel 	verificationPanel;
	protected ReviewBiometricsPanel 	biometricsPanel;
	protected ReviewDemographicsPanel 	demographicsPanel;
	protected ReviewConsentPanel 	consentPanel;
	
	private JComponent tabPanel;
	private JTabbedPane tabbedPane;
	/**
	 * Defaults to 0 until setTabIndex() is called.
	 */
	private int tabIndex;
	
	/**
	 * Holds the same enrolRbCtxt as clientRbCtx; renderReviewTab() and the tab label read this
	 * one.
	 */
	protected final IResourceBundleContext rbCtx;

	public ReviewTabViewPeer(EnrolViewPeer enrolViewPeer) {
		this.view = enrolViewPeer.getView();
		this.enrollmentService = enrolViewPeer.enrollmentService;
		this.clientRbCtx = enrolViewPeer.enrolRbCtxt;
		this.evtCtxt = enrolViewPeer.evtCtxt;
		this.uiPref = enrolViewPeer.uiPref;
		isPhotographCaptureEnabled = enrollmentService.isPhotographCaptureEnabled();
		isRDBasedUpdate = enrollmentService.isRDBasedUpdate();
		isUpdateEnrollment = enrollmentService.isUpdateEnrollment();

		this.tabbedPane = enrolViewPeer.getTabbedPane();
		this.rbCtx = enrolViewPeer.enrolRbCtxt;
	}

	public void prepare() {
		this.photoPanel 			= new ReviewPhotoPanel();
		this.navigationPanel 	= new ReviewNavigationPanel(clientRbCtx, evtCtxt, uiPref);
		this.verificationPanel 	= new ReviewVerificationPanel(uiPref);
		this.consentPanel	= new ReviewConsentPanel(clientRbCtx);
		this.biometricsPanel 	= new ReviewBiometricsPanel(clientRbCtx, uiPref);
		this.demographicsPanel = new ReviewDemographicsPanel(clientRbCtx);
		
		FixedWidthTwoColTile mainTile = new FixedWidthTwoColTile();
		mainTile.setWidth(950);
		mainTile.setScrollable(true);
		mainTile.setPadding(10, 10, 10, 10);
		mainTile.prepare();
		// An update enrolment starts with the declaration panel; a new enrolment starts with the
		// header panel. A 5 px strut then separates it from the demographic fields.
		mainTile.addCenterComponent((isUpdateEnrollment)?this.demographicsPanel.createEnrolDeclPanel():this.demographicsPanel.createOptHeaderPanel());
		mainTile.addCenterComponent(Box.createVerticalStrut(5));
		mainTile.addCenterComponent(this.demographicsPanel.create(isUpdateEnrollment));
		// The photo box appears in the right column only when photograph capture is enabled.
		if(isPhotographCaptureEnabled) {
			mainTile.addRightComponent(photoPanel.create()); 
		}
		// The resident confirmation panel is shown only for an update that is not RD-based.
		if(isUpdateEnrollment && !isRDBasedUpdate){
			mainTile.addRightComponent(Box.createVerticalStrut(15));
			mainTile.addRightComponent(this.biometricsPanel.createResConfirmPanel());
		}
		// This 15 px strut is added even when the biometrics panel below is skipped.
		mainTile.addRightComponent(Box.createVerticalStrut(15));
		if(!isRDBasedUpdate)	mainTile.addRightComponent(this.biometricsPanel.createBioxPanel(isUpdateEnrollment));
		// The centre column is built in two stages. Items added before the right column are filled
		// come first, and these later items are appended after them.
		mainTile.addCenterComponent(this.verificationPanel.create());
		mainTile.addCenterComponent(Box.createVerticalStrut(10));
		if(!isRDBasedUpdate)	mainTile.addCenterComponent(this.biometricsPanel.createBioSummaryPanel());
		mainTile.addCenterComponent(Box.createVerticalStrut(10));
		mainTile.addCenterComponent(consentPanel.create(isUpdateEnrollment));
		mainTile.setBottomComponent(navigationPanel.create());
		
		this.tabPanel = mainTile.toSwing();
		// The controller gets the tabIndex value held at this moment. A later setTabIndex() does
		// not change the int already passed in.
		new ReviewController(this, this.tabIndex);
	}
	
    public void renderReviewTab() {
		// addTab appends at the end of the pane. setTabComponentAt then addresses tabIndex, so
		// tabIndex must equal the new tab's position. For example, with four existing tabs the new
		// tab sits at index 4, so tabIndex must be 4.
		tabbedPane.addTab(rbCtx.getMessage(LabelKeysTab.REVIEW), this.toSwing());
		tabbedPane.setTabComponentAt(tabIndex, createReviewTabLabel());
    }
	
    private JLabel createReviewTabLabel() {
		JLabel label = new JLabel(rbCtx.getMessage(LabelKeysTab.REVIEW));
		new L10nDecorator(rbCtx, uiPref.getApplicationLocalize(false)).localize(label, LabelKeysTab.REVIEW);
		label.setForeground(Color.WHITE);
		// Building the label also enables the tab at tabIndex, as a side effect.
		tabbedPane.setEnabledAt(tabIndex, true);
		return label;
	}
	
	public JComponent toSwing() {
		return this.tabPanel;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

}
