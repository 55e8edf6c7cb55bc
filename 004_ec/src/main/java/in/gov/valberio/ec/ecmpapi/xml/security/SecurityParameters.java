/*
 * Holds security parameters bound by JAXB to the SecurityParameters XML type, with fields
 * marshalled directly and getters and setters used only by Java callers. Elements are written in
 * propOrder sequence, and each one takes its field's name in the package's qualified namespace.
 */
package in.gov.valberio.ec.ecmpapi.xml.security;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds any new field automatically, so the field must also be added to propOrder, or
 * JAXB refuses to build the context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityParameters", propOrder = {"token",
    "registrarCode",
    "agencyCode",
    "stationCode",
    "machineCode",
    "clientType",
    "checksum",
    "sessionKey"})
public class SecurityParameters {

    protected String token;
    protected String registrarCode;
    protected String agencyCode;
    protected String stationCode;
    protected String machineCode;
    protected String clientType;
    protected String checksum;
    // JAXB's default mapping for a byte array writes this as base64Binary text.
    protected byte[] sessionKey;

    public String getToken() {
        return token;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public String getRegistrarCode() {
        return registrarCode;
    }

    public void setRegistrarCode(String value) {
        this.registrarCode = value;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String value) {
        this.agencyCode = value;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String value) {
        this.stationCode = value;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String value) {
        this.machineCode = value;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String value) {
        this.checksum = value;
    }

    // Returns the stored array itself, so a caller's changes to it alter this object.
    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] value) {
        this.sessionKey = value;
    }
}
