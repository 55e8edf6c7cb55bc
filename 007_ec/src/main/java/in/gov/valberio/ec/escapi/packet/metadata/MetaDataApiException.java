/*
 * Unchecked exception that carries only a message, with no cause attached.
 */
package in.gov.valberio.ec.escapi.packet.metadata;

public class MetaDataApiException extends RuntimeException {

	public MetaDataApiException(String message) {
		super(message);
	} 
}
