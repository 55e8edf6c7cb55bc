/*
 * Builds the main window's top tool bar and bottom status bar, and keeps them in step with the
 * session, the attached devices, the default printer, GPS and the operator's online state. The
 * setters must all be called before prepare(). prepare() creates every widget, binds the keyboard
 * shortcuts and registers listeners with the enrollment service, token manager, device life-cycle
 * listener and session service. It also starts a five-second printer-polling timer and a
 * fifteen-second registration-status task. Each tool-bar element is stored under a string id in
 * one element map, and setMenuItemState enables or disables entries by id whenever session data
 * changes. SID, operator and online-status callbacks are moved onto the Swing event thread with
 * invokeLater, while device and GPS callbacks update icons on the thread that calls them.
 */
package in.gov.valberio.ec.ui.main;

import in.gov.valberio.ec.biometrics.device.DeviceInfo;
import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.IDeviceContext;
import in.gov.valberio.ec.biometrics.device.SampleFormatInfo;
import in.gov.valberio.ec.biometrics.device.VideoFormatInfo;
import in.gov.valberio.ec.biometrics.device.impl.DeviceLifeCycleListener;
import in.gov.valberio.ec.biometrics.registereddevice.RegisteredDeviceContext;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.rd.device.xml.DeviceRdInfo;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.util.UiUpdateHandler;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsControl;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsListener;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsPreference;
import in.gov.valberio.ec.service.machineidentity.MachineInfo;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.OperatorDetails;
import in.gov.valberio.ec.service.session.SessionService;
import in.gov.valberio.ec.ui.appointment.IAppointmentConstants;
import in.gov.valberio.ec.ui.gps.GpsUpdateHandler;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysMainWin;
import in.gov.valberio.litef.beans.tsb.ITsbDecorator;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.DropDownToggleButton;
import in.gov.valberio.swing.ImageArea;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.StatusBarClock;
import in.gov.valberio.swing.StatusBarGPS;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nLabel;
import in.gov.valberio.swing.notify.NotificationLocation;
import in.gov.valberio.swing.notify.NotificationPopup;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.PrinterState;
import javax.print.attribute.standard.QueuedJobCount;
import javax.print.event.PrintServiceAttributeListener;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Supplies the tool bar, status bar and element map for the main window, and is itself the
 * UiUpdateHandler the enrollment service calls back with SID and operator changes.
 */
public class MainWinDecorator implements ITsbDecorator, IMainWinConstants, IAppointmentConstants, UiUpdateHandler {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(MainWinDecorator.class);

	/**
	 * Key-stroke strings are parsed with KeyStroke.getKeyStroke. The same text is the InputMap key
	 * and also appears in each menu item's "Press ... to activate" tooltip.
	 */
	public static final String KS_ENROL = "alt control N";
	public static final String KS_UENROL = "alt control U";
	public static final String KS_OUENROL = "alt control F";
	public static final String KS_SCAN = "alt control Y";
	public static final String KS_ONLINE = "alt control E";
	public static final String KS_PENROL = "alt control P";
	public static final String KS_OP_SYNC = "alt control O";
	public static final String KS_REPORT = "alt control R";
	public static final String KS_VERIFY = "alt control V";
	public static final String KS_GPS = "alt control G";
	public static final String KS_OPSTAT = "alt control S";
	public static final String KS_OPDISCLOSURE = "alt control H";

	public static final String KS_APPOINTMENT_SCAN = "alt control A";

	public static final String KS_APPOINTMENTID_FEILD = "alt control B";

	public static final String KS_LOGOUT = "alt control L";

	/**
	 * Bound once in addShortCutToMonitorCPUAndMemoryUsage; setMenuItemState never removes it, so
	 * it works whatever the session state.
	 */
	public static final String KS_MONITOR_SYSTEM_INFO = "alt control I";

	/**
	 * Action names are InputMap values and ActionMap keys. setMenuItemState re-binds strokes to
	 * these constants, so they must match the keyAction passed to createMenuButton.
	 */
	public static final String ENROL_AXN = "enrolAxn";
	public static final String U_ENROL_AXN = "uEnrolAxn";
	public static final String OU_ENROL_AXN = "ouEnrolAxn";
	public static final String P_ENROL_AXN = "pEnrolAxn";
	public static final String APPOINTMENT_SCAN_AXN = "appointmentScanAxn";

	/**
	 * Tool-bar icon paths go straight to DropDownToggleButton and addMenuItem rather than through
	 * ImageIconCache.
	 */
	private static final String APPOINTMENT_ICON = "res/ecmp/images/tbar/tb-prenrol.png";

	private static final String SCAN_APPOINTMENT_ICON = "res/ecmp/images/but-scan-32.png";

	private static final String RESIDENT_ICON = "res/ecmp/images/tbar/tb-enrol.png";

	private static final String NEW_ENROL_ICON = "res/ecmp/images/tbar/tb-enrol-new.png";

	private static final String LIFECYCLE_ICON = "res/ecmp/images/tbar/tb-lifecycle.png";

	private static final String UPDATE_ENROL_ICON = "res/ecmp/images/tbar/tb-lifecycle-update.png";

	private static final String PRINT_AADHAAR_ICON = "res/ecmp/images/tbar/tb-print-aadhaar.png";

	private static final String EOD_VERIFY_ICON = "res/ecmp/images/tbar/tb-eod-verify.png";

	private static final String SYNC_ICON = "res/ecmp/images/tbar/sync.png";

	private static final String EOD_REPORT_ICON = "res/ecmp/images/tbar/tb-eod-report.png";

	private static final String GPS_ICON = "res/ecmp/images/tbar/tb-eod-gps.png";

	private static final String OP_STAT = "res/ecmp/images/tbar/tb-op-stat.png";

	private static final String OP_DISCLOSURE = "res/ecmp/images/tbar/tb-op-stat.png";

	private static final String LOGOUT_ICON = "res/ecmp/images/tbar/tb-logout.png";

	private static final String EOD_ICON = "res/ecmp/images/tbar/tb-eod.png";
	/**
	 * Passed as the popup name at every NotificationPopup.getToolTip call in this class, both when
	 * the popup is set up and when it is shown.
	 */
	private static final String DEVICE_POPUP_NAME = "device-status";

	/**
	 * Keys into ImageIconCache, registered in the static block below; setDeviceState and
	 * createDeviceStatusArea fetch icons only by these keys.
	 */
	private static final String AADHAAR_LOGO = "AADHAAR_LOGO";
	private static final String SB_PHOTO_ON = "SB_PHOTO_ON";
	private static final String SB_PHOTO_OFF = "SB_PHOTO_OFF";
	private static final String SB_SLAP_ON = "SB_SLAP_ON";
	private static final String SB_SLAP_OFF = "SB_SLAP_OFF";
	private static final String SB_IRIS_ON = "SB_IRIS_ON";
	private static final String SB_IRIS_OFF = "SB_IRIS_OFF";

	private static final String SB_RD_IRIS_ON = "SB_RD_IRIS_ON";
	private static final String SB_RD_IRIS_OFF = "SB_RD_IRIS_OFF";

	private static final String SB_PRINTER_ON = "SB_PRINTER_ON";
	private static final String SB_PRINTER_OFF = "SB_PRINTER_OFF";
	private static final String SB_GPS_ON = "SB_GPS_ON";
	private static final String SB_GPS_OFF = "SB_GPS_OFF";

	private static final String SB_REG_ON = "SB_REG_ON";
	private static final String SB_REG_OFF = "SB_REG_OFF";

	private static final String SB_RD_FINGER_ON = "SB_RD_FINGER_ON";
	private static final String SB_RD_FINGER_OFF = "SB_RD_FINGER_OFF";


	/**
	 * The two operator-status keys end with a space; registration and lookup both use these
	 * constants, so they match only if the literal text is never retyped.
	 */
	private static final String SB_OP_LOGGED_IN_ONLINE_TRUE = "SB_OP_LOGGED_IN_ONLINE_TRUE ";

	private static final String SB_OP_LOGGED_IN_ONLINE_FALSE = "SB_OP_LOGGED_IN_ONLINE_FALSE ";


	static {
		// Registers every status-bar icon once at class load, so lookups by key work before any
		// instance is prepared.
		ImageIconCache.getInst()
				.addIcon(AADHAAR_LOGO, "res/images/aadhar_logo_tb.png");
		ImageIconCache.getInst().addIcon(SB_PHOTO_ON,
				"res/images/sb-photo.png");
		ImageIconCache.getInst().addIcon(SB_PHOTO_OFF,
				"res/images/sb-photo-off.png");
		ImageIconCache.getInst().addIcon(SB_SLAP_ON,
				"res/images/sb-slap.png");
		ImageIconCache.getInst().addIcon(SB_SLAP_OFF,
				"res/images/sb-slap-off.png");
		ImageIconCache.getInst().addIcon(SB_IRIS_ON,
				"res/images/sb-iris.png");
		ImageIconCache.getInst().addIcon(SB_IRIS_OFF,
				"res/images/sb-iris-off.png");

		// Iris Registered Device images
		ImageIconCache.getInst().addIcon(SB_RD_IRIS_ON,
				"res/images/sb-iris-tick.png");
		ImageIconCache.getInst().addIcon(SB_RD_IRIS_OFF,
				"res/images/sb-iris-off-tick.png");
		
	    //Operator Online Status Images
		ImageIconCache.getInst().addIcon(SB_OP_LOGGED_IN_ONLINE_TRUE,"res/images/op-online.png");
		
		ImageIconCache.getInst().addIcon(SB_OP_LOGGED_IN_ONLINE_FALSE ,"res/images/op-offline.png");

		ImageIconCache.getInst().addIcon(SB_PRINTER_ON,
				"res/images/sb-printer.png");
		ImageIconCache.getInst().addIcon(SB_PRINTER_OFF,
				"res/images/sb-printer-off.png");
		ImageIconCache.getInst().addIcon(SB_GPS_ON,
				"res/images/sb-gps.png");
		ImageIconCache.getInst().addIcon(SB_GPS_OFF,
				"res/images/sb-gps-off.png");
		ImageIconCache.getInst().addIcon(SB_REG_ON,
				"res/images/sb-reg-on.png");
		ImageIconCache.getInst().addIcon(SB_REG_OFF,
				"res/images/sb-reg-off.png");

		// Fingerprint Registered Device Images
		ImageIconCache.getInst().addIcon(SB_RD_FINGER_ON,
				"res/images/sb-rd-finger-on-tick.png");
		ImageIconCache.getInst().addIcon(SB_RD_FINGER_OFF,
				"res/images/sb-rd-finger-off-tick.png");

	}

	/**
	 * Returns a new mutable list on each call holding the same five strokes that setMenuItemState
	 * binds and unbinds with the session state.
	 */
	public static List<String> getEnrolKeys() {
		List<String> enrolKeys = new ArrayList<>();
		enrolKeys.add(KS_ENROL);
		enrolKeys.add(KS_UENROL);
		enrolKeys.add(KS_OUENROL);
		enrolKeys.add(KS_PENROL);
		enrolKeys.add(KS_APPOINTMENT_SCAN);
		return enrolKeys;
	}

	/**
	 * Element id to view element. It is filled by createDropDownButton, createMenuButton,
	 * createMainWinHeader and the tool-bar entry in createToolBarButtonArea. setMenuItemState
	 * calls get(id).set(...) with no null check, so every id it reads must already be stored here.
	 */
	private final Map<String, IViewElement> eMap;
	/**
	 * A daemon timer, so it does not keep the JVM alive; CheckPrinterTask runs on its background
	 * thread.
	 */
	private final Timer chkPrnTimer;
	/**
	 * A single listener instance, so the exact object added to a print service can later be
	 * removed from it when the default printer changes.
	 */
	private final PrintServiceAttributeListener psal;
	private final GpsUpdateHandler gpsHandler;
	protected SessionService sessionService;
	private IResourceBundleContext rbCtxt;
	private IEventContext evtCtxt;
	private JToolBar toolBar;
	private TransparentBox statusBar;
	private ImageArea photoStatus;
	private ImageArea slapStatus;
	private ImageArea irisStatus;
	private ImageArea rdFingerStatus;
	private ImageArea rdIrisStatus;
	private ImageArea printerStatus;
	private ImageArea gpsStatus;
	private ImageArea regStatus;
	private IClientDeviceManager clientDevMgr;
	private IRegistrationService registrationService;
	private IUIPreference uiPref;
	/**
	 * The default print service currently being watched. It is written only by CheckPrinterTask on
	 * the timer thread; null means no default printer was found.
	 */
	private PrintService defPrnSvc;
	private StatusBarGPS statusBarGPS;
	private DeviceLifeCycleListener deviceLifeCycleListener;
	private L10nDecorator ldeco;
	private ImageArea opOnlineStatus;
	private EnrollmentService enrollmentService;
	private TokenManager operatorTokenManager;
	private IGpsPreference gpsPref;

	/**
	 * Created at construction, so updateSid can set text even before createApplicationStatus adds
	 * the label to the status bar.
	 */
	private JLabel sidLabel = new JLabel("");

	private JLabel opDetails = new JLabel("");

	/**
	 * Filled by Spring field injection; all other collaborators arrive through the setters below.
	 */
	@Autowired
	private EnrolServiceClientApiService enrolServiceClientApiService;

	/**
	 * Creates only the objects that need no injected service; widgets and listeners wait for
	 * prepare().
	 */
	public MainWinDecorator() {
		this.eMap = new HashMap<>();
		this.chkPrnTimer = new Timer(true);
		// Re-reads printer attributes on any attribute event from the watched print service, on
		// whatever thread delivers that event.
		this.psal = evt -> updatePrinterStatus();
		this.gpsHandler = new GpsUpdateHandler();
	}

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}

	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}

	public void setOperatorTokenManager(TokenManager tokenManager) {
		this.operatorTokenManager = tokenManager;
	}

	public void setClientDeviceManager(IClientDeviceManager cdm) {
		this.clientDevMgr = cdm;
	}

	public void setSessionService(SessionService sessionService) {
		this.sessionService = sessionService;
	}

	public void setDeviceLifeCycleListener(
			DeviceLifeCycleListener deviceLifeCycleListener) {
		this.deviceLifeCycleListener = deviceLifeCycleListener;
	}

	/**
	 * Each call registers a new listener with the given control, and nothing here removes one. The
	 * local gpsHandler is separate from the gpsHandler field. The callbacks touch gpsStatus, which
	 * prepare() creates, so events must not arrive before prepare() has run.
	 */
	public void setGpsControl(final IGpsControl ctrl) {
		IGpsListener gpsHandler = new IGpsListener() {
			@Override
			public void geoDataReceived(GeoData data) {
				doGpsReceived(data);
			}

			@Override
			public void deviceRemoved() {
				doGpsStopped();
			}

			@Override
			public void deviceConnected() {
				doGpsStarted();
			}
		};

		ctrl.addGpsListener(gpsHandler);
	}

	public void setStatusBarGPS(StatusBarGPS gps) {
		this.statusBarGPS = gps;
	}

	public void setRegistrationService(IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	public void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}

	/**
	 * Stored for updateOperatorDetails, which reads the bearings from it, and also passed on to
	 * the GPS update handler.
	 */
	public void setGpsPreference(IGpsPreference pref) {
		this.gpsPref = pref;
		this.gpsHandler.setGpsPreference(pref);
	}

	public void setEventContext(IEventContext ctxt) {
		this.evtCtxt = ctxt;
	}

	/**
	 * Order matters here. The tool bar must exist before addShortCutToMonitorCPUAndMemoryUsage and
	 * createToolBarButtonArea, because both bind keys on its input map. The button area needs
	 * rbCtxt, uiPref, evtCtxt and sessionService. The status-bar part needs enrollmentService,
	 * operatorTokenManager, deviceLifeCycleListener, clientDevMgr, registrationService and
	 * statusBarGPS.
	 */
	@Override
	public void prepare() {
		this.toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		// BorderLayout places the logo at WEST and the button area at EAST.
		this.toolBar.setLayout(new BorderLayout());
		this.toolBar.setFloatable(false);

		// Set the logo image area as left component
		ImageArea logo = new ImageArea();
		logo.setIcon(ImageIconCache.getInst().getIcon(AADHAAR_LOGO));
		this.toolBar.add(logo, BorderLayout.WEST);

		addShortCutToMonitorCPUAndMemoryUsage();

		this.toolBar.add(createToolBarButtonArea(), BorderLayout.EAST);

		// // Prepare status bar
		this.statusBar = new TransparentBox(new BorderLayout(0, 0));
		LinearGradientBackground statusBg = new LinearGradientBackground()
				.direction(SwingConstants.NORTH).borderSize(0F)
				.roundingSize(2, 2).gradientColors("#6a6a6a, #404040")
				.gradientStops("0, 1");
		this.statusBar.setBackground(statusBg);
		this.statusBar.setPreferredSize(new Dimension(32, 32));

		// // Setup device states
		TransparentBox devStatusArea = new TransparentBox(
				new GridLayout(1, 4, 4, 4));
		devStatusArea.setBorder(new EmptyBorder(4, 4, 4, 4));
		this.statusBar.add(devStatusArea, BorderLayout.WEST);

		// Every indicator starts in its OFF icon until a device, GPS or token event switches it.
		this.photoStatus = createDeviceStatusArea(SB_PHOTO_OFF);
		devStatusArea.add(this.photoStatus);
		this.slapStatus = createDeviceStatusArea(SB_SLAP_OFF);
		devStatusArea.add(this.slapStatus);
		this.irisStatus = createDeviceStatusArea(SB_IRIS_OFF);
		devStatusArea.add(irisStatus);
		
		this.rdFingerStatus = createDeviceStatusArea(SB_RD_FINGER_OFF); 
		devStatusArea.add(rdFingerStatus);
		this.rdIrisStatus = createDeviceStatusArea(SB_RD_IRIS_OFF);
		devStatusArea.add(rdIrisStatus);

		this.printerStatus = createDeviceStatusArea(SB_PRINTER_OFF);
		devStatusArea.add(this.printerStatus);

		this.gpsStatus = createDeviceStatusArea(SB_GPS_OFF);
		devStatusArea.add(this.gpsStatus);

		this.opOnlineStatus=createDeviceStatusArea(SB_OP_LOGGED_IN_ONLINE_FALSE );
		devStatusArea.add(this.opOnlineStatus);

		// Both callbacks are posted to the Swing event thread with invokeLater before they touch
		// the SID and operator labels.
		enrollmentService.newSidListener(
				newSid -> SwingUtilities.invokeLater(() -> updateSid(newSid)));

		enrollmentService.displayOperatorDetails(
				op -> SwingUtilities.invokeLater(() -> updateOperatorDetails(op)));
		// the service's own callbacks for a universal-client transaction (its SID also when cleared)
		enrollmentService.setUiUpdateHandler(this);
		// Token validity changes switch the operator online or offline icon, again on the event
		// thread.
		operatorTokenManager.addValidityListener(onlineStatus -> SwingUtilities.invokeLater(() -> updateOperatorOnlineStatus(onlineStatus)));

		// // Add state listeners and initiate the device state refresh
		deviceLifeCycleListener.addDeviceStartedListener(this::doDeviceStarted);
		deviceLifeCycleListener.addDeviceStoppedListener(this::doDeviceStopped);
		clientDevMgr.refreshDeviceStates();

		// Check the printer status every 5 seconds
		this.chkPrnTimer.scheduleAtFixedRate(new CheckPrinterTask(), 5000L,
				5000L);

		// Create and set up text components
		this.statusBar.add(createApplicationStatus(), BorderLayout.EAST);
	}

	/**
	 * Builds one 28x28 status icon with a rounded white border and a popup shown above it. The
	 * icon key chooses its initial image.
	 */
	private ImageArea createDeviceStatusArea(String icon) {
		ImageArea imageArea = new ImageArea();
		imageArea.setPreferredSize(new Dimension(28, 28));
		imageArea.setBorder(new RoundedBorder().lineColor("#ffffff")
				.lineThickness(1F).rounding(3, 3));
		NotificationPopup.getToolTip(imageArea, DEVICE_POPUP_NAME)
				.setLocation(NotificationLocation.TOP);

		imageArea.setIcon(ImageIconCache.getInst().getIcon(icon));
		return imageArea;
	}

	/**
	 * Null until prepare() has run.
	 */
	public JToolBar getToolBar() {
		return this.toolBar;
	}

	/**
	 * Null until prepare() has run.
	 */
	public JComponent getStatusBar() {
		return this.statusBar;
	}

	@Override
	public Map<String, IViewElement> getElementMap() {
		return this.eMap;
	}

	/**
	 * ldeco is built first because createDropDownButton and createMenuButton both register labels
	 * with it. Components are added left to right along the X axis: header, separator, then the
	 * drop-down buttons in call order.
	 */
	private JComponent createToolBarButtonArea() {
		// Setup localizer for the tool bar buttons
		this.ldeco = new L10nDecorator(this.rbCtxt,
				this.uiPref.getApplicationLocalize(false));

		TransparentBox buttonArea = new TransparentBox();
		buttonArea.setLayout(new BoxLayout(buttonArea, BoxLayout.X_AXIS));
		buttonArea.add(createMainWinHeader());

		JSeparator separator = new JSeparator(JSeparator.VERTICAL);
		EmptyBorder border1 = new EmptyBorder(5, 5, 5, 5);
		SingleLineBorder border2 = new SingleLineBorder()
				.drawEdges(false, true, false, false).lineColor("#999999")
				.lineThickness(1F);
		separator.setBorder(new CompoundBorder(border1, border2));
		buttonArea.add(separator);

		// // Create appointment and enrollment buttons
		ButtonGroup tbButGrp = new ButtonGroup();

		// Each menu item's event id selects its ActionListener from the event context, and its
		// element id is the key setMenuItemState uses to enable it.
		DropDownToggleButton enrButNew = createDropDownButton(buttonArea, tbButGrp,
				LabelKeysMainWin.APPOINTMENT, APPOINTMENT_ICON,
				"eID_Appointment_BtnGrp");
		createMenuButton(enrButNew, LabelKeysMainWin.APPOINTMENT_SCAN,
				SCAN_APPOINTMENT_ICON, "hID_Appointment_ScanButSel",
				"hID_Appointment_ScanBut", KS_APPOINTMENT_SCAN,
				APPOINTMENT_SCAN_AXN);

		createMenuButton(enrButNew, LabelKeysMainWin.APPOINTMENT_FETCH,
				SCAN_APPOINTMENT_ICON, "hID_Appointment_FeildButSel",
				"hID_Appointment_ScanBut_UC", KS_APPOINTMENTID_FEILD,
				APPOINTMENT_SCAN_AXN);

		// The enrol group's element id "eID_Enrol_BtnGrp" is enabled only when the session is
		// valid, the operator is onboarded and new enrollment is not disabled.
		DropDownToggleButton enrBut = createDropDownButton(buttonArea, tbButGrp,
				LabelKeysMainWin.ENROL, RESIDENT_ICON, "eID_Enrol_BtnGrp");
		createMenuButton(enrBut, LabelKeysMainWin.ENROL_NEW, NEW_ENROL_ICON,
				"hID_New_Enrol", "hID_Enrol_ToolBut", KS_ENROL, ENROL_AXN);

		// // Create life cycle button
		DropDownToggleButton lcBut = createDropDownButton(buttonArea, tbButGrp,
				LabelKeysMainWin.LIFECYCLE, LIFECYCLE_ICON, "eID_Lc_BtnGrp");
		createMenuButton(lcBut, LabelKeysMainWin.LIFECYCLE_UPDATE_OFFLINE,
				UPDATE_ENROL_ICON, "hID_Update_Enrol", "hID_Uenrol_ToolBut",
				KS_UENROL, U_ENROL_AXN);
		
		createMenuButton(lcBut, LabelKeysMainWin.LIFECYCLE_UPDATE_DOCUMENT_OFFLINE,
				UPDATE_ENROL_ICON, "hID_ODUpdate_Enrol", "hID_OFFUDocument_ToolBut",
				KS_UENROL, U_ENROL_AXN);
		createMenuButton(lcBut, LabelKeysMainWin.LIFECYCLE_UPDATE_ONLINE,
				UPDATE_ENROL_ICON, "eID_duAADHAR", "hID_OUenrol_ToolBut",
				KS_OUENROL, OU_ENROL_AXN);

		createMenuButton(lcBut, LabelKeysMainWin.LIFECYCLE_UPDATE_DOCUMENT_ONLINE,
				UPDATE_ENROL_ICON, "eID_docUpdate", "hID_OUDocument_ToolBut",
				KS_OUENROL, OU_ENROL_AXN);
		createMenuButton(lcBut, LabelKeysMainWin.LIFECYCLE_PRINTAADHAAR,
				PRINT_AADHAAR_ICON, "eID_eAADHAR", "eID_Paadhaar_Toolbut",
				KS_PENROL, P_ENROL_AXN);
		createMenuButton(lcBut, LabelKeysMainWin.OPERATOR_LOGIN,
				UPDATE_ENROL_ICON, "login", "hID_OpLogin_ToolBut",
				KS_OUENROL, OU_ENROL_AXN);
		createMenuButton(lcBut, LabelKeysMainWin.LIFECYCLE_SCANNER_SELECT,
				UPDATE_ENROL_ICON, "scanner_select", "hID_Scanner_ToolBut",
				KS_SCAN, OU_ENROL_AXN);
		
		createMenuButton(lcBut, LabelKeysMainWin.LIFECYCLE_CANCEL_TRANSACTION,
				UPDATE_ENROL_ICON, "cancelDemo", "hID_UC_OUenrol_ToolBut",
				KS_ONLINE, OU_ENROL_AXN);
		
		createMenuButton(lcBut, LabelKeysMainWin.LIFECYCLE_MODE_SELECTION,
				UPDATE_ENROL_ICON, "mode_select", "hID_Mode_ToolBut",
				KS_ONLINE, OU_ENROL_AXN);

		// // Create EOD button
	DropDownToggleButton	eodBut = createDropDownButton(buttonArea, tbButGrp, LabelKeysMainWin.PROCESS,
				EOD_ICON, null);

		createMenuButton(eodBut, LabelKeysMainWin.VIEW_ENROLLMENT_DETAILS,
				EOD_VERIFY_ICON, "hID_Vrol_ToolBut_Sel", "eID_Vrol_ToolBut",
				KS_VERIFY, "viewEnrolDetailsAxn");

		createMenuButton(eodBut, LabelKeysMainWin.PROCESS_OPERATOR_SYNC,
				SYNC_ICON, "hID_OpSync", "hID_OpSync_ToolBut",
				KS_OP_SYNC, "opSyncAxn");

		createMenuButton(eodBut, LabelKeysMainWin.PROCESS_REPORT,
				EOD_REPORT_ICON, "hID_Report_ToolBut_Sel",
				"eID_Report_ToolBut", KS_REPORT, "reportAxn");
		
		 createMenuButton(eodBut, LabelKeysMainWin.PROCESS_REPORT_FOR_UC,
				EOD_REPORT_ICON, "hID_Report_ToolBut_Sel_for_UC",
				 "eID_Report_ToolBut_for_UC", KS_REPORT,
				 "reportAxn");
		
		createMenuButton(eodBut, LabelKeysMainWin.PROCESS_GPS, GPS_ICON,
				"hID_Gps_Toolbut_sel", "eID_Gps_Toolbut", KS_GPS, "gpsAxn");

		createMenuButton(eodBut, LabelKeysMainWin.PROCESS_OPSTATS, OP_STAT,
				"hID_OpStat_Toolbut_sel", "eID_OpStat_Toolbut", KS_OPSTAT,
				"opStatAxn");
		
		createMenuButton(eodBut, LabelKeysMainWin.PROCESS_OPDISCLOSURE, OP_DISCLOSURE,
				"hID_OpDisclosure_Toolbut_sel", "eID_OpDisclosure_Toolbut", KS_OPDISCLOSURE,
				"opDiscloseAxn");

		createMenuButton(eodBut, LabelKeysMainWin.PROCESS_LOGOUT, LOGOUT_ICON,
				"hID_Session_Logout", "eID_Logout_Toolbut", KS_LOGOUT,
				"logoutAxn");
		
		// A second logout item with its own event and element id; only "eID_Logout_Toolbut" is
		// switched by setMenuItemState.
		createMenuButton(eodBut, LabelKeysMainWin.PROCESS_LOGOUT, LOGOUT_ICON,
				"operator_logout", "eID_Logout_Toolbut_UC", KS_LOGOUT,
				"logoutAxn");
		 
		// The whole tool bar is exposed as an element too, under "hID_MainWin_ToolBar".
		this.eMap.put("hID_MainWin_ToolBar", new StandardSwingElementFactory()
				.get(this.toolBar, "hID_MainWin_ToolBar"));

		// The initial state is applied only when a session is already valid. Otherwise items keep
		// their default enablement until the listener below fires. After that, every session data
		// change re-evaluates all items and shortcuts.
		if (this.sessionService.isSessionValid())
			setMenuItemState();

		this.sessionService.addSessionDataChangeListener(e -> setMenuItemState());

		return buttonArea;
	}

	/**
	 * Bound with WHEN_IN_FOCUSED_WINDOW, so the stroke fires while any component in the window has
	 * focus, not only the tool bar.
	 */
	private void addShortCutToMonitorCPUAndMemoryUsage() {
		AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				MachineInfo.monitorCPUAndMemoryUsage();
			}
		};
		String keyAction = "MonitorCPUAndMemoryUsage";
		InputMap inMap = toolBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inMap.put(KeyStroke.getKeyStroke(KS_MONITOR_SYSTEM_INFO), keyAction);
		ActionMap axnMap = toolBar.getActionMap();
		axnMap.put(keyAction, action);
		}

	/**
	 * Enables tool-bar items and binds their shortcuts from the session flags. For example, a
	 * valid session with the operator onboarded, new enrollment allowed and biometric update
	 * disabled for the station gives enableNewEnrollment=true and enableOfflineUpdate=false. That
	 * makes enableAppointment=false, so the enrol group is enabled, the appointment group is
	 * disabled and the appointment-scan stroke is not bound.
	 */
	private void setMenuItemState() {
		InputMap inMap = this.toolBar
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		boolean operatorOnboarded = this.sessionService.isOperatorOnboarded();

		if (this.sessionService.isSessionValid()) {
			boolean enableNewEnrollment=operatorOnboarded
					&& !this.sessionService.isNewEnrollmentDisabled();
			boolean enableOfflineUpdate=operatorOnboarded
					&& !this.sessionService.isBiometricUpdateDisabledForStation();;
            boolean enableOfflineDocUpdate=operatorOnboarded
                    && !this.sessionService.isBiometricUpdateDisabledForStation();;
			// The appointment group needs both new enrollment and offline update to be enabled.
			boolean enableAppointment=enableNewEnrollment && enableOfflineUpdate;;
			// Unlike the other flags, this one does not depend on the operator being onboarded.
			boolean enableFindAadhaar=this.sessionService.isFindAadhaarEnabled();
            this.eMap.get("eID_Enrol_BtnGrp").set("enable",enableNewEnrollment);
            this.eMap.get("hID_Uenrol_ToolBut").set("enable",enableOfflineUpdate);
            this.eMap.get("hID_OFFUDocument_ToolBut").set("enable",enableOfflineDocUpdate);
            this.eMap.get("eID_Appointment_BtnGrp").set("enable",enableAppointment);
            this.eMap.get("eID_Paadhaar_Toolbut").set("enable",enableFindAadhaar);
            // With a valid session, these items are set to fixed states whatever the flags say:
            // login, cancel and scanner items are disabled, and the rest are enabled.
            this.eMap.get("eID_Lc_BtnGrp").set("enable",true);
            this.eMap.get("eID_Logout_Toolbut").set("enable",true);
            this.eMap.get("eID_Report_ToolBut").set("enable",true);
            this.eMap.get("eID_Vrol_ToolBut").set("enable",true);
            this.eMap.get("hID_OpLogin_ToolBut").set("enable",false);
            this.eMap.get("hID_UC_OUenrol_ToolBut").set("enable",false);
            this.eMap.get("hID_OUenrol_ToolBut").set("enable",true);
            this.eMap.get("hID_Mode_ToolBut").set("enable",true);
            this.eMap.get("hID_OUDocument_ToolBut").set("enable",true);
            this.eMap.get("hID_Scanner_ToolBut").set("enable",false);
			
			// enroll menu key listener
            if (enableNewEnrollment) {
				inMap.put(KeyStroke.getKeyStroke(KS_ENROL), ENROL_AXN);
			}

			// update menu key listener
            if (enableOfflineUpdate)
                inMap.put(KeyStroke.getKeyStroke(KS_UENROL), U_ENROL_AXN);
				
            if (enableOfflineDocUpdate)
                inMap.put(KeyStroke.getKeyStroke(KS_UENROL), U_ENROL_AXN);
			 

			// The online update stroke is bound whenever the session is valid.
			if (true) {
				inMap.put(KeyStroke.getKeyStroke(KS_OUENROL), OU_ENROL_AXN);
			}

			if (enableFindAadhaar) {
				inMap.put(KeyStroke.getKeyStroke(KS_PENROL), P_ENROL_AXN);
			}

			if (enableAppointment) {
				inMap.put(KeyStroke.getKeyStroke(KS_APPOINTMENT_SCAN),
						APPOINTMENT_SCAN_AXN);
			}

		} else {
			// Without a valid session, the three groups and logout are disabled.
			this.eMap.get("eID_Enrol_BtnGrp").set("enable",false);
            this.eMap.get("eID_Lc_BtnGrp").set("enable",false);
            this.eMap.get("eID_Appointment_BtnGrp").set("enable",false);
            this.eMap.get("eID_Logout_Toolbut").set("enable",false);
			// Report and verify are disabled only for an operator who is not onboarded. An
			// onboarded operator keeps whatever state these two items already had.
			if (!operatorOnboarded) {
                this.eMap.get("eID_Report_ToolBut").set("enable",false);
                this.eMap.get("eID_Vrol_ToolBut").set("enable",false);
			}
			// Only the InputMap bindings are removed; the actions stay in the ActionMap, so
			// re-putting a stroke later restores the shortcut.
			inMap.remove(KeyStroke.getKeyStroke(KS_ENROL));
			inMap.remove(KeyStroke.getKeyStroke(KS_UENROL));
			inMap.remove(KeyStroke.getKeyStroke(KS_OUENROL));
			inMap.remove(KeyStroke.getKeyStroke(KS_PENROL));
			inMap.remove(KeyStroke.getKeyStroke(KS_APPOINTMENT_SCAN));
		}
	}

	/**
	 * The button text comes from the resource bundle and is then handed to ldeco, so it follows
	 * locale changes. The element-map entry is made only when a group id is given.
	 */
	private DropDownToggleButton createDropDownButton(TransparentBox buttonArea,
													  ButtonGroup tbButGrp, LabelKeysMainWin label, String iconPath,
													  String buttonGroup) {
		DropDownToggleButton toggleButton = new DropDownToggleButton(
				this.rbCtxt.getMessage(label), iconPath);
		buttonArea.add(toggleButton);
		tbButGrp.add(toggleButton);
		this.ldeco.localize(toggleButton, label);

		if (null != buttonGroup) {
			this.eMap.put(buttonGroup, new StandardSwingElementFactory()
					.get(toggleButton, buttonGroup));
		}
		return toggleButton;
	}

	/**
	 * Uses its own localizer with a fixed bold 24-point font, set on both the decorator and the
	 * label, and exposes the label under "hID_MainWin_Header".
	 */
	private L10nLabel createMainWinHeader() {
		// Create and set the header
		L10nDecorator hdeco = new L10nDecorator(this.rbCtxt,
				this.uiPref.getApplicationLocalize(false));
		Font headerFont = new Font("URW Gothic L Demi", Font.BOLD, 24);
		hdeco.setDefaultFont(headerFont);
		hdeco.followDefaultFontParameters(true);
		L10nLabel header = new L10nLabel();
		header.setL10nDecorator(hdeco);
		header.setFont(headerFont);
		this.eMap.put("hID_MainWin_Header",
				new StandardSwingElementFactory().get(header, "hID_MainWin_Header"));
		return header;
	}

	/**
	 * Adds a localized menu item, wires its ActionListener from the event context and stores it in
	 * the element map. When keyStroke is non-null, the stroke is bound to an action that calls
	 * doClick on the item. The shortcut therefore runs the same listener, and on a disabled item
	 * doClick fires no action.
	 */
	private void createMenuButton(DropDownToggleButton button,
			LabelKeysMainWin label, String iconPath, String event,
			String buttonKey, String keyStroke, String keyAction) {
		final JMenuItem menuItem = button.addMenuItem(
				this.rbCtxt.getMessage(label), iconPath);
		this.ldeco.localize(menuItem, label);
		menuItem.addActionListener(
				this.evtCtxt.getEventListener(event, ActionListener.class));
		this.eMap.put(buttonKey,
				new StandardSwingElementFactory().get(menuItem, buttonKey));

		// Link the short key with the button
		AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				menuItem.doClick();
			}
		};

		if (null != keyStroke) {
			InputMap inMap = this.toolBar
					.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			inMap.put(KeyStroke.getKeyStroke(keyStroke), keyAction);

			ActionMap axnMap = this.toolBar.getActionMap();
			axnMap.put(keyAction, action);
			// For example, KS_ENROL gives the tooltip "Press alt control N to activate".
			menuItem.setToolTipText("Press " + keyStroke + " to activate");
		}
	}

	/**
	 * Builds an HTML tooltip for a newly started device, then switches that device's icon to ON.
	 * Device attributes are listed as "<b>key:</b> value<br>" lines. A video format of width 640
	 * and height 480 appears as "640x480". The plain device context is tried first; the
	 * registered-device context is used only when that is null.
	 */
	private void doDeviceStarted(DeviceType type) {
		if (type == null)
			return;

		IDeviceContext devCtxt = this.clientDevMgr
				.getDeviceContext(type);

		StringBuilder tipText = new StringBuilder("<html>");

		// Set the tooltip in a suitable format
		if (devCtxt != null) {
			DeviceInfo devInfo = devCtxt.getDeviceInformation();
			Map<String, String> attribMap = devInfo.getDeviceAttributes();
			attribMap.keySet().forEach(key -> {
				String value = attribMap.get(key);
				tipText.append("<b>").append(key).append(":</b> ")
						.append(value).append("<br>");
			});

			tipText.append("<b>Video Formats:</b> ");
			List<VideoFormatInfo> vfiList = devInfo.getVideoFormats();
			// An empty format list is shown as "information not available" instead of an empty
			// field.
			if (vfiList.isEmpty())
				tipText.append("information not available");
			else {
				vfiList.forEach(vfi -> tipText.append("modality=")
						.append(vfi.getModality()).append(" ")
						.append(vfi.getWidth() + "x" + vfi.getHeight())
						.append(" ").append(vfi.getPixelFormat()).append(" "));
			}
			List<SampleFormatInfo> sfiList = devInfo.getSampleFormats();
			tipText.append("<br><b>Sample Formats:</b> ");
			if (sfiList.isEmpty())
				tipText.append("information not available");
			else {
				sfiList.forEach(sfi -> tipText
						.append(sfi.getWidth() + "x" + sfi.getHeight())
						.append(" ").append(sfi.getResolution()).append(" "));
			}
		} else {
			RegisteredDeviceContext devCtxtRd = this.clientDevMgr
					.getRegisteredDeviceManager().getDeviceContext(type);

			// No context of either kind means no tooltip can be built, so the icon is left as it
			// was.
			if (devCtxtRd == null)
				return;

			DeviceRdInfo devInfo = devCtxtRd.getDeviceInformation();
			Map<String, String> attribMap = getDeviceAttributes(devInfo);
			attribMap.keySet().forEach(key -> {
				String value = attribMap.get(key);
				tipText.append("<b>").append(key).append(":</b> ")
						.append(value).append("<br>");
			});
			
			/*
			 * put Rd Uri in tips.
			 */
			if(devCtxtRd.getDeviceUri()!= null)
			tipText.append("<b>").append("Rd-Uri").append(":</b> ")
			.append(devCtxtRd.getDeviceUri()).append("<br>");
			
		}

		// Each case picks the matching status area and ON icon, and passes a short message to show
		// in the popup instead of the long tooltip. Types with no case leave the status bar
		// unchanged.
		switch (type) {
			case PHOTO :
				setDeviceState(this.photoStatus, SB_PHOTO_ON,
						tipText.toString(), "Camera is now available");
				break;
			case FINGERPRINT :
				setDeviceState(this.slapStatus, SB_SLAP_ON,
						tipText.toString(),
						"Fingerprint capture device is now available");
				break;
			case FINGERPRINT_AUTH :
				setDeviceState(this.rdFingerStatus, SB_RD_FINGER_ON,
						tipText.toString(),
						"Fingerprint capture registered device is now available");
				break;
			case IRIS :
				setDeviceState(this.irisStatus, SB_IRIS_ON,
						tipText.toString(),
						"Iris capture device is now available");
				break;
			case IRIS_AUTH:
				setDeviceState(this.rdIrisStatus, SB_RD_IRIS_ON,
						tipText.toString(),
						"Iris capture registered device is now available");
				break;
		}
	}

	/**
	 * Status is null in every case, so the popup shows the same "unplugged/not available" text as
	 * the tooltip.
	 */
	private void doDeviceStopped(DeviceType type) {
		if (type == null)
			return;

		// Update the status bar
		switch (type) {
			case PHOTO :
				setDeviceState(this.photoStatus, SB_PHOTO_OFF,
						"Camera unplugged/not available", null);
				break;
			case FINGERPRINT :
				setDeviceState(this.slapStatus, SB_SLAP_OFF,
						"Fingerprint scanner unplugged/not available", null);
				break;
			case FINGERPRINT_AUTH :
				setDeviceState(this.rdFingerStatus, SB_RD_FINGER_OFF,
						"Fingerprint scanner unplugged/not available", null);
				break;
			case IRIS :
				setDeviceState(this.irisStatus, SB_IRIS_OFF,
						"Iris scanner unplugged/not available", null);
				break;
			case IRIS_AUTH :
				setDeviceState(this.rdIrisStatus, SB_RD_IRIS_OFF,
						"Iris scanner unplugged/not available", null);
				break;
		}
	}

	/**
	 * The tooltip and the popup message are the same text.
	 */
	private void doGpsStarted() {
		setDeviceState(this.gpsStatus, SB_GPS_ON,
				"GPS device active", "GPS device active");
	}

	private void doGpsStopped() {
		setDeviceState(this.gpsStatus, SB_GPS_OFF,
				"GPS device inactive", "GPS device inactive");
	}

	/**
	 * Shows the received data's string form in the GPS popup without changing the icon; the icon
	 * is switched only by connect and remove events.
	 */
	private void doGpsReceived(GeoData data) {
		String ttip = "GPS Data Updates: " + data;
		NotificationPopup.getToolTip(this.gpsStatus, DEVICE_POPUP_NAME)
				.showToolTip(ttip, true);
	}

	/**
	 * Called from the timer thread and from print-service attribute events. With no printer it
	 * shows the OFF icon and clears the tooltip without a popup. Otherwise it lists name, model
	 * and pending job count where present. The icon is OFF only for STOPPED; IDLE, PROCESSING, any
	 * other state or a missing state keep it ON. The popup repeats the tooltip HTML on every
	 * refresh.
	 */
	private void updatePrinterStatus() {
		if (this.defPrnSvc == null) {
			this.printerStatus.setIcon(ImageIconCache.getInst().getIcon(
					SB_PRINTER_OFF));
			this.printerStatus.setToolTipText(null);
			return;
		}

		// Get the printer attributes and update the status bar icons/tool tips
		PrinterName prnName = this.defPrnSvc.getAttribute(PrinterName.class);
		PrinterMakeAndModel prnMod = this.defPrnSvc
				.getAttribute(PrinterMakeAndModel.class);
		PrinterState prnState = this.defPrnSvc
				.getAttribute(PrinterState.class);
		QueuedJobCount jobCount = this.defPrnSvc
				.getAttribute(QueuedJobCount.class);
		StringBuilder tipText = new StringBuilder("<html>");

		if (prnName != null)
			tipText.append("<b>").append(prnName.getValue()).append("</b>")
					.append("<br>");
		if (prnMod != null)
			tipText.append("<b>Model:</b> ").append(prnMod.getValue())
					.append("<br>");
		if (jobCount != null)
			tipText.append("<b>Pending Jobs:</b> ")
					.append(jobCount.getValue()).append("<br>");
		String printerStatusIcon = SB_PRINTER_ON;
		if (prnState != null) {
			if (prnState.equals(PrinterState.STOPPED)) {
				printerStatusIcon = SB_PRINTER_OFF;
			} else if (prnState.equals(PrinterState.IDLE)
					|| prnState.equals(PrinterState.PROCESSING)) {
				printerStatusIcon = SB_PRINTER_ON;
			}
		}
		setDeviceState(this.printerStatus, printerStatusIcon,
				tipText.toString(), null);
	}

	/**
	 * Logs each change, then shows the online or offline icon with a matching tooltip.
	 */
	private void updateOperatorOnlineStatus(boolean active) {
		LOGGER.info("Operator online status is "+active);
		if (active){
			setDeviceState(this.opOnlineStatus, SB_OP_LOGGED_IN_ONLINE_TRUE ,
					"Operator online", null);
		}else{
			setDeviceState(this.opOnlineStatus, SB_OP_LOGGED_IN_ONLINE_FALSE ,
					"Operator offline", null);
		}
	}

	/**
	 * Touches a Swing label, so every caller posts it to the event thread first.
	 */
	private void updateSid(String incomingSid) {
		this.sidLabel.setText(incomingSid);
	}

	@Override
	public void onSidUpdated(String sid) {
		SwingUtilities.invokeLater(() -> updateSid(sid));
	}

	@Override
	public void onOperatorUpdate(OperatorDetails operatorDetails) {
		SwingUtilities.invokeLater(() -> updateOperatorDetails(operatorDetails));
	}

	/**
	 * No part of the main window lists the broadcasts that the session polls (UcCommunication keeps
	 * them in the UC state), so there is nothing here to refresh.
	 */
	@Override
	public void onNewMessageReceived() {
	}

	/**
	 * With details present, the id and name come from them and the GPS text is set from their
	 * latitude, longitude and altitude, passing "N" and "E" to the bearing getters of the GPS
	 * preference. With null, the id and full name come from the session's operator credentials and
	 * the GPS text is left alone. For example, id "OP1" and name "Name" give "(OP1) Name".
	 */
	private void updateOperatorDetails(OperatorDetails operatorDetailsUC) {
		String opId;
		String opName;

		if (operatorDetailsUC != null) {
			opId = operatorDetailsUC.getOperatorId();
			opName = operatorDetailsUC.getOpName();
			// Show the operator's location in the status bar GPS component
			this.statusBarGPS.setText(operatorDetailsUC.getLatitude(), this.gpsPref.getLatBearing("N"),
					operatorDetailsUC.getLongitude(), this.gpsPref.getLongBearing("E"),operatorDetailsUC.getAltitude());
		} else {
			opId = sessionService.getOperatorCredentials().getOperatorId();
			opName = sessionService.getOperatorCredentials().getFullName();
		}
		this.opDetails.setText("(" + opId + ") " + opName);

	}

	/**
	 * Runs every five seconds on the daemon timer thread and keeps defPrnSvc equal to the system
	 * default print service. Losing the printer detaches the listener and refreshes the icon once.
	 * A different printer moves the listener to the new service and refreshes the icon. The same
	 * printer does nothing, leaving updates to the attribute listener.
	 */
	private class CheckPrinterTask extends TimerTask {
		@Override
		public void run() {
			PrintService prnSvc = PrintServiceLookup
					.lookupDefaultPrintService();

			// If not found, then return
			if (prnSvc == null) {
				// Refreshing only on the change from present to absent avoids a popup every five
				// seconds while no printer exists.
				if (MainWinDecorator.this.defPrnSvc != null) {
					MainWinDecorator.this.defPrnSvc
							.removePrintServiceAttributeListener(
									MainWinDecorator.this.psal);
					MainWinDecorator.this.defPrnSvc = null;
					updatePrinterStatus();
				}
				return;
			}

			// Check if the default printer has changed
			if (!ObjectUtils.equals(prnSvc, MainWinDecorator.this.defPrnSvc)) {
				// Remove the print service event listener
				if (MainWinDecorator.this.defPrnSvc != null)
					MainWinDecorator.this.defPrnSvc
							.removePrintServiceAttributeListener(
									MainWinDecorator.this.psal);

				// Set the new print service
				MainWinDecorator.this.defPrnSvc = prnSvc;
				// The listener is attached before the refresh, so attribute changes after this
				// point also update the icon.
				MainWinDecorator.this.defPrnSvc
						.addPrintServiceAttributeListener(MainWinDecorator.this.psal);

				// Update the printer status icon and tool tip
				updatePrinterStatus();
			}
		}
	}

	/**
	 * Sets the icon and tooltip, and shows a popup with the status message. When status is null,
	 * the popup shows the tooltip text instead.
	 */
	private void setDeviceState(ImageArea imageArea, String iconPath,
			String toolTip, String status) {
		imageArea.setIcon(ImageIconCache.getInst().getIcon(iconPath));
		imageArea.setToolTipText(toolTip);
		NotificationPopup.getToolTip(imageArea, DEVICE_POPUP_NAME)
				.showToolTip(status == null ? toolTip : status, true);
	}

	/**
	 * Builds the right-hand text area of the status bar. The defaults stand until the station is
	 * registered. For example, an unregistered station shows "0000-0-0-000000". Registrar "120",
	 * agency "5", station "7" and a blank location give "120-5-7", because a blank location drops
	 * the fourth part.
	 */
	private JComponent createApplicationStatus() {
		// Initialize and set up the application status area
		TransparentBox appStatusArea = new TransparentBox(
				new FlowLayout(FlowLayout.RIGHT, 0, 0));
		appStatusArea.setBorder(new EmptyBorder(8, 4, 0, 0));
		SingleLineBorder slb = new SingleLineBorder().lineThickness(1.0F)
				.lineColor("#ffffff")
				.drawEdges(false, false, false, true);
		CompoundBorder cb = new CompoundBorder(slb,
				new EmptyBorder(0, 4, 0, 4));

		// Set the Application status ID
		this.sidLabel.setForeground(Color.WHITE);
		this.sidLabel.setBorder(cb);

		// Set the Operator status ID

		this.opDetails.setForeground(Color.WHITE);
		this.opDetails.setBorder(cb);

		String regId = "0000", eacId = "0", stationId = "0", location = "000000";

		if (this.registrationService.isRegistered()) {
			regId = this.registrationService.getRegistrarId();
			eacId = this.registrationService.getAgencyId();
			stationId = this.registrationService.getStationId();
			location = this.registrationService.getClientLocation();
		}
		String registrationDetails = StringUtils.isNotBlank(location)
				? regId + "-" + eacId + "-" + stationId + "-" + location
						: regId + "-" + eacId + "-" + stationId;
		// Set the Registration status ID
		JLabel regDetails = new JLabel(registrationDetails);
		regDetails.setForeground(Color.WHITE);
		regDetails.setBorder(cb);

		// Set the version status ID
		JLabel verDetails = new JLabel(
				"version " + ApplicationVersion.FULLDISPLAYVERSION);
		verDetails.setForeground(Color.WHITE);
		verDetails.setBorder(cb);

		// Set the time status ID
		StatusBarClock clock = new StatusBarClock("dd-MMM-yyyy hh:mm:ss a",
				500, this.evtCtxt);
		clock.setForeground(Color.WHITE);
		clock.setBorder(cb);

		// Set the GPS status ID
		this.statusBarGPS.init();
		this.statusBarGPS.setForeground(Color.WHITE);
		this.statusBarGPS.setBorder(new EmptyBorder(0, 5, 0, 4));

		// Add the registration packet send status icons
		this.regStatus = new ImageArea();
		this.regStatus.setPreferredSize(new Dimension(18, 18));
		NotificationPopup.getToolTip(this.regStatus, DEVICE_POPUP_NAME)
				.setLocation(NotificationLocation.TOP);
		this.regStatus
				.setIcon(ImageIconCache.getInst().getIcon(SB_REG_OFF));
		// A single daemon thread, so the task does not keep the JVM alive. Starting at once and
		// then every 15 seconds, it resets the registration icon to OFF with its fixed tooltip.
		ScheduledExecutorService tracker = Executors
				.newSingleThreadScheduledExecutor(r -> {
					Thread t = new Thread(r);
					t.setDaemon(true);
					return t;
				});
		tracker.scheduleAtFixedRate(() -> {
			this.regStatus.setIcon(
					ImageIconCache.getInst().getIcon(SB_REG_OFF));
			this.regStatus.setToolTipText(
					"<html><b>Registrar packet will not be available.");
		}, 0, 15, TimeUnit.SECONDS);

		// Items are added in this order and FlowLayout RIGHT keeps that order, aligned to the
		// right edge.
		appStatusArea.add(this.sidLabel);
		appStatusArea.add(this.regStatus);
		appStatusArea.add(this.opDetails);
		appStatusArea.add(regDetails);
		appStatusArea.add(verDetails);
		appStatusArea.add(clock);
		appStatusArea.add(this.statusBarGPS);
		return appStatusArea;
	}

	/**
	 * Returns an empty map for null input. The result is a HashMap, so the order of the tooltip
	 * lines is not fixed. Keys are shown exactly as written, including the trailing space and
	 * period.
	 */
	private HashMap<String, String> getDeviceAttributes(
			DeviceRdInfo conformerBioDeviceInfo) {

		HashMap<String, String> attribs = new HashMap<>();

		if (null != conformerBioDeviceInfo) {
			attribs.put("Rd-Provider-Id ", conformerBioDeviceInfo.getDpId());
			attribs.put("Rd-Certified-Service-Id.",
					conformerBioDeviceInfo.getRdsId());
			attribs.put("Rd-Service-Version", conformerBioDeviceInfo.getRdsVer());
			attribs.put("Rd-Code",
					conformerBioDeviceInfo.getDc());
			attribs.put("Rd-Model-Id", conformerBioDeviceInfo.getMi());

		}
		return attribs;
	}
}
