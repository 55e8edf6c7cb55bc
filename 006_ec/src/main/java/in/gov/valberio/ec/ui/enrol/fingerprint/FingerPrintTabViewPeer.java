/*
 * Assembles the finger tab by copying shared services from the enrollment view peer. prepare()
 * builds the fingerprint panel above a navigation panel, sets the focus order and creates the
 * controller that wires both to the enrollment service. evtCtxt, fingerPrintPanel and
 * navigationPanel are public because the controller reads them directly.
 */
package in.gov.valberio.ec.ui.enrol.fingerprint;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.NavigationPanel;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.TransparentBox;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class FingerPrintTabViewPeer implements IViewElementComposite {

	public IEventContext evtCtxt;

	public FingerPrintPanel fingerPrintPanel;

	public NavigationPanel navigationPanel;
	
	private final ILiteView view;
	private final EnrollmentService enrollmentService;
	private final IResourceBundleContext clientRbCtx;
	private final IUIPreference uiPref;
	private TransparentBox fingerPrintTabView;
	private final IClientDeviceManager cdm;
	private final IBioxDataProvider bdp;
	
	private JTabbedPane tabbedPane;
	/**
	 * This defaults to 0 and must be set before prepare(), which passes its current value to the
	 * controller.
	 */
	private int tabIndex;
	

	/**
	 * Instantiates a new Finger Print View.
	 *
	 * @param enrolViewPeer
	 *            the enrol view peer
	 */
	public FingerPrintTabViewPeer(EnrolViewPeer enrolViewPeer) {
		this.evtCtxt = enrolViewPeer.evtCtxt;
		this.cdm = enrolViewPeer.cdm;
		this.clientRbCtx = enrolViewPeer.clientRbCtxt;
		this.uiPref = enrolViewPeer.uiPref;
		this.enrollmentService = enrolViewPeer.enrollmentService;
		this.view = enrolViewPeer.getView();
		this.tabbedPane = enrolViewPeer.getTabbedPane();
		this.bdp = enrolViewPeer.bdp;
	}

	public void prepare() {
		// The four-argument panel constructor is used, so no enrollment service reaches the
		// capture fields.
		this.fingerPrintPanel = new FingerPrintPanel(this.clientRbCtx, this.uiPref, this.cdm, this.bdp);
		this.navigationPanel = new NavigationPanel(this.clientRbCtx, this.uiPref);
		this.fingerPrintTabView = new TransparentBox(new BorderLayout(5, 5));
		this.fingerPrintTabView.add(this.fingerPrintPanel.create(), "Center");
		this.fingerPrintTabView.add(this.navigationPanel.create(), "South");
		
		// Full focus order: left slap, right slap, thumbs, previous, next.
		final ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(this.fingerPrintTabView);
		this.fingerPrintPanel.addToFocusTraversalPolicy(eftp);
		eftp.addComponent(this.navigationPanel.previousBut).addComponent(this.navigationPanel.nextBut);
		
		// The controller is not stored; the listeners it registers on the service and model keep
		// it alive.
		new FingerPrintController(this.view, this, this.enrollmentService, this.uiPref.getMaxCaptureAttempts(5), this.tabIndex);
	}

	/**
	 * This returns null until prepare() has run.
	 */
	public JComponent toSwing() {
		return this.fingerPrintTabView;
	}
	
	/**
	 * @return the tabIndex
	 */
	public int getTabIndex() {
		return this.tabIndex;
	}
	
	/**
	 * @param tabIndex the tabIndex to set
	 */
	public void setTabIndex(final int tabIndex) {
		this.tabIndex = tabIndex;
	}

}
