/*
 * Builds the iris capture UI: left-eye, right-eye and both-eyes capture fields that share one
 * preview player, plus a checkbox that switches between combined and separate capture. The fields
 * are exported under element ids through annotations, and IrisController also reads them directly.
 * create() fills every field, so it must run before the getters or addToFocusTraversalPolicy are
 * used. The panel starts in combined mode, with only the both-eyes field visible.
 */
package in.gov.valberio.ec.ui.enrol.iris;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.ToggleButtonAssociation;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysBio;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.NucleusLayout;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureGroup;
import in.gov.valberio.swing.bio.player.AbstractPreviewPlayer;
import in.gov.valberio.swing.bio.player.PreviewPlayer2;
import in.gov.valberio.swing.bio.view.BiometricsElementFactory;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * <p>
 * This class defines interface controls for the iris panel.
 * </p>
 */
public class IrisPanel implements IViewElementComposite {

    /** <p>A custom resource bundle context sensitive to Application Model.</p> */
    private final IResourceBundleContext resBundleCtxt;

    /** <p>Mandatory Biometrics Data Provider.</p> */
    private final IBioxDataProvider bdp;

    /** <p>UI Configuration Provider.</p> */
    private final IUIPreference uiPref;

    /** <p>Mandatory Biometrics Device Provider.</p> */
    private final IClientDeviceManager cdm;

    /** <p>Left eye capture field.</p> */
    @ExportViewElement(as = "eID_IrisTab_LeftEye", using = BiometricsElementFactory.class)
    protected BiometricsCaptureField leftEyeField;

    /**
     * Right eye capture field.
     */
    @ExportViewElement(as = "eID_IrisTab_RightEye", using = BiometricsElementFactory.class)
    protected BiometricsCaptureField rightEyeField;

    /**
     * Both-eyes capture field, built twice as wide as each single-eye field.
     */
    @ExportViewElement(as = "eID_IrisTab_BothEyes", using = BiometricsElementFactory.class)
    protected BiometricsCaptureField bothEyesField;

    /** <p>Iris capture mode option (Both or Separately).</p> */
    @ExportViewElement(as = "eID_IrisTab_ModeOpt", using = StandardSwingElementFactory.class)
    protected JCheckBox irisCaptureModeOpt;

    /** <p>Iris preview player.</p> */
    private AbstractPreviewPlayer previewPlayer;
    /**
     * Set only by the five-argument constructor; while it is null, initBiometricsCaptureField uses
     * the two-argument field constructor.
     */
    private EnrollmentService enrollmentService;

    /**
     * Leaves enrollmentService null, so the fields are built without the service.
     */
    IrisPanel(IResourceBundleContext resBundleCtxt, IUIPreference uiPref, IClientDeviceManager cdm,
              IBioxDataProvider bdp) {
        this.resBundleCtxt = resBundleCtxt;
        this.uiPref = uiPref;
        this.cdm = cdm;
        this.bdp = bdp;
    }
    public IrisPanel(IResourceBundleContext resBundleCtxt, IUIPreference uiPref, IClientDeviceManager cdm,
            IBioxDataProvider bdp, EnrollmentService enrollmentService) {
        this.resBundleCtxt = resBundleCtxt;
        this.uiPref = uiPref;
        this.cdm = cdm;
        this.bdp = bdp;
        this.enrollmentService = enrollmentService;
    }

    public JComponent create() {
    	 // Must be created before the fields, because initBiometricsCaptureField attaches this one
    	 // player to each of the three fields.
    	 previewPlayer = new PreviewPlayer2();
    	L10nDecorator ldeco = new L10nDecorator(resBundleCtxt, uiPref.getApplicationLocalize(false));
        this.leftEyeField = initBiometricsCaptureField(ldeco, LabelKeysBio.CAPTURE_IRIS_LEFT,
                BiometricPosition.LEFT_IRIS, 450);

        this.rightEyeField = initBiometricsCaptureField(ldeco, LabelKeysBio.CAPTURE_IRIS_RIGHT,
                BiometricPosition.RIGHT_IRIS, 450);

        // Only the left and right fields are grouped; the both-eyes field is not added.
        BiometricsCaptureGroup bioGrp = new BiometricsCaptureGroup();
        bioGrp.addField(this.leftEyeField);
        bioGrp.addField(this.rightEyeField);

        // Width 900 against 450 for each single eye, with the same height of 450, so the combined
        // field spans both single-eye fields.
        this.bothEyesField = initBiometricsCaptureField(ldeco, LabelKeysBio.CAPTURE_IRIS_BOTH,
                BiometricPosition.BOTH_IRIS, 900);

        // Prepare iris capture mode option, hidden by default
        this.irisCaptureModeOpt = new JCheckBox(resBundleCtxt.getMessage(LabelKeysBio.CAPTURE_IRIS_MODE));
        this.irisCaptureModeOpt.setVisible(false);
        ldeco.localize(irisCaptureModeOpt, LabelKeysBio.CAPTURE_IRIS_MODE);

        // Selecting the option shows the separate eye fields and hides the both-eyes field
        ToggleButtonAssociation tba = new ToggleButtonAssociation();
        // The association is keyed to the checkbox, so its state alone decides which set of fields
        // is visible.
        tba.forButton(irisCaptureModeOpt, true).show(this.leftEyeField, this.rightEyeField).hide(this.bothEyesField);

        // An iris panel container
        TransparentBox irisPanel = new TransparentBox(new NucleusLayout(5, 5));
        irisPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        irisPanel.add(previewPlayer, BorderLayout.CENTER);
        irisPanel.add(rightEyeField);
        irisPanel.add(leftEyeField);
        irisPanel.add(bothEyesField);
        irisPanel.setOpaque(true);
        irisPanel.setBackground(Color.GRAY);
        irisPanel.setFocusable(true);
        // Matches the unchecked starting state of the checkbox: the single-eye fields are hidden
        // and only the both-eyes field shows.
        leftEyeField.setVisible(false);
        rightEyeField.setVisible(false);

        return irisPanel;
    }

    /**
     * Universal-client transactions that have a service build the field with the service as a
     * third argument; all others use the two-argument form. The label key's string becomes the
     * field's name.
     */
    private BiometricsCaptureField initBiometricsCaptureField(L10nDecorator ldeco, LabelKeysBio label,
            BiometricPosition biometricPosition, int preferredWidth) {

        BiometricsCaptureField biometricCaptureField;
        if (enrollmentService != null && enrollmentService.isUniversalClientTrnx()) {
            biometricCaptureField = new BiometricsCaptureField(label.toString(), biometricPosition, enrollmentService);
        } else {
            biometricCaptureField = new BiometricsCaptureField(label.toString(), biometricPosition);
        }

        biometricCaptureField.localize(ldeco);

        // Set other user preferences
        biometricCaptureField.setQSSEnabled(true);
        biometricCaptureField.setPreviewPlayer(previewPlayer);
        biometricCaptureField.setClientDeviceManager(cdm);
        biometricCaptureField.setBioxDataProvider(bdp);
        // Uses the same getMaxCaptureAttempts(5) call that IrisController uses for the Iris model,
        // so the field and the model get the same attempt limit.
        biometricCaptureField.setMaxAttempts(this.uiPref.getMaxCaptureAttempts(5));
        biometricCaptureField.setEnabled(true);
        biometricCaptureField.setMinimumSize(new Dimension(200, 200));
        biometricCaptureField.setPreferredSize(new Dimension(preferredWidth, 450));

        return biometricCaptureField;

    }

    /**
     * Focus moves through both-eyes, right, left, then the mode checkbox; the fields must already
     * exist, so call this after create().
     */
    public void addToFocusTraversalPolicy(ExplicitFocusTraversalPolicy eftp) {
        eftp.addComponent(this.bothEyesField)
            .addComponent(this.rightEyeField)
            .addComponent(this.leftEyeField)
            .addComponent(this.irisCaptureModeOpt);
    }

	/**
     * <p>
     * GETTER FOR {@link #irisCaptureModeOpt}.
     *
     * @return {@link #irisCaptureModeOpt}
     */
    public JCheckBox getIrisCaptureModeOption() {
        return irisCaptureModeOpt;
    }

    public BiometricsCaptureField getLeftEyeField() {
    	return this.leftEyeField;
      }

     public BiometricsCaptureField getRightEyeField() {
    	return this.rightEyeField;
      }
      public BiometricsCaptureField getBothEyesField() {
    	return this.bothEyesField;
       }

    
}
