/*
 * Builds the Swing panel for the finger tab: capture fields for the left slap, right slap and both
 * thumbs, which share one preview player and one capture group. create() must run before the
 * getters or addToFocusTraversalPolicy are used, because the fields stay null until then. Every
 * field receives the same device manager, biox data provider and UI preference settings. The
 * optional enrollment service only changes how fields are constructed in universal-client
 * transactions.
 */
package in.gov.valberio.ec.ui.enrol.fingerprint;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysBio;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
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

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public class FingerPrintPanel implements IViewElementComposite {

	private final IResourceBundleContext resBundleCtxt;
	private final IUIPreference uiPref;
	private final IClientDeviceManager cdm;
	private final IBioxDataProvider bdp;
	
	/** The left slap finger print capture field. */
	@ExportViewElement(as = IFingerTabConstants.EID_FINGERTAB_LEFT_SLAP, using = BiometricsElementFactory.class)
	protected BiometricsCaptureField leftSlapField;

	/** The right slap finger print capture field. */
	@ExportViewElement(as = IFingerTabConstants.EID_FINGERTAB_RIGHT_SLAP, using = BiometricsElementFactory.class)
	protected BiometricsCaptureField rightSlapField;

	/** The thumbs finger print capture field. */
	@ExportViewElement(as = IFingerTabConstants.EID_FINGERTAB_THUMB_SLAP, using = BiometricsElementFactory.class)
	protected BiometricsCaptureField thumbSlapField;

	/**
	 * A new player is made on each create() call and handed to every field built in that call.
	 */
	private AbstractPreviewPlayer previewPlayer;
	/**
	 * This stays null when the four-argument constructor is used; initBiometricsCaptureField
	 * checks for that.
	 */
	private EnrollmentService enrollmentService;	
	
	/**
	 * Leaves enrollmentService null, so fields are always built with the position-only
	 * BiometricsCaptureField constructor.
	 */
	public FingerPrintPanel(final IResourceBundleContext resBundleCtxt, final IUIPreference uiPref,
			final IClientDeviceManager cdm, final IBioxDataProvider bdp) {
		super();
		this.resBundleCtxt = resBundleCtxt;
		this.uiPref = uiPref;
		this.cdm = cdm;
		this.bdp = bdp;
	}
	
	public FingerPrintPanel(final IResourceBundleContext resBundleCtxt, final IUIPreference uiPref,
			final IClientDeviceManager cdm, final IBioxDataProvider bdp, final EnrollmentService enrollmentService) {
		super();
		this.resBundleCtxt = resBundleCtxt;
		this.uiPref = uiPref;
		this.cdm = cdm;
		this.bdp = bdp;
		this.enrollmentService = enrollmentService;
	}

	public JComponent create() {
		// The player must exist before the fields are initialised, since
		// initBiometricsCaptureField passes it to each one; moving this line later would give them
		// null.
		this.previewPlayer = new PreviewPlayer2();
		final L10nDecorator ldeco = new L10nDecorator(this.resBundleCtxt, this.uiPref.getApplicationLocalize(false));
		// Initialise Left Slap Field
		this.leftSlapField = this.initBiometricsCaptureField(ldeco, LabelKeysBio.CAPTURE_SLAP_LEFT,
				BiometricPosition.LEFT_SLAP);
		// Initialise Right Slap Field
		this.rightSlapField = this.initBiometricsCaptureField(ldeco, LabelKeysBio.CAPTURE_SLAP_RIGHT,
				BiometricPosition.RIGHT_SLAP);
		// Initialise Thumb Slap Field
		this.thumbSlapField = this.initBiometricsCaptureField(ldeco, LabelKeysBio.CAPTURE_THUMBS,
				BiometricPosition.BOTH_THUMBS);

		// All three fields are added to one capture group.
		final BiometricsCaptureGroup capGrp = new BiometricsCaptureGroup();
		capGrp.addField(this.leftSlapField);
		capGrp.addField(this.rightSlapField);
		capGrp.addField(this.thumbSlapField);

		final TransparentBox fingerPanel;
		fingerPanel = new TransparentBox(new NucleusLayout(5, 5));
		fingerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// Only the preview player gets a layout constraint; the three fields are added without
		// one, in left, right, thumbs order.
		fingerPanel.add(this.previewPlayer, "Center");
		fingerPanel.add(this.leftSlapField);
		fingerPanel.add(this.rightSlapField);
		fingerPanel.add(this.thumbSlapField);
		
		fingerPanel.setOpaque(true);
		fingerPanel.setBackground(Color.GRAY);
		fingerPanel.setFocusable(true);

		return fingerPanel;
	}

	/**
	 * Initialise Biometric Field
	 * 
	 * @param ldeco the localisation decorator
	 * @param label the label key of the field
	 * @param biometricPosition the biometric position captured by the field
	 * @return the initialised capture field
	 */
	private BiometricsCaptureField initBiometricsCaptureField(final L10nDecorator ldeco, final LabelKeysBio label,
			final BiometricPosition biometricPosition) {
		BiometricsCaptureField biometricCaptureField;
		// Only a universal-client transaction with a service present passes the service to the
		// field, wrapped in a one-element array.
		if (enrollmentService != null && enrollmentService.isUniversalClientTrnx()) {
			biometricCaptureField = new BiometricsCaptureField(label.toString(), biometricPosition, new EnrollmentService[]{this.enrollmentService});
		} else {
			biometricCaptureField = new BiometricsCaptureField(label.toString(), biometricPosition);
		}
		biometricCaptureField.localize(ldeco);
		biometricCaptureField.setQSSEnabled(true);
		biometricCaptureField.setPreviewPlayer(this.previewPlayer);
		biometricCaptureField.setClientDeviceManager(this.cdm);
		// Fields start enabled; the controller later switches them on exception, mandatory and
		// load events.
		biometricCaptureField.setEnabled(true);
		biometricCaptureField.setBioxDataProvider(this.bdp);
		// Each preference lookup is given an argument: "10s" for the force-capture delay, 4 for
		// finger mismatch attempts and 5 for max attempts. The tab peer uses the same
		// getMaxCaptureAttempts(5) call for the model's limit, so field and model read the same
		// preference.
		biometricCaptureField.setForceCaptureMinDelay(this.uiPref.getForceCaptureMinDelay("10s").getValue());
		biometricCaptureField.getFingerMismatchCounter()
				.setMinFingerMismatchAttempts(this.uiPref.getMinFingerMismatchAttempts(4));
		biometricCaptureField.setMaxAttempts(this.uiPref.getMaxCaptureAttempts(5));
		biometricCaptureField.setMinimumSize(new Dimension(200, 150));
		biometricCaptureField.setPreferredSize(new Dimension(300, 350));
		return biometricCaptureField;
	}

	/**
	 * @return the bdp
	 */
	public IBioxDataProvider getBdp() {
		return this.bdp;
	}

	public void addToFocusTraversalPolicy(ExplicitFocusTraversalPolicy eftp) {
		// Focus moves left slap, right slap, then thumbs; calling this before create() would add
		// null components.
		eftp.addComponent(this.leftSlapField).addComponent(this.rightSlapField).addComponent(this.thumbSlapField);

	}

	public BiometricsCaptureField getLeftSlapField() {
		return this.leftSlapField;
	}

	public BiometricsCaptureField getRightSlapField() {
		return this.rightSlapField;
	}

	public BiometricsCaptureField getThumbSlapField() {
		return this.thumbSlapField;
	}

}
