/*
 * Builds the main window's toolbar and status bar and keeps the status bar in step with the
 * biometric devices. prepare makes the toolbar: a logo, five section buttons in one ButtonGroup
 * wired to named event listeners, and a key shortcut. It then builds the status bar with
 * fingerprint and iris icons and a row of operator, registration, version, clock and GPS labels.
 * The device start and stop callbacks registered by setDeviceLifeCycleListener switch those icons
 * and their tooltips. Every setter prepare relies on must run first, because prepare and
 * createApplicationStatus call the event context, admin provider, device manager, registration
 * service and GPS widget directly.
 */
package in.gov.valberio.eca.ui.main;

import in.gov.valberio.ec.biometrics.device.DeviceInfo;
import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.IDeviceContext;
import in.gov.valberio.ec.biometrics.device.SampleFormatInfo;
import in.gov.valberio.ec.biometrics.device.VideoFormatInfo;
import in.gov.valberio.ec.biometrics.device.impl.DeviceLifeCycleListener;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.service.machineidentity.MachineInfo;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.eca.ui.login.ICurrentAdminProvider;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.tsb.ITsbDecorator;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.ImageArea;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.StatusBarClock;
import in.gov.valberio.swing.StatusBarGPS;
import in.gov.valberio.swing.ToolBarButton;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.notify.NotificationLocation;
import in.gov.valberio.swing.notify.NotificationPopup;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ECAMainWinDecorator implements ITsbDecorator, IEACMainWinConstants {

	private static final Logger LOGGER = LoggerFactory.getLogger(ECAMainWinDecorator.class);
	/**
	 * Tooltip key shared by both device icons; each icon gets its own popup through
	 * NotificationPopup.getToolTip(component, DEVICE_STATUS).
	 */
	private static final String DEVICE_STATUS = "device-status";
	private static final String SB_SLAP_ON = "SB_SLAP_ON";
	private static final String SB_SLAP_OFF = "SB_SLAP_OFF";
	private static final String SB_IRIS_ON = "SB_IRIS_ON";
	private static final String SB_IRIS_OFF = "SB_IRIS_OFF";
	/**
	 * KeyStroke.getKeyStroke text for Ctrl+Alt+I, bound to the CPU and memory monitor in
	 * addShortCutToMonitorCPUAndMemoryUsage.
	 */
	private static final String KS_MONITOR_SYSTEM_INFO = "alt control I";

	/**
	 * View elements exported under the EID_ ids. prepare and createApplicationStatus fill it, and
	 * getElementMap hands out this same map rather than a copy.
	 */
	private final Map<String, IViewElement> elementMap = new HashMap<String, IViewElement>();

	/**
	 * Exported under EID_REG_DETAILS. The annotation marks the field, but createApplicationStatus
	 * is where the label object is assigned.
	 */
	@ExportViewElement(as = EID_REG_DETAILS, using = StandardSwingElementFactory.class)
	JLabel regDetails;

	private IEventContext evtCtxt;
	private ICurrentAdminProvider adminProvider;
	private JToolBar toolBar;
	private TransparentBox statusBar;
	private ImageArea slapStatus;
	private ImageArea irisStatus;
	private IClientDeviceManager clientDevMgr;
	private IRegistrationService registrationService;
	private StatusBarGPS statusBarGPS;

	static {
		// Registers the four status icons in the shared cache once, when the class loads, so that
		// prepare and the device callbacks can fetch them by key.
		ImageIconCache.getInst().addIcon(SB_SLAP_ON, "res/eca/images/sb-slap.png");
		ImageIconCache.getInst().addIcon(SB_SLAP_OFF, "res/eca/images/sb-slap-off.png");
		ImageIconCache.getInst().addIcon(SB_IRIS_ON, "res/images/sb-iris.png");
		ImageIconCache.getInst().addIcon(SB_IRIS_OFF, "res/images/sb-iris-off.png");
	}

	public void setCurrentAdminProvider(final ICurrentAdminProvider cap) {
		this.adminProvider = cap;
		LOGGER.debug("current admin provider set");
	}

	public void setClientDeviceManager(final IClientDeviceManager cdm) {
		this.clientDevMgr = cdm;
	}

	public void setDeviceLifeCycleListener(final DeviceLifeCycleListener deviceLifeCycleListener) {
		// Method references route device events to doDeviceStarted and doDeviceStopped. Both
		// update slapStatus and irisStatus, which exist only after prepare, and both use
		// clientDevMgr for start events.
		deviceLifeCycleListener.addDeviceStartedListener(this::doDeviceStarted);
		deviceLifeCycleListener.addDeviceStoppedListener(this::doDeviceStopped);
	}

	public void setRegistrationService(IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	public void setStatusBarGPS(StatusBarGPS statusBarGPS) {
		this.statusBarGPS = statusBarGPS;
	}

	public void setEventContext(final IEventContext ctxt) {
		this.evtCtxt = ctxt;
	}

	public void prepare() {
		toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		// BorderLayout lets the logo sit at WEST and the button box at EAST, so the buttons stay
		// right-aligned when the window is resized.
		toolBar.setLayout(new BorderLayout());
		toolBar.setFloatable(false);
		try {
			final ImageArea logo = new ImageArea("res/eca/images/aadhar_logo_tb.png");
			toolBar.add(logo, BorderLayout.WEST);
		} catch (final Exception exep) {
			LOGGER.warn("cannot find logo", exep);
		}

		final StandardSwingElementFactory ssef = new StandardSwingElementFactory();

		final TransparentBox buttonArea = new TransparentBox();
		final BoxLayout buttonAreaLayout = new BoxLayout(buttonArea, BoxLayout.X_AXIS);
		buttonArea.setLayout(buttonAreaLayout);
		toolBar.add(buttonArea, BorderLayout.EAST);

		// Add shortcut to monitor CPU and Memory
		addShortCutToMonitorCPUAndMemoryUsage();

		// The group makes the section buttons mutually exclusive: selecting one deselects the one
		// selected before.
		final ButtonGroup sectionButtons = new ButtonGroup();
		final ToolBarButton tbCid = new ToolBarButton("Client Identity", "res/eca/images/tb-client-identity.png");
		buttonArea.add(tbCid);
		sectionButtons.add(tbCid);
		// The listener comes from the event context under a handler id, so a click is delivered to
		// the handler registered as hID_Cid_SectionSelect. The element exported next lets
		// ECAMainWinControl click this button by its id.
		tbCid.addActionListener(evtCtxt.getEventListener("hID_Cid_SectionSelect",
				ActionListener.class));
		elementMap.put(EID_CLIENT_IDENTITY, ssef.get(tbCid, EID_CLIENT_IDENTITY));

		final ToolBarButton tbOnboard = new ToolBarButton("Local Enrolment", "res/eca/images/tb-onboard.png");
		buttonArea.add(tbOnboard);
		sectionButtons.add(tbOnboard);
		tbOnboard.addActionListener(evtCtxt.getEventListener("hID_Ob_SectionSelect",
				ActionListener.class));
		elementMap.put(EID_DBM, ssef.get(tbOnboard, EID_DBM));

		final ToolBarButton tbSecurity = new ToolBarButton("Client Security", "res/eca/images/tb-security.png");
		buttonArea.add(tbSecurity);
		sectionButtons.add(tbSecurity);
		tbSecurity.addActionListener(evtCtxt.getEventListener("hID_Security_Section_Select",
				ActionListener.class));
		elementMap.put(EID_SECURITY, ssef.get(tbSecurity, EID_SECURITY));

		final ToolBarButton tbDemo = new ToolBarButton("Demographics Screen", "res/eca/images/tb-demo-custom.png");
		buttonArea.add(tbDemo);
		sectionButtons.add(tbDemo);
		tbDemo.addActionListener(evtCtxt.getEventListener("hID_PrefEdit_Select", ActionListener.class));
		elementMap.put(EID_DEMO_CUSTOM, ssef.get(tbDemo, EID_DEMO_CUSTOM));

		final ToolBarButton tbDbm = new ToolBarButton("Database Mgmt.", "res/eca/images/tb-dbm.png");
		buttonArea.add(tbDbm);
		sectionButtons.add(tbDbm);
		tbDbm.addActionListener(evtCtxt.getEventListener("hID_Dbm_SectionSelect", ActionListener.class));
		elementMap.put(EID_DBM, ssef.get(tbDbm, EID_DBM));

		// The status bar is a 32 px high strip with a dark grey gradient behind it. Device icons
		// go on the left and application status on the right.
		statusBar = new TransparentBox(new BorderLayout(0, 0));
		final LinearGradientBackground statusBg = new LinearGradientBackground().direction(1).borderSize(0f)
				.roundingSize(2, 2).gradientColors("#6a6a6a, #404040").gradientStops("0, 1");
		statusBar.setBackground(statusBg);
		statusBar.setPreferredSize(new Dimension(32, 32));

		// One row of two cells with 4 px gaps: the first holds the fingerprint icon and the second
		// the iris icon, in the order they are added.
		final TransparentBox devStatusArea = new TransparentBox(new GridLayout(1, 2, 4, 4));
		devStatusArea.setBorder(new EmptyBorder(4, 4, 4, 4));
		statusBar.add(devStatusArea, BorderLayout.WEST);

		slapStatus = new ImageArea();
		slapStatus.setPreferredSize(new Dimension(28, 28));
		slapStatus.setBorder(new RoundedBorder().lineColor("#ffffff").lineThickness(1f).rounding(3, 3));
		NotificationPopup.getToolTip(slapStatus, DEVICE_STATUS).setLocation(NotificationLocation.TOP);
		// Both icons start in the off state, and only doDeviceStarted switches them on.
		slapStatus.setIcon(ImageIconCache.getInst().getIcon(SB_SLAP_OFF));
		devStatusArea.add(slapStatus);

		irisStatus = new ImageArea();
		irisStatus.setPreferredSize(new Dimension(28, 28));
		irisStatus.setBorder(new RoundedBorder().lineColor("#ffffff").lineThickness(1f).rounding(3, 3));
		NotificationPopup.getToolTip(irisStatus, DEVICE_STATUS).setLocation(NotificationLocation.TOP);
		irisStatus.setIcon(ImageIconCache.getInst().getIcon(SB_IRIS_OFF));
		devStatusArea.add(irisStatus);

		// Called once both icons exist. Any start or stop callback this leads to can therefore
		// update slapStatus and irisStatus.
		clientDevMgr.refreshDeviceStates();

		statusBar.add(createApplicationStatus(), BorderLayout.EAST);
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	public JComponent getStatusBar() {
		return statusBar;
	}

	/**
	 * Returns the live map, so entries added later, such as the registration details label, are
	 * visible to holders of the reference.
	 */
	public Map<String, IViewElement> getElementMap() {
		return elementMap;
	}

	private void addShortCutToMonitorCPUAndMemoryUsage() {
		AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				MachineInfo.monitorCPUAndMemoryUsage();
			}
		};

		final String keyAction = "MonitorCPUAndMemoryUsage";
		final InputMap inMap = toolBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inMap.put(KeyStroke.getKeyStroke(KS_MONITOR_SYSTEM_INFO), keyAction);
		final ActionMap axnMap = toolBar.getActionMap();
		axnMap.put(keyAction, action);

	}

	/**
	 * Builds an HTML tooltip from the device's attributes, video formats and sample formats, then
	 * turns on the matching icon. A null type, or a type with no device context, returns early and
	 * leaves the icon as it was. For example, one attribute serial=123 and two empty format lists
	 * give "<html><b>serial:</b> 123<br><b>Video Formats:</b> information not
	 * available<br><b>Sample Formats:</b> information not available".
	 */
	private void doDeviceStarted(final DeviceType type) {
		if (type == null) {
			return;
		}

		final IDeviceContext devCtxt = clientDevMgr.getDeviceContext(type);
		if (devCtxt == null) {
			return;
		}

		final DeviceInfo devInfo = devCtxt.getDeviceInformation();
		final Map<String, String> attribMap = devInfo.getDeviceAttributes();

		final StringBuffer tipText = new StringBuffer("<html>");
		// Attribute lines appear in the order the device's map iterates its keys, each followed by
		// a line break.
		for (final String key : attribMap.keySet()) {
			final String value = attribMap.get(key);
			tipText.append("<b>").append(key).append(":</b> ").append(value).append("<br>");
		}

		tipText.append("<b>Video Formats:</b> ");
		final List<VideoFormatInfo> vfiList = devInfo.getVideoFormats();
		if (vfiList.isEmpty()) {
			tipText.append("information not available");
		} else {
			for (final VideoFormatInfo vfi : vfiList) {
				// Each video format adds its modality, its width x height (for example 640x480)
				// and its pixel format, all on one line separated by spaces.
				tipText.append("modality=").append(vfi.getModality()).append(" ")
						.append(vfi.getWidth() + "x" + vfi.getHeight()).append(" ").append(vfi.getPixelFormat())
						.append(" ");
			}
		}

		final List<SampleFormatInfo> sfiList = devInfo.getSampleFormats();
		tipText.append("<br><b>Sample Formats:</b> ");
		if (sfiList.isEmpty()) {
			tipText.append("information not available");
		} else {
			for (final SampleFormatInfo sfi : sfiList) {
				tipText.append(sfi.getWidth() + "x" + sfi.getHeight()).append(" ").append(sfi.getResolution())
						.append(" ");
			}
		}

		// Only FINGERPRINT and IRIS have icons. For any other type the tooltip text is built and
		// then dropped.
		switch (type) {
		case FINGERPRINT:
			slapStatus.setIcon(ImageIconCache.getInst().getIcon(SB_SLAP_ON));
			slapStatus.setToolTipText(tipText.toString());
			NotificationPopup.getToolTip(slapStatus, DEVICE_STATUS).showToolTip(
					"Fingerprint capure device is now available", true);
			break;
		case IRIS:
			irisStatus.setIcon(ImageIconCache.getInst().getIcon(SB_IRIS_ON));
			irisStatus.setToolTipText(tipText.toString());
			NotificationPopup.getToolTip(irisStatus, DEVICE_STATUS).showToolTip(
					"Iris capture device is now available", true);
			break;
		default:
			break;
		}
	}

	/**
	 * The reverse of doDeviceStarted. It needs no device context, and it sets a fixed message both
	 * as the tooltip and as the popup.
	 */
	private void doDeviceStopped(final DeviceType type) {
		if (type == null) {
			return;
		}

		switch (type) {
		case FINGERPRINT:
			slapStatus.setIcon(ImageIconCache.getInst().getIcon(SB_SLAP_OFF));
			slapStatus.setToolTipText("Fingerprint scanner unplugged/not available");
			NotificationPopup.getToolTip(slapStatus, DEVICE_STATUS).showToolTip(
					"Fingerprint scanner unplugged/not available", true);
			break;
		case IRIS:
			irisStatus.setIcon(ImageIconCache.getInst().getIcon(SB_IRIS_OFF));
			irisStatus.setToolTipText("Iris scanner unplugged/not available");
			NotificationPopup.getToolTip(irisStatus, DEVICE_STATUS).showToolTip(
					"Iris scanner unplugged/not available", true);
			break;
		default:
			break;
		}
	}

	/**
	 * Lays out the right-hand status labels, right-aligned and with no gaps between them. This
	 * reads the admin provider, registration service, event context and GPS widget, so all of them
	 * must be set before prepare calls it.
	 */
	private JComponent createApplicationStatus() {
		final StandardSwingElementFactory ssef = new StandardSwingElementFactory();

		final TransparentBox appStatusArea = new TransparentBox(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		appStatusArea.setBorder(new EmptyBorder(8, 4, 0, 0));

		// A single 1 px white line on one edge, padded 4 px on each side. The compound border is
		// shared by the labels to separate them visually.
		final SingleLineBorder slb = new SingleLineBorder().lineThickness(1f).lineColor("#ffffff")
				.drawEdges(false, false, false, true);
		final CompoundBorder cb = new CompoundBorder(slb, new EmptyBorder(0, 4, 0, 4));

		final String opId = adminProvider.getUserId();
		final String opName = adminProvider.getUserName();
		final JLabel opDetails = new JLabel("(" + opId + ") " + opName);
		opDetails.setForeground(Color.WHITE);
		opDetails.setBorder(cb);

		final String regId = registrationService.getRegistrarId();
		final String eacId = registrationService.getAgencyId();
		final String stationId = registrationService.getStationId();
		String location = registrationService.getClientLocation();
		// A location of "0" is widened to "000000", so the registration string always shows a
		// six-character location instead of a lone zero.
		if ("0".equals(location)) {
			location = "000000";
		}
		// For registrar R1, agency A2, station S3 and location "0", the label reads
		// "R1-A2-S3-000000". A null, empty or blank location drops the fourth part and gives
		// "R1-A2-S3".
		final String registrationDetails = StringUtils.isNotBlank(location) ? regId + "-" + eacId + "-" + stationId + "-"
				+ location : regId + "-" + eacId
				+ "-" + stationId;
		regDetails = new JLabel(registrationDetails);
		regDetails.setForeground(Color.WHITE);
		regDetails.setBorder(cb);
		// Each call creates a new label and re-exports it, so the element map always points at the
		// label currently in the status bar.
		elementMap.put(EID_REG_DETAILS, ssef.get(regDetails, EID_REG_DETAILS));

		final JLabel verDetails = new JLabel("version " + ApplicationVersion.FULLDISPLAYVERSION);
		verDetails.setForeground(Color.WHITE);
		verDetails.setBorder(cb);

		final StatusBarClock clock = new StatusBarClock("dd-MMM-yyyy hh:mm:ss a", 500, evtCtxt);
		clock.setForeground(Color.WHITE);
		clock.setBorder(cb);

		// init is called here, so the GPS widget starts as part of prepare, before it is styled
		// and added.
		statusBarGPS.init();
		statusBarGPS.setForeground(Color.WHITE);
		statusBarGPS.setBorder(new EmptyBorder(0, 5, 0, 4));

		// The order of these adds sets the left-to-right order: operator, registration, version,
		// clock, then GPS.
		appStatusArea.add(opDetails);
		appStatusArea.add(regDetails);
		appStatusArea.add(verDetails);
		appStatusArea.add(clock);
		appStatusArea.add(statusBarGPS);

		return appStatusArea;
	}
}
