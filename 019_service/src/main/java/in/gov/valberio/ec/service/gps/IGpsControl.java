package in.gov.valberio.ec.service.gps;

/**
 * API to control GPS Interface.
 * 
 */
public interface IGpsControl {

	/**
	 * Initiate GPS data retrieval.
	 */
	public void start();

	/**
	 * Stop GPS data retrieval.
	 */
	public void stop();

	/**
	 * Provides current GPS run state.
	 * 
	 * @return true if started, false otherwise
	 */
	public boolean isRunning();

	/**
	 * Associate listeners for geographical data changes.
	 * 
	 * @param gdl
	 *            {@link IGpsListener} object
	 */
	public void addGpsListener(IGpsListener gdl);

	/**
	 * See {@link IGpsControl#addGpsListener(IGpsListener)}
	 * 
	 * @param gdl
	 *            {@link IGpsListener} object
	 */
	public void removeGpsListener(IGpsListener gdl);

}
