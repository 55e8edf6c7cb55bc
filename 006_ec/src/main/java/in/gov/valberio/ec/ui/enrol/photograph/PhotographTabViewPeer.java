/*
 * Builds the photograph tab's Swing components and then the controllers that drive them. The
 * constructor copies shared services from the enrol view peer and reads three enrollment flags
 * once. prepare creates the panels and lays them out. It adds an RD or non-RD confirmation area,
 * or none for universal-client transactions, and sets the focus order. Last, it creates the
 * controllers, which read the panel fields directly. getTabIndex is read by PhotographController's
 * constructor, so setTabIndex must be called before prepare for that value to be used.
 */
package in.gov.valberio.ec.ui.enrol.photograph;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.NavigationPanel;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthController;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthPanel;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.NucleusLayout;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.player.AbstractPreviewPlayer;
import in.gov.valberio.swing.bio.player.PreviewPlayer2;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class PhotographTabViewPeer implements IViewElementComposite {

    protected final EnrollmentService enrollmentService;
    protected final IUIPreference uiPref;
    private final ILiteView view;

    private final IResourceBundleContext clientRbCtxt;

    private final IClientDeviceManager cdm;

    /**
     * Read once at construction, so later changes in the enrollment service do not reach these
     * flags.
     */
    private final boolean isUpdateEnrollment;
    private final boolean isPhotographCaptureEnabled;
    private final boolean isRdBasedUpdate;

    protected IEventContext evtCtxt;

    protected PhotoPanel photoPanel;

    protected ExceptionPhotoPanel exceptionPhotoPanel;
    protected NavigationPanel navigationPanel;

    protected ResidentConfirmationPanel residentConfirmationPanel;
    protected BiometricsRDAuthPanel bioPanel;
    protected BiometricsAuthService biometricsAuthService;
    private TransparentBox photographPanel;
    private JTabbedPane tabbedPane;
    /**
     * Stays 0 until setTabIndex is called.
     */
    private int tabIndex;

    public PhotographTabViewPeer(EnrolViewPeer enrolViewPeer) {

        this.clientRbCtxt = enrolViewPeer.clientRbCtxt;
        this.evtCtxt = enrolViewPeer.evtCtxt;
        this.uiPref = enrolViewPeer.uiPref;
        this.cdm = enrolViewPeer.cdm;
        this.view = enrolViewPeer.getView();
        this.tabbedPane = enrolViewPeer.getTabbedPane();
        this.enrollmentService = enrolViewPeer.enrollmentService;
        this.biometricsAuthService = enrolViewPeer.biometricsAuthService;
        this.isUpdateEnrollment = enrollmentService.isUpdateEnrollment();
        this.isPhotographCaptureEnabled = enrollmentService.isPhotographCaptureEnabled();
        this.isRdBasedUpdate = enrollmentService.isRDBasedUpdate();

    }

    public void prepare() {

        bioPanel = new BiometricsRDAuthPanel(clientRbCtxt, uiPref, cdm);

        // One preview player is shared by both photo panels and also placed in the centre of the
        // layout.
        AbstractPreviewPlayer previewPlayer = new PreviewPlayer2();

        photoPanel = new PhotoPanel(clientRbCtxt, uiPref, cdm, previewPlayer);
        // Universal-client transactions with a sid get a photo panel that also holds the
        // enrollment service, in place of the one just built.
        if (enrollmentService.isUniversalClientTrnx() && (enrollmentService.getSid() != null)){
            photoPanel = new PhotoPanel(clientRbCtxt, uiPref, cdm, previewPlayer, enrollmentService);
        }
        exceptionPhotoPanel = new ExceptionPhotoPanel(clientRbCtxt, uiPref, cdm, previewPlayer, isUpdateEnrollment);
        navigationPanel = new NavigationPanel(clientRbCtxt, uiPref);
        residentConfirmationPanel = new ResidentConfirmationPanel(clientRbCtxt, uiPref, cdm, bioPanel);

        TransparentBox centerPanel = new TransparentBox(new NucleusLayout(5, 5));
        centerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        centerPanel.add(previewPlayer, BorderLayout.CENTER);
        centerPanel.add(photoPanel.create());
        // With capture disabled, the photo field is disabled and the exception photo field is
        // hidden.
        if (!isPhotographCaptureEnabled) {
            photoPanel.photoField.setEnabled(false);
        }
        centerPanel.add(exceptionPhotoPanel.create());
        exceptionPhotoPanel.exceptionPhotoField.setVisible(isPhotographCaptureEnabled);

        // The non-RD confirmation field starts visible only for update enrollments;
        // PhotographController's listeners change its state later.
        if (!enrollmentService.isUniversalClientTrnx()){
            if (isRdBasedUpdate) {
                centerPanel.add(residentConfirmationPanel.createRDArea());
            } else {
                centerPanel.add(residentConfirmationPanel.createNonRDArea());
                residentConfirmationPanel.residentNonRdConfirmField.setVisible(isUpdateEnrollment);
            }
        }

        centerPanel.setOpaque(true);
        centerPanel.setBackground(Color.GRAY);

        photographPanel = new TransparentBox(new BorderLayout(5, 5));
        photographPanel.add(centerPanel, BorderLayout.CENTER);
        photographPanel.add(navigationPanel.create(), BorderLayout.SOUTH);

        addTraversal();

        // The RD auth controller is created only in the case where the RD confirmation area was
        // added above.
        if (isRdBasedUpdate && !enrollmentService.isUniversalClientTrnx()) {
            new BiometricsRDAuthController(view, bioPanel, biometricsAuthService);
        }

        // Must come after every panel is built, because the controller reads their fields in its
        // constructor.
        new PhotographController(view, this);

    }

    private void addTraversal() {
        new ExplicitFocusTraversalPolicy(photographPanel)
                .addComponent(photoPanel.photoField)
                .addComponent(exceptionPhotoPanel.exceptionPhotoField)
                .addComponent(residentConfirmationPanel.residentNonRdConfirmField)
                .addComponent(navigationPanel.previousBut)
                .addComponent(navigationPanel.nextBut);
    }

    /**
     * Returns null until prepare has run.
     */
    public JComponent toSwing() {
        return photographPanel;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

}
