package in.gov.valberio.ec.ecmpapi;

/**
 * This class defines the exception generated during business level.
 *
 */
public class EcmpApiBusinessException extends RuntimeException {

	EcmpApiBusinessException(String message){
		super(message);
	}
}
