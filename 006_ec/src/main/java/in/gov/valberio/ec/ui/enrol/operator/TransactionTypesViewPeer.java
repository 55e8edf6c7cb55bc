/*
 * Hosts the transaction-type selection screen as the first tab of a tabbed pane and ties it to the
 * enrollment service. The setters must run before prepareImpl, which dereferences rbCtxt, uiPref,
 * enrolRbCtxt and enrollmentService. prepareImpl builds the type columns and the consent panel in
 * one scrollable tile. It creates the update-count and resident-info peers with this peer as host,
 * passes itself to a TransactionTypeController, and adds the tile as a tab. After preparation, the
 * panels and residentInfo stay reachable through this peer.
 */
package in.gov.valberio.ec.ui.enrol.operator;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.ResidentInfo;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.ResidentInfoTabViewPeerUC;
import in.gov.valberio.ec.ui.enrol.updatecount.ConsentPanel;
import in.gov.valberio.ec.ui.enrol.updatecount.UpdateCountTabViewPeer;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ElementMapBuilder;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class TransactionTypesViewPeer extends StandardViewPeer implements IViewElementComposite {

    protected IResourceBundleContext rbCtxt;

    private IUIPreference uiPref;

    private IOucDataStore oucDataStore;

    protected IEventContext evtCtxt;

    protected ConsentPanel consentPanel;

    private IResourceBundleContext enrolRbCtxt;

    private JComponent ucPanel;
    protected TransactionTypesPanel transactionTypesPanel;
    protected EnrollmentService enrollmentService;
    protected List<FieldTransactionTypePanel> selectedFields;
    /**
     * Exported under the key hID_Enrol_TabPane. It is assigned only in prepareImpl, so both this
     * field and getTabbedPane are null before then.
     */
    @ExportViewElement(as = "hID_Enrol_TabPane", using = StandardSwingElementFactory.class)
    private JTabbedPane tabbedPane;

    protected UpdateCountTabViewPeer updateCountTab;

    private IPinCodeService postOfficeDataService;

    protected ResidentInfoTabViewPeerUC residentInfoTabViewPeerUC;
    public ResidentInfo residentInfo;
    public TokenManager consentTokenManager;

    private BiometricsAuthService biometricsAuthService;

    public void setBiometricsAuthService(BiometricsAuthService biometricsAuthService) {
        this.biometricsAuthService = biometricsAuthService;
    }

    public BiometricsAuthService getBiometricsAuthService() {
        return biometricsAuthService;
    }

    public void setConsentTokenManager(TokenManager consentTokenManager) {
        this.consentTokenManager = consentTokenManager;
    }

    public void setUIPreference(IUIPreference pref) {
        this.uiPref = pref;
    }

    public void setOucDataStore(IOucDataStore oucDataStore) {
        this.oucDataStore = oucDataStore;
    }

    public IOucDataStore getOucDataStore() {
        return oucDataStore;
    }

    public IUIPreference getUiPref() {
        return uiPref;
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public void setPostOfficeDataService(IPinCodeService postOfficeDataService) {
        this.postOfficeDataService = postOfficeDataService;
    }

    /**
     * @return the postOfficeDataService
     */
    public IPinCodeService getPostOfficeDataService() {
        return postOfficeDataService;
    }

    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        this.rbCtxt = ctxt;
    }

    public void setEnrollmentResourceBundleContext(IResourceBundleContext ctxt) {
        this.enrolRbCtxt = ctxt;
    }

    public IResourceBundleContext getEnrolRbCtxt() {
        return enrolRbCtxt;
    }

    /**
     * Besides storing the service, this registers it with the base class as the standard view
     * listener, so a later call replaces that listener too.
     */
    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
        super.setStandardViewListener(this.enrollmentService);
    }

    @Override
    protected void prepareImpl() {
        tabbedPane = new JTabbedPane();
        selectedFields = new ArrayList<FieldTransactionTypePanel>();
        tabbedPane.setPreferredSize(new Dimension(1000, 650));

        super.setDefaultComponent(tabbedPane);
        // The modal context wraps the tab pane and localizes with rbCtxt and the application
        // locale setting read from uiPref.
        super.setVisualExecutionContext(new ModalVisualExecutionContext(tabbedPane, false,
                new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false))));

        transactionTypesPanel = new TransactionTypesPanel();
        // The event context is read here because ConsentPanel takes it in its constructor on the
        // next step.
        evtCtxt = super.getEventContext();

        consentPanel = new ConsentPanel(rbCtxt, this.uiPref, evtCtxt);

        updateCountTab = new UpdateCountTabViewPeer(this, 1);
        // ResidentInfo is built on the enrollment service and shared with the resident info peer,
        // so setEnrollmentService must have run first.
        residentInfo = new ResidentInfo(this.enrollmentService);
        residentInfoTabViewPeerUC = new ResidentInfoTabViewPeerUC(this, this.residentInfo);

        final FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
        mainTile.setWidth(1450);
        mainTile.setScrollable(true);
        mainTile.setPadding(5, 0, 5, 0);
        // prepare() runs after width, scrolling and padding are set and before any component is
        // added.
        mainTile.prepare();

        mainTile.addTopComponent(Box.createVerticalStrut(10));
        mainTile.addTopComponent(this.transactionTypesPanel.create());
        mainTile.setBottomComponent(this.consentPanel.create());
        // The consent panel's pac button is made visible explicitly on this screen.
        consentPanel.pacBut.setVisible(true);

        // ucPanel must be set before the addTab call below, because toSwing() returns it as the
        // tab's content.
        this.ucPanel = mainTile.toSwing();

        // addTraversal reads consentPanel.nextBut, so it has to follow the consent panel's
        // creation.
        addTraversal();

        new TransactionTypeController(this);

        tabbedPane.addTab(enrolRbCtxt.getMessage(LabelKeysTab.TRNX_TYPE), toSwing());
        // Replaces the tab header with a localized label. createLabel also enables tab 0, which
        // only exists after addTab.
        tabbedPane.setTabComponentAt(0, createLabel(null, LabelKeysTab.TRNX_TYPE, 0, true));
        addToElementMap(this);

        tabbedPane.setSelectedIndex(0);
        super.setContentPane(tabbedPane);
    }

    private void addToElementMap(IViewElementComposite target) {
        final ElementMapBuilder emb = new ElementMapBuilder(target);

        // Merges the exported elements only when isNewEnrollmentUC() is false or isHofEnrollment()
        // is true. A key already in the view's element map is overwritten by the new element.
        if (!this.enrollmentService.isNewEnrollmentUC() || this.enrollmentService.isHofEnrollment())
            emb.getElementMap().forEach((key, element) -> {
                IViewElement previous = super.getView().getElementMap().put(key, element);
            });
    }

    /**
     * Builds a tab header label from enrolRbCtxt and adds the icon when one is given. The text is
     * white for an enabled tab and gray for a disabled one. It also sets the tab's enabled state,
     * so tabId must be an existing index or JTabbedPane throws IndexOutOfBoundsException.
     */
    private JLabel createLabel(ImageIcon icon, LabelKeysTab tab, int tabId, boolean enable) {
        final JLabel label = new JLabel(this.enrolRbCtxt.getMessage(tab));
        new L10nDecorator(this.enrolRbCtxt, this.uiPref.getApplicationLocalize(false)).localize(label, tab);
        if (icon != null) {
            label.setIcon(icon);
        }
        label.setForeground(enable ? Color.WHITE : Color.GRAY);
        tabbedPane.setEnabledAt(tabId, enable);

        return label;
    }

    @Override
    protected void enableImpl(boolean flag) {
    }

    @Override
    protected void disposeImpl() {
    }

    private void addTraversal() {

        final ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(getContentPane());
        eftp.addComponent(consentPanel.nextBut);
    }

    public JComponent toSwing() {
        return (this.ucPanel);
    }

    public IEventContext getEvtCtxt() {
        return (this.evtCtxt);
    }

    /**
     * @return the enrollmentService
     */
    public EnrollmentService getEnrollmentService() {
        return enrollmentService;
    }

    public void disableTransactionButtons() {
        // Disables every field panel that the type panel created. transactionTypesPanel is set in
        // prepareImpl, so calling this earlier throws NullPointerException.
        this.transactionTypesPanel.getFieldTransactionTypePanels().forEach(x -> x.setEnabled(false));

    }
}
