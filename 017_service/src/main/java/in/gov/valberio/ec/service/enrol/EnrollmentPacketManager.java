package in.gov.valberio.ec.service.enrol;

import java.io.File;

/**
 * Knows where the packet of an enrolment lives: the packet file is
 * <code>packetFolder/&lt;eid&gt;</code> plus its extension, and the auto-sync upload keeps its
 * files for the enrolment in <code>autoSyncFolder/&lt;eid&gt;</code>.
 */
public class EnrollmentPacketManager {

    private String packetFolder = "./data/packets";
    private String autoSyncFolder = "./data/autosync";

    public void setPacketFolder(String packetFolder) {
        this.packetFolder = packetFolder;
    }

    public void setAutoSyncFolder(String autoSyncFolder) {
        this.autoSyncFolder = autoSyncFolder;
    }

    /** The packet's path without extension. */
    public File getPacketLocation(EID enrolId) {
        return new File(packetFolder, enrolId.toString());
    }

    /** The auto-sync folder of the enrolment. */
    public File getAutoSyncPacketLocation(EID enrolId) {
        return new File(autoSyncFolder, enrolId.toString());
    }
}
