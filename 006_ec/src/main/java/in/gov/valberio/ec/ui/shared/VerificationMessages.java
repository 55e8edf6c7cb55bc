/*
 * Supplies the fixed English texts used by VerificationGuard. Header constants serve as
 * notification titles, and static builders splice values taken from verification exceptions or
 * preferences into the message bodies. Texts written into blocking views begin with <html>, so
 * Swing renders their <br> and font tags. The members are protected static, so they are reachable
 * only from this package or subclasses.
 */
package in.gov.valberio.ec.ui.shared;

/**
 * Verification messages class for all verification related work.
 */
public class VerificationMessages {

	
	/**
	 * Titles handed to the blocking views as headers; the guard picks one per failure kind.
	 */
	protected static final String EnrolmentBlocked = "Enrolment blocked";
	protected static final String DeRegistrationInProgressNotification = "DeRegistration in Progress Notification";
	protected static final String ForceShutDownNotification = "Force Shutdown Notification";
	protected static final String ForceCloseNotification = "Force Close Notification";
	protected static final String SystemBackDatedNotification = "System Backdated Notification";
	protected static final String OperatorSyncNotification = "Operator Sync Notification";
	protected static final String GpsNotification = "GPS Notification";
	
    /**
     * Plain text, shown in an info dialog just before the process exits.
     */
    protected static String getOTAUpdateAvailable() {
        return "A new version of the client is available. Click \"OK\" to close and apply the new version.";
    }

    /**
     * Shown in the machine-code view label; the numbered steps rely on <br> for line breaks.
     */
    protected static String getMachineCodeChanged() {
    	return "<html> <b>Your client is blocked for enrollment!</b>"
        	+"<br><br><b>Reason:</b> <br>There was a change in the machine code"
        	+"<br>This happens when there has been a change in system configuration or when there was some unexpected change of system files."
        	+"<br><br>Try the following options to resume enrollment"
        	+"<br>1. Revert to previous configuration and restart the client"
        	+" <br>2. Login to ECA and start deregistration of the client followed by re-registration"
        	+ " </html>";
    }

    protected static String getOperatorDetailsMissing() {
    	return "<html> It seems database is missing operator details.<br>Please perform the operator sync to restore it back.";

    }

    /**
     * Both values are inserted verbatim. With an interval of "7", the first line reads "The
     * operator has to be synced every 7 day(s)."
     */
    protected static String getSessionExpired(String opSyncInterval ,String startTime) {
    	return "<html>The operator has to be synced every "+opSyncInterval+" day(s)."
        		+"<br>Your Last Sync was on "+startTime+"."
        		+"<br>Please sync and then log back in.";
    }

    protected static String getDeRegistered(){
    	return "<html> Client has been decommissioned. Please uninstall the application.";
    }
    	
    protected static String getDeRegistrationInProgress() {
    	return "<html>This installation of enrollment client is currently in process of getting de-registered."
    			+"<br>Most of the regular options are not available.";
    }
    
    /**
     * The caller's message is only prefixed with <html>, so any markup inside it is rendered.
     */
    protected static String  getForceClosed(String message){
    	return "<html>"+message;
    }

    /**
     * For counts 500 and 500 this yields "Total unuploaded packet count (500) has reached max
     * allowed (500)."
     */
    protected static String getMaxUnUploadedCountReached(int unUploadCount, int maxUnUploadCount){
    	return "<html>Total unuploaded packet count ("+unUploadCount+") has reached max allowed ("+maxUnUploadCount+").<br> Please connect to internet for automatic packet sync and upload";
    }
    
    protected static String getUnUploadedMaxAllowedDaysReached(long maxAllowedDays){
    	return "<html> Un-uploaded packet has reached max allowed "+maxAllowedDays+" days.<br> Please connect to internet for automatic packet sync and upload";
    }
    
    
        
    protected static String getPendingUploads(String oldestUnUploadedPacketDate, String oldestUnUploadedEid){
    	return "<html> Packets to be uploaded as old as "+oldestUnUploadedPacketDate+" ("+oldestUnUploadedEid+")."
                        + "<br>Please connect to internet and try again";
    }

    /**
     * No <html> prefix, since it goes to a warning dialog. A count of 3 gives "3 packets created
     * today are pending for upload, ...".
     */
    protected static String getPendingUploadsForToday(int pendingUploadCountForToday){
    	return pendingUploadCountForToday + " packets created today are pending for upload, Please be online to get them uploaded";
    }
    
    /**
     * For 120 done and a limit of 120, the text reads "Total enrolments done today (120) has
     * reached max allowed (120)."
     */
    protected static String getDayLimitReached(int packetsAsOfToday, int maxPacketsPerDay){
    	return "<html> Total enrolments done today ("+packetsAsOfToday+ ") has reached max allowed "
                        + "("+ maxPacketsPerDay + ")."
                        + "<br>Please log back in tomorrow.";
    }
    
    protected static String getSystemBackDated(String appStartTime, String lastTransTime){
    	return "<html>This transaction started at the time of "+appStartTime+" which is less than last transaction time "+lastTransTime+"."
                        +"<br>Please reset your clock.";                                                   
    }

    /**
     * The guard uses this only when more than one whole day has passed, and the day count is shown
     * in red.
     */
    protected static String getGpsUpdateRequiredSince(long days){
        return "<html>GPS co-ordinates are not updated since <font color='red'>"+days+"</font> day(s)."
                        +"<br>Please update the GPS co-ordinates to continue enrolments.";
    }

    /**
     * The fallback text when the truncated day count is 0 or 1.
     */
    protected static String getGpsUpdatedRequired(){
        return "<html>GPS co-ordinates are not updated."
                        +"<br>Please update the GPS co-ordinates to continue enrolments.";
    }

    protected static String getSuspendedOperator(){
        return "<html>The current logged in operator is suspended."
                        +"<br>Please login with different user to continue enrolments.";
    }

    protected static String getInactiveOperator(){
        return "<html>The current logged in operator is listed as Inactive."
                +"<br>Please login with different user to continue enrolments.";
    }

    protected static String getEnrolServiceClientPing(){
    	return "Unable to contact or invalid response from Aadhaar Enrol Service Client, Please start from system services and launch application again";
    }

    /**
     * Plain-text dialog messages shown just before the application exits.
     */
    protected static String getJarIntegrityFailed(){
    	return "The application is invalid as one or more jar files seems to be tampered. Cannot proceed. Please re-install the application.";
    }

    protected static String getClientCheckSumVerificationFailed(){
    	return "The application is invalid as some of the files have been tampered.";
    }
    
    protected static String getLVSCheckSumVerificationFailed()
    {
    	return "The biometric templates have been tampered. Please do the on boarding again";
    }
    /**
     * These unknown-error texts serve both as log messages and, for the first two, as dialog text.
     */
    protected static String getUnknownJarIntegrityError(){
    	return "Unable to verify jar integrity";
    }

    protected static String getUnknownAppRegistrationError(){
    	return "Unable to verify app registration";
    }
    
    protected static String getUnknownStartupVerificationError(){
    	return "unknown exception while doing verification on startup";
    }

}
