/*
 * Converts between the station's saved settings, held in a commons-configuration
 * PropertiesConfiguration, and the escapi info objects. Each to...Info method reads fixed keys
 * into a fresh object, many falling back to a default (0, "", "00000", "hi_in" or a set amount)
 * when a key is missing or empty. Each to...Properties method writes an object's fields back under
 * the same keys into a new configuration, which it returns without saving. Registration is the
 * only mapping that nests objects and that reads names through getDecodedProperty. The methods
 * keep no state between calls.
 */
package in.gov.valberio.ec.icas.preference;

import in.gov.valberio.ec.escapi.ChargesInfo;
import in.gov.valberio.ec.escapi.ChecksumInfo;
import in.gov.valberio.ec.escapi.EnrolmentInfo;
import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.escapi.LocalisationInfo;
import in.gov.valberio.ec.escapi.PrintAadharInfo;
import in.gov.valberio.ec.escapi.RegistrationInfo;
import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.escapi.StationInfo;
import in.gov.valberio.ec.escapi.StationSettingsInfo;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;

class SavedConfigMapper {

	/**
	 * Used only by toRegistrationInfo; the XXX pattern prints the zone offset with a colon, or Z
	 * when the offset is zero.
	 */
	static String RFC_3339_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

	/**
	 * Builds the Id and MachineCodeDetails from plain keys and hangs them on RegistrationDetails;
	 * the status object is always attached, but its fields are set only when the deregistration
	 * flag is set.
	 */
	static RegistrationInfo toRegistrationInfo(PropertiesConfiguration saveConfig) {

		RegistrationInfo.Id id = new RegistrationInfo.Id();
		id.setRegistrarId((String) saveConfig.getProperty("ident.registrar.id"));
		id.setAgencyId((String) saveConfig.getProperty("ident.agency.id"));
		id.setStationId((String) saveConfig.getProperty("ident.station.id"));

		RegistrationInfo.MachineCodeDetails machineCodeDetails = new RegistrationInfo.MachineCodeDetails();
		machineCodeDetails.setRegisteredValue((String) saveConfig.getProperty("ident.machine.code"));
		machineCodeDetails.setOem((String) saveConfig.getProperty("ident.machine.oem"));
		machineCodeDetails.setPrimaryMachineHash((String) saveConfig.getProperty("ident.machine.primary"));
		machineCodeDetails.setSecondaryMachineHash((String) saveConfig.getProperty("ident.machine.secondary"));
		machineCodeDetails.setMachineDetails((String) saveConfig.getProperty("ident.machine.details"));
		machineCodeDetails.setRegisteredMode((String) saveConfig.getProperty("ident.machine.registered.mode"));

		RegistrationInfo.RegistrationStatusDetails registrationStatusDetails = new RegistrationInfo.RegistrationStatusDetails();
		String deRegInProgress = (String) saveConfig.getProperty("ec.dereginprogress");
		// Both "inProgress" and "completed" (case ignored) give true, while
		// toRegistrationProperties writes back only "inProgress" or "notStarted", so a saved
		// "completed" is rewritten as "inProgress".
		if (StringUtils.isNotBlank(deRegInProgress) && (StringUtils.equalsIgnoreCase(deRegInProgress, "inProgress") || StringUtils.equalsIgnoreCase(deRegInProgress, "completed"))) {
			registrationStatusDetails.setDeRegistrationInProgress(true);
			String deRegStartTime = (String) saveConfig.getProperty("ec.deregstarttime");
			// The start time is held as epoch milliseconds in text; blank gives 0, and non-numeric
			// text makes Long.parseLong throw NumberFormatException.
			long deRegStTime = StringUtils.isNotBlank(deRegStartTime) ? Long.parseLong(deRegStartTime) : 0;
			// Zero becomes an empty string instead of a formatted epoch; any other value is
			// formatted in the JVM's default time zone by a formatter built fresh on each call.
			String deRegStTimeString = (deRegStTime == 0) ? "" : new SimpleDateFormat(RFC_3339_FORMAT).format(new Date(deRegStTime));
			registrationStatusDetails.setDeRegistrationStartTime(deRegStTimeString);
		}

		RegistrationInfo.RegistrationDetails registrationDetails = new RegistrationInfo.RegistrationDetails();
		// Names come from the Base64 "<key>.encoded" entries, while toRegistrationProperties
		// writes only the plain name keys.
		registrationDetails.setRegistrarName(getDecodedProperty(saveConfig,"ident.registrar.name"));
		registrationDetails.setAgencyName(getDecodedProperty(saveConfig,"ident.agency.name"));
		registrationDetails.setTimeStamp((String) saveConfig.getProperty("ec.regTime"));
		registrationDetails.setId(id);
		registrationDetails.setMachineCodeDetails(machineCodeDetails);

		RegistrationInfo registrationInfo = new RegistrationInfo();
		registrationInfo.setRegistrationDetails(registrationDetails);
		registrationInfo.setRegistrationStatusDetails(registrationStatusDetails);

		return registrationInfo;
	}

	/**
	 * RegistrationDetails, its Id and its MachineCodeDetails are dereferenced without checks, so
	 * each must be non-null; only the status object may be null.
	 */
	static PropertiesConfiguration toRegistrationProperties(RegistrationInfo registrationInfo) {

		PropertiesConfiguration regProperties = new PropertiesConfiguration();
		regProperties.setProperty("ident.registrar.id", registrationInfo.getRegistrationDetails().getId().getRegistrarId());
		regProperties.setProperty("ident.registrar.name", registrationInfo.getRegistrationDetails().getRegistrarName());
		regProperties.setProperty("ident.agency.id", registrationInfo.getRegistrationDetails().getId().getAgencyId());
		regProperties.setProperty("ident.agency.name", registrationInfo.getRegistrationDetails().getAgencyName());
		regProperties.setProperty("ident.station.id", registrationInfo.getRegistrationDetails().getId().getStationId());
		regProperties.setProperty("ec.regTime", registrationInfo.getRegistrationDetails().getTimeStamp());
		RegistrationInfo.RegistrationStatusDetails registrationStatusDetails = registrationInfo.getRegistrationStatusDetails();

		// A null status, or one not in progress, is stored as "notStarted", which
		// toRegistrationInfo reads back as not in progress.
		if (registrationStatusDetails != null && registrationStatusDetails.isDeRegistrationInProgress()) {
			regProperties.setProperty("ec.dereginprogress", "inProgress");
		} else {
			regProperties.setProperty("ec.dereginprogress", "notStarted");
		}

		regProperties.setProperty("ident.machine.code", registrationInfo.getRegistrationDetails().getMachineCodeDetails().getRegisteredValue());
		regProperties.setProperty("ident.machine.oem", registrationInfo.getRegistrationDetails().getMachineCodeDetails().getOem());
		regProperties.setProperty("ident.machine.primary", registrationInfo.getRegistrationDetails().getMachineCodeDetails().getPrimaryMachineHash());
		regProperties.setProperty("ident.machine.secondary", registrationInfo.getRegistrationDetails().getMachineCodeDetails().getSecondaryMachineHash());
		regProperties.setProperty("ident.machine.details", registrationInfo.getRegistrationDetails().getMachineCodeDetails().getMachineDetails());
		regProperties.setProperty("ident.machine.registered.mode", registrationInfo.getRegistrationDetails().getMachineCodeDetails().getRegisteredMode());

		return regProperties;
	}
	
	// Names are read from their Base64-encoded "<key>.encoded" counterparts
	static String getDecodedProperty(PropertiesConfiguration saveConfig, String key) {
		
		
		// The key is matched ignoring case; a blank decoded value falls through to the next check
		// and finally to "".
		if(key.equalsIgnoreCase("ident.registrar.name")) {
			String encodedRegName = saveConfig.getString("ident.registrar.name.encoded");
			
			// new String(byte[]) uses the platform default charset, so for example "QUJD" decodes
			// to "ABC".
			String regName = new String(Base64.getDecoder().decode(encodedRegName));
			if(StringUtils.isNotBlank(regName)) {
				return regName ;
			}
		}
		
		if(key.equalsIgnoreCase("ident.agency.name")) {
			String encodedAgencyName = saveConfig.getString("ident.agency.name.encoded");
			String agencyName = new String(Base64.getDecoder().decode(encodedAgencyName));
			if(StringUtils.isNotBlank(agencyName)) {
				return agencyName;
			}
		}
		
		// Reached for any key other than the two names, or when the decoded name is blank.
		return "";
	
	
		
	}

	/**
	 * Missing or empty values become 0; for example "12.5" for latitude gives 12.5f, while text
	 * such as "abc" throws NumberFormatException.
	 */
	static GpsInfo toGpsInfo(PropertiesConfiguration saveConfig) {
		GpsInfo gpsInfo = new GpsInfo();
 
		String latitude = (String) saveConfig.getProperty("gps.latitude");
		String altitude = (String) saveConfig.getProperty("gps.altitude");
		String longitude = (String) saveConfig.getProperty("gps.longitude");
		String speed = (String) saveConfig.getProperty("gps.speed");
		String captureTime = (String) saveConfig.getProperty("gps.captureTime");

		gpsInfo.setLatitude(StringUtils.isEmpty(latitude) ? 0 : Float.parseFloat(latitude));
		gpsInfo.setAltitude(StringUtils.isEmpty(altitude) ? 0 : Float.parseFloat(altitude));
		// Speed is parsed as an int, so a stored "3.5" throws, unlike the float fields.
		gpsInfo.setSpeed(StringUtils.isEmpty(speed) ? 0 : Integer.parseInt(speed));
		gpsInfo.setLongitude(StringUtils.isEmpty(longitude) ? 0 : Float.parseFloat(longitude));
		gpsInfo.setCaptureTime(StringUtils.isEmpty(captureTime) ? 0 : Long.parseLong(captureTime));

		return gpsInfo;
	}

	/**
	 * Values are stored as boxed Float, Integer and Long objects rather than strings.
	 */
	static PropertiesConfiguration toGpsProperties(GpsInfo gpsInfo) {

		PropertiesConfiguration gpsProperties = new PropertiesConfiguration();
		gpsProperties.setProperty("gps.latitude", gpsInfo.getLatitude());
		gpsProperties.setProperty("gps.altitude", gpsInfo.getAltitude());
		gpsProperties.setProperty("gps.speed", gpsInfo.getSpeed());
		gpsProperties.setProperty("gps.longitude", gpsInfo.getLongitude());
		gpsProperties.setProperty("gps.captureTime", gpsInfo.getCaptureTime());

		return gpsProperties;
	}

	/**
	 * The declared return type is StationInfo, so ScannerInfo must be a subtype of it for this to
	 * compile.
	 */
	public static StationInfo toScannerInfo(PropertiesConfiguration saveConfig) {
		ScannerInfo scannerInfo = new ScannerInfo();

		scannerInfo.setLastScanner((String) saveConfig.getProperty("scanner.lastScanner"));
		scannerInfo.setLastMode((String) saveConfig.getProperty("scanner.lastMode"));
		return scannerInfo;
	}

	public static LocalisationInfo toLocalisationInfo(PropertiesConfiguration saveConfig) {
		LocalisationInfo localisationInfo = new LocalisationInfo();
		// Boolean.parseBoolean is true only for "true" in any case; a missing key or any other
		// text gives false.
		boolean localise = saveConfig.containsKey("application.localize") && Boolean.parseBoolean((String) saveConfig.getProperty("application.localize"));
		// The default "hi_in" applies only when the key is absent; a present but empty value is
		// returned as it is.
		String locale = saveConfig.containsKey("application.tlit.locale") ? (String) saveConfig.getProperty("application.tlit.locale") : "hi_in";
		localisationInfo.setLocalise(localise);
		localisationInfo.setLocale(locale);
		return localisationInfo;
	}

	public static PrintAadharInfo toPrintAadharInfo(PropertiesConfiguration saveConfig) {
		PrintAadharInfo printAadharInfo = new PrintAadharInfo();
		// As with the enrolment sequence, "00000" is used only for an absent key, and the value is
		// kept as text so its leading zeros stay.
		String sequenceNumber = saveConfig.containsKey("ident.eaadhaar.sequence.number") ? (String) saveConfig.getProperty("ident.eaadhaar.sequence.number") : "00000";
		printAadharInfo.setSequenceNumber(sequenceNumber);
		return printAadharInfo;
	}

	public static EnrolmentInfo toEnrolmentInfo(PropertiesConfiguration saveConfig) {
		EnrolmentInfo enrolmentInfo = new EnrolmentInfo();
		String sequenceNumber = saveConfig.containsKey("ident.sequence.number") ? (String) saveConfig.getProperty("ident.sequence.number") : "00000";
		enrolmentInfo.setSequenceNumber(sequenceNumber);
		return enrolmentInfo;
	}
	
	public static ChargesInfo toChargesInfo(PropertiesConfiguration saveConfig) {
		
		ChargesInfo chargesInfo = new ChargesInfo();
		
		// A present key with non-numeric text throws NumberFormatException; only an absent key
		// yields the default 18.
		float gstApplied = saveConfig.containsKey("gst.applied") ? Float.parseFloat((String) saveConfig.getProperty("gst.applied")) : 18;
		
		// getStringArray returns every value stored under the key, split by the configuration's
		// list delimiter; an absent key gives an empty array, not null.
		String[] registrarConfigurationForPaymentReceipt = saveConfig.containsKey("registrar.configuration.for.payment.receipt") ? saveConfig.getStringArray("registrar.configuration.for.payment.receipt") : new String[0];
		
		// New enrolment defaults to 0, demographic update to 63.56f and biometric update to
		// 105.93f when their keys are absent.
		float amountChargedForNewEnrolment = saveConfig.containsKey("amount.charged.for.new.enrolment") ? Float.parseFloat((String) saveConfig.getProperty("amount.charged.for.new.enrolment")) : 0;
		
		float amountChargedForDemographicUpdate = saveConfig.containsKey("amount.charged.for.demo.update") ? Float.parseFloat((String) saveConfig.getProperty("amount.charged.for.demo.update")) : 63.56f;
		
		float amountChargedForBiometricUpdate = saveConfig.containsKey("amount.charged.for.bio.update") ? Float.parseFloat((String) saveConfig.getProperty("amount.charged.for.bio.update")) : 105.93f;
		
		float amountChargedForDocumentUpdate = saveConfig.containsKey("amount.charged.for.demo.update") ? Float.parseFloat((String) saveConfig.getProperty("amount.charged.for.demo.update")) : 63.56f;
		
		chargesInfo.setGstApplied(gstApplied);
		chargesInfo.setRegistrarConfigurationsForPaymentReceipt(registrarConfigurationForPaymentReceipt);
		chargesInfo.setAmountChargedForNewEnrolment(amountChargedForNewEnrolment);
		chargesInfo.setAmountChargedForDemographicUpdate(amountChargedForDemographicUpdate);
		chargesInfo.setAmountChargedForBiometricUpdate(amountChargedForBiometricUpdate);
		chargesInfo.setAmountChargedForDemographicUpdate(amountChargedForDocumentUpdate);
		
		return chargesInfo;
	}

	/**
	 * Both checksums are copied as they are and stay null when their keys are absent.
	 */
	public static ChecksumInfo toChecksumInfo(PropertiesConfiguration saveConfig) {
		ChecksumInfo checksumInfo = new ChecksumInfo();
		checksumInfo.setLvsChecksum((String) saveConfig.getProperty("smart.lvs.checkSum"));
		checksumInfo.setSyncNewChecksum((String) saveConfig.getProperty("smart.client.sync.new.checkSum"));
		return checksumInfo;
	}

	/**
	 * Writes the same two keys that toScannerInfo reads, so the pair round-trips.
	 */
	public static PropertiesConfiguration toScannerProperties(ScannerInfo scannerInfo) {
		PropertiesConfiguration scannerProperties = new PropertiesConfiguration();
		scannerProperties.setProperty("scanner.lastScanner", scannerInfo.getLastScanner());
		scannerProperties.setProperty("scanner.lastMode", scannerInfo.getLastMode());
		return scannerProperties;
	}

	/**
	 * Counts that are missing or empty become 0, and the other text settings are passed on
	 * unchanged, null included.
	 */
	public static StationInfo toStationSettingsInfo(PropertiesConfiguration saveConfig) {
		StationSettingsInfo stationSettingsInfo = new StationSettingsInfo();

		// Full biometric exception is allowed only when the key exists and holds "true" in any
		// case.
		boolean isFullBEAllowed = saveConfig.containsKey("smart.client.allowFullBe") && Boolean.parseBoolean((String) saveConfig.getProperty("smart.client.allowFullBe"));
		
		String maxUnuploadedPackets = (String) saveConfig.getProperty("smart.client.max.unuploaded.packets");
		
		String fingerIrisAuthType = (String) saveConfig.getProperty("smart.client.fingerIris.authType");
		
		String maxPacketsPerDay = (String) saveConfig.getProperty("smart.client.max.packets.per.day");
		
		String fingerIrisAuthTypeForOsi = (String) saveConfig.getProperty("smart.client.fingerIris.authType.osi");
		
		String gpsCaptureIntervalOffline = (String) saveConfig.getProperty("smart.client.gps.capture.interval.offline");

		String gpsUpdateVerify = (String) saveConfig.getProperty("smart.client.gps.update.verify");
		
		String blacklistedOperatorIdString = (String)saveConfig.getProperty("smart.client.blacklisted.operator.ids");
		
		// Starting from an empty array means callers get an empty array, not null, when no IDs are
		// stored.
		String[] blacklistedOperatorIds= new String[0];
		
		if(!StringUtils.isEmpty(blacklistedOperatorIdString)) {
			// Splitting does not trim, so "a, b" gives "a" and " b".
			blacklistedOperatorIds = blacklistedOperatorIdString.split(",");
		}
		
		stationSettingsInfo.setFullBiometricExceptionAllowed(isFullBEAllowed);
		stationSettingsInfo.setFingerIrisAuthType(fingerIrisAuthType);
		stationSettingsInfo.setFingerIrisAuthTypeOsi(fingerIrisAuthTypeForOsi);
		stationSettingsInfo.setMaxUnuploadedPackets(StringUtils.isEmpty(maxUnuploadedPackets) ? 0 : Integer.parseInt(maxUnuploadedPackets));
        stationSettingsInfo.setMaxPacketsPerDay(StringUtils.isEmpty(maxPacketsPerDay) ? 0 : Integer.parseInt(maxPacketsPerDay));
		stationSettingsInfo.setGpsCaptureIntervalOffline(gpsCaptureIntervalOffline);
		stationSettingsInfo.setGpsUpdateVerify(gpsUpdateVerify);
		stationSettingsInfo.setBlacklistedOperatorIds(blacklistedOperatorIds);
		return stationSettingsInfo;
	}

}
