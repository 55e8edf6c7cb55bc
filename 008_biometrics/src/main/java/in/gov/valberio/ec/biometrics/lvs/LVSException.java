/*
 * Checked exception carrying only a message; LVSLocator.instance uses it to wrap URL errors.
 */
package in.gov.valberio.ec.biometrics.lvs;

public class LVSException extends Exception {

    public LVSException(String message) {
        super(message);
    }

}
