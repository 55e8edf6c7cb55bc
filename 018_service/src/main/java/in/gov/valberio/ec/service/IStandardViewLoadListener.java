package in.gov.valberio.ec.service;

/**
 * Told by a standard view when it has finished loading.
 */
public interface IStandardViewLoadListener {

	void fireViewLoadComplete();
}
