package in.gov.valberio.swing.bio.confirm;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.INonRDImageListener;
import in.gov.valberio.ec.biometrics.device.impl.DeviceLifeCycleListener;
import in.gov.valberio.ec.biometrics.registereddevice.IRDImageListener;
import in.gov.valberio.ec.biometrics.registereddevice.RdCaptureException;
import in.gov.valberio.ec.biometrics.registereddevice.RdCaptureResponse;
import in.gov.valberio.ec.biometrics.registereddevice.RegisteredDeviceContext;
import in.gov.valberio.ec.biometrics.registereddevice.RegisteredDeviceManager;
import in.gov.valberio.ec.rd.device.xml.PidData;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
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
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Represents a biometrics capture field for a registered device.
 * </p>
 */
public class BiometricsRDField extends BiometricsFieldBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(BiometricsRDField.class);

    private static final String NAME_START_PANEL = "StartPanel";
    private static final String NAME_END_FORCE_PANEL = "EndForcePanel";

    private static final String NAME_PLAYER_LAYER = "PlayerLayer";
    private static final String NAME_THUMB_LAYER = "ThumbLayer";

    private static final String TIP_NO_START = "Click to start capture";

    // keys for icons used in this component
    private static final String KEY_RD_TEMP_IMAGE = "KEY_RD_TEMP_IMAGE";
    private static final String KEY_WAIT_ICON = "KEY_CAP_WAIT_ICON";
    private static final String SB_SLAP_ON = "SB_SLAP_ON";
    private static final String SB_IRIS_ON = "SB_IRIS_ON";
    private static final String SB_SLAP_OFF = "SB_SLAP_OFF";
    private static final String SB_IRIS_OFF = "SB_IRIS_OFF";

    static {
        // load icons
        ImageIconCache.getInst().addIcon(KEY_WAIT_ICON, "res/images/cap-wait.gif");
        ImageIconCache.getInst().addIcon(KEY_RD_TEMP_IMAGE, "res/cui/images/bio/rd_temp_image.png");
        ImageIconCache.getInst().addIcon(SB_SLAP_ON, "res/images/sb-slap.png");
        ImageIconCache.getInst().addIcon(SB_IRIS_ON, "res/images/sb-iris.png");
        ImageIconCache.getInst().addIcon(SB_SLAP_OFF, "res/images/sb-slap-off.png");
        ImageIconCache.getInst().addIcon(SB_IRIS_OFF, "res/images/sb-iris-off.png");
    }

    // main layout used by this control to switch back-n-forth RD player and
    // thumbnail
    private final CardLayout mainFlipLayout;

    // panel used by this control to show thumb & preview player
    private final JComponent centerPanel;

    // thumbnail
    private final CaptureThumbnail thumb;

    // to show wait indicator on thumbnail
    private final ThumbOverlay waitOvl;

    // preview player
    private final AbstractPreviewPlayer player;

    // keep track of capture attempt change listeners
    private final List<BiConsumer<CaptureAttempt, String>> captureAttemptChangeListeners = new ArrayList<>();

    private final JLabel titleLabel;

    private final JButton startBut;

    private final JButton endBut;

    // control panel layout that shows start or stop capture button
    private final CardLayout ctrlFlipLayout;

    private final JComponent leftControlBar;

    // image listener to get thumb nail image
    private final INonRDImageListener imgHandler;

    private final PositionSelector positionSel = new PositionSelector();

    private final BiometricsRdStatusBar statusBar;

    private RegisteredDeviceContext devCtxt;

    private String confirmUid;

    private long startTime;

    private long endTime;

    // capture attempt object to be received
    private CaptureAttempt attempt;
    private boolean forcedCapture;
    private boolean captureInProgress;
    private boolean isKyc;

    private String capRdPid;

    private CapturedImage capImg;

    private PidData pidData;
    private IConfirmPositions confPos;
    private JLabel controlLabel;
    private String otpForPidOptions;

    /**
     * Constructs biometrics capture field for registered device
     *
     * @param title field title
     */
    public BiometricsRDField(String title) {
        this(title, null, null, BiometricFieldControlBarType.ActionBar);
    }

    /**
     * Constructs biometrics capture field for registered device
     *
     * @param title field title
     * @param biometricFieldControlBarType types can be ActionBar,FingerSlabBar,IrisBar
     */
    public BiometricsRDField(String title, BiometricFieldControlBarType biometricFieldControlBarType) {
        this(title, null, null, biometricFieldControlBarType);
    }

    /**
     * Constructs biometrics capture for registered device
     *
     * @param title field title
     * @param verifyButton verify button shown in the status bar
     * @param verifyLabel verify label shown in the status bar
     * @param biometricFieldControlBarType types can be ActionBar,FingerSlabBar,IrisBar
     */
    public BiometricsRDField(String title, JButton verifyButton, JLabel verifyLabel, BiometricFieldControlBarType biometricFieldControlBarType) {
        // monitor change in biometrics capture so we can update our
        // capture-attempt accordingly
        ChangeListener modSwitch = ce -> {
            // if bio-capture body part or instance, get-rid off current capture-attempt
            clearCaptureAttempt();
        };
        // if body part selection changed, clear previous capture info
        positionSel.addChangeListener(modSwitch);

        // image handler to handle image & display thumbnail
        imgHandler = new DeviceConfirmImageHandler();

        // create capture actions
        ConfirmRDActions actions = new ConfirmRDActions(this);

        // create control buttons
        startBut = BioButtonUtils.createControlButton(actions.getStartAction());
        endBut = BioButtonUtils.createControlButton(actions.getStopAction());

        // to show/hide control buttons
        TransparentBox startPanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 0));
        startPanel.add(startBut);
        TransparentBox endForcePanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 0));

        endForcePanel.add(endBut);

        // main layout for control flipping
        ctrlFlipLayout = new CardLayout();

        // to hold control buttons
        leftControlBar = new TransparentBox(ctrlFlipLayout);

        // to get control swap
        leftControlBar.add(startPanel, NAME_START_PANEL);
        // CardLayout first shows the first card added, so the start panel is visible initially.
        leftControlBar.add(endForcePanel, NAME_END_FORCE_PANEL);

        // title text
        titleLabel = new JLabel();
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleLabel.setText(title);

        // control bar
        TransparentBox controlBar;
        // Only ActionBar fields show the start/stop buttons, title and position selector. Other
        // types get the slab bar and a solid background instead of the gradient.
        if (biometricFieldControlBarType == BiometricFieldControlBarType.ActionBar) {
            controlBar = createActionControlBar();
        } else {
            super.disableGradientBg();
            controlBar = createSlabControlBar(title, biometricFieldControlBarType);
        }

        // thumbnail
        thumb = new CaptureThumbnail();
        thumb.setBackground(Color.decode("#000000"));
        thumb.setOpaque(true);
        thumb.setBorder(new DashedBorder().dashInterval("1, 2").lineColor(Color.decode("#bbbbbb")).lineThickness(1f));

        // thumb cursor as hand
        thumb.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        thumb.setToolTipText(TIP_NO_START);

        // thumbnail wait overlay
        waitOvl = new ThumbOverlay("WaitIndicator").image(KEY_WAIT_ICON).origin(SwingConstants.CENTER).offset(0, 0).visible(false);
        thumb.addOverlay(waitOvl);

        // preview player
        player = new PreviewPlayer2();

        // main layout for player/thumb swap
        mainFlipLayout = new CardLayout();

        // thumb & player holder
        centerPanel = new TransparentBox(mainFlipLayout);

        // The thumbnail is added first, so it shows before the player.
        centerPanel.add(thumb, NAME_THUMB_LAYER);
        centerPanel.add(player, NAME_PLAYER_LAYER);

        // configure main layout
        setLayout(new BorderLayout(5, 5));
        add(controlBar, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);

        statusBar = new BiometricsRdStatusBar(verifyButton, verifyLabel);
        // The status bar is built for every type but added only for ActionBar.
        if (biometricFieldControlBarType == BiometricFieldControlBarType.ActionBar) {
            add(statusBar, BorderLayout.SOUTH);
        }

        // handle plain clicks on player/thumb that start/end capture
        MouseListener ctrlMouse = new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // allow only left button clicks
                if (e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }

                // ignore events with mod keys // allow normal clicks
                if (e.isControlDown() || e.isShiftDown() || e.isAltDown()) {
                    return;
                }
                if (e.isAltGraphDown() || e.isMetaDown()) {
                    return;
                }

                // Clicking the buttons runs the same actions as pressing start or stop.
                if (!captureInProgress) {
                    // start capture // trigger start-button action
                    startBut.doClick();
                } else {
                    // end capture // trigger end button action
                    endBut.doClick();
                }
            }

        };
        // attach ctrl-mouse handler to thumbnail/player
        thumb.addMouseListener(ctrlMouse);
        player.addMouseListener(ctrlMouse);
    }

    /**
     * Passed on to every later startCapture call.
     */
    public void enableKyc() {
        isKyc = true;
    }

    /**
     * To create independent control bar for Iris and Fingerprint
     *
     * @param biometricFieldControlBarType types can be ActionBar,FingerSlabBar,IrisBar
     */
    private TransparentBox createSlabControlBar(String title, BiometricFieldControlBarType biometricFieldControlBarType) {
        setSingleBodyPartCaptureView();
        TransparentBox transparentBox = new TransparentBox(new BorderLayout(5, 0));
        // FingerSlabBar shows the slap icon and any other type the iris icon, both in the off
        // state until a device-started event.
        ImageIcon icon = biometricFieldControlBarType == BiometricFieldControlBarType.FingerSlabBar ? ImageIconCache.getInst().getIcon(SB_SLAP_OFF)
                : ImageIconCache.getInst().getIcon(SB_IRIS_OFF);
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

    public void hidePositionSelector() {
        positionSel.setVisible(false);
    }

    private void setSingleBodyPartCaptureView() {
        LinearGradientBackground bioBg = new LinearGradientBackground().borderSize(0).roundingSize(5, 5)
                .gradientColors("#84a9d8, #84a9d8").gradientStops("0, 1").direction(1);
        setBackground(bioBg);
        setBorder(new EmptyBorder(5, 5, 5, 5));
    }

    /**
     * Attaches a life-cycle listener that updates the device status icon
     *
     * @param deviceLifeCycleListener device life-cycle listener
     * @param subscribedDeviceType device type shown by this field
     */
    public void setDeviceLifeCycleListener(DeviceLifeCycleListener deviceLifeCycleListener, DeviceType subscribedDeviceType) {
        // A null listener leaves the status icon at its initial off state.
        if (deviceLifeCycleListener != null) {
            deviceLifeCycleListener.addDeviceStartedListener((devType) -> {
                deviceStatus(devType, subscribedDeviceType, true);
            });
            deviceLifeCycleListener.addDeviceStoppedListener((devType) -> {
                deviceStatus(devType, subscribedDeviceType, false);
            });
        }
    }

    /**
     * controlLabel exists only for slab-bar fields. The icon changes only when the reported device
     * type matches the subscribed one.
     */
    private void deviceStatus(DeviceType workingDeviceType, DeviceType subscribedDeviceType, boolean isStarted) {
        if (workingDeviceType == DeviceType.FINGERPRINT_AUTH && subscribedDeviceType == DeviceType.FINGERPRINT_AUTH) {
            controlLabel.setIcon(ImageIconCache.getInst().getIcon(isStarted ? SB_SLAP_ON : SB_SLAP_OFF));
        }
        if (workingDeviceType == DeviceType.IRIS_AUTH && subscribedDeviceType == DeviceType.IRIS_AUTH) {
            controlLabel.setIcon(ImageIconCache.getInst().getIcon(isStarted ? SB_IRIS_ON : SB_IRIS_OFF));
        }
    }

    /**
     * Passed unchanged to startCapture and may be null.
     */
    public void setOtpForPidOptions(String otpForPidOptions) {
        this.otpForPidOptions = otpForPidOptions;
    }

    /**
     * Fields can still be null here if this runs from the superclass constructor before they are
     * assigned.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (startBut != null) {
            startBut.setEnabled(enabled);
        }
        if (statusBar != null) {
            statusBar.setEnabled(enabled);
        }
        if (thumb != null) {
            thumb.setEnabled(enabled);
        }
        // Disabling removes the thumbnail tooltip; enabling does not restore it.
        if (!enabled && thumb != null) {
            thumb.setToolTipText(null);
        }
    }

    /**
     * Enables or disables the start button
     *
     * @param flag
     */
    public void enableStartButton(boolean flag) {
        startBut.setEnabled(flag);
    }

    /**
     * Add capture attempt change listeners
     *
     * @param delegate capture-attempt change listener delegate to add
     */
    public void addCaptureAttemptChangeListeners(BiConsumer<CaptureAttempt, String> delegate) {
        captureAttemptChangeListeners.add(delegate);
    }

    /**
     * removes current capture attempt if any
     */
    public void clearCaptureAttempt() {
        // if already capture-in-progess, stop capture
        if (captureInProgress) {
            stopCapture();
        }

        // reset current capture attempt
        attempt = null;
        forcedCapture = false;
        fireCaptureAttemptChange();
        doShowThumbNail();
    }

    public String getConfirmUid() {
        return confirmUid;
    }

    public void setConfirmUid(String uid) {
        this.confirmUid = uid;
    }

    public void setConfirmPositions(IConfirmPositions cnfPos) {
        this.confPos = cnfPos;
        this.positionSel.setConfirmPositions(cnfPos);
    }

    /**
     * current capture attempt if any
     *
     * @return current capture-attempt
     */
    public CaptureAttempt getCaptureAttempt() {
        return attempt;
    }

    public PositionSelector getPositionSel() {
        return positionSel;
    }

    /**
     * The title's current text is used as its localization key.
     */
    public void localize(L10nDecorator deco) {
        String titleText = titleLabel.getText();
        deco.localize(titleLabel, titleText);
        deco.localizeToolTip(startBut, LabelAndMsgKeys.TT_CAPTURE_START);
        deco.localizeToolTip(endBut, LabelAndMsgKeys.TT_CAPTURE_STOP);
        statusBar.localize(deco);
    }

    private class DeviceConfirmImageHandler implements INonRDImageListener, IRDImageListener {

        @Override
        public void imageReceived(CapturedImage[] cimage) {
            // Cleared first so that a click during processing starts a new capture instead of
            // stopping one.
            BiometricsRDField.this.captureInProgress = false;
            BiometricsRDField.this.thumb.setToolTipText(TIP_NO_START);
            try {
                // Disables the start button and thumbnail while the attempt is built. The finally
                // block re-enables them even if doImageReceived throws.
                setWait(true);

                // fire sample capturing
                fireComponentBusy();
                if (cimage != null && cimage.length > 0) {
                    // build the capture-attempt from the first image
                    doImageReceived(cimage[0]);
                }
            } finally {
                fireComponentReady();
                setWait(false);
                doShowThumbNail();
                // detach from the device context if attached
                if (devCtxt != null) {
                    BiometricsRDField.this.devCtxt.removeImageListener(BiometricsRDField.this.imgHandler);
                    BiometricsRDField.this.devCtxt = null;
                }
            }

            // if we have already acquired capture attempt for subject
            if (attempt != null) {
                // fire up sample got received
                fireSampleReceived(attempt.getId());
            }
        }

        @Override
        public void imageReceived(RdCaptureResponse rdCaptureResponse) {
            try {
                // The RD response carries no displayable image, so a placeholder icon is drawn
                // onto a BGR image and PNG-encoded. Transparent pixels become white. The same
                // bytes go into both data fields so the empty-data check in doImageReceived
                // passes.
                Image imag = ImageIconCache.getInst().getIcon(KEY_RD_TEMP_IMAGE).getImage();
                capImg = new CapturedImage();
                capImg.setHeight(imag.getHeight(null));
                capImg.setWidth(imag.getWidth(null));
                BufferedImage bimage = new BufferedImage(imag.getWidth(null), imag.getHeight(null), BufferedImage.TYPE_3BYTE_BGR);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Graphics2D g = bimage.createGraphics();
                g.drawImage(imag, 0, 0, Color.white, null);
                g.dispose();
                ImageIO.write(bimage, "png", baos);
                baos.flush();
                byte[] imageInByte = baos.toByteArray();
                baos.close();
                capImg.setOriginalData(imageInByte);
                capImg.setImageData(imageInByte);
                capImg.setEncoding("Y");
                thumb.setAutoCrop(false);
            } catch (IOException e) {
                // should not happen
                LOGGER.error("", e);
            }
            CapturedImage[] capturedImages = { capImg };
            // Both values must be stored before forwarding: doImageReceived reads the quality
            // score from pidData, and capture-attempt listeners receive capRdPid.
            capRdPid = rdCaptureResponse.getCapRdPid();
            pidData = rdCaptureResponse.getPidData();
            imageReceived(capturedImages);
        }
    }

    void doStartCapture() {

        // if we are already doing capture
        if (captureInProgress) {
            return;
        }
        LOGGER.debug("within starting capture action handler");
        // resetMetaData clears captureInProgress, so the clearCaptureAttempt call that follows
        // does not try to stop a capture.
        resetMetaData();
        clearCaptureAttempt();

        // start time capture
        startTime = System.currentTimeMillis();
        RegisteredDeviceManager registeredDeviceManager;
        registeredDeviceManager = getClientDeviceManager().getRegisteredDeviceManager();
        if (registeredDeviceManager != null && player != null) {

            // end previous preview if started
            if (devCtxt != null) {
                player.endPreview(devCtxt);
                devCtxt = null;
            }

            DeviceType devType = positionSel.getDeviceType();
            devCtxt = registeredDeviceManager.getDeviceContext(devType);

            // For fingerprint and iris, a localized error is shown and the method returns before
            // any preview starts.
            if (devCtxt == null) {
                LOGGER.debug("registered device context not found for: " + devType.name());
                switch (devType) {
                    case FINGERPRINT_AUTH:
                        L10nOptionPaneBuilder.getInstance().showError(LabelAndMsgKeys.MSG_NO_RDDEV_FINGER.toString(), this);
                        return;
                    case IRIS_AUTH:
                        L10nOptionPaneBuilder.getInstance().showError(LabelAndMsgKeys.MSG_NO_RDDEV_IRIS.toString(), this);
                        return;
                    default:
                        break;
                }
            }
            devCtxt.addImageListener(imgHandler);
            // start preview player
            player.startPreview(devCtxt);

            // flip start button as stop
            ctrlFlipLayout.show(leftControlBar, NAME_END_FORCE_PANEL);

            try {
                // Set before the device call so a click on thumb or player during capture triggers
                // the stop button.
                captureInProgress = true;
                devCtxt.startCapture(registeredDeviceManager.getRdManagerPreference().getRegisteredDeviceEnvironment(), devType, otpForPidOptions,
                        isKyc);
            } catch (RdCaptureException rde) {
                // if device not found/captured
                // no capture completed event here
                LOGGER.error("Failed to get registered device capture response. ", rde);
                attempt = null;
                L10nOptionPaneBuilder.getInstance().showError(rde.getMessage(), this);
            } catch (Exception e) {
                LOGGER.error("Failed to get registered device capture response. ", e);
                attempt = null;
                L10nOptionPaneBuilder.getInstance().showError("Failed to get registered device capture response.", this);
            } finally {
                captureInProgress = false;
                fireCaptureAttemptChange();
                doShowThumbNail();
                // revert-back control
                ctrlFlipLayout.show(leftControlBar, NAME_START_PANEL);
                player.endPreview(devCtxt);
            }
        } else {
            LOGGER.debug("client device manager or preview player is null");
        }
    }

    /**
     * Exceptions from ending the capture are only logged, so clearCaptureAttempt can go on
     * resetting state.
     */
    private void stopCapture() {
        if (devCtxt == null) {
            return;
        }
        try {
            doEndCapture();
            thumb.setToolTipText(TIP_NO_START);
        } catch (Exception e1) {
            LOGGER.debug("error in external stop capture", e1);
        }
    }

    /**
     * The listener removal below dereferences devCtxt, so callers must ensure it is set;
     * stopCapture checks this first.
     */
    void doEndCapture() {
        resetMetaData();
        // flip back to thumb
        mainFlipLayout.show(centerPanel, NAME_THUMB_LAYER);

        // stop capture
        if (devCtxt != null && !devCtxt.endCapture()) {
            LOGGER.debug("failed to end capture");
        }

        if (player != null) {
            player.endPreview(devCtxt);
            player.setVisible(false);
        }
        devCtxt.removeImageListener(imgHandler);
        devCtxt = null;
        // flip back as start button
        ctrlFlipLayout.show(leftControlBar, NAME_START_PANEL);
        thumb.setToolTipText(TIP_NO_START);
        fireCaptureStopped();
        startBut.setEnabled(true);
    }

    /**
     * capRdPid is not reset when the attempt is cleared, so listeners can receive a null attempt
     * together with the last stored pid.
     */
    private void fireCaptureAttemptChange() {
        captureAttemptChangeListeners.forEach((preds) -> {
            preds.accept(attempt, capRdPid);
        });
    }

    /**
     * Long.MIN_VALUE marks start and end times as unset until a capture sets them.
     */
    private void resetMetaData() {
        startTime = Long.MIN_VALUE;
        endTime = Long.MIN_VALUE;
        forcedCapture = false;
        captureInProgress = false;
    }

    /**
     * The double score is truncated for the bar, e.g. 87.9 shows as 87. With no attempt, the bar
     * shows 0 and the pass status is cleared.
     */
    private void doShowThumbNail() {
        if (attempt != null) {
            thumb.setThumbnailImage(attempt.getImage());
            statusBar.setScore((int) attempt.getScore());
            statusBar.setPass(attempt.isPass());
        } else {
            thumb.setThumbnailImage(null);
            statusBar.setScore(0);
            statusBar.clearPass();
        }
    }

    private void doImageReceived(CapturedImage cimage) {
        LOGGER.debug("captured image received");

        // stop player first
        player.setVisible(false);

        // flip back as start button
        ctrlFlipLayout.show(leftControlBar, NAME_START_PANEL);

        // save stop time
        endTime = System.currentTimeMillis();

        // Early returns leave attempt null, so imageReceived fires no sample-received event.
        if (cimage == null) {
            LOGGER.warn("no captured image");
            return;
        }
        // ignore if capture failed to produce data
        if (ArrayUtils.isEmpty(cimage.getImageData())) {
            LOGGER.warn("no data in captured image");
            return;
        }
        AudioPlayer.getInstance().play("res/cui/sounds/cap-success.wav");

        CaptureAttempt capat = new CaptureAttempt();
        capat.setImage(cimage);
        // devCtxt is still attached here because imageReceived detaches it only in its finally
        // block, after this method returns.
        capat.setDevRdInfo(devCtxt.getDeviceInformation());
        capat.setStartTime(startTime);
        capat.setEndTime(endTime);
        capat.setForcedCapture(forcedCapture);
        // RD captures are always marked as passed.
        capat.setPass(true);
        // pidData must already hold the current response; the RD handler stores it before
        // forwarding. A null or non-numeric qScore makes parseDouble throw, leaving attempt unset.
        capat.setScore(Double.parseDouble(pidData.getResp().getqScore()));

        // save it
        attempt = capat;
    }

    /**
     * Shows or hides the wait indicator while capturing image
     *
     * @param flag waiting flag
     */
    private void setWait(boolean flag) {
        // disabled when waiting, enabled back (later) when not in wait
        startBut.setEnabled(!flag);

        // show/hide wait overlay
        waitOvl.visible(flag);

        // disable/enable thumbnail till wait is in progress
        thumb.setEnabled(!flag);
    }

    public String getCapturedRd() {
        return capRdPid;
    }

    public PidData getPidData() {
        return pidData;
    }

}
