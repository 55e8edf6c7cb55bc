package in.gov.valberio.ec.icas.util;

import javax.swing.JOptionPane;

/**
 * Used to ensure that the application is not instantiated more than once.
 * In order to exploit this feature an application must install an object of
 * type {@link ILockingResource}.
 */
public class SingleApplication {

	private ILockingResource lockRes;
	private String errTitle;
	private String errMsg;

	/**
	 * Resource used to ensure only one instance of the application is launched.
	 * 
	 */
	public void setLockingResource(ILockingResource res) {

		lockRes = res;
	}

	/**
	 * Set the error title and message to be displayed when application is requested
	 * the second time. 
	 * 
	 */
	public void setErrorMessage(String title, String message) {

		errTitle = title;
		errMsg = message;
	}

	/**
	 * Checks whether an instance of the application already runs. If so, shows
	 * the error message and terminates. Otherwise the release of the lock is
	 * registered with the 'shutdown' hook.
	 * 
	 */
	public void checkAndTerminate() {

		// No locking resource. So, no need for checking.
		if (lockRes == null) {

			// Without a resource there is no check and no shutdown hook.
			return;
		}

		// If already locked by the same application, terminate.
		if (!lockRes.lock()) {

			// lock() returns false both when another instance holds the lock and when locking
			// fails, and both cases terminate.
			Object[] options = { "Ok" };
			JOptionPane.showOptionDialog(null, errMsg, errTitle, JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE, null, options, options[0]);

			// Exits before a hook is registered, so this process never unlocks the resource.
			System.exit(-1);
		}

		// Running instance is not there. Register shutdown hook.
		Runnable hook = new Runnable() {

			@Override
			public void run() {

				// lockRes is read when the hook runs, so a later setLockingResource call changes
				// which resource gets unlocked.
				if (lockRes != null) {

					lockRes.unlock();
				}
			}
		};
		
		// The hook also runs on System.exit and on normal shutdown, releasing the lock for the
		// next launch.
		Runtime.getRuntime().addShutdownHook(new Thread(hook));
	}
}
