/*
 * Connects the biometric exception window's buttons to actions and copies each accepted exception
 * detail into the enrollment service. The constructor takes the BioxControl from the view peer and
 * registers this controller as a detail-change listener, so BioxControl's OK handling ends up
 * here.
 */
package in.gov.valberio.ec.ui.enrol.biox;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.BiometricsExceptionDetail;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

class BiometricsExceptionController extends EnrollmentControllerBase {

    private final BioxControl bioxControl;
    private final BioxViewPeer viewElement;

    BiometricsExceptionController (final BioxViewPeer viewElement, final EnrollmentService enrollmentService) {
        super (viewElement.getView (), enrollmentService, -1, -1);

        this.viewElement = viewElement;
        this.bioxControl = this.viewElement.getBioxControl ();
        initView ();
    }

    /**
     * Wires the view buttons and the biometrics exception detail listener.
     */
    private void initView () {
        // Cancel only hides the window; it does not change the stored exception detail.
        this.addActionListener (viewElement.cancelButton, this::onCancelClick);
        // OK is routed through the view's event context under "hID_BioxOk", the same handler name
        // that BioxControl.onBioxOk declares.
        this.addActionListener (viewElement.okButton, this.viewElement.getEventCtx ().getEventListener ("hID_BioxOk", ActionListener.class));
        // BioxControl fires this listener only after OK passes its checks, so the service receives
        // only accepted details.
        this.bioxControl.addBiometricExceptionDetailChangeListener (this::onBiometricsDetailChange);
    }

    private void onCancelClick (final ActionEvent actionEvent) {
        final JButton button = (JButton) actionEvent.getSource ();

        // Hides the enclosing window instead of disposing it.
        SwingUtilities.getWindowAncestor (button).setVisible (false);
    }

    /**
     * Invoked when the biometrics exception detail changes
     * @param biometricsExceptionDetail {@link BiometricsExceptionDetail}
     */
    private void onBiometricsDetailChange (final BiometricsExceptionDetail biometricsExceptionDetail) {
        // Replaces the detail held by the service's biometrics exception with the newly accepted
        // one.
        this.enrollmentService.getBiometricsException ().setExceptionDetail (biometricsExceptionDetail);
    }
}
