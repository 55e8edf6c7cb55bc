package in.gov.valberio.ec.ui.enrol.universalClient.viewPeer;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.ResidentUpdateInfo;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.ui.enrol.operator.TransactionTypesViewPeer;
import in.gov.valberio.ec.ui.enrol.universalClient.button.ButtonPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.controllers.ResidentUpdateInfoControllerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.residentUpdateInfo.ResidentUpdateInfoPanel;
import in.gov.valberio.ec.ui.enrol.updatecount.UpdateCountTabViewPeer;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;

import java.awt.Font;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Builds the resident update information tab (UID, whitelist, biometric exception) from a
 * TransactionTypesViewPeer, like the resident information tab. The update-count tab it hands on to
 * is built with it.
 */
public class ResidentUpdateInfoTabViewPeerUC implements IViewElementComposite {

	protected final IResourceBundleContext rbCtxt;

	protected final ILiteView liteView;

	protected final EnrollmentService enrollmentService;

	public IEventContext evtCtxt;

	protected final ResidentUpdateInfo residentUpdateInfo;

	protected final UpdateCountTabViewPeer updateCountTab;

	private ResidentUpdateInfoPanel residentUpdateInfoPanel;

	private ButtonPanel buttonPanel;

	private JComponent residentUpdatePanel;

	private int tabIndex;

	private final JLabel title = new JLabel();

	public ResidentUpdateInfoTabViewPeerUC(TransactionTypesViewPeer viewPeer, ResidentUpdateInfo residentUpdateInfo) {
		this.rbCtxt = viewPeer.getEnrolRbCtxt();
		this.enrollmentService = viewPeer.getEnrollmentService();
		this.liteView = viewPeer.getView();
		this.evtCtxt = viewPeer.getEvtCtxt();
		this.residentUpdateInfo = residentUpdateInfo;
		this.updateCountTab = new UpdateCountTabViewPeer(viewPeer, 2);
	}

	public void titleInit(String titleText) {
		CommonUtilsUC.setFontsAndIcon();
		title.setText(titleText);
		title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
	}

	public void prepare() {
		FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
		mainTile.setWidth(1050);
		mainTile.setScrollable(true);
		mainTile.setPadding(5, 0, 5, 0);
		mainTile.prepare();
		residentUpdateInfoPanel = new ResidentUpdateInfoPanel(rbCtxt, enrollmentService);

		mainTile.addTopComponent(Box.createVerticalStrut(50));
		mainTile.addTopComponent(residentUpdateInfoPanel.create(title));

		buttonPanel = new ButtonPanel();
		mainTile.setBottomComponent(buttonPanel.create());
		residentUpdatePanel = mainTile.toSwing();
		new ResidentUpdateInfoControllerUC(this);
	}

	public JComponent toSwing() {
		return residentUpdatePanel;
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

	public ResidentUpdateInfo getResidentUpdateInfo() {
		return residentUpdateInfo;
	}

	public ResidentUpdateInfoPanel getResidentUpdateInfoPanel() {
		return residentUpdateInfoPanel;
	}

	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}

	public UpdateCountTabViewPeer getUpdateCountTab() {
		return updateCountTab;
	}
}
