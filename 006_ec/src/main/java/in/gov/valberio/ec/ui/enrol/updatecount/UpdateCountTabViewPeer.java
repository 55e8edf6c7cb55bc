/*
 * Builds the update-count tab of an enrolment session and adds it to the shared tabbed pane. The
 * constructor copies services and UI context from the TransactionTypesViewPeer. prepare() then
 * assembles a scrollable tile: an MBU broadcast message, a header, the per-field update-count
 * panels filled with limits from the enrollment service, and a consent panel at the bottom.
 * prepare() must run before toSwing(), getConsentPanel() or renderUpdateCountTab(), because it
 * creates ucPanel and consentPanel. The UpdateCountController is built last, from this peer, once
 * every panel exists.
 */
package in.gov.valberio.ec.ui.enrol.updatecount;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.FieldUpdateCount;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.service.mbu.MbuRequirement;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.swing.shared.HeaderPanel;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.operator.TransactionTypesViewPeer;
import in.gov.valberio.ec.ui.enrol.operator.UpdateTransactionTypePanel;
import in.gov.valberio.ec.ui.enrol.operator.UpdateType;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class UpdateCountTabViewPeer implements IViewElementComposite {

    protected final ILiteView liteView;
    protected EnrollmentService enrollmentService;
    protected IResourceBundleContext enrolRbctx;
    protected IUIPreference uiPref;
    protected UpdateTransactionTypePanel updateCountsPanel;
    protected List<FieldUpdateCountPanel> selectedFields;
    private JComponent ucPanel;
    protected IEventContext evtCtxt;
    protected ConsentPanel consentPanel;
    protected IPinCodeService postOfficeDataService;
    protected JTabbedPane tabbedPane;

    protected IOucDataStore iOucDataStore;
    private int tabIndex;
    private UpdateCountController updateCountController;

    protected TokenManager consentToken;
    
    
    /**
     * Holds references taken from the parent peer, including its tabbed pane and consent token
     * manager; index is the position this tab is later enabled at.
     */
    public UpdateCountTabViewPeer(TransactionTypesViewPeer viewPeer, int index) {
	this.enrollmentService = viewPeer.getEnrollmentService();
	this.liteView = viewPeer.getView();
	this.enrolRbctx = viewPeer.getEnrolRbCtxt();
	this.evtCtxt = viewPeer.getEvtCtxt();
	this.uiPref = viewPeer.getUiPref();
	this.postOfficeDataService = viewPeer.getPostOfficeDataService();
	this.tabbedPane = viewPeer.getTabbedPane();
	this.iOucDataStore = viewPeer.getOucDataStore();
	this.tabIndex = index;
	this.consentToken = viewPeer.consentTokenManager;
    }

    /**
     * The order matters: updateCountsPanel is constructed before insertLimits reads its field
     * panels, and ucPanel is assigned before addTraversalUE uses it. The controller is created at
     * the end so it sees the finished panels.
     */
    public void prepare() {

	updateCountsPanel = new UpdateTransactionTypePanel(prepareBroadCastList());
	selectedFields = new ArrayList<>();
	HeaderPanel headerPanel = new HeaderPanel(enrolRbctx, uiPref, enrollmentService.isOnlineUpdate());
	consentPanel = new ConsentPanel(enrolRbctx, uiPref, evtCtxt);
	FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
	mainTile.setWidth(1300);
	mainTile.setScrollable(true);
	mainTile.setPadding(5, 0, 5, 0);
	mainTile.prepare();
	// Pushes the enrollment service's per-field counts into the field panels before
	// updateCountsPanel.create() adds them to the tile.
	insertLimits();
	mainTile.addTopComponent(Box.createVerticalStrut(10));
	mainTile.addTopComponent(headerPanel.create(LabelKeysHeader.UPDATE_COUNTS.toString()));
	mainTile.addTopComponent(updateCountsPanel.create());
	mainTile.setBottomComponent(consentPanel.create());
	this.ucPanel = mainTile.toSwing();
	addTraversalUE();
	updateCountController = new UpdateCountController(this);

    }

    /**
     * Any failure while reading MBU status, including a null status from the service, is rethrown
     * as the client exception UC_MBU_001 carrying the current transaction id.
     */
    private List<String> prepareBroadCastList() {
	try {
	    List<String> broadCastMessages = new ArrayList<>();
	    addMbuStatusMessage(broadCastMessages);
	    return broadCastMessages;
	} catch (Exception e) {
	    throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_MBU_001,
		    enrollmentService.getTransactionId(), e);
	}
    }

    /**
     * Always adds exactly one message. REQUIRED_FREE gives the FREE mandatory text and
     * REQUIRED_PAID the plain mandatory text. Any other requirement, including null, gives "No
     * FREE Updates Available".
     */
    private void addMbuStatusMessage(List<String> broadCastMessages) {
    MbuRequirement requirement = enrollmentService.getMbuStatus()
        .getMbuRequirement();

	enrollmentService.getMbuStatus()
        .getMbuType();
	if (requirement == MbuRequirement.REQUIRED_FREE || requirement == MbuRequirement.REQUIRED_PAID) {
	    final String freeUpdates = requirement == MbuRequirement.REQUIRED_FREE ? "Mandatory FREE Biometric Update Available" : "Mandatory Biometric Update Available";
	    final String type = "";
	    broadCastMessages.add(freeUpdates + type);
	} else
	    broadCastMessages.add("No FREE Updates Available");

    }

    /**
     * Registers the consent panel's next button with a focus traversal policy built over ucPanel,
     * so ucPanel must already be set.
     */
    private void addTraversalUE() {
	ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(ucPanel);
	eftp.addComponent(consentPanel.nextBut);
    }

    public int getTabIndex() {
	return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
	this.tabIndex = tabIndex;
    }

    public JComponent toSwing() {

	return ucPanel;
    }

    public ConsentPanel getConsentPanel() {
	return consentPanel;
    }

    public UpdateCountController getUpdateCountController() {
	return updateCountController;
    }

    /**
     * Appends the tab at the end of the pane, titled with the localized UPDATE_COUNT text. It then
     * sets the custom header label on the tab at index 1, while createUpdateCountLabel enables the
     * tab at tabIndex.
     */
    public void renderUpdateCountTab() {

	tabbedPane.addTab(enrolRbctx.getMessage(LabelKeysTab.UPDATE_COUNT), toSwing());
	tabbedPane.setTabComponentAt(1, createUpdateCountLabel());

    }

    /**
     * Maps each UpdateType to the matching count from the service. Each field panel then looks up
     * its own transaction type and receives that count. A panel whose type is not among the eight
     * keys receives null.
     */
    private void insertLimits() {
	final FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();

	Map<UpdateType, FieldUpdateCount> fieldUpdatesMap = new HashMap<UpdateType, FieldUpdateCount>();
	fieldUpdatesMap.put(UpdateType.NAME, fieldsUpdateCount.getName());
	fieldUpdatesMap.put(UpdateType.DOB, fieldsUpdateCount.getDob());
	fieldUpdatesMap.put(UpdateType.GENDER, fieldsUpdateCount.getGender());
	fieldUpdatesMap.put(UpdateType.ADDRESS, fieldsUpdateCount.getAddress());
	fieldUpdatesMap.put(UpdateType.MOBILE, fieldsUpdateCount.getMobile());
	fieldUpdatesMap.put(UpdateType.EMAIL, fieldsUpdateCount.getEmail());
	fieldUpdatesMap.put(UpdateType.BIO_UPDATE, fieldsUpdateCount.getBio());
	fieldUpdatesMap.put(UpdateType.REACTIVATE, fieldsUpdateCount.getActivationAadhaar());

	updateCountsPanel.getFieldUpdateTypePanels().forEach(fieldUpdateCountPanel -> fieldUpdateCountPanel
		.update((fieldUpdatesMap.get(fieldUpdateCountPanel.getTransactionType()))));

    }

    /**
     * Builds a white, localized tab label and adds the error icon only when it resolves to a
     * non-null image. As a side effect it enables the tab at tabIndex.
     */
    private JLabel createUpdateCountLabel() {
	String ICON_PATH = "res/images/tab-error.png";
	final ImageIcon icon = ViewUtils.getImageIcon(this.getClass(), ICON_PATH);

	JLabel label = new JLabel(enrolRbctx.getMessage(LabelKeysTab.UPDATE_COUNT));

	new L10nDecorator(enrolRbctx, uiPref.getApplicationLocalize(false)).localize(label, LabelKeysTab.UPDATE_COUNT);

	if (null != icon) {
	    label.setIcon(icon);
	}
	label.setForeground(Color.WHITE);
	tabbedPane.setEnabledAt(tabIndex, true);
	return label;
    }
}
