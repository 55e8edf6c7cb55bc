/*
 * Declares progress reporting for visual work: reset, cancel or complete it, query cancellation,
 * step major and minor counters, and set the message and minor range.
 */
package in.gov.valberio.litef.devapi;

/**
 * Visual Execution Context interface
 */
public interface IVisualExecutionContext {

    void reset();
    
    void cancel();

    void complete();

    boolean isCancelled();

    void incrementMajor();

    void incrementMinor();

    void setMessage(String message);

    void setMinorRange(int range);
}
