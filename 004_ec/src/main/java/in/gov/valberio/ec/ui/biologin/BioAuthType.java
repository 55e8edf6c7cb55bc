/*
 * Three biometric modes as lower-case constants; name() and valueOf() use these exact spellings.
 */
package in.gov.valberio.ec.ui.biologin;

public enum BioAuthType {
    finger, iris, face;
}
