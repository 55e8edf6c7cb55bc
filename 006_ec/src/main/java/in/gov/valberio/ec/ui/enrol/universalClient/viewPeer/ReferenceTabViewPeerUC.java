/*
 * Builds the references tab of the universal-client enrolment flow and exposes its parts to the
 * reference controller. The constructor stores services and the sibling photo, fingerprint, iris
 * and review tab peers from the enrolment view peer, along with an event context passed in
 * separately. prepare lays out a fixed-width scrolling tile with a heading, the reference panel
 * and a button row, then attaches ReferenceControllerUC. renderReferencesTab adds the tile to the
 * pane with a label whose icon reflects whether the enrollment service's references are valid at
 * that moment.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.viewPeer;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.enrol.universalClient.button.ButtonPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.controllers.ReferenceControllerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.reference.ReferencePanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class ReferenceTabViewPeerUC implements IViewElementComposite {

	protected final ILiteView liteView;

	protected EnrollmentService enrollmentService;

	protected JTabbedPane tabbedPane;

	protected IResourceBundleContext enrolRbctx;

	protected IEventContext evtCtxt;

	protected IUIPreference uiPref;
	
	protected PhotographTabViewPeerUC photoTab;

	protected FingerPrintTabViewPeerUC fingerTab;

	protected IrisTabViewPeerUC irisTab;

	protected ReviewTabViewPeerUC reviewTab;

	private int tabIndex;

	private JComponent refUCpanel;

	private ReferencePanel referencePanel;

	protected ButtonPanel buttonPanel;

	
	protected final IOucDataStore oucDataStore;
	

	/**
	 * The event context comes from the argument, not from the enrolment peer. The sibling tab
	 * peers are read once here, so they must already exist on the enrolment peer; if the enrolment
	 * peer replaces them later, these fields keep the old values.
	 */
	public ReferenceTabViewPeerUC(EnrolViewPeer enrolViewPeer, IEventContext eventContext) {
		this.enrolRbctx = enrolViewPeer.enrolRbCtxt;
		this.enrollmentService = enrolViewPeer.enrollmentService;
		this.evtCtxt = eventContext;
		this.uiPref = enrolViewPeer.uiPref;
		this.liteView = enrolViewPeer.getView();
		this.tabbedPane = enrolViewPeer.getTabbedPane();
		this.photoTab = enrolViewPeer.getPhotoTabUC();
		this.fingerTab = enrolViewPeer.getFingerTabUC();
		this.irisTab = enrolViewPeer.getIrisTabUC();
		this.reviewTab = enrolViewPeer.getReviewTabUC();
		this.oucDataStore = enrolViewPeer.oucDataStore;
		
	}


	public void prepare() {
		
		// Called first because the title font below is derived from CommonUtilsUC.semiBoldFont.
		CommonUtilsUC.setFontsAndIcon(); 
		
		FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
		mainTile.setWidth(1050);
		mainTile.setScrollable(true);
		mainTile.setPadding(5, 0, 5, 0);
		// The tile is prepared before any component is added to it.
		mainTile.prepare();
		// References header
				JLabel title = new JLabel();
				title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 18));
				title.setText(enrolRbctx.getMessage(LabelKeysTab.REF));

				// Button and reference panels
				buttonPanel = new ButtonPanel();
				referencePanel = new ReferencePanel(enrolRbctx);

				// Top-down order is a 50-pixel gap, the heading, a 10-pixel gap and then the
				// reference panel; the buttons are pinned at the bottom.
				mainTile.addTopComponent(Box.createVerticalStrut(50));
				mainTile.addTopComponent(title);
				mainTile.addTopComponent(Box.createVerticalStrut(10));
				mainTile.addTopComponent(referencePanel.create(enrollmentService));
				mainTile.setBottomComponent(buttonPanel.create());
				refUCpanel = mainTile.toSwing();
				
				// Created last so the controller can reach referencePanel, buttonPanel and
				// refUCpanel through the getters.
				new ReferenceControllerUC(this);
	}

	/* (non-Javadoc)
	 * @see in.gov.valberio.litef.beans.stdview.IViewElementComposite#toSwing()
	 */
	public JComponent toSwing() {
		
		// Returns null until prepare has run.
		return refUCpanel;
	}

	/**
	 * @return the tabIndex
	 */
	public int getTabIndex() {
		return tabIndex;
	}

	/**
	 * @param tabIndex
	 *            the tabIndex to set
	 */
	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	/**
	 * @return the referencePanel
	 */
	public ReferencePanel getReferencePanel() {
		return referencePanel;
	}

	/**
	 * Renders the Reference tab into tabbed pane
	 */
	public void renderReferencesTab() {
		tabbedPane.addTab(enrolRbctx.getMessage(LabelKeysTab.REF), toSwing());
		// The label goes to tabIndex while addTab appends at the end, so tabIndex must equal the
		// number of tabs present before this call.
		tabbedPane.setTabComponentAt(tabIndex, createReferenceLabel());
	}


	/**
	 * @return the photoTab
	 */
	public PhotographTabViewPeerUC getPhotoTab() {
		return photoTab;
	}

	/**
	 * @return the fingerTab
	 */
	public FingerPrintTabViewPeerUC getFingerTab() {
		return fingerTab;
	}

	/**
	 * @return the irisTab
	 */
	public IrisTabViewPeerUC getIrisTab() {
		return irisTab;
	}

	/**
	 * @return the reviewTab
	 */
	public ReviewTabViewPeerUC getReviewTab() {
		return reviewTab;
	}

	

	/**
	 * @return the oucDataStore
	 */
	public IOucDataStore getOucDataStore() {
		return oucDataStore;
	}

	/**
	 * @return the liteView
	 */
	public ILiteView getLiteView() {
		return liteView;
	}

	/**
	 * @return the enrollmentService
	 */
	public EnrollmentService getEnrollmentService() {
		return enrollmentService;
	}

	/**
	 * @return the enrolRbctx
	 */
	public IResourceBundleContext getEnrolRbctx() {
		return enrolRbctx;
	}

	/**
	 * @return the evtCtxt
	 */
	public IEventContext getEvtCtxt() {
		return evtCtxt;
	}

	/**
	 * @return the refUCpanel
	 */
	public JComponent getRefUCpanel() {
		return refUCpanel;
	}

	/**
	 * @return the buttonPanel
	 */
	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}


	/**
	 * Creates and returns the references tab labels
	 * 
	 * @return the Reference tab label
	 */
	private JLabel createReferenceLabel() {
		// The icon is chosen once, when the label is built: valid references give the ok icon and
		// anything else gives the error icon, so later validation does not change the icon here.
		String ICON_PATH = "res/images/tab-error.png";

		if (this.enrollmentService.getReferences().isValid()) {
			ICON_PATH = "res/images/tab-ok.png";
		}

		ImageIcon icon = ViewUtils.getImageIcon(getClass(), ICON_PATH);
		JLabel label = new JLabel(enrolRbctx.getMessage(LabelKeysTab.REF));
		new L10nDecorator(enrolRbctx, uiPref.getApplicationLocalize(false)).localize(label, LabelKeysTab.REF);
		if (icon != null)
			label.setIcon(icon);
		label.setForeground(Color.WHITE);

		// Enables the tab at tabIndex as part of building the label.
		tabbedPane.setEnabledAt(tabIndex, true);

		return label;
	}


	
}
