/*
 * Single-method callback taking one XML string, usable as a lambda.
 */
package in.gov.valberio.swing.bio.confirm;

public interface IStartCaptureListener {
    void accept(String reqdXML);
}
