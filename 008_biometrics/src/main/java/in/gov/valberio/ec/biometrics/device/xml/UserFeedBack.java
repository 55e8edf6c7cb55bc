package in.gov.valberio.ec.biometrics.device.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the <code>UserFeedback</code> entity of a DeviceEventRequest: the messages a device
 * shows to guide the resident during capture.
 */
public class UserFeedBack {

	private final List<Message> messages = new ArrayList<Message>();

	public void addMessage(Message message) {
		this.messages.add(message);
	}
}
