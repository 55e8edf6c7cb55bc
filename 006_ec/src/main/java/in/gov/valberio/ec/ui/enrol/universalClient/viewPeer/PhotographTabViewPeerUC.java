/*
 * Builds the photograph tab from a shared preview player, the photo and exception-photo panels,
 * and a button row, then adds it to the enrolment tabbed pane. The constructor reads the
 * update-enrolment, photo-capture and RD-based-update flags once from the enrollment service.
 * prepare uses these flags to enable or hide fields and to decide whether a biometric RD
 * authentication controller is attached. After prepare, renderPhotoTab adds the panel as a tab and
 * places a localized label at tabIndex, so tabIndex must already hold the new tab's position.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.viewPeer;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.NavigationPanel;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthController;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthPanel;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.enrol.photograph.ExceptionPhotoPanel;
import in.gov.valberio.ec.ui.enrol.photograph.PhotoPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.button.ButtonPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.controllers.PhotographControllerUC;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.NucleusLayout;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.player.AbstractPreviewPlayer;
import in.gov.valberio.swing.bio.player.PreviewPlayer2;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class PhotographTabViewPeerUC implements IViewElementComposite {

	public final EnrollmentService enrollmentService;

	public final IUIPreference uiPref;

	private final ILiteView view;

	private final IResourceBundleContext clientRbCtxt;

	private final IClientDeviceManager cdm;

	/**
	 * This flag and the two below are snapshots taken in the constructor; later changes in the
	 * enrollment service do not reach this tab.
	 */
	private final boolean isUpdateEnrollment;

	private final boolean isPhotographCaptureEnabled;

	private final boolean isRdBasedUpdate;

	public IEventContext evtCtxt;

	public PhotoPanel photoPanel;

	public ExceptionPhotoPanel exceptionPhotoPanel;

	public NavigationPanel navigationPanel;

	public ButtonPanel buttonPanel;

	public BiometricsRDAuthPanel bioPanel;

	public BiometricsAuthService biometricsAuthService;
	
	private TransparentBox photographPanel;
	
	private final JTabbedPane tabbedPane;
	
	private int tabIndex;
	
	public ReviewTabViewPeerUC reviewTabUC;

	public PhotographTabViewPeerUC(EnrolViewPeer enrolViewPeer) {
		this.clientRbCtxt = enrolViewPeer.clientRbCtxt;
		this.evtCtxt = enrolViewPeer.evtCtxt;
		this.uiPref = enrolViewPeer.uiPref;
		this.cdm = enrolViewPeer.cdm;
		view = enrolViewPeer.getView();
		this.tabbedPane = enrolViewPeer.getTabbedPane();
		this.enrollmentService = enrolViewPeer.enrollmentService;
		this.biometricsAuthService = enrolViewPeer.biometricsAuthService;
		this.isUpdateEnrollment = enrollmentService.isUpdateEnrollment();
		this.isPhotographCaptureEnabled = enrollmentService.isPhotographCaptureEnabled();
		this.isRdBasedUpdate = enrollmentService.isRDBasedUpdate();
		this.reviewTabUC= enrolViewPeer.getReviewTabUC();
	}
	
	/**
	 * Builds every component and must run before renderPhotoTab, because photographPanel stays
	 * null until here.
	 */
	public void prepare() {
		// Biometric Device Panel
		this.bioPanel = new BiometricsRDAuthPanel(clientRbCtxt, uiPref, cdm);
		// Photo Panel
		AbstractPreviewPlayer previewPlayer = new PreviewPlayer2();
		this.photoPanel = new PhotoPanel(clientRbCtxt, uiPref, cdm, previewPlayer, enrollmentService);
		this.exceptionPhotoPanel = new ExceptionPhotoPanel(clientRbCtxt, uiPref, cdm, previewPlayer, isUpdateEnrollment);
		
		this.buttonPanel = new ButtonPanel();
		
		// Tab view
		TransparentBox centerPanel = new TransparentBox(new NucleusLayout(5, 5));
		centerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		centerPanel.add(previewPlayer, BorderLayout.CENTER);
		
		centerPanel.add(photoPanel.create());
		// With capture disabled, the regular photo field stays in the layout but cannot be used.
		if(!isPhotographCaptureEnabled) {
			photoPanel.getPhotoField().setEnabled(false);
			
		}
		
		// Exception photograph
		centerPanel.add(exceptionPhotoPanel.create());
		// The exception photo field is shown only when capture is enabled; when capture is
		// disabled it is hidden rather than disabled.
		exceptionPhotoPanel.getExceptionPhotoField().setVisible(isPhotographCaptureEnabled);
		
		// The opaque gray box sits behind the preview and both photo panels.
		centerPanel.setOpaque(true);
		centerPanel.setBackground(Color.GRAY);
		
		this.photographPanel = new TransparentBox(new BorderLayout(5, 5));
		photographPanel.add(centerPanel, BorderLayout.CENTER);
		photographPanel.add(buttonPanel.create(), BorderLayout.SOUTH);
		// Must run after photographPanel is created, because the traversal policy is bound to that
		// container.
		addTraversal();
		
		// bioPanel is built in every case, but it is wired to an auth controller only for RD-based
		// updates.
		if (isRdBasedUpdate)
			new BiometricsRDAuthController(view, bioPanel, biometricsAuthService);
		
		// Created last so the controller finds all panels and buttons already assigned on this
		// peer.
		new PhotographControllerUC(view,this);
	}

	private void addTraversal() {
		// Apply the traversal
		ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(photographPanel);
		// Focus moves from the photo field to the exception field, then cancel, previous and next;
		// this button order differs from the iris tab's previous, next, cancel.
		eftp.addComponent(photoPanel.getPhotoField()).addComponent(exceptionPhotoPanel.getExceptionPhotoField()).addComponent(buttonPanel.cancelButton).addComponent(buttonPanel.previousButton).addComponent(buttonPanel.nextButton);
	}
	
	/**
	 * Renders the photo tab into tabbed pane
	 */
	public void renderPhotoTab() {
		tabbedPane.addTab(clientRbCtxt.getMessage(LabelKeysTab.PHOTO), toSwing());
		// addTab appends at the end while the label goes to tabIndex, so tabIndex must equal the
		// number of tabs present before this call.
		tabbedPane.setTabComponentAt(tabIndex, createPhotoTabLabel());
	}
	
	/**
	 * Creates and returns the photo tab labels
	 * 
	 * @return the photo tab label
	 */
	private JLabel createPhotoTabLabel() {
		// The error icon is used in every case; a missing image leaves a text-only label.
		String ICON_PATH_ERROR = "res/images/tab-error.png";
		ImageIcon icon = ViewUtils.getImageIcon(getClass(), ICON_PATH_ERROR);
		JLabel label = new JLabel(clientRbCtxt.getMessage(LabelKeysTab.PHOTO));
		new L10nDecorator(clientRbCtxt, uiPref.getApplicationLocalize(false)).localize(label, LabelKeysTab.PHOTO);
		if (icon != null)
			label.setIcon(icon);
		label.setForeground(Color.WHITE);
		
		tabbedPane.setEnabledAt(tabIndex, true);
		
		return label;
	}

	/* (non-Javadoc)
	 * @see in.gov.valberio.litef.beans.stdview.IViewElementComposite#toSwing()
	 */
	public JComponent toSwing() {
		return photographPanel;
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
}
