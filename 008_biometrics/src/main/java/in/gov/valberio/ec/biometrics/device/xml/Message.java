package in.gov.valberio.ec.biometrics.device.xml;

/**
 * Represents one <code>Message</code> of a device's UserFeedback.
 */
public class Message {
}
