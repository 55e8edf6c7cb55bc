/*
 * Builds the supervisor's packet review list and a count summary of packets by status. When an
 * enrollment service is set and reports a universal client transaction, it merges two sources. The
 * first is stage statuses fetched from the gateway for the logged-in operator and this machine's
 * registered code, marked "UC". The second is enrollment details from the enrol service client,
 * marked "ECMP". Otherwise only the second source is used. Both paths map rows into PacketData and
 * gather them in a TreeSet ordered by enrol id, then copy the set into a list.
 */
package in.gov.valberio.ec.service.packet;

import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.enrollmentdetails.EnrollmentDetailsResponse;
import in.gov.valberio.ec.escapi.enrollmentdetails.PacketStatusSummary;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.json.statusapi.EnrolmentStatus;
import in.gov.valberio.ec.oauthapi.json.statusapi.StageStatusRequest;
import in.gov.valberio.ec.oauthapi.json.statusapi.StageStatusResponse;
import in.gov.valberio.ec.service.autosyncupload.ProcessingStatusType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.report.PacketStatusWiseSummary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class PacketReviewDelegate implements IPacketReview {
    private static final Logger LOGGER = LoggerFactory.getLogger(PacketReviewDelegate.class);

    /**
     * Used by both listing paths and by the summary; the listing paths call it through
     * fetchEnrollmentDetails.
     */
    @Autowired
    private EnrolServiceClientApiService enrolServiceClientApiService;
    @Autowired
    private IUCPacketSummaryDAO ucPacketSummaryDAO;
    @Autowired
    private IPacketSummaryDAO packetSummaryDAO;

    /**
     * Used only on the universal client path, and only for the stage status call, so it must be
     * set whenever that path can run.
     */
    private OauthGWService oauthGwApiService;
    /**
     * Supplies the machine code and the ids in the client identification string; the universal
     * client path dereferences it without a null check.
     */
    private IRegistrationService registrationService;
    /**
     * Joins the parts of the client identification string.
     */
    private static final String SEPERATOR = ",";

    /**
     * Leaving this unset, or set to a service whose isUniversalClientTrnx is false, sends every
     * listing call to getDataForListingEcmp.
     */
    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    private EnrollmentService enrollmentService;

    public OauthGWService getOauthGwApiService() {
        return oauthGwApiService;
    }

    public void setOauthGwApiService(OauthGWService oauthGwApiService) {
        this.oauthGwApiService = oauthGwApiService;
    }

    public void setRegistrationService(IRegistrationService registrationService) {
        this.registrationService = registrationService;
    }


    @Override
    public List<PacketData> getDataForListing(String searchKey, List<String> searchValues) {
        LOGGER.debug("Fetching packet details for Supervisor.");

        // descending order of the text after the first 14 characters
        Comparator<PacketData> eidComparator =
                (PacketData p1, PacketData p2) -> p2.getEnrolIdDate().substring(14).compareToIgnoreCase(p1.getEnrolIdDate().substring(14));
        // The TreeSet treats rows as equal when the comparator returns 0, so of two rows whose
        // enrol id text after 14 characters matches ignoring case, only the first added is kept.
        // Gateway rows are added first here, so they win over a matching enrollment row. An id
        // shorter than 14 characters throws StringIndexOutOfBoundsException. Example: suffixes
        // "A2" and "B1" compare with p2 first, so "B1" is ordered before "A2".
        TreeSet<PacketData> packetDataList = new TreeSet<>(eidComparator);

        if (enrollmentService!=null && enrollmentService.isUniversalClientTrnx()) {
            try {
                StageStatusRequest request = new StageStatusRequest();
                List<String> operatorIds = new ArrayList<>();
                // The single operator id is put in a list for the request and reused as every
                // gateway row's operator id.
                operatorIds.add(enrollmentService.getOAuthSessionService().getOperatorDetails().getOperatorId());
                request.setOperatorIds(operatorIds);
                List<String> machineIds = new ArrayList<>();
                machineIds.add(registrationService.getRegisteredMachineCode());
                request.setMachineCode(machineIds);
                // The request is tagged with the comma-joined client identification built from the
                // registration service.
                StageStatusResponse stageStatusResponse = oauthGwApiService.getStageStatus(request, getClientIdentification());
                for (EnrolmentStatus enrolmentStatus : stageStatusResponse.getEnrolmentStatuses()) {
                    PacketData packetDatum = new PacketData();
                    // An indicator shorter than ten characters makes charAt(9) throw, and only
                    // IOException is caught, so that would end the whole listing call.
                    String updateBitIndicator = enrolmentStatus.getProcessingStatus().getUpdateBitIndicator();
                    // the tenth position of the update bit indicator marks an NRI resident
                    String isNRI = updateBitIndicator.charAt(9) == '1' ? "true" : "false";
                    packetDatum.setOpId(operatorIds.get(0));
                    packetDatum.setEnrolIdDate(enrolmentStatus.getSid());
                    String stageStatus = enrolmentStatus.getProcessingStatus().getStageStatus();
                    String state = enrolmentStatus.getProcessingStatus().getPacketState();
                    packetDatum.setStatus(PacketStatusType.fromString(stageStatus));
                    packetDatum.setProcessingStateDesc(state);
                    packetDatum.setType(enrolmentStatus.getProcessingStatus().getType());
                    packetDatum.setRejectReasonDesc(enrolmentStatus.getProcessingStatus().getStageReasonCode());
                    packetDatum.setSubRejectReasonDesc(enrolmentStatus.getProcessingStatus().getStageRejectReasonCode());
                    packetDatum.setIsNRI(isNRI);
                    // The client marker tells gateway rows ("UC") apart from enrollment detail
                    // rows ("ECMP").
                    packetDatum.setClient("UC");
                    packetDatum.isPacketSkipped("false");
                    packetDataList.add(packetDatum);
                }
                // Same filtering and mapping as in getDataForListingEcmp; a change to either copy
                // should be made to both.
                List<EnrollmentDetailsResponse> reviewDetails = enrolServiceClientApiService.fetchEnrollmentDetails(searchKey, searchValues);

                for (EnrollmentDetailsResponse enrollmentDetails : reviewDetails) {

                    PacketStatusType packetStatusType = PacketStatusType.forValue(enrollmentDetails.getStatus());

                    // Deleted packets are left out of the listing entirely.
                    if (packetStatusType.toIntValue() == PacketStatusType.DELETED.toIntValue()) {
                        continue;
                    }
                    String processingState = enrollmentDetails.getProcessingState();
                    // A non-rejected packet whose processing state is non-empty, not HOLD and not
                    // prefixed RESEND gets its description replaced. For example, a state
                    // "RESEND_2" keeps the service's description, while any other non-empty state
                    // gets the in-progress text. A null state would throw in isPacketTobeResent,
                    // which is evaluated first.
                    if (packetStatusType.toIntValue() != PacketStatusType.REJECTED.toIntValue() && (!isPacketTobeResent(processingState) && !isPacketPutOnHold(processingState)) && packetReceivedStatus(processingState)) {
                        enrollmentDetails.setProcessingStateDesc("This enrollment is in progress");
                    }

                    PacketData packetData = new PacketData();
                    packetData.setEnrolIdDate(enrollmentDetails.getEid());
                    // An empty verify type skips the introducer fields. A non-empty name that is
                    // not a PacketVerifyType constant makes valueOf throw
                    // IllegalArgumentException.
                    if (!enrollmentDetails.getPacketVerifyType().isEmpty() && PacketVerifyType.valueOf(enrollmentDetails.getPacketVerifyType()) == PacketVerifyType.INTRODUCER) {
                        packetData.setIntroId(enrollmentDetails.getIntroducerId());
                        packetData.setIntroName(enrollmentDetails.getIntroducerName());
                    }
                    packetData.setSupId(enrollmentDetails.getSupervisorId());
                    packetData.setOpId(enrollmentDetails.getOperatorId());
                    packetData.setOpName(enrollmentDetails.getOperatorName());
                    packetData.setResidentName(enrollmentDetails.getResidentName());
                    packetData.setStatus(packetStatusType);
                    // The raw type is set first and then replaced by a short code: "E" for NEW,
                    // "U" for UPDATE, "DU" for DOCUPDATE. Any other type keeps the raw value.
                    packetData.setType(enrollmentDetails.getPacketType());
                    if (PacketType.fromEnrolFlagValue(enrollmentDetails.getPacketType()).toIntValue() == PacketType.NEW.toIntValue()) {
                        packetData.setType("E");
                    } else if (PacketType.fromEnrolFlagValue(enrollmentDetails.getPacketType()).toIntValue() == PacketType.UPDATE.toIntValue()) {
                        packetData.setType("U");
                    } else if (PacketType.fromEnrolFlagValue(enrollmentDetails.getPacketType()).toIntValue() == PacketType.DOCUPDATE.toIntValue()) {
                        packetData.setType("DU");
                    }
                    packetData.setIsNRI(String.valueOf(enrollmentDetails.getIsNRI()));
                    packetData.setAppointmentId(enrollmentDetails.getAppointmentId());
                    packetData.isPacketSkipped(String.valueOf(enrollmentDetails.getIsPacketSkipped()));
                    packetData.setProcessingState(processingState);
                    packetData.setRejectReasonDesc(enrollmentDetails.getRejectReasonDesc());
                    packetData.setProcessingStateDesc(enrollmentDetails.getProcessingStateDesc());
                    packetData.setSubRejectReasonDesc(enrollmentDetails.getSubRejectReasonDesc());
                    packetData.setClient("ECMP");
                    packetDataList.add(packetData);

                }
            } catch (IOException e) {
                LOGGER.error("Failed to fetch enrollment details", e);
            }

            return new ArrayList<>(packetDataList);
        }
        // Reached when no enrollment service is set or the transaction is not a universal client
        // one.
        return getDataForListingEcmp(searchKey,searchValues);
    }

    /**
     * Same filtering and mapping as the enrollment detail part of getDataForListing, without
     * gateway rows.
     */
    private List<PacketData> getDataForListingEcmp(String searchKey, List<String> searchValues){
        LOGGER.debug("Fetching packet details for Supervisor.");

        Comparator<PacketData> eidComparator =
                (PacketData p1, PacketData p2) -> p2.getEnrolIdDate().substring(14).compareToIgnoreCase(p1.getEnrolIdDate().substring(14));
        TreeSet<PacketData> packetDataList = new TreeSet<>(eidComparator);
        try {
            // The IOException can come only from this fetch, so the catch below returns an empty
            // list.
            List<EnrollmentDetailsResponse> reviewDetails = enrolServiceClientApiService.fetchEnrollmentDetails(searchKey, searchValues);
            for (EnrollmentDetailsResponse enrollmentDetails : reviewDetails) {
                PacketStatusType packetStatusType = PacketStatusType.forValue(enrollmentDetails.getStatus());

                if (packetStatusType.toIntValue() == PacketStatusType.DELETED.toIntValue()) {
                    continue;
                }
                String processingState = enrollmentDetails.getProcessingState();
                // The condition matches the one in getDataForListing: non-rejected, non-empty
                // state, neither HOLD nor RESEND-prefixed.
                if (packetStatusType.toIntValue() != PacketStatusType.REJECTED.toIntValue() && (!isPacketTobeResent(processingState) && !isPacketPutOnHold(processingState)) && packetReceivedStatus(processingState)) {
                    enrollmentDetails.setProcessingStateDesc("This enrollment is in progress");
                }
                PacketData packetData = new PacketData();
                packetData.setEnrolIdDate(enrollmentDetails.getEid());
                if (!enrollmentDetails.getPacketVerifyType().isEmpty() && PacketVerifyType.valueOf(enrollmentDetails.getPacketVerifyType()) == PacketVerifyType.INTRODUCER) {
                    packetData.setIntroId(enrollmentDetails.getIntroducerId());
                    packetData.setIntroName(enrollmentDetails.getIntroducerName());
                }
                packetData.setSupId(enrollmentDetails.getSupervisorId());
                packetData.setOpId(enrollmentDetails.getOperatorId());
                packetData.setOpName(enrollmentDetails.getOperatorName());
                packetData.setResidentName(enrollmentDetails.getResidentName());
                packetData.setStatus(packetStatusType);
                packetData.setType(enrollmentDetails.getPacketType());
                if (PacketType.fromEnrolFlagValue(enrollmentDetails.getPacketType()).toIntValue() == PacketType.NEW.toIntValue())
                {
                    packetData.setType("E");
                }
                else if (PacketType.fromEnrolFlagValue(enrollmentDetails.getPacketType()).toIntValue() == PacketType.UPDATE.toIntValue())
                {
                    packetData.setType("U");
                }
                else if (PacketType.fromEnrolFlagValue(enrollmentDetails.getPacketType()).toIntValue() == PacketType.DOCUPDATE.toIntValue()) {
                    packetData.setType("DU");
                }
                packetData.setIsNRI(String.valueOf(enrollmentDetails.getIsNRI()));
                packetData.setAppointmentId(enrollmentDetails.getAppointmentId());
                packetData.isPacketSkipped(String.valueOf(enrollmentDetails.getIsPacketSkipped()));
                packetData.setProcessingState(processingState);
                packetData.setRejectReasonDesc(enrollmentDetails.getRejectReasonDesc());
                packetData.setProcessingStateDesc(enrollmentDetails.getProcessingStateDesc());
                packetData.setSubRejectReasonDesc(enrollmentDetails.getSubRejectReasonDesc());
                packetData.setClient("ECMP");
                packetDataList.add(packetData);

            }
        } catch (IOException e) {
            // Logged only; callers cannot tell a failed fetch from an empty result.
            LOGGER.error("Failed to fetch enrollment details", e);
        }
        return new ArrayList<>(packetDataList);

    }

    /**
     * Copies five counts: approved, rejected, skipped, synced and uploaded. If the fetch throws
     * IOException, the summary is returned with whatever values a fresh PacketStatusWiseSummary
     * starts with.
     */
    @Override
    public PacketStatusWiseSummary getPacketStatusWiseSummary() {
        PacketStatusWiseSummary summary = new PacketStatusWiseSummary();

        try {
            PacketStatusSummary packetStatusWiseSummary = enrolServiceClientApiService.fetchPacketStatusWiseSummary();

            summary.setApprovedCount(packetStatusWiseSummary.getApprovedCount());
            summary.setRejectedCount(packetStatusWiseSummary.getRejectedCount());
            summary.setSkippedCount(packetStatusWiseSummary.getSkippedCount());
            summary.setSyncedCount(packetStatusWiseSummary.getSyncedCount());
            summary.setUploadedCount(packetStatusWiseSummary.getUploadedCount());

        } catch (IOException e) {
            LOGGER.error("Failed to fetch packet status wise summary", e);
        }
        return summary;
    }
    /**
     * Any non-empty state counts as received; a null state throws NullPointerException.
     */
    private boolean packetReceivedStatus(String processingState) {
        return !processingState.isEmpty();
    }

    /**
     * Exact match against the HOLD constant's text, ignoring case.
     */
    private boolean isPacketPutOnHold(String processingState) {
        return processingState.toUpperCase().equalsIgnoreCase(ProcessingStatusType.HOLD.toString());
    }

    /**
     * Prefix test of the upper-cased state against the RESEND constant's text, so longer states
     * that begin with it also match.
     */
    private boolean isPacketTobeResent(String processingState) {
        return processingState.toUpperCase().startsWith(ProcessingStatusType.RESEND.toString());
    }

    /**
     * Five comma-separated parts in fixed order: registrar id, agency id, station id, application
     * display version, machine code. For example registrar "R1", agency "A1", station "S1" and
     * machine "M1" give "R1,A1,S1," then the version, then ",M1".
     */
    private String getClientIdentification() {
        return registrationService.getRegistrarId() + SEPERATOR + registrationService.getAgencyId() + SEPERATOR + registrationService.getStationId()
                + SEPERATOR + ApplicationVersion.FULLDISPLAYVERSION + SEPERATOR + registrationService.getRegisteredMachineCode();
    }
}
