package in.gov.valberio.ec.biometrics.device.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * Its utility is to correlate requests with responses. This utility class will
 * deal with requests and corresponding responses will be correlated from out of
 * order messages.
 * 
 */
public class RequestResponseSync {

	/**
	 * Lock to manage message map.
	 */
	private ReentrantLock theLock;

	/**
	 * Map correlates message with target object of message.
	 */
	private Map<String, Condition> conditionMap;

	/**
	 * Map to storing messages.
	 */
	private Map<String, Object> responseMap;

	/**
	 * List of handlers that will be notified if any messages without a
	 * sequence id or corresponding request object, are received.
	 */
	private List<IUnresolvedResponseHandler> handlerList;

	/**
	 * Construct the instance.
	 */
	public RequestResponseSync() {
		this.theLock = new ReentrantLock();
		this.conditionMap = new HashMap<>();
		this.responseMap = new HashMap<>();
		this.handlerList = new ArrayList<>();
	}

	/**
	 * Add a response handler to be notified when unresolved responses are
	 * received.
	 * 
	 * @param handler response handler to add
	 */
	public void addUnresolvedResponseHandler(IUnresolvedResponseHandler handler) {
		// A handler already registered is not added again.
		if (!this.handlerList.contains(handler)) {
			this.handlerList.add(handler);
		}
	}

	/**
	 * Remove a response handler.
	 * 
	 * @param handler response handler to remove
	 */
	public void removeUnresolvedResponseHandler(
			IUnresolvedResponseHandler handler) {
		this.handlerList.remove(handler);
	}

	/**
	 * After sending request to device, wait for response.
	 * 
	 * @param reqId request id
	 * @param timeout timeout
	 * @return Response Object
	 */
	public Object waitForResponse(String reqId, long timeout) {
		this.theLock.lock();
		try {
			// The condition is registered while the lock is held. A response can only be delivered
			// once await releases the lock, so it cannot be missed.
			Condition cond = this.theLock.newCondition();

			// register the condition
			this.conditionMap.put(reqId, cond);

			try {
				// A zero or negative timeout waits with no limit.
				if (timeout <= 0) {
					cond.await();
				} else {
					cond.await(timeout, TimeUnit.MILLISECONDS);
				}
			} catch (InterruptedException exep) {
				Thread.currentThread().interrupt();
			}

			// a timeout or response has been received
			// remove stale conditions
			this.conditionMap.remove(reqId);

			// Returns null on timeout. The entry is removed so that responses do not build up in
			// the map.
			return this.responseMap.remove(reqId);
		} finally {
			this.theLock.unlock();
		}
	}

	/**
	 * Response received against the request.
	 * 
	 * @param reqId request id
	 * @param response response message
	 */
	public void responseReceived(String reqId, Object response) {
		this.theLock.lock();
		try {
			// Removing the condition means a late or repeated response for this id goes to the
			// unresolved handlers. So does a response that arrives before the wait is registered.
			Condition condition = this.conditionMap.remove(reqId);

			if (condition == null) {
				// response does not have a waiting request, ie
				// request did not originate from this discrete
				// instance of such an object, in which case
				// it is an unresolved message but not an error
				handleUnresolvedResponse(reqId, response);
			} else {
				// response has a waiting request, mark response in map
				this.responseMap.put(reqId, response);
				// The waiter resumes only after this method releases the lock.
				condition.signalAll();
			}
		} finally {
			this.theLock.unlock();
		}
	}

	/**
	 * Handle the unresolved response.
	 * 
	 * @param reqId request id
	 * @param response response message
	 */
	private void handleUnresolvedResponse(String reqId, Object response) {
		// Handlers run while the lock is held. Their exceptions are swallowed, so one failing
		// handler does not stop the others.
		for (IUnresolvedResponseHandler handler : this.handlerList) {
			try {
				handler.responseReceived(reqId, response);
			} catch (Exception exep) {
				// to handle anything throw by registered handlers
			}
		}
	}

}
