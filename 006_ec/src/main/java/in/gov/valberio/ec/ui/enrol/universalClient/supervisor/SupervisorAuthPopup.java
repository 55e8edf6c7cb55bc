/*
 * Hosts the supervisor authentication confirmation as a standard view peer. prepareImpl builds a
 * fresh confirmation panel and uses its mainPanel as the content pane.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.supervisor;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;

public class SupervisorAuthPopup extends StandardViewPeer {

    private SupervisorAuthConfirmationPanel supervisorAuthConfirmationPanel;
    private final EnrollmentService enrollmentService;
    private final IResourceBundleContext rbCtx;


    public SupervisorAuthPopup(EnrollmentService enrollmentService, IResourceBundleContext rbCtx) {
        this.enrollmentService = enrollmentService;
        this.rbCtx = rbCtx;
    }

    @Override
    protected void prepareImpl() {
        supervisorAuthConfirmationPanel = new SupervisorAuthConfirmationPanel(enrollmentService);
        setContentPane(supervisorAuthConfirmationPanel.mainPanel);
    }

    @Override
    protected void enableImpl(boolean flag) {}

    @Override
    protected void disposeImpl() {
        // The null check covers dispose being called before prepare created the panel; otherwise
        // the panel's children are removed.
        if (supervisorAuthConfirmationPanel != null) {
            supervisorAuthConfirmationPanel.mainPanel.removeAll();
        }
    }
}
