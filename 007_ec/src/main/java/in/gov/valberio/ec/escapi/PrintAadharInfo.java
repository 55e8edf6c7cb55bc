/*
 * Carries one sequence number for print requests as JSON at its getPath endpoint. The number is
 * held as a String, and isEmpty reports whether it is missing.
 */
package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.springframework.util.StringUtils;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class PrintAadharInfo implements StationInfo {

  @JsonProperty(value = "sequenceNumber", required = true)
  private String sequenceNumber;

  public String getSequenceNumber() {
    return sequenceNumber;
  }

  public void setSequenceNumber(String sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  /**
   * True when sequenceNumber is null or "", so a caller can skip a request with no number.
   */
  public boolean isEmpty() {
    return StringUtils.isEmpty(sequenceNumber);
  }

  @Override
  public String getPath() {
    return "/ouc/station/printaadhar";
  }
}
