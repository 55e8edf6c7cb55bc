/*
 * Holds one GPS fix, with position, altitude, speed and capture time, for JSON exchange at its
 * getPath endpoint. Position, altitude and time are boxed so they can hold a JSON null. Speed is a
 * primitive int that defaults to 0.
 */
package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class GpsInfo implements StationInfo {

  @JsonProperty(value = "latitude", required = true)
  private Float latitude;
  @JsonProperty(value = "longitude", required = true)
  private Float longitude;
  @JsonProperty(value = "altitude", required = true)
  private Float altitude;
  @JsonProperty(value = "speed", required = true)
  private int speed;
  /**
   * Capture time is a Long whose unit is not fixed by this class.
   */
  @JsonProperty(value = "captureTime", required = true)
  private Long captureTime;

  public Float getLatitude() {
    return latitude;
  }

  public void setLatitude(Float latitude) {
    this.latitude = latitude;
  }

  public Float getLongitude() {
    return longitude;
  }

  public void setLongitude(Float longitude) {
    this.longitude = longitude;
  }

  public Float getAltitude() {
    return altitude;
  }

  public void setAltitude(Float altitude) {
    this.altitude = altitude;
  }

  public int getSpeed() {
    return speed;
  }

  public void setSpeed(int speed) {
    this.speed = speed;
  }

  public Long getCaptureTime() {
    return captureTime;
  }

  public void setCaptureTime(Long captureTime) {
    this.captureTime = captureTime;
  }

  /**
   * Empty only when all five values are zero. A null boxed field counts as zero.
   */
  public boolean isEmpty() {
    // Comparing a Float or Long with a literal unboxes it, so each null test comes first. The
    // short-circuiting || then keeps a null from ever being unboxed. A fix at latitude 0 and
    // longitude 0 with speed 5 is therefore not empty.
    return ((latitude == null || latitude == 0.0) && (longitude == null || longitude == 0.0)
        && (altitude == null || altitude == 0) && speed == 0
        && (captureTime == null || captureTime == 0));
  }

  @Override
  public String getPath() {
    return "/ouc/station/gps";
  }
}
