package in.gov.valberio.swing.bio.capture;

import in.gov.valberio.ec.biometrics.device.CaptureRequest;
import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.device.DeviceInfo;
import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.IDeviceContext;
import in.gov.valberio.ec.biometrics.device.INonRDImageListener;
import in.gov.valberio.ec.biometrics.device.SampleFormatInfo;
import in.gov.valberio.ec.biometrics.device.VideoFormatInfo;
import in.gov.valberio.ec.biometrics.postcap.Acceptance;
import in.gov.valberio.ec.biometrics.postcap.BioxDataAnalyzer;
import in.gov.valberio.ec.biometrics.postcap.CaptureProcessorFactory;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.biometrics.postcap.IQSSProcessor;
import in.gov.valberio.ec.biometrics.postcap._FingerMismatchCounter;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.AudioPlayer;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.BiometricsFieldBase;
import in.gov.valberio.swing.bio.LabelAndMsgKeys;
import in.gov.valberio.swing.bio.player.AbstractPreviewPlayer;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.l10n.MsgKeysCommon;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The biometrics capture component. Use this component for capturing
 * biometrics.
 */
public class BiometricsCaptureField extends BiometricsFieldBase {

	private static final Logger		LOGGER	= LoggerFactory.getLogger(BiometricsCaptureField.class);

	private static final String		NAME_START_PANEL					= "StartPanel";
	private static final String		NAME_END_FORCE_PANEL				= "EndForcePanel";
	private static final String		TIP_NO_START						= "Click to start capture";
	private static final String		TIP_AFTER_START						= "Click to stop capture";

	private final JLabel			titleLabel;
	private final JLabel			attemptLabel;
	private final CardLayout		leftFlipLayout;
	private final JComponent		leftControlBar;
	private final TransparentBox	rightControlBar;

	private final _CaptureActionModel axnModel;
	private final _FingerMismatchCounter fingerMismatchCounter;

	private final BiometricPosition	bioPos;
	private final DeviceImageHandler imgHandler;

	private final _CaptureCounters capCounters;
	private final List<_SubCaptureField> subFields;
	private final TransparentBox fieldArea;
	private final GridLayout maxLayout;
	private final GridLayout minLayout;

	private L10nDecorator			ldeco;
	private BiometricsCaptureGroup	bioGroup;

	private boolean					qssEnableFlag;
	private AbstractPreviewPlayer	player;
	private IBioxDataProvider		bdp;
	private DeviceType				devType;
	private IDeviceContext			devCtxt;
	private long					startTime;
	private long					endTime;
	private long					forceCaptureMinDelay;
	private boolean					forcedCapture;
	private boolean                 ftcFlag;
	private boolean                 isDelete;
	
	private EnrollmentService enrollmentService;
	public JLabel uploadStatus;

	/**
	 * Creates a new instance.
	 *
	 * @param title text to be displayed in the upper-left corner of the
	 * component. Use something consistent with the biometric position like
	 * <code>Left index finger</code>
	 * @param bpos the biometric position for this component
	 * @param enrollmentService optional enrollment service; only the first one
	 * is used
	 */
	public BiometricsCaptureField(String title, BiometricPosition bpos, EnrollmentService... enrollmentService) {
		accessibleContext = new AccessibleBiometricCapture();
		accessibleContext.setAccessibleName(title);

		capCounters = new _CaptureCounters();
		fingerMismatchCounter = new _FingerMismatchCounter();

		ISubCaptureContext capCtxt = new SubCaptureContext();
		subFields = new ArrayList<>();

		bioPos = bpos;
		// Only these positions are supported. Any other leaves subFields empty and devType null,
		// and the subFields.get(0) calls elsewhere would then fail.
		switch (bioPos) {
		case FACE:
			devType = DeviceType.PHOTO;
			_SubCaptureField field = new _SubCaptureField(capCtxt, bioPos);
			field.setThumbToolTip(TIP_NO_START);
			field.addQssKeyBinding(this);
			subFields.add(field);
			break;
		case LEFT_IRIS:
		case RIGHT_IRIS:
			devType = DeviceType.IRIS;
			field = new _SubCaptureField(capCtxt, bioPos);
			field.setThumbToolTip(TIP_NO_START);
			field.addQssKeyBinding(this);
			subFields.add(field);
			break;
		case BOTH_IRIS:
			devType = DeviceType.IRIS;
			field = new _SubCaptureField(capCtxt, BiometricPosition.LEFT_IRIS);
			field.setThumbToolTip(TIP_NO_START);
			field.addQssKeyBinding(this);
			_SubCaptureField field2 = new _SubCaptureField(capCtxt, BiometricPosition.RIGHT_IRIS);
			field2.setThumbToolTip(TIP_NO_START);
			field2.addQssKeyBinding(this);
			subFields.add(field);
			subFields.add(field2);
			break;
		case LEFT_SLAP:
		case RIGHT_SLAP:
		case BOTH_THUMBS:
			devType = DeviceType.FINGERPRINT;
			field = new _SubCaptureField(capCtxt, bioPos);
			field.setThumbToolTip(TIP_NO_START);
			field.addQssKeyBinding(this);
			subFields.add(field);
			break;
		}

		imgHandler = new DeviceImageHandler();

		axnModel = new _CaptureActionModel(this);
		TransparentBox startPanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 0));
		startPanel.add(axnModel.getStartButton());
		
		uploadStatus = new JLabel("\ue86c");
		uploadStatus.setFont(new Font("Material Icons", Font.PLAIN, 25));
		uploadStatus.setForeground(Color.decode("#BEC3C7"));
		uploadStatus.setHorizontalAlignment(SwingConstants.CENTER);
		uploadStatus.setToolTipText("Not uploaded");
		uploadStatus.setVisible(false);
		uploadStatus.setName("Bio-upload-status");
		startPanel.add(uploadStatus);

		TransparentBox endForcePanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 0));
		endForcePanel.add(axnModel.getEndButton());
		endForcePanel.add(axnModel.getForceButton());

		leftFlipLayout = new CardLayout();
		leftControlBar = new TransparentBox(leftFlipLayout);
		leftControlBar.add(startPanel, NAME_START_PANEL);
		leftControlBar.add(endForcePanel, NAME_END_FORCE_PANEL);

		rightControlBar = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 0));
		rightControlBar.add(axnModel.getPreviousButton());
		rightControlBar.add(axnModel.getNextButton());
		rightControlBar.add(axnModel.getDeleteButton());

		double[][] titleGuides = {
				{ -1.0, -2.0, -2.0, -2.0, -1.0 },
				{ 16 }
		};
		TransparentBox titleBox = new TransparentBox(new TableLayout(titleGuides));
		titleBox.setBorder(new EmptyBorder(5, 0, 5, 0));

		titleLabel = new JLabel();
		titleLabel.setText(title);
		attemptLabel = new JLabel();
		titleBox.add(titleLabel, "1, 0, f, f");
		titleBox.add(new JLabel(" :: "), "2, 0, f, f");
		titleBox.add(attemptLabel, "3, 0, f, f");
		updateAttemptStatus();

		TransparentBox controlBar = new TransparentBox(new BorderLayout(0, 0));
		controlBar.add(leftControlBar, BorderLayout.WEST);
		controlBar.add(rightControlBar, BorderLayout.EAST);
		controlBar.add(titleBox, BorderLayout.CENTER);

		setLayout(new BorderLayout(2, 2));
		add(controlBar, BorderLayout.NORTH);

		// The field area uses one row normally and one column when minimized; doMinMax switches
		// between them.
		maxLayout = new GridLayout(1, subFields.size(), 5, 5);
		minLayout = new GridLayout(subFields.size(), 1, 5, 5);
		fieldArea = new TransparentBox(maxLayout);
		// Sub-fields are laid out in reverse order
		for (int i = subFields.size() - 1; i >= 0; i--) {
			fieldArea.add(subFields.get(i));
		}
		add(fieldArea, BorderLayout.CENTER);

		addComponentListener(new FieldComponentHandler());

		// By default, QSS filters are enabled.
		setQSSEnabled(true);
		capCounters.stat();
		// Only the first service is kept. The upload status icon is shown only for universal
		// client transactions.
		if(enrollmentService.length > 0) {
			this.enrollmentService = Arrays.stream(enrollmentService).findFirst().get();
			uploadStatus.setVisible(this.enrollmentService.isUniversalClientTrnx());
		}
	}

	/**
	 * Adds a handler for attempt addition changes.
	 *
	 * @param delegate the delegate
	 */
	public void addCaptureAttemptAdditionChangeListener(BiConsumer<BiometricPosition, CaptureAttempt> delegate) {
		subFields.forEach(field -> {
			field.addCaptureAttemptAdditionChangeListeners(delegate);
		});
	}

	/**
	 * Adds a handler for attempt deletion changes.
	 *
	 * @param delegate the delegate
	 */
	public void addCaptureAttemptDeletionChangeListener(BiConsumer<BiometricPosition, CaptureAttempt> delegate) {
		subFields.forEach(field -> {
			field.addCaptureAttemptDeletionChangeListeners(delegate);
		});
	}

	/**
	 * Adds a handler for attempt clear changes.
	 *
	 * @param delegate the delegate
	 */
	public void addCaptureAttemptClearChangeListener(Consumer<BiometricPosition> delegate) {
		subFields.forEach(field -> {
			field.addCaptureAttemptClearChangeListeners(delegate);
		});
	}

	/**
	 * Adds a handler for best attempt changes.
	 *
	 * @param delegate the delegate
	 */
	public void addBestCaptureAttemptChangeListeners(BiConsumer<BiometricPosition, CaptureAttempt> delegate) {
		subFields.forEach(field -> {
			field.addBestCaptureAttemptChangeListeners(delegate);
		});
	}

	/**
	 * Performs localization. This method decorates the title of the component
	 * using {@link in.gov.valberio.swing.l10n.L10nDecorator#localize(javax.swing.JLabel, java.lang.String, java.lang.Object[])}.
	 * Also responsible for localizing child components, and their
	 * tool-tips, as applicable. This method uses the resource bundle entry keys
	 * exposed in {@link in.gov.valberio.swing.bio.LabelAndMsgKeys}.
	 *
	 * @param deco the decorator
	 */
	public void localize(L10nDecorator deco) {
		String titleText = titleLabel.getText();
		deco.localize(titleLabel, titleText);
		axnModel.localize(deco);
		subFields.forEach(subField -> {
			subField.localize(deco);
		});
		ldeco = deco;
		updateAttemptStatus();
	}

	/**
	 * Turns on and off QSS algorithms. Keep this turned off if you don't want,
	 * or mandate quality control. When turned off, every capture is accepted
	 * as passed.
	 *
	 * @param flag pass <code>true</code> to enable
	 * @see #isQualityPassed()
	 */
	public void setQSSEnabled(boolean flag) {
		subFields.forEach(field -> {
			field.setQSSEnabled(flag);
		});
		qssEnableFlag = flag;
	}

	/**
	 * Adds a listener for QSS status actions on all sub-fields.
	 *
	 * @param l the listener
	 */
	public void addQSSActionListener(ActionListener l) {
		addQSSActionListener(l, null);
	}

	/**
	 * Adds a listener for QSS status actions.
	 *
	 * @param l the listener
	 * @param bpos identifies a given sub-field; null means all sub-fields
	 * @see #addQSSActionListener(java.awt.event.ActionListener)
	 */
	public void addQSSActionListener(ActionListener l, BiometricPosition bpos) {
		if (bpos == null) {
			subFields.forEach(field -> {
				field.addQSSActionListener(l);
			});
		} else {
			_SubCaptureField field = getField(bpos);
			if (field != null) {
				field.addQSSActionListener(l);
			}
		}
	}

	/**
	 * Sets the title of the component.
	 *
	 * @param title new title.
	 */
	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	/**
	 * Sets the preview player. If the capture is stopped manually, or you call
	 * {@link #stopCapture() }, the player will be released and be made
	 * invisible too.
	 *
	 * @param player the preview player
	 */
	public void setPreviewPlayer(AbstractPreviewPlayer player) {
		this.player = player;
		// player must not be null. It stays hidden until a capture starts.
		this.player.setVisible(false);
		axnModel.applyForceMouseListener(player);
	}

	/**
	 * Set the BioxDataProvider instance for this field. It is used to
	 * determine missing fingers and eyes.
	 *
	 * @param provider the provider
	 */
	public final void setBioxDataProvider(IBioxDataProvider provider) {
		this.bdp = provider;
	}

	/**
	 * Sets the max. number of attempts for this field. 0 means there is no
	 * limit. Attempts are reset to 0 when you clear the field, or turn it off.
	 * See {@link #setEnabled(boolean)}.
	 *
	 * @param count max. attempts
	 */
	public void setMaxAttempts(int count) {
		capCounters.setMaxAttempts(count);
		capCounters.stat();
		updateAttemptStatus();
	}

	/**
	 * Gets the finger mismatch counter of this field. It is handed to the
	 * {@link IQSSProcessor}s created for this field.
	 *
	 * @return the instance
	 */
	public _FingerMismatchCounter getFingerMismatchCounter() {
		return fingerMismatchCounter;
	}

	/**
	 * Sets the min. delay required to force capture. A force capture
	 * triggered earlier than this after capture start is ignored.
	 *
	 * @param forceCaptureMinDelay time in milliseconds. 0 means, there is no
	 * delay. If force capture time is lesser than this, the force capture
	 * trigger is ignored.
	 * @see #doForceCapture()
	 */
	public void setForceCaptureMinDelay(long forceCaptureMinDelay) {
		this.forceCaptureMinDelay = forceCaptureMinDelay;
	}

	/**
	 * Gets all attempts of the first sub-field.
	 *
	 * @return list of attempts
	 * @see #getCurrentAttempt()
	 */
	public List<CaptureAttempt> getCaptureAttempts() {
		return getCaptureAttempts(null);
	}

	/**
	 * Gets attempts for a given sub-field.
	 *
	 * @param bpos biometric position for sub-field. Null means the first
	 * sub-field.
	 * @return list of attempts. If there is only one sub-field, its attempts
	 * are returned regardless of the position.
	 * @see #getCaptureAttempts()
	 */
	public List<CaptureAttempt> getCaptureAttempts(BiometricPosition bpos) {
		_SubCaptureField field;
		// With more than one sub-field, bpos must name one of their positions.
		if (bpos != null && subFields.size() != 1) {
			field = getField(bpos);
		} else {
			field = subFields.get(0);
		}
		return field.getCaptureAttempts();
	}

	/**
	 * Gets best attempt of the first sub-field.
	 *
	 * @return best attempt
	 */
	public CaptureAttempt getBestAttempt() {
		return getBestAttempt(null);
	}

	/**
	 * Gets best attempt for a given sub-field.
	 *
	 * @param bpos biometric position for sub-field. Null means the first
	 * sub-field.
	 * @return best attempt. If there is only one sub-field, its best attempt
	 * is returned regardless of the position.
	 * @see #getBestAttempt()
	 */
	public CaptureAttempt getBestAttempt(BiometricPosition bpos) {
		_SubCaptureField field;
		if (bpos != null && subFields.size() != 1) {
			field = getField(bpos);
		} else {
			field = subFields.get(0);
		}
		return field.getBestAttempt();
	}

	/**
	 * Like {@link #getBestAttempt() }, but for all fields.
	 *
	 * @return best attempts, one per field
	 */
	public Map<BiometricPosition, CaptureAttempt> getAllBestAttempts() {
		Map<BiometricPosition, CaptureAttempt> result = new HashMap<>();
		for (_SubCaptureField field : subFields) {
			result.put(field.getBiometricPosition(), field.getBestAttempt());
		}
		return result;
	}

	/**
	 * Like {@link #getCaptureAttempts() }, but for all sub-fields.
	 *
	 * @return lists of attempts, one per field
	 */
	public Map<BiometricPosition, List<CaptureAttempt>> getAllCaptureAttempts() {
		Map<BiometricPosition, List<CaptureAttempt>> result = new HashMap<>();
		for (_SubCaptureField field : subFields) {
			result.put(field.getBiometricPosition(), field.getCaptureAttempts());
		}
		return result;
	}

	/**
	 * Gets current attempt. This is the attempt being viewed.
	 *
	 * @return current attempt
	 */
	public CaptureAttempt getCurrentAttempt() {
		return subFields.get(0).getCurrentAttempt(capCounters);
	}

	/**
	 * Like {@link #getCurrentAttempt() }, but for all sub-fields.
	 *
	 * @return current attempts, one per field
	 */
	public Map<BiometricPosition, CaptureAttempt> getAllCurrentAttempts() {
		Map<BiometricPosition, CaptureAttempt> result = new HashMap<>();
		for (_SubCaptureField field : subFields) {
			result.put(field.getBiometricPosition(), field.getCurrentAttempt(capCounters));
		}
		return result;
	}

	/**
	 * Gets quality status.
	 *
	 * @return true if QSS is turned off, max. attempts were reached, or every
	 * enabled sub-field has passed quality.
	 */
	public boolean isQualityPassed() {
		// For example, max 3 with 3 attempts made passes even if quality failed. A disabled
		// sub-field never blocks the result.
		if (!qssEnableFlag
				|| (capCounters.getMaxAttempts() > 0 && capCounters.getNumAttempts() >= capCounters.getMaxAttempts())) {
			return true;
		}
		return !subFields.stream().anyMatch(field
				-> (field.isEnabled() && !field.isQualityPassed())
		);
	}

	/**
	 * Stops capture at will.
	 */
	public void stopCapture() {
		// This is a no-op when no capture is running. Exceptions while ending are logged at debug
		// level only.
		if (devCtxt == null) {
			return;
		}
		try {
			doEndCapture();
		} catch (Exception exep) {
			LOGGER.debug("error in external stop capture", exep);
		}
	}

	/**
	 * Resets back to a newly-created state, clearing all attempts.
	 */
	public void clear() {
		subFields.forEach(_SubCaptureField::clear);
		capCounters.reset();
		fingerMismatchCounter.reset();
		updateAttemptStatus();
		axnModel.updateActionButtons(capCounters);
	}

	/**
	 * Deletes an attempt for a given attempt ID, provided it is found in this
	 * field.
	 *
	 * @param attemptId attempt ID to be found. If not found, then does nothing.
	 */
	public void delete(String attemptId) {
		int delIndex = -1;
		for (_SubCaptureField field : subFields) {
			List<CaptureAttempt> attempts = field.getCaptureAttempts();
			for (int i = 0; i < attempts.size(); i++) {
				if (StringUtils.equalsIgnoreCase(attempts.get(i).getId(), attemptId)) {
					delIndex = i;
					break;
				}
			}
			if (delIndex >= 0) {
				break;
			}
		}
		if (delIndex >= 0) {
			// The index found in any sub-field selects that slot, and doDeleteCapture then deletes
			// the attempt at that index from every sub-field. IDs are compared ignoring case.
			capCounters.setCurrentAttemptPos(delIndex);
			doDeleteCapture();
		}
	}

	/**
	 * Overrides to turn on/off buttons for capture. Turning off also clears
	 * the field.
	 *
	 * @param enabled turn on/off
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// These final fields are still null if setEnabled runs before this constructor has
		// assigned them, for example from a superclass constructor.
		if (axnModel != null) {
			axnModel.setEnabled(enabled);
		}

		if (enabled) {
			ArrayList<BiometricPosition> missings = new ArrayList<>();
			if (bdp != null) {
				missings.addAll(bdp.getMissingFingers());
				missings.addAll(bdp.getMissingEyes());
			}
			if (subFields != null) {
				subFields.forEach(field -> {
					// A missing finger or eye disables its sub-field and marks it as a biometric
					// exception. Otherwise any earlier exception mark is cleared.
					if (missings.contains(field.getBiometricPosition())) {
						field.setEnabled(false);
						field.setBioException(true);
					} else {
						field.setEnabled(true);
						field.setBioException(false);
					}
				});
			}
		} else {
			if (subFields != null) {
				subFields.forEach(field -> {
					field.setEnabled(false);
				});
			}
		}
		// Disabling always clears all attempts and counters.
		if (!enabled) {
			clear();
		}
	}

	// <editor-fold desc="Several actions that are invoked by command strip">
	void doStartCapture() {
		if (axnModel.isCaptureInProgress()) {
			return;
		}
		resetMetaData();
		// Zero max attempts means unlimited; the same test appears in isQualityPassed and
		// doImageReceived. resetMetaData runs first, so the flags are cleared even when the limit
		// blocks the start.
		if (capCounters.getMaxAttempts() > 0 && capCounters.getNumAttempts() >= capCounters.getMaxAttempts()) {

			if(enrollmentService !=  null && enrollmentService.isUniversalClientTrnx()) {
				displayMessageUC(LabelAndMsgKeys.MSG_MAXCAP.toString());
			}
			else {
				displayMessage(LabelAndMsgKeys.MSG_MAXCAP.toString());
			}
			return;
		}
		IClientDeviceManager cdm = this.getClientDeviceManager();
		// Without a device manager or a preview player the call does nothing and shows no message.
		if (cdm != null && player != null) {
			if (devCtxt != null) {
				player.endPreview(devCtxt);
				devCtxt = null;
			}
			devCtxt = cdm.getDeviceContext(devType);
			if (devCtxt == null) {
				switch (devType) {
				case FINGERPRINT:
					if(enrollmentService != null && enrollmentService.isOnlineUpdate()) {
						displayMessageUC(LabelAndMsgKeys.MSG_NODEV_FINGER.toString());
					}
					else {
						displayMessage(LabelAndMsgKeys.MSG_NODEV_FINGER.toString());
					}
					
					break;
				case PHOTO:
					if(enrollmentService != null && enrollmentService.isOnlineUpdate()) {
						displayMessageUC(LabelAndMsgKeys.MSG_NODEV_CAMERA.toString());
					}
					else {
						displayMessage(LabelAndMsgKeys.MSG_NODEV_CAMERA.toString());
					}
					
					break;
				case IRIS:
					if(enrollmentService != null && enrollmentService.isOnlineUpdate()) {
						displayMessageUC(LabelAndMsgKeys.MSG_NODEV_IRIS.toString());
					}
					else {
						displayMessage(LabelAndMsgKeys.MSG_NODEV_IRIS.toString());
					}
					break;
				}
				return;
			}

			// Registering the listener before startCapture means an image delivered as soon as
			// capture starts still reaches imgHandler.
			devCtxt.addImageListener(imgHandler);

			// Let the player capture and paint any image...
			player.startPreview(devCtxt);

			CaptureRequest request = new CaptureRequest();
			request.setBiometricPosition(bioPos);
			switch (bioPos) {
			case FACE:
				break;
			case LEFT_IRIS:
			case RIGHT_IRIS:
				break;

			case BOTH_IRIS:
				// bdp is dereferenced here, so a BOTH_IRIS field needs setBioxDataProvider before
				// capture starts.
				List<BiometricPosition> expos = bdp.getMissingEyes();
				if (expos != null) {
					request.getMissingBiometrics().addAll(expos);
				}
				break;
			case LEFT_SLAP:
				request.getMissingBiometrics().addAll(BioxDataAnalyzer.getLeftSlapExceptions(bdp));
				break;

			case RIGHT_SLAP:
				request.getMissingBiometrics().addAll(BioxDataAnalyzer.getRightSlapExceptions(bdp));
				break;

			case BOTH_THUMBS:
				request.getMissingBiometrics().addAll(BioxDataAnalyzer.getThumbSlapExceptions(bdp));
				break;
			}
			List<VideoFormatInfo> vfiList = devCtxt.getDeviceInformation().getVideoFormats();
			if (vfiList != null && vfiList.size() > 0) {
				// The first advertised video and sample formats are used. A device that lists none
				// leaves the request's defaults.
				request.setVideoFormatId(vfiList.get(0).getVideoFormatId());
			}
			List<SampleFormatInfo> sfiList = devCtxt.getDeviceInformation().getSampleFormats();
			if (sfiList != null && sfiList.size() > 0) {
				request.setSampleFormatId(sfiList.get(0).getFormatId());
			}

			request.setManualCapture(true);

			// The end/force panel is shown before the device is asked to start, and is flipped
			// back if startCapture returns false.
			leftFlipLayout.show(leftControlBar, NAME_END_FORCE_PANEL);
			if (!devCtxt.startCapture(request)) {
				leftFlipLayout.show(leftControlBar, NAME_START_PANEL);
				player.setVisible(false);
				return;
			}
			// This is set only after a successful start; doForceCapture and createAttempt read it.
			startTime = System.currentTimeMillis();
			player.setVisible(true);
			axnModel.setCaptureInProgress(true);
			subFields.forEach(field -> {
				field.setThumbToolTip(TIP_AFTER_START);
			});
			this.fireCaptureStarted();
		}
	}

	private _SubCaptureField getField(BiometricPosition bpos) {
		if (subFields.isEmpty()) {
			return null;
		}
		// A single sub-field is returned whatever bpos is, so single-field positions ignore the
		// argument.
		if (subFields.size() == 1) {
			return subFields.get(0);
		}
		return subFields.stream().filter(field
				-> field.getBiometricPosition().equals(bpos)
		).findFirst().orElse(null);
	}

	private void resetMetaData() {
		// Long.MIN_VALUE marks "not started", and doForceCapture tests startTime > 0 against it.
		startTime = Long.MIN_VALUE;
		endTime = Long.MIN_VALUE;
		forcedCapture = false;
		axnModel.setCaptureInProgress(false);
	}

	void setCaptureGroup(BiometricsCaptureGroup group) {
		this.bioGroup = group;
	}

	void clearCaptureGroup() {
		this.bioGroup = null;
	}

	_CaptureActionModel getActionModel() {
		return axnModel;
	}

	void doEndCapture() {
		// This also clears the forced flag and the in-progress state before the device is touched.
		resetMetaData();
		if (devCtxt != null) {
			// The listener is removed before endCapture, so no image arriving after the stop
			// becomes an attempt.
			devCtxt.removeImageListener(imgHandler);
			if (!devCtxt.endCapture()) {
				LOGGER.debug("failed to end capture");
			}
		}
		if (player != null) {
			player.endPreview(devCtxt);
			player.setVisible(false);
		}
		devCtxt = null;
		leftFlipLayout.show(leftControlBar, NAME_START_PANEL);
		subFields.forEach(field -> {
			field.setThumbToolTip(TIP_NO_START);
		});
		this.fireCaptureStopped();
	}

	void doForceCapture() {
		long now = System.currentTimeMillis();
		// startTime is Long.MIN_VALUE until a capture has actually started, so the grace period
		// applies only to a running capture. With forceCaptureMinDelay 2000 and the start at t, a
		// force at t+1500 is ignored and one at t+2000 goes ahead.
		if (startTime > 0 && (now - startTime) < forceCaptureMinDelay) {
			// We are still within the grace period, so ignore
			return;
		}

		// Let's not forget to mark forced capture as true
		forcedCapture = true;

		if (player != null) {
			player.endPreview(devCtxt);
			player.setVisible(false);
		}
		if (devCtxt == null) {
			return;
		}
		boolean success = devCtxt.forceCapture();
		if (!success) {
			devCtxt.removeImageListener(imgHandler);
			devCtxt.endCapture();
		}
		// The context is dropped whatever the outcome, so a later stopCapture() returns at once.
		devCtxt = null;
		leftFlipLayout.show(leftControlBar, NAME_START_PANEL);
		if (success) {
			LOGGER.debug("force capture requested");
			subFields.forEach(field -> {
				field.setThumbToolTip(TIP_NO_START);
			});
			this.fireCaptureForced();
		} else {
			LOGGER.debug("failed to force capture");
			axnModel.setCaptureInProgress(false);
			setWait(false);
			// The flag is cleared again so the next attempt is not recorded as forced.
			// setWait(false) re-enables the action buttons and sub-fields.
			forcedCapture = false;
		}
	}

	void doPreviousCapture() {
		capCounters.previousAttempt();
		subFields.forEach(field -> {
			field.updateCurrentCapture(capCounters);
		});
		capCounters.stat();
		axnModel.updateActionButtons(capCounters);
	}

	void doNextCapture() {
		capCounters.nextAttempt();
		subFields.forEach(field -> {
			field.updateCurrentCapture(capCounters);
		});
		capCounters.stat();
		axnModel.updateActionButtons(capCounters);
	}

	public void doDeleteCapture() {
		ArrayList<String> deletedIds = new ArrayList<>();
		for (_SubCaptureField field : subFields) {
			String attemptId = field.deleteCapture(capCounters);
			if (attemptId != null) {
				deletedIds.add(attemptId);
			}
		}
		if(enrollmentService != null && enrollmentService.isUniversalClientTrnx()) {
			capCounters.deleteAttemptUC();
		}else {
			capCounters.deleteAttempt();
		}
		
		subFields.forEach(field -> {
			field.updateCurrentCapture(capCounters);
		});
		capCounters.stat();
		axnModel.updateActionButtons(capCounters);
		updateAttemptStatus();

		this.isDelete=true;
		// This fires even when no sub-field returned an ID, with an empty array.
		this.fireSampleDeleted(deletedIds.toArray(new String[deletedIds.size()]));
	}
	// </editor-fold>

	private String[] doImageReceived(CapturedImage[] cimage) {
		if (player != null) {
			player.endPreview(devCtxt);
			player.setVisible(false);
		}
		leftFlipLayout.show(leftControlBar, NAME_START_PANEL);
		endTime = System.currentTimeMillis();
		LOGGER.debug("captured image received");
		// An image arriving once the attempt limit is reached is dropped without creating an
		// attempt.
		if (capCounters.getMaxAttempts() > 0 && capCounters.getNumAttempts() >= capCounters.getMaxAttempts()) {
			LOGGER.debug("maximum attempts reached");
			return null;
		}
		if (cimage == null || cimage.length == 0) {
			LOGGER.warn("no captured image");
			return null;
		}
		// Every enabled sub-field must receive exactly one image. setEnabled disables the
		// positions that bdp reports missing, and the loop below skips those same positions. The
		// image count and the consumed indexes therefore line up only while bdp gives the same
		// answer as when setEnabled last ran.
		int enabledCount = (int) subFields.stream().filter(Component::isEnabled).count();
		if (enabledCount != cimage.length) {
			LOGGER.warn("captured image to sub-field count mismatch");
			return null;
		}
		List<BiometricPosition> missingFingers = null;
		List<BiometricPosition> missingEyes = null;
		if (bdp != null) {
			missingFingers = bdp.getMissingFingers();
			missingEyes = bdp.getMissingEyes();
		}
		HashMap<_SubCaptureField, CaptureAttempt> faMap = new HashMap<>();
		ArrayList<String> attemptIdList = new ArrayList<>();
		int attIdx = 0;
		for (_SubCaptureField field : subFields) {
			if (missingFingers != null && missingFingers.contains(field.getBiometricPosition())) {
				// A missing position gets a null attempt, so addCaptureAttempt is still called for
				// it below. Such an entry on its own keeps faMap non-empty.
				faMap.put(field, null);
				continue;
			}
			if (missingEyes != null && missingEyes.contains(field.getBiometricPosition())) {
				faMap.put(field, null);
				continue;
			}
			// Images are consumed in subFields order, skipping missing positions. For BOTH_IRIS
			// with the right eye missing, cimage[0] becomes the left-iris attempt. The index
			// advances even when createAttempt rejects the image, so a rejected image is never
			// handed to the next sub-field.
			CaptureAttempt attempt = createAttempt(cimage[attIdx++], field.getBiometricPosition());
			if (attempt != null) {
				faMap.put(field, attempt);
				attemptIdList.add(attempt.getId());
			}
			// Sub-fields after the last consumed image get no map entry and are not passed to
			// addCaptureAttempt.
			if (attIdx >= cimage.length) {
				// All captured images are consumed
				break;
			}
		}
		if (!faMap.isEmpty()) {
			// The counter steps once per image event and is shared by all sub-fields, so both
			// irises of one capture count as a single attempt.
			capCounters.addAttempt();
			faMap.keySet().forEach(field -> {
				field.addCaptureAttempt(faMap.get(field), capCounters);
			});
		}
		subFields.stream().filter(Component::isEnabled).forEach(field -> {
			field.updateCurrentCapture(capCounters);
		});
		return attemptIdList.toArray(new String[attemptIdList.size()]);
	}

	private void updateAttemptStatus() {
		int maxAttempts = capCounters.getMaxAttempts();
		int numAttempts = capCounters.getNumAttempts();
		if (maxAttempts <= 0) {
			return;
		}
		// For example, max 5 with 2 attempts shows 3 remaining. With no limit the label is left
		// unchanged.
		int left = maxAttempts - numAttempts;
		if (ldeco != null) {
			ldeco.localize(attemptLabel, LabelAndMsgKeys.LABEL_ATTEMPTS, left);
		} else {
			attemptLabel.setText(left + " remaining");
		}
	}

	private void setWait(boolean flag) {
		LOGGER.debug("set to wait: " + flag);
		axnModel.setEnabled(!flag);
		subFields.forEach(field -> {
			field.setWait(flag);
		});
	}

	private CaptureAttempt createAttempt(CapturedImage cimage, BiometricPosition bpos) {
		if (cimage == null) {
			LOGGER.warn("no captured image");
			return null;
		}
		byte[] data = cimage.getImageData();
		if (ArrayUtils.isEmpty(data)) {
			LOGGER.warn("no data in captured image");
			return null;
		}

		if (bpos == null) {
			bpos = bioPos;
		}

		CaptureAttempt attempt = new CaptureAttempt();
		// Device info comes from a fresh context lookup, because devCtxt is already null after a
		// forced capture.
		IDeviceContext dc = this.getClientDeviceManager().getDeviceContext(devType);
		DeviceInfo devInfo = null;
		if (dc != null) {
			devInfo = dc.getDeviceInformation();
		}
		attempt.setDeviceInfo(devInfo);
		attempt.setStartTime(startTime);
		attempt.setEndTime(endTime);
		attempt.setForcedCapture(forcedCapture);
		ftcFlag = false;
		attempt.setFtcFlag(ftcFlag);
		// Without QSS the raw image is stored and marked passed. No score, QSS data, templates or
		// attempt number are set.
		if (!qssEnableFlag) {
			// If not passing though QSS, we assume that it is all fine
			attempt.setImage(cimage);
			attempt.setPass(true);
			return attempt;
		}

		CaptureProcessorFactory cpf = new CaptureProcessorFactory(devType, bdp);
		cpf.setFingerMismatchCounter(fingerMismatchCounter);
		IQSSProcessor qproc = cpf.createQSSProcessor(cimage, bpos);
		// When process() returns false, the capture is reported as a QSS error and no attempt is
		// made.
		if (qproc.process()) {
			AudioPlayer.getInstance().play(qproc.isPass()
					? "res/cui/sounds/cap-success.wav"
					: "res/cui/sounds/cap-failure.wav");
			List<Acceptance> acceptList = qproc.getAcceptance();
			if (acceptList != null && !acceptList.isEmpty()) {
				// The array is sized for every acceptance, but only the first count slots are
				// filled with warnings and the rest stay null.
				String[] warnList = new String[acceptList.size()];
				int count = 0;
				for (Acceptance accept : acceptList) {
					// An ERROR discards the capture at once, even if WARN or FAIL entries earlier
					// in the list were already handled.
					if (accept.getLevel().equals(Acceptance.Level.ERROR)) {
						if(enrollmentService != null && enrollmentService.isUniversalClientTrnx()) {
							displayMessageUC(accept.getMessage());
						}
						else {
							displayMessage(accept.getMessage());
						}
						return null;
					}
					if (accept.getLevel().equals(Acceptance.Level.WARN)) {
						warnList[count++] = accept.getMessage();
					}
					if (accept.getLevel().equals(Acceptance.Level.FAIL)) {
						if (!showFailAccept(accept.getMessage())) {
							return null;
						}
						// Accepting the failure marks this attempt only; ftcFlag is reset for each
						// new attempt above.
						ftcFlag = true;
						attempt.setFtcFlag(ftcFlag);
					}
				}
				if ( count > 0 && !showRejectAccept(Arrays.copyOf(warnList, count))) {
					return null;
				}
			}
			attempt.setImage(qproc.getCapturedImage());
			attempt.setScore(qproc.getCapturedImage().getQuality());
			attempt.setPass(qproc.isPass());
			attempt.setQSS(qproc.getQSSData());
			// createAttempt runs before capCounters.addAttempt() in doImageReceived, so this is
			// the count as it stood before the current attempt was added.
			attempt.setAttemptNumber(capCounters.getNumAttempts());
			if (qproc.getTemplates() != null) {
				attempt.getTemplates().addAll(qproc.getTemplates());
			}
			return attempt;
		} 
		AudioPlayer.getInstance().play("res/cui/sounds/cap-failure.wav");
		displayMessage(LabelAndMsgKeys.MSG_QSS_ERROR.toString());
		return null;
	}

	private boolean showFailAccept(String message) {
		return L10nOptionPaneBuilder.getInstance().showYesNoConfirmation(message, this).equals(
				MsgKeysCommon.YES);
	}

	/**
	 * This relies on ldeco, so localize() must have run before a capture that yields warnings. The
	 * footer label is always appended after the warning lines.
	 */
	private boolean showRejectAccept(String[] messages) {
		JLabel[] labels = new JLabel[messages.length + 1];
		int i = 0;
		for (; i < messages.length; i++) {
			labels[i] = new JLabel();
			ldeco.localize(labels[i], messages[i]);
		}
		labels[i] = new JLabel();
		ldeco.localize(labels[i], "bio-stat:msg.warn.footer");
		return L10nOptionPaneBuilder.getInstance().showYesNoConfirmation(labels, 
				SwingUtilities.getWindowAncestor(this)).equals(
				MsgKeysCommon.YES);
	}

	private void displayMessage(String rbKey) {
		L10nOptionPaneBuilder.getInstance().showError(rbKey, this);
	}
	
	private void displayMessageUC(String rbKey) {
		L10nOptionPaneBuilder.getInstance().showError(rbKey, this);
	}
	
	private void displayMessageUC(String code, String msg) {
		L10nOptionPaneBuilder.getInstance().showErrorUC(msg, this, code, enrollmentService.getTransactionId());
	}
	
	// <editor-fold desc="Inner Classes">
	private class DeviceImageHandler implements INonRDImageListener {

		@Override
		public void imageReceived(CapturedImage[] cimage) {
			axnModel.setCaptureInProgress(false);
			subFields.forEach(field -> {
				field.setThumbToolTip(TIP_NO_START);
			});
			String[] attemptIds = null;
			try {
				// Buttons and sub-fields stay disabled while QSS runs and any confirmation dialog
				// is open. The finally block re-enables them and drops the device context even if
				// processing throws.
				setWait(true);
				fireComponentBusy();
				attemptIds = doImageReceived(cimage);
				try {
					Thread.sleep(50L);
				} catch (Exception exep) {
					// Ignore
				}
			} finally {
				fireComponentReady();
				setWait(false);
				capCounters.stat();
				axnModel.updateActionButtons(capCounters);
				updateAttemptStatus();
				// Release devCtxt listener and remove device context - it is no longer
				// needed.
				if (devCtxt != null) {
					devCtxt.removeImageListener(imgHandler);
				}
				devCtxt = null;
			}
			// attemptIds is null when doImageReceived rejected the event early: limit reached, no
			// images, or a count mismatch. This line is not reached if processing throws.
			fireSampleReceived(attemptIds);
		}
	}

	private class AccessibleBiometricCapture extends AccessibleJComponent {

	}

	private class FieldComponentHandler extends ComponentAdapter {

		@Override
		public void componentHidden(ComponentEvent evt) {
			doMinMax();
		}

		@Override
		public void componentMoved(ComponentEvent evt) {
			doMinMax();
		}

		@Override
		public void componentResized(ComponentEvent evt) {
			doMinMax();
		}

		@Override
		public void componentShown(ComponentEvent evt) {
			doMinMax();
		}

		private void doMinMax() {
			// Nothing changes until the "minimized" client property has been set to a Boolean.
			Boolean minimized = (Boolean) getClientProperty("minimized");
			if (minimized == null) {
				return;
			}
			leftControlBar.setVisible(!minimized);
			rightControlBar.setVisible(!minimized);
			subFields.forEach((_SubCaptureField field) -> {
				field.setPreviewMode(minimized);
			});
			fieldArea.setLayout(minimized ? minLayout : maxLayout);
			validate();
			repaint();
		}
	}

	private class SubCaptureContext implements ISubCaptureContext {

		@Override
		public void doQSSActionPerformed(ActionEvent evt, BiometricPosition bpos) {
			_SubCaptureField field = getField(bpos);
			if (field != null) {
				field.handleQSSAction(evt);
			}
		}

		@Override
		public void doThumbClicked() {
			// In a group, the group decides whether to start or stop. Standalone, the click
			// toggles on the in-progress flag.
			if (bioGroup != null) {
				bioGroup.startStopCapture(BiometricsCaptureField.this);
			} else {
				if (!axnModel.isCaptureInProgress()) {
					axnModel.getStartButton().doClick();
				} else {
					axnModel.getEndButton().doClick();
				}
			}
		}
	}
	// </editor-fold>
}
