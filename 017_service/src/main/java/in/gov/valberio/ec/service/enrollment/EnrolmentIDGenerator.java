package in.gov.valberio.ec.service.enrollment;

import in.gov.valberio.ec.icas.preference.IPreferenceStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStoreAware;
import in.gov.valberio.ec.service.enrol.ECMPDateFormatHelper;
import in.gov.valberio.ec.service.enrol.ECMPDateFormats;
import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrol.IEnrolmentIDPreference;
import in.gov.valberio.ec.service.registration.IRegistrationService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes enrolment ids of this station: the enrolment number is the agency id (4 digits), the
 * station id (5 digits) and the station's next sequence number (5 digits, 1 to 99999, then 1
 * again); the date part is the time of generation. The sequence number is kept in the
 * preferences and saved at each id.
 */
public class EnrolmentIDGenerator implements IEnrolmentIDGenerator, IPreferenceStoreAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(EnrolmentIDGenerator.class);
    private static final int MAX_SEQUENCE = 99999;

    private IRegistrationService registrationService;
    private IEnrolmentIDPreference enrolPref;
    private IPreferenceStore preferenceStore;

    public void setRegistrationService(IRegistrationService registrationService) {
        this.registrationService = registrationService;
    }

    public void setEnrolPref(IEnrolmentIDPreference enrolPref) {
        this.enrolPref = enrolPref;
    }

    @Override
    public void setPreferenceStore(IPreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
    }

    @Override
    public synchronized EID generate() {
        int sequence = enrolPref.getEnrolSequence(0) % MAX_SEQUENCE + 1;
        enrolPref.setEnrolSequence(sequence);
        if (preferenceStore != null) {
            preferenceStore.save();
        }
        String enrolNum = digits(registrationService.getAgencyId(), 4) + digits(registrationService.getStationId(), 5)
                + digits(String.valueOf(sequence), 5);
        EID eid = new EID(enrolNum, ECMPDateFormatHelper.getDateStr(new Date(), ECMPDateFormats.FULL_DATE_FORMAT));
        LOGGER.info("Generated enrolment id {}", eid);
        return eid;
    }

    /**
     * The digits of the value, left padded with zeros or cut to their last <code>length</code>
     * digits, e.g. ("123", 5) gives "00123".
     */
    static String digits(String value, int length) {
        String onlyDigits = value == null ? "" : value.replaceAll("\\D", "");
        if (onlyDigits.length() >= length) {
            return onlyDigits.substring(onlyDigits.length() - length);
        }
        StringBuilder padded = new StringBuilder();
        for (int i = onlyDigits.length(); i < length; i++) {
            padded.append('0');
        }
        return padded.append(onlyDigits).toString();
    }
}
