/*
 * Builds the Swing content of the onboarding view: a tabbed pane holding user list, biox, iris
 * capture and slap capture tabs, each given the shared event context and the dependencies it needs
 * and prepared before its component is added. All setters must be called before prepareImpl, which
 * reads the resource bundle, UI preference, biox provider and device manager. The pane is exported
 * as element eID_Ob_TabPane, through which the list control enables or disables it, and tab
 * changes are routed to two named event handlers.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * The standard view peer for the on-boarding view.
 * 
 */
public class OnboardViewPeer extends StandardViewPeer implements IOnboardConstants {

	protected IUIPreference uiPref;
	/**
	 * Exported under the element id the list control uses to enable the tabs after a selection.
	 */
	@ExportViewElement(as = "eID_Ob_TabPane", using = StandardSwingElementFactory.class)
	protected JTabbedPane tabbedPane;

	// dependencies
	private IResourceBundleContext rbCtxt;
	private IBioxDataProvider bioxProvider;
	private IClientDeviceManager cdm;

	// references
	private _UserListTab userListTab;
	private _BioxTab bioxTab;
	private _CaptureIrisTab irisTab;
	private _CaptureTab captureTab;

	public OnboardViewPeer() {
	}

	/**
	 * Dependency.
	 * 
	 * @param ctxt
	 */
	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		rbCtxt = ctxt;
	}

	public void setBioxDataProvider(IBioxDataProvider biox) {
		bioxProvider = biox;
	}

	public void setClientDeviceManager(IClientDeviceManager cdm) {
		this.cdm = cdm;
	}

	public void setUIPreference(IUIPreference pref) {
		uiPref = pref;
	}

	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void prepareImpl() {
		// Created in prepareImpl, so it exists only after prepare; it serves as both default
		// component and content pane.
		tabbedPane = new JTabbedPane();
		setDefaultComponent(tabbedPane);

		// fetch localizeDecorator
		L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));

		// Holds the index of the next tab, so each title label replaces the header of the tab just
		// added; every addTab must be followed by its setTabComponentAt to keep them aligned.
		int tabCount = 0;

		// user list tab
		userListTab = new _UserListTab();
		userListTab.setResourceBundleContext(rbCtxt);
		userListTab.setEventContext(getEventContext());
		userListTab.prepare();
		tabbedPane.addTab(rbCtxt.getMessage("eca-labels:onboard.usertab.name"), userListTab.toSwing());
		// A custom label replaces the default tab header so the title can be drawn in white.
		JLabel userListTitle = new JLabel(rbCtxt.getMessage("eca-labels:onboard.usertab.name"));
        userListTitle.setForeground(Color.WHITE);
		tabbedPane.setTabComponentAt(tabCount++, userListTitle);

		// biox tab
		bioxTab = new _BioxTab();
		bioxTab.setResourceBundleContext(rbCtxt);
		bioxTab.setEventContext(getEventContext());
		bioxTab.prepare();
		tabbedPane.addTab(rbCtxt.getMessage("eca-labels:onboard.bioxtab.name"), bioxTab.toSwing());
		JLabel bioxTitle = new JLabel(rbCtxt.getMessage("eca-labels:onboard.bioxtab.name"));
        bioxTitle.setForeground(Color.WHITE);
		tabbedPane.setTabComponentAt(tabCount++, bioxTitle);

		// iris capture tab
		irisTab = new _CaptureIrisTab();
		irisTab.setEventContext(getEventContext());
		irisTab.setResourceBundleContext(rbCtxt);
		// The iris tab is the only one that also receives the UI preference.
		irisTab.setClientDeviceManager(cdm);
		irisTab.setBioxDataProvider(bioxProvider);
		irisTab.setUIPreference(uiPref);
		irisTab.prepare();
		tabbedPane.addTab(rbCtxt.getMessage("eca-labels:onboard.iriscapturetab.name"), irisTab.toSwing());
		JLabel irisTitle = new JLabel(rbCtxt.getMessage("eca-labels:onboard.iriscapturetab.name"));
		ldeco.localize(irisTitle, LabelKeysTab.IRIS);
        irisTitle.setForeground(Color.WHITE);
		tabbedPane.setTabComponentAt(tabCount++, irisTitle);

		// slap capture tab
		captureTab = new _CaptureTab();
		captureTab.setResourceBundleContext(rbCtxt);
		captureTab.setEventContext(getEventContext());
		captureTab.setBioxDataProvider(bioxProvider);
		captureTab.setClientDeviceManager(cdm);
		captureTab.prepare();
		tabbedPane.addTab(rbCtxt.getMessage("eca-labels:onboard.capturetab.name"), captureTab.toSwing());
		JLabel captureTitle = new JLabel(rbCtxt.getMessage("eca-labels:onboard.capturetab.name"));
        captureTitle.setForeground(Color.WHITE);
		tabbedPane.setTabComponentAt(tabCount++, captureTitle);

		// tabs stay disabled until a user is selected
		tabbedPane.setEnabled(false);

		// listeners for tab changes
		ChangeListener bioxTabHandler = getEventContext().getEventListener("hID_Ob_BioxTabChange", ChangeListener.class);
		tabbedPane.addChangeListener(bioxTabHandler);

		ChangeListener validationHandler = getEventContext().getEventListener("hID_Ob_TabSwitch", ChangeListener.class);
		tabbedPane.addChangeListener(validationHandler);

		// done
		setContentPane(tabbedPane);
		// Wraps the pane in a modal execution context, the one the list control resets and cancels
		// around a refresh.
		setVisualExecutionContext(new ModalVisualExecutionContext(tabbedPane, false));
	}

	@Override
	protected void disposeImpl() {
	}

}
