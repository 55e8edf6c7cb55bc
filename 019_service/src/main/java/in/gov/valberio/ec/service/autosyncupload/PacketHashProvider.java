/*
 * Computes a Base64 hash of the first zip file found in the tmp folder under the auto-sync root.
 * The root folder and the hash generator are injected through setters, and both must be set before
 * getCurrentPacketHash is called. The bytes come from the injected generator reading a stream over
 * the file, and try-with-resources closes that stream.
 */
package in.gov.valberio.ec.service.autosyncupload;

import in.gov.valberio.ec.security.sapi.IHashGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PacketHashProvider implements IEnrolmentPacketHashProvider{

    private static final Logger LOGGER =LoggerFactory.getLogger( PacketHashProvider.class);

    private String autoSyncRootFolder;
    private IHashGenerator hashGenerator;

    public void setAutoSyncRootFolder(String root){
        this.autoSyncRootFolder=root;
    }
    public void setHashGenerator(IHashGenerator hashGenerator) {
        this.hashGenerator = hashGenerator;
    }
    @Override
    public String getCurrentPacketHash() throws Exception {

        File packetZip=getPacketZipFile();
        try (InputStream is = new FileInputStream(packetZip.getPath())){
            // The whole digest comes from the generator reading the stream; its algorithm and
            // length are whatever the injected IHashGenerator produces.
            byte[] currentPacketHash=hashGenerator.generateHash(is);
            return Base64.getEncoder().encodeToString(currentPacketHash);
        }
    }

    private File getPacketZipFile() throws Exception {
        File eidFolder=new File(Paths.get(autoSyncRootFolder,"tmp").toString());

        if(LOGGER.isDebugEnabled())
            LOGGER.debug( "reading list of files from " + eidFolder.getAbsolutePath() );
        // listFiles returns null when the folder is missing or is not a directory, so that case
        // throws NullPointerException rather than the FileNotFoundException below.
        File [] files = Objects.requireNonNull(eidFolder.listFiles());
        File packetZip=null;
        // Takes the first name ending in "zip" in listFiles order, which is not sorted.
        for(File file : files){
            if(file.getName().endsWith("zip")){
                packetZip=file;
                break;
            }
        }
        if(packetZip==null){
            throw new FileNotFoundException("could not find packet");
        }
        return packetZip;
    }


}
