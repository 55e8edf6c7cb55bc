/*
 * Names the modalities and the parties that can authenticate; toString gives a capitalised form
 * such as "Finger" or "Operator", except HOF, which stays upper case.
 */
package in.gov.valberio.ec.service.biometricsauth;

public enum AuthParamType {
    FINGER, IRIS, BOTH, FACE, RESIDENT, OPERATOR, SUPERVISOR, HOF;

    public static AuthParamType fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }

    @Override
    public String toString() {
        if (valueOf(value()).equals(HOF))
            return value();
        else
            return value().substring(0, 1) + value().substring(1).toLowerCase();
    }
}
