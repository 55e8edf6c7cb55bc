/*
 * Polls a remote message service over gRPC on a single background thread and keeps the broadcast
 * messages it returns. startMessagePolling runs requestForMessages at once and then once every
 * interval. That method builds a request from the operator, the station and the last-received
 * timestamps held in ucCommunicationDetails, and its success callback passes the responses to
 * handleClientMessages. That method decodes each message, advances the broadcast timestamp and
 * hands broadcast messages to storeBroadcastMessage, which merges, deduplicates, sorts and saves
 * them and then notifies the UI handler.
 */
package in.gov.valberio.ec.service.ucCommunication;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.protobuf.UcCommunicationServiceProto;
import in.gov.valberio.ec.service.enrollment.util.UiUpdateHandler;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.IOAuthSessionService;
import in.gov.valberio.ec.telemetry.TelemetryService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UcCommunication {

    private final IRegistrationService registrationService;

    private final IOAuthSessionService oAuthSessionService;
    /**
     * Volatile so the scheduler thread, which calls the handler from storeBroadcastMessage, sees
     * the reference set in the constructor.
     */
    private volatile UiUpdateHandler uiUpdateHandler;

    /**
     * Counted in seconds because it is passed with TimeUnit.SECONDS, so 300 means one poll every
     * five minutes.
     */
    private final int pollinginterval =  300;
    /**
     * Shared by the polling thread and the getter: each request reads its timestamps from here,
     * and the response handling writes the new timestamp and the stored message list back to it.
     */
    private UcCommunicationDetails ucCommunicationDetails = new UcCommunicationDetails();

    public UcCommunication(IRegistrationService registrationService,
                           IOAuthSessionService oAuthSessionService,
                           UiUpdateHandler uiUpdateHandler) {
        this.registrationService = registrationService;
        this.oAuthSessionService = oAuthSessionService;
        this.uiUpdateHandler = uiUpdateHandler;
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(UcCommunication.class);

    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public void startMessagePolling() {

        // A shut-down executor rejects new tasks, so after stopPolling a fresh one is created and
        // polling can restart. Calling this twice without stopping adds a second periodic task to
        // the same executor.
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        // The failures are caught inside the task because ScheduledExecutorService stops running a
        // periodic task once it throws. Here they are only logged and posted to telemetry, so the
        // next poll still runs.
        scheduler.scheduleAtFixedRate(() -> {
            try {
                requestForMessages();
            } catch (OnlineGatewayException e) {
                LOGGER.error("Background message request failed:" + e.getDisplayMessage(), e);
                TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
            } catch (Exception e) {
                LOGGER.error("Background message request failed" + e.getMessage(), e);
                TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_COM_001.getErrorCode());
            }

        }, 0, pollinginterval, TimeUnit.SECONDS);

        LOGGER.info("Message polling started with a {} seconds interval.", pollinginterval);
    }

    public void requestForMessages() throws OnlineGatewayException {
        try {
            LOGGER.info("Requesting for new messages");

            String operatorId = oAuthSessionService.getOperatorDetails().getOperatorId();


            String clientVersion = ApplicationVersion.FULLDISPLAYVERSION;

            String agencyId = registrationService.getAgencyId();
            String registrarId = registrationService.getRegistrarId();
            String stationId = registrationService.getStationId();

            // Both timestamps start as empty strings, so the first request sends empty values.
            // Only the broadcast timestamp moves forward, as handleClientMessages sees newer
            // messages.
            String lastReceivedBroadcastMessageTimestamp = ucCommunicationDetails.getLastReceivedBroadcastMessageTimestamp();
            String lastReceivedInboxMessageTimestamp = ucCommunicationDetails.getLastReceivedInboxMessageTimestamp();

            UcCommunicationServiceProto.Source source = UcCommunicationServiceProto.Source.newBuilder()
                    .setClient("UC")
                    .setVersion(clientVersion)
                    .setStationId(stationId)
                    .setAgencyCode(agencyId)
                    .setRegistarId(registrarId)
                    .build();

            UcCommunicationServiceProto.User user = UcCommunicationServiceProto.User.newBuilder()
                    .setId(operatorId)
                    .setUserType(UcCommunicationServiceProto.UserType.OPERATOR)
                    .build();

            UcCommunicationServiceProto.ClientMessageRequest clientMessageRequest =
                    UcCommunicationServiceProto.ClientMessageRequest.newBuilder()
                            .setSource(source)
                            .addUsers(user)
                            .setLastReceivedBroadcastTimestamp(lastReceivedBroadcastMessageTimestamp)
                            .setLastReceivedInboxTimestamp(lastReceivedInboxMessageTimestamp)
                            .build();

            // Messages reach handleClientMessages only through the success callback. The error
            // callback logs the gRPC failure and converts it into an OnlineGatewayException built
            // from its error, detail message and code.
            GrpcService.getInst().requestForMessages(clientMessageRequest, response -> {
                handleClientMessages(response.getResponsesList());
                LOGGER.info("Successfully handled messages");
            }, throwable -> {
                LOGGER.error("Error while handling messages", throwable);
                throw new OnlineGatewayException(throwable.getError(),throwable.getErrorDetail().getMessage(), throwable.getErrorCode());
            });
        } catch (OnlineGatewayException e) {
            // Rethrown unchanged so the generic handler below does not wrap it a second time.
            throw e;
        } catch (Exception e) {
            LOGGER.error("Error while getting Messages", e);
            throw new OnlineGatewayException(e.getMessage(), ErrorCodes.UC_COM_001.getReason(), ErrorCodes.UC_COM_001.getErrorCode());
        }
    }

    /**
     * Only BROADCAST_MESSAGE responses are kept, and other request types are decoded and then
     * dropped. A failure on one message is logged, and the loop goes on with the next.
     */
    public void handleClientMessages(List<UcCommunicationServiceProto.ClientMessageResponse> responses) {

        if (responses == null || responses.isEmpty()) {
            LOGGER.info("No new messages to process.");
            return;
        }

        List<BroadcastMessage> newMessages = new ArrayList<>();

        for (UcCommunicationServiceProto.ClientMessageResponse msg : responses) {
            try {

                String rawContent = msg.getMessageContent();
                String decodedContent = "";

                // Blank content stays an empty string. Other content is trimmed and Base64-decoded
                // as UTF-8. If it is not valid Base64, the raw content is used, untrimmed.
                if (rawContent != null && !rawContent.trim().isEmpty()) {
                    try {
                        byte[] decodedBytes = Base64.getDecoder().decode(rawContent.trim());
                        decodedContent = new String(decodedBytes, StandardCharsets.UTF_8);
                        LOGGER.info("succesfully decoded base64 message ID {}",msg.getMessageId());
                    } catch (IllegalArgumentException e) {
                        LOGGER.warn("Content for message ID {} wasn't Base64 encoded. Using fallback raw string.", msg.getMessageId());
                        decodedContent = rawContent;
                    }
                }

                if (msg.getRequestType() == UcCommunicationServiceProto.RequestType.BROADCAST_MESSAGE) {

                    String msgTimestamp = msg.getAttributes().getTimestamp();

                    // Check for null/empty to prevent NullPointerException
                    if (msgTimestamp != null && !msgTimestamp.trim().isEmpty()) {

                        // Timestamps are compared as strings, so a message moves the mark only
                        // when its timestamp sorts higher character by character. The first
                        // timestamp seen replaces the empty starting value.
                        if (ucCommunicationDetails.getLastReceivedBroadcastMessageTimestamp().isEmpty() ||
                                msgTimestamp.compareTo(ucCommunicationDetails.getLastReceivedBroadcastMessageTimestamp()) > 0) {

                            ucCommunicationDetails.setLastReceivedBroadcastMessageTimestamp(msgTimestamp);
                            LOGGER.info("Updated lastReceivedBroadcastMessageTimestamp to {}", ucCommunicationDetails.getLastReceivedBroadcastMessageTimestamp());
                        }
                    }

                    BroadcastMessage broadcastMessage = new BroadcastMessage(
                            msg.getMessageId(),
                            decodedContent,
                            msg.getAttributes().getTimestamp(),
                            msg.getAttributes().getPriority()
                    );

                    newMessages.add(broadcastMessage);

                }


            } catch (Exception e) {
                LOGGER.error("Failed to process message ID: {}", msg.getMessageId(), e);
            }
        }

        if (!newMessages.isEmpty()) {
            storeBroadcastMessage(newMessages);
        } else {
            LOGGER.info("No new messages received");
        }
    }



    public void storeBroadcastMessage(List<BroadcastMessage> newMessages) {

        List<BroadcastMessage> combinedList = new ArrayList<>();
        List<BroadcastMessage> existingMessages = ucCommunicationDetails.getBroadcastMessages();


        if (existingMessages != null) {
            combinedList.addAll(existingMessages);
        }


        for (BroadcastMessage newMessage : newMessages) {

            // The check runs against combinedList, which grows as messages are added, so
            // duplicates within one batch are dropped too: ids X, Y, X added to an empty store
            // leave X and Y.
            boolean alreadyExists = combinedList.stream()
                    .anyMatch(m -> m.getMsgId().equals(newMessage.getMsgId()));

            if (!alreadyExists) {
                combinedList.add(newMessage);
            }
        }

        int existingCount = (existingMessages != null) ? existingMessages.size() : 0;
        // If every new message was a duplicate, the size is unchanged, so nothing is saved and the
        // UI is not notified.
        if (combinedList.size() <= existingCount) {
            LOGGER.info("No new unique messages to add.");
            return;
        }


        // Messages are ordered by highest priority first, and equal priorities are ordered by the
        // timestamp that sorts higher as a string. For example, priorities 1, 3 and 3, with the
        // two 3s stamped T1 < T2, come out as 3/T2, 3/T1, 1.
        combinedList.sort((a, b) -> {

            int priorityCompare = Integer.compare(b.getPriority(), a.getPriority());
            if (priorityCompare != 0) {
                return priorityCompare;
            }
            return b.getTimestamp().compareTo(a.getTimestamp());
        });

        // A new list replaces the stored one; the list previously held is read but never modified.
        ucCommunicationDetails.setBroadcastMessages(combinedList);

        LOGGER.info("Stored {} total messages into the ucState.", combinedList.size());

        uiUpdateHandler.onNewMessageReceived();
    }

    public void stopPolling() {
        if (scheduler != null) {
            // shutdownNow also interrupts a poll that is in progress.
            scheduler.shutdownNow();
            LOGGER.info("Message polling stopped and scheduler shut down.");
        }
    }

    /**
     * Returns the live shared object, so changes made by the polling thread show through it.
     */
    public UcCommunicationDetails getUcCommunicationDetails() {
        return ucCommunicationDetails;
    }
}
