/*
 * Builds the modal view that hosts the operator login WebView and hands itself to a new
 * OperatorLoginController. Its dependencies arrive through setters and must be set before
 * prepareImpl runs. prepareImpl sizes the JavaFX panel from the default screen and installs the
 * content pane and execution context. It then creates the controller, whose constructor reads
 * these fields.
 */
package in.gov.valberio.ec.ui.oponlinelogin;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.token.AuthCodeListener;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.TransparentBox;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * View Peer class for Online Login
 * <ul>
 *     <li>Set JFX pane in the view</li>
 *     <li>Set Controller in the view</li>
 * </ul>
 */
public class OperatorLoginViewPeer extends StandardViewPeer {

    private static final Logger LOGGER = LoggerFactory.getLogger(OperatorLoginViewPeer.class);
    protected EnrollmentService enrollmentService;
    /**
     * Button that only carries the closeWin listener; the controller's closePopup fires its
     * listeners to close this view.
     */
    protected JButton dummyActionListenerComp;
    private AuthCodeListener authCodeListener;
    protected IUIPreference uiPref;
    protected IResourceBundleContext rbCtxt;
    private TokenManager opTokenManager;
    protected IOucDataStore oucDataStore;
    protected IRegistrationService registrationService;

    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    public void setRegistrationService (IRegistrationService registrationService) {
        this.registrationService= registrationService;
    }

    public void setOucDataStore(IOucDataStore oucDataStore) {
        this.oucDataStore = oucDataStore;
    }

    public void setAuthCodeListener(AuthCodeListener authCodeListener) {
        this.authCodeListener = authCodeListener;
    }

    @Override
    protected void prepareImpl() {
        // Must exist before the controller is created, since closePopup reads its listeners.
        dummyActionListenerComp = new JButton();
        dummyActionListenerComp.addActionListener(getEventContext().getEventListener("closeWin", ActionListener.class));
        TransparentBox cntPane = new TransparentBox();
        // The panel spans the full screen width and three quarters of its height, truncated to
        // int: a 1920x1080 display gives 1920x810.
        int w = getWidth();
        int h = (int) (0.75 * getHeight());
        getJfxPanel().setPreferredSize(new Dimension(w, h));
        setTitle("Operator Login (Press Esc to Close)");
        getJfxPanel().setSize(w, h);
        getJfxPanel().setVisible(true);

        cntPane.add(getJfxPanel());
        cntPane.setLayout(new BoxLayout(cntPane, BoxLayout.Y_AXIS));

        // The execution context must be set before the controller is built, because its
        // constructor reads it for progress bars.
        setVisualExecutionContext(new ModalVisualExecutionContext(getJfxPanel(), false));
        setContentPane(cntPane);

        // The controller isn't stored here; its constructor starts GPS and schedules the page
        // load.
        new OperatorLoginController(this, this.authCodeListener);
    }

    public void setRbCtxt(IResourceBundleContext rbCtxt) {
        this.rbCtxt = rbCtxt;
    }

    @Override
    protected void enableImpl(boolean flag) {

    }

    @Override
    protected void disposeImpl() {

    }

    private int getHeight() {
        // Sizes come from the default screen's current display mode in pixels, not from this
        // window.
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        return gd.getDisplayMode().getHeight();
    }

    private int getWidth() {
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        return gd.getDisplayMode().getWidth();
    }

    /**
     * Method for setting Bean property OPTokenManager
     *
     * @param opTokenManager Token manager for operator
     */
    public void setOpTokenManager(TokenManager opTokenManager) {
        this.opTokenManager = opTokenManager;
    }

    /**
     * Method for getting bean property OPTokenManager
     *
     * @return Token Manager for operator
     */
    public TokenManager getOpTokenManager() {
        return opTokenManager;
    }
}
