/*
 * Builds the variable map that a receipt template is filled from, using the current enrolment held
 * by the enrolment service, then either prints it or renders it to bytes for a preview.
 * populateInformation runs the populate steps in a fixed order over one shared map. Later steps
 * overwrite or remove keys that earlier steps put, for example the mobile, email, introducer and
 * finger-exception flags. Every collaborator is injected through a setter and must be set before
 * any public method is called. Both printing and preview go through preparePrintJob, which chooses
 * the receipt type and the job name.
 */
package in.gov.valberio.ec.service.receipt;

import in.gov.valberio.ec.escapi.ChargesInfo;
import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.text.UidLocaleUtils;
import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrol.GuardianIdType;
import in.gov.valberio.ec.service.enrollment.BiometricsCapture;
import in.gov.valberio.ec.service.enrollment.BiometricsCaptureTrail;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.AadhaarNo;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.ApplicantGender;
import in.gov.valberio.ec.service.enrollment.model.BiometricsExceptionDetail;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Demographics;
import in.gov.valberio.ec.service.enrollment.model.Email;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.service.enrollment.model.Name;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.ReferenceDocument;
import in.gov.valberio.ec.service.enrollment.model.ReferenceIntroducer;
import in.gov.valberio.ec.service.enrollment.model.ReferenceRelative;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.packetgenerator.xml.GpsDataType;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.FingerSegment;
import in.gov.valberio.qssitv.model.FingerprintQSS;

import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReceiptService {

	private static final Logger LOGGER = LoggerFactory.getLogger(ReceiptService.class);

	/**
	 * Prefix for every resource-bundle key this class looks up, so the key "receipt.yes" is
	 * requested as LABEL + "receipt.yes".
	 */
	private static final String LABEL = "printreceipt-labels:";

	/**
	 * These contact constants are copied unchanged into the map under fixed keys by
	 * populateReceiptInformation and populateGeneralInfo; they are not localised.
	 */
	private static final String UidaiEmail = "help@valberio.gov.in";

	private static final String UidaiWebsite = "https://www.valberio.gov.in";

	private static final String UidaiWeb = "www.valberio.gov.in";

	private static final String UidaiHelplineNumber = "1947";

	private static final String UidaiGooglePlus = "+AadhaarUIDAI";

	private static final String UidaiFacebook = "Aadhaar";

	private static final String UidaiThreads = "aadhaar_official";

	private static final String UidaiInstagram = "aadhaar_official";

	private static final String UidaiYoutube = "Aadhaar UIDAI";

	private static final String Twitter = "@UIDAI";

	/**
	 * Wrapped in html tags so the template's label renders the bold markup, and the numeric entity
	 * keeps commas inside the HTML text.
	 */
	private static final String AadhaarAct = "<html><b>Disclosure under section 3(2) of THE AADHAAR (TARGETED DELIVERY"
			+ " OF FINANCIAL AND "
			+ " OTHER SUBSIDIES&#44; BENEFITS AND "
			+ " SERVICES) ACT&#44; 2016:</b></html>";
	private static final String UidaiPostalAddress = "P.O. Box #1947 &#44;"
			+ " Bangalore-560001";

	/**
	 * Published under the "Template" key; the printer side chooses the layout from it.
	 */
	private static final String printTemplate = "single";

	/**
	 * Published under the "localLang" key whatever the localLang flag passed to
	 * populateInformation is.
	 */
	private static final String transliterationLocale = "hi_in";

	/**
	 * These three names are keys in the map built by groupCapturedBiometrics and are also the text
	 * printed in the captured-biometrics summary.
	 */
	private static final String FACE = "Face";

	private static final String IRIS = "Iris";

	private static final String FINGERS = "Fingers";

	/**
	 * Output pattern for the printed enrolment date-time; the EID's date is parsed with
	 * eidDateFormat and re-formatted with this one.
	 */
	private static final String receiptDateFormat = "dd/MM/yyyy HH:mm:ss";

	/**
	 * Input pattern of EID.getEnrolDate(); text that does not parse with it makes the printed date
	 * blank.
	 */
	private static final String eidDateFormat = "yyyyMMddHHmmss";

	/**
	 * Collaborators stay null until their setters run; every populate step dereferences them
	 * without checking.
	 */
	private IPreSyncPreference preSyncPref;

	private IRegistrationService registrationService;

	private IResourceBundleContext rbCtx;

	private IPDF417Generator barcodeGenerator;

	private IReceiptPrinter rcptPrinter;

	private EnrollmentService enrollmentService;

	private ISessionService sessionService;

	private IOucDataStore oucDataStore;

	/**
	 * Default Constructor
	 */
	public ReceiptService() {
	}

	/**
	 * Setter for preSyncPref
	 * 
	 * @param preSyncPref
	 *            value to be set
	 */
	public void setPreSyncPref(final IPreSyncPreference preSyncPref) {
		this.preSyncPref = preSyncPref;
	}

	/**
	 * Setter for registrationService
	 * 
	 * @param registrationService
	 *            value to be set
	 */
	public void setRegistrationService(final IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	/**
	 * Setter for rbCtx
	 * 
	 * @param rbCtx
	 *            value to be set
	 */
	public void setRbCtx(final IResourceBundleContext rbCtx) {
		this.rbCtx = rbCtx;
	}

	/**
	 * Setter for barcodeGenerator
	 * 
	 * @param barcodeGenerator
	 *            value to be set
	 */
	public void setBarcodeGenerator(final IPDF417Generator barcodeGenerator) {
		this.barcodeGenerator = barcodeGenerator;
	}

	/**
	 * Setter for rcptPrinter
	 * 
	 * @param rcptPrinter
	 *            value to be set
	 */
	public void setRcptPrinter(final IReceiptPrinter rcptPrinter) {
		this.rcptPrinter = rcptPrinter;
	}

	/**
	 * Setter for enrollmentService
	 * 
	 * @param enrollmentService
	 *            value to be set
	 */
	public void setEnrollmentService(final EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}

	/**
	 * Setter for sessionService
	 * 
	 * @param iSessionService
	 *            value to be set
	 */
	public void setSessionService(final ISessionService iSessionService) {
		this.sessionService = iSessionService;
	}

	/**
	 * Setter for oucDataStore
	 * 
	 * @param oucDataStore
	 *            value to be set
	 */
	public void setOucDataStore(final IOucDataStore oucDataStore) {
		this.oucDataStore = oucDataStore;
	}

	/**
	 * Builds the request with localLang false, so English consent and label flags are used, and
	 * returns the rendered bytes from printToFile instead of sending a print job.
	 */
	public byte[] getEnrolmentReceiptPreview() throws IOException, StationInfoStoreException, PrintReceiptDocNameException {

		PrintRequest printRequest = populateInformation(false);
		return getContentBytes(printRequest);

	}

	/**
	 * Method to display enrollment receipt
	 * 
	 * @param localLang
	 *            whether to print in the local language
	 * @return true if successful, false otherwise
	 * @throws IOException
	 * @throws StationInfoStoreException
	 */
	public boolean printEnrolmentReceipt(final boolean localLang) throws IOException, StationInfoStoreException, PrintReceiptDocNameException {
		// Builds the full variable map for the chosen language and hands it to the printer; the
		// boolean result is whatever the printer reports.
		PrintRequest printRequest = populateInformation(localLang);
		return printReceipt(printRequest);
	}

	/**
	 * Method to print enrollment receipt
	 * 
	 * @param printRequest
	 *            the print request to be printed
	 * @return true if successful, false otherwise
	 */
	private boolean printReceipt(final PrintRequest printRequest) {
		// Receipt type and job name must be set before the printer sees the request.
		preparePrintJob(printRequest);
		return rcptPrinter.print(printRequest);
	}

	/**
	 * Method to merge enrollment data with templates and prepare print data
	 * 
	 * @param localLang locale language
	 * @return print request containing all information to be printed
	 * @throws IOException throw exception if any.
	 * @throws StationInfoStoreException 
	 * @throws PrintReceiptDocNameException 
	 */
	private PrintRequest populateInformation(final boolean localLang) throws IOException, StationInfoStoreException, PrintReceiptDocNameException {
		PrintRequest printRequest = new PrintRequest();
		String locale = rbCtx.getLocale().toString();
		// The map is the request's own map, so every put below lands in the request that is
		// returned.
		Map<String, Object> printInfoMap = printRequest.getVarMap();
		printRequest.setLocale(locale);
		// The order of these steps matters: populateResidentDetails overwrites introducerMessage,
		// and populateCareOfDetails must follow populateReferencesDetails because it removes or
		// replaces the introducer and HOF flags that step sets.
		populateReceiptInformation(printInfoMap, localLang, enrollmentService.isUpdateEnrollment(), enrollmentService.isDocumentUpdate(), enrollmentService.isOffLineDocumentUpdate());
		populateResidentDetails(printInfoMap, localLang);
		populateResidentAddress(printInfoMap);
		populateRelationDetails(printInfoMap);
		populateReferencesDetails(printInfoMap);
		populateGeneralInfo(printInfoMap);
		populateBiometricDetails(printInfoMap);
		populateCareOfDetails(printInfoMap, localLang);
		// Runs last so that its overrides of mobile, email, demoUpdate, documentUpdate and the
		// finger keys win over the values put by the earlier steps.
		if (enrollmentService.isUpdateEnrollment() || enrollmentService.isDocumentUpdate() || enrollmentService.isOffLineDocumentUpdate()) {
			populateUpdatedData(printInfoMap);
		}
		return printRequest;
	}

	/**
	 * Method to merge Update Enrollment data with templates and prepare print data
	 * 
	 * @param dataMap
	 *            the map to hold information for print preview to be populated
	 */
	private void populateUpdatedData(final Map<String, Object> dataMap) {
		final Demographics demographics = enrollmentService.getDemographics();
		final PersonalDetail personalDetail = demographics.getPersonalDetail();

		// A 12-character number such as 123456789012 becomes "XXXX-XXXX-9012"; see getMaskedNumber
		// for the other cases.
		dataMap.put("uid", getMaskedNumber(demographics.getPersonalDetail().getAadhaarNumber()));
		final Name name = personalDetail.getName();
		// A mandatory name marks a name change, so both the new and the original name are printed;
		// otherwise the current name goes under the noName keys.
		if (name.isMandatory()) {
			dataMap.put("nameUpdate", name.newEnglish());
			dataMap.put("lNameUpdate", name.newNameLocal());
			dataMap.put("originalName", name.english());

		} else {
			dataMap.put("noNameUpdate", name.english());
			dataMap.put("lNoNameUpdate", name.local());

		}

		final ApplicantGender applicantGender = personalDetail.getApplicantGender();
		// The local gender label key is built from the enum constant's name, so each constant
		// needs a matching "receipt.<NAME>" entry in the bundle.
		if (applicantGender.isUpdated()) {
			dataMap.put("gender", applicantGender.getGender().name());
			dataMap.put("lGender", getLocalMessage(LABEL + "receipt." + applicantGender.getGender().name()));
		}

		final AgeDob ageDob = personalDetail.getAgeDob();
		if (ageDob.isUpdated()) {
			// Prints the formatted value followed by its status in parentheses, for example
			// "<date>(<status>)".
			dataMap.put("dob", ageDob.getAgeDobFormatted() + "(" + ageDob.getStatus() + ")");
		}

		// Put whenever local text exists, even when the age or date of birth was not updated; the
		// status is looked up as a local "receipt.<status>" label.
		if (StringUtils.isNotBlank(ageDob.getAgeDobLocal())) {
			dataMap.put("lDob", ageDob.getAgeDobLocal() + "(" + getLocalMessage(LABEL + "receipt." + ageDob.getStatus()) + ")");
		}

		final Contact contact = demographics.getContact();

		final Address address = contact.getAddress();
		// Care-of lines are put only when a care-of name exists; the address is passed false for
		// the English form and true for the local form.
		if (address.isUpdated()) {
			if (StringUtils.isNotBlank(address.getCareOfName())) {
				dataMap.put("careOfLabel", address.getCareOf());
				dataMap.put("lCareOfLabel", address.getCareOfLocal());
				dataMap.put("careOfValue", address.getCareOfName());
				dataMap.put("lCareOfValue", address.getCareOfNameLocal());
			}
			dataMap.put("address", address.getFormattedAddress(false));

			dataMap.put("lAddress", address.getFormattedAddress(true));
		}

		final Mobile mobile = contact.getMobile();
		// When not updated, the keys put by populateResidentDetails are removed rather than
		// blanked, so the template sees them as absent.
		if (mobile.isUpdated()) {
			dataMap.put("mobile", mobile.number());
			dataMap.put("isd", mobile.isdCode());
			dataMap.put("lMobile", mobile.number());
		} else {
			dataMap.remove("mobile");
			dataMap.remove("isd");
		}

		final Email email = contact.getEmail();
		// Same rule as mobile: an unchanged email drops the "email" key that
		// populateResidentDetails set.
		if (email.isUpdated()) {
			dataMap.put("email", email.email());
			dataMap.put("lEmail", email.email());
		} else {
			dataMap.remove("email");
		}

		// Set only when this is neither a biometric update nor a child enrolment.
		if (!(enrollmentService.isBiometricUpdate()) && !(enrollmentService.isChildEnrollment())) {
			dataMap.put("isFingerprintNotUpdated", "true");
		}

		String mandatoryBiometricsUpdate;
		// The mandatory flag is printed as a localised yes or no, while the nonMandatory flag
		// below uses the literal "Yes" or "No".
		if (enrollmentService.isMandatoryBiometricUpdate()) {
			mandatoryBiometricsUpdate = getResourceMessage(LABEL + "receipt.yes");
		} else {
			mandatoryBiometricsUpdate = getResourceMessage(LABEL + "receipt.no");
		}

		// Default
		dataMap.put("mandatoryBiometricUpdate", mandatoryBiometricsUpdate);
		// Defaults first, then overridden: biometric update with the mandatory flag false gives
		// biometricsUpdate yes and nonMandatory "Yes"; biometric update with the flag true gives
		// yes and "No".
		dataMap.put("nonMandatoryBiometricsUpdateOrPhotoChanged", "No");
		dataMap.put("biometricsUpdate", getResourceMessage(LABEL + "receipt.no"));
		if (enrollmentService.isBiometricUpdate()) {
			dataMap.put("biometricsUpdate", getResourceMessage(LABEL + "receipt.yes"));
			if (!(enrollmentService.isMandatoryBiometricUpdate())) {
				dataMap.put("nonMandatoryBiometricsUpdateOrPhotoChanged", "Yes");
			}
		}

		// Replaces the demoUpdate value that populateReceiptInformation put for update enrolments.
		dataMap.put("demoUpdate", (demographics.isUpdated()) ? "Yes" : "No");

		// Replaces the lower-case "yes" put earlier with "Yes" or "No".
		dataMap.put("documentUpdate", (enrollmentService.isDocumentUpdate() || enrollmentService.isOffLineDocumentUpdate()) ? "Yes" : "No");

		// The exception map is reset to all ten fingers before the good-quality fingers are
		// removed again, so the final exp keys reflect this update's captures.
		if (enrollmentService.isBiometricUpdate()) {
			initializeBiometricExceptionMap(dataMap);
			final List<BiometricPosition> goodQualityFingerSegmentList = getGoodQualityFingerCaptures();

			if (goodQualityFingerSegmentList.size() > 0) {
				setGoodQualityFingerKeys(goodQualityFingerSegmentList, dataMap);
			}

		}

		// Check for Introducer Update
		final References references = enrollmentService.getReferences();

		// An introducer replaces the proofType and tProofType labels that
		// populateReferencesDetails put.
		final ReferenceIntroducer referenceIntroducer = references.getReferenceIntroducer();
		if (referenceIntroducer.isMandatory()) {
			dataMap.put("introducerName", referenceIntroducer.getName());
			dataMap.put("tProofValue", referenceIntroducer.getNameLocal());
			dataMap.put("introducerAadhar", referenceIntroducer.getAadhaarNumber());
			dataMap.put("proofType", getResourceMessage(LABEL + "receipt.introducer-name"));
			dataMap.put("tProofType", getLocalMessage(LABEL + "receipt.introducer-name"));
		}
	}

	/**
	 * Method to merge receipt information with templates and prepare print
	 * data.
	 * 
	 * @param varMap
	 *            the map to hold information for print preview to be populated
	 * @param localLang
	 *            the locale language to fill data
	 * @throws StationInfoStoreException 
	 * @throws IOException throw exception if any.
	 */
	private void populateReceiptInformation(final Map<String, Object> varMap, final boolean localLang, final boolean isUpdateEnrolment, final boolean isDocumentUpdate, boolean isOffLineDocumentUpdate) throws StationInfoStoreException, IOException {

		// Operator, registrar and agency names come from the session and registration services, so
		// both must already hold a logged-in operator and a registration.
		varMap.put("operatorName", sessionService.getOperatorCredentials().getFullName());
		varMap.put("registrar", registrationService.getRegistrarName());
		varMap.put("enrolmentAgency", registrationService.getAgencyName());
		varMap.put("uidaiEmailID", UidaiEmail);
		varMap.put("uidaiWebsite", UidaiWebsite);
		varMap.put("UidaiWeb", UidaiWeb);
		varMap.put("uidaiTelephone", UidaiHelplineNumber);
		varMap.put("uidaiPO", UidaiPostalAddress);
		varMap.put("aadhaarAct", AadhaarAct);

		// getGpsData returns null only when latitude, longitude and altitude are all -1; otherwise
		// the location is printed as "latitude,longitude".
		GpsDataType gpsDataType = getGpsData();
		// No GPS data falls back to "not given" below
		if (gpsDataType != null) {
			varMap.put("clientLocId", gpsDataType.getLatitude() + "," + gpsDataType.getLongitude());
		}
		// The not-given label covers both a missing GPS fix and a blank value.
		if (StringUtils.isBlank((String) varMap.get("clientLocId"))) {
			varMap.put("clientLocId", getResourceMessage(LABEL + "receipt.notgiven"));
		}
		String confirmationLabel;
		// for NRI user
		final boolean isNRI = enrollmentService.isNRIEnrolment();
		// NRI enrolments only distinguish update from new. For other enrolments, a demographic
		// update, a document update or an offline document update all select the update message.
		if (isNRI) {
			confirmationLabel = isUpdateEnrolment ? "receipt.update.nri.confirmationMessage" : "receipt.nri.confirmationMessage";

		} else {
			confirmationLabel = (isUpdateEnrolment || isDocumentUpdate || isOffLineDocumentUpdate) ? "receipt.update.confirmationMessage" : "receipt.confirmationMessage";
		}
		// For update enrolments this is later replaced by populateUpdatedData, which uses whether
		// the demographics changed.
		if (isUpdateEnrolment && isNRI) {
			varMap.put("demoUpdate", "Yes");
		} else if (isUpdateEnrolment) {
			varMap.put("demoUpdate", "No");
		}
		if (isDocumentUpdate || isOffLineDocumentUpdate) {
			varMap.put("documentUpdate", "yes");
		}
		// Local receipts put the confirmation text in consent_local and blank consent. English
		// receipts add the no-objection message and blank consent_local, so exactly one of the two
		// is non-empty.
		if (localLang) {
			varMap.put("consent", "");
			varMap.put("consent_local", getResourceMessage(LABEL + "receipt.consent") + rbCtx.getLocaleMessage(LABEL + confirmationLabel, new Object[0]) + " ");

		} else {
			final StringBuilder sBuffer = new StringBuilder(rbCtx.getLocaleMessage(LABEL + confirmationLabel, new Object[0]));
			sBuffer.append(" ");

			sBuffer.append(getResourceMessage(LABEL + "receipt.noObjectionMessage"));
			sBuffer.append(" ");
			varMap.put("consent", getResourceMessage(LABEL + "receipt.consent") + sBuffer);
			varMap.put("consent_local", "");
		}

		// Introducer Message on Update Enrolment.

		if (isUpdateEnrolment && localLang) {
			varMap.put("lIntroducerMessage", getLocalMessage(LABEL + "receipt.introducerMessage", enrollmentService.getDemoPersonalDetails().getName().local()));
			varMap.put("introducerMessage", "");
		} else if (isUpdateEnrolment || isDocumentUpdate || isOffLineDocumentUpdate) {
			varMap.put("introducerMessage", rbCtx.getMessage(LABEL + "receipt." + "introducerMessage", new Object[] { enrollmentService.getDemographics().getPersonalDetail().getName().english() }));
			varMap.put("lIntroducerMessage", "");
		}

		// Declarations always come from getResourceMessage, whatever the localLang flag is.
		varMap.put("declarations", getResourceMessage(LABEL + confirmationLabel));
		varMap.put("uidaiservices", getResourceMessage(LABEL + "receipt.uidaiservices"));
		varMap.put("charges", getResourceMessage(LABEL + "receipt.charges"));
		varMap.put("free", getResourceMessage(LABEL + "receipt.free"));
		varMap.put("chargeone", getResourceMessage(LABEL + "receipt.chargeone"));
		varMap.put("chargetwo", getResourceMessage(LABEL + "receipt.chargetwo"));
		varMap.put("chargeBiometricUpdate", getResourceMessage(LABEL + "receipt.chargeBiometricUpdate"));
		varMap.put("optionone", getResourceMessage(LABEL + "receipt.optionone"));
		varMap.put("optiontwo", getResourceMessage(LABEL + "receipt.optiontwo"));
		varMap.put("optionthree", getResourceMessage(LABEL + "receipt.optionthree"));
		varMap.put("optionfive", getResourceMessage(LABEL + "receipt.optionthree"));
		varMap.put("optionBiometricUpdate", getResourceMessage(LABEL + "receipt.optionBiometricUpdate"));
		varMap.put("optionfour", getResourceMessage(LABEL + "receipt.optionfour"));
		varMap.put("bottomline", getResourceMessage(LABEL + "receipt.bottomline"));

		// The same labels are published under two key schemes, dotted keys here and
		// cashReceipt-prefixed keys below, so a template can use either.
		varMap.put("receipt.cashreceipt", getResourceMessage(LABEL + "receipt.cashreceipt"));
		varMap.put("receipt.resident.name", getResourceMessage(LABEL + "receipt.resident.name"));
		varMap.put("receipt.gstin.registrar", getResourceMessage(LABEL + "receipt.gstin.registrar"));
		varMap.put("receipt.dateofreceiptprinting", getResourceMessage(LABEL + "receipt.dateofreceiptprinting"));
		varMap.put("receipt.number", getResourceMessage(LABEL + "receipt.number"));
		varMap.put("receipt.registrar.name", getResourceMessage(LABEL + "receipt.registrar.name"));
		varMap.put("receipt.enrolment.agency.details", getResourceMessage(LABEL + "receipt.enrolment.agency.details"));
		varMap.put("receipt.service", getResourceMessage(LABEL + "receipt.service"));
		varMap.put("receipt.amount.charged", getResourceMessage(LABEL + "receipt.amount.charged"));
		varMap.put("receipt.gst", getResourceMessage(LABEL + "receipt.gst"));
		varMap.put("receipt.total.amount.charged", getResourceMessage(LABEL + "receipt.total.amount.charged"));
		varMap.put("receipt.new.enrolment", getResourceMessage(LABEL + "receipt.new.enrolment"));
		varMap.put("receipt.biometric.update.mandatoryEnrollment", getResourceMessage(LABEL + "receipt.biometric.update.mandatoryEnrollment"));
		varMap.put("receipt.update.enrolment", getResourceMessage(LABEL + "receipt.update.enrolment"));
		varMap.put("receipt.demographic.update.enrolment", getResourceMessage(LABEL + "receipt.demographic.update.enrolment"));
		varMap.put("receipt.biometric.update.enrolment", getResourceMessage(LABEL + "receipt.biometric.update.enrolment"));
		varMap.put("receipt.doc.update.enrolment", getResourceMessage(LABEL + "receipt.doc.update.enrolment"));

		varMap.put("cashreceipt", getResourceMessage(LABEL + "receipt.cashreceipt"));
		varMap.put("cashReceiptresidentName", getResourceMessage(LABEL + "receipt.resident.name"));
		varMap.put("cashReceiptdateofreceiptprinting", getResourceMessage(LABEL + "receipt.dateofreceiptprinting"));
		varMap.put("cashReceiptnumber", getResourceMessage(LABEL + "receipt.number"));
		varMap.put("cashReceiptRegistrarName", getResourceMessage(LABEL + "receipt.registrar.name"));
		varMap.put("cashReceiptEnrolmentAgency", getResourceMessage(LABEL + "receipt.enrolment.agency.details"));
		varMap.put("cashReceiptService", getResourceMessage(LABEL + "receipt.service"));
		varMap.put("cashReceiptAmountCharged", getResourceMessage(LABEL + "receipt.amount.charged"));
		varMap.put("cashReceiptGst", getResourceMessage(LABEL + "receipt.gst"));
		varMap.put("cashReceiptTotaAmountCharged", getResourceMessage(LABEL + "receipt.total.amount.charged"));
		varMap.put("cashReceiptNewEnrolment", getResourceMessage(LABEL + "receipt.new.enrolment"));
		varMap.put("cashReceiptUpdateEnrolment", getResourceMessage(LABEL + "receipt.update.enrolment"));
		varMap.put("cashReceiptDemographicUpdateEntrolment", getResourceMessage(LABEL + "receipt.demographic.update.enrolment"));
		varMap.put("cashReceiptBiometricUpdateEnrolment", getResourceMessage(LABEL + "receipt.biometric.update.enrolment"));
		varMap.put("cashReceiptMandatoryEnrollment", getResourceMessage(LABEL + "receipt.biometric.update.mandatoryEnrollment"));
		varMap.put("cashReceiptDocumentUpdateEnrolment", getResourceMessage(LABEL + "receipt.doc.update.enrolment"));

		// Only one of labels_local or labels_english is put; the template tests for presence, not
		// for the value.
		final boolean isIntroducer = enrollmentService.getReferences().getReferenceIntroducer().isMandatory();
		if (localLang) {
			varMap.put("labels_local", "Yes");
		} else {
			varMap.put("labels_english", "Yes");
		}
		// The introducer flag follows the same language choice, and neither key is put when there
		// is no introducer.
		if (localLang && isIntroducer) {
			varMap.put("introducer_local", "Yes");
		} else if (isIntroducer) {
			varMap.put("introducer_english", "Yes");
		}

	}

	/**
	 * Method to merge resident details information with templates and prepare
	 * print data.
	 * 
	 * @param varMap
	 *            the map to hold information for print preview to be populated
	 * @param localLang
	 *            the locale language to fill data
	 */
	private void populateResidentDetails(final Map<String, Object> varMap, final boolean localLang) {
		final boolean updateEnrollment = enrollmentService.isUpdateEnrollment();
		final PersonalDetail personalDetail = enrollmentService.getDemoPersonalDetails();
		Contact contact = null;
		contact = enrollmentService.getDemoContactDetails();
		// Builds "<English name> (<gender label>)"; the gender label key comes from the gender
		// enum name, as in populateUpdatedData.
		final String nameGenderLabel = String.format("%s (%s)", personalDetail.getName().english(), getResourceMessage(LABEL + "receipt." + personalDetail.getApplicantGender().getGender().name()));

		final String nameGenderLabelLocal = String.format("%s (%s)", personalDetail.getName().local(), personalDetail.getApplicantGender().getGenderLocal());

		// The English name switches to the new value only when the name itself is updated, but the
		// local name switches whenever this is an update enrolment.
		varMap.put("name", (personalDetail.getName().isUpdated()) ? personalDetail.getName().newEnglish() : personalDetail.getName().english());
		varMap.put("nameGender", nameGenderLabel);
		varMap.put("lNameGender", nameGenderLabelLocal);
		varMap.put("lName", (updateEnrollment) ? personalDetail.getName().newNameLocal() : personalDetail.getName().local());
		// Overwrites the introducerMessage value put by populateReceiptInformation, because this
		// step runs later.
		if (localLang) {

			varMap.put("introducerMessage_local", getLocalMessage(LABEL + "receipt.introducerMessage", personalDetail.getName().local()));
			varMap.put("introducerMessage", "");
		} else {
			varMap.put("introducerMessage_local", "");
			varMap.put("introducerMessage", rbCtx.getMessage(LABEL + "receipt." + "introducerMessage", new Object[] { personalDetail.getName().english() }));
		}
		final AgeDob dob = personalDetail.getAgeDob();

		// Without a selected date of birth, an age such as 25 is printed as "25 " plus the years
		// label, but only when it is non-blank and the age is valid.
		if (!dob.isDobSelected()) {
			varMap.put("ageOrDOBLabel", getResourceMessage(LABEL + "receipt." + "age"));
			varMap.put("tageOrDOBLabel", getLocalMessage(LABEL + "receipt." + "age"));
			final String age = dob.getAge().toString();
			if (StringUtils.isNotBlank(age) && dob.isValid()) {
				varMap.put("age", age + " " + getResourceMessage(LABEL + "receipt.ageYears"));
				varMap.put("ageYearsLocal", getLocalMessage(LABEL + "receipt.ageYears"));
			}
		} else {
			varMap.put("ageOrDOBLabel", getResourceMessage(LABEL + "receipt." + "dob"));
			varMap.put("tageOrDOBLabel", getLocalMessage(LABEL + "receipt." + "dob"));
			varMap.put("ageDob", String.format("%s (%s)", dob.getAgeDobFormatted(), dob.getStatus()));
		}
		// The ISD code is blanked when there is no mobile number, so a lone country code is never
		// printed.
		varMap.put("isd", (StringUtils.isBlank(contact.getMobile().number())) ? "" : contact.getMobile().isdCode());
		varMap.put("mobile", (StringUtils.isBlank(contact.getMobile().number())) ? getResourceMessage(LABEL + "receipt.notgiven") : contact.getMobile().number());
		varMap.put("email", (StringUtils.isBlank(contact.getEmail().email())) ? getResourceMessage(LABEL + "receipt.notgiven") : contact.getEmail().email());
		// Sharing consent is always printed as yes; nothing here reads a consent choice.
		varMap.put("infoShareConsent", true);
		varMap.put("informationSharingConsent", getResourceMessage(LABEL + "receipt.yes"));
		varMap.put("consentShare", getResourceMessage(LABEL + "receipt.yes"));
		varMap.put("lConsentShare", getLocalMessage(LABEL + "receipt.yes"));
		varMap.put("nameOfResident", personalDetail.getName().english());
		varMap.put("lnameOfResident", personalDetail.getName().local());
		// Adults get isNotMinor and a fresh finger-exception map; initializeBiometricExceptionMap
		// puts displayQualityMsg back unless its own guard returns early.
		if (!enrollmentService.getDemoPersonalDetails().getAgeDob().isChild()) {
			varMap.put("isNotMinor", "true");
			if (varMap.containsKey("getAgeDob")) {
				varMap.remove("getAgeDob");
				varMap.remove("displayQualityMsg");
			}
			initializeBiometricExceptionMap(varMap);
		} else {
			// Children get isMinor, and any isNotMinor left in the map is removed.
			varMap.put("isMinor", "true");
			varMap.remove("isNotMinor");
		}

	}

	/**
	 * Marks all ten fingers as exceptions up front; setGoodQualityFingerKeys then removes the exp
	 * key of each good-quality finger, so the exp keys left mark fingers without a good capture.
	 * Skipped for children and for updates without a biometric update.
	 */
	private void initializeBiometricExceptionMap(final Map<String, Object> varMap) {
		if (enrollmentService.getDemoPersonalDetails().getAgeDob().isChild() || (enrollmentService.isUpdateEnrollment() && !(enrollmentService.isBiometricUpdate()))) {
			return;
		}
		varMap.put("expLeftThumb", "true");
		varMap.put("expLeftPointerFinger", "true");
		varMap.put("expLeftMiddleFinger", "true");
		varMap.put("expLeftRingFinger", "true");
		varMap.put("expLeftLittleFinger", "true");

		varMap.put("expRightThumb", "true");
		varMap.put("expRightPointerFinger", "true");
		varMap.put("expRightMiddleFinger", "true");
		varMap.put("expRightRingFinger", "true");
		varMap.put("expRightLittleFinger", "true");
		varMap.put("displayQualityMsg", "true");

	}

	/**
	 * Method to merge address information with templates and prepare print
	 * data.
	 * 
	 * @param varMap
	 *            the map to hold information for print preview to be populated
	 */
	private void populateResidentAddress(final Map<String, Object> varMap) {
		final Contact contact = enrollmentService.getDemoContactDetails();

		final Address address = contact.getAddress();
		// The sub-district keys are put only when a sub-district is present, so the template omits
		// that line entirely instead of printing an empty entry.
		final boolean subDistVisible = StringUtils.isNotBlank(enrollmentService.getDemoContactDetails().getAddress().getSubDistrict());
		// Built as "<label>: <name>"; the local version is the same shape and goes through
		// getFormattedCareOf.
		final String careOf = address.getCareOf() + ": " + address.getCareOfName();

		varMap.put("careOf", careOf);
		// Each part gets a trailing comma via getFormattedAddressValue, and a blank part becomes
		// an empty string, so missing parts leave no stray commas.
		varMap.put("building", getFormattedAddressValue(address.getBuilding()));
		varMap.put("street", getFormattedAddressValue(address.getStreet()));
		varMap.put("landmark", getFormattedAddressValue(address.getLandmark()));
		varMap.put("locality", getFormattedAddressValue(address.getLocality()));
		varMap.put("city", getFormattedAddressValue(address.getVTC()));
		varMap.put("district", getFormattedAddressValue(address.getDistrict()));
		varMap.put("state", getFormattedAddressValue(address.getState()));
		if (subDistVisible) {
			varMap.put("subDistrict", getFormattedAddressValue(address.getSubDistrict()));
		}
		varMap.put("postoffice", getFormattedAddressValue(address.getPoName()));
		varMap.put("pincode", getFormattedAddressValue(address.getPinCodeValue()));
		varMap.put("lPincode", getFormattedAddressValue(address.getPinCodeLocal()));
		final String localizedCareOf = getFormattedCareOf(address.getCareOfLocal() + ": " + address.getCareOfNameLocal());
		varMap.put("lCareOf", localizedCareOf);
		varMap.put("lBuilding", getFormattedAddressValue(address.getBuildingLocal()));
		varMap.put("lStreet", getFormattedAddressValue(address.getStreetLocal()));
		varMap.put("lLandmark", getFormattedAddressValue(address.getLandmarkLocal()));
		varMap.put("lLocality", getFormattedAddressValue(address.getLocalityLocal()));
		varMap.put("lCity", getFormattedAddressValue(address.getVTCLocal()));
		if (subDistVisible) {
			varMap.put("lSubDistrict", getFormattedAddressValue(address.getSubDistrictLocal()));
		}
		varMap.put("lDistrict", getFormattedAddressValue(address.getDistrictLocal()));
		varMap.put("lPostOffice", getFormattedAddressValue(address.getPoNameLocal()));
		varMap.put("lState", getFormattedAddressValue(address.getStateLocal()));
	}

	// For right-to-left locales, swaps the care-of label and name around the ':'
	private String getFormattedCareOf(final String careOfValue) {
		// The orientation comes from the resource context's locale, so the same text is printed
		// left-to-right for most locales and swapped for right-to-left ones.
		final String localeLang = rbCtx.getLocale().toString();
		final Locale l = UidLocaleUtils.parseLocaleStr(localeLang);
		final ComponentOrientation compOrient = ComponentOrientation.getOrientation(l);
		if (StringUtils.isNotBlank(careOfValue) && (!compOrient.isLeftToRight())) {
			// With input "A: B" the split gives ["A", " B"], so the result is the 0xf000 character
			// followed by " B :A". The caller always inserts ": ", so index 1 exists.
			final String[] careOfValues = careOfValue.split(":");
			final char unicode = 0xf000;

			return unicode + careOfValues[1] + " :" + careOfValues[0];

		}
		return careOfValue;
	}

	/**
	 * Method to merge Relation details with templates and prepare print data.
	 * 
	 * @param varMap
	 *            the map to hold information for print preview to be populated
	 */
	private void populateRelationDetails(final Map<String, Object> varMap) {
		final ReferenceRelative relativeDetails = enrollmentService.getRelativeDetails();
		final RelationshipType relationshipType = relativeDetails.getRelationshipType();

		// No relation keys are put at all unless the relative is mandatory.
		if (!relativeDetails.isMandatory()) {
			return;
		}

		varMap.put("relationName", relativeDetails.getName());
		// The relation label key uses the RelationshipType's toString. NOT_GIVEN prints no
		// relation type and sets an empty guardian value instead.
		if (relationshipType != RelationshipType.NOT_GIVEN) {
			varMap.put("relationType", String.format("(%s)", getResourceMessage(LABEL + "receipt." + relationshipType)));
			varMap.put("lRelationType", String.format("(%s)", getLocalMessage(LABEL + "receipt." + relationshipType)));
		} else {
			varMap.put("guardian", "");
		}
		// Both relation strings are built from getReferences().getReferenceRelative() rather than
		// from relativeDetails.
		varMap.put("relation", getGuardianInfo());
		varMap.put("lRelationName", relativeDetails.getNameLocal());
		varMap.put("relationValue", getFormattedGuardianInfo(relativeDetails.getNameLocal()));

		final ReferenceDocument hofDoc = enrollmentService.getReferences().getHofDoc();
		// The HOF name is put only when a HOF document is required.
		if (hofDoc.isMandatory()) {
			varMap.put("hofName", enrollmentService.getReferences().getReferenceRelative().getName());
		}

		// An enrolment id takes precedence over a number. The id is printed as is, while a number
		// is masked by getMaskedHofNumber, so 123456789012 prints as "XXXX-XXXX-9012".
		if (relativeDetails.isEnrolmentIdMandatory()) {
			varMap.put("hofIDLabel", getResourceMessage(LABEL + "receipt.enrolmentno"));
			varMap.put("lhofIDLabel", getLocalMessage(LABEL + "receipt.enrolmentno"));
			varMap.put("hofID", relativeDetails.getEnrolmentId());
		} else if (relativeDetails.isAadhaarNumberMandatory()) {
			varMap.put("hofIDLabel", getResourceMessage(LABEL + "receipt.aadhaarNo"));
			varMap.put("lhofIDLabel", getLocalMessage(LABEL + "receipt.aadhaarNo"));
			varMap.put("hofID", getMaskedHofNumber(relativeDetails.getAadhaarNumber()));
		}
	}

	/**
	 * getGuardianInfo() to return Name and Guardian Info on the basis of Id Type
	 * 
	 * @return String Guardian information value
	 */
	private String getGuardianInfo() {
		// Gives "<name> - <type>:<id>" for a mandatory relative and an empty string otherwise.
		final StringBuilder sBuffer = new StringBuilder();
		final ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
		if (referenceRelative.isMandatory()) {
			sBuffer.append(referenceRelative.getName());
			appendRelativeIdInformation(sBuffer, referenceRelative);
		}
		return sBuffer.toString();
	}

	/**
	 * appendRelativeIdInformation method to append Relative Id Information like UID/EID and value
	 * 
	 * @param sBuffer
	 *            the to hold Relative information value
	 * @param referenceRelative
	 *            the reference relative information to print
	 */
	private void appendRelativeIdInformation(final StringBuilder sBuffer, final ReferenceRelative referenceRelative) {
		sBuffer.append(" - ");
		// The id type label is the GuardianIdType constant's toString, and the same flag picks the
		// number or the formatted EID, so the label and the value always match.
		sBuffer.append((referenceRelative.isAadhaarNumberMandatory()) ? GuardianIdType.UID.toString() : GuardianIdType.EID.toString());
		sBuffer.append(":");
		// The number is appended unmasked here, unlike the hofID key.
		final String relativeId = (referenceRelative.isAadhaarNumberMandatory()) ? referenceRelative.getAadhaarNumber() : referenceRelative.getFormattedEID();
		sBuffer.append(relativeId);

	}

	/**
	 * getFormattedGuardianInfo() to return Name, local name for non-English
	 * locales and Guardian Info on the basis of Id Type
	 * 
	 * @param locRelationName
	 *            the relative's name in the local language
	 * @return String Guardian information value
	 */
	private String getFormattedGuardianInfo(final String locRelationName) {
		final ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
		// Returns an empty string for a non-mandatory relative, matching getGuardianInfo.
		if (!referenceRelative.isMandatory()) {
			return "";
		}
		final StringBuilder sBuffer = new StringBuilder();
		sBuffer.append(referenceRelative.getName());
		// The locale compare ignores case, so only an en_in locale omits the "/<local name>" part,
		// for example "<name>/<local name> - <type>:<id>".
		if (!("en_in".equalsIgnoreCase(rbCtx.getLocale().toString()))) {
			sBuffer.append("/");
			sBuffer.append(locRelationName);
		}
		appendRelativeIdInformation(sBuffer, referenceRelative);
		return sBuffer.toString();
	}

	/**
	 * Method to merge references details with templates and prepare print data.
	 * 
	 * @param varMap
	 *            the map to hold information for print preview to be populated
	 * @throws PrintReceiptDocNameException 
	 */
	private void populateReferencesDetails(final Map<String, Object> varMap) throws PrintReceiptDocNameException {
		final References references = enrollmentService.getReferences();
		final ReferenceDocument pob = references.getPob();
		final ReferenceDocument poi = references.getPoi();
		final ReferenceDocument poa = references.getPoa();
		final ReferenceDocument hofDoc = references.getHofDoc();

		// Document names are collected in POI, POA, HOF order. A required document with no name
		// aborts the whole receipt with PrintReceiptDocNameException, so nothing is printed.
		final List<String> documentList = new ArrayList<>();
		if (poi.isMandatory()) {
			if (poi.getProof().getDocName() != null) {
				documentList.add(poi.getProof().getDocName());
			} else {
				throw new PrintReceiptDocNameException("POI document is missing, kindly do enrolment again");
			}
		}
		if (poa.isMandatory()) {
			if (poa.getProof().getDocName() != null) {
				documentList.add(poa.getProof().getDocName());
			} else {
				throw new PrintReceiptDocNameException("POA document is missing, kindly do enrolment again");
			}
		}
		if (hofDoc.isMandatory()) {
			if (hofDoc.getProof().getDocName() != null) {
				documentList.add(hofDoc.getProof().getDocName());
			} else {
				throw new PrintReceiptDocNameException("HOF document is missing, kindly do enrolment again");
			}
		}

		// Joined with ", ", so two documents print as "<POI>, <POA>"; with none required the text
		// is empty.
		final String documents = String.join(", ", documentList);
		final ReferenceIntroducer introducer = references.getReferenceIntroducer();
		final boolean isIntroducer = introducer.isMandatory();
		// The POB name is printed under its own key and is not part of the joined documents list.
		if (pob.isMandatory()) {
			if (pob.getProof().getDocName() != null) {
				varMap.put("pobDoc", pob.getProof().getDocName());
			} else {
				throw new PrintReceiptDocNameException("POB document is missing, kindly do enrolment again"); 
			}
		}
		// Three cases, tested in order: an introducer wins over a HOF document, and otherwise the
		// plain documents list is shown. The local proof value falls back to the English name when
		// no local name exists.
		if (isIntroducer) {
			varMap.put("proofType", getResourceMessage(LABEL + "receipt.introducer-name"));
			varMap.put("proofValue", getFormattedIntroducerInfo(introducer));
			varMap.put("introName", introducer.getName());
			varMap.put("introducerPresent", true);
			varMap.put("introducerDetails", true);
			varMap.put("introducerAadhaarNo", introducer.getAadhaarNumber());
			varMap.put("tProofType", getLocalMessage(LABEL + "receipt.introducer-name"));
			if (StringUtils.isBlank(introducer.getNameLocal())) {
				varMap.put("tProofValue", introducer.getName());
			} else {
				varMap.put("tProofValue", introducer.getNameLocal());
			}
		} else if (hofDoc.isMandatory()) {
			varMap.put("hofIntroducer", references.getReferenceRelative().getName());
			varMap.put("proofType", getResourceMessage(LABEL + "receipt.hof"));
			varMap.put("proofValue", documents);
			varMap.put("introName", "-NA-");
			varMap.put("hofPresent", true);
			varMap.put("hofDetails", true);
		} else {
			varMap.put("proofType", getResourceMessage(LABEL + "receipt.documents"));
			varMap.put("proofValue", documents);
			varMap.put("introName", "-NA-");
		}

		// Without an introducer the local proof fields are blanked and the number shows -NA-,
		// overriding anything put above.
		if (!isIntroducer) {
			varMap.put("tProofType", "");
			varMap.put("tProofValue", "");
			varMap.put("introducerAadhaarNo", "-NA-");
		}
		varMap.put("documents", documents);

	}

	/**
	 * Method to prepare formatted Introducer information to be printed.
	 * 
	 * @param introducer
	 *            the introducer details
	 * @return String formatted Introducer information
	 */
	private String getFormattedIntroducerInfo(final ReferenceIntroducer introducer) {
		// Gives "<name>(<number>)"; the number is not masked here.
		return introducer.getName() + "(" + introducer.getAadhaarNumber() + ")";
	}

	/**
	 * Method to merge general information with templates and prepare print
	 * data.
	 * 
	 * @param varMap
	 *            the map to hold information for print preview to be populated
	 * @throws IOException 
	 * @throws StationInfoStoreException 
	 */
	private void populateGeneralInfo(final Map<String, Object> varMap) throws IOException, StationInfoStoreException {
		// The default DecimalFormat uses the default locale's grouping; capped at two decimals,
		// 1234.567 formats as "1,234.57" and 50.0 as "50" in an English locale.
		final DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);

		final EID enrolID = enrollmentService.getEnrolId();
		// The barcode is generated only when an EID exists; populateBarcodeData reads the EID
		// again, so it must not run without one.
		if (enrolID != null) {
			final String encodeData = populateBarcodeData();

			final BufferedImage barcodeImage = barcodeGenerator.generatePDF417(encodeData);

			varMap.put("2dBarCode", barcodeImage);
		}

		varMap.put("scanPref", preSyncPref.getScanDocuments());
		varMap.put("Template", printTemplate);
		varMap.put("localLang", transliterationLocale);
		varMap.put("uidaiGooglePlus", UidaiGooglePlus);
		varMap.put("uidaiFacebook", UidaiFacebook);
		varMap.put("uidaiInstagram", UidaiInstagram);
		varMap.put("uidaiThreads", UidaiThreads);
		varMap.put("uidaiYoutube", UidaiYoutube);
		varMap.put("uidaiTwitter", Twitter);

		// Make Charges dynamic Wrt Registrar
		final ChargesInfo chargesInfo = oucDataStore.getChargesInfo();
		LOGGER.info("Charges from DB for new :- " + chargesInfo.getAmountChargedForNewEnrolment() + " ...For update :- " + chargesInfo.getAmountChargedForBiometricUpdate() + " ...for Demographic update :- " + chargesInfo.getAmountChargedForDemographicUpdate());

		// Charges are printed only for registrars whose id is in the configured list; other
		// registrars get all amounts as "0".
		if (isRegConfForPaymentReceipt(registrationService.getRegistrarId(), chargesInfo.getRegistrarConfigurationsForPaymentReceipt())) {
			varMap.put("isRegConfForPaymentReceipt", true);
			varMap.put("regConfForPaymentReceipt", chargesInfo.getRegistrarConfigurationsForPaymentReceipt());
			varMap.put("gstApplied", chargesInfo.getGstApplied());

			varMap.put("amountChargedForNewEnrolment", df.format(chargesInfo.getAmountChargedForNewEnrolment()));
			final float gst = chargesInfo.getGstApplied();
			float amountChargedForUpdateEnrolment;
			// Cases are tested in order. A chargeable mandatory biometric update is charged first.
			// A free mandatory one, or any non-update enrolment, gives 0 for the update amount. A
			// biometric update is charged the biometric amount, and any other update the
			// demographic amount.
			if (enrollmentService.isMandatoryBiometricUpdate() && (enrollmentService.getMandatoryBiometricCheckResponse().getFreeUpdate().equalsIgnoreCase("No"))) {
				amountChargedForUpdateEnrolment = chargesInfo.getAmountChargedForBiometricUpdate();
				LOGGER.info("Amount Charges for Mandatory Biometric if chargeable  :- " + amountChargedForUpdateEnrolment);

			} else if ((enrollmentService.isMandatoryBiometricUpdate() && (enrollmentService.getMandatoryBiometricCheckResponse().getFreeUpdate().equalsIgnoreCase("Yes"))) || (!(enrollmentService.isUpdateEnrollment()))) {
				amountChargedForUpdateEnrolment = 0;
				LOGGER.info("Amount Charges for Mandatory Biometric if Not chargeable  :- " + amountChargedForUpdateEnrolment);
			} else if (enrollmentService.isBiometricUpdate()) {
				amountChargedForUpdateEnrolment = chargesInfo.getAmountChargedForBiometricUpdate();
				LOGGER.info("Amount Charges for Biometric Update  :- " + amountChargedForUpdateEnrolment);

			} else if (!enrollmentService.isDocumentUpdate() && !enrollmentService.isOffLineDocumentUpdate()) {
				amountChargedForUpdateEnrolment = chargesInfo.getAmountChargedForDemographicUpdate();

			} else {
				amountChargedForUpdateEnrolment = chargesInfo.getAmountChargedForDemographicUpdate();
			}

			LOGGER.info("IF demographic update/Bio Update ::: " + enrollmentService.isUpdateEnrollment() + " If Document only update ::: " + enrollmentService.isDocumentUpdate() + " If Mandatory Biometric Update ::: " + enrollmentService.isMandatoryBiometricUpdate() + " If OffLine Document Update ::: " + enrollmentService.isOffLineDocumentUpdate() + "If Bio update ::: " + enrollmentService.isBiometricUpdate());
			// Tax is added as a percentage, so an amount of 100 with gst 18 gives a total of 118
			// and a gst of 18.
			final float totalAmountChargedForUpdateEnrolment = amountChargedForUpdateEnrolment + (amountChargedForUpdateEnrolment * gst) / 100;
			varMap.put("amountChargedForUpdateEnrolment", df.format(amountChargedForUpdateEnrolment));

			final float amountChargedForNewEnrolment = chargesInfo.getAmountChargedForNewEnrolment();
			final float totalAmountChargedForNewEnrolment = amountChargedForNewEnrolment + (amountChargedForNewEnrolment * gst) / 100;
			LOGGER.info("totalAmountChargedForUpdateEnrolment :- " + totalAmountChargedForUpdateEnrolment);
			LOGGER.info("totalAmountChargedForNewEnrolment :- " + totalAmountChargedForNewEnrolment);

			final float gstForNewEnrolment = (amountChargedForNewEnrolment * gst) / 100;
			varMap.put("gstForNewEnrolment", df.format(gstForNewEnrolment));

			final float gstForUpdateEnrolment = (amountChargedForUpdateEnrolment * gst) / 100;
			varMap.put("gstForUpdateEnrolment", df.format(gstForUpdateEnrolment));
			LOGGER.info("gstForNewEnrolment :- " + gstForNewEnrolment);
			LOGGER.info("gstForUpdateEnrolment :- " + gstForUpdateEnrolment);

			// Any kind of update prints the update total and shows the new-enrolment total as "0";
			// otherwise the reverse.
			if (enrollmentService.isUpdateEnrollment() || enrollmentService.isDocumentUpdate() || enrollmentService.isMandatoryBiometricUpdate() || enrollmentService.isOffLineDocumentUpdate() || enrollmentService.isBiometricUpdate()) {

				varMap.put("totalAmountChargedForUpdateEnrolment", df.format(totalAmountChargedForUpdateEnrolment));
				varMap.put("totalAmountChargedForNewEnrolment", df.format(0));

			} else {
				varMap.put("totalAmountChargedForNewEnrolment", df.format(totalAmountChargedForNewEnrolment));
				varMap.put("totalAmountChargedForUpdateEnrolment", df.format(0));
			}

		} else {
			// Unlisted registrars still show the gst rate, but every amount is "0", and the gstFor
			// keys are not put.
			varMap.put("isRegConfForPaymentReceipt", true);
			varMap.put("regConfForPaymentReceipt", true);
			varMap.put("gstApplied", chargesInfo.getGstApplied());

			varMap.put("amountChargedForNewEnrolment", df.format(0));
			varMap.put("totalAmountChargedForNewEnrolment", df.format(0));
			varMap.put("totalAmountChargedForUpdateEnrolment", df.format(0));
			varMap.put("amountChargedForUpdateEnrolment", df.format(0));

		}

		if (enrolID != null) {

			String enrolDateTime;

			// The EID date is parsed with eidDateFormat and re-printed with receiptDateFormat; a
			// ParseException leaves the date blank rather than failing the receipt.
			try {
				enrolDateTime = new SimpleDateFormat(receiptDateFormat).format(new SimpleDateFormat(eidDateFormat).parse(enrolID.getEnrolDate()));
			} catch (final ParseException exception) {
				enrolDateTime = "";
			}
			varMap.put("eidString", enrolID.toString());
			varMap.put("enrolId", enrolID.getEnrolNumDecorated());
			// The enrolment number is wrapped by forBarcode, so "1234" becomes "*1234*".
			varMap.put("enrolIdBarCode", forBarcode(enrolID.getEnrolNum()));
			varMap.put("enrolIdTime", enrolID.toString());
			varMap.put("enrolDateTime", enrolDateTime);
		} else {
			varMap.put("enrolId", "-NA-");
			varMap.put("enrolIdBarCode", "-NA-");
			varMap.put("enrolIdTime", "-NA-");
			varMap.put("enrolDateTime", "-NA-");
		}

		// isEmpty, not isBlank, decides the fallback, so a whitespace-only number is printed as it
		// is.
		String npr = enrollmentService.getDemoPersonalDetails().getNpr().getNprNumber();

		npr = (StringUtils.isEmpty(npr)) ? getResourceMessage(LABEL + "receipt.notgiven") : npr;

		varMap.put("appointmentNumber", (StringUtils.isBlank(enrollmentService.getAppointmentId())) ? "-NA-" : enrollmentService.getAppointmentId());
		varMap.put("nprReceiptNumber", npr);
		varMap.put("npr", npr);

	}

	/**
	 * Method to merge care of details with templates and prepare print data.
	 * 
	 * @param varMap
	 *            the map to hold information for print preview to be populated
	 * @param localLanguage
	 *            the locale language to fill of
	 */
	private void populateCareOfDetails(final Map<String, Object> varMap, final boolean localLanguage) {
		final References references = enrollmentService.getReferences();

		// Both local flags start as false and are then set, replaced or removed. The template ends
		// up with at most one of each pair, chosen by the language.
		varMap.put("lIntroducerDetails", false);
		varMap.put("lHofDetails", false);

		// The introducer case wins over the HOF case. The language then keeps only the local or
		// only the English flag of the winning pair and removes both HOF flags.
		if (references.getReferenceIntroducer().isMandatory()) {
			varMap.put("introducerDetails", true);
			varMap.put("lIntroducerDetails", true);

			varMap.remove("lHofDetails");
			varMap.remove("hofDetails");

			if (localLanguage) {
				varMap.remove("introducerDetails");
			} else {
				varMap.remove("lIntroducerDetails");
			}
		} else if (references.getHofDoc().isMandatory()) {
			varMap.put("lHofDetails", true);
			varMap.put("hofDetails", true);

			varMap.remove("introducerDetails");
			varMap.remove("lIntroducerDetails");
			if (localLanguage) {
				varMap.remove("hofDetails");
			} else {
				varMap.remove("lHofDetails");
			}
		} else {
			// Neither reference applies, so all four flags are removed, including any put by
			// populateReferencesDetails.
			varMap.remove("hofDetails");
			varMap.remove("lHofDetails");
			varMap.remove("introducerDetails");
			varMap.remove("lIntroducerDetails");
		}
	}

	/**
	 * Method to merge biometric details information with templates and prepare
	 * print data.
	 * 
	 * @param varMap
	 *            the map to hold information for print preview to be populated
	 */
	private void populateBiometricDetails(final Map<String, Object> varMap) {
		// The photo comes from the best face capture. Its render bytes are decoded and redrawn as
		// an RGB image.
		final BiometricsCaptureTrail trail = enrollmentService.getBiometricsTrailMap().get(CaptureModality.FACE);
		if (trail != null) {
			final BiometricsCapture bestCap = trail.getBestCapture();
			if (bestCap != null) {
				final byte[] data = bestCap.getRenderData();
				try {
					// If the bytes cannot be decoded, the exception is swallowed and the receipt
					// simply has no photo key.
					final Image image = ImageIO.read(new ByteArrayInputStream(data));
					varMap.put("photo", convertToBufferedImage(image));
				} catch (final Exception exception) {
				}
			}
		}

		// Keys are visited in HashMap order, which the code does not fix, and a part with a count
		// of 0 (fingers and iris for a child) is left out of the summary.
		final Map<String, Integer> bodyPartCount = groupCapturedBiometrics();
		final Iterator<String> bodyPartItr = bodyPartCount.keySet().iterator();
		String bodyPart;
		int partCount;
		final String separator = ", ";
		final StringBuilder sBuffer = new StringBuilder();
		while (bodyPartItr.hasNext()) {
			bodyPart = bodyPartItr.next();
			partCount = bodyPartCount.get(bodyPart);

			if (partCount > 0) {
				sBuffer.append(bodyPart);

				// Face is fixed at 32 by groupCapturedBiometrics, so it prints without a count.
				// Fingers and Iris never reach 32 and always print one, for example "Fingers(8)"
				// with two missing fingers.
				if (partCount != 32) { // Show count brackets if full set is not
										// captured
					sBuffer.append('(');
					sBuffer.append(partCount);
					sBuffer.append(')');
				}

				if (bodyPartItr.hasNext()) {
					sBuffer.append(separator);
				}
			}
		}

		final List<BiometricPosition> goodQualityFingerSegmentList = getGoodQualityFingerCaptures();

		if (goodQualityFingerSegmentList.size() > 0) {
			setGoodQualityFingerKeys(goodQualityFingerSegmentList, varMap);
		}

		// A new enrolment prints the summary under capturedBiometricsDetails. A biometric update
		// uses the update key, and any other update prints NA or Face depending on whether
		// photograph capture is enabled.
		if (!(enrollmentService.isUpdateEnrollment())) {
			varMap.put("capturedBiometricsDetails", sBuffer.toString());
		} else if (enrollmentService.isBiometricUpdate()) {
			varMap.put("capturedUpdatedBiometricsDetails", sBuffer.toString());
		}

		else if (!(enrollmentService.isBiometricUpdate()) && !(enrollmentService.isPhotographCaptureEnabled())) {
			varMap.put("capturedUpdatedBiometricsDetails", "NA");
		}

		else if (!(enrollmentService.isBiometricUpdate())) {
			varMap.put("capturedUpdatedBiometricsDetails", FACE);
		}

	}

	/**
	 * Method to prepare Barcode data.
	 * 
	 * @return String barcode data
	 */
	private String populateBarcodeData() {
		// The result has the form ":<EID>:<doc ids>:E:". With doc ids P1 and P2 this gives
		// ":<EID>:P1:P2::E:", and with none ":<EID>::E:", because each id carries its own trailing
		// delimiter.
		final StringBuilder sb = new StringBuilder();
		final String delimiter = ":";

		final String enrolID = enrollmentService.getEnrolId().toString();

		sb.append(delimiter);
		sb.append(enrolID);
		sb.append(delimiter);
		sb.append(extractReferenceDocInformation());
		sb.append(delimiter);
		sb.append("E");
		sb.append(delimiter);

		return sb.toString();
	}

	/**
	 * Method to return reference doc informaiton in a string format.
	 * 
	 * @return String reference document informaiton in a string
	 */
	private String extractReferenceDocInformation() {
		final References references = enrollmentService.getReferences();
		final ReferenceDocument poi = references.getPoi();
		final ReferenceDocument poa = references.getPoa();
		final ReferenceDocument pob = references.getPob();
		final ReferenceDocument hofDoc = references.getHofDoc();
		final StringBuilder sb = new StringBuilder();

		final String delimiter = ":";
		// Doc ids are added in POI, POA, POB, HOF order, each followed by ":", and a null id is
		// skipped without a placeholder.
		if (poi.isMandatory()) {
			final String poiDocId = (poi.getProof().getDocId());
			if (poiDocId != null) {
				sb.append(poiDocId);
				sb.append(delimiter);
			}
		}

		if (poa.isMandatory()) {
			final String poaDocId = (poa.getProof().getDocId());
			if (poaDocId != null) {
				sb.append(poaDocId);
				sb.append(delimiter);
			}
		}

		// A POB id is added only when a real document name was chosen; a blank name or the
		// "Select" placeholder is ignored.
		if (pob.isMandatory() && StringUtils.isNotBlank(pob.getProof().getDocName()) && !(pob.getProof().getDocName().equals("Select"))) {
			final String pobDocId = (pob.getProof().getDocId());
			if (pobDocId != null) {
				sb.append(pobDocId);
				sb.append(delimiter);
			}
		}

		if (hofDoc.isMandatory()) {

			final String hofDocId = (hofDoc.getProof().getDocId());
			if (hofDocId != null) {
				sb.append(hofDocId);
				sb.append(delimiter);
			}
		}
		return sb.toString();
	}

	/**
	 * Method to check whether the registrar is configured for payment receipt.
	 * 
	 * @param registrarId
	 *            the id for registrar
	 * @param registrarConfirmationForPaymentReceipt
	 *            the registrar ids configured for payment receipt
	 * @return true if the registrar id is in the configured list
	 */
	private boolean isRegConfForPaymentReceipt(final String registrarId, final String[] registrarConfirmationForPaymentReceipt) {
		// A null configuration list means no registrar is configured; otherwise the registrar id
		// must equal one of the entries exactly.
		if (registrarConfirmationForPaymentReceipt != null) {
			final List<String> list = Arrays.asList(registrarConfirmationForPaymentReceipt);
			return list.contains(registrarId);// return true if Reg id is
												// available in list
		}
		return false;
	}

	/**
	 * Returns a formatted String suitable as input to a barcode.
	 * 
	 * @param normalText
	 *            the text to be transformed
	 * @return flatEID the transformed text
	 */
	private String forBarcode(final String normalText) {
		// Adds one asterisk before and after the text, and the capacity covers the text plus those
		// two characters.
		return new StringBuilder(normalText.length() + 2).append('*').append(normalText)
				.append('*').toString();
	}

	private BufferedImage convertToBufferedImage(final Image img) {
		// The size is read with a null observer, which relies on the image being fully loaded, as
		// one returned by ImageIO.read is. TYPE_INT_RGB drops any alpha channel.
		final BufferedImage bufferedImage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
		final Graphics graphics = bufferedImage.getGraphics();
		graphics.drawImage(img, 0, 0, null);
		graphics.dispose();
		return bufferedImage;
	}

	/**
	 * This method is to group(and count) captured biometrics to show it on
	 * receipt.
	 * 
	 * @return a Map with key-value pairs (GroupName-CaptureSet Count)
	 */
	private Map<String, Integer> groupCapturedBiometrics() {
		// Starting from 10 fingers and 2 irises, each listed missing position subtracts one; Face
		// is always 32.
		int fingerCount = 10;
		int irisCount = 2;
		int faceCount = 32;
		final BiometricsExceptionDetail biometricsExceptionDetail = enrollmentService.getBiometricsException().getExceptionDetail();

		// Reduce based on biometrics missing set for each finger and eye
		irisCount -= biometricsExceptionDetail.getMissingEyes().size();
		fingerCount -= biometricsExceptionDetail.getMissingFingers().size();

		enrollmentService.getDemoPersonalDetails().getAgeDob().getAge().intValue();
		final Map<String, Integer> bodyPartCount = new HashMap<>();
		// A child gets 0 for fingers and iris, which the summary loop then leaves out.
		if (enrollmentService.getDemographics().getPersonalDetail().getAgeDob().isChild()) {
			bodyPartCount.put(FINGERS, 0);
			bodyPartCount.put(IRIS, 0);
		} else {
			bodyPartCount.put(FINGERS, fingerCount);
			bodyPartCount.put(IRIS, irisCount);
		}

		bodyPartCount.put(FACE, faceCount);
		return bodyPartCount;
	}

	/**
	 * This method is to group good quality finger captures to show it on
	 * receipt.
	 * 
	 * @return a List of the finger positions with good quality scores
	 */
	private ArrayList<BiometricPosition> getGoodQualityFingerCaptures() {
		final ArrayList<BiometricPosition> capturedBodyParts = new ArrayList<BiometricPosition>();
		final Collection<BiometricsCaptureTrail> bioCaptures = enrollmentService.getBiometricsTrailMap().values();
		// Only the three slap modalities are considered, and only each trail's best capture
		// contributes finger positions. The resulting list may therefore repeat a position that
		// appears in more than one slap.
		bioCaptures.stream().filter(bct -> Stream.of(CaptureModality.LEFT_SLAP, CaptureModality.RIGHT_SLAP, CaptureModality.THUMB_SLAP).anyMatch(captureModality -> bct.getModality() == captureModality)).forEach(bct -> capturedBodyParts.addAll(getSegmentedFingerPrintQualityScore(bct.getBestCapture())));
		return capturedBodyParts;
	}

	private List<BiometricPosition> getSegmentedFingerPrintQualityScore(final BiometricsCapture bestCapture) {
		// A lower score is better here: a segment scoring 2 or 3 counts as good, while a 4 does
		// not.
		final int NFIQ_THRESHOLD = 3;
		final List<BiometricPosition> goodQualityFingerSegmentList = new ArrayList<>();
		// The capture's quality data is cast to the fingerprint type; with no quality data the
		// capture contributes no positions.
		final FingerprintQSS qss = (FingerprintQSS) bestCapture.getQss();
		if (qss != null) {
			final List<FingerSegment> fingerSegments = qss.getFingerSegments();
			double individualFingerScore;
			BiometricPosition fingerPosition;
			for (final FingerSegment segment : fingerSegments) {
				fingerPosition = segment.getFingerPosition();
				individualFingerScore = segment.getQuality();
				if (individualFingerScore <= NFIQ_THRESHOLD) {
					goodQualityFingerSegmentList.add(fingerPosition);
				}
			}
		}
		return goodQualityFingerSegmentList;
	}

	private void setGoodQualityFingerKeys(final List<BiometricPosition> goodQualityFingersList, final Map<String, Object> varMap) {
		// Uses the same guard as initializeBiometricExceptionMap, so the finger keys and the exp
		// keys are always set or skipped together.
		if (enrollmentService.getDemoPersonalDetails().getAgeDob().isChild() || (enrollmentService.isUpdateEnrollment() && !(enrollmentService.isBiometricUpdate()))) {
			return;
		}
		final List<BiometricPosition> lstMissingFingers = enrollmentService.getBiometricsException().getExceptionDetail().getMissingFingers();

		// When a left thumb is missing and a right thumb is available, LEFT_THUMB is removed from
		// the caller's list and RIGHT_THUMB is added. The list passed in is changed.
		if (lstMissingFingers.size() > 0) {
			final List<BiometricPosition> lstAvailableFingers = enrollmentService.getBiometricsException().getExceptionDetail().getAvailableFingers();
			boolean isRightThumbAvailable = false;
			for (final BiometricPosition biometricPosition : lstAvailableFingers) {
				if (biometricPosition.name().equalsIgnoreCase("RIGHT_THUMB")) {
					isRightThumbAvailable = true;
					break;
				}
			}
			// A missing left thumb is replaced by an available right thumb
			for (final BiometricPosition biometricPosition : lstMissingFingers) {
				if (biometricPosition.name().equalsIgnoreCase("LEFT_THUMB") && isRightThumbAvailable) {
					goodQualityFingersList.remove(BiometricPosition.LEFT_THUMB);
					goodQualityFingersList.add(BiometricPosition.RIGHT_THUMB);
					break;
				}
			}
		}

		// Each good finger sets its own key and removes the matching exp key put by
		// initializeBiometricExceptionMap; a finger listed twice just repeats the same put and
		// remove.
		for (final BiometricPosition goodQualityFinger : goodQualityFingersList) {
			switch (goodQualityFinger) {
			case LEFT_THUMB:
				varMap.put("leftThumb", "true");
				varMap.remove("expLeftThumb");
				break;
			case LEFT_INDEX:
				varMap.put("leftPointerFinger", "true");
				varMap.remove("expLeftPointerFinger");
				break;
			case LEFT_MIDDLE:
				varMap.put("leftMiddleFinger", "true");
				varMap.remove("expLeftMiddleFinger");
				break;
			case LEFT_RING:
				varMap.put("leftRingFinger", "true");
				varMap.remove("expLeftRingFinger");
				break;
			case LEFT_LITTLE:
				varMap.put("leftLittleFinger", "true");
				varMap.remove("expLeftLittleFinger");
				break;
			case RIGHT_THUMB:
				varMap.put("rightThumb", "true");
				varMap.remove("expRightThumb");
				break;
			case RIGHT_INDEX:
				varMap.put("rightPointerFinger", "true");
				varMap.remove("expRightPointerFinger");
				break;
			case RIGHT_MIDDLE:
				varMap.put("rightMiddleFinger", "true");
				varMap.remove("expRightMiddleFinger");
				break;
			case RIGHT_RING:
				varMap.put("rightRingFinger", "true");
				varMap.remove("expRightRingFinger");
				break;
			case RIGHT_LITTLE:
				varMap.put("rightLittleFinger", "true");
				varMap.remove("expRightLittleFinger");
				break;
			// Finger positions other than the ten listed are ignored.
			default:
			}
		}

	}

	private byte[] getContentBytes(final PrintRequest prnReq) {
		// Uses the same preparation as printing, so a preview and a printed receipt carry the same
		// receipt type and job name.
		preparePrintJob(prnReq);
		return rcptPrinter.printToFile(prnReq);
	}

	private void preparePrintJob(final PrintRequest prnReq) {
		// A document update counts only together with an update enrolment, whereas an offline
		// document update counts on its own. Any other update gives ENROL_UPDATE, and everything
		// else ENROL.
		prnReq.setReceiptType((enrollmentService.isUpdateEnrollment() && enrollmentService.isDocumentUpdate()) || enrollmentService.isOffLineDocumentUpdate() ? ReceiptType.ENROL_DOC_UPDATE : (enrollmentService.isUpdateEnrollment()) ? ReceiptType.ENROL_UPDATE : ReceiptType.ENROL);
		final StringBuilder jobName = new StringBuilder("Aadhaar Receipt - ");
		final EID eid = enrollmentService.getEnrolId();
		if (eid != null) {
			jobName.append(eid.getEnrolNum()).append('-').append(eid.getEnrolDate());
		} else {
			// Without an EID the job name ends in the current time in milliseconds written in base
			// 36, which varies from one job to the next.
			jobName.append(Long.toString(System.currentTimeMillis(), Character.MAX_RADIX).toLowerCase());
		}
		prnReq.setJobName(jobName.toString());
	}

	/**
	 * Method to return message from resource bundle for a given key.
	 *
	 * @param key
	 *            the message key whose value has to be retrieved from resource
	 *            bundle
	 * @return the message value for the given key
	 */
	private String getResourceMessage(final String key) {
		// Looks the key up through getMessage with no arguments, while getLocalMessage uses
		// getLocaleMessage with any arguments passed.
		return rbCtx.getMessage(key, new Object[0]);
	}

	private String getLocalMessage(final Object key, final Object... args) {
		return rbCtx.getLocaleMessage(key, args);
	}

	private String getFormattedAddressValue(final String value) {
		// "abc" becomes "abc,", and a null or blank value becomes an empty string.
		return (StringUtils.isBlank(value)) ? "" : value + ",";
	}

	/**
	 * Method to masked aadhaar number with following rules.
	 * 1. If length of aadhaar number is 12 then mask first 8 digit with
	 * character X and rest 4 digit shall be shown as it is.
	 * 2. If aadhaar number is blank then show string "INVALID DATA"
	 * 
	 * @param aadhaarNo
	 *            the aadhaar number to be masked
	 * @return masked aadhaar number
	 */
	private String getMaskedNumber(final AadhaarNo aadhaarNo) {

		String uid = aadhaarNo.getAadhaarNumber();
		if (StringUtils.isNotBlank(uid)) {
			String maskedNumber;
			// Values of any length other than 12 are returned unmasked, so a 10-character value
			// prints exactly as given.
			if (StringUtils.length(uid) == 12) {

				maskedNumber = uid.substring(8, 12);
				maskedNumber = "XXXX-XXXX-" + maskedNumber;
			} else {
				maskedNumber = uid;
			}

			uid = maskedNumber;
			return uid;
		}

		return "INVALID DATA";
	}

	private GpsDataType getGpsData() throws IOException, StationInfoStoreException {


		GpsDataType gpsDataType = new GpsDataType();
		final GpsInfo gpsInfo = oucDataStore.getGpsInfo();
		final float latitude = gpsInfo.getLatitude();
		final float longitude = gpsInfo.getLongitude();
		final float altitude = gpsInfo.getAltitude();
		// -1 in all three values means no GPS data
		if ((latitude == -1.0F) && (longitude == -1.0F) && (altitude == -1.0F)) {
			return null;
		}

		// Each coordinate is set only when it is not negative, so a negative value leaves that
		// field unset. Values are written with GPS_FORMAT, so 12.5 becomes "00012.50".
		if (latitude >= 0) {
			gpsDataType.setLatitude(GPS_FORMAT.format(latitude));

		}
		if (longitude >= 0) {
			gpsDataType.setLongitude(GPS_FORMAT.format(longitude));

		}
		if (altitude >= 0) {
			gpsDataType.setAltitude(GPS_FORMAT.format(altitude));

		}
		return gpsDataType;
	}

	/**
	 * Method to masked aadhaar number with following rules.
	 * 1. If length of aadhaar number is 12 then mask first 8 digit with
	 * character X and rest 4 digit shall be shown as it is.
	 * 2. If aadhaar number is blank then show string "INVALID DATA"
	 * 
	 * @param aadhaarNo
	 *            the aadhaar number to be masked
	 * @return masked aadhaar number
	 */
	private String getMaskedHofNumber(final String aadhaarNo) {

		String uid = aadhaarNo;

		if (StringUtils.isNotBlank(uid)) {
			String maskedNumber;
			// Applies the same masking as getMaskedNumber, but to a raw string instead of a number
			// holder, so 123456789012 becomes "XXXX-XXXX-9012".
			if (StringUtils.length(uid) == 12) {
				maskedNumber = uid.substring(8, 12);
				maskedNumber = "XXXX-XXXX-" + maskedNumber;
			} else {
				maskedNumber = uid;
			}

			uid = maskedNumber;
			return uid;
		}

		return "INVALID DATA";
	}

	/**
	 * Pads to at least five integer digits and always prints two decimals, with rounding to the
	 * second decimal.
	 */
	private final static DecimalFormat GPS_FORMAT = new DecimalFormat("00000.00");

}
