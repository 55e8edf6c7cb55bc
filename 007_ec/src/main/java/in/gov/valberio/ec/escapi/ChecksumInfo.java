/*
 * Holds two checksum strings, exchanged as JSON under the keys lvs_checkSum and sync_new_checkSum
 * and addressed through its getPath endpoint.
 */
package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.springframework.util.StringUtils;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ChecksumInfo implements StationInfo {

    @JsonProperty(value = "lvs_checkSum", required = true)
    private String lvsChecksum;

    @JsonProperty(value = "sync_new_checkSum", required = true)
    private String syncNewChecksum;

    public String getLvsChecksum() {
        return lvsChecksum;
    }

    public void setLvsChecksum(String lvsChecksum) {
        this.lvsChecksum = lvsChecksum;
    }

    public String getSyncNewChecksum() {
        return syncNewChecksum;
    }

    public void setSyncNewChecksum(String syncNewChecksum) {
        this.syncNewChecksum = syncNewChecksum;
    }

    /**
     * Spring's isEmpty counts both null and "" as empty. The result is true only when both
     * checksums are empty, so one present value makes the object non-empty: lvs set with sync null
     * gives false.
     */
    public boolean isEmpty() {
        return StringUtils.isEmpty(lvsChecksum) && StringUtils.isEmpty(syncNewChecksum);
    }

    @Override
    public String getPath() {
        return "/ouc/station/checksum";
    }
}
