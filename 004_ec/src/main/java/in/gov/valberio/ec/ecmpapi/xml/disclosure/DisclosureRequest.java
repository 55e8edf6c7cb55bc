/*
 * Jackson-bound request body that extends EcmpRequest with registrar, agency, operator, machine
 * and station identifiers, one string of generated EIDs and a list of DisclosedPackets. Fields are
 * read and written only through plain getters and setters. No field has an initializer, so any key
 * absent from the JSON leaves its field null.
 */
package in.gov.valberio.ec.ecmpapi.xml.disclosure;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

import java.util.List;

/**
 * Visibility ANY lets Jackson read and write the private fields directly, so the JSON keys come
 * from the field annotations, not from the accessor names.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class DisclosureRequest extends EcmpRequest {

    @JsonProperty("registrarId")
    private String registrarId;

    @JsonProperty("agencyCode")
    private String agencyCode;

    @JsonProperty("operatorId")
    private String operatorId;

    @JsonProperty("machineId")
    private String machineId;

    @JsonProperty("stationId")
    private String stationId;

    /**
     * Held as one String, not a list; the class does no splitting or parsing.
     */
    @JsonProperty("allGeneratedEids")
    private String allGeneratedEids;

    /**
     * The JSON key differs from the field name. Renaming the field leaves the wire format
     * unchanged, but editing this annotation changes it. The value is a list of DisclosedPackets,
     * not a count.
     */
    @JsonProperty("number_of_packets_disclosed")
    private List<DisclosedPackets> disclosedPackets;

    // Getters and Setters
    public String getRegistrarId() {
        return registrarId;
    }

    public void setRegistrarId(String registrarId) {
        this.registrarId = registrarId;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getAllGeneratedEids() {
        return allGeneratedEids;
    }

    public void setAllGeneratedEids(String allGeneratedEids) {
        this.allGeneratedEids = allGeneratedEids;
    }

    public List<DisclosedPackets> getDisclosedPackets() {
        // Returns the stored list reference as is, or null if the key was absent.
        return disclosedPackets;
    }

    public void setDisclosedPackets(List<DisclosedPackets> disclosedPackets) {
        this.disclosedPackets = disclosedPackets;
    }
}
