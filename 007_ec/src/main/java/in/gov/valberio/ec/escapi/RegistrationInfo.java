/*
 * Models the registration record exchanged as JSON. A RegistrationDetails block holds the
 * registrar, agency and center names, an Id and the machine code details, and a
 * RegistrationStatusDetails block tracks deregistration. Jackson reads and writes every class
 * through its private fields under the capitalized keys in the annotations. The nested classes are
 * static, so Jackson can build each on its own. Values are stored as received: nothing here
 * validates them or parses the timestamps.
 */
package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class RegistrationInfo {
  /**
   * The two top-level blocks are siblings in one JSON object, under the keys RegistrationDetails
   * and RegistrationStatusDetails.
   */
  @JsonProperty(value = "RegistrationDetails", required = true)
  private RegistrationDetails registrationDetails;

  public RegistrationDetails getRegistrationDetails() {
    return registrationDetails;
  }

  public void setRegistrationDetails(RegistrationDetails registrationDetails) {
    this.registrationDetails = registrationDetails;
  }

  public RegistrationStatusDetails getRegistrationStatusDetails() {
    return registrationStatusDetails;
  }

  public void setRegistrationStatusDetails(RegistrationStatusDetails registrationStatusDetails) {
    this.registrationStatusDetails = registrationStatusDetails;
  }

  /**
   * Declared after its accessors; the binding comes from the annotation, so the field's position
   * does not change its key.
   */
  @JsonProperty(value = "RegistrationStatusDetails", required = true)
  private RegistrationStatusDetails registrationStatusDetails;

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
  public static class RegistrationDetails {
    @JsonProperty(value = "Id", required = true)
    private Id id;

    public Id getId() {
      return id;
    }

    public void setId(Id id) {
      this.id = id;
    }

    public String getRegistrarName() {
      return registrarName;
    }

    public void setRegistrarName(String registrarName) {
      this.registrarName = registrarName;
    }

    public String getAgencyName() {
      return agencyName;
    }

    public void setAgencyName(String agencyName) {
      this.agencyName = agencyName;
    }

    public String getCenterId() {
      return centerId;
    }

    public void setCenterId(String centerId) {
      this.centerId = centerId;
    }

    public String getCenterName() {
      return centerName;
    }

    public void setCenterName(String centerName) {
      this.centerName = centerName;
    }

    public MachineCodeDetails getMachineCodeDetails() {
      return machineCodeDetails;
    }

    public void setMachineCodeDetails(MachineCodeDetails machineCodeDetails) {
      this.machineCodeDetails = machineCodeDetails;
    }

    public String getTimeStamp() {
      return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
      this.timeStamp = timeStamp;
    }

    @JsonProperty(value = "RegistrarName", required = true)
    private String registrarName;

    @JsonProperty(value = "AgencyName", required = true)
    private String agencyName;

    @JsonProperty(value = "CenterId", required = true)
    private String centerId;

    @JsonProperty(value = "CenterName", required = true)
    private String centerName;

    /**
     * The key MachineCode differs from the field name and maps to a MachineCodeDetails object.
     */
    @JsonProperty(value = "MachineCode", required = true)
    private MachineCodeDetails machineCodeDetails;

    /**
     * Kept as the raw string; no date format is assumed or checked here.
     */
    @JsonProperty(value = "TimeStamp", required = true)
    private String timeStamp;

  }

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
  public static class MachineCodeDetails {

    /**
     * The only field in this class not marked required.
     */
    @JsonProperty("RegisteredValue")
    private String registeredValue;

    @JsonProperty(value = "Oem", required = true)
    private String oem;

    /**
     * The key PrimarySuffix is stored in primaryMachineHash. Jackson links the getter and setter
     * to this field by their shared name, so the JSON key stays PrimarySuffix in both directions.
     */
    @JsonProperty(value = "PrimarySuffix", required = true)
    private String primaryMachineHash;

    @JsonProperty(value = "SecondarySuffix", required = true)
    private String secondaryMachineHash;

    /**
     * SecondaryComponents arrives as one string in machineDetails, not as a list.
     */
    @JsonProperty(value = "SecondaryComponents", required = true)
    private String machineDetails;

    @JsonProperty(value = "RegisteredMode", required = true)
    private String registeredMode;

    public String getRegisteredValue() {
      return registeredValue;
    }

    public void setRegisteredValue(String registeredValue) {
      this.registeredValue = registeredValue;
    }

    public String getOem() {
      return oem;
    }

    public void setOem(String oem) {
      this.oem = oem;
    }

    public String getPrimaryMachineHash() {
      return primaryMachineHash;
    }

    public void setPrimaryMachineHash(String primaryMachineHash) {
      this.primaryMachineHash = primaryMachineHash;
    }

    public String getSecondaryMachineHash() {
      return secondaryMachineHash;
    }

    public void setSecondaryMachineHash(String secondaryMachineHash) {
      this.secondaryMachineHash = secondaryMachineHash;
    }

    public String getMachineDetails() {
      return machineDetails;
    }

    public void setMachineDetails(String machineDetails) {
      this.machineDetails = machineDetails;
    }

    public String getRegisteredMode() {
      return registeredMode;
    }

    public void setRegisteredMode(String registeredMode) {
      this.registeredMode = registeredMode;
    }
  }

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
  public static class RegistrationStatusDetails {

    public boolean isDeRegistrationInProgress() {
      return deRegistrationInProgress;
    }

    public void setDeRegistrationInProgress(boolean deRegistrationInProgress) {
      this.deRegistrationInProgress = deRegistrationInProgress;
    }

    public String getDeRegistrationStartTime() {
      return deRegistrationStartTime;
    }

    public void setDeRegistrationStartTime(String deRegistrationStartTime) {
      this.deRegistrationStartTime = deRegistrationStartTime;
    }

    /**
     * Primitive boolean, so it reads false whenever the key was not set.
     */
    @JsonProperty(value = "DeRegistrationInProgress", required = true)
    private boolean deRegistrationInProgress;

    /**
     * Stored as the raw string with no parsing.
     */
    @JsonProperty(value = "DeRegistrationStartTime", required = true)
    private String deRegistrationStartTime;
  }

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
  public static class Id {

    public String getRegistrarId() {
      return registrarId;
    }

    public void setRegistrarId(String registrarId) {
      this.registrarId = registrarId;
    }

    public String getAgencyId() {
      return agencyId;
    }

    public void setAgencyId(String agencyId) {
      this.agencyId = agencyId;
    }

    public String getStationId() {
      return stationId;
    }

    public void setStationId(String stationId) {
      this.stationId = stationId;
    }

    /**
     * An int here, unlike the String sequence numbers in EnrolmentInfo and PrintAadharInfo.
     */
    public int getSequenceNumber() {
      return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
      this.sequenceNumber = sequenceNumber;
    }

    @JsonProperty(value = "RegistrarId", required = true)
    private String registrarId;

    @JsonProperty(value = "AgencyId", required = true)
    private String agencyId;

    @JsonProperty(value = "StationId", required = true)
    private String stationId;

    /**
     * Not marked required. When the key is absent it keeps Java's default of 0, so a real 0 cannot
     * be told apart from a missing value.
     */
    @JsonProperty(value = "SequenceNumber")
    private int sequenceNumber;

  }


}
