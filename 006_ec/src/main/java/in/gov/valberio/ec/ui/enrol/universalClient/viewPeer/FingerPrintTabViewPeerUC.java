/*
 * Builds the fingerprint capture tab: the constructor copies the device manager, biometric data
 * provider, services and the shared tabbed pane from the enrol view peer. prepare lays out a
 * FingerPrintPanel above a ButtonPanel, sets the keyboard focus order and creates a
 * FingerPrintControllerUC. renderFingerTab adds the built panel to the tabbed pane with a custom
 * header label. Both prepare and renderFingerTab read tabIndex, so setTabIndex should be called
 * before either one runs.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.viewPeer;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.NavigationPanel;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.enrol.fingerprint.FingerPrintPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.button.ButtonPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.controllers.FingerPrintControllerUC;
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
 * Fingerprint Tab for the enrolment component.
 *
 */
public class FingerPrintTabViewPeerUC implements IViewElementComposite {
    
    
    private final ILiteView view;
    private final EnrollmentService enrollmentService;
    private final IResourceBundleContext clientRbCtx;
    private final IUIPreference uiPref;
    private final IClientDeviceManager cdm;
    private final IBioxDataProvider bdp;
    public IEventContext evtCtxt;
    public FingerPrintPanel fingerPrintPanel;
    public NavigationPanel navigationPanel;
    public ButtonPanel buttonPanel;
    private TransparentBox fingerPrintTabView;
    private JTabbedPane tabbedPane;
    private int tabIndex;
     public FingerPrintTabViewPeerUC(EnrolViewPeer enrolViewPeer) {
        this.evtCtxt = enrolViewPeer.evtCtxt;
        
        this.cdm = enrolViewPeer.cdm;
        this.clientRbCtx = enrolViewPeer.clientRbCtxt;
        this.uiPref = enrolViewPeer.uiPref;
        this.enrollmentService = enrolViewPeer.enrollmentService;
        this.view = enrolViewPeer.getView();
        this.tabbedPane= enrolViewPeer.getTabbedPane();
        this.bdp = enrolViewPeer.bdp;
    }


    /**
     * BorderLayout(5, 5) puts 5-pixel gaps between the capture panel in the centre and the buttons
     * to the south.
     */
    public void prepare() {

        fingerPrintPanel = new FingerPrintPanel(clientRbCtx, uiPref, cdm, bdp,  enrollmentService);
        navigationPanel = new NavigationPanel(clientRbCtx, uiPref);
        buttonPanel = new ButtonPanel();
        fingerPrintTabView = new TransparentBox(new BorderLayout(5, 5));
        fingerPrintTabView.add(fingerPrintPanel.create(), BorderLayout.CENTER);
        fingerPrintTabView.add(buttonPanel.create(), BorderLayout.SOUTH);
        ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(fingerPrintTabView);
        // Focus first visits the capture panel's own components, then goes Cancel, Previous, Next,
        // in that chained order.
        fingerPrintPanel.addToFocusTraversalPolicy(eftp);
        eftp.addComponent(buttonPanel.cancelButton)
                .addComponent(buttonPanel.previousButton)
                .addComponent(buttonPanel.nextButton);
        // The controller receives tabIndex as it is at this call, so a later setTabIndex does not
        // reach it. The capture limit comes from uiPref.getMaxCaptureAttempts with 5 as the
        // argument.
        new FingerPrintControllerUC(view,this,  enrollmentService, uiPref.getMaxCaptureAttempts(5), tabIndex);
    }


    /**
     * addTab appends at the end, while the header is placed at tabIndex, so tabIndex must equal
     * the appended tab's position or the wrong tab receives this label. The header always starts
     * with the error icon.
     */
    public void renderFingerTab() {
        tabbedPane.addTab(clientRbCtx.getMessage(LabelKeysTab.FINGER), toSwing());
        tabbedPane.setTabComponentAt(tabIndex,createFingerTabLabel("res/images/tab-error.png"));
    }
 
      /**
       * The label text is localised for the application locale, and a missing icon still yields a
       * text-only label. As a side effect, this enables the tab at tabIndex.
       */
      private JLabel createFingerTabLabel(String ICON_PATH_ERROR) {
        ImageIcon icon = ViewUtils.getImageIcon(((Object)this).getClass(), ICON_PATH_ERROR);
        JLabel label = new JLabel(clientRbCtx.getMessage(LabelKeysTab.FINGER));
        new L10nDecorator(this.clientRbCtx, uiPref.getApplicationLocalize(false)).localize(label, LabelKeysTab.FINGER);
        if (icon != null) {
            label.setIcon(icon);
        }
        label.setForeground(Color.WHITE);
        tabbedPane.setEnabledAt(tabIndex, true);
        return label;
    }
 
    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Returns null until prepare has built the view.
     */
    public JComponent toSwing() {
        return fingerPrintTabView;
    }
    
}
