/*
 * Checked exception, so callers must catch or declare it; it can optionally wrap a cause.
 */
package in.gov.valberio.ec.escapi;

public class StationInfoStoreException extends Exception {

	public StationInfoStoreException(String errorMessage) {
		super(errorMessage);
	}
	public StationInfoStoreException(String errorMessage, Exception e) {
		super(errorMessage, e);
	}
}
