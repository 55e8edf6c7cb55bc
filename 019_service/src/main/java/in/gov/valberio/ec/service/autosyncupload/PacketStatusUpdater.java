/*
 * Runs one periodic pass over enrolment packets: execute first purges old deleted, rejected and,
 * optionally, integrity-failed packets, then syncs each packet's stored status with the JSON files
 * read through the status reader. Status updates are grouped into batches keyed by status type and
 * by processing status, so the packet service is called once per group. Skip flags are written
 * separately, and completed or very old packets are finally marked DELETED. lastCheckTime is
 * shared between runs, so each pass reads only status files changed since the previous pass
 * started.
 */
package in.gov.valberio.ec.service.autosyncupload;

import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrol.EnrollmentPacketManager;
import in.gov.valberio.ec.service.enrol.IEnrolmentIDPreference;
import in.gov.valberio.ec.service.packet.IEnrolVerifyDAO;
import in.gov.valberio.ec.service.packet.IPacketService;
import in.gov.valberio.ec.service.packet.IPacketStatusReader;
import in.gov.valberio.ec.service.packet.PacketStatusType;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketStatusUpdater {

    private static final Logger LOGGER                              = LoggerFactory.getLogger(PacketStatusUpdater.class);

    private IPacketStatusReader packetStatusReaderForJson;
    private IPacketService      packetService;
    /**
     * Zero on the first run, so every existing status file, whose lastModified is above zero, is
     * read once.
     */
    private long                lastCheckTime                       = 0;

    private IEnrolmentIDPreference enrolPref ;
    private EnrollmentPacketManager packetManager;
    private IEnrolVerifyDAO enrolVerifyDAO;
    private IPreSyncPreference preSyncPref;

    public void setEnrolPref( IEnrolmentIDPreference enrolPref)
    {
        this.enrolPref = enrolPref;
    }

    public void setPacketManager( EnrollmentPacketManager manager)
    {
        this.packetManager = manager;
    }

    public void setPreSyncPref( IPreSyncPreference preSyncPref)
    {
        this.preSyncPref = preSyncPref;
    }

    /**
     * Setter method for EnrolVerifyDAO
     * @param enrolVerifyDAO - Instance of EnrolVerifyDAO
     */
    public final void setEnrolVerifyDAO(IEnrolVerifyDAO enrolVerifyDAO) {
        this.enrolVerifyDAO = enrolVerifyDAO;
    }

    public void setPacketService(IPacketService packetService) {
        this.packetService = packetService;
    }


    public void setPacketStatusReader(IPacketStatusReader packetStatusReader) {
        this.packetStatusReaderForJson = packetStatusReader;
    }


    private void updatePacketStatus() {

        List<EnrolmentCreationInformation> enrolInfoList = packetService.getPacketStatusList();

        // The list must be mutable, since it is rewritten in place.
        cleanDuplicateStatusEntries(enrolInfoList);

        Map<PacketStatusType, List<String>> packetsForStatusUpdate = new HashMap<>();
        HashMap<ProcessingStatus, List<String>> packetsForStatusInfoUpdate = new HashMap<>();
        Map<String, PacketSkipReason> skippedPackets = new HashMap<>();
        Map<String, PacketSkipReason> notSkippedPackets = new HashMap<>();
        ArrayList<String> packetsTobeMarkedForDelete = new ArrayList<>();

        for(EnrolmentCreationInformation enrolInfo : enrolInfoList){
            String eid = enrolInfo.getEnrolId();
            SyncUploadStatus syncUploadStatus = packetStatusReaderForJson.getStatus(eid, lastCheckTime);
            PacketStatus packetInfo = syncUploadStatus.getPacketStatus();

            // A null status means the file was absent, unchanged or unreadable, so the packet gets
            // no status, skip or delete update this pass.
            if(packetInfo!=null){
                PacketStatusType statusType = packetInfo.getStatus();
                ProcessingStatus packetStatusInfo = packetInfo.getProcessingStatus();

                // A rejected processing state overrides the file's status; for example status
                // UPLOADED with packetState "rejected_print_pending" is stored as REJECTED.
                if(packetStatusInfo != null && packetStatusInfo.isRejected()){
                    statusType = PacketStatusType.REJECTED;
                }

                //Updating EID status here
                packetsForStatusUpdate.putIfAbsent(statusType, new ArrayList<>());
                packetsForStatusUpdate.get(statusType).add(eid);

                if(syncUploadStatus.isSkipped()){
                    skippedPackets.put(eid, syncUploadStatus.getPacketSkipReason());
                }
                else {
                    // An empty reason paired with false clears any earlier skip flag for this eid.
                    notSkippedPackets.put(eid, new PacketSkipReason());
                    //Updating EID processing status only if eid is not skipped.
                    if(packetStatusInfo != null){
                        // ProcessingStatus is the map key, so its equals decides which eids share
                        // one batch call.
                        packetsForStatusInfoUpdate.putIfAbsent(packetStatusInfo, new ArrayList<>());
                        packetsForStatusInfoUpdate.get(packetStatusInfo).add(eid);
                    }
                    if (isEidAllowedToBeMarkedForDelete(enrolInfo, packetStatusInfo)) {
                        packetsTobeMarkedForDelete.add(eid);
                    }
                }
            }
        }
        // One call pair per distinct status type, covering every eid grouped under it.
        packetsForStatusUpdate.forEach((key, value) -> {
            packetService.updatePacketStatusForEids(value, key);
            packetService.updatePacketSummaryStatusForEids(value, key);
        });

        packetsForStatusInfoUpdate.forEach((key, value) -> {
            packetService.updatePacketSummaryProcessingStateForEids(value, key);
        });
        
        if(!skippedPackets.isEmpty()) {
            packetService.setAutoSyncUploadSkipped(skippedPackets,true);
        }
        if(!notSkippedPackets.isEmpty()){
            packetService.setAutoSyncUploadSkipped(notSkippedPackets, false);
        }
        // Last-sync time advances only when at least one packet's status changed this pass.
        if(!packetsForStatusUpdate.isEmpty()){
            packetService.upsertLastSync(System.currentTimeMillis());
        }
        // Runs after the per-type updates, so DELETED overwrites the status just written for these
        // eids.
        if(!packetsTobeMarkedForDelete.isEmpty()){
            packetService.updatePacketStatusForEids(packetsTobeMarkedForDelete, PacketStatusType.DELETED);
            packetService.updatePacketSummaryStatusForEids(packetsTobeMarkedForDelete, PacketStatusType.DELETED);
        }
    }

    /**
     * Age is truncated to whole days: 90 days and 23 hours gives 90, which is not above 90, while
     * 91 days returns true whatever the processing state. Younger packets qualify only when their
     * processing state is completed.
     */
    private boolean isEidAllowedToBeMarkedForDelete(EnrolmentCreationInformation enrolDetails, ProcessingStatus processingStatus){

        Date pktStatusEntryDate = new Date(enrolDetails.getPacketStatusEntryDate());
        long diff = new Date().getTime() - pktStatusEntryDate.getTime();
        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

        if(days > 90){
            return true;
        }

        if(processingStatus == null){
                return false;
        }
        return processingStatus.isCompleted();
    }

    /**
     * Keeps the first entry seen for each enrol id and rewrites the list from the map's values, so
     * the original order is not kept; a null or empty list is left as is.
     */
    private void cleanDuplicateStatusEntries(List<EnrolmentCreationInformation> packetStatusList) {

        HashMap<String, EnrolmentCreationInformation> packetStatusHashMap = new HashMap<>();
        if(packetStatusList == null || packetStatusList.isEmpty()){
            return;
        }

        packetStatusList.forEach(packetStatus -> {
            packetStatusHashMap.putIfAbsent(packetStatus.getEnrolId(), packetStatus);
        });

        packetStatusList.clear();
        packetStatusList.addAll(new ArrayList<>(packetStatusHashMap.values()));
    }

    /**
     * Purge failures are logged and do not stop the status update that follows.
     */
    public void execute(){

        try {
            purgePackets();
        }catch (Exception e) {
            LOGGER.error( "Failed to purge packets. ", e );
        }

        LOGGER.debug("Starting packet status and processing status update");

        // The start time is taken before updating, so files modified during the pass are newer
        // than the next lastCheckTime and get read again. If updatePacketStatus throws,
        // lastCheckTime is left unchanged.
        long checkStartTime = System.currentTimeMillis();
        updatePacketStatus();

        LOGGER.debug( "Finished packet status update" );

        lastCheckTime = checkStartTime;
    }


    private void purgePackets(){
        LOGGER.debug( "Starting packet purge" );

        // A set, so an id returned under more than one status is purged once.
        HashSet<String> deletedEnrolIds = new HashSet<>();

        deletedEnrolIds.addAll( packetService.findByStatus( PacketStatusType.DELETED, enrolPref.getPurgeTime( "30d" ).getValue() ) );
        deletedEnrolIds.addAll( packetService.findByStatus( PacketStatusType.REJECTED, enrolPref.getPurgeTime( "30d" ).getValue()  ) );

        // Integrity-failed packets are added only when the preference equals "Y" in any case.
        if ( StringUtils.equalsIgnoreCase( preSyncPref.getPktIntgFailedDelete("Y"), "Y" ) ){

            deletedEnrolIds.addAll( packetService.findByStatus( PacketStatusType.PKTINTG_FAILED,enrolPref.getPurgeTime("30d").getValue()));
            LOGGER.debug("adding integrity failed packet into delete EID list.." );
        }

        deletedEnrolIds.forEach( eidStr -> {

            try {

                EID enrolId = EID.valueOf(eidStr);

                // An id that yields no EID is skipped.
                if(enrolId == null){
                    return;
                }

                // The verify record is removed before any file, so a later failure in this block
                // leaves the files in place with the record already gone.
                enrolVerifyDAO.delete(eidStr);

                String cidrPacket = packetManager.getPacketLocation(enrolId).getCanonicalPath() + ".pkt.zip";
                // deleteQuietly does not throw when the file is missing or cannot be deleted.
                FileUtils.deleteQuietly(new File(cidrPacket));

                String autoSyncPacketFolder = packetManager.getAutoSyncPacketLocation(enrolId).getCanonicalPath();
                FileUtils.deleteQuietly(new File(autoSyncPacketFolder));
            }catch (Exception e){
                if(LOGGER.isDebugEnabled()) {
                    LOGGER.error( "error while purging packets", e);
                } else {
                    LOGGER.error( "error while purging packets" +e.getMessage() );
                }
            }
           
        });

        LOGGER.debug( "Finished packet purge" );
    }

}
