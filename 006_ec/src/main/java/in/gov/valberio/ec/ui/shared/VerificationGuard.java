/*
 * Runs the client's verification checks through an injected VerificationService and turns each
 * failure into a user-facing outcome. That outcome is a dialog followed by process exit, a
 * warning, or a blocked-enrolment message written into main-window views. Collaborators arrive
 * through setters and must be set before the methods that use them. The startup path and
 * launchOpSync find scaffolds, views and elements by string ids through the on-screen display.
 * verifyOnStartUp returns a boolean saying whether the application may proceed; the other verify
 * methods either return or end the process.
 */
package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.PreferencesPostProcessor;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.security.sapi.SecurityProvider;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.verification.ClientChecksumVerificationFailedException;
import in.gov.valberio.ec.service.verification.ClientNotRegisteredException;
import in.gov.valberio.ec.service.verification.ClientVersionMismatchException;
import in.gov.valberio.ec.service.verification.DayLimitReachedException;
import in.gov.valberio.ec.service.verification.DeRegisteredException;
import in.gov.valberio.ec.service.verification.DeRegistrationInProgressException;
import in.gov.valberio.ec.service.verification.EnrolServiceClientStatusVerificationException;
import in.gov.valberio.ec.service.verification.ForceShutDownException;
import in.gov.valberio.ec.service.verification.GpsUpdateRequiredException;
import in.gov.valberio.ec.service.verification.JarIntegrityCheckFailedException;
import in.gov.valberio.ec.service.verification.LVSChecksumVerificationFailedException;
import in.gov.valberio.ec.service.verification.MachineCodeCalculationException;
import in.gov.valberio.ec.service.verification.MachineCodeChangedException;
import in.gov.valberio.ec.service.verification.MaxUnUploadedCountReachedException;
import in.gov.valberio.ec.service.verification.OTAUpdateAvailableException;
import in.gov.valberio.ec.service.verification.OperatorInactiveException;
import in.gov.valberio.ec.service.verification.OperatorSuspendedException;
import in.gov.valberio.ec.service.verification.PendingUploadsException;
import in.gov.valberio.ec.service.verification.PendingUploadsForTodayException;
import in.gov.valberio.ec.service.verification.SessionExpiredException;
import in.gov.valberio.ec.service.verification.SessionNotFoundException;
import in.gov.valberio.ec.service.verification.SystemBackDatedException;
import in.gov.valberio.ec.service.verification.UnUploadedMaxAllowedDaysReachedException;
import in.gov.valberio.ec.service.verification.VerificationException;
import in.gov.valberio.ec.service.verification.VerificationService;
import in.gov.valberio.ec.ui.main.IMainWinProvider;
import in.gov.valberio.ec.ui.main.MainWinDecorator;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysLogin;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.ToolBarElement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for all verification related work.
 */
public class VerificationGuard implements IOnScreenDisplayAware {
	private static final Logger LOGGER = LoggerFactory.getLogger(VerificationGuard.class);

	// ///////////////////////////////////////////////////
	// Resource Declarations
	// ///////////////////////////////////////////////////

	private VerificationService verificationService;
	/**
	 * Set by populateOnScreenDisplay; it must be present before verifyOnStartUp or launchOpSync
	 * run, since both look up scaffolds and views through it.
	 */
	private IOnScreenDisplay osd;
	/**
	 * Supplies the main window id used to find the main scaffold and its header, toolbar and
	 * buttons.
	 */
	private IMainWinProvider mainWinProv;
	/**
	 * Read when a forced shutdown is reported, to show the client message it carries.
	 */
	private IPreSyncPreference preSyncPref;
	/**
	 * Gives the localized texts used only for the not-registered and version-mismatch failures.
	 */
	private IResourceBundleContext rbCtxt;
	
	// ///////////////////////////////////////////////////
	// Resource Injections
	// ///////////////////////////////////////////////////

	/**
	 * Wiring up {@link VerificationService}.
	 * 
	 * @param ven
	 *            {@link VerificationService} instance.
	 */
	public void setVerificationService(VerificationService ven) {
		this.verificationService = ven;
	}
	public VerificationService getVerificationService() {
		return verificationService;
	}
	// ///////////////////////////////////////////////////
	// SpringBean Setter Methods
	// ///////////////////////////////////////////////////

	/**
	 * Required for verification messages taken from resource bundles.
	 * 
	 * @param rbCtxt
	 *            {@link IResourceBundleContext} instance.
	 */
	public void setResourceBundleContext(IResourceBundleContext rbCtxt) {
		this.rbCtxt = rbCtxt;
	}

	/**
	 * Provides the id of the main application window.
	 * 
	 * @param mwp
	 *            {@link IMainWinProvider} instance.
	 */
	public final void setMainWinProvider(IMainWinProvider mwp) {
		this.mainWinProv = mwp;
	}

	/**
	 * Get onScreenDisplay instance at the time of application startup.
	 * 
	 * @param osd
	 *            {@link IOnScreenDisplay} instance.
	 */
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	/**
	 * Stores the pre-sync preferences and applies their key size to the
	 * security provider.
	 * 
	 * @param preSyncPref
	 *            {@link IPreSyncPreference} instance.
	 */
	public final void setPreSyncPreference(IPreSyncPreference preSyncPref) {
		this.preSyncPref = preSyncPref;
		// The key size is pushed into the shared SecurityProvider instance at injection time, so
		// the preference must be non-null when injected.
		SecurityProvider.getInst().setKeySize(this.preSyncPref.getKeySize());
	}

	// ///////////////////////////////////////////////////
	// Methods on deciding alternate flows
	// ///////////////////////////////////////////////////

	public void verifyPropertyLoadError(){
		// Reads a static flag set while preferences were loaded. When it is set, its description
		// is shown and the process exits. The bare VerificationException only satisfies the
		// helper's parameter type.
		if (PreferencesPostProcessor.PropertiesLoadError) {
			showErrorAndExit(PreferencesPostProcessor.PropertiesLoadErrorDesc, new VerificationException());
		}
	}

	/**
	 * Verifies integrity of application jars and files with locally stored data
	 * and displays alerts if the integrity checks fail.
	 */
	public void verifyIntegrity() {
		// Jar integrity is checked first; a jar failure skips the LVS checksum. The boolean-named
		// call matters here only through the exception it may throw.
		try {
			verificationService.verifyJarIntegrity();
			verificationService.isLVSCheckSumValid();
		} catch (JarIntegrityCheckFailedException e) {
			// The jar failure is wrapped because showErrorAndExit takes a VerificationException.
			// The LVS exception at the next catch is passed as-is, which the compiler allows only
			// because it is already that type.
			showErrorAndExit(VerificationMessages.getJarIntegrityFailed(),
					new VerificationException(e));
		} catch(LVSChecksumVerificationFailedException lve){
			showErrorAndExit(VerificationMessages.getLVSCheckSumVerificationFailed(),lve);
		}
		 catch (Exception e) {
			// Any other failure is logged with its stack trace and still ends the process, so this
			// method never returns after an unexpected error.
			LOGGER.error(VerificationMessages.getUnknownJarIntegrityError(), e);
			showErrorAndExit(VerificationMessages.getUnknownJarIntegrityError(),
					new VerificationException(e));
		}
	}

	/**
	 * Displays alerts when registration of application on the server fails.
	 */
	public void verifyAppRegistration() {
		// The order sets message priority: a decommissioned client gets that message before
		// registration or version are checked.
		try {
			verificationService.isDeRegistered();
			verificationService.isRegistered();
			verificationService.verifyAppVersion();
		} catch(DeRegisteredException e){
			showErrorAndExit(VerificationMessages.getDeRegistered(),e);
		} catch (ClientNotRegisteredException e) {
			// These two texts come from the resource bundle; the rest of this class uses fixed
			// strings from VerificationMessages.
			showErrorAndExit(rbCtxt.getMessage(MsgKeysLogin.CLIENT_NOT_REGISTERED), e);
		} catch (ClientVersionMismatchException e) {
			showErrorAndExit(rbCtxt.getMessage(MsgKeysLogin.CONFIG_VERSION_MISMATCH), e);
		} catch (Exception e) {
			LOGGER.error(VerificationMessages.getUnknownAppRegistrationError(), e);
			showErrorAndExit(VerificationMessages.getUnknownAppRegistrationError(),
					new VerificationException(e));
		}
	}

	/**
	 * Verifies that the Enrolment service client is running or not
	 */
	public void verifyEnrolServiceClientStatus(){
		try{
			// Only the ping failure exits. Any other exception is logged and the method returns,
			// so startup carries on.
			this.verificationService.verifyEnrolServiceClientStatus();
		} catch(EnrolServiceClientStatusVerificationException e){
			showErrorAndExit(VerificationMessages.getEnrolServiceClientPing(),e);
		}catch (Exception e) {
			LOGGER.error(VerificationMessages.getUnknownStartupVerificationError(),e);
		}
	}
	
	/**
	 * Runs the set of startup verification tasks, show respective errors and
	 * return "true" only if the application can proceed.
	 * 
	 * @param onClientStartUp
	 *            type of startup verification to run
	 * @param evt
	 *            {@link ILiteEvent} instance.
	 * @return boolean: Status of application of whether it can proceed further
	 *         or not based on startup verifications.
	 */
	public boolean verifyOnStartUp(VerificationService.Type onClientStartUp, ILiteEvent evt) {
		// The service reports each blocking condition as its own exception type, and each catch
		// picks the outcome. Subtypes must precede the final catch-all. The two returns of true
		// are the one at the end of the try and the catch for today's pending uploads.
		try {
			verificationService.verifyOnStartup(onClientStartUp);
			return true;
		} catch (OTAUpdateAvailableException oca) {
			// Shows an info dialog rather than an error, then disposes the event's scaffold and
			// exits; the following return is reached only if exit does not happen.
			showMessageAndCloseApplication(VerificationMessages.getOTAUpdateAvailable(), oca, evt);
			return false;
		} catch (MachineCodeChangedException | MachineCodeCalculationException mce) {
			// Both machine-code failures get the same result: a message in the dedicated
			// machine-code view and a blocked header, with no dialog.
			disableEnrolmentForMachineCodeChanged(VerificationMessages.getMachineCodeChanged());
			return false;
		} catch (SessionExpiredException see) {
			// The interval and last start time come from the exception and are spliced into the
			// message as given.
			disableEnrolment(VerificationMessages.OperatorSyncNotification,
					VerificationMessages.getSessionExpired(see.getInterval(), see.getStartTime()),false);
			return false;
		} catch (SessionNotFoundException snf) {
			// A missing session triggers the operator sync toolbar action instead of a message.
			launchOpSync();
			return false;
		} catch (ClientChecksumVerificationFailedException cc) {
			showErrorAndCloseApplication(VerificationMessages.getClientCheckSumVerificationFailed(), cc, evt);
			return false;
		} //exception occuring during LVS CheckSum Verification at client Startup
		catch (LVSChecksumVerificationFailedException lve){
			showErrorAndCloseApplication(VerificationMessages.getLVSCheckSumVerificationFailed(),lve,evt);
			return false;
		}catch (DeRegistrationInProgressException deRegProgress) {
			// This is the only disableEnrolment call that passes true, so only a de-registration
			// in progress enables the de-registration option.
			disableEnrolment(VerificationMessages.DeRegistrationInProgressNotification,
					VerificationMessages.getDeRegistrationInProgress(),true);
			return false;
		} catch (ForceShutDownException fse) {
			disableEnrolment(VerificationMessages.ForceShutDownNotification,
					VerificationMessages.getForceClosed(preSyncPref.getClientMessage()), false);
			return false;
		} catch (MaxUnUploadedCountReachedException muce) {
			disableEnrolment(VerificationMessages.ForceCloseNotification,
					VerificationMessages.getMaxUnUploadedCountReached(muce.getUnUploadCount(), muce.getMaxUnUploadCount()),false);
			return false;
		} catch (UnUploadedMaxAllowedDaysReachedException umde) {
			disableEnrolment(VerificationMessages.ForceCloseNotification,
					VerificationMessages.getUnUploadedMaxAllowedDaysReached(umde.getMaxAllowedDays()),false);
			return false;
		} catch (EnrolServiceClientStatusVerificationException e) {
			showErrorAndCloseApplication(VerificationMessages.getEnrolServiceClientPing(), e, evt);
			return false;
		} 	catch (PendingUploadsException pue) {
			disableEnrolment(VerificationMessages.ForceCloseNotification,
					VerificationMessages.getPendingUploads(pue.getOldestUnUploadedDate(),pue.getOldestUnUploadedEid()),false);
			return false;
		}catch (PendingUploadsForTodayException puet) {
			// A non-blocking condition: the warning is shown and startup proceeds.
			showWarning(VerificationMessages.getPendingUploadsForToday(puet.getPendingUploadCountForToday()));
			return true;
		} catch (DayLimitReachedException dle) {
			disableEnrolment(VerificationMessages.ForceCloseNotification,
					VerificationMessages.getDayLimitReached(dle.getPacketsAsOfToday(),dle.getMaxPacketsPerDay()),false);
			return false;
		} catch (SystemBackDatedException sbd) {
			disableEnrolment(VerificationMessages.SystemBackDatedNotification,
					VerificationMessages.getSystemBackDated(sbd.getAppStartTime(),sbd.getLastTransTime()),false);
			return false;
		} catch(GpsUpdateRequiredException gue){
			disableEnrolmentForGPS(gue.getPeriod());
			return false;
		} catch(OperatorSuspendedException ose){
			disableEnrolment(VerificationMessages.ForceCloseNotification, VerificationMessages.getSuspendedOperator(),false);
			return false;
		} catch(OperatorInactiveException oie){
			disableEnrolment(VerificationMessages.ForceCloseNotification, VerificationMessages.getInactiveOperator(),false);
			return false;
		} catch (IOException e) {
			// An IOException is treated as the service client being unreachable; a plain error
			// dialog is shown without exiting.
			LOGGER.info("Failed to connect to Enrol Service Client!!!");
			showError("Failed to connect to Enrol Service Client. Make sure it is running");
			return false;
		} catch (StationInfoStoreException e) {
			LOGGER.info("Error storing/retrieving parameters in Enrol Service Client",e);
			showError("Failed to fetch details from Enrol Service Client");
			return false;
		} catch (Exception e) {
			// Unexpected failures are only logged; no dialog appears, and control falls to the
			// final return false.
			LOGGER.error(VerificationMessages.getUnknownStartupVerificationError(),e);
		}
		return false;
	}

	// ///////////////////////////////////////////////////
	// General helper methods
	// ///////////////////////////////////////////////////

	private void showErrorAndExit(String userMsg, VerificationException e) {
		// Only the exception message goes to the error log, and the full stack trace appears at
		// debug level. The process then ends with status 0, so callers never regain control.
		LOGGER.error(userMsg +  ": " + e.getMessage());
		LOGGER.debug(userMsg, e);
		L10nOptionPaneBuilder.getInstance().showError(userMsg, null);
		System.exit(0);
	}

	private void showErrorAndCloseApplication(String userMsg, Exception e, ILiteEvent evt) {
		LOGGER.error(userMsg + ": " + e.getMessage());
		LOGGER.debug(userMsg, e);
		L10nOptionPaneBuilder.getInstance().showError(userMsg, null);
		// Disposes the scaffold the event came from before exiting.
		osd.dispose(evt.getScaffoldId());
		System.exit(0);
	}

	private void showWarning(String userMsg) {
		LOGGER.warn(userMsg);
		L10nOptionPaneBuilder.getInstance().showWarning(userMsg, null);
	}

	private void showError(String userMsg) {
		// Shows a dialog without logging or exiting.
		L10nOptionPaneBuilder.getInstance().showError(userMsg,null);
	}

	private void showMessageAndCloseApplication(String userMsg, Exception e, ILiteEvent evt) {
		LOGGER.error(userMsg + ": " + e.getMessage());
		LOGGER.debug(userMsg, e);
		// Same sequence as showErrorAndCloseApplication, but the dialog is informational.
		L10nOptionPaneBuilder.getInstance().showInfo(userMsg, null);
		osd.dispose(evt.getScaffoldId());
		System.exit(0);
	}
	private void disableEnrolment(String header, String msg, boolean enableDeReg) {

		// Blocking is delegated to ApplicationUIControl against the main window scaffold, with the
		// header, the message and whether de-registration stays available.
		ApplicationUIControl.disableEnrolments(osd,
				osd.getScaffold(mainWinProv.getMainWinId()), header, msg,
				enableDeReg);
	}
	private void disableEnrolmentForMachineCodeChanged(String msg) {
		// The scaffold id is composed from "mainWin" and the view peer name. Its view receives the
		// message text, and then the main window header is set to the blocked title.
		String viewId = osd.compose("mainWin", "machineCodeChangedViewPeer");
		ILiteView view = osd.getView(osd.getScaffold(viewId).getViewId());
		view.getElementMap().get("eID_OpSync_MachineCode").set("text", msg);
		ILiteScaffold scaf = osd.getScaffold(mainWinProv.getMainWinId());
		Map<String, IViewElement> eMap = scaf.getElementMap();
		eMap.get("hID_MainWin_Header").set("text", VerificationMessages.EnrolmentBlocked);
	}

	private void disableEnrolmentForGPS(long gpsUpdatePeriod) {
		String msg;
		// Here the header element is looked up in the GPS view's scaffold, not the main window's.
		String viewId = osd.compose("mainWin", "gpsNotifyView");
		ILiteScaffold scaf = osd.getScaffold(viewId);
		scaf.getElementMap().get("hID_MainWin_Header").set("text", VerificationMessages.GpsNotification);
		// DAYS.convert truncates. A period of 216,000,000 ms (2.5 days) gives 2, so the message
		// names 2 days; 1.9 days gives 1 and falls to the generic text, as does exactly one day.
		long days = TimeUnit.DAYS.convert(gpsUpdatePeriod, TimeUnit.MILLISECONDS);
		if(days > 1){
			msg = VerificationMessages.getGpsUpdateRequiredSince(days);
		}else{
			msg = VerificationMessages.getGpsUpdatedRequired();
		}
		ILiteView view = osd.getView(scaf.getViewId());
		view.getElementMap().get("eID_Gps_Notify").set("text", msg);
	}
	
	public void launchOpSync(){
		// Simulates a click on the operator sync toolbar button, then strips the enrolment key
		// bindings from the main toolbar. It is public so callers outside the startup path can use
		// it too.
		Map<String, IViewElement> eMap = osd.getScaffold(mainWinProv.getMainWinId()).getElementMap();
		eMap.get("hID_OpSync_ToolBut").call("click");
		removeKeyBindings(eMap);
	}

	private void removeKeyBindings(Map<String, IViewElement> elementMap) {
		// Assumes the element under this id is a ToolBarElement; any other type fails the cast.
		ToolBarElement toolbarEl = (ToolBarElement)elementMap.get("hID_MainWin_ToolBar");
		MainWinDecorator.getEnrolKeys().forEach(k->toolbarEl.set("removeKeyBinding", k));
	}
}
