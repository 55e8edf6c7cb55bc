/*
 * Holds a fixed catalogue of error identifiers, each paired with a reason message, for this
 * client's exception handling. Each constant's name, such as UC_GEN_001, follows a
 * prefix-category-number pattern. getErrorCode turns that name into a hyphenated code string, and
 * getReason returns the message. The reason is stored in a non-final field that can be changed
 * from this package through setReason. Each enum constant is a single instance per class loader,
 * so such a change is visible to every caller that reads that constant afterwards.
 */
package in.gov.valberio.ec.oauthapi.exception;

/**
 * Constants are grouped by the middle segment of their name (GEN, FNT, OP, VAL, NET, OTP, BPR,
 * CST, LMT, GRPC, ADDS, BIO, DOC, MDA, BRN, PAC, CNT, MOB, APP, MBU, COM, FIN, LOG). Numbers
 * within a group are not always consecutive, so code that builds or parses codes by number must
 * not assume every number in a range is declared. Declaration order sets ordinal() and values()
 * order, so inserting a constant in the middle shifts the ordinals of every later constant.
 */
public enum ErrorCodes  {

    /**
     * The GEN group is the largest. Its reasons range from user-facing sentences to short
     * technical labels, so whether a reason is fit to show a user depends on the individual
     * constant.
     */
    UC_GEN_001("Technical error at client side! Please retry after sometime."),
    UC_GEN_002("Technical error at client side! Connection failure"),
    UC_GEN_003("Technical error! Failed to validate the document."),
    UC_GEN_004("Technical error! Failed to obtain the proof document list."),
    UC_GEN_005("Technical error at client side!, Unable to scan document"),
    UC_GEN_006("Technical error at client side!, Unable to scan document. OutOfMemory issue"),
    UC_GEN_007("Failed to capture scanned image, Please try again"),
    UC_GEN_008("Failed to capture scanned image, Buffered image is empty or null "),
    UC_GEN_009("Failed to capture scanned image, Unable to get the information of Scanner"),
    UC_GEN_010("Cannot send otp for the same email id. Please change and retry."),
    UC_GEN_011("GPS Timeout, Please capture GPS Location again to continue Universal Client transaction."),
    UC_GEN_012("Update aadhaar, below 5 age is not supported in this version."),
    UC_GEN_013("Error preparing audit for sid generation"),
    UC_GEN_014("Error while handling capture complete"),
    UC_GEN_015("Error while parsing captured image"),
    UC_GEN_016("Captured image does not have biometric sample"),
    UC_GEN_017("Error while updating image listeners"),
    UC_GEN_018("Hashig Exception while getting checksum from decryptedPaketData"),
    UC_GEN_019("Failed to connect to Enrol Service Client"),
    UC_GEN_020("Failed to store/retrieve information from Enrol Service Client"),
    /**
     * Some reasons are a single CamelCase token rather than a sentence, as here. getReason returns
     * that token exactly as written, with no formatting applied.
     */
    UC_GEN_021("Client Type Mismatch Error"),
    UC_GEN_022("FindAadhaar request failed"),
    UC_GEN_023("Error creating packet"),
    UC_GEN_024("Error checking if eid is skipped"),
    UC_GEN_025("Failed to delete tmp folder"),
    UC_GEN_026("OTAUpdateAvailableException"),
    UC_GEN_027("MachineCodeChangedException"),
    UC_GEN_028("Failed to purge packets"),
    UC_GEN_029("Invalid timestamp value found in packetstatus.json"),
    UC_GEN_030("Error while generating print address layout XML"),
    UC_GEN_031("Invalid EID format"),
    UC_GEN_032("SessionExpiredException"),
    UC_GEN_033("SessionNotFoundException"),
    UC_GEN_034("Documents ATTACH_ERROR"),
    UC_GEN_035("Error while compressing the document"),
    UC_GEN_036("Error inserting find aadhaar attempt"),
    UC_GEN_037("Error getting find aadhaar attempts"),
    UC_GEN_038("Error getting find aadhaar attempts date-wise summary"),
    UC_GEN_039("Error cleaning up find aadhaar attempts"),
    UC_GEN_040("Error while finding the file!  In FindAadhaarService"),
    UC_GEN_041("Error while writing to the file!  In FindAadhaarService"),
    UC_GEN_042("Error while closing the buffer!  In FindAadhaarService"),
    UC_GEN_043("Could not delete PDF file! In FindAadhaarService"),
    UC_GEN_044("GPS port not found, please reinsert the device"),
    UC_GEN_045("Port is in use"),
    UC_GEN_046("Operation not supported in this port"),
    UC_GEN_047("IOException while reading from port"),
    UC_GEN_048("IOException while closing port"),
    UC_GEN_049("Unable to convert the coordinate to decimal degrees"),
    UC_GEN_050("ClientChecksumVerificationFailedException"),
    UC_GEN_051("Technical error at client side!, Unable to get print machine info"),
    UC_GEN_052("Technical error at client side!, Unable to print CPU and Memory Usages"),
    UC_GEN_053("Error when closing the steam"),
    UC_GEN_054("Failed to get primary component for machine id"),
    UC_GEN_055("Error retrieving OEM name"),
    UC_GEN_056("Operator details migration from database to Aadhaar Enrol Service Client failed"),
    UC_GEN_057("Deserialize operator details from database failed"),
    UC_GEN_058("LVSChecksumVerificationFailedException"),
    UC_GEN_059("Error during pre-sync"),
    UC_GEN_060("Error during pre-sync.Unable to store/retrieve station info or operator details via ouc."),
    UC_GEN_061("PreSync with Server failed"),
    UC_GEN_062("Pre sync failed after on boarding"),
    UC_GEN_063("Unable to connect with lvs"),
    UC_GEN_064("Unable to read/write checksum details via Enrol Service Client"),
    UC_GEN_065("Unable to connect to Enrol Service Client to read/write checksum details"),
    UC_GEN_066("Unable to calculate checksum"),
    UC_GEN_067("DeRegistrationInProgressException "),
    UC_GEN_068("ForceShutDownException"),
    UC_GEN_069("Failed to fetch enrollment details"),
    UC_GEN_070("Failed to fetch packet status wise summary"),
    UC_GEN_071("Error finding last modified packet status"),
    UC_GEN_072("Error getting packet status list for eids"),
    UC_GEN_073("Error finding summary by status and age"),
    UC_GEN_074("MaxUnUploadedCountReachedException"),
    UC_GEN_075("UnUploadedMaxAllowedDaysReachedException"),
    UC_GEN_076("Unable to parse"),
    UC_GEN_077("Problem while generating the actual packet"),
    UC_GEN_078("Error while fetching pincode details"),
    UC_GEN_079("Unable to convert last updated date to xml gregorian calender"),
    UC_GEN_080("Unable to convert created date to xml gregorian calender"),
    UC_GEN_081("No CIDR Response to process"),
    UC_GEN_082("Registration of Client returned with cidr status"),
    UC_GEN_083("Error returning cidr status"),
    UC_GEN_084("Error in get sequence"),
    UC_GEN_085("Error in create sequence"),
    UC_GEN_086("Error while generating machine code"),
    UC_GEN_087("EnrolServiceClientStatusVerificationException"),
    UC_GEN_088("PendingUploadsException"),
    UC_GEN_089("PendingUploadsForTodayException"),
    UC_GEN_090("Error generating contents in CSV Report writer"),
    UC_GEN_091("Failed to check session expiry time"),
    UC_GEN_092("Error while deleting session file during max invalid resume key attempts"),
    UC_GEN_093("Session Details file is empty"),
    UC_GEN_094("Wrong resume password. Failed to load session details"),
    UC_GEN_095("Unable to get session file name"),
    UC_GEN_096("Unable to get encryption key of session file"),
    UC_GEN_097("User Id list empty"),
    UC_GEN_098("Unable to parse date from oldest un-uploaded eid"),
    UC_GEN_099("Error while purging packets"),
    UC_GEN_100("Error reading packet status"),
    UC_GEN_101("Error occurred while reading skip file for eid"),
    UC_GEN_102("Error occurred while prasing skip file for eid"),
    UC_GEN_103("Error occurred while json mapping for skip file for eid"),
    UC_GEN_104("DayLimitReachedException"),
    UC_GEN_105("Unable to post registration helper information"),
    UC_GEN_106("SystemBackDatedException"),
    UC_GEN_107("GpsUpdateRequiredException"),
    UC_GEN_108("OperatorSuspendedException"),
    UC_GEN_109("OperatorInactiveException"),
    UC_GEN_110("Error while closing HTTP response"),
    UC_GEN_111("IOException"),
    UC_GEN_112("JSON parsing failed"),
    UC_GEN_113("StationInfoStoreException"),
    UC_GEN_114("Error while preparing tabs"),
    UC_GEN_115("Could not init telemetry service"),
    UC_GEN_116("Establishing connection with scanner failed"),
    UC_GEN_117("Error while capturing gps data"),
    /**
     * Renaming or removing any constant changes both name() and getErrorCode() for it. It also
     * breaks valueOf lookups that use the old identifier.
     */
    UC_GEN_118(""),
    UC_GEN_119(""),
    UC_GEN_120(""),
    UC_GEN_121("Parse Exception"),
    UC_GEN_122("Failed to attach document"),
    UC_GEN_123("System error out of memory"),
    UC_GEN_124("Failed to get last selected mode from OTA Update Client"),
    UC_GEN_125("Error while Scanning document"),
    UC_GEN_126("Error while converting image to pdf"),
    UC_GEN_127("Error while converting image to jp2000 format"),
    UC_GEN_128("Unable to save document"),
    UC_GEN_129("Could not load the scanner list"),
    UC_GEN_130("Failed to get last selected scanner settings from OTA Update Client"),
    UC_GEN_131("Failed to update capture attempt in model"),
    UC_GEN_132("POA / POI Document Name/Doc ID missing while creating enrolment"),
    UC_GEN_133("Language Code is missing while creating enrolment"),
    UC_GEN_134("Enrolment date and system date are mismatch"),
    UC_GEN_135("This enrollment is now invalid missing mandatory fields and has been deleted."),
    UC_GEN_136("Error occurred while creating enrolment."),
    UC_GEN_137("Failed to process the request"),
    UC_GEN_138("Error occurred while receipt preview"),
    UC_GEN_139("OUC service communication error while storing gps details"),
    UC_GEN_140("Unable to store gps info in OUC service"),
    UC_GEN_141("GPS validation endpoint call failed"),
    UC_GEN_142("Error in getBaudRateOptions"),
    UC_GEN_143("Error occurred while parsing ack slip"),
    UC_GEN_144("Error closing window"),
    UC_GEN_145(""),
    UC_GEN_146(""),
    UC_GEN_147(""),
    UC_GEN_148(""),
    UC_GEN_149(""),
    UC_GEN_150(""),
    UC_GEN_151(""),
    UC_GEN_152("INTEGRITY_ERROR"),
    UC_GEN_153("Unknown jar integrity error"),
    UC_GEN_154("Unknown App Registration Error"),
    UC_GEN_155("Unknown Startup Verification Error"),
    UC_GEN_156("Showing error to client"),
    UC_GEN_157("Could not upload station registration info"),
    UC_GEN_158("Error reading QR Code"),
    UC_GEN_159("Error While Fetching Document from Digilocker"),
    UC_GEN_160("Response from VDM does not have a Return"),
    UC_GEN_161("Invalid return value"),
    UC_GEN_162("Response from VDM FAILED"),
    UC_GEN_163("Response from DM does not have a Return"),
    UC_GEN_164("Response from DM FAILED"),
    UC_GEN_165("Stuck in response loop"),
    UC_GEN_166("EOFException while reading bytes from socket"),
    UC_GEN_167("LVS not accessible"),
    UC_GEN_168("Remote Exception"),
    UC_GEN_169("Failed to marshall"),
    UC_GEN_170("Error getting Registered Device information in context"),
    UC_GEN_171("RD Service not initialised"),
    UC_GEN_172("Registered Device heartbeat Error connecting to URI"),
    UC_GEN_173("Failed to get registered device type info"),
    UC_GEN_174("Failed to get registered device capture response"),
    UC_GEN_175("Failed to connect with device"),
    /**
     * Reason text is not unique across constants; this one repeats UC_GEN_174. A specific error
     * must therefore be identified by the constant or by getErrorCode, never by matching on
     * getReason.
     */
    UC_GEN_176("Unable to propagate device stopped"),
    UC_GEN_177("Failed to connect with RD device"),
    UC_GEN_178("DeRegisteredException"),
    UC_GEN_179("ClientNotRegisteredException"),
    UC_GEN_180("ClientVersionMismatchException"),
    UC_GEN_181("Failed to get registered device capture response"),
    UC_GEN_182("The application is tampered"),
    UC_GEN_183("Technical error at client side! Unknown Error"),
    /**
     * UC_GEN_190, UC_GEN_196 and UC_GEN_197 each concern a call made through the communication
     * library. Their numbers jump past the UC_GEN_183 that precedes them.
     */
    UC_GEN_190("Telemetry call through the communication library failed"),
    UC_GEN_196("Token call through the communication library failed"),
    UC_GEN_197("gRPC call through the communication library failed"),

    /**
     * Outside GEN, each category restarts its numbering at 001, so the same number can appear in
     * several groups. For example, getErrorCode yields "UC-FNT-001", which differs from
     * "UC-GEN-001" only in the middle segment.
     */
    UC_FNT_001("Error in setting fonts and icons"),


    UC_OP_001("Operator Session is not active"),
    /**
     * The reason text here carries its own user instruction, so callers can show it directly
     * without adding guidance.
     */
    UC_OP_002("Operator login token has expired. Please login again (Life cycle changes -> Operator Login) to continue the transaction"),


    UC_VAL_001("Error while parsing the json response."),
    UC_VAL_002("Error while parsing the xml response."),
    UC_VAL_003("Bad URI Syntax provided!"),
    UC_VAL_004("JSON response evaluation"),
    UC_VAL_005("Error while creating the login URI."),
    UC_VAL_006("Error occurred while obtaining access tokens."),

    /**
     * Network-level failures run from minor (001, retry later) to a request timeout (005). The
     * escalation is expressed only in the wording; no severity field exists.
     */
    UC_NET_001("an I/O exception of some sort has occurred! Client is facing minor technical issues. Please retry after sometime"),
    UC_NET_002("Technical error! Client is facing major technical issues. Please retry after sometime"),
    UC_NET_003("Technical error! Could not connect to backend. Please restart application"),
    UC_NET_004("Technical error! Unable to connect to server."),
    UC_NET_005("Request timed out. The server took too long to respond. Please try again"),

    /**
     * UC_OTP_006 embeds the literal 'N' in its reason. Any change to that wording changes what
     * callers display, but not the code returned by getErrorCode.
     */
    UC_OTP_001("Technical error while Generating Otp"),
    UC_OTP_002("Technical error while Matching Otp"),
    UC_OTP_003("Technical error! Failed to validate the otp."),
    UC_OTP_004("Technical error! Failed to generate the otp."),
    UC_OTP_005("OTP response is null or empty"),
    UC_OTP_006("OTP Generation Failed. Got 'N' from the Otp server"),

    UC_BPR_001("Duplicate Update Request! Name update request is already under progress. "),
    UC_BPR_002("Duplicate Update Request! Address update request is already under progress. "),

    UC_CST_001("Time limit exceeded to capture consent!"),
    UC_CST_002("Resident biometric consent failed"),
    UC_CST_003("Error in generating url for consent page"),

    /**
     * UC_LMT_001 has the same reason as UC_CST_001. Two different codes can therefore produce
     * identical user-visible text.
     */
    UC_LMT_001("Time limit exceeded to capture consent!"),
    UC_LMT_002("You have reached DoB update limit! You can't undertake any further online update of DoB."),
    UC_LMT_003("You have reached gender update limit! You can't undertake any further online update of gender."),

    /**
     * The only constant whose numeric part does not count up from 001. getErrorCode still applies
     * the same underscore-to-hyphen rule, giving "UC-GRPC-500".
     */
    UC_GRPC_500("Technical Error! Failed to obtain response from grpc call"),

    /**
     * Several ADDS and APP reasons tell the user to restart the transaction or complete a step.
     * They are phrased as end-user instructions rather than internal diagnostics.
     */
    UC_ADDS_001("Improper transaction: HOF address type is invalid. Please start new transaction with appropriate address type."),
    UC_ADDS_002("Error in populating local Post office"),
    UC_ADDS_003("Head of Family record is missing post office details. Please update the address before proceeding with the child's enrollment"),
    UC_ADDS_004("Improper transaction: resident address type does not match the address on record. Please start new transaction with appropriate address type."),

    UC_BIO_001("Unable to upload biometric. Improper biometric time. Please re-start local device manager nad biometric services"),

    UC_DOC_001("Could not found labels of region of interest"),

    UC_MDA_001("Found empty list of foreign type"),
    UC_MDA_002("Found empty list of foreign countries"),
    UC_MDA_003("Found empty list of proof document"),

    UC_BRN_001("Technical Error! Failed to obtain response from BRN service"),
    UC_BRN_002("Mother aadhaar number is not matching with BRN data"),
    UC_BRN_003("Father aadhaar number is not matching with BRN data"),
    UC_BRN_004("Error while handling brn response"),

    UC_PAC_001("PAC code is missing/invalid. Please enter a valid PAC code"),
    UC_PAC_002("PAC code validation failed. Please try again."),
    UC_PAC_003("PAC call failed"),

    UC_CNT_001("Unable to handle aadhaar limit response."),
    UC_MOB_001("New Mobile number should be different than existing Mobile number for Mobile Update."),

    UC_APP_001("Error in handling appointment response"),
    UC_APP_002("It looks like the appointment isn't fully booked. Please complete the process."),
    UC_APP_003("It looks like the appointment is booked for OFFLINE. Please book for ONLINE to continue on universal client."),
    UC_APP_004("HOF Based update is not supported in this version. Please continue on ECMP."),
    UC_APP_005("Resident foreigner appointment based enrolment/update is not supported in this version."),
    UC_APP_006("Appointment is either cancelled or rejected."),
    UC_APP_007("Appointment is already successfully processed and already mapped with either SID or EID."),
    UC_APP_008("Appointment Date is already elapsed and Resident didn't show up for appointment processing on the appointment date."),

    UC_MBU_001("Unable to handle MBU availability check response."),

    UC_COM_001("Error while getting messages"),
    UC_COM_002("Failed to open the hyperlink"),

    UC_FIN_001("Find Aadhaar request failed"),
    UC_FIN_002("No PDF data found to download"),
    UC_FIN_003("Failed to write PDF to disk"),

    /**
     * The semicolon ends the constant list. The Java language requires it before any field,
     * constructor or method can follow inside an enum body.
     */
    UC_LOG_001("Error while sending logs to backend");

    /**
     * Set once per constant by the constructor during enum class initialisation. It is
     * deliberately not final, because setReason can overwrite it later. The field is shared by
     * every reference to the same constant.
     */
    private String reason;

    /**
     * Enum constructors are implicitly private. This one runs exactly once per constant, receiving
     * the string literal written in that constant's declaration. Constants with an empty literal
     * therefore start with an empty reason.
     */
    ErrorCodes(String reasonPhrase) {
        this.reason = reasonPhrase;
    }

    /**
     * Returns the current value of the shared field. That is the declared literal unless setReason
     * has replaced it in this class loader. A null could only appear if setReason was given null.
     */
    public String getReason(){
        return reason;
    }

    /**
     * Has no access modifier, so only types in this same package can call it. It replaces the
     * reason for the whole application, not just for one exception. It does not affect
     * getErrorCode, which is derived from name() alone.
     */
    void setReason(String reason){
        this.reason = reason;
    }

    /**
     * name() returns the identifier exactly as declared, and String.replace swaps every underscore
     * for a hyphen literally, not as a regular expression. For example, UC_GEN_001 becomes
     * "UC-GEN-001" and UC_ADDS_004 becomes "UC-ADDS-004". The string is rebuilt on every call
     * rather than cached. The result depends only on the constant's name, so it stays stable even
     * after setReason changes the message.
     */
    public String getErrorCode(){
        return this.name().replace("_","-");
    }

}
