/*
 * Builds the update-type information tab of an enrolment screen and adds it to a tabbed pane owned
 * by a TransactionTypesViewPeer. The constructor copies the resource bundle, preferences, service,
 * view and event context from that peer. titleInit fills the shared title label. prepare stacks a
 * spacer, the info panel with that label and a button panel in a scrollable tile, then hands
 * itself to a new UpdateTypeControllerUC. renderTab must come after prepare, since toSwing returns
 * the panel that prepare builds.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.viewPeer;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.UpdateTypeInfo;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.ui.enrol.operator.TransactionTypesViewPeer;
import in.gov.valberio.ec.ui.enrol.universalClient.button.ButtonPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.controllers.UpdateTypeControllerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.updateTypeInfo.UpdateTypeInfoPanel;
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

public class UpdateTypeInfoViewPeerUC  {
    protected IResourceBundleContext enrolRbctx;
    protected IUIPreference uiPref;
    protected final ILiteView liteView;
    protected EnrollmentService enrollmentService;
    protected IResourceBundleContext rbCtxt;

    private UpdateTypeInfoPanel updateTypeInfoPanel;

    private JComponent updateTypePanel;

    private int tabIndex;
    protected JTabbedPane tabbedPane;
    protected ButtonPanel buttonPanel;
    public IEventContext evtCtxt;

    protected UpdateTypeInfo updateTypeInfo;
    private final JLabel title = new JLabel();

    /**
     * The confirm tab index given here is kept only until prepare runs, because prepare replaces
     * it with 2.
     */
    public UpdateTypeInfoViewPeerUC(final TransactionTypesViewPeer transactionTypesViewPeer, final UpdateTypeInfo updateTypeInfo, int updateTypeConfirmTabIndex) {

        this.enrolRbctx = transactionTypesViewPeer.getEnrolRbCtxt();
        this.tabbedPane = transactionTypesViewPeer.getTabbedPane();
        this.uiPref = transactionTypesViewPeer.getUiPref();
        this.enrollmentService = transactionTypesViewPeer.getEnrollmentService();
        this.liteView = transactionTypesViewPeer.getView();
        this.evtCtxt = transactionTypesViewPeer.getEvtCtxt();
        // Reads the same bundle as enrolRbctx, so the tab title and the tab label come from one
        // source.
        this.rbCtxt = transactionTypesViewPeer.getEnrolRbCtxt();
        this.updateTypeInfo = updateTypeInfo;
        this.tabIndex = updateTypeConfirmTabIndex;
    }

    public void titleInit(String updateTypeTitle) {
        // Runs first so CommonUtilsUC is set up before semiBoldFont is read on the next lines.
        CommonUtilsUC.setFontsAndIcon();
        this.title.setText(updateTypeTitle);
        this.title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
    }

    public void prepare() {

        FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
        // The tile is fixed at 1050 pixels wide and scrolls, so taller content stays reachable.
        mainTile.setWidth(1050);
        mainTile.setScrollable(true);
        mainTile.setPadding(5, 0, 5, 0);
        mainTile.prepare();

        this.updateTypeInfoPanel = new UpdateTypeInfoPanel();

        mainTile.addTopComponent(Box.createVerticalStrut(50));
        // The panel gets the title label object itself, so text set on it later by titleInit still
        // shows.
        mainTile.addTopComponent(this.updateTypeInfoPanel.create(this.title));

        this.buttonPanel = new ButtonPanel();

        mainTile.setBottomComponent(buttonPanel.create());
        // Overwrites the constructor's index. renderTab then works with index 3: for example,
        // tabIndex 2 puts the label on tab 3 and selects it.
        setTabIndex(2);
        this.updateTypePanel = mainTile.toSwing();
        // Built last, once the button panel and info panel exist, because the controller gets this
        // peer and its getters. The peer keeps no reference to it.
        new UpdateTypeControllerUC(this);

    }

    public void renderTab() {
        tabbedPane.addTab(this.enrolRbctx.getMessage(LabelKeysTab.UPDATE_TYPE_INFO), toSwing());
        // addTab appends the tab at the end, so this label lands on the new tab only when the pane
        // held exactly tabIndex + 1 tabs before it. An index out of range makes JTabbedPane throw
        // IndexOutOfBoundsException.
        tabbedPane.setTabComponentAt(tabIndex + 1, createUpdateTypeInfoLabel());
        tabbedPane.setSelectedIndex(tabIndex + 1);
    }

    private JLabel createUpdateTypeInfoLabel() {
        JLabel label = new JLabel(rbCtxt.getMessage(LabelKeysTab.UPDATE_TYPE_INFO));
        L10nDecorator l10n = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
        l10n.localize(label, LabelKeysTab.UPDATE_TYPE_INFO);
        label.setForeground(Color.WHITE);
        // This enables the tab before the new one, at tabIndex, not tabIndex + 1. It happens as a
        // side effect of building the label.
        tabbedPane.setEnabledAt(tabIndex, true);
        return label;
    }

    public void setTabIndex(int updateTypeTabIndex) {
        this.tabIndex = updateTypeTabIndex;
    }

    public UpdateTypeInfoPanel getUpdateTypeInfoPanel() {
        return updateTypeInfoPanel;
    }

    public JComponent toSwing() {
        return updateTypePanel;
    }

    public int getTabIndex() {
        return tabIndex;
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

    public UpdateTypeInfo getUpdateTypeInfo() {
        return updateTypeInfo;
    }
}
