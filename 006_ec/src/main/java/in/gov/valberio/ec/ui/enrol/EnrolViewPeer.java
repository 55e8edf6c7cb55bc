/*
 * Builds the enrolment screen as a Swing tabbed pane whose tabs are per-step view peers, choosing
 * between two tab sets depending on whether the enrollment service reports a universal-client
 * transaction. Collaborators arrive through setters and must all be set before prepareImpl runs,
 * since it reads the service flags, the resource bundles, the UI preference and the token manager
 * straight away. prepareImpl creates the pane, registers the tab-switch and focus listeners,
 * builds and prepares each tab peer with its index, and binds Alt+Left/Alt+Right to the
 * controller's navigation. disposeImpl removes listeners and child components, rereading the
 * service flag to pick the same branch.
 */
package in.gov.valberio.ec.ui.enrol;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStoreAware;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.enrol.dynaddr.IDynaddrTemplateManager;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.packet.IEnrolVerifyDAO;
import in.gov.valberio.ec.service.packet.IUCPacketSummaryDAO;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.demographics.DemographicsTabViewPeer;
import in.gov.valberio.ec.ui.enrol.document.IDocumentsPreference;
import in.gov.valberio.ec.ui.enrol.fingerprint.FingerPrintTabViewPeer;
import in.gov.valberio.ec.ui.enrol.iris.IrisTabViewPeer;
import in.gov.valberio.ec.ui.enrol.photograph.PhotographTabViewPeer;
import in.gov.valberio.ec.ui.enrol.references.ReferenceTabViewPeer;
import in.gov.valberio.ec.ui.enrol.review.ReviewTabViewPeer;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.DemographicsTabViewPeerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.FingerPrintTabViewPeerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.IrisTabViewPeerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.PhotographTabViewPeerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.ReferenceTabViewPeerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.ReviewTabViewPeerUC;
import in.gov.valberio.ec.ui.enrol.updatecount.UpdateCountTabViewPeer;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ElementMapBuilder;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.lang.ref.SoftReference;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Passes itself into every tab peer constructor, so its public collaborator fields and getters are
 * reachable from those peers; it also receives the preference store through IPreferenceStoreAware.
 */
public class EnrolViewPeer extends StandardViewPeer implements IPreferenceStoreAware{

	private static final Logger LOGGER = LoggerFactory.getLogger(EnrolViewPeer.class);

	/**
	 * Both icons are loaded relative to this class through ViewUtils; the disabled one is used
	 * only for the finger and iris tabs of an update enrollment.
	 */
	private static final String ICON_PATH_ERROR = "res/images/tab-error.png";
	private static final String ICON_PATH_OK_DISABLE = "res/images/tab-ok-disable.png";

	/**
	 * clientRbCtxt localizes the visual execution context, while enrolRbCtxt supplies tab titles
	 * and tab-label text.
	 */
	public IResourceBundleContext clientRbCtxt;
	public IResourceBundleContext enrolRbCtxt;
	public IUIPreference uiPref;
	public IClientDeviceManager cdm;
	public IBioxDataProvider bdp;
	public IDynaddrTemplateManager daTplMgr;
	public EnrollmentService enrollmentService;
	public BiometricsAuthService biometricsAuthService;
	public IDocumentsPreference docPref;
	public IPreferenceStore prefStore;
	public IOucDataStore oucDataStore;
	public IPinCodeService postOfficeDataService;

	/**
	 * Exported under this element id for the view framework; it is created in prepareImpl, so it
	 * is null until prepare has run.
	 */
	@ExportViewElement(as = "hID_Enrol_TabPane", using = StandardSwingElementFactory.class)
	private JTabbedPane tabbedPane;
	private UpdateCountTabViewPeer updateCountTab;
	private DemographicsTabViewPeer demoTab;
	/**
	 * The UC peers are assigned only in the universal-client branch and the plain peers only in
	 * the other, so the getters for the unused set return null.
	 */
	private DemographicsTabViewPeerUC demoTabUC;
	private ReferenceTabViewPeerUC refTabUC;
	private ReviewTabViewPeerUC reviewTabUC;
	private ReferenceTabViewPeer refTab;
	private PhotographTabViewPeer photoTab;
	private PhotographTabViewPeerUC photoTabUC;
	private FingerPrintTabViewPeer fingerTab;
	private FingerPrintTabViewPeerUC fingerTabUC;
	private IrisTabViewPeer irisTab;
	private IrisTabViewPeerUC irisTabUC;
	private ReviewTabViewPeer reviewTab;
	/**
	 * Injected through setBioDataTokenManager; prepareImpl sets its universal-client flag before
	 * building any tab.
	 */
	private TokenManager opTokenManager;
	private IEnrolVerifyDAO enrolVerifyDAO;
	private IUCPacketSummaryDAO ucPacketSummaryDAO;
	

	/**
	 * @return the uCPacketSummaryDAO
	 */
	public IUCPacketSummaryDAO getUcPacketSummaryDAO() {
		return ucPacketSummaryDAO;
	}

	/**
	 * @param uCPacketSummaryDAO
	 *            the uCPacketSummaryDAO to set
	 */
	public void setUcPacketSummaryDAO(IUCPacketSummaryDAO uCPacketSummaryDAO) {
		this.ucPacketSummaryDAO = uCPacketSummaryDAO;
	}

	public IEnrolVerifyDAO getEnrolVerifyDAO() {
		return enrolVerifyDAO;
	}

	public void setEnrolVerifyDAO(IEnrolVerifyDAO enrolVerifyDAO) {
		this.enrolVerifyDAO = enrolVerifyDAO;
	}

	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	@Override
	public void setPreferenceStore(IPreferenceStore store) {
		this.prefStore = store;
	}

	public void setDocumentsPreference(IDocumentsPreference docPref){
		this.docPref = docPref;
	}

	public void setOucDataStore(IOucDataStore oucDataStore){
		this.oucDataStore = oucDataStore;
	}

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.clientRbCtxt = ctxt;
	}

	public void setEnrollmentResourceBundleContext(IResourceBundleContext ctxt) {
		this.enrolRbCtxt = ctxt;
	}

	public void setDynaAddrTemplateManager(IDynaddrTemplateManager mgr) {
		this.daTplMgr = mgr;
	}

	public void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}

	public void setClientDeviceManager(IClientDeviceManager cdm) {
		this.cdm = cdm;
	}

	public void setBioxDataProvider(IBioxDataProvider provider) {
		this.bdp = provider;
	}

	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
		// Besides storing the field, this makes the service the view's listener, so it must be
		// called before prepareImpl, which reads isUpdateEnrollment and isUniversalClientTrnx from
		// it.
		super.setStandardViewListener(enrollmentService); // Setting the control handler for the ViewPeer
	}

	public void setBiometricsAuthService(BiometricsAuthService biometricsAuthService) {
		this.biometricsAuthService = biometricsAuthService;
	}

	public void setBioDataTokenManager(TokenManager bioDataTokenManager) {
		this.opTokenManager = bioDataTokenManager;
	}

	public void setPostOfficeDataService(IPinCodeService postOfficeDataService) {
		this.postOfficeDataService = postOfficeDataService;
	}

	@Override
	protected void prepareImpl() {

		tabbedPane = new JTabbedPane();
		// Fixes the preferred size of the whole enrolment area at 1000 by 650 pixels.
		tabbedPane.setPreferredSize(new Dimension(1000, 650));
		// Swing notifies change listeners in reverse order of registration, so the focus-moving
		// wrapper added below runs before this tab-switch handler.
		tabbedPane.addChangeListener(getEventContext().getEventListener("hID_Enrol_TabSwitch", ChangeListener.class)); // Registers previously defined handler.
		SoftReference<ChangeListener> tabbedPaneCLSoftReference;
		// The focus-moving listener is held only through a SoftReference; the wrapper below
		// fetches it on every change and skips the call if the reference has been cleared.
		// invokeLater defers transferFocus until the selection change has been processed, moving
		// focus from the selected component to the next focusable one.
		tabbedPaneCLSoftReference = new SoftReference<>(evt -> {
			JTabbedPane tabPane = (JTabbedPane) evt.getSource();
			SwingUtilities.invokeLater(tabPane.getSelectedComponent()::transferFocus);
		});
		tabbedPane.addChangeListener(evt -> {

			ChangeListener cl = tabbedPaneCLSoftReference.get();
			if (cl != null) {
				cl.stateChanged(evt); // Moves focus on within the newly selected tab
			}
		});

		super.setDefaultComponent(tabbedPane);
		// Localizes the pane through the client bundle and the application locale from the UI
		// preference.
		super.setVisualExecutionContext(new ModalVisualExecutionContext(tabbedPane, false,
				new L10nDecorator(clientRbCtxt, uiPref.getApplicationLocalize(false))));

		// Tab status icons
		ImageIcon errIcon = ViewUtils.getImageIcon(this.getClass(), ICON_PATH_ERROR);
		ImageIcon disableIcon = ViewUtils.getImageIcon(this.getClass(), ICON_PATH_OK_DISABLE);

		// isUpdateEnrollment only matters in the non-UC branch, where it disables the finger and
		// iris tabs; isOnlineUpdate picks the branch.
		boolean isUpdateEnrollment = enrollmentService.isUpdateEnrollment();
		boolean isOnlineUpdate = enrollmentService.isUniversalClientTrnx();
		// tabCount is both the peer's tab index and the pane position; passing tabCount++ to
		// createLabel uses the current index, then advances it. Example for the non-UC branch:
		// demographics 0, reference 1, photo 2, finger 3, iris 4, review 5.
		int tabCount = 0;

		opTokenManager.setUniversalClientTransaction(isOnlineUpdate);
		if (isOnlineUpdate) {
			try {
				// All six UC peers are created up front, but only demographics is added to the
				// pane here; prepareTabs assigns indices and prepares the rest without calling
				// addTab itself.
				reviewTabUC = new ReviewTabViewPeerUC(this, getEventContext());
				fingerTabUC = new FingerPrintTabViewPeerUC(this);
				irisTabUC = new IrisTabViewPeerUC(this);
				photoTabUC = new PhotographTabViewPeerUC(this);
				refTabUC = new ReferenceTabViewPeerUC(this, getEventContext());

				// Demographic Tab is initialized for Update Client initially
				demoTabUC = new DemographicsTabViewPeerUC(this, getEventContext());
				demoTabUC.prepare();
				demoTabUC.setTabIndex(tabCount);
				tabbedPane.addTab(enrolRbCtxt.getMessage(LabelKeysTab.DEMO), demoTabUC.toSwing());
				// The demographics header goes at index 0, enabled, with the error icon.
				tabbedPane.setTabComponentAt(tabCount, createLabel(errIcon, LabelKeysTab.DEMO, tabCount++, true));

				// Add other tabs after setting Template
				prepareTabs();

			} catch (Exception e) {
                // Any failure while building the UC tabs is logged, posted to telemetry under the
                // UC_GEN_114 code and rethrown as IllegalStateException, so prepare fails rather
                // than continuing with a partly built pane.
                LOGGER.error(ErrorCodes.UC_GEN_114.getReason(), e);
                TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_114.getErrorCode());
				throw new IllegalStateException(ErrorCodes.UC_GEN_114.getReason(), e);
			}
		} else {

			reviewTab = new ReviewTabViewPeer(this);
			irisTab = new IrisTabViewPeer(this);
			fingerTab = new FingerPrintTabViewPeer(this);
			photoTab = new PhotographTabViewPeer(this);
			refTab = new ReferenceTabViewPeer(this, getEventContext());
			demoTab = new DemographicsTabViewPeer(this, getEventContext());
			// Each peer gets its index before prepare is called, and its tab is added before
			// createLabel enables or disables that index.
			demoTab.setTabIndex(tabCount);
			demoTab.prepare();

			tabbedPane.addTab(this.enrolRbCtxt.getMessage(LabelKeysTab.DEMO), this.demoTab.toSwing());
			tabbedPane.setTabComponentAt(tabCount, createLabel(errIcon, LabelKeysTab.DEMO, tabCount++, true));

			refTab.setTabIndex(tabCount);
			refTab.prepare();
			this.tabbedPane.addTab(this.enrolRbCtxt.getMessage(LabelKeysTab.REF), this.refTab.toSwing());
			this.tabbedPane.setTabComponentAt(tabCount, createLabel(errIcon, LabelKeysTab.REF, tabCount++, true));

			photoTab.setTabIndex(tabCount);
			photoTab.prepare();
			tabbedPane.addTab(this.enrolRbCtxt.getMessage(LabelKeysTab.PHOTO), photoTab.toSwing());
			tabbedPane.setTabComponentAt(tabCount, createLabel(errIcon, LabelKeysTab.PHOTO, tabCount++, true));

			fingerTab.setTabIndex(tabCount);
			fingerTab.prepare();
			this.tabbedPane.addTab(this.enrolRbCtxt.getMessage(LabelKeysTab.FINGER), this.fingerTab.toSwing());
			// In an update enrollment the finger tab gets the disabled icon, a gray label and is
			// disabled; otherwise it shows the error icon and stays enabled.
			this.tabbedPane.setTabComponentAt(tabCount,
					createLabel(isUpdateEnrollment ? disableIcon : errIcon, LabelKeysTab.FINGER, tabCount++, !isUpdateEnrollment));

			irisTab.setTabIndex(tabCount);
			irisTab.prepare();
			this.tabbedPane.addTab(this.enrolRbCtxt.getMessage(LabelKeysTab.IRIS), this.irisTab.toSwing());
			this.tabbedPane.setTabComponentAt(tabCount,
					this.createLabel(isUpdateEnrollment ? disableIcon : errIcon, LabelKeysTab.IRIS, tabCount++, !isUpdateEnrollment));

			// Review

			reviewTab.setTabIndex(tabCount);
			reviewTab.prepare();
			this.tabbedPane.addTab(this.enrolRbCtxt.getMessage(LabelKeysTab.REVIEW), this.reviewTab.toSwing());
			// The review header has no icon and receives tabCount without increment, since it is
			// the last tab; with six tabs that is index 5.
			this.tabbedPane.setTabComponentAt(tabCount, this.createLabel(null, LabelKeysTab.REVIEW, tabCount, true));
		}
		// Always opens on the first tab, which is demographics in both branches.
		this.tabbedPane.setSelectedIndex(0);
		super.setContentPane(this.tabbedPane);

		enableTabNavigationViaKeyboard();

	}

	/**
	 * Assigns consecutive indices after demographics and prepares only the UC tabs this
	 * transaction needs. Reference is included for a new UC enrollment or when FieldInfoUtils
	 * requires it; a new enrollment adds photo, plus finger and iris unless it is a child
	 * enrollment; an update adds each of photo, finger and iris only if FieldInfoUtils requires
	 * it. Review always takes the next index. Example: an update needing reference and iris only
	 * gives demographics 0, reference 1, iris 2, review 3.
	 */
	private void prepareTabs() {

		int tabIndex = demoTabUC.getTabIndex();
		tabIndex++;
		// Because of short-circuiting, FieldInfoUtils is consulted only when this is not a new UC
		// enrollment.
		boolean isRefrequired = (this.enrollmentService.isNewEnrollmentUC() || FieldInfoUtils.isReferenceTabRequired());
		if (isRefrequired) {
			this.refTabUC.setTabIndex(tabIndex++);
			this.refTabUC.prepare();
		}
		if (this.enrollmentService.isNewEnrollmentUC()) {
			this.photoTabUC.setTabIndex(tabIndex++);
			this.photoTabUC.prepare();

			if (!this.enrollmentService.isChildEnrollment()) {
				this.fingerTabUC.setTabIndex(tabIndex++);
				this.fingerTabUC.prepare();

				this.irisTabUC.setTabIndex(tabIndex++);
				this.irisTabUC.prepare();
			}

		} else if (this.enrollmentService.isUpdateUC()) {
			boolean isPhotoRequired = FieldInfoUtils.isPhotoTabRequired();
			boolean isFingerRequired = FieldInfoUtils.isFingerTabRequired();
			boolean isIrisRequired = FieldInfoUtils.isIrisTabRequired();

			if (isPhotoRequired) {
				this.photoTabUC.setTabIndex(tabIndex++);
				this.photoTabUC.prepare();
			}

			if (isFingerRequired) {
				this.fingerTabUC.setTabIndex(tabIndex++);
				this.fingerTabUC.prepare();
			}

			if (isIrisRequired) {
				this.irisTabUC.setTabIndex(tabIndex++);
				this.irisTabUC.prepare();
			}
		}
		this.reviewTabUC.setTabIndex(tabIndex);
		this.reviewTabUC.prepare();
	}

	/**
	 * Adds the elements of the target component to this view's element map.
	 *
	 * @param target
	 *        target component
	 */
	private void addToElementMap(IViewElementComposite target) {

		// Copies every entry of the target's element map into this view's map, replacing any
		// element already stored under the same key; the copy is skipped for a new UC enrollment
		// unless it is a HOF enrollment.
		ElementMapBuilder emb = new ElementMapBuilder(target);
		if (!enrollmentService.isNewEnrollmentUC() || enrollmentService.isHofEnrollment()) {
			emb.getElementMap().forEach((key, element) -> {
				IViewElement previous = this.getView().getElementMap().put(key, element);
			});
		}

	}

	private void enableTabNavigationViaKeyboard() {
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets these keys fire while focus is anywhere inside
		// the pane, not only on the tab strip.
		InputMap inputMap = this.tabbedPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap axnMap = this.tabbedPane.getActionMap();

		AbstractAction nextTabAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				int tabNum = tabbedPane.getSelectedIndex();
				// Each keypress builds a fresh controller for the current index and calls
				// onNextButtonClick with a null event, so navigation goes through the controller
				// instead of setting the selected index directly.
				EnrollmentControllerBase enrollmentControllerBase = new EnrollmentControllerBase(getView(), enrollmentService,
						tabNum, tabNum);
				enrollmentControllerBase.onNextButtonClick(null);
			}
		};
		// The action-map key must match the input-map entry exactly, or the keystroke resolves to
		// no action.
		inputMap.put(KeyStroke.getKeyStroke("alt RIGHT"), "navigateToNextTab");
		axnMap.put("navigateToNextTab", nextTabAction);

		AbstractAction previousTabAction = new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent evt) {

				int tabNum = tabbedPane.getSelectedIndex();
				// Mirrors the next-tab action, calling onPrevButtonClick for the current index.
				EnrollmentControllerBase enrollmentControllerBase = new EnrollmentControllerBase(getView(), enrollmentService,
						tabNum, tabNum);
				enrollmentControllerBase.onPrevButtonClick(null);
			}
		};
		inputMap.put(KeyStroke.getKeyStroke("alt LEFT"), "navigateToPreviousTab");
		axnMap.put("navigateToPreviousTab", previousTabAction);
	}

	@Override
	protected void enableImpl(final boolean flag) {

		// TODO: Give proper implementation
	}

	/**
	 * Builds a tab header whose text comes from enrolRbCtxt, localized against the application
	 * locale, with an optional icon and white or gray text for enabled or disabled. It also
	 * enables or disables the tab at tabId, so the tab must already be added, as setEnabledAt
	 * throws IndexOutOfBoundsException for an index outside the pane.
	 */
	private JLabel createLabel(ImageIcon icon, LabelKeysTab tab, int tabId, boolean enable) {
		JLabel label = new JLabel(enrolRbCtxt.getMessage(tab));
		new L10nDecorator(enrolRbCtxt, uiPref.getApplicationLocalize(false)).localize(label, tab);
		if (icon != null) {
			label.setIcon(icon);
		}
		label.setForeground(enable ? Color.WHITE : Color.GRAY);
		this.tabbedPane.setEnabledAt(tabId, enable);
		return label;
	}

	@Override
	protected void disposeImpl() {

		// getChangeListeners returns a copy, so removing listeners while streaming over it does
		// not disturb the iteration.
		Arrays.stream(tabbedPane.getChangeListeners()).forEach(cl -> tabbedPane.removeChangeListener(cl));
		tabbedPane.removeAll();
		if (enrollmentService.isUniversalClientTrnx()) {
			if (demoTabUC != null && demoTabUC.toSwing() != null) {
				LOGGER.info("Cleared demotab");
				demoTabUC.toSwing().removeAll();
				demoTabUC = null;
			}
			if (refTabUC != null && refTabUC.toSwing() != null) {
				refTabUC.toSwing().removeAll();
				refTabUC = null;
			}
			if (photoTabUC != null && photoTabUC.toSwing() != null) {
				photoTabUC.toSwing().removeAll();
				photoTabUC = null;
			}
			if (fingerTabUC != null && fingerTabUC.toSwing() != null) {
				fingerTabUC.toSwing().removeAll();
				fingerTabUC = null;
			}
			if (irisTabUC != null && irisTabUC.toSwing() != null) {
				irisTabUC.toSwing().removeAll();
				irisTabUC = null;
			}
			if (reviewTabUC != null && reviewTabUC.toSwing() != null) {
				reviewTabUC.toSwing().removeAll();
				reviewTabUC = null;
			}
		} else {
			if (demoTab.toSwing() != null) {
				demoTab.toSwing().removeAll();
			}
			if (refTab != null && refTab.toSwing() != null) {
				refTab.toSwing().removeAll();
			}
			if (photoTab.toSwing() != null) {
				photoTab.toSwing().removeAll();
			}
			if (fingerTab.toSwing() != null) {
				fingerTab.toSwing().removeAll();
			}
			if (irisTab.toSwing() != null) {
				irisTab.toSwing().removeAll();
			}
			if (reviewTab.toSwing() != null) {
				reviewTab.toSwing().removeAll();
			}
		}

	}

	/**
	 * @return the updateCountTab
	 */
	public UpdateCountTabViewPeer getUpdateCountTab() {
		return updateCountTab;
	}

	public DemographicsTabViewPeer getDemoTab() {
		return demoTab;
	}

	public ReferenceTabViewPeer getRefTab() {
		return refTab;
	}

	public ReferenceTabViewPeerUC getRefTabUC() {
		return refTabUC;
	}

	public ReviewTabViewPeer getReviewTab() {
		return reviewTab;
	}

	public ReviewTabViewPeerUC getReviewTabUC() {
		return reviewTabUC;
	}

	public PhotographTabViewPeer getPhotoTab() {
		return photoTab;
	}

	public PhotographTabViewPeerUC getPhotoTabUC() {
		return photoTabUC;
	}

	public FingerPrintTabViewPeer getFingerTab() {
		return fingerTab;
	}

	public FingerPrintTabViewPeerUC getFingerTabUC() {
		return fingerTabUC;
	}

	public IrisTabViewPeer getIrisTab() {
		return irisTab;
	}

	public IrisTabViewPeerUC getIrisTabUC() {
		return irisTabUC;
	}

	/**
	 * The same instance whose universal-client flag prepareImpl set from the enrollment service.
	 */
	public TokenManager getOpTokenManager() {
		return this.opTokenManager;
	}

}
