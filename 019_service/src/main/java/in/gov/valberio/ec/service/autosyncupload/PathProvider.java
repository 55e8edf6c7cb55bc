/*
 * Static helpers that build paths inside the tmp folder under an auto-sync root: the folder
 * itself, the packet status and metadata JSON files, and a packet zip with its copy. With root
 * "/data/as" and packetName "p1" on a system whose separator is "/", PacketDestFile gives
 * "/data/as/tmp/p1.pkt.zip" and PacketCopyDestFile gives "/data/as/tmp/p1.pkt.zip.copy".
 */
package in.gov.valberio.ec.service.autosyncupload;

import java.io.File;
import java.nio.file.Paths;

class PathProvider {

    private final static String packetStatusFileName = "packetstatus.json";
    private final static String tempFolder = "tmp";

    static File TempFolder(String autoSyncRootFolder) {
        return new File(autoSyncRootFolder, tempFolder) ;
    }

    static String PacketStatusJSONFilePath(String autoSyncRootFolder){
        return Paths.get(autoSyncRootFolder, tempFolder, packetStatusFileName).toString();
    }

    static String MetadataFilePathInTempFolder(String autoSyncRootFolder){
        return Paths.get(autoSyncRootFolder, tempFolder, "metadata.json").toString();
    }

    static File PacketDestFile(String autoSyncRootFolder, String packetName) {
        return new File(autoSyncRootFolder + File.separator + tempFolder + File.separator + packetName + ".pkt.zip");
    }

    static File PacketCopyDestFile(String autoSyncRootFolder, String packetName){
        return new File(autoSyncRootFolder + File.separator + tempFolder + File.separator + packetName + ".pkt.zip.copy");
    }
}
