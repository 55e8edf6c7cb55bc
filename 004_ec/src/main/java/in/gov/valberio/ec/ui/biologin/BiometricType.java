/*
 * Two biometric kinds used by AuthWrapperRequest; valueOf needs these exact upper-case names.
 */
package in.gov.valberio.ec.ui.biologin;

public enum BiometricType {
    FIR,

    IIR;
}
