package in.gov.valberio.ec.icas.util;

/**
 * The resource used for locking.
 */
public interface ILockingResource {

	/**
	 * Lock the resource.
	 * 
	 * @return true - If the resource is locked.
	 */
	boolean lock();

	/**
	 * Unlock the resource.
	 * 
	 * @return true - Unlocked successfully.
	 */
	boolean unlock();
}
