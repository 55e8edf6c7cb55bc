/*
 * Builds the face-capture field for the exception photograph on the photograph tab and sets it up
 * in an inactive state. Quality checking is off, the attempt limit is zero, the field is disabled,
 * and it is hidden for update enrolments. The constructor only stores collaborators. create builds
 * the field, and getExceptionPhotoField returns null until create has run.
 */
package in.gov.valberio.ec.ui.enrol.photograph;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysBio;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;
import in.gov.valberio.swing.bio.player.AbstractPreviewPlayer;
import in.gov.valberio.swing.bio.view.BiometricsElementFactory;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Dimension;

import javax.swing.JComponent;

// ExceptionPhotoPanel implements sub view of Photograph-Tab..
public class ExceptionPhotoPanel implements IViewElementComposite {

    private final IResourceBundleContext resBundleCtxt;
    private final IUIPreference uiPref;
    private final IClientDeviceManager cdm;
    private final AbstractPreviewPlayer previewPlayer;
    /**
     * Fixed at construction; create uses it only to decide whether the field is visible.
     */
    private final boolean isUpdateEnrollment;

    @ExportViewElement(as = "eID_PhotoTab_Biox", using = BiometricsElementFactory.class)
    BiometricsCaptureField exceptionPhotoField;

    public ExceptionPhotoPanel(IResourceBundleContext resBundleCtxt, IUIPreference uiPref,
            IClientDeviceManager cdm, AbstractPreviewPlayer previewPlayer,
            boolean isUpdateEnrollment) {
        this.resBundleCtxt = resBundleCtxt;
        this.uiPref = uiPref;
        this.cdm = cdm;
        this.previewPlayer = previewPlayer;
        this.isUpdateEnrollment = isUpdateEnrollment;
    }

    public JComponent create() {
        // Each call replaces the field with a new one. Unlike PhotoPanel's universal-client case,
        // it never passes an enrollment service, only an empty array.
        exceptionPhotoField = new BiometricsCaptureField(LabelKeysBio.CAPTURE_BIOX.toString(),
                BiometricPosition.FACE, new EnrollmentService[0]);
        exceptionPhotoField.localize(new L10nDecorator(resBundleCtxt, uiPref
                .getApplicationLocalize(false)));
        exceptionPhotoField.setQSSEnabled(false);
        exceptionPhotoField.setPreviewPlayer(previewPlayer);
        exceptionPhotoField.setClientDeviceManager(cdm);
        // Zero attempts and a disabled state are the starting configuration here; nothing in this
        // class changes them later.
        exceptionPhotoField.setMaxAttempts(0);
        exceptionPhotoField.setEnabled(false);
        // For update enrolments the field is still created, configured and sized, just not shown.
        exceptionPhotoField.setVisible(!isUpdateEnrollment);
        // Layout size for exception Photo Field
        exceptionPhotoField.setMinimumSize(new Dimension(250, 200));
        exceptionPhotoField.setPreferredSize(new Dimension(450, 450));
        return exceptionPhotoField;
    }

    public BiometricsCaptureField getExceptionPhotoField() {
        return exceptionPhotoField;
    }

}
