/*
 * Drives the appointment-slip tab of the enrolment client. A slip is either attached as a PDF or
 * scanned as an image. Both paths go through scanAppointmentSlip, which has the appointment
 * service read the QR data and fills the status, id and Continue-button elements of the view.
 * onContinue then reads the appointment back from the appointment service (not from the view),
 * copies its new-enrolment or update data into the enrolment service's demographic, address,
 * relative and biometric models, and fires an enrolment event. The setters must run before any
 * handler, and setUIPreference must run before transliteration, because it fixes localeSpec and
 * tlitProv.
 */
package in.gov.valberio.ec.ui.appointment;

import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.scan.ScanMode;
import in.gov.valberio.ec.icas.text.UidLocaleUtils;
import in.gov.valberio.ec.service.appointment.IAppointmentService;
import in.gov.valberio.ec.service.appointment.model.Address;
import in.gov.valberio.ec.service.appointment.model.AppointmentTypeEnum;
import in.gov.valberio.ec.service.appointment.model.HeadOfFamily;
import in.gov.valberio.ec.service.appointment.model.IAppointment;
import in.gov.valberio.ec.service.appointment.model.NewEnrolAppointment;
import in.gov.valberio.ec.service.appointment.model.NewEnrolment;
import in.gov.valberio.ec.service.appointment.model.UpdateEnrolAppointment;
import in.gov.valberio.ec.service.appointment.model.UpdateEnrolment;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.ReferenceRelative;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostalAddress;
import in.gov.valberio.ec.service.verification.VerificationService;
import in.gov.valberio.ec.swing.imgvu.DisplayMode;
import in.gov.valberio.ec.ui.enrol.ControlMembers;
import in.gov.valberio.ec.ui.enrol.document.DocumentUtils;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.VerificationGuard;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysMainWin;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysDocuments;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.spi.ITransliterationProvider;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Control class for checex appointment scan tab.
 */
public class AppointmentScanControl implements IOnScreenDisplayAware, IEventContextAware, IAppointmentConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(AppointmentScanControl.class);

    /**
     * Shared helper that receives the enrolment service, the on-screen display and the event
     * context through the setters below. It also records the view id when the tab is selected, so
     * later handlers can look up view elements through members.getView().
     */
    private final ControlMembers members = new ControlMembers();
    /**
     * On-screen display, used to find windows, views and scaffolds, and to show the scan preview.
     */
    private IOnScreenDisplay osd;
    /**
     * Event context, used by onContinue to fire the enrolment events.
     */
    private IEventContext evtCtxt;
    private IUIPreference uiPref;
    private IAppointmentService appointmentService;
    private UnsavedTracker tracker;
    private EnrollmentService enrollmentService;
    /**
     * Transliteration provider for localeSpec. It is resolved once in setUIPreference and used by
     * every getTransliteratedText call.
     */
    private ITransliterationProvider tlitProv;
    /**
     * Transliteration locale read from the UI preference. The value "en_in" (any case) turns
     * transliteration off.
     */
    private String localeSpec;
    /**
     * Pin-code lookup service, used by populateAddress to list post offices and to find localised
     * names.
     */
    private IPinCodeService postOfficeDataService;
    /**
     * Guard consulted on tab selection before an appointment flow may start, except for
     * universal-client transactions.
     */
    private VerificationGuard verificationGuard;
    /**
     * Store that keeps scanner information across registrations. onDocScan reads the last selected
     * scanner from it.
     */
    private IOucDataStore oucDataStore;

    /**
     * Setter for enrollment service
     *
     * @param enrollmentService
     */
    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
        // The same service is passed to members so that the helper works on the same enrolment
        // state as this control.
        this.members.setEnrollmentService(enrollmentService);
    }

    /**
     * Sets post office data service
     *
     * @param _postOfficeDataService
     */
    public void setPostOfficeDataService(IPinCodeService _postOfficeDataService) {
        this.postOfficeDataService = _postOfficeDataService;
    }

    /**
     * Injects {@link IOucDataStore} object to enable storage of OUC related
     * information across multiple registrations.
     *
     * @param oucDataStore saved state
     */
    public void setOucDataStore(IOucDataStore oucDataStore) {
        this.oucDataStore = oucDataStore;
    }

    /**
     * populate on screen dispaly
     *
     * @param osd on screen display
     */
    @Override
    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
        // members keeps its own reference, used later to resolve the view's scaffold in
        // onAppointmentScanSelect.
        this.members.setOSD(osd);
    }

    /**
     * populate event context
     *
     * @param ctxt event context
     */
    @Override
    public void populateEventContext(IEventContext ctxt) {
        this.evtCtxt = ctxt;
        // Kept in members as well, for consistency with the OSD and enrolment service handed to
        // it.
        this.members.setEventContext(ctxt);
    }

    /**
     * Sets ui preference and gets the transliteration provider.
     *
     * @param pref
     */
    public void setUIPreference(IUIPreference pref) {
        this.uiPref = pref;
        // If the preference has no locale set, the getter is passed "hi_in" as the fallback
        // argument.
        localeSpec = uiPref.getTransliterationLocale("hi_in");
        // Resolved once here, so a later change of preference only takes effect when this setter
        // is called again.
        tlitProv = TransliterationManager.getInst().getTransliterationProvider(localeSpec);
    }

    /**
     * Set Appointment Service
     *
     * @param appointmentService
     */
    public void setAppointmentService(IAppointmentService appointmentService) {
        this.appointmentService = appointmentService;
    }

    /**
     * Sets unsaved tracker
     *
     * @param tracker
     */
    public void setUnsavedTracker(UnsavedTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Event handler on appointment scan tab selected
     *
     * @param evt
     */
    @EventHandler(name = "hID_Appointment_ScanButSel", method = "actionPerformed")
    public void onAppointmentScanSelect(ILiteEvent evt) {
        LOGGER.debug("appointment scan tab selected");

        // Universal-client transactions skip both the start-up verification and the unsaved-work
        // check.
        if (!enrollmentService.isUniversalClientTrnx()) {
            // If start-up verification fails, the handler returns before the right panel or the
            // header is changed.
            if (!verificationGuard.verifyOnStartUp(
                    VerificationService.Type.StartUp, evt)) {
                return;
            } else if (!tracker.selectAppointment(evt)) {
                return;
            }
        }
        LOGGER.info("Starting Appointment based Enrollment");
        // Only an already initialised session is switched out of online-update mode.
        if (enrollmentService.isSessionInitialed()) {
            enrollmentService.setOnlineUpdate(false);
        }

        // setting up the right panel for the input
        String scafId = members.getOSD().recompose(evt.getScaffoldId(), "appointmentScanViewPeer");
        ILiteScaffold scaffold = members.getOSD().getScaffold(scafId);
        members.updateViewId(scaffold.getViewId());

        // update the main window header
        IViewElement header = scaffold.getElementMap().get("hID_MainWin_Header");
        // The header text is given as a localisation key from LabelKeysMainWin, not as literal
        // text.
        header.set("text", LabelKeysMainWin.APPOINTMENT_SCAN);

    }

    /**
     * Event handler for attaching appointment slip
     *
     * @param evt
     */
    @EventHandler(name = "hID_Appointment_Slip_Attach", method = "actionPerformed")
    public void onDocAttach(final ILiteEvent evt) {
        LOGGER.debug("Appointment Slip Attachment");
        // get the parent window
        Component parent = osd.getWindowForScaffold(evt.getScaffoldId());
        // A null file means the user cancelled the browser. Nothing in the view is then changed.
        File file = DocumentUtils.getInstance().selectPdfFileFromBrowser(parent);
        if (file != null) {

            // The progress context may be absent. Every use below checks it for null first.
            IVisualExecutionContext veCtxt = this.osd.getView(evt.getViewId()).getVisualExecutionContext();
            // View UI
            final Map<String, IViewElement> eMap = members.getView().getElementMap();
            if (veCtxt != null) {
                veCtxt.reset();
                veCtxt.setMessage("Scanning QR Code. Please wait.");
            }
            // A PDF chosen here goes to QR reading directly, without the preview that a scanned
            // image gets.
            scanAppointmentSlip(veCtxt, eMap, file, evt);
        }

    }

    /**
     * Event handler for scanning appointment slip
     *
     * @param evt
     */
    @EventHandler(name = "hID_Appointment_SlipScan", method = "actionPerformed")
    public void onDocScan(ILiteEvent evt) {
        // View UI
        final Map<String, IViewElement> eMap = members.getView().getElementMap();
        Window parent = osd.getWindowForScaffold(evt.getScaffoldId());
        IVisualExecutionContext veCtxt = this.osd.getView(evt.getViewId()).getVisualExecutionContext();
        try {
            // The last scanner chosen by the user is read from the shared data store, so the
            // choice carries over between registrations.
            ScannerInfo scannerInfo = this.oucDataStore.getScannerInfo();

            // A blank name or the placeholder "Select" (any case) means no scanner is chosen. An
            // error dialog is shown and no scan starts.
            if (StringUtils.isBlank(scannerInfo.getLastScanner())
                    || scannerInfo.getLastScanner().equalsIgnoreCase("Select")) {
                L10nOptionPaneBuilder.getInstance().showError(
                        "Scanner selection is mandatory to scan the document", parent);
                return;
            }

            if (veCtxt != null) {
                veCtxt.reset();
                veCtxt.setMessage("Scanning Appointment Slip.Please Wait.");
            }
            // The image is acquired in black mode under the base name "scannedImage". The next
            // line expects the result as "scannedImage.jpg", resolved against the process working
            // directory.
            DocumentUtils.getInstance().acquireImage(ScanMode.BLACK,
                    "scannedImage",
                    enrollmentService);
            File scannedFile = new File("scannedImage.jpg");
            // The logged size is in whole kilobytes by integer division, for example 250000 bytes
            // logs 244.
            if (scannedFile.exists()) {
                LOGGER.debug("Image size of scanned document: "
                        + (scannedFile.length()) / 1024);
            } else {
                // A missing file is handled by the catch below, so it also ends in the "Error
                // connecting with scanner" dialog.
                throw new Exception("No scanned Image found");
            }
            // The preview is shown before QR reading. A preview failure is only logged inside
            // showPreview and does not stop the QR step.
            showPreview(osd.getView(evt.getViewId()), scannedFile);
            scanAppointmentSlip(veCtxt, eMap, scannedFile, evt);

        } catch (Exception e) {
            LOGGER.error("Establishing connection with scanner failed", e);
            if (veCtxt != null) {
                veCtxt.cancel();
            }
            L10nOptionPaneBuilder.getInstance().showError(
                    "Error connecting with scanner", parent);

        }
    }

    /**
     * Scan Appointment Slip
     *
     * @param eMap
     * @param file
     */
    private void scanAppointmentSlip(final IVisualExecutionContext veCtxt, final Map<String, IViewElement> eMap, final File file, final ILiteEvent evt) {
        // The work is wrapped in a Runnable, but it is run right away on the calling thread, so
        // the caller waits until the view is updated.
        Runnable runnable = () -> {
            try {
                // The file name is shown before parsing. On failure it is cleared again in the
                // catch.
                eMap.get("eID_Appointment_SlipFileName").set("text",
                        file.getName());
                // The service parses the QR data and keeps the appointment. onContinue later
                // fetches it from there through getAppointmentDetails.
                IAppointment appointment = appointmentService.scanAppointmentSlip(file);
                eMap.get("eID_Appointment_Status").set("text",
                        "Successfully scanned appointment QR data");
                // Continue is only enabled after a successful read, so onContinue runs only once
                // an appointment has been scanned.
                eMap.get("eID_Appointment_ContinueBtn").set("enable", true);
                eMap.get("eID_Appointment_Id").set("text",
                        appointment.getAppointmentId());
                if (veCtxt != null) {
                    veCtxt.cancel();
                }

            } catch (Exception e) {
                LOGGER.error("Error reading QR Code.", e);
                if (veCtxt != null) {
                    veCtxt.cancel();
                }
                eMap.get("eID_Appointment_SlipFileName").set("text", "");
                eMap.get("eID_Appointment_Status").set("text", "");
                eMap.get("eID_Appointment_Id").set("text", "");
                eMap.get("eID_Appointment_ContinueBtn").set("enable", false);
                L10nOptionPaneBuilder.getInstance().showError(
                        "Error reading QR Code. Attached file does not contain correct QR Code", osd.getWindowForScaffold(evt.getScaffoldId()));
            }
        };
        runnable.run();

    }

    /**
     * Displays scanned appointment slip.
     *
     * @param view
     * @param scannedDoc
     */
    private void showPreview(ILiteView view, final File scannedDoc) {
        // A null or missing file shows no preview and leaves the progress display alone.
        if (scannedDoc != null && scannedDoc.exists()) {

            IVisualExecutionContext veCtxt = view.getVisualExecutionContext();
            if (veCtxt != null) {
                veCtxt.reset();
                veCtxt.setMessage(MsgKeysDocuments.VEX_SCAN_PREVIEW.toString());
            }

            try {
                // The preview scaffold id is built from the scaffold that owns the current view,
                // with "scanPreviewWin" and "scanPreview".
                String scafID = osd.compose(osd.getScaffoldForView(view.getId()).getId(),
                        "scanPreviewWin",
                        "scanPreview");
                ILiteView previewView = osd.getView(osd.getScaffold(scafID).getViewId());

                final Map<String, IViewElement> osiMap = previewView.getElementMap();
                // The whole image is read into memory. The progress message is cancelled as soon
                // as reading ends, before the preview window opens.
                byte[] image = FileUtils.readFileToByteArray(scannedDoc);
                if (veCtxt != null) {
                    veCtxt.cancel();
                }
                if (image != null) {
                    IViewElement previewLabel = osiMap.get("eID_Scan_ImageView");
                    previewLabel.set("image", image);
                    // AUTO_FIT lets the image view fit the image to the element rather than
                    // showing it at native size.
                    previewLabel.set("displayMode", DisplayMode.AUTO_FIT);
                    osd.display(scafID, ScaffoldPlacement.CENTERED);

                }
            } catch (Exception e) {
                // Preview errors are only logged, so the QR scan that follows still runs.
                LOGGER.warn("", e);
                if (veCtxt != null) {
                    veCtxt.cancel();
                }
            }
        }
    }

    /**
     * Event Handler on Continue Button Click
     *
     * @param evt
     */
    @EventHandler(name = "hID_Appointment_Continue", method = "actionPerformed")
    public void onContinue(final ILiteEvent evt) {
        // The appointment comes from the service state set by the last successful
        // scanAppointmentSlip. A type other than NEW or UPDATE leads to the error dialog at the
        // end.
        IAppointment appointment = appointmentService.getAppointmentDetails();
        if ((appointment.getAppointmentType() == AppointmentTypeEnum.NEW)) {
            // A new enrolment session is started first. The demographic getters below then return
            // the objects of that fresh session.
            if (!enrollmentService.isUniversalClientTrnx()) {
                enrollmentService.initiateNewEnrollment();
            } else {
                // Universal-client transactions start a UC enrolment instead, passing whether PAC
                // validation is required.
                enrollmentService.initiateUcEnrollment(enrollmentService.isPACValidationRequired());
            }
            NewEnrolment newEnrolment = ((NewEnrolAppointment) appointment).getNewEnrolment();
            PersonalDetail personalDetails = enrollmentService.getDemoPersonalDetails();
            Contact demoContactDetails = enrollmentService.getDemoContactDetails();
            enrollmentService.getDemographics().getResidentialStatus().setNRI(newEnrolment.isNRI());
            personalDetails.setFullName(newEnrolment.getFullName());
            // The local-language name is derived by transliteration. With locale "en_in" it is a
            // copy of the English name.
            personalDetails.setFullNameLocal(getTransliteratedText(newEnrolment.getFullName()));
            enrollmentService.setAppointment(appointment);
            personalDetails.setApplicantGender(newEnrolment.getGender());
            // A non-blank DOB marks the date as both selected and verified, and makes the proof of
            // birth reference mandatory. A blank DOB clears all three.
            boolean dobVerified = StringUtils.isNotBlank(newEnrolment.getDob());
            personalDetails.getAgeDob().setDobSelected(dobVerified);
            personalDetails.getAgeDob().setVerified(dobVerified);
            enrollmentService.getReferences().getPob().setMandatory(dobVerified);
            personalDetails.getAgeDob().setDob(newEnrolment.getDob());
            // The age is stored as text. For example, an age of 7 becomes "7".
            personalDetails.getAgeDob().setAge(String.valueOf(newEnrolment.getAge()));
            demoContactDetails.getMobile().setNumber(newEnrolment.getMobileNo());
            demoContactDetails.getMobile().setIsdCode(newEnrolment.getIsdCode());
            demoContactDetails.getEmail().setEmail(newEnrolment.getEmail());
            // populateAddress is called with the appointment address as is. Its postal-address
            // parts and pincode must be set, as every one of them is dereferenced or parsed there.
            populateAddress(newEnrolment.getAddress());
            populateHofDetails(newEnrolment.getHeadOfFamily());
            // The child flag is read after DOB and age are set, so AgeDob can derive it from them.
            // Fingerprint and iris then become mandatory only for non-children.
            boolean child = personalDetails.getAgeDob().isChild();
            enrollmentService.setChildEnrollment(child);
            enrollmentService.getFingerPrint().setMandatory(!child);
            enrollmentService.getIris().setMandatory(!child);
            // Universal-client flows go to the online enrolment screen. Other flows fire the
            // regular enrolment event with four false flags.
            if (enrollmentService.isUniversalClientTrnx()) {
                evtCtxt.fireGenericEvent("hID_Online_Enrol", new Object[]{evt});
            } else {
                evtCtxt.fireGenericEvent("hID_Enrol", new Object[]{evt, false, false, false, false});
            }
        } else if (appointment.getAppointmentType() == AppointmentTypeEnum.UPDATE) {
            // All three arguments are false here. The biometric-update flags are set later from
            // the appointment instead.
            enrollmentService.initiateUpdateEnrollment(false, false, false);
            UpdateEnrolment updateEnrolment = ((UpdateEnrolAppointment) appointment).getUpdateEnrolment();
            PersonalDetail personalDetails = enrollmentService.getDemoPersonalDetails();
            Contact demoContactDetails = enrollmentService.getDemoContactDetails();
            enrollmentService.setAppointment(appointment);
            personalDetails.setFullName(updateEnrolment.getFullName());
            personalDetails.setFullNameLocal(getTransliteratedText(updateEnrolment.getFullName()));
            personalDetails.getAadhaarNumber().setAadhaarNumber(updateEnrolment.getAadhaarId());
            enrollmentService.getDemographics().getResidentialStatus().setNRI(updateEnrolment.isNRI());
            // The three flags come from exact, case-sensitive matches on one text field, so at
            // most one of them is true. Any other value leaves all three false.
            boolean isChild = "resident less than 5 years old".equals(updateEnrolment.getBiometricUpdate());
            boolean isBiometric = "biometric update".equals(updateEnrolment.getBiometricUpdate());
            boolean isMandatoryBiometric = "mandatory biometric update".equals(updateEnrolment.getBiometricUpdate());
            enrollmentService.setChildEnrollment(isChild);
            enrollmentService.setBiometricUpdate(isBiometric);
            enrollmentService.setMandatoryBiometricUpdate(isMandatoryBiometric);
            // For example, "biometric update" gives isChild false and isBiometric true, so
            // fingerprint and iris are mandatory. "resident less than 5 years old" makes neither
            // mandatory.
            enrollmentService.getFingerPrint().setMandatory((!isChild && (isBiometric || isMandatoryBiometric)));
            enrollmentService.getIris().setMandatory((!isChild && (isBiometric || isMandatoryBiometric)));
            if (updateEnrolment.isNameUpdated()) {
                // Marking the name as updated and requiring a proof-of-identity reference go
                // together with storing the new name.
                personalDetails.getName().setUpdated(true);
                personalDetails.setNewName(updateEnrolment.getNewName());
                enrollmentService.getReferences().getPoi().setMandatory(true);
            }
            // A DOB update marks the date as updated, selected and verified, and makes proof of
            // birth mandatory.
            if (updateEnrolment.isDobUpdated()) {
                AgeDob ageDob = personalDetails.getAgeDob();
                ageDob.setUpdated(true);
                ageDob.setDobSelected(true);
                ageDob.setDob(updateEnrolment.getNewDob());
                ageDob.setVerified(true);
                enrollmentService.getReferences().getPob().setMandatory(true);
                // Child status is worked out again from the new DOB. This overrides the biometric
                // requirement set above from the appointment's category.
                boolean child = ageDob.isChild();
                enrollmentService.getFingerPrint().setMandatory((!child && (isBiometric || isMandatoryBiometric)));
                enrollmentService.getIris().setMandatory((!child && (isBiometric || isMandatoryBiometric)));
            }
            if (updateEnrolment.isMobileNumberUpdated()) {
                demoContactDetails.getMobile().setUpdated(true);
                demoContactDetails.getMobile().setNumber(updateEnrolment.getNewMobile());
                demoContactDetails.getMobile().setIsdCode(updateEnrolment.getNewIsdCode());
            }
            if (updateEnrolment.isEmailUpdated()) {
                demoContactDetails.getEmail().setUpdated(true);
                demoContactDetails.getEmail().setEmail(updateEnrolment.getNewEmail());
            }
            if (updateEnrolment.isGenderUpdated()) {
                personalDetails.getApplicantGender().setUpdated(true);
                personalDetails.setApplicantGender(updateEnrolment.getNewGender());
            }
            // A null new address means the address is unchanged. Otherwise it is filled in,
            // flagged as updated, and a proof-of-address reference becomes mandatory.
            Address newAddress = updateEnrolment.getNewAddress();
            if (newAddress != null) {
                populateAddress(newAddress);
                enrollmentService.getDemoContactDetails().getAddress().setUpdated(true);
                enrollmentService.getReferences().getPoa().setMandatory(true);
            }
            // The head-of-family details are applied whether or not other fields changed.
            // populateHofDetails ignores null.
            populateHofDetails(updateEnrolment.getHeadOfFamily());
            // The third flag is true only on this update path. The NEW path for non-universal
            // clients passes all four flags false.
            evtCtxt.fireGenericEvent("hID_Enrol", new Object[]{evt, false, true, false, false});
        } else {
            L10nOptionPaneBuilder.getInstance().showError(
                    "Invalid QR code. Please check your appointment slip.", osd.getWindowForScaffold(evt.getScaffoldId()));
        }
    }

    /**
     * Populates head of family details
     *
     * @param hof
     */
    private void populateHofDetails(HeadOfFamily hof) {
        // With no head of family the relative details are left as they are, including their
        // mandatory flag.
        if (hof != null) {
            ReferenceRelative relativeDetails = enrollmentService.getRelativeDetails();
            relativeDetails.setMandatory(true);
            // The relationship type is looked up from the mnemonic carried in the appointment.
            relativeDetails.setRelationshipType(RelationshipType.fromMnemonic(hof.getType()));
            relativeDetails.setName(hof.getName());
            String aadhaarId = hof.getAadhaarId();
            String enrolmentId = hof.getEnrolmentId();
            // An Aadhaar number takes priority. The enrolment id is used only when the Aadhaar
            // number is blank.
            if (StringUtils.isNotBlank(aadhaarId)) {
                relativeDetails.setAadhaarNumberSelected(true);
                relativeDetails.setAadhaarNumber(aadhaarId);
            } else if (StringUtils.isNotBlank(enrolmentId) && enrolmentId.length() == 28) {
                relativeDetails.setEnrolmentIdSelected(true);
                relativeDetails.setEnrolmentId(enrolmentId.substring(0, 14));
                relativeDetails.setEnrolmentDateTime(enrolmentId.substring(14));
            }
        }
    }

    /**
     * Populates address details
     *
     * @param newAddress
     */
    private void populateAddress(Address newAddress) {
        // The fully qualified name is needed because the appointment model's Address is already
        // imported under that simple name.
        in.gov.valberio.ec.service.enrollment.model.Address address = enrollmentService.getDemoContactDetails().getAddress();

        address.setCareOfName(newAddress.getCareOfName());
        // Each free-text field is stored twice: as given, and transliterated for the
        // local-language form.
        address.setCareOfNameLocal(getTransliteratedText(newAddress.getCareOfName()));
        address.setBuilding(newAddress.getHouseNo());
        address.setBuildingLocal(getTransliteratedText(newAddress.getHouseNo()));
        address.setStreet(newAddress.getStreet());
        address.setStreetLocal(getTransliteratedText(newAddress.getStreet()));
        address.setLandmark(newAddress.getLandmark());
        address.setLandmarkLocal(getTransliteratedText(newAddress.getLandmark()));
        address.setLocality(newAddress.getArea());
        address.setLocalityLocal(getTransliteratedText(newAddress.getArea()));

        address.setDistrict(newAddress.getDistrictPostalAddress());
        address.setState(newAddress.getStatePostalAddress());
        address.setPinCode(newAddress.getPincodePostalAddress());
        address.setVTC(newAddress.getVtcPostalAddress());
        address.getPinCodeDetail().getSubDistrict().setAddressValue(newAddress.getPostOfficeNamePostalAddress());
        // Needs the post-office postal address to be non-null, since its value is read for
        // transliteration.
        address.getPinCodeDetail().getSubDistrict().setAddressValueLocal(getTransliteratedText(newAddress.getPostOfficeNamePostalAddress().getAddressValue()));
        // Holds the post office chosen for the address. It gets a name only when exactly one
        // office matches.
        PostOffice postOffice = new PostOffice();
        postOffice.setVTCCode(newAddress.getVtcCode());
        postOffice.setPincode(newAddress.getPincode());
        postOffice.setVTCName(newAddress.getVtc());
        // The pincode must be numeric. Otherwise Integer.parseInt throws NumberFormatException out
        // of onContinue.
        List<PostOffice> options = postOfficeDataService.findPostOffices(
                Integer.parseInt(newAddress.getPincode()), newAddress.getVtcPostalAddress());

        // The language code is taken from the preferred transliteration locale and used for the
        // localised post-office and address lookups.
        String languageCode = UidLocaleUtils.getLangCodeFrmLocaleStr(uiPref.getTransliterationLocale("hi_IN"));

        if (options != null && !options.isEmpty()) {

            // With several matches a "Select" entry is put first, and the user picks one later.
            // postOffice then has no name.
            if (options.size() > 1) {
                PostOffice select = new PostOffice();
                select.setName("Select");
                options.add(0, select);
            } else {
                // With exactly one match its name is used. The localised name comes from the
                // lookup, or from transliteration when the lookup returns null.
                postOffice.setName(options.get(0).getName());
                postOffice.setLocaleName(getTransliteratedText(options.get(0).getName()));
                address.getPinCodeDetail().setDefaultPoName(options.get(0).getName());
                PostOffice locPO = postOfficeDataService.findLocalePostOffice(newAddress.getPincode(), newAddress.getVtcPostalAddress().getAddressCode(), options.get(0).getName(), languageCode);
                postOffice.setLocaleName(locPO != null ? locPO.getLocaleName() : getTransliteratedText(options.get(0).getName()));
            }
            // The list, with any "Select" entry added, is stored as the options for the address's
            // pincode detail.
            address.getPinCodeDetail().setPostOfficeList(options);
        }
        // Localised names are looked up from the address codes of the pincode, VTC, post office,
        // district and state.
        PostalAddress locPOA = postOfficeDataService.findLocalePostalAddress(newAddress.getPincode(), newAddress.getVtcPostalAddress().getAddressCode(), newAddress.getPostOfficeNamePostalAddress().getAddressCode(),
                newAddress.getDistrictPostalAddress().getAddressCode(), newAddress.getStatePostalAddress().getAddressCode(), languageCode);
        // If found, the localised values come from the lookup, including the sub-district.
        // Otherwise district, state, pincode and VTC are transliterated and the sub-district local
        // value is left unchanged.
        if (locPOA != null) {
            address.setDistrictLocal(locPOA.getDistrict().getAddressValue());
            address.setStateLocal(locPOA.getState().getAddressValue());
            address.setPinCodeLocal(locPOA.getPincode());
            address.setVTCLocal(locPOA.getVtc().getAddressValue());
            address.setSubDistrictLocal(locPOA.getSubDistrict().getAddressValue());
        } else {
            address.setDistrictLocal(getTransliteratedText(newAddress.getDistrictPostalAddress().getAddressValue()));
            address.setStateLocal(getTransliteratedText(newAddress.getStatePostalAddress().getAddressValue()));
            address.setPinCodeLocal(getTransliteratedText(newAddress.getPincodePostalAddress().getAddressValue()));
            address.setVTCLocal(getTransliteratedText(newAddress.getVtcPostalAddress().getAddressValue()));
        }

        // Stored last, so it holds the name and locale name set above.
        address.setPostOffice(postOffice);
    }

    /**
     * Transliterates text to given locale
     *
     * @param text
     * @return
     */
    private String getTransliteratedText(String text) {
        // "en_in" in any case skips transliteration, and text is returned as given. Otherwise the
        // provider's result is trimmed. localeSpec must already be set by setUIPreference.
        if (localeSpec.equalsIgnoreCase("en_in")) {
            return text;
        } else {
            return tlitProv.transliterate(text, localeSpec, new TransliterationHints[0]).trim();
        }
    }

    /**
     * Setter Method for Verification Guard
     *
     * @param verificationGuard
     */
    public void setVerificationGuard(final VerificationGuard verificationGuard) {
        // Needed before the tab-select handler runs for a non-universal-client transaction, as the
        // guard is called there.
        this.verificationGuard = verificationGuard;
    }

}
