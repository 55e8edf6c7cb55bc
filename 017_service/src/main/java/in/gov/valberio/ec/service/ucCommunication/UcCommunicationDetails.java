/*
 * Holds the message-polling state that UcCommunication reads and updates: the stored broadcast
 * messages and the two last-received timestamps sent with each request.
 */
package in.gov.valberio.ec.service.ucCommunication;

import java.util.List;

public class UcCommunicationDetails {

    private List<BroadcastMessage> broadcastMessages;
    private String lastReceivedBroadcastMessageTimestamp;
    private String lastReceivedInboxMessageTimestamp;
    /**
     * The timestamps start as empty strings, not null, because handleClientMessages calls isEmpty
     * on the stored broadcast timestamp. The message list starts null, and storeBroadcastMessage
     * treats null as having no messages.
     */
    public UcCommunicationDetails() {
        this.lastReceivedBroadcastMessageTimestamp = "";
        this.lastReceivedInboxMessageTimestamp = "";
    }

    public void setBroadcastMessages(List<BroadcastMessage> broadcastMessages) {
        this.broadcastMessages = broadcastMessages;
    }

    public List<BroadcastMessage> getBroadcastMessages() {
        return broadcastMessages;
    }

    public String getLastReceivedBroadcastMessageTimestamp() {
        return lastReceivedBroadcastMessageTimestamp;
    }

    public void setLastReceivedBroadcastMessageTimestamp(String lastReceivedBroadcastMessageTimestamp) {
        this.lastReceivedBroadcastMessageTimestamp = lastReceivedBroadcastMessageTimestamp;
    }

    public String getLastReceivedInboxMessageTimestamp() {
        return lastReceivedInboxMessageTimestamp;
    }

    public void setLastReceivedInboxMessageTimestamp(String lastReceivedInboxMessageTimestamp) {
        this.lastReceivedInboxMessageTimestamp = lastReceivedInboxMessageTimestamp;
    }
}
