/*
 * Provides a Swing field that captures one biometric sample from a non-RD device, checks its
 * quality, keeps the result as a CaptureAttempt and can verify it locally against a confirmation
 * uid. A capture starts from the start button or a left click on the thumbnail or player.
 * doStartCapture takes a device context for the selected device type, attaches the image handler
 * and starts a preview and a manual capture. The end or force actions finish the session, and so
 * does an image arriving at DeviceConfirmImageHandler, which runs doImageReceived. That method
 * scores the image, builds the attempt and notifies listeners. The methods share devCtxt,
 * captureInProgress, attempt, forcedCapture and the two times, and two CardLayouts flip the button
 * bar and the centre view.
 */
package in.gov.valberio.swing.bio.confirm;

import in.gov.valberio.ec.biometrics.device.CaptureRequest;
import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.device.DeviceInfo;
import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.IDeviceContext;
import in.gov.valberio.ec.biometrics.device.INonRDImageListener;
import in.gov.valberio.ec.biometrics.device.SampleFormatInfo;
import in.gov.valberio.ec.biometrics.device.VideoFormatInfo;
import in.gov.valberio.ec.biometrics.device.impl.DeviceLifeCycleListener;
import in.gov.valberio.ec.biometrics.postcap.CaptureProcessorFactory;
import in.gov.valberio.ec.biometrics.postcap.ILVSProcessor;
import in.gov.valberio.ec.biometrics.postcap.IQSSProcessor;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.AudioPlayer;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.BioButtonUtils;
import in.gov.valberio.swing.bio.BiometricsFieldBase;
import in.gov.valberio.swing.bio.LabelAndMsgKeys;
import in.gov.valberio.swing.bio.player.AbstractPreviewPlayer;
import in.gov.valberio.swing.bio.player.PreviewPlayer2;
import in.gov.valberio.swing.bio.thumb.CaptureThumbnail;
import in.gov.valberio.swing.bio.thumb.ThumbOverlay;
import in.gov.valberio.swing.border.DashedBorder;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A non-Registered Devices biometric capture field.
 */
@SuppressWarnings("serial")
public class BiometricsNonRDField extends BiometricsFieldBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(BiometricsNonRDField.class);
    /**
     * Card names for the two CardLayouts; show() must pass the same string the card was added
     * under, or the call has no effect.
     */
    private static final String NAME_START_PANEL = "StartPanel";
    private static final String NAME_END_FORCE_PANEL = "EndForcePanel";
    private static final String NAME_PLAYER_LAYER = "PlayerLayer";
    private static final String NAME_THUMB_LAYER = "ThumbLayer";
    /**
     * Thumbnail tooltips: the first while idle, the second while a capture runs.
     */
    private static final String TIP_NO_START = "Click to start capture";
    private static final String TIP_AFTER_START = "Click to stop capture";
    /**
     * Keys into ImageIconCache, registered by the static block below.
     */
    private static final String KEY_WAIT_ICON = "KEY_CAP_WAIT_ICON";
    private static final String SB_SLAP_ON = "SB_SLAP_ON";
    private static final String SB_IRIS_ON = "SB_IRIS_ON";
    private static final String SB_SLAP_OFF = "SB_SLAP_OFF";
    private static final String SB_IRIS_OFF = "SB_IRIS_OFF";

    static {
        // Runs once when the class loads, so the keys exist before any instance asks the cache for
        // these icons.
        ImageIconCache.getInst().addIcon(KEY_WAIT_ICON, "res/images/cap-wait.gif");
        ImageIconCache.getInst().addIcon(SB_SLAP_ON, "res/images/sb-slap.png");
        ImageIconCache.getInst().addIcon(SB_IRIS_ON, "res/images/sb-iris.png");
        ImageIconCache.getInst().addIcon(SB_SLAP_OFF, "res/images/sb-slap-off.png");
        ImageIconCache.getInst().addIcon(SB_IRIS_OFF, "res/images/sb-iris-off.png");
    }

    /**
     * Each listener gets the current attempt, which may be null, and the selector's current
     * position whenever the attempt is replaced or cleared.
     */
    private final List<BiConsumer<CaptureAttempt, BiometricPosition>> captureAttemptChangeListeners = new ArrayList<>();
    /**
     * Each listener gets the field's title text each time a start is attempted.
     */
    private final List<IStartCaptureListener> startCaptureListeners = new ArrayList<>();
    private final JLabel titleLabel;
    private final JButton startBut;
    private final JButton endBut;
    private final JButton forceBut;
    /**
     * Flips the left bar between the start button and the end-plus-force buttons.
     */
    private final CardLayout ctrlFlipLayout;
    private final JComponent leftControlBar;
    /**
     * Flips the centre between the still thumbnail and the live preview player.
     */
    private final CardLayout mainFlipLayout;
    private final JComponent centerPanel;
    private final CaptureThumbnail thumb;
    private final ThumbOverlay waitOvl;
    private final AbstractPreviewPlayer player;
    /**
     * One handler instance is added to and removed from each device context, so
     * removeImageListener always gets the same object that was added.
     */
    private final INonRDImageListener imgHandler;
    private final List<ActionListener> axnList;
    private final BiometricsNonRdStatusBar statusBar;
    /**
     * Non-null only while a capture session is open; stop, force and image arrival set it back to
     * null, and stopCapture treats null as nothing to stop.
     */
    private IDeviceContext devCtxt;
    private String confirmUid;
    /**
     * Both are reset to Long.MIN_VALUE by resetMetaData and copied into the attempt when an image
     * arrives.
     */
    private long startTime;
    private long endTime;

    private CaptureAttempt attempt;

    private boolean forcedCapture;
    /**
     * Becomes true only after the device accepts startCapture. The mouse handler reads it to
     * choose between starting and ending a capture.
     */
    private boolean captureInProgress;
    private VerificationStatus verifyStat;
    private boolean allowForcedCapture;

    /**
     * Any change of selection stops a running capture and clears the current attempt (see the
     * constructor).
     */
    public PositionSelector positionSel;
    private IConfirmPositions confPos;
    /**
     * Created only for slab control bars; deviceStatus swaps its icon.
     */
    private JLabel controlLabel;

    /**
     * Construct a non-Registered Device biometric field with the specified label
     * at the top and default action control bar.
     *
     * @param title title of the field
     */
    public BiometricsNonRDField(final String title) {
        this(title, BiometricFieldControlBarType.ActionBar);
    }

    /**
     * Construct a non-Registered Device biometric field with the specified label
     * at the top and specified control Bar Type .
     *
     * @param title title of the field
     * @param biometricFieldControlBarType control bar type to be displayed on the top
     */
    public BiometricsNonRDField(final String title, BiometricFieldControlBarType biometricFieldControlBarType) {
        super();

        positionSel = new PositionSelector();
        // Stops the device first so no capture stays open for the old position, then clears the
        // attempt; listeners hear of this as a null attempt.
        ChangeListener modSwitch = evt -> {
            if (captureInProgress) {
                stopCapture();
            }
            clearCaptureAttempt();
        };
        positionSel.addChangeListener(modSwitch);
        // Verification starts as not applicable, and forcing is allowed until
        // allowForcedCapture(false) is called.
        verifyStat = VerificationStatus.NOT_APPLICABLE;
        allowForcedCapture = true;
        axnList = new ArrayList<>();
        imgHandler = new DeviceConfirmImageHandler();

        // button bar components
        ConfirmNonRDActions actions = new ConfirmNonRDActions(this);
        // The three buttons and the status bar all take their actions from the one actions object
        // built on this field.
        startBut = BioButtonUtils.createControlButton(actions.getStartAction());
        endBut = BioButtonUtils.createControlButton(actions.getStopAction());
        forceBut = BioButtonUtils.createControlButton(actions.getForceAction());
        statusBar = new BiometricsNonRdStatusBar(actions);

        // left horizontal control bar
        TransparentBox startPanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 0));
        startPanel.add(startBut);
        TransparentBox endForcePanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 0));
        endForcePanel.add(endBut);
        endForcePanel.add(forceBut);
        ctrlFlipLayout = new CardLayout();
        leftControlBar = new TransparentBox(ctrlFlipLayout);
        leftControlBar.add(startPanel, NAME_START_PANEL);
        leftControlBar.add(endForcePanel, NAME_END_FORCE_PANEL);

        // the title
        titleLabel = new JLabel();
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleLabel.setText(title);

        // The control bar
        TransparentBox controlBar;
        // Only the ActionBar type shows the buttons, title and position selector, and only that
        // type adds the status bar below. Any other type turns off the base gradient and shows a
        // label with a device icon instead; the buttons are still built but never added.
        if (biometricFieldControlBarType == BiometricFieldControlBarType.ActionBar) {
            controlBar = createActionControlBar();
        } else {
            super.disableGradientBg();
            controlBar = createSlabControlBar(title, biometricFieldControlBarType);
        }

        // flip panel for thumbnail and player
        thumb = new CaptureThumbnail();
        thumb.setBackground(Color.decode("#000000"));
        thumb.setOpaque(true);
        thumb.setBorder(new DashedBorder().dashInterval("1, 2").lineColor(Color.decode("#bbbbbb")).lineThickness(1.0f));
        thumb.setDisabledColor(Color.decode("#cccccc"));
        thumb.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        thumb.setToolTipText(TIP_NO_START);
        thumb.setAutoCrop(true);
        // Starts hidden; setWait and authenticate toggle it while work is in progress.
        waitOvl = new ThumbOverlay("WaitIndicator").image(KEY_WAIT_ICON).origin(SwingConstants.CENTER).offset(0, 0).visible(false);
        thumb.addOverlay(waitOvl);
        player = new PreviewPlayer2();
        mainFlipLayout = new CardLayout();
        centerPanel = new TransparentBox(mainFlipLayout);
        // The thumbnail card is added first, so CardLayout shows it until a capture starts.
        centerPanel.add(thumb, NAME_THUMB_LAYER);
        centerPanel.add(player, NAME_PLAYER_LAYER);

        // the layout
        setLayout(new BorderLayout(5, 5));
        add(controlBar, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        if (biometricFieldControlBarType == BiometricFieldControlBarType.ActionBar) {
            add(statusBar, BorderLayout.SOUTH);
        }

        // add listeners
        MouseListener ctrlMouse = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                // Any modifier key held makes the click ignored.
                if (evt.isControlDown() || evt.isShiftDown() || evt.isAltDown() || evt.isAltGraphDown() || evt.isMetaDown()) {
                    return;
                }
                if (!captureInProgress) {
                    startBut.doClick();
                } else if (allowForcedCapture) {
                    forceBut.doClick();
                } else {
                    endBut.doClick();
                }
            }
        };
        thumb.addMouseListener(ctrlMouse);
        player.addMouseListener(ctrlMouse);
    }

    public void addStartCaptureListener(IStartCaptureListener listener) {
        this.startCaptureListeners.add(listener);
    }

    public void fireStartCaptureListener() {
        this.startCaptureListeners.forEach(l -> l.accept(getLabel()));
    }

    private TransparentBox createSlabControlBar(String title, BiometricFieldControlBarType biometricFieldControlBarType) {
        // Applies a rounded solid background and a 5-pixel inset before the label is built.
        this.setSingleBodyPartCaptureView();
        TransparentBox transparentBox = new TransparentBox(new BorderLayout(5, 0));
        // A FingerSlabBar gets the slap icon and any other slab type gets the iris icon, both in
        // the off state until a device-started event arrives.
        ImageIcon icon = biometricFieldControlBarType == BiometricFieldControlBarType.FingerSlabBar ? ImageIconCache.getInst().getIcon(SB_SLAP_OFF) : ImageIconCache.getInst().getIcon(SB_IRIS_OFF);
        controlLabel = new JLabel(title, icon, SwingConstants.CENTER);
        controlLabel.setForeground(Color.WHITE);
        transparentBox.add(controlLabel, BorderLayout.WEST);
        return transparentBox;
    }

    private TransparentBox createActionControlBar() {
        TransparentBox controlBar = new TransparentBox(new BorderLayout(5, 0));
        controlBar.add(leftControlBar, BorderLayout.WEST);
        controlBar.add(titleLabel, BorderLayout.CENTER);
        controlBar.add(positionSel.getSelector(), BorderLayout.EAST);
        return controlBar;
    }

    private void setSingleBodyPartCaptureView() {
        LinearGradientBackground bioBg = new LinearGradientBackground();
        bioBg = bioBg.borderSize(0.0f).roundingSize(5, 5).gradientColors("#84a9d8, #84a9d8").gradientStops("0, 1").direction(1);
        setBackground(bioBg);
        setBorder(new EmptyBorder(5, 5, 5, 5));
    }

    /**
     * A null listener is ignored. Otherwise start and stop events both route to deviceStatus with
     * the type this field is subscribed to.
     */
    public void setDeviceLifeCycleListener(DeviceLifeCycleListener deviceLifeCycleListener, DeviceType subscribedDeviceType) {
        if (deviceLifeCycleListener != null) {
            deviceLifeCycleListener.addDeviceStartedListener((d) -> deviceStatus(d, subscribedDeviceType, true));
            deviceLifeCycleListener.addDeviceStoppedListener((d) -> deviceStatus(d, subscribedDeviceType, false));
        }
    }

    /**
     * The icon changes only when the event's type equals the subscribed type and is FINGERPRINT or
     * IRIS. For example, a field subscribed to IRIS ignores a FINGERPRINT started event.
     */
    private void deviceStatus(DeviceType deviceType, DeviceType subscribedDeviceType, boolean connected) {
        if (deviceType == DeviceType.FINGERPRINT && subscribedDeviceType == DeviceType.FINGERPRINT) {
            controlLabel.setIcon(ImageIconCache.getInst().getIcon(connected ? SB_SLAP_ON : SB_SLAP_OFF));
        }
        if (deviceType == DeviceType.IRIS && subscribedDeviceType == DeviceType.IRIS) {
            controlLabel.setIcon(ImageIconCache.getInst().getIcon(connected ? SB_IRIS_ON : SB_IRIS_OFF));
        }
    }

    /**
     * The null checks cover calls made before this constructor has assigned the fields, such as
     * from the superclass constructor. Disabling also removes the thumbnail tooltip, and enabling
     * does not put it back.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (startBut != null) {
            this.startBut.setEnabled(enabled);
        }
        if (this.statusBar != null) {
            this.statusBar.setEnabled(enabled);
        }
        if (this.thumb != null) {
            this.thumb.setEnabled(enabled);
        }
        if (!enabled && this.thumb != null) {
            this.thumb.setToolTipText(null);
        }
    }

    public void addQSSActionListener(ActionListener l) {
        this.axnList.add(l);
    }

    public void addCaptureAttemptChangeListeners(BiConsumer<CaptureAttempt, BiometricPosition> delegate) {
        this.captureAttemptChangeListeners.add(delegate);
    }

    /**
     * Show or hide the button to force capture. This button is shown by
     * default. It is therefore possible to show and use the button without
     * needing to call this method with <code>true</code>.
     *
     * @param flag whether to show/hide the button.
     */
    public void allowForcedCapture(boolean flag) {
        // The flag also changes what a click on the thumbnail or player does while capturing (see
        // the constructor's mouse handler).
        allowForcedCapture = flag;
        forceBut.setVisible(flag);

        if (player != null) {
            player.allowForcedCapture(flag);
        }
    }

    public void hidePositionSelector() {
        this.positionSel.setVisible(false);
    }

    /**
     * Drops the attempt and the forced flag, tells the attempt listeners (with null) and blanks
     * the thumbnail and status bar. verifyStat keeps its last value.
     */
    public void clearCaptureAttempt() {
        attempt = null;
        forcedCapture = false;
        fireCaptureAttemptChange();
        doShowThumbNail();
    }

    public void setConfirmUid(String uid) {
        this.confirmUid = uid;
    }

    public IConfirmPositions getConfirmPositions() {
        return confPos;
    }

    public void setConfirmPositions(IConfirmPositions cnfPos) {
        this.confPos = cnfPos;
        this.positionSel.setConfirmPositions(cnfPos);
    }

    public CaptureAttempt getCaptureAttempt() {
        return attempt;
    }

    public VerificationStatus getVerificationStatus() {
        return verifyStat;
    }

    public String getLabel() {
        return titleLabel.getText();
    }

    public void setLabel(String str) {
        titleLabel.setText(str);
    }

    public void localize(L10nDecorator deco) {
        // The title's current text serves as its localisation key, so this should run while the
        // title still holds the key.
        String titleText = titleLabel.getText();
        deco.localize(titleLabel, titleText);
        deco.localizeToolTip(startBut, LabelAndMsgKeys.TT_CAPTURE_START);
        deco.localizeToolTip(endBut, LabelAndMsgKeys.TT_CAPTURE_STOP);
        deco.localizeToolTip(forceBut, LabelAndMsgKeys.TT_CAPTURE_FORCE);
        statusBar.localize(deco);
    }

    void doStartCapture() {
        // A second start while a capture runs is ignored.
        if (captureInProgress) {
            return;
        }

        LOGGER.debug("within starting capture action handler");
        // Clears the attempt and times without telling the attempt listeners, then blanks the
        // thumbnail. Start listeners fire even if no device is found below.
        resetMetaData();
        doShowThumbNail();
        fireStartCaptureListener();
        this.startTime = System.currentTimeMillis();
        IClientDeviceManager dm = getClientDeviceManager();
        if (dm == null || player == null) {
            LOGGER.debug("client device manager or preview player is null");
            return;
        }
        // A context left from an earlier session has its preview ended before a new one is taken.
        if (devCtxt != null) {
            player.endPreview(devCtxt);
            devCtxt = null;
        }

        // device context
        DeviceType devType = positionSel.getDeviceType();
        devCtxt = dm.getDeviceContext(devType);
        // With no context, an error dialog is shown for finger, camera or iris types; other types
        // return silently. The buttons stay on the start card in either case.
        if (devCtxt == null) {
            LOGGER.debug("device context not found for: " + devType.name());
            switch (devType) {
                case FINGERPRINT:
                    displayMessage(LabelAndMsgKeys.MSG_NODEV_FINGER.toString());
                    break;
                case PHOTO:
                    displayMessage(LabelAndMsgKeys.MSG_NODEV_CAMERA.toString());
                    break;
                case IRIS:
                    displayMessage(LabelAndMsgKeys.MSG_NODEV_IRIS.toString());
                    break;
            }
            return;
        }
        // The handler is attached before preview and capture start, so it is in place when images
        // arrive.
        devCtxt.addImageListener(imgHandler);
        player.startPreview(devCtxt);

        // prepare capture request
        BiometricPosition biopos = positionSel.getBiometricPosition();
        // The request never carries ANY_FINGER or UNKNOWN; for example a selector on ANY_FINGER
        // sends LEFT_INDEX to the device.
        if (biopos.equals(BiometricPosition.ANY_FINGER) || biopos.equals(BiometricPosition.UNKNOWN)) {
            biopos = BiometricPosition.LEFT_INDEX;
        }
        CaptureRequest request = new CaptureRequest();
        request.setBiometricPosition(biopos);
        // The first listed video and sample formats are used; a null or empty list leaves that id
        // unset on the request.
        List<VideoFormatInfo> vfiList = devCtxt.getDeviceInformation().getVideoFormats();
        if (vfiList != null && vfiList.size() > 0) {
            request.setVideoFormatId(vfiList.get(0).getVideoFormatId());
        }
        List<SampleFormatInfo> sfiList = devCtxt.getDeviceInformation().getSampleFormats();
        if (sfiList != null && sfiList.size() > 0) {
            request.setSampleFormatId(sfiList.get(0).getFormatId());
        }
        request.setManualCapture(true);

        // start the capture
        ctrlFlipLayout.show(leftControlBar, NAME_END_FORCE_PANEL);
        if (!devCtxt.startCapture(request)) {
            ctrlFlipLayout.show(leftControlBar, NAME_START_PANEL);
            player.endPreview(devCtxt);
            devCtxt.removeImageListener(imgHandler);
            devCtxt = null;
            return;
        } else {
            // Overwrites the time taken above, so the attempt's start time is when the device
            // accepted the request.
            startTime = System.currentTimeMillis();
        }
        mainFlipLayout.show(centerPanel, NAME_PLAYER_LAYER);
        captureInProgress = true;
        thumb.setToolTipText(TIP_AFTER_START);
        fireCaptureStarted();
    }

    /**
     * Capture can also be stopped without the button. This method can be called
     * to programmatically stop the capture. This looks at whether capture is
     * currently in progress and stops it if needed.
     */
    public void stopCapture() {
        // With no open session this returns at once. Any exception from ending is logged and not
        // rethrown, so callers such as the position-change listener go on to clear the attempt.
        if (devCtxt == null) {
            return;
        }

        try {
            doEndCapture();
            thumb.setToolTipText(TIP_NO_START);
        } catch (Exception e) {
            LOGGER.debug("error in external stop capture", e);
        }
    }

    void doEndCapture() {
        // Ending discards any attempt and times. The handler is removed before endCapture, so any
        // image the device delivers after that no longer reaches this field.
        resetMetaData();
        mainFlipLayout.show(centerPanel, NAME_THUMB_LAYER);

        if (devCtxt != null) {
            devCtxt.removeImageListener(imgHandler);
            // A failed endCapture is only logged; the rest of the cleanup still runs.
            if (!devCtxt.endCapture()) {
                LOGGER.debug("failed to end capture");
            }
        }

        // refresh player, context and buttons
        if (player != null) {
            player.endPreview(devCtxt);
            player.setVisible(false);
        }
        devCtxt = null;
        ctrlFlipLayout.show(leftControlBar, NAME_START_PANEL);
        thumb.setToolTipText(TIP_NO_START);
        fireCaptureStopped();
        // Re-enables start in case setWait disabled it.
        startBut.setEnabled(true);
    }

    void doForceCapture() {
        // The flag and the thumbnail card are set even when no session exists.
        forcedCapture = true;
        mainFlipLayout.show(centerPanel, NAME_THUMB_LAYER);

        if (devCtxt == null) {
            return;
        }

        // On success the handler stays attached, so the image produced by forcing still reaches
        // imgHandler, and captureInProgress stays true until then. The context is copied because
        // devCtxt is cleared before the outcome is handled.
        boolean success = devCtxt.forceCapture();
        player.endPreview(devCtxt);
        IDeviceContext ctxt = devCtxt;
        devCtxt = null;
        ctrlFlipLayout.show(leftControlBar, NAME_START_PANEL);

        if (success) {
            LOGGER.debug("force capture requested");
            thumb.setToolTipText(TIP_NO_START);
            fireCaptureForced();
        } else {
            LOGGER.debug("failed to force capture");
            ctxt.removeImageListener(imgHandler);
            if (!ctxt.endCapture()) {
                LOGGER.debug("failed to end capture");
            }
            captureInProgress = false;
            setWait(false);
            forcedCapture = false;
        }
    }

    /**
     * Shows the busy state, then returns false at once for a blank confirmUid. Fingerprint checks
     * use UNKNOWN and "fingerprint", iris checks use LEFT_IRIS and "iris", and other types leave
     * both null. It verifies the current attempt's image, so an attempt must exist, and finally
     * always hides the overlay and reports ready.
     */
    public boolean authenticate() {
        fireComponentBusy();
        waitOvl.visible(true);
        if (StringUtils.isBlank(confirmUid)) {
            waitOvl.visible(false);
            fireComponentReady();
            return false;
        }

        DeviceType deviceType = positionSel.getDeviceType();
        CaptureProcessorFactory cpf;
        BiometricPosition position = null;
        String authType = null;
        switch (deviceType) {
            case FINGERPRINT:
                position = BiometricPosition.UNKNOWN;
                authType = "fingerprint";
                break;
            case IRIS:
                position = BiometricPosition.LEFT_IRIS;
                authType = "iris";
        }

        try {
            cpf = new CaptureProcessorFactory(deviceType, null);
            ILVSProcessor lproc = cpf.createLVSProcessor(attempt.getImage(), position);
            return lproc.verify(confirmUid, authType);
        } finally {
            waitOvl.visible(false);
            fireComponentReady();
        }
    }

    /**
     * Each listener runs in its own try block, so one that throws is logged and the rest still
     * run.
     */
    void doQSSActionPerformed(ActionEvent evt) {
        axnList.forEach(l -> {
            try {
                l.actionPerformed(evt);
            } catch (Exception e) {
                LOGGER.error("error in QSS action listener", e);
            }
        });
    }

    private void fireCaptureAttemptChange() {
        // Passes the selector's current position, which may differ from the position the quality
        // processor reports.
        captureAttemptChangeListeners.forEach(listener -> listener.accept(attempt, positionSel.getBiometricPosition()));
    }

    private void resetMetaData() {
        // Long.MIN_VALUE marks a time as not yet recorded.
        startTime = Long.MIN_VALUE;
        endTime = Long.MIN_VALUE;
        forcedCapture = false;
        captureInProgress = false;
        attempt = null;
    }

    private void doShowThumbNail() {
        // The score is cast to int, so 57.8 shows as 57. With no attempt, the score is 0, pass is
        // cleared and the QSS control hidden.
        if (attempt != null) {
            thumb.setThumbnailImage(attempt.getImage());
            statusBar.setScore((int) attempt.getScore());
            statusBar.setPass(attempt.isPass());
            statusBar.setQSSVisible(attempt.getQSS() != null);
        } else {
            thumb.setThumbnailImage(null);
            statusBar.setScore(0);
            statusBar.clearPass();
            statusBar.setQSSVisible(false);
        }
    }

    /**
     * The player and button bar return to idle first, and endTime is taken even for a null or
     * empty image. Those cases return without touching the attempt, which resetMetaData already
     * cleared at start.
     */
    private void doImageReceived(CapturedImage cimage) {
        LOGGER.debug("captured image received");
        player.setVisible(false);
        ctrlFlipLayout.show(leftControlBar, NAME_START_PANEL);
        endTime = System.currentTimeMillis();

        if (cimage == null) {
            LOGGER.warn("no captured image");
            return;
        }

        if (ArrayUtils.isEmpty(cimage.getImageData())) {
            LOGGER.warn("no data in captured image");
            return;
        }

        // do the quality check
        CaptureProcessorFactory cpf = new CaptureProcessorFactory(positionSel.getDeviceType(), null);
        IQSSProcessor qproc = cpf.createQSSProcessor(cimage, positionSel.getBiometricPosition());
        boolean procStat;
        // A failed quality check shows an error but does not stop processing; the attempt below
        // gets score 0, pass false and no image or QSS data.
        if (!(procStat = qproc.process())) {
            displayMessage(LabelAndMsgKeys.MSG_QSS_ERROR.toString());
        }

        BiometricPosition position = qproc.getBiometricPosition();
        boolean pass;
        // Iris positions need quality of at least 52 and all others at least 50. For example,
        // quality 51 fails at LEFT_IRIS but passes at LEFT_INDEX. The position comes from the
        // processor, not the selector.
        if (position != null && (position.equals(BiometricPosition.LEFT_IRIS) || position.equals(BiometricPosition.RIGHT_IRIS))) {
            pass = qproc.getCapturedImage().getQuality() >= 52;
        } else {
            pass = qproc.getCapturedImage().getQuality() >= 50;
        }

        // The sound follows pass, which is computed from the quality even when process() returned
        // false.
        AudioPlayer.getInstance().play(pass ? "res/cui/sounds/cap-success.wav" : "res/cui/sounds/cap-failure.wav");

        // build the capture attempt and post events
        CaptureAttempt capat = new CaptureAttempt();
        // Device info is looked up again by the current device type; with no context it stays
        // null.
        IDeviceContext dc = getClientDeviceManager().getDeviceContext(positionSel.getDeviceType());
        DeviceInfo devInfo = null;
        if (dc != null) {
            devInfo = dc.getDeviceInformation();
        }
        capat.setDeviceInfo(devInfo);
        capat.setStartTime(startTime);
        capat.setEndTime(endTime);
        capat.setForcedCapture(forcedCapture);
        // Always marked best capture, since the field holds one attempt at a time.
        capat.setBestCapture(true);
        if (!procStat) {
            capat.setScore(0.0);
            capat.setPass(false);
        } else {
            capat.setScore(qproc.getCapturedImage().getQuality());
            capat.setPass(pass);
            capat.setImage(qproc.getCapturedImage());
            capat.setQSS(qproc.getQSSData());
        }
        // The attempt is replaced before listeners run, so they see the new one.
        attempt = capat;

        LOGGER.debug("capture completed for " + getLabel() + " with score " + capat.getScore());
        fireCaptureAttemptChange();

        // do the local verification if configured
        if (StringUtils.isBlank(confirmUid)) {
            verifyStat = VerificationStatus.NOT_APPLICABLE;
        } else {
            ILVSProcessor lproc = cpf.createLVSProcessor(cimage, BiometricPosition.UNKNOWN);
            verifyStat = lproc.verify(confirmUid, positionSel.getDeviceType().toString()) ? VerificationStatus.OK : VerificationStatus.ERROR;
        }
    }

    /**
     * true disables start and the thumbnail and shows the wait overlay; false reverses all three.
     */
    private void setWait(boolean flag) {
        startBut.setEnabled(!flag);
        waitOvl.visible(flag);
        thumb.setEnabled(!flag);
    }

    private void displayMessage(String rbKey) {
        L10nOptionPaneBuilder.getInstance().showError(rbKey, this);
    }

    // =======================================================================
    // inner class
    // =======================================================================
    private class DeviceConfirmImageHandler implements INonRDImageListener {

        @Override
        public void imageReceived(CapturedImage cimage[]) {
            // The running flag and tooltip are reset before processing, and only the first image
            // of the array is used. The finally block restores the UI and detaches the handler
            // even if processing throws. In that case the exception propagates and no sample event
            // fires.
            captureInProgress = false;
            thumb.setToolTipText(TIP_NO_START);

            try {
                setWait(true);
                fireComponentBusy();
                if (cimage != null && cimage.length > 0) {
                    doImageReceived(cimage[0]);
                }
            } finally {
                fireComponentReady();
                setWait(false);
                doShowThumbNail();

                // end the capture
                if (devCtxt != null) {
                    devCtxt.removeImageListener(imgHandler);
                    devCtxt = null;
                }
            }

            // Fires only when an attempt exists; a null or empty image leaves none.
            if (BiometricsNonRDField.this.attempt != null) {
                fireSampleReceived(attempt.getId());
            }
        }
    }

}
