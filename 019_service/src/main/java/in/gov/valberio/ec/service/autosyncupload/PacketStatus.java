/*
 * Jackson target for packetstatus.json that holds the overall packet status and an optional
 * processing section, bound directly to fields.
 */
package in.gov.valberio.ec.service.autosyncupload;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.service.packet.PacketStatusType;

/**
 * The named filter only affects serialization, so a mapper that writes this class needs a filter
 * provider registering that name.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonFilter("onlyStatusSerializeFilter")
public class PacketStatus {

    private PacketStatusType  status;

    @JsonProperty("processing")
    private ProcessingStatus processing;

    @JsonIgnore
    private String           syncError;

    public PacketStatus() {
    }

    /**
     * Builds a status with no processing section.
     */
    public PacketStatus(PacketStatusType packetStatusType) {
        this.status = packetStatusType;
        this.processing = null;
    }

    /**
     * @return the status
     */
    public PacketStatusType getStatus() {
        return status;
    }

    /**
     * Null when the JSON had no "processing" key; the updater then skips processing-state and
     * completion checks.
     */
    ProcessingStatus getProcessingStatus(){
        return processing;
    }
}
