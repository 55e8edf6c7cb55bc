/*
 * Counts finger-count mismatches separately for the left slap, the right slap and the thumbs, next
 * to a configured minimum number of attempts. Each increase method bumps one counter and returns
 * the new value, which callers compare against the minimum. reset() zeroes the three counters and
 * keeps the minimum.
 */
package in.gov.valberio.ec.biometrics.postcap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class _FingerMismatchCounter {
	private static final Logger LOGGER =  LoggerFactory.getLogger(_FingerMismatchCounter.class);
	
	/**
	 * Defaults to 0 until set, so any returned count is at or above it.
	 */
	private int minFingerMismatchAttempts;
	
	private int leftSlapMismatchAttempts = 0;
	
	private int rightSlapMismatchAttempts = 0;
	
	private int thumbsMismatchAttempts = 0;

	public int getMinFingerMismatchAttempts() {
		return minFingerMismatchAttempts;
	}

	public void setMinFingerMismatchAttempts(int minFingerMismatchAttempts) {
		this.minFingerMismatchAttempts = minFingerMismatchAttempts;
	}

	public int getLeftSlapMismatchAttempts() {
		return leftSlapMismatchAttempts;
	}

	public void setLeftSlapMismatchAttempts(int leftSlapMismatchAttempts) {
		this.leftSlapMismatchAttempts = leftSlapMismatchAttempts;
	}

	public int getRightSlapMismatchAttempts() {
		return rightSlapMismatchAttempts;
	}

	public void setRightSlapMismatchAttempts(int rightSlapMismatchAttempts) {
		this.rightSlapMismatchAttempts = rightSlapMismatchAttempts;
	}

	public int getThumbsMismatchAttempts() {
		return thumbsMismatchAttempts;
	}

	public void setThumbsMismatchAttempts(int thumbsMismatchAttempts) {
		this.thumbsMismatchAttempts = thumbsMismatchAttempts;
	}
	
	/**
	 * Pre-increment returns the updated value: a counter at 0 returns 1.
	 */
	public int increaseLeftSlapMismatchCount() {
		return ++leftSlapMismatchAttempts;
	}
	
	public int increaseRightSlapMismatchCount() {
		return ++rightSlapMismatchAttempts;
		
	}
	
	public int increaseThumbsMismatchCount() {
		return ++thumbsMismatchAttempts;
	}
	
	/**
	 * The configured minimum is not touched, so it survives across resets.
	 */
	public void reset() {
		leftSlapMismatchAttempts = 0;
		rightSlapMismatchAttempts = 0;
		thumbsMismatchAttempts = 0;
	}
	
	
	

}
