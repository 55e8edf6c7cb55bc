package in.gov.valberio.swing.bio.capture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Attempt count and current index. With attempts present, 0 <= pos < numAttempts. With none, pos
 * is -1, except after reset (0) or deleteAttemptUC (left as it was).
 */
class _CaptureCounters {
	private static final Logger LOGGER = LoggerFactory.getLogger(_CaptureCounters.class);
	
	private int maxAttempts;
	private int currAttemptPos;
	private int numAttempts;
	
	public void reset() {
		this.currAttemptPos = 0;
		this.numAttempts = 0;
	}
	
	void setMaxAttempts(int value) {
		this.maxAttempts = value;
	}
	
	int getMaxAttempts() {
		return this.maxAttempts;
	}
	
	/**
	 * Get the index of currently displayed attempt.
	 *
	 * @return the index of currently displayed attempt, may be -1 if
	 *         there are no attempts.
	 */
	int getCurrentAttemptPos() {
		return this.currAttemptPos;
	}
	
	/**
     * Set the index of currently displayed attempt.
     *
	 */
	void setCurrentAttemptPos(int pos) {
		if (numAttempts <= 0){
			currAttemptPos = -1;
			return;
		}
		
		currAttemptPos = pos;
		
		if (currAttemptPos < 0){
			currAttemptPos = 0;
		}
		
		if (currAttemptPos >= numAttempts){
			currAttemptPos = numAttempts - 1;
		}
	}
	
	/**
     * Get the number of attempts.
     *
     * @return the number of attempts.
     */
	int getNumAttempts() {
		return this.numAttempts;
	}
	
	/**
	 * Shift to previous attempt.
	 * does nothing if current attempt is the first one.
	 */
	 void previousAttempt() {
		 if (numAttempts <= 0){
				currAttemptPos = -1;
				return;
		 }
		 currAttemptPos --;
		 if (currAttemptPos < 0){
			 currAttemptPos = 0;
		 }
	 }
	 
	 /**
	  * Shift to next attempt.
	  * does nothing if current attempt is the last one
	  */
	 void nextAttempt() {
		 if (numAttempts <= 0){
			currAttemptPos = -1;
			return;
		 }
		 currAttemptPos ++;
		 if (currAttemptPos >= numAttempts){
			 currAttemptPos = numAttempts - 1;
		 }
	 }
	 
	 /**
	  * Adds a new attempt and makes it the current one.
	  */
	 void addAttempt() {
		 // Once maxAttempts is reached, the count stops growing and pos stays on the last slot.
		 // For example, with max 3 the count goes 1, 2, 3, 3. With max 0 or less, only one attempt
		 // is kept.
		 if(maxAttempts>0){
			 numAttempts++;
			 if (numAttempts >= maxAttempts){
				 numAttempts = maxAttempts;
			 }
			 currAttemptPos = numAttempts - 1;
		 } else {
			 numAttempts = 1;
			 currAttemptPos = 0;
		 }
	 }
	 
	 /**
	  * Decrements numAttempts by 1 and moves the current position back if it is past the last attempt
	  */
	 void deleteAttempt() {
		 numAttempts--;
		 if(numAttempts<0){
			 numAttempts = 0;
		 }
		 if (currAttemptPos >= numAttempts){
			 currAttemptPos = numAttempts - 1;
		 }
	 }
	 
	 /**
	  * Same as deleteAttempt() but leaves the current position unchanged when no attempts remain
	  */
	 void deleteAttemptUC() {
		 numAttempts--;
		 if(numAttempts<0){
			 numAttempts = 0;
		 }
		 if (currAttemptPos >= numAttempts && numAttempts>0){
			 currAttemptPos = numAttempts - 1;
		 }
	 }
	 
	 public void stat(){
		 LOGGER.debug("max: "+maxAttempts+", total: "+numAttempts+", current: "+currAttemptPos);
	 }
}
