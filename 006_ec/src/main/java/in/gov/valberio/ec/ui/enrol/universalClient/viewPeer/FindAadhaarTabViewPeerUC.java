/*
 * Builds the resident tab of the enrolment tabbed pane. The constructor copies shared contexts and
 * services from a TransactionTypesViewPeer. prepare assembles a scrollable fixed-width tile around
 * a FindAadhaarPanel and a ButtonPanel. renderTab then inserts the result into the shared
 * JTabbedPane with a white localized header label. prepare must run before renderTab, because
 * toSwing returns the component that prepare stores and is null until then. A
 * FindAadhaarControllerUC is created at the end of prepare and receives this peer, whose getters
 * expose the panels, services and info.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.viewPeer;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.FindAadhaarInfo;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.ui.enrol.operator.TransactionTypesViewPeer;
import in.gov.valberio.ec.ui.enrol.universalClient.FindAadhaar.FindAadhaarPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.button.ButtonPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.controllers.FindAadhaarControllerUC;
import in.gov.valberio.ec.ui.enrol.updatecount.UpdateCountTabViewPeer;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class FindAadhaarTabViewPeerUC {
    private FindAadhaarPanel findAadhaarPanel;
    protected IResourceBundleContext enrolRbctx;
    protected IUIPreference uiPref;
    protected final ILiteView liteView;
    protected EnrollmentService enrollmentService;
    protected IResourceBundleContext rbCtxt;
    private JComponent findAadhaarInfoPanel;
    private int tabIndex;
    protected JTabbedPane tabbedPane;
    protected ButtonPanel buttonPanel;
    public IEventContext evtCtxt;
    /**
     * A single label instance: titleInit sets its text and font, and prepare hands this same
     * object to FindAadhaarPanel.create, so calling titleInit after prepare still changes the
     * shown title.
     */
    private final JLabel title = new JLabel();
    protected FindAadhaarInfo findAadhaarInfo;
    protected UpdateCountTabViewPeer updateCountTab;

    private BiometricsAuthService biometricsAuthService;

    /**
     * Both resource bundle fields come from getEnrolRbCtxt, so enrolRbctx and rbCtxt hold the same
     * context; the update-count peer is built eagerly here with the value 2.
     */
    public FindAadhaarTabViewPeerUC(TransactionTypesViewPeer viewPeer, FindAadhaarInfo findAadhaarInfo) {
        this.enrolRbctx = viewPeer.getEnrolRbCtxt();
        this.tabbedPane = viewPeer.getTabbedPane();
        this.uiPref = viewPeer.getUiPref();
        this.enrollmentService = viewPeer.getEnrollmentService();
        this.liteView = viewPeer.getView();
        this.evtCtxt = viewPeer.getEvtCtxt();
        this.rbCtxt = viewPeer.getEnrolRbCtxt();
        this.findAadhaarInfo = findAadhaarInfo;

        this.biometricsAuthService = viewPeer.getBiometricsAuthService();
        this.updateCountTab = new UpdateCountTabViewPeer(viewPeer, 2);
    }

    public void titleInit(String titleText) {

        // Runs before CommonUtilsUC.semiBoldFont is read on the line below.
        CommonUtilsUC.setFontsAndIcon();

        title.setText(titleText);
        // Derives a plain 14-point font from the shared semi-bold font.
        title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));

    }

    public void prepare() {

        FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
        mainTile.setWidth(1050);
        mainTile.setScrollable(true);
        mainTile.setPadding(5, 0, 5, 0);
        mainTile.prepare();

        // The PAC validation flag is read from the service at the moment the panel is built.
        findAadhaarPanel = new FindAadhaarPanel(rbCtxt, enrollmentService.isPACValidationRequired());

        // Leaves a 50-pixel vertical gap above the panel content.
        mainTile.addTopComponent(Box.createVerticalStrut(50));
        mainTile.addTopComponent(findAadhaarPanel.create(this.title));

        buttonPanel = new ButtonPanel();
        mainTile.setBottomComponent(buttonPanel.create());

        // Records index 1, matching the fixed index that renderTab and createLabel use.
        setTabIndex(1);

        findAadhaarInfoPanel = mainTile.toSwing();

        // Created last, so the controller receives a peer whose panels, button panel and toSwing
        // result are already set.
        new FindAadhaarControllerUC(this);
    }

    public void renderTab() {
        // addTab appends the tab at the end, while the next line targets index 1, so the custom
        // header sits on this tab only when exactly one tab precedes it.
        tabbedPane.addTab(enrolRbctx.getMessage(LabelKeysTab.RESIDENT, new Object[0]), toSwing());
        tabbedPane.setTabComponentAt(1, createLabel());
    }

    private JLabel createLabel() {

        final JLabel label = new JLabel(rbCtxt.getMessage(LabelKeysTab.RESIDENT, new Object[0]));

        // Localizes the label under the RESIDENT key, using the locale that uiPref returns for
        // getApplicationLocalize(false).
        new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false)).localize(label, LabelKeysTab.RESIDENT);

        label.setForeground(Color.WHITE);

        // Enables the tab at index 1 as a side effect of building its header.
        tabbedPane.setEnabledAt(1, true);

        return label;
    }

    public JComponent toSwing() {
        // Returns null until prepare has run.
        return findAadhaarInfoPanel;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public ILiteView getLiteView() {
        return liteView;
    }

    public EnrollmentService getEnrollmentService() {
        return enrollmentService;
    }

    public ButtonPanel getButtonPanel() {
        return buttonPanel;
    }

    public FindAadhaarPanel getFindAadhaarPanel() {
        return findAadhaarPanel;
    }

    public FindAadhaarInfo getFindAadhaarInfo() {
        return findAadhaarInfo;
    }

    public UpdateCountTabViewPeer getUpdateCountTab() {
        return updateCountTab;
    }

    public BiometricsAuthService getBiometricsAuthService() {
        return biometricsAuthService;
    }

}
