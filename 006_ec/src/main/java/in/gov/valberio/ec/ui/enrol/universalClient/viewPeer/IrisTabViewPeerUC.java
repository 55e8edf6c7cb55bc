/*
 * Builds the iris capture tab for the universal-client enrolment flow and places it in the shared
 * tabbed pane. The constructor copies services and UI context from the enrolment view peer.
 * prepare then assembles the iris panel above a button row, sets the keyboard focus order and
 * attaches the controller. renderIrisTab adds the result as a tab with a custom label. The tab
 * index must be set before prepare and before rendering, because the controller receives it as a
 * copied int and the label is placed at that index.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.viewPeer;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.NavigationPanel;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.enrol.INavigationConstants;
import in.gov.valberio.ec.ui.enrol.iris.IrisPanel;
import in.gov.valberio.ec.ui.enrol.review.ReviewTabViewPeer;
import in.gov.valberio.ec.ui.enrol.universalClient.button.ButtonPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.controllers.IrisControllerUC;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class IrisTabViewPeerUC implements IViewElementComposite, INavigationConstants {

	public final ILiteView view;

	public final EnrollmentService enrollmentService;

	private final IClientDeviceManager cdm;

	private final IBioxDataProvider bioxDataProvider;

	private final IResourceBundleContext rbCtx;

	public IUIPreference uiPref;

	public NavigationPanel navigationPanel;

	public ButtonPanel buttonPanel;

	public IEventContext evtCtxt;

	public IrisPanel irisPanel;
	
	protected ReviewTabViewPeer reviewTab;
	public ReviewTabViewPeerUC reviewTabUC;

	private TransparentBox irisView;

	private final JTabbedPane tabbedPane;

	/**
	 * Position of this tab in the shared pane; it stays 0 until setTabIndex is called.
	 */
	private int tabIndex;

	public IrisTabViewPeerUC(EnrolViewPeer enrolViewPeer) {
		view = enrolViewPeer.getView();
		enrollmentService = enrolViewPeer.enrollmentService;
		reviewTab = enrolViewPeer.getReviewTab();
		reviewTabUC= enrolViewPeer.getReviewTabUC();
		tabbedPane = enrolViewPeer.getTabbedPane();
		evtCtxt = enrolViewPeer.evtCtxt;
		rbCtx = enrolViewPeer.clientRbCtxt;
		uiPref = enrolViewPeer.uiPref;
		cdm = enrolViewPeer.cdm;
		bioxDataProvider = enrolViewPeer.bdp;
	}
	
	/**
	 * Must run before renderIrisTab or toSwing, because irisView stays null until here.
	 */
	public void prepare() {
		
		navigationPanel = new NavigationPanel(rbCtx, uiPref);
		buttonPanel = new ButtonPanel();
		irisPanel = new IrisPanel(rbCtx, uiPref, cdm, bioxDataProvider,enrollmentService);
		
		// Tab view
		irisView = new TransparentBox(new BorderLayout(5, 5));
		irisView.add(irisPanel.create(), BorderLayout.CENTER);
		irisView.add(buttonPanel.create(),BorderLayout.SOUTH);
		
		// Apply the traversal
		ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(irisView);
		// The iris panel's own fields come first in tab order, followed by the previous, next and
		// cancel buttons.
		irisPanel.addToFocusTraversalPolicy(eftp);
		eftp.addComponent(buttonPanel.previousButton).addComponent(buttonPanel.nextButton).addComponent(buttonPanel.cancelButton);
		
		// The controller receives the current value of tabIndex, so a later setTabIndex call does
		// not reach it.
		new IrisControllerUC(this,tabIndex);
	}
	
	/**
	 * Renders the iris tab into tabbed pane
	 */
	public void renderIrisTab() {
		// addTab appends at the end of the pane while the label goes to tabIndex, so both refer to
		// the same tab only when tabIndex equals the number of tabs present before this call.
		tabbedPane.addTab(rbCtx.getMessage(LabelKeysTab.IRIS), toSwing());
		tabbedPane.setTabComponentAt(tabIndex, createIrisTabLabel());
	}
	
	/**
	 * Creates and returns the iris tab labels
	 * 
	 * @return the Iris tab label
	 */
	private JLabel createIrisTabLabel() {
		// The error icon is used in every case here; when the image cannot be loaded, the label
		// shows text only.
		String ICON_PATH_ERROR = "res/images/tab-error.png";
		ImageIcon icon = ViewUtils.getImageIcon(getClass(), ICON_PATH_ERROR);
		JLabel label = new JLabel(rbCtx.getMessage(LabelKeysTab.IRIS));
		new L10nDecorator(rbCtx, uiPref.getApplicationLocalize(false)).localize(label, LabelKeysTab.IRIS);
		if (icon != null)
			label.setIcon(icon);
		label.setForeground(Color.WHITE);
		
		// Enables the tab at tabIndex as a side effect of building its label.
		tabbedPane.setEnabledAt(tabIndex, true);
		
		return label;
	}

	/**
	 * @return the tabIndex
	 */
	public int getTabIndex() {
		return tabIndex;
	}

	/**
	 * @param tabIndex the tabIndex to set
	 */
	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}
	
	/* (non-Javadoc)
	 * @see in.gov.valberio.litef.beans.stdview.IViewElementComposite#toSwing()
	 */
	public JComponent toSwing() {
		return irisView;
	}
}
