/*
 * Shows the review tab of an enrolment: it copies demographic, document, biometric and
 * biometric-exception data from the enrolment service into read-only labels and thumbnails of the
 * view peer, and decides whether the confirm and preview buttons are enabled. The constructor
 * first registers change listeners on each model part, then calls loadPage once to paint current
 * values; after that each listener repaints only its own section. Thumbnails get one of two
 * overlay icons, registered in the static block and chosen by setPreview and setImagePreview. A
 * flag set by an operator-confirmation callback decides which event-context listener the confirm
 * button calls.
 */
package in.gov.valberio.ec.ui.enrol.review;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.UpdateType;
import in.gov.valberio.ec.service.enrollment.model.AadhaarNo;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.ApplicantGender;
import in.gov.valberio.ec.service.enrollment.model.Biometrics;
import in.gov.valberio.ec.service.enrollment.model.BiometricsException;
import in.gov.valberio.ec.service.enrollment.model.BiometricsExceptionDetail;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.service.enrollment.model.Iris;
import in.gov.valberio.ec.service.enrollment.model.Name;
import in.gov.valberio.ec.service.enrollment.model.ReferenceDocument;
import in.gov.valberio.ec.service.enrollment.model.ReferenceRelative;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.enrollment.model.ResidentConfirmation;
import in.gov.valberio.ec.service.enrollment.model.ResidentialStatus;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.bio.thumb.CaptureThumbnail;
import in.gov.valberio.swing.bio.thumb.ThumbOverlay;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Optional;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * Package-private controller; every handler below writes straight into Swing components of the
 * view peer, so the handlers are meant to run on the Swing event thread.
 */
class ReviewController extends EnrollmentControllerBase {

    static {
        // The icon keys are compile-time constant strings, so using them here, before their
        // declarations, is legal and gives their final values.
        ImageIconCache.getInst().addIcon(ReviewController.ICON_REVIEW_MANDATORY, "res/images/review-nocap.png");
        ImageIconCache.getInst().addIcon(ReviewController.ICON_REVIEW_NOT_APPLICABLE, "res/images/review-minorbio.png");
    }

    /**
     * Keys into ImageIconCache; ThumbOverlay.image takes these keys, not file paths.
     */
    private static final String ICON_REVIEW_MANDATORY = "mandatory_image";
    private static final String ICON_REVIEW_NOT_APPLICABLE = "not_applicable";

    /**
     * Holds every panel and component this controller writes to, plus the event context used by
     * the confirm button.
     */
    private final ReviewTabViewPeer viewElements;
    private final IResourceBundleContext rbCtx;

    /**
     * Starts false and is only ever set to true in this class, by onOperatorConfirmation; nothing
     * here resets it.
     */
    private boolean isoperatorConfirmed;

    /**
     * The peer supplies the view and enrolment service for the base class, which exposes the
     * service as the enrollmentService field used throughout.
     */
    ReviewController(ReviewTabViewPeer viewElements, int tabIndex) {
        super(viewElements.view, viewElements.enrollmentService, REVIEW_TAB, tabIndex);
        // Both fields must be assigned before initView and loadPage, since every handler reads
        // them.
        this.viewElements = viewElements;
        this.rbCtx = viewElements.rbCtx;

        // Listeners are registered before the first paint, so a model change during loadPage is
        // still picked up.
        initView();
        loadPage();
    }

    private void initView() {
        // ViewCtx : Listen to Change in Demographics Values
        enrollmentService.getDemographics().getResidentialStatus().addChangeListener(this::onResidentalStatusChange);
        // Each change listener gets the changed model part and repaints only the matching labels.
        enrollmentService.getDemographics().getPersonalDetail().getName().addChangeListener(this::onNameChange);
        enrollmentService.getDemographics().getPersonalDetail().getApplicantGender().addChangeListener(this::onGenderChange);
        enrollmentService.getDemographics().getPersonalDetail().getAgeDob().addChangeListener(this::onAgeDobChange);
        enrollmentService.getDemographics().getContact().addChangeListener(this::onContactChange);

        enrollmentService.getReferences().getReferenceRelative().addChangeListener(this::onRelativeChange);
        // Demographics, references, photograph, fingerprints and iris each report validity to
        // onValidityChange, which re-checks all parts, not just the sender.
        enrollmentService.getDemographics().addValidityChangeListener(this::onValidityChange);

        // ViewCtx : Listen to Change in DocumentValues
        enrollmentService.getReferences().getPob().addChangeListener(this::onDocumentChange);
        enrollmentService.getReferences().getPoi().addChangeListener(this::onDocumentChange);
        enrollmentService.getReferences().getPoa().addChangeListener(this::onDocumentChange);

        // The POR document is only watched for HOF enrolments; the HOF document below is watched
        // in every case.
        if (enrollmentService.isHofEnrollment()) {
            enrollmentService.getReferences().getPor().addChangeListener(this::onDocumentChange);
        }
        enrollmentService.getReferences().getHofDoc().addChangeListener(this::onDocumentChange);
        enrollmentService.getReferences().addValidityChangeListener(this::onValidityChange);

        // ViewCtx : Listen to Change in Biometric Values
        enrollmentService.getPhotograph().getPhoto().addChangeListener(b -> onBiometricChange(b, false));
        // Passing false routes the image to the tab's own thumbnails rather than the
        // resident-confirmation thumbnail.
        enrollmentService.getPhotograph().getExceptionPhoto().addChangeListener(b -> onBiometricChange(b, false));
        enrollmentService.getFingerPrint().getLeftSlap().addChangeListener(b -> onBiometricChange(b, false));
        enrollmentService.getFingerPrint().getRightSlap().addChangeListener(b -> onBiometricChange(b, false));
        enrollmentService.getFingerPrint().getBothThumbs().addChangeListener(b -> onBiometricChange(b, false));
        // The iris listener receives the whole Iris object and fans out to the two eye thumbnails.
        enrollmentService.getIris().addChangeListener(this::onIrisBiometricCaptureChange);

        //Listen to Biometric Validity change
        enrollmentService.getPhotograph().addValidityChangeListener(this::onValidityChange);
        enrollmentService.getFingerPrint().addValidityChangeListener(this::onValidityChange);
        enrollmentService.getIris().addValidityChangeListener(this::onValidityChange);

        // Exception changes reset and then re-mark the iris and slap thumbnail overlays.
        enrollmentService.getBiometricsException().addChangeListener(this::onBiometricExceptionChange);

        // Track operator confirmation, which decides where the confirm button leads
        enrollmentService.operatorConfirmationListener(this::onOperatorConfirmation);

        //For Online Update Enrollment.
        if (enrollmentService.isOnlineUpdate()) {
            // Queued on the Swing event thread, so when built on that thread it runs after the
            // constructor, including loadPage, has finished. It replays the documents already
            // present in an online update, since no change event will arrive for them.
            SwingUtilities.invokeLater(() -> {
                // onDocumentChange clears the verification areas on each call, so among these
                // calls the last mandatory document decides which area stays visible.
                this.onDocumentChange(enrollmentService.getReferences().getPoi());
                this.onDocumentChange(enrollmentService.getReferences().getPoa());
                this.onDocumentChange(enrollmentService.getReferences().getPob());
                if (enrollmentService.isHofEnrollment()) {
                    this.onDocumentChange(enrollmentService.getReferences().getPor());
                }
                // Passing true leaves the outcome to the service-side validity checks inside
                // onValidityChange.
                this.onValidityChange(true);
            });
        }

        //ViewCtx : For Update EId Service
        addEventListenersForUpdateEnrollment(enrollmentService.isUpdateEnrollment());

        //Listeners for action of Previous button and Confirm button
        this.addActionListener(viewElements.navigationPanel.previousBut, this::onPrevButtonClick);
        // The confirm button is only enabled by onValidityChange; this listener decides where a
        // click goes.
        this.addActionListener(viewElements.navigationPanel.confirmBut, this::onConfirmButtonClick);
    }

    /**
     * Looks up the target listener by key in the event context on each click and forwards the same
     * event to it.
     */
    private void onConfirmButtonClick(ActionEvent evt) {
        // Before the operator confirms, the click goes to the listener under the second key; once
        // confirmed, to the first.
        if (isoperatorConfirmed) {
            viewElements.evtCtxt.getEventListener("HID_ACK_SLIP_PANEL_DISPLAY", ActionListener.class).actionPerformed(evt);
        } else {
            viewElements.evtCtxt.getEventListener("hID_Enrol_OSI_ShowWin", ActionListener.class).actionPerformed(evt);
        }
    }

    //Marks the operator confirmation as done
    private void onOperatorConfirmation() {
        // Registered in initView as the service's operator-confirmation callback.
        this.isoperatorConfirmed = true;
    }

    /**
     * Both branches end in two onBiometricChange calls that refresh the leftIris and rightIris
     * thumbnails; only the source object differs.
     */
    private void onIrisBiometricCaptureChange(Iris iris) {
        if (iris.isCaptureBothIrisSeparately()) {
            onBiometricChange(iris.getLeftEye(), false);
            onBiometricChange(iris.getRightEye(), false);
        } else {
            // When both eyes are captured together, the per-eye data lives under getBothIris.
            onBiometricChange(iris.getBothIris().getLeftEye(), false);
            onBiometricChange(iris.getBothIris().getRightEye(), false);
        }
    }

    /**
     * Rebuilds the exception summary text and overlay states from scratch on each change, so
     * earlier exceptions do not linger.
     */
    private void onBiometricExceptionChange(BiometricsException biometricException) {
        BiometricsExceptionDetail biometricsExceptionDetail = biometricException.getExceptionDetail();

        boolean biometricExceptionApplied = biometricsExceptionDetail.isBiometricExceptionApplied();

        // Each applied position is appended followed by a comma; removeLastCharacter later drops
        // the final character.
        StringBuilder biometricExceptionAppliedList = new StringBuilder("Biometric Exception: ");

        // All five iris and slap thumbnails are first marked mandatory; the branch below then
        // switches only the excepted ones to the not-applicable icon.
        setPreview(viewElements.biometricsPanel.leftIris, true);
        setPreview(viewElements.biometricsPanel.rightIris, true);

        setPreview(viewElements.biometricsPanel.leftSlap, true);
        setPreview(viewElements.biometricsPanel.rightSlap, true);
        setPreview(viewElements.biometricsPanel.bothThumbs, true);

        // When no exception is applied, the thumbnails keep the mandatory overlay set above.
        if (biometricExceptionApplied) {

            //BioX dialog Outputs
            boolean bothEyeExceptionApplied = biometricsExceptionDetail.isBothEyesExceptionApplied();
            boolean leftEyeExceptionApplied = biometricsExceptionDetail.isLeftEyeExceptionApplied();
            boolean rightEyeExceptionApplied = biometricsExceptionDetail.isRightEyeExceptionApplied();

            boolean leftSlapExceptionApplied = biometricsExceptionDetail.isLeftSlapExceptionApplied();
            boolean rightSlapExceptionApplied = biometricsExceptionDetail.isRightSlapExceptionApplied();
            boolean bothThumbsExceptionApplied = biometricsExceptionDetail.isBothThumbsExceptionApplied();

            // The eye flags are tested in order, so a both-eyes exception wins over the single-eye
            // flags and the two irises are listed only once.
            if (bothEyeExceptionApplied) {
                biometricExceptionAppliedList.append(BiometricPosition.LEFT_IRIS.toString()).append(",");
                biometricExceptionAppliedList.append(BiometricPosition.RIGHT_IRIS.toString()).append(",");

                setPreview(viewElements.biometricsPanel.leftIris, false);
                setPreview(viewElements.biometricsPanel.rightIris, false);
            } else if (leftEyeExceptionApplied) {
                biometricExceptionAppliedList.append(BiometricPosition.LEFT_IRIS.toString()).append(",");

                setPreview(viewElements.biometricsPanel.leftIris, false);
            } else if (rightEyeExceptionApplied) {
                biometricExceptionAppliedList.append(BiometricPosition.RIGHT_IRIS.toString()).append(",");

                setPreview(viewElements.biometricsPanel.rightIris, false);
            }

            // The left-slap flag only changes the overlay; which fingers are listed comes from the
            // missing-finger list below.
            if (leftSlapExceptionApplied) {
                setPreview(viewElements.biometricsPanel.leftSlap, false);
            }

            // Missing fingers are appended whether or not the slap flag is set, so a partial slap
            // exception still shows in the text.
            biometricsExceptionDetail.getMissingFingersFromLeftHand()
                    .forEach(t -> biometricExceptionAppliedList.append(t.toString()).append(","));

            if (rightSlapExceptionApplied) {
                setPreview(viewElements.biometricsPanel.rightSlap, false);
            }

            biometricsExceptionDetail.getMissingFingersFromRightHand()
                    .forEach(t -> biometricExceptionAppliedList.append(t.toString()).append(","));

            if (bothThumbsExceptionApplied) {
                setPreview(viewElements.biometricsPanel.bothThumbs, false);
            }

        } else { // Exception Not applied, Clear BioExc dialog outputs...
            // Without an exception the exception photo is not required, so it gets the
            // not-applicable icon.
            setPreview(viewElements.biometricsPanel.bioxPhoto, false);
            // The trailing space plays the role of the trailing comma, so after trimming the text
            // reads "Biometric Exception: None".
            biometricExceptionAppliedList.append("None ");
        }

        String exceptionList = biometricExceptionAppliedList.toString();
        // Example: left-eye exception only gives "Biometric Exception: LEFT_IRIS," before
        // trimming, with LEFT_IRIS standing for that enum value's text, and the comma is removed.
        // An applied exception with no flags or fingers gives "Biometric Exception: " and loses
        // its trailing space.
        viewElements.biometricsPanel.bioxDetails.setText(removeLastCharacter(exceptionList));
    }

    /**
     * Called with the service's biometric-update flag; the exception and summary panels follow the
     * flag.
     */
    private void onBiometricUpdateTypeChange(Boolean biometricUpdate) {
        viewElements.biometricsPanel.setBiometricExceptionPanelVisible(biometricUpdate);
        viewElements.biometricsPanel.setBioSummaryPanelVisible(biometricUpdate);
        // Only offline updates show the resident-confirmation panel, and only when the update is
        // not biometric.
        if (!enrollmentService.isOnlineUpdate()) {
            viewElements.biometricsPanel.setResidentConfirmationPanelVisible(!biometricUpdate);
        }

    }

    /**
     * Paints every demographic section once from current service values, since listeners only fire
     * on later changes.
     */
    private void loadPage() {
        // Load Demographic Details
        onNameChange(enrollmentService.getDemoPersonalDetails().getName());
        onGenderChange(enrollmentService.getDemoPersonalDetails().getApplicantGender());
        onAgeDobChange(enrollmentService.getDemoPersonalDetails().getAgeDob());
        onContactChange(enrollmentService.getDemoContactDetails());
        onRelativeChange(enrollmentService.getRelativeDetails());
        // Has no effect outside update enrolments; see onAadhaarNumberChange.
        onAadhaarNumberChange(enrollmentService.getDemoPersonalDetails().getAadhaarNumber());

        // RD-based updates skip the default overlays; otherwise defaults apply to new enrolments,
        // static updates and online biometric updates, but not to online demographic-only updates.
        if (!viewElements.isRDBasedUpdate) {
            if (enrollmentService.isOnlineUpdate() && enrollmentService.isBiometricUpdate()) { //ONL Biometric Update
                loadDefaultImagePreviews();

            } else if (!enrollmentService.isOnlineUpdate()) { // Static Update and New Enrolment
                loadDefaultImagePreviews();
            }
        }
    }

    /**
     * One overlay instance of each kind is shared by all thumbnails it is added to.
     */
    private void loadDefaultImagePreviews() {

        ThumbOverlay thumbnailMandatoryOverlay = new ThumbOverlay("ErrorOvl").image(ReviewController.ICON_REVIEW_MANDATORY);
        ThumbOverlay thumbnailNAOverlay = new ThumbOverlay("MinorOvl").image(ReviewController.ICON_REVIEW_NOT_APPLICABLE);

        // Load Biometric Preview Default...
        viewElements.photoPanel.facePhoto.addOverlay(thumbnailMandatoryOverlay);

        viewElements.biometricsPanel.leftSlap.addOverlay(thumbnailMandatoryOverlay);
        viewElements.biometricsPanel.rightSlap.addOverlay(thumbnailMandatoryOverlay);
        viewElements.biometricsPanel.bothThumbs.addOverlay(thumbnailMandatoryOverlay);
        viewElements.biometricsPanel.leftIris.addOverlay(thumbnailMandatoryOverlay);
        viewElements.biometricsPanel.rightIris.addOverlay(thumbnailMandatoryOverlay);
        // The exception photo starts as not applicable; onBiometricExceptionChange changes it when
        // an exception is applied.
        viewElements.biometricsPanel.bioxPhoto.addOverlay(thumbnailNAOverlay);

        // Only update enrolments use the resident-confirmation thumbnail, and their biometric
        // summary starts hidden until onBiometricUpdateTypeChange shows it.
        if (enrollmentService.isUpdateEnrollment()) {
            viewElements.biometricsPanel.resConfirm.addOverlay(thumbnailMandatoryOverlay);
            viewElements.biometricsPanel.setBioSummaryPanelVisible(false);
        }
    }

    /**
     * Changes only the overlay; the thumbnail image is left as it is. New overlay objects are
     * created per call.
     */
    private void setPreview(CaptureThumbnail captureThumbnail, boolean mandatory) {

        ThumbOverlay thumbnailMandatoryOverlay = new ThumbOverlay("ErrorOvl").image(ReviewController.ICON_REVIEW_MANDATORY);
        ThumbOverlay thumbnailNAOverlay = new ThumbOverlay("MinorOvl").image(ReviewController.ICON_REVIEW_NOT_APPLICABLE);

        // addOverlay(null) is called before the new overlay, the same order setImagePreview uses.
        captureThumbnail.addOverlay(null);
        if (mandatory) {
            captureThumbnail.addOverlay(thumbnailMandatoryOverlay);
        } else {
            captureThumbnail.addOverlay(thumbnailNAOverlay);
        }

    }

    //To add Common Listener for Update Enrollment uid Service
    private void addEventListenersForUpdateEnrollment(boolean updateEnrollment) {
        // Non-update enrolments need none of the Aadhaar, biometric-update or
        // resident-confirmation listeners.
        if (!updateEnrollment) {
            return;
        }
        this.enrollmentService.getDemographics().getPersonalDetail().getAadhaarNumber().addChangeListener(this::onAadhaarNumberChange);
        this.enrollmentService.addBiometricUpdateChangeListener(this::onBiometricUpdateTypeChange);
        //For Resident Confirmation change listener...
        this.enrollmentService.getPhotograph().getResidentConfirmation().addChangeListener(this::onResidentConfirmationChange);
        // Registers childResidentUpdate, whose body is empty in this class.
        this.enrollmentService.addResidentChildListeners(this::childResidentUpdate);
    }

    private void childResidentUpdate(Boolean isChild) {
    }

    //Added for getting the Biometric Reference for Resident Confirmation
    private void onResidentConfirmationChange(ResidentConfirmation residentConfirmation) {
        // Switching on a null position would throw NullPointerException, as for any enum switch in
        // Java.
        BiometricPosition biometricPosition = residentConfirmation.getBiometricPosition();
        switch (biometricPosition) {
            case LEFT_IRIS:
                // Passing true sends the image to the single resident-confirmation thumbnail and
                // sets its type label.
                onBiometricChange(residentConfirmation.getLeftIris(), true);
                break;
            case RIGHT_IRIS:
                onBiometricChange(residentConfirmation.getRightIris(), true);
                break;
            case LEFT_SLAP:
                onBiometricChange(residentConfirmation.getLeftSlap(), true);
                break;
            case RIGHT_SLAP:
                onBiometricChange(residentConfirmation.getRightSlap(), true);
                break;
            case BOTH_THUMBS:
                onBiometricChange(residentConfirmation.getBothThumbs(), true);
                break;
            // Positions without a case leave the view unchanged.
            default:
                break;
        }
    }

    /**
     * Controller listen to Aadhaar Number change events and udpate UI Components
     *
     * @param UID the changed Aadhaar number, may be null
     */
    private void onAadhaarNumberChange(AadhaarNo UID) {
        // The Aadhaar field is only shown for update enrolments, so other modes leave it
        // untouched.
        if (!enrollmentService.isUpdateEnrollment()) {
            return;
        }
        // a missing or invalid number shows the error message
        String text = (UID == null || !UID.isValid())
                ? "<html><font color=red>Missing/Invalid Aadhaar Number" //TODO : Read Error Message from ResourceBundle
                : UID.getFormattedAadhaarNumber();

        // A valid number is shown in the model's own formatting.
        viewElements.demographicsPanel.uidField.setText(text);
    }

    //Submit button Visibility Logic
    private void onValidityChange(boolean isValid) {
        // Rechecks every part on each validity event; the isValid argument is only the sender's
        // own flag.
        boolean submitEnabled = false;
        // Ensure both demographics and biometrics are valid for Update EId
        boolean onlineUpdate = this.enrollmentService.isUniversalClientTrnx();

        // The local name says online update, but the test is isUniversalClientTrnx; the same flag
        // disables the preview button below.
        if (onlineUpdate) {
            // Needs the sender valid, demographics valid, and either a non-UC_UPDATE type, a valid
            // updated-field count, or a biometric update.
            submitEnabled = isValid
                    && (!this.enrollmentService.getUpdateType().equals(UpdateType.UC_UPDATE) || enrollmentService.getFieldsUpdateCount().isValid()
                    || enrollmentService.isBiometricUpdate())
                    && this.enrollmentService.getDemographics().isValid();

            // For a biometric update the result above is replaced: only photograph, fingerprint
            // and iris validity count.
            if (enrollmentService.isBiometricUpdate()) {
                submitEnabled = this.enrollmentService.getPhotograph().isValid()
                        && this.enrollmentService.getFingerPrint().isValid()
                        && this.enrollmentService.getIris().isValid();
            }

        } else if (isValid
                && this.enrollmentService.getDemographics().isValid()
                && this.enrollmentService.getReferences().isValid()
                && this.enrollmentService.getPhotograph().isValid()
                && this.enrollmentService.getFingerPrint().isValid()
                && this.enrollmentService.getIris().isValid()) {
            // Otherwise all five parts, demographics, references, photograph, fingerprint and
            // iris, plus the sender's flag must be valid.
            submitEnabled = true;
        }

        viewElements.navigationPanel.confirmBut.setEnabled(submitEnabled);
        // Preview follows confirm, except in the universal-client path where it is always
        // disabled.
        viewElements.navigationPanel.previewBut.setEnabled(!onlineUpdate && submitEnabled);
    }

    /**
     * A null name leaves all four strings empty, so the labels show the missing state.
     */
    private void onNameChange(Name name) {
        String fullNameText = "";
        String fullNameLocalText = "";
        String newNameText = "";
        String newNameLocalText = "";
        boolean isNameUpdated = false;
        if (name != null) {
            fullNameText = name.english();
            fullNameLocalText = name.local();
            newNameText = name.newEnglish();
            newNameLocalText = name.newNameLocal();
            // isMandatory is used as the name-changed flag; it drives the new-name text and the
            // declaration below.
            isNameUpdated = name.isMandatory();
        }
        //Update Name Field Details in Demographics Panel
        viewElements.demographicsPanel.fullName.setText(
                StringUtils.isEmpty(fullNameText) ? "Missing" : fullNameText);

        viewElements.demographicsPanel.fullName.setForeground(
                StringUtils.isEmpty(fullNameText) ? Color.RED : Color.BLACK);

        // The local label is keyed off the English name: if English is empty it shows the
        // localized not-specified text, otherwise the local name even if that is empty.
        viewElements.demographicsPanel.tFullName.setText(
                StringUtils.isEmpty(fullNameText) ? rbCtx.getLocaleMessage("tlit-map:not_specified") : fullNameLocalText);

        viewElements.demographicsPanel.tFullName.setForeground(
                StringUtils.isEmpty(fullNameText) ? Color.RED : Color.BLACK);

        // The new-name lines and the declaration exist only for update enrolments.
        if (enrollmentService.isUpdateEnrollment()) {
            // Unchanged shows "Not Changed"; changed but empty shows red "Missing"; otherwise the
            // new English name.
            viewElements.demographicsPanel.newName.setText(
                    "<html> New Name: " + (!isNameUpdated ? "Not Changed"
                            : StringUtils.isEmpty(newNameText) ? "<font color='red'>Missing</font>" : newNameText)
            );

            // Same three cases as the English line, with localized labels.
            viewElements.demographicsPanel.tNewName.setText(
                    "<html>" + rbCtx.getLocaleMessage("label-tlit:demotab.name.new") + ": " + (!isNameUpdated
                            ? "<font>" + rbCtx.getLocaleMessage("tlit-map:not_changed") + "</font>" :
                            StringUtils.isEmpty(newNameLocalText) ? "<font color='red'>" + rbCtx.getLocaleMessage("tlit-map:not_specified") + "</font>" : newNameLocalText)
            );
            viewElements.demographicsPanel.nameUpdateDecl.setVisible(isNameUpdated);
        }
    }

    private void onGenderChange(ApplicantGender applicantGender) {
        // Null for the age makes formatAgeGenderText read the current age from the service, so
        // both values are combined.
        String ageGenderText = formatAgeGenderText(applicantGender, null);
        viewElements.demographicsPanel.ageGender.setText(ageGenderText);
        // The English and local labels get identical text.
        viewElements.demographicsPanel.tAgeGender.setText(ageGenderText);
    }

    private void onAgeDobChange(AgeDob ageDob) {
        // Null for the gender makes formatAgeGenderText read the current gender from the service.
        String ageGenderText = formatAgeGenderText(null, ageDob);
        viewElements.demographicsPanel.ageGender.setText(ageGenderText);
        viewElements.demographicsPanel.tAgeGender.setText(ageGenderText);

        // Fallback text when neither an unchanged update nor a selected date applies.
        String ageDobText = "Not Specified";
        // In an update where the age was not changed, or is null, the date shows "not changed" and
        // the other branches are skipped.
        if (enrollmentService.isUpdateEnrollment() && (ageDob == null || !ageDob.isUpdated())) {
            viewElements.demographicsPanel.lblDOB.setText("YOB: ");
            viewElements.demographicsPanel.dateOfBirth.setText(rbCtx.getMessage("tlit-map:not_changed"));
            viewElements.demographicsPanel.tDateOfBirth.setText(rbCtx.getLocaleMessage("tlit-map:not_changed"));

        } else if (ageDob != null && ageDob.isDobSelected()) {
            // The DOB/YOB label reads the verified flag from the service's current AgeDob, not
            // from the argument.
            if (enrollmentService.getDemoPersonalDetails().getAgeDob().isVerified()) {
                viewElements.demographicsPanel.lblDOB.setText("DOB: ");
            } else {
                viewElements.demographicsPanel.lblDOB.setText("YOB: ");
            }
            // Day, month and year are passed as strings to both date labels.
            viewElements.demographicsPanel.dateOfBirth.setDate(
                    ageDob.getDay().toString(),
                    ageDob.getMonth().toString(),
                    ageDob.getYear().toString());
            viewElements.demographicsPanel.tDateOfBirth.setDate(
                    ageDob.getDay().toString(),
                    ageDob.getMonth().toString(),
                    ageDob.getYear().toString());

        } else {
            viewElements.demographicsPanel.lblDOB.setText("YOB: ");
            viewElements.demographicsPanel.dateOfBirth.setText(ageDobText);
            viewElements.demographicsPanel.tDateOfBirth.setText(rbCtx.getLocaleMessage("tlit-map:not_specified"));
        }

        if (enrollmentService.isUpdateEnrollment()) {
            // Runs only for update enrolments; a null age counts as not a child.
            this.childResidentUpdate(ageDob != null && ageDob.isChild());
        }
    }

    /**
     * Either argument may be null, in which case the current value is read from the service; both
     * callers pass exactly one.
     */
    private String formatAgeGenderText(ApplicantGender applicantGender, AgeDob ageDob) {
        if (applicantGender == null) {
            applicantGender = enrollmentService.getDemographics().getPersonalDetail().getApplicantGender();
        }
        if (ageDob == null) {
            ageDob = enrollmentService.getDemographics().getPersonalDetail().getAgeDob();
        }

        Gender gender = applicantGender.getGender();
        String genderText = gender.toString();
        // A missing gender is flagged red only when gender is mandatory; otherwise it is simply
        // omitted.
        if (gender == Gender.NOT_GIVEN && applicantGender.isMandatory()) {
            genderText = "<html><font color=red>Gender?</font>"; //TODO : Read Error Message from ResourceBundle
        } else if (gender == Gender.NOT_GIVEN) {
            genderText = "";
        } else {
            // Round-trips through Gender.fromString and lower-cases then capitalizes, so a value
            // printed as ABC becomes "<html>Abc".
            genderText = "<html>" + StringUtils.capitalize((Gender.fromString(genderText)).toString().toLowerCase());
        }

        String ageText = "";
        // An invalid age leaves the text empty, which the next check turns into the red marker
        // when age is mandatory.
        if (ageDob.isValid()) {
            ageText = ageDob.getAge().toString();
        }
        // Validate age of gender ...
        if (ageDob.isMandatory() && (StringUtils.isEmpty(ageText) || !ageDob.isValid())) {
            ageText = "<html><font color=red>Age?</font>"; //TODO : Read Error Message from ResourceBundle
        } else if (!ageDob.isMandatory()) {
            // A non-mandatory age is always dropped, even when valid.
            ageText = "";
        }

        // Example: gender "<html>Abc" and age "34" give "<html>Abc/34</html>"; an empty part
        // returns the other part alone.
        if (StringUtils.isEmpty(genderText)) {
            return ageText;
        } else if (StringUtils.isEmpty(ageText)) {
            return genderText;
        } else {
            return genderText + "/" + ageText + "</html>";
        }
    }

    /**
     * A null contact is replaced by the service's current one, as in loadPage.
     */
    private void onContactChange(Contact contact) {
        if (contact == null) {
            contact = enrollmentService.getDemographics().getContact();
        }

        Address address = contact.getAddress();
        boolean rtl;
        StringBuilder addressHTMLString = new StringBuilder("<html>");
        StringBuilder addressHTMLStringLocal = new StringBuilder("<html>");

        // Only the locale string "ur_IN" selects the right-to-left table, for both address
        // strings.
        if (rbCtx.getLocale().toString().equals("ur_IN")) {
            rtl = true;
            addressHTMLString.append("<table align='right' dir='rtl'>");
            addressHTMLStringLocal.append("<table align='right' dir='rtl'>");
        } else {
            rtl = false;
            addressHTMLString.append("<table align='left' dir='lrt'>");
            addressHTMLStringLocal.append("<table align='left' dir='lrt'>");
        }

        // Each address row is added only when the English value is non-blank; the local row for
        // the same field may still hold a blank value, which gives an empty cell.
        if (StringUtils.isNotBlank(address.getCareOfName())) {
            // The care-of row's English key comes from the address data, while the local key comes
            // from the resource bundle.
            addressHTMLString.append(createHTMLRow(address.getCareOf(), address.getCareOfName()));
            addressHTMLStringLocal.append(createHTMLRowLocal(rbCtx.getLocaleMessage("label-tlit:addr.careof"), address.getCareOfNameLocal(), rtl));
        }

        String house = address.getBuilding();
        String houseLocal = address.getBuildingLocal();
        if (StringUtils.isNotBlank(house)) {
            addressHTMLString.append(createHTMLRow("House/Building/Apt", house));
            addressHTMLStringLocal.append(createHTMLRowLocal(rbCtx.getLocaleMessage("label-tlit:addr.house"), houseLocal, rtl));
        }

        String street = address.getStreet();
        String streetLocal = address.getStreetLocal();
        if (StringUtils.isNotBlank(street)) {
            addressHTMLString.append(createHTMLRow("Street/Road/Lane", street));
            addressHTMLStringLocal.append(createHTMLRowLocal(rbCtx.getLocaleMessage("label-tlit:addr.street"), streetLocal, rtl));
        }

        String landMark = address.getLandmark();
        String landMarkLocal = address.getLandmarkLocal();
        if (StringUtils.isNotBlank(landMark)) {
            addressHTMLString.append(createHTMLRow("Landmark", landMark));
            addressHTMLStringLocal.append(createHTMLRowLocal(rbCtx.getLocaleMessage("label-tlit:addr.landmark"), landMarkLocal, rtl));
            // Only the landmark row is followed by a line break, in both strings.
            addressHTMLString.append("<br/>");
            addressHTMLStringLocal.append("<br/>");
        }

        String locality = address.getLocality();
        String localityLocal = address.getLocalityLocal();
        if (StringUtils.isNotBlank(locality)) {
            addressHTMLString.append(createHTMLRow("Area/Sector/Locality", locality));
            addressHTMLStringLocal.append(createHTMLRowLocal(rbCtx.getLocaleMessage("label-tlit:addr.locality"), localityLocal, rtl));
        }

        String vtc = address.getVTC();
        String vtcLocal = address.getVTCLocal();
        if (StringUtils.isNotBlank(vtc)) {
            addressHTMLString.append(createHTMLRow("Village/Town/City", vtc));
            addressHTMLStringLocal.append(createHTMLRowLocal(rbCtx.getLocaleMessage("label-tlit:addr.vtc"), vtcLocal, rtl));
        }

        String poName = address.getPoName();
        String poNameLocal = address.getPoNameLocal();
        if (StringUtils.isNotBlank(poName)) {
            addressHTMLString.append(createHTMLRow("P.O.", poName));
            addressHTMLStringLocal.append(createHTMLRowLocal(rbCtx.getLocaleMessage("label-tlit:reviewtab.po"), poNameLocal, rtl));
        }

        String subDistrict = address.getSubDistrict();
        String subDistrictLocal = address.getSubDistrictLocal();
        if (StringUtils.isNotBlank(subDistrict)) {
            addressHTMLString.append(createHTMLRow("Subdistrict", subDistrict));
            addressHTMLStringLocal.append(createHTMLRowLocal(rbCtx.getLocaleMessage("label-tlit:addr.subdistrict"), subDistrictLocal, rtl));
        }

        String district = address.getDistrict();
        if (StringUtils.isNotBlank(district)) {
            addressHTMLString.append(createHTMLRow("District", district));
            // District, state and pincode read their local values inline instead of into locals.
            addressHTMLStringLocal.append(createHTMLRowLocal(rbCtx.getLocaleMessage("label-tlit:addr.district"), address.getDistrictLocal(), rtl));
        }

        String state = address.getState();
        if (StringUtils.isNotBlank(state)) {
            addressHTMLString.append(createHTMLRow("State", state));
            addressHTMLStringLocal.append(createHTMLRowLocal(rbCtx.getLocaleMessage("label-tlit:addr.state"), address.getStateLocal(), rtl));
        }

        String pinCodeValue = address.getPinCodeValue();
        if (StringUtils.isNotBlank(pinCodeValue)) {
            addressHTMLString.append(createHTMLRow("PinCode", pinCodeValue));
            addressHTMLStringLocal.append(createHTMLRowLocal(rbCtx.getLocaleMessage("label-tlit:addr.pincode"), address.getPinCodeLocal(), rtl));
        }

        addressHTMLString.append("</table>");
        addressHTMLStringLocal.append("</table>");
        addressHTMLString.append("<br>");
        addressHTMLStringLocal.append("<br>");

        // Mobile and email are written only to the English address, after the table.
        String mobileNum = contact.getMobile().number();
        if (StringUtils.isNotBlank(mobileNum)) {
            // Printed as ISD code, a space, then the number.
            addressHTMLString.append("Mobile No: ").append(contact.getMobile().isdCode()).append(" ").append(mobileNum);
        }

        String emailAddr = contact.getEmail().email();
        if (StringUtils.isNotBlank(emailAddr)) {
            addressHTMLString.append("<br>");
            addressHTMLString.append("Email: ").append(emailAddr);
        }

        addressHTMLString.append("</html>");
        addressHTMLStringLocal.append("</html>");

        // The English and local HTML go to separate labels.
        viewElements.demographicsPanel.address.setText(addressHTMLString.toString());
        viewElements.demographicsPanel.tAddress.setText(addressHTMLStringLocal.toString());

    }

    /**
     * Builds one table row: right-aligned bold key with a colon, a separate colon cell, then a
     * no-wrap value cell, empty when the value is blank. Example: ("State", "X") gives "<tr><td
     * align='right'><b>State:</b></td><td>:</td><td nowrap='nowrap'>X</td></tr>".
     */
    private String createHTMLRow(String key, String value) {
        if (StringUtils.isBlank(value)) {
            return "<tr>"
                    + "<td align='right'><b>" + key + ":</b></td>"
                    + "<td>:</td>"
                    + "<td nowrap='nowrap'></td>"
                    + "</tr>";
        } else {
            return "<tr>"
                    + "<td align='right'><b>" + key + ":</b></td>"
                    + "<td>:</td>"
                    + "<td nowrap='nowrap'>" + value + "</td>"
                    + "</tr>";
        }
    }

    /**
     * Same row layout as createHTMLRow, but the key is left-aligned unless rtl is true and the
     * value is non-blank.
     */
    private String createHTMLRowLocal(String key, String value, boolean rtl) {
        if (StringUtils.isBlank(value)) {
            return "<tr>"
                    + "<td align='left'><b>" + key + ":</b></td>"
                    + "<td>:</td>"
                    + "<td nowrap='nowrap'></td>"
                    + "</tr>";
        } else {
            if (rtl) {
                return "<tr>"
                        + "<td align='right'><b>" + key + ":</b></td>"
                        + "<td>:</td>"
                        + "<td nowrap='nowrap'>" + value + "</td>"
                        + "</tr>";
            } else {
                return "<tr>"
                        + "<td align='left'><b>" + key + ":</b></td>"
                        + "<td>:</td>"
                        + "<td nowrap='nowrap'>" + value + "</td>"
                        + "</tr>";
            }
        }
    }

    private void onRelativeChange(ReferenceRelative relative) {

        // A null relative is replaced by the service's current one.
        if (relative == null) {
            relative = enrollmentService.getReferences().getReferenceRelative();
        }

        // With no relative given, the name labels are cleared but relId and tRelId keep their
        // previous text.
        if (relative.isNotGiven()) {
            // Update RelativeDetails
            viewElements.demographicsPanel.relDetails.setText("");
            viewElements.demographicsPanel.tRelDetails.setText("");
            // Update Verification Panel
            viewElements.verificationPanel.hofName.setText("");
            viewElements.verificationPanel.tHofName.setText("");
            return;
        }

        // Update Verification Panel's "Family Head" section
        viewElements.verificationPanel.hofName.setText(relative.getName());
        viewElements.verificationPanel.tHofName.setText(relative.getNameLocal());

        // The relation suffix is empty for NOT_GIVEN, otherwise " (type)".
        String relationTypeDisplayText = relationTypeDisplayText(relative);
        viewElements.demographicsPanel.relDetails.setText(relative.getName() + relationTypeDisplayText);
        viewElements.demographicsPanel.tRelDetails.setText(relative.getNameLocal() + relationTypeDisplayText);

        String relativeIdDisplayText = "";
        // An enrolment ID takes precedence over an Aadhaar number; if neither is mandatory the ID
        // line is empty.
        if (relative.isEnrolmentIdMandatory()) {
            relativeIdDisplayText = String.format("Enrolment_Id: %s", enrollmentIdDisplayText(relative));

        } else if (relative.isAadhaarNumberMandatory()) {
            relativeIdDisplayText = String.format("Aadhaar_No: %s", formatValueForDisplay(relative.getFormattedAadhaarNumber()));
        }
        viewElements.demographicsPanel.relId.setText(relativeIdDisplayText);
        viewElements.demographicsPanel.tRelId.setText(relativeIdDisplayText);
    }

    /**
     * Null is ignored; anything else first hides all three verification areas, including the intro
     * area, which this class never shows again.
     */
    private void onDocumentChange(ReferenceDocument referenceDocument) {
        if (referenceDocument == null) {
            return;
        }
        References references = this.enrollmentService.getReferences();
        clearVerificationArea();
        // A non-mandatory document leaves every area hidden.
        if (!referenceDocument.isMandatory()) {
            // No documents attached
            return;
        }

        switch (referenceDocument.getDocumentType()) {
            case HOF:
                viewElements.verificationPanel.verifyHofArea.setVisible(true);
                // The HOF proof name is shown as-is, without the N/A mapping used for the other
                // proofs.
                viewElements.verificationPanel.hofProof.setText(references.getHofDoc().getProof().getDocName());
                break;

            case POR:
            case POB:
            case POA:
            case POI:
                // Any of the four types refreshes all three proof labels from current references,
                // not just the one that changed.
                viewElements.verificationPanel.verifyDocArea.setVisible(true);
                viewElements.verificationPanel.identityProof.setText(
                        documentNameForDisplay(references.getPoi().getProof()));
                viewElements.verificationPanel.addressProof.setText(
                        documentNameForDisplay(references.getPoa().getProof()));
                viewElements.verificationPanel.dobProof.setText(
                        documentNameForDisplay(references.getPob().getProof()));

                break;
            default:
            // Ignore for other document types...
        }
    }

    /**
     * Null, blank, or "Select" in any letter case all display as "N/A".
     */
    private String documentNameForDisplay(ProofDocument proofDocument) {
        if (proofDocument == null) {
            return "N/A";
        }

        String docName = proofDocument.getDocName();

        if (StringUtils.isBlank(docName) || StringUtils.equalsIgnoreCase(docName, "Select")) {
            return "N/A";
        }

        return docName;
    }

    /**
     * Same N/A rule as documentNameForDisplay, applied to plain strings.
     */
    private String formatValueForDisplay(String value) {
        if (StringUtils.isBlank(value) || StringUtils.equalsIgnoreCase(value, "Select")) {
            return "N/A";
        } else {
            return value;
        }
    }

    private String relationTypeDisplayText(ReferenceRelative relative) {
        if (relative.getRelationshipType() == RelationshipType.NOT_GIVEN) {
            return "";
        } else {
            String relationType = relative.getRelationshipType().toString();
            return String.format(" (%s)", formatValueForDisplay(relationType));
        }
    }

    private String enrollmentIdDisplayText(ReferenceRelative relative) {
        // Shows "id datetime" only when neither field has an error; any error collapses the whole
        // text to "N/A".
        if (relative.getEnrolmentIdError() == null && relative.getEnrolmentDateTimeError() == null) {
            return String.format("%s %s",
                    formatValueForDisplay(relative.getFormattedEnrolmentId()),
                    formatValueForDisplay(relative.getFormattedEnrolmentDateTime()));
        } else {
            return "N/A";
        }
    }

    private void clearVerificationArea() {
        viewElements.verificationPanel.verifyDocArea.setVisible(false);
        viewElements.verificationPanel.verifyIntroArea.setVisible(false);
        viewElements.verificationPanel.verifyHofArea.setVisible(false);
    }

    /**
     * Handles changes to applicants biometrics, updating UI elements and
     * summary text.
     *
     * @param biometrics the changed biometrics
     * @param isResidenceConfirmationOrigin whether the change comes from the resident confirmation
     */
    private void onBiometricChange(Biometrics biometrics, boolean isResidenceConfirmationOrigin) {
        // Face and exception photos have fixed thumbnails and return early; slaps and irises share
        // one resident-confirmation thumbnail when the change comes from resident confirmation.
        CaptureModality captureModality = biometrics.getCaptureModality();
        CaptureThumbnail captureThumbnail = null;
        ReviewBiometricsPanel bioPanel = viewElements.biometricsPanel;

        switch (captureModality) {
            case FACE:
                setImagePreview(biometrics, viewElements.photoPanel.facePhoto, true);
                return; //Exit from method here...

            case BIOX:
                // The exception photo counts as mandatory only while an exception is applied.
                boolean biometricExceptionApplied = enrollmentService.getBiometricsException().getExceptionDetail().isBiometricExceptionApplied();
                setImagePreview(biometrics, bioPanel.bioxPhoto, biometricExceptionApplied);
                return; //Exit from method here...

            case LEFT_SLAP:
                captureThumbnail = isResidenceConfirmationOrigin ? bioPanel.resConfirm : bioPanel.leftSlap;
                break; //Break here to set the preview...

            case RIGHT_SLAP:
                captureThumbnail = isResidenceConfirmationOrigin ? bioPanel.resConfirm : bioPanel.rightSlap;
                break; //Break here to set the preview...

            case THUMB_SLAP:
                captureThumbnail = isResidenceConfirmationOrigin ? bioPanel.resConfirm : bioPanel.bothThumbs;
                break; //Break here to set the preview...

            case LEFT_IRIS:
                captureThumbnail = isResidenceConfirmationOrigin ? bioPanel.resConfirm : bioPanel.leftIris;
                break; //Break here to set the preview...

            case RIGHT_IRIS:
                captureThumbnail = isResidenceConfirmationOrigin ? bioPanel.resConfirm : bioPanel.rightIris;
                break; //Break here to set the preview...

            default:
                break;

        }

        // Each slap or iris case reaches this line with the thumbnail chosen above.
        setImagePreview(biometrics, captureThumbnail, true);

        //Update Finger type for UE Enrollment
        if (isResidenceConfirmationOrigin) {
            // Labels the resident-confirmation thumbnail with the capitalized group name of the
            // modality shown.
            bioPanel.resConfirmType.setText(StringUtils.capitalize(captureModality.toGroupName()));
        }

    }

    /**
     * Updates thumbnail images, for the supplied biometrics and UI image
     * preview element.
     *
     * @param biometrics the biometrics whose best image is shown
     * @param element the thumbnail to update
     * @param mandatory whether a missing capture gets the error overlay
     */
    private void setImagePreview(Biometrics biometrics, CaptureThumbnail element, boolean mandatory) {
        CapturedImage capturedImage = null;
        ThumbOverlay thumbnailOverlay = null;
        // Used only when a mandatory capture has no attempts.
        String overlayImageName = ICON_REVIEW_MANDATORY;

        // Image and overlay are cleared first, so a null biometrics object leaves an empty
        // thumbnail with no overlay.
        element.setThumbnailImage(null);
        element.addOverlay(null);

        // The child flag is read from the service's current age, not from the biometrics, and
        // swaps the error icon for the not-applicable one.
        if (this.enrollmentService.getDemographics().getPersonalDetail().getAgeDob().isChild()) {
            overlayImageName = ICON_REVIEW_NOT_APPLICABLE;
        }
        if (biometrics != null) {
            // Prefers the best attempt, then the attempt with the highest score; only when both
            // are absent does the error overlay apply.
            CaptureAttempt attempt = biometrics.getBestAttempt();
            if (attempt != null) {
                capturedImage = attempt.getImage();
            } else if (biometrics.getCaptureAttemptWithMaxScore() != null) {
                capturedImage = biometrics.getCaptureAttemptWithMaxScore().getImage();
            } else if (mandatory) {
                // The overlay keeps the name "ErrorOvl" even when its icon is the not-applicable
                // one.
                thumbnailOverlay = new ThumbOverlay("ErrorOvl").image(overlayImageName);
            }
        }

        element.setThumbnailImage(capturedImage);
        element.addOverlay(thumbnailOverlay);
    }

    /**
     * The argument is ignored; the NRI status is read from the service.
     */
    private void onResidentalStatusChange(ResidentialStatus residentialStatus) {
        LabelKeysDemoTab consentKey;

        // NRI applicants get one of the two NRI disclaimer keys, others one of the two general
        // keys, with isUpdateEnrollment choosing within each pair.
        if (this.enrollmentService.getDemoResidentialStatus().isNRI()) {
            consentKey = this.enrollmentService.isUpdateEnrollment()
                    ? LabelKeysDemoTab.NRI_DISCLAIMER : LabelKeysDemoTab.NRI_DISCLAIMER_UPDATE;
        } else { // Resident and Others..
            consentKey = this.enrollmentService.isUpdateEnrollment()
                    ? LabelKeysDemoTab.DISCLAIMER : LabelKeysDemoTab.DISCLAIMER_UPDATE;
        }
        viewElements.consentPanel.declaration.setText(rbCtx.getMessage(consentKey));
    }

    /**
     * Returns null for null and the empty string unchanged; otherwise drops one character, such as
     * the trailing comma in "A,B," giving "A,B".
     */
    public String removeLastCharacter(String str) {
        return Optional.ofNullable(str)
                .filter(sStr -> sStr.length() != 0)
                .map(sStr -> sStr.substring(0, sStr.length() - 1))
                .orElse(str);
    }
}
