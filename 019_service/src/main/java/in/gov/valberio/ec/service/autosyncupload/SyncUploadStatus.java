/*
 * Holds one packet's parsed status, skip flag and skip reason; PacketStatusReader builds it and
 * PacketStatusUpdater reads it, and there are no setters.
 */
package in.gov.valberio.ec.service.autosyncupload;

public class SyncUploadStatus {
    /**
     * Null when the status file was absent, unchanged or unreadable; the updater then leaves the
     * packet alone.
     */
    private PacketStatus packetStatus;
    private boolean isSkipped;
    private PacketSkipReason packetSkipReason;

    public SyncUploadStatus(PacketStatus packetStatus, boolean isSkipped, PacketSkipReason packetSkipReason){
        this.packetStatus = packetStatus;
        this.isSkipped = isSkipped;
        this.packetSkipReason = packetSkipReason;
    }

    public PacketStatus getPacketStatus() {
        return packetStatus;
    }

    public boolean isSkipped() {
        return isSkipped;
    }

    public PacketSkipReason getPacketSkipReason() {
        return packetSkipReason;
    }
}
