/*
 * Builds the Review tab of the enrolment tabbed pane. The constructor borrows the resource bundle,
 * enrolment service, tabbed pane, photo tab and JavaFX panel from the enclosing view peer.
 * prepare() assembles a scrollable tile with a title, the review panel and a button bar, then
 * hands this peer to a ReviewControllerUC. renderReviewTabUC() adds the prepared panel as a tab,
 * so prepare() must run first or toSwing() returns null. setTabIndex should be called before
 * prepare(), because the controller receives tabIndex as it stands at that moment.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.viewPeer;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.enrol.universalClient.button.ButtonPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.controllers.ReviewControllerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.review.NewReviewPanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javafx.embed.swing.JFXPanel;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

@SuppressWarnings("serial")
public class ReviewTabViewPeerUC implements IViewElementComposite {

    protected final ILiteView liteView;
    protected EnrollmentService enrollmentService;
    protected JTabbedPane tabbedPane;
    protected IResourceBundleContext enrolRbctx;
    protected IEventContext evtCtxt;
    protected IUIPreference uiPref;
    protected PhotographTabViewPeerUC photoTab;
    private JComponent reviewUCpanel;
    protected NewReviewPanel newReviewPanel;
    /**
     * Stays 0 until setTabIndex is called; setTabComponentAt and setEnabledAt use it, so it must
     * equal the position addTab actually gives the tab, which is the end of the pane.
     */
    private int tabIndex;
    protected ButtonPanel buttonPanel;
    private JFXPanel jfxPanel;
    private ReviewControllerUC reviewControllerUC;

    public ReviewTabViewPeerUC(EnrolViewPeer enrolViewPeer, IEventContext eventContext) {
        this.enrolRbctx = enrolViewPeer.enrolRbCtxt;
        this.enrollmentService = enrolViewPeer.enrollmentService;
        this.evtCtxt = eventContext;
        this.uiPref = enrolViewPeer.uiPref;
        this.liteView = enrolViewPeer.getView();
        this.tabbedPane = enrolViewPeer.getTabbedPane();
        this.photoTab = enrolViewPeer.getPhotoTabUC();
        this.jfxPanel = enrolViewPeer.getJfxPanel();
    }

    public void prepare() {
        FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
        mainTile.setWidth(1050);
        mainTile.setScrollable(true);
        mainTile.setPadding(5, 0, 5, 0);

        mainTile.prepare();

        JLabel title = new JLabel();
        title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 18f));
        title.setText(enrolRbctx.getMessage(LabelKeysTab.REVIEW));
        this.buttonPanel = new ButtonPanel();
        this.newReviewPanel = new NewReviewPanel(enrolRbctx, enrollmentService, jfxPanel);
        mainTile.addTopComponent(title);
        mainTile.addTopComponent(this.newReviewPanel.create());
        mainTile.setBottomComponent(this.buttonPanel.create());

        // The text is a literal rather than a resource-bundle message, so it is not localised like
        // the title.
        this.buttonPanel.nextButton.setText("Confirm");

        // The listener resizes the pane on every tab switch, and the direct call sizes it for
        // whichever tab is selected now. Each call to prepare() registers one more listener.
        tabbedPane.addChangeListener(e -> adjustTabHeight());
        adjustTabHeight();

        this.reviewUCpanel = mainTile.toSwing();
        // Created last, so getNewReviewPanel and getButtonPanel already return the built panels.
        // tabIndex is passed by value, so a later setTabIndex does not reach the controller.
        reviewControllerUC = new ReviewControllerUC(this, tabIndex);
    }

    /**
     * Pushes the current enrolment values into the review page again.
     */
    public void renderReviewHtmlUC() {
        // Throws NullPointerException if prepare() has not run yet, because the controller is only
        // created there.
        reviewControllerUC.loadPage();
    }

    public void renderReviewTabUC() {
        // addTab appends, so the tab lands at index getTabCount()-1 and tabIndex must hold that
        // value for the next line to target it.
        tabbedPane.addTab(enrolRbctx.getMessage(LabelKeysTab.REVIEW), toSwing());
        tabbedPane.setTabComponentAt(tabIndex, createReviewTabLabel());
    }

    private JLabel createReviewTabLabel() {
        JLabel label = new JLabel(enrolRbctx.getMessage(LabelKeysTab.REVIEW));
        new L10nDecorator(enrolRbctx, uiPref.getApplicationLocalize(false)).localize(label, LabelKeysTab.REVIEW);
        label.setForeground(Color.WHITE);
        // Creating the label also enables the tab, so the tab is usable as soon as it is rendered.
        tabbedPane.setEnabledAt(tabIndex, true);
        return label;
    }

   /**
    * Sets the pane height to the selected tab's preferred height plus 25 pixels and keeps the
    * current width; for example, a 600-pixel tab gives 625. Nothing happens when no tab is
    * selected (index -1).
    */
   private void adjustTabHeight() {
        int index = tabbedPane.getSelectedIndex();
        if (index != -1) {
            Component tab = tabbedPane.getComponentAt(index);
            int maxHeight = tab.getPreferredSize().height;
            tabbedPane.setPreferredSize(new Dimension(tabbedPane.getPreferredSize().width, maxHeight + 25));
            tabbedPane.revalidate();
        }
    }

    public JComponent toSwing() {
        return reviewUCpanel;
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

    public IResourceBundleContext getEnrolRbctx() {
        return enrolRbctx;
    }

    public IEventContext getEvtCtxt() {
        return evtCtxt;
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public NewReviewPanel getNewReviewPanel() {
        return newReviewPanel;
    }

    public ButtonPanel getButtonPanel() {
        return buttonPanel;
    }
}
