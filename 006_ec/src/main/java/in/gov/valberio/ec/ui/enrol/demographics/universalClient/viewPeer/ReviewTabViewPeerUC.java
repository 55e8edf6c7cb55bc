/*
 * Builds the Review tab of the enrolment tabbed pane, reusing the resource bundle, enrollment
 * service, tabbed pane and JavaFX panel taken from the enrolment view peer. The expected order is
 * setTabIndex, then prepare, then renderReviewTabUC. prepare assembles the Swing content and hands
 * the stored tab index to a ReviewControllerUC. renderReviewTabUC then appends that content as a
 * tab and puts a localized white label on it. A change listener keeps the pane's preferred height
 * matched to whichever tab is selected.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.viewPeer;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.button.ButtonPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.controllers.ReviewControllerUC;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.review.NewReviewPanel;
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

public class ReviewTabViewPeerUC  implements IViewElementComposite{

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
	 * Defaults to 0 and is read by prepare and createReviewTabLabel, so it must be set before
	 * either runs.
	 */
	private int tabIndex;

	protected ButtonPanel buttonPanel;
	private JFXPanel jfxPanel;

	/**
	 * Only stores references taken from the peer; no Swing components are built until prepare is
	 * called.
	 */
	public ReviewTabViewPeerUC(EnrolViewPeer enrolViewPeer, IEventContext eventContext) {
		this.enrolRbctx = enrolViewPeer.enrolRbCtxt;
		this.enrollmentService = enrolViewPeer.enrollmentService;
		this.evtCtxt = eventContext;
		this.uiPref =enrolViewPeer.uiPref;
		this.liteView  = enrolViewPeer.getView();
		this.tabbedPane = enrolViewPeer.getTabbedPane();
		this.photoTab = enrolViewPeer.getPhotoTabUC();
		this.jfxPanel = enrolViewPeer.getJfxPanel();
	}
	/**
	 * Must run before renderReviewTabUC, because toSwing returns the panel assigned near the end
	 * of this method.
	 */
	public void prepare() {
		FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
		mainTile.setWidth(1050);
		mainTile.setScrollable(true);
		mainTile.setPadding(5, 0, 5, 0);
		mainTile.prepare();


		JLabel title = new JLabel();
		title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 18f));
		title.setText(enrolRbctx.getMessage(LabelKeysTab.REVIEW));

		buttonPanel = new ButtonPanel();
		newReviewPanel = new NewReviewPanel(enrolRbctx, enrollmentService, jfxPanel);
		mainTile.addTopComponent(title);
		mainTile.addTopComponent(newReviewPanel.create());
		mainTile.setBottomComponent(buttonPanel.create());

		// Relabels the shared button panel's next button so that it confirms on this last step.
		buttonPanel.nextButton.setText("Confirm");
		// Registered on each call, so calling prepare twice adds a second resize listener to the
		// tabbed pane.
		tabbedPane.addChangeListener(e -> adjustTabHeight());
		adjustTabHeight();
		reviewUCpanel = mainTile.toSwing();
		// The controller receives the tabIndex value held at this moment, so later setTabIndex
		// calls do not reach it.
		new ReviewControllerUC(this,tabIndex);

	}

	public void renderReviewTabUC() {
		tabbedPane.addTab(enrolRbctx.getMessage(LabelKeysTab.REVIEW), this.toSwing());
		// addTab appends at the end, so this relies on tabIndex already equalling that new tab's
		// position.
		tabbedPane.setTabComponentAt(tabIndex, createReviewTabLabel());


	}
	private JLabel createReviewTabLabel() {
		JLabel label = new JLabel(enrolRbctx.getMessage(LabelKeysTab.REVIEW));
		L10nDecorator decorator = new L10nDecorator(enrolRbctx, uiPref.getApplicationLocalize(false)); 
		decorator.localize(label, LabelKeysTab.REVIEW);  
		label.setForeground(Color.WHITE);
		// As a side effect of building the label, this also enables the tab at tabIndex.
		tabbedPane.setEnabledAt(tabIndex, true);
		return label;
	}
	/**
	 * For example, if the selected tab prefers a height of 600, the pane's preferred height
	 * becomes 625 and its preferred width stays unchanged.
	 */
	private void adjustTabHeight() {
		int index = tabbedPane.getSelectedIndex();
		// getSelectedIndex returns -1 while the pane has no tabs, and in that case the size is
		// left alone.
		if (index != -1) {
			Component tab = tabbedPane.getComponentAt(index);
			int maxHeight = tab.getPreferredSize().height;

			tabbedPane.setPreferredSize(new Dimension(tabbedPane.getPreferredSize().width, maxHeight + 25));
			tabbedPane.revalidate();
		}
	}


	/**
	 * Returns null until prepare has run.
	 */
	public JComponent toSwing() {
		return reviewUCpanel;
	}


	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	/*Getter Methods*/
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
