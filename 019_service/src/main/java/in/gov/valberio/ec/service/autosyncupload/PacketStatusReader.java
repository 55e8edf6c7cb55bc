/*
 * Reads the JSON files kept in a per-packet folder named by the enrolment id under the auto-sync
 * root and wraps them in a SyncUploadStatus. getStatus first checks for skip.json and parses it
 * when present. It then reads packetstatus.json, but only when that file changed after the
 * caller's last check time. Files are opened through RecoverableFile, and read or parse failures
 * are logged and turned into a null status or an empty skip reason instead of being thrown to the
 * caller.
 */
package in.gov.valberio.ec.service.autosyncupload;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.gov.valberio.ec.security.impl.RecoverableFile;
import in.gov.valberio.ec.security.impl.RecoverableFileException;
import in.gov.valberio.ec.service.packet.IPacketStatusReader;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PacketStatusReader implements IPacketStatusReader {

    private static final Logger LOGGER = LoggerFactory.getLogger(PacketStatusReader.class);
    /**
     * Must be set before getStatus; each packet's files sit in a subfolder named by its eid.
     */
    private File autoSyncRootFolder;


    public void setAutoSyncRootFolder(File autoSyncRootFolder) {
        this.autoSyncRootFolder = autoSyncRootFolder;
    }

    @Override
    public SyncUploadStatus getStatus(String eid, long lastCheckTime) {
        Path skipFilePath = Paths.get(autoSyncRootFolder.getPath(), eid,  "skip.json");
        boolean isSkipped = false;
        PacketSkipReason packetSkipReason = null;

        try {
            RecoverableFile recoverableSkipFile = new RecoverableFile(skipFilePath.toString());
            // isSkipped becomes true only when exists() returns true; if exists() throws, the
            // catch leaves it false.
            isSkipped = recoverableSkipFile.exists();
            if(isSkipped)
                packetSkipReason = readSkipFile(recoverableSkipFile, eid);
        }
        catch (Exception e) {
            LOGGER.error("Error checking if " + eid + " is skipped:", e);
        }

        // The status is read for skipped packets too, so the updater still records their status
        // type.
        PacketStatus packetStatus = getPacketStatus(eid, lastCheckTime);
        return new SyncUploadStatus(packetStatus, isSkipped, packetSkipReason);
    }

    private PacketStatus getPacketStatus(String eid, long lastCheckTime) {

        try {

            Path path = Paths.get(autoSyncRootFolder.getPath(), eid,  "packetstatus.json");
            RecoverableFile packetStatusFile = new RecoverableFile(path.toString());

            if(packetStatusFile.lastModified() == 0){ //if the file is not present, lastModified() returns 0
                //in this case no need to do anything. Just return null, i.e no status update is required for this packet
                if(LOGGER.isDebugEnabled()) {
                    LOGGER.error("Error reading packet status json file:" + path.toString() + " (The system cannot find the file specified)");
                }
                return null;
            }

            // Strict comparison: with lastCheckTime 1000, a file last modified at 1000 counts as
            // unchanged and yields null, so the updater makes no change for that packet.
            if(packetStatusFile.lastModified() > lastCheckTime){

                // Read from file only if there is any update
                byte[] fileContent = packetStatusFile.read();
                ObjectMapper mapper = new ObjectMapper();
                // Lets packetstatus.json carry fields PacketStatus does not declare without
                // failing the parse.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                return mapper.readValue(fileContent, PacketStatus.class);
            }
        }
        catch (RecoverableFileException e) {
            LOGGER.error("Error reading packet status for " + eid + " :" , e);
        } catch (Exception e) {
            LOGGER.error("Exception occurred while reading data for "+ eid +" : " , e);
        }
        return null;
    }

    private PacketSkipReason readSkipFile(RecoverableFile skipFile, String eid){
        try {
            byte[] fileContent = skipFile.read();

            ObjectMapper mapper = new ObjectMapper();
            // This mapper keeps Jackson's default of failing on unknown properties, so an
            // unrecognized field ends in the JsonMappingException branch.
            return mapper.readValue(fileContent, PacketSkipReason.class);
        }catch (RecoverableFileException e){
            LOGGER.error("error occurred while reading skip file for eid: " + eid);
            LOGGER.debug("error occurred while reading skip file for eid: " + eid + ". ", e);
        }catch (JsonParseException e){
            LOGGER.error("error occurred while parsing skip file for eid: " + eid);
            LOGGER.debug("error occurred while parsing skip file for eid: " + eid + ". ", e);
        }catch (JsonMappingException e){
            LOGGER.error("error occurred while json mapping for skip file for eid: " + eid);
            LOGGER.debug("error occurred while json mapping for skip file for eid: " + eid + ". ", e);
        }catch (Exception e){
            LOGGER.error("exception occurred while reading skip file for eid: " + eid);
            LOGGER.debug("exception occurred while reading skip file for eid: " + eid + ". ", e);
        }
        // Fallback after each caught failure: an empty reason whose getError() is null, and the
        // packet still counts as skipped.
        return new PacketSkipReason();
    }
}
