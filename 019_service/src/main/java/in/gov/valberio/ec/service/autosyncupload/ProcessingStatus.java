/*
 * Jackson target for the processing section of a packet status file: a packet state string, its
 * description, an optional reject reason with nested sub-reasons, and a timestamp string. Getters
 * flatten the reject reason into single strings for storage, with sub-reason codes and
 * descriptions joined by commas. isCompleted and isRejected compare the state text, ignoring case,
 * against ProcessingStatusType names; the updater uses them to force REJECTED status and to decide
 * deletion. equals and hashCode cover all four fields, so the updater can use instances as map
 * keys and batch eids that share one identical status.
 */
package in.gov.valberio.ec.service.autosyncupload;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.service.enrol.ECMPDateFormats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY )
public class ProcessingStatus {

    /**
     * Free text from the JSON, not an enum, so values outside ProcessingStatusType are kept and
     * simply match neither check.
     */
    private String packetState;
    private String packetStateDesc;

    @JsonProperty("rejectReason")
    private RejectReason rejectReason;

    private String timestamp;

    private static final Logger LOGGER = LoggerFactory.getLogger(ProcessingStatus.class);

    public ProcessingStatus(){}

    public ProcessingStatus(String packetState, String packetStateDesc, RejectReason rejectReason, String timestamp) {
        this.packetState = packetState;
        this.packetStateDesc = packetStateDesc;
        this.rejectReason = rejectReason;
        this.timestamp = timestamp;
    }

    public String getPacketState() {
        return packetState;
    }

    public String getPacketStateDesc() {
        return packetStateDesc;
    }

    /**
     * Null when there is no reject reason, so callers can store nulls directly.
     */
    public String getRejectReasonCode(){
        return rejectReason != null ? rejectReason.getCode() : null;
    }

    public String getRejectReasonDescription(){
        return rejectReason != null ? rejectReason.getDescription() : null;
    }

    /**
     * Drops null entries and blank codes before joining: codes "A", null, " " and "B" give "A,B".
     * An empty or fully filtered array gives an empty string, not null.
     */
    public String getSubRejectReasonCode(){
        if(rejectReason == null || rejectReason.getSubRejectReason() == null){
            return null;
        }
        return Arrays.stream(rejectReason.getSubRejectReason())
                .filter(code -> code != null && StringUtils.isNotBlank(code.getCode()))
                .map(code -> String.valueOf(code.getCode()))
                .collect(Collectors.joining(","));
    }

    /**
     * Same filtering as the codes, applied to descriptions, so the two joined strings can differ
     * in length and need not line up entry by entry.
     */
    public String getSubRejectReasonDescription(){
        if(rejectReason == null || rejectReason.getSubRejectReason() == null){
            return null;
        }
        return Arrays.stream(rejectReason.getSubRejectReason())
                .filter(code -> code != null && StringUtils.isNotBlank(code.getDescription()))
                .map(code -> String.valueOf(code.getDescription()))
                .collect(Collectors.joining(","));
    }

    public RejectReason getRejectReason() {
        return rejectReason;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Parses the timestamp string with the format from ECMPDateFormats.RFC_3339_DATE_FORMAT into
     * epoch milliseconds; text that does not match is logged and gives -1. A new SimpleDateFormat
     * is built on each call.
     */
    public long getTimestampEpoch() {

        SimpleDateFormat df = new SimpleDateFormat( ECMPDateFormats.RFC_3339_DATE_FORMAT.getFormat() );
        try {
            Date date = df.parse( timestamp );
            return date.getTime();
        }
        catch ( ParseException e ) {
            LOGGER.error( "invalid timestamp value found in packetstatus.json", e );
            return -1L;
        }
    }

    /**
     * Both COMPLETED and COMPLETED_PRINT_PENDING count, in any letter case, so "completed" matches
     * too.
     */
    boolean isCompleted(){

        return packetState!=null
                && ((packetState.equalsIgnoreCase(ProcessingStatusType.COMPLETED.toString())
                || packetState.equalsIgnoreCase(ProcessingStatusType.COMPLETED_PRINT_PENDING.toString())));

    }

    /**
     * True for REJECTED and REJECTED_PRINT_PENDING in any case; HOLD and RESEND are neither
     * completed nor rejected.
     */
    boolean isRejected(){
        return packetState != null && (packetState.equalsIgnoreCase(ProcessingStatusType.REJECTED.toString())
                || packetState.equalsIgnoreCase(ProcessingStatusType.REJECTED_PRINT_PENDING.toString()));
    }

    @Override
    public int hashCode()
    {
        return Objects.hash( packetState, packetStateDesc, rejectReason, timestamp );
    }

    @Override
    public boolean equals(Object obj)
    {
        if ( this == obj )
            return true;

        if ( obj == null )
            return false;

        // Exact class match, so a subclass instance never equals a ProcessingStatus.
        if ( getClass() != obj.getClass() )
            return false;

        ProcessingStatus that = (ProcessingStatus) obj;

        // RejectReason keeps Object's identity equality, so two separately parsed statuses compare
        // equal only when both have no reject reason.
        return Objects.equals( packetState, that.packetState ) && Objects.equals( packetStateDesc, that.packetStateDesc )
                && Objects.equals( rejectReason, that.rejectReason )
                && Objects.equals( timestamp, that.timestamp );
    }

    /**
     * Reject code and description with an optional array of sub-reasons; the no-argument
     * constructor lets Jackson build it from JSON.
     */
    public static class RejectReason
    {
        private String code;
        private String description;

        @JsonProperty("subRejectReason")
        private SubRejectReason[] subRejectReason;

        public RejectReason(){}

        public RejectReason(String code, String description, SubRejectReason[] subRejectReason){
            this.code = code;
            this.description = description;
            this.subRejectReason = subRejectReason;
        }

        public String getCode()
        {
            return code;
        }

        public String getDescription()
        {
            return description;
        }

        /**
         * May be null when the JSON has no subRejectReason; the outer getters check for that.
         */
        public SubRejectReason[] getSubRejectReason() {
            return subRejectReason;
        }

        public static class SubRejectReason {
            private String code;

            private String description;

            public SubRejectReason(){}

            public SubRejectReason(String code, String description){
                this.code = code;
                this.description = description;
            }

            public String getCode() {
                return code;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
