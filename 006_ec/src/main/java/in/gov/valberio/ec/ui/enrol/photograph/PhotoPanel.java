/*
 * Builds the main face-capture field of the photograph tab, enabled, with quality checking on and
 * an attempt limit taken from preferences. There are two constructors. The package-private one
 * leaves enrollmentService null, so create passes an empty service array. The public one lets
 * create hand the service to the field when it reports a universal-client transaction.
 * getPhotoField returns null until create has run.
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

/**
 * PhotoPanel implements sub view of Photograph-Tab.
 */
public class PhotoPanel implements IViewElementComposite {

    private final IResourceBundleContext resBundleCtxt;

    private final IUIPreference uiPref;

    private final IClientDeviceManager cdm;

    /**
     * Set only in the constructors, even though it is not final.
     */
    private AbstractPreviewPlayer previewPlayer;

    /**
     * Null when the four-argument constructor is used; create checks for null before calling it.
     */
    private EnrollmentService enrollmentService;

    @ExportViewElement(as = "eID_PhotoTab_Face", using = BiometricsElementFactory.class)
    protected BiometricsCaptureField photoField;

    /**
     * Package-private and leaves enrollmentService null, so create always takes the empty-array
     * branch.
     */
    PhotoPanel(IResourceBundleContext resBundleCtxt, IUIPreference uiPref,
            IClientDeviceManager cdm, AbstractPreviewPlayer previewPlayer) {
        this.resBundleCtxt = resBundleCtxt;
        this.uiPref = uiPref;
        this.cdm = cdm;
        this.previewPlayer = previewPlayer;
    }
    
    public PhotoPanel(IResourceBundleContext resBundleCtxt, IUIPreference uiPref,
            IClientDeviceManager cdm, AbstractPreviewPlayer previewPlayer, EnrollmentService enrollmentService) {
        this.resBundleCtxt = resBundleCtxt;
        this.uiPref = uiPref;
        this.cdm = cdm;
        this.previewPlayer = previewPlayer;
        this.enrollmentService = enrollmentService;
    }

    public JComponent create() {
        // Only a non-null service that reports a universal-client transaction is passed to the
        // field. In every other case an empty array is passed, as ExceptionPhotoPanel does.
        if (enrollmentService != null && enrollmentService.isUniversalClientTrnx()) {
            photoField = new BiometricsCaptureField(LabelKeysBio.CAPTURE_PHOTO.toString(),
                    BiometricPosition.FACE, new EnrollmentService[]{enrollmentService});
        } else {
            photoField = new BiometricsCaptureField(LabelKeysBio.CAPTURE_PHOTO.toString(),
                    BiometricPosition.FACE, new EnrollmentService[0]);
        }
        photoField.localize(new L10nDecorator(resBundleCtxt, uiPref.getApplicationLocalize(false)));
        // Unlike the exception field, this one has quality checking on and starts enabled.
        photoField.setQSSEnabled(true);
        photoField.setPreviewPlayer(previewPlayer);
        photoField.setClientDeviceManager(cdm);
        // The limit comes from uiPref, with 5 passed to getMaxCaptureAttempts as its argument.
        photoField.setMaxAttempts(uiPref.getMaxCaptureAttempts(5));
        photoField.setEnabled(true);
        // Layout size for Photo Field
        photoField.setMinimumSize(new Dimension(250, 200));
        photoField.setPreferredSize(new Dimension(450, 450));
        return photoField;
    }

    public BiometricsCaptureField getPhotoField() {
        return photoField;
    }
}
