package in.gov.valberio.ec.service.ucCommunication;

/**
 * A message broadcast to the operators by the universal client service: its id, its decoded
 * content, its timestamp and its priority (1 is the lowest; higher numbers are shown first).
 */
public class BroadcastMessage {

    private final String msgId;
    private final String content;
    private final String timestamp;
    private final int priority;

    public BroadcastMessage(String msgId, String content, String timestamp, int priority) {
        this.msgId = msgId;
        this.content = content;
        this.timestamp = timestamp;
        this.priority = priority;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getContent() {
        return content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getPriority() {
        return priority;
    }
}
