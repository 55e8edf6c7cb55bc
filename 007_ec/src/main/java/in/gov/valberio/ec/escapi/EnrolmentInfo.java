/*
 * Carries a single sequence number as JSON at its getPath endpoint. The number is held as a
 * String, so leading zeros or non-digit characters survive the round trip. isEmpty lets a caller
 * detect that no number was supplied.
 */
package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.springframework.util.StringUtils;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class EnrolmentInfo implements StationInfo {

  @JsonProperty(value = "sequenceNumber", required = true)
  private String sequenceNumber;

  /**
   * True when the sequence number is null or "".
   */
  public boolean isEmpty() {
    return StringUtils.isEmpty(sequenceNumber);
  }

  @Override
  public String getPath() {
    return "/ouc/station/enrolment";
  }

  public String getSequenceNumber() {
    return sequenceNumber;
  }
  public void setSequenceNumber(String sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }
}
