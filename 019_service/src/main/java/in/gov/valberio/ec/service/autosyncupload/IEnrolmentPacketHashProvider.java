package in.gov.valberio.ec.service.autosyncupload;

/**
 * Gives the hash of the packet being handed to the enrol service client.
 */
public interface IEnrolmentPacketHashProvider {

	/**
	 * Base64 of the hash of the current packet file.
	 */
	String getCurrentPacketHash() throws Exception;
}
