/*
 * Full-width modal view that hosts the consent WebView in a JavaFX panel and hands itself to a new
 * ConsentController. The setters must run before prepareImpl, because the controller is built
 * there and reads the enrollment service, listener and token managers at that point.
 */
package in.gov.valberio.ec.ui.enrol.consent;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.token.AuthCodeListener;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.TransparentBox;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;

public class ConsentViewPeer extends StandardViewPeer {
    protected EnrollmentService enrollmentService;
    protected IResourceBundleContext rbCtxt;
    protected IEventContext eventContext;
    /**
     * Hidden button used only as a listener list: prepareImpl attaches the view's "closeWin"
     * listener, and the controller's closePopup invokes the button's listeners.
     */
    protected JButton dummyActionListenerComp;
    private AuthCodeListener consentAuthCodeListener;
    private TokenManager consentTokenManager;
    private TokenManager opTokenManager;

    @Override
    public void prepareImpl() {

        this.eventContext = getEventContext();

        dummyActionListenerComp = new JButton();
        dummyActionListenerComp.addActionListener(getEventContext()
                .getEventListener("closeWin", ActionListener.class));

        // Width is the full width of the default screen and height is 75% of its height,
        // truncated; for example, 1920x1080 gives 1920x810.
        int w = getWidth();
        int h = ((int) (0.75 * getHeight()));
        TransparentBox cntPane = new TransparentBox();
        cntPane.setSize(w, h);

        getJfxPanel().setPreferredSize(new Dimension(w, h));
        setTitle("Resident Login (Press Esc to Close)");
        getJfxPanel().setSize(w, h);
        getJfxPanel().setVisible(true);
        cntPane.add(getJfxPanel());
        cntPane.setLayout(new BoxLayout(cntPane, BoxLayout.Y_AXIS));
        setContentPane(cntPane);
        // Modal context over the panel; the controller uses it for its progress bars.
        setVisualExecutionContext(new ModalVisualExecutionContext(getJfxPanel(), false));
        // The controller is not stored; it stays reachable through the listeners and callbacks it
        // registers.
        new ConsentController(this, consentAuthCodeListener, consentTokenManager, opTokenManager);
    }

    public void setRbCtxt(IResourceBundleContext rbCtxt) {
        this.rbCtxt = rbCtxt;
    }

    public void setEnrollmentService(final EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    public void setConsentAuthCodeListener(AuthCodeListener consentAuthCodeListener) {
        this.consentAuthCodeListener = consentAuthCodeListener;
    }

    public void setConsentTokenManager(TokenManager consentTokenManager) {
        this.consentTokenManager = consentTokenManager;
    }

    @Override
    protected void enableImpl(boolean flag) {

    }

    @Override
    protected void disposeImpl() {

    }

    public void setOpTokenManager(TokenManager opTokenManager) {
        this.opTokenManager = opTokenManager;
    }

    /**
     * Size comes from the default screen's current display mode, not from this view.
     */
    private int getHeight() {
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        return gd.getDisplayMode().getHeight();
    }

    private int getWidth() {
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        return gd.getDisplayMode().getWidth();
    }
}
