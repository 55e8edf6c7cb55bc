package in.gov.valberio.ec.service.enrol;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;
import in.gov.valberio.ec.icas.preference.TimeInterval;

/**
 * Settings of enrolment ids and of the packets made under them.
 */
public interface IEnrolmentIDPreference extends IPreference {

    /**
     * How long deleted and rejected packets are kept before they are purged, e.g. "30d".
     */
    @PreferenceKey("enrol.packet.purge.time")
    TimeInterval getPurgeTime(String defaultValue);

    /**
     * Sequence number of the last enrolment id made on this station (0 before the first).
     */
    @PreferenceKey("enrol.id.sequence")
    int getEnrolSequence(int defaultValue);

    @PreferenceKey("enrol.id.sequence")
    void setEnrolSequence(int sequence);
}
