/*
 * Maps the processing status object nested inside each EnrolmentStatus. Every value except
 * rejectReason is kept as a raw String, so reading does no parsing or validation, and callers must
 * compare or convert the text themselves. Each field carries an explicit JsonProperty key, so
 * renaming a field does not change the JSON it reads or writes. Unlike StageStatusResponse, this
 * class does not set ignoreUnknown, so whether extra keys are tolerated depends on the mapper's
 * settings.
 */
package in.gov.valberio.ec.oauthapi.json.statusapi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProcessingStatus {

        /**
         * Codes and their description fields arrive as separate strings, and nothing here checks
         * that a code and its description agree.
         */
        @JsonProperty("packetState")
        private String packetState;
        @JsonProperty("packetStateDesc")
        private String packetStateDesc;
        @JsonProperty("holdOrRejectReasonCode")
        private String holdOrRejectReasonCode;
        @JsonProperty("holdOrRejectReasonDesc")
        private String holdOrRejectReasonDesc;
        /**
         * The only non-String field; Jackson binds it as a nested RejectReason object and leaves
         * it null when the key is absent.
         */
        @JsonProperty("rejectReason")
        private RejectReason rejectReason;
        /**
         * Kept as received text with no date parsing, so any format check falls to the caller.
         */
        @JsonProperty("timestamp")
        private String timestamp;
        @JsonProperty("stageStatus")
        private String stageStatus;
        /**
         * Held as a String; no bit decoding happens in this class.
         */
        @JsonProperty("updateBitIndicator")
        private String updateBitIndicator;
        /**
         * A String rather than a boolean, so any value the gateway sends reaches callers
         * unchanged.
         */
        @JsonProperty("isNRI")
        private String isNRI;
        @JsonProperty("type")
        private String type;
        @JsonProperty("stageReasonCode")
        private String stageReasonCode;
        @JsonProperty("stageRejectReasonCode")
        private String stageRejectReasonCode;

    public String getUpdateBitIndicator() {
        return updateBitIndicator;
    }

    public void setUpdateBitIndicator(String updateBitIndicator) {
        this.updateBitIndicator = updateBitIndicator;
    }

    public String getIsNRI() {
        return isNRI;
    }

    public void setIsNRI(String isNRI) {
        this.isNRI = isNRI;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPacketState() {
            return packetState;
        }

        public void setPacketState(String packetState) {
            this.packetState = packetState;
        }

        public String getPacketStateDesc() {
            return packetStateDesc;
        }

        public void setPacketStateDesc(String packetStateDesc) {
            this.packetStateDesc = packetStateDesc;
        }

        public String getHoldOrRejectReasonCode() {
            return holdOrRejectReasonCode;
        }

        public void setHoldOrRejectReasonCode(String holdOrRejectReasonCode) {
            this.holdOrRejectReasonCode = holdOrRejectReasonCode;
        }

        public String getHoldOrRejectReasonDesc() {
            return holdOrRejectReasonDesc;
        }

        public void setHoldOrRejectReasonDesc(String holdOrRejectReasonDesc) {
            this.holdOrRejectReasonDesc = holdOrRejectReasonDesc;
        }

        public RejectReason getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(RejectReason rejectReason) {
            this.rejectReason = rejectReason;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getStageStatus() {
            return stageStatus;
        }

        public void setStageStatus(String stageStatus) {
            this.stageStatus = stageStatus;
        }

        public String getStageReasonCode() {
            return stageReasonCode;
        }

        public void setStageReasonCode(String stageReasonCode) {
            this.stageReasonCode = stageReasonCode;
        }

        public String getStageRejectReasonCode() {
            return stageRejectReasonCode;
        }

        public void setStageRejectReasonCode(String stageRejectReasonCode) {
            this.stageRejectReasonCode = stageRejectReasonCode;
        }


}
