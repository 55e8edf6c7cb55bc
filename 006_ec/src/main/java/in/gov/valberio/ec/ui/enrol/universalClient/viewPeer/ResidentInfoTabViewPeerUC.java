/*
 * Builds the resident information tab shown from the transaction-type screen and exposes its parts
 * to ResidentInfoControllerUC. The constructor takes services and context from the transaction
 * types view peer, plus the resident record to show. titleInit sets the heading text and font.
 * prepare lays out the heading and resident panel in a fixed-width scrolling tile with a button
 * row and attaches the controller, and renderTab adds the tile as a tab. Unlike the other tabs,
 * the label is placed and enabled at index 1 rather than at tabIndex.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.viewPeer;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.ResidentInfo;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.ui.enrol.operator.TransactionType;
import in.gov.valberio.ec.ui.enrol.operator.TransactionTypesViewPeer;
import in.gov.valberio.ec.ui.enrol.universalClient.button.ButtonPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.controllers.ResidentInfoControllerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.residentInfo.ResidentInfoPanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class ResidentInfoTabViewPeerUC implements IViewElementComposite {

	private ResidentInfoPanel residentInfoPanel;

	/**
	 * enrolRbctx and rbCtxt are both set from getEnrolRbCtxt, so they hold the same context.
	 */
	protected IResourceBundleContext enrolRbctx;

	protected IUIPreference uiPref;

	protected final ILiteView liteView;

	protected EnrollmentService enrollmentService;

	protected IResourceBundleContext rbCtxt;
	
	private JComponent residentPanel;

	private int tabIndex;

	/**
	 * One label instance lasts for the life of this peer; titleInit changes it, and prepare hands
	 * this same object to the resident panel.
	 */
	private JLabel title = new JLabel();

	protected JTabbedPane tabbedPane;

	protected ButtonPanel buttonPanel;

	public IEventContext evtCtxt;

	protected final List<TransactionType> transactions = new ArrayList<TransactionType>();

	protected ResidentInfo residentInfo;


	public ResidentInfoTabViewPeerUC(TransactionTypesViewPeer viewPeer, ResidentInfo residentInfo) {
			this.enrolRbctx = viewPeer.getEnrolRbCtxt();
			this.tabbedPane = viewPeer.getTabbedPane();
			this.uiPref = viewPeer.getUiPref();
			this.enrollmentService = viewPeer.getEnrollmentService();
			this.liteView = viewPeer.getView();
			this.evtCtxt = viewPeer.getEvtCtxt();
			this.rbCtxt = viewPeer.getEnrolRbCtxt();
			this.residentInfo = residentInfo;
		}
	
	/**
	 * Also loads the shared fonts, which must happen before semiBoldFont is read a few lines
	 * below.
	 */
	public void titleInit(String title) {
		
		CommonUtilsUC.setFontsAndIcon(); 
		
		this.title.setText(title);
		this.title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
		
	}
	
	

	/**
	 * Must run before renderTab, because residentPanel stays null until here; the controller is
	 * attached last, after the panel and buttons exist.
	 */
	public void prepare() {
		FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
		mainTile.setWidth(1050);
		mainTile.setScrollable(true);
		mainTile.setPadding(5, 0, 5, 0);
		mainTile.prepare();
		this.residentInfoPanel = new ResidentInfoPanel(rbCtxt,enrollmentService);

		// Residents Info Header
		
		mainTile.addTopComponent(Box.createVerticalStrut(50));
		// Only a 50-pixel gap precedes the resident panel; the heading label is passed to create2
		// rather than added to the tile directly.
		mainTile.addTopComponent(residentInfoPanel.create2(title));

		// Residents Panel and tab view
		buttonPanel = new ButtonPanel();
		mainTile.setBottomComponent(buttonPanel.create());
		residentPanel = mainTile.toSwing();
		new ResidentInfoControllerUC(this);
	}

	/**
	 * Renders the Residents Info tab into tabbed pane
	 */
	public void renderTab() {
		tabbedPane.addTab(enrolRbctx.getMessage(LabelKeysTab.RESIDENT), toSwing());
		// The label goes to the fixed index 1 while addTab appends at the end, so this relies on
		// the pane holding exactly one tab before this call.
		tabbedPane.setTabComponentAt(1, createLabel());
	}

	/**
	 * @return the transactions
	 */
	public List<TransactionType> getTransactions() {
		// Returns the live list, not a copy; it starts empty and nothing in this class adds to it.
		return transactions;
	}

	/**
	 * Creates and returns the residents info tab labels
	 * 
	 * @return the Residents Info tab label
	 */

	private JLabel createLabel() {
		JLabel label = new JLabel(rbCtxt.getMessage(LabelKeysTab.RESIDENT));
		new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false)).localize(label, LabelKeysTab.RESIDENT);
		label.setForeground(Color.WHITE);
		// Enables tab 1 as a side effect, whatever the value of tabIndex.
		tabbedPane.setEnabledAt(1, true);

		return label;
	}

	
	/* (non-Javadoc)
	 * @see in.gov.valberio.litef.beans.stdview.IViewElementComposite#toSwing()
	 */
	public JComponent toSwing() {
		return residentPanel;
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
		// tabIndex is stored here, but neither renderTab nor createLabel reads it.
		this.tabIndex = tabIndex;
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
	 * @return the residentInfoPanel
	 */
	public ResidentInfoPanel getResidentInfoPanel() {
		return residentInfoPanel;
	}

	/**
	 * @return the buttonPanel
	 */
	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}

	

	/**
	 * @return the residentInfo
	 */
	public ResidentInfo getResidentInfo() {
		return residentInfo;
	}

	
}
