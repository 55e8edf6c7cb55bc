/*
 * Assembles the iris tab. It copies services and shared UI objects from the enrolment view peer,
 * builds the iris panel with the navigation panel below it, sets the focus order and creates the
 * controller. renderIrisTab then adds the result to the shared tabbed pane. Call setTabIndex
 * before prepare, because the controller receives tabIndex when it is built, and call prepare
 * before renderIrisTab, because toSwing returns the view built in prepare.
 */
package in.gov.valberio.ec.ui.enrol.iris;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.NavigationPanel;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.enrol.INavigationConstants;
import in.gov.valberio.ec.ui.enrol.review.ReviewTabViewPeer;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.ReviewTabViewPeerUC;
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

/**
 * <p>
 * This class is responsible for composing the IrisTab.
 * </p>
 */
public class IrisTabViewPeer implements IViewElementComposite, INavigationConstants {

    protected final ILiteView view;

    protected final EnrollmentService enrollmentService;

    private final IClientDeviceManager cdm;

    private final IBioxDataProvider bioxDataProvider;

    private final IResourceBundleContext rbCtx;

	/** <p>UI configuration preference.</p> */
    protected IUIPreference uiPref;

    /** <p>Navigation panel.</p> */
    protected NavigationPanel navigationPanel;

    /** <p>Primary Event Context used by this View.</p> */
    protected IEventContext evtCtxt;

    /** <p>Live Preview/Configuration Panel.</p> */
    protected IrisPanel irisPanel;
 
    protected ReviewTabViewPeer reviewTab;
    protected ReviewTabViewPeerUC reviewTabUC;
    
    /**
     * Yes, Swing! Iris Panel.
     */
    private TransparentBox irisView;

    private JTabbedPane tabbedPane;
    
    /**
     * Stays 0 until setTabIndex is called; it is both given to the controller and used to place
     * the tab label.
     */
    private int tabIndex;

    /**
     * <p>
     * Creates a view peer for this event controller.
     *
     * @param enrolViewPeer the enrolment view peer.
     */
    public IrisTabViewPeer(EnrolViewPeer enrolViewPeer) {
        // Only copies references; no Swing components are built until prepare().
        this.view              = enrolViewPeer.getView();
        this.enrollmentService = enrolViewPeer.enrollmentService;
        this.reviewTab         = enrolViewPeer.getReviewTab();
        this.reviewTabUC       = enrolViewPeer.getReviewTabUC();
        this.tabbedPane        = enrolViewPeer.getTabbedPane();
        this.evtCtxt           = enrolViewPeer.evtCtxt;
        this.rbCtx             = enrolViewPeer.clientRbCtxt;
        this.uiPref            = enrolViewPeer.uiPref;
        this.cdm               = enrolViewPeer.cdm;
        this.bioxDataProvider  = enrolViewPeer.bdp;    
    }

    public void prepare() {
        navigationPanel = new NavigationPanel(rbCtx, uiPref);
        // The service-aware panel replaces this one only for universal-client transactions with a
        // non-null sid; only that panel passes the service down to its capture fields.
        irisPanel = new IrisPanel(rbCtx, uiPref, cdm, bioxDataProvider);
        if (enrollmentService.isUniversalClientTrnx() && enrollmentService.getSid() != null) {
        	irisPanel = new IrisPanel(rbCtx, uiPref, cdm, bioxDataProvider, enrollmentService);
        }
        irisView = new TransparentBox(new BorderLayout(5, 5));
        irisView.add(irisPanel.create(), BorderLayout.CENTER);
        // The mode checkbox is handed to the navigation panel; it exists only because create() ran
        // on the line before.
        irisView.add(navigationPanel.create(irisPanel.getIrisCaptureModeOption()), BorderLayout.SOUTH);

        ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(irisView);
        irisPanel.addToFocusTraversalPolicy(eftp);
        // The navigation buttons come after the iris panel's components in focus order.
        eftp.addComponent(navigationPanel.previousBut)
            .addComponent(navigationPanel.nextBut);
        // The controller is not kept in a field; the listeners it registers keep a reference to
        // it.
        new IrisController(this ,tabIndex);
    }

    public void renderIrisTab() {

        // addTab appends at the end, while setTabComponentAt uses tabIndex, so tabIndex must equal
        // the appended position. For example, with 3 tabs already present the new tab lands at 3,
        // and any other index puts the label on a different tab or throws
        // IndexOutOfBoundsException.
        tabbedPane.addTab(rbCtx.getMessage(LabelKeysTab.IRIS), toSwing());

        tabbedPane.setTabComponentAt(tabIndex, createIrisTabLabel());
    }

    private JLabel createIrisTabLabel() {

        final String ICON_PATH_ERROR = "res/images/tab-error.png";

        ImageIcon icon = ViewUtils.getImageIcon(this.getClass(), ICON_PATH_ERROR);
        JLabel label = new JLabel(rbCtx.getMessage(LabelKeysTab.IRIS));
        new L10nDecorator(rbCtx, uiPref.getApplicationLocalize(false)).localize(label, LabelKeysTab.IRIS);
        // The label gets the icon only if it loaded; otherwise it is text only.
        if (icon != null) {
            label.setIcon(icon);
        }
        label.setForeground(Color.WHITE);
        // Enables the tab at tabIndex, which therefore must already exist when this runs.
        tabbedPane.setEnabledAt(tabIndex, true);
        return label;
    }

    public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

    public JComponent toSwing() {
        return irisView;
    }

}
