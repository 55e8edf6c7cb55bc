package in.gov.valberio.ec.icas.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * File implementation of the locking resource interface.
 */
public class FileLockingResource implements ILockingResource {

	private File lckFile;
	private FileChannel channel;
	private FileLock lock;

	/**
	 * New instance.
	 * 
	 * @param fileName the file to use for locking purpose.
	 */
	public FileLockingResource(String fileName) {

		lckFile = new File(fileName);
	}

	// Refer ILockingResource.
	@Override
	public boolean lock() {

		try {

			if (!lckFile.exists()) {

				lckFile.createNewFile();
			}

			// The channel stays open on success. tryLock gives null when another process holds the
			// lock. A lock already held in this JVM throws and is caught below.
			channel = new RandomAccessFile(lckFile, "rw").getChannel();
			lock = channel.tryLock();
		} catch (Exception exep) {

			closeChannel();
			return false;
		}

		if (lock == null) {

			closeChannel();
			return false;
		}

		// The channel stays open while the lock is held; closing it releases the lock.
		return true;
	}

	private void closeChannel() {

		try {

			if (channel != null) {

				channel.close();
			}
		} catch (IOException e) {
			// No Processing.
		}
	}

	// Refer ILockingResource.
	@Override
	public boolean unlock() {

		try {

			if (lock != null) {

				// Both fields are cleared, so a second call is a no-op that returns true.
				lock.release();
				lock = null;
			}

			if (channel != null) {

				channel.close();
				channel = null;
			}

			return true;
		} catch (Exception exep) {

			return false;
		}
	}
}
