/*
 * Value key for the device-type cache, made from the four identity strings a device reports.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

import java.util.Objects;

public class RegisteredDeviceInfo {

  private final String dpId;
  private final String rdsId;
  private final String rdsVer;
  private final String mi;

  public RegisteredDeviceInfo(String dpId, String rdsId, String rdsVer, String mi) {
    this.dpId = dpId;
    this.rdsId = rdsId;
    this.rdsVer = rdsVer;
    this.mi = mi;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    RegisteredDeviceInfo that = (RegisteredDeviceInfo) o;
    // The comparison is by value on all four fields; a null field in this object throws
    // NullPointerException.
    return dpId.equals(that.dpId) && rdsId.equals(that.rdsId) && rdsVer.equals(that.rdsVer)
        && mi.equals(that.mi);
  }

  @Override
  public int hashCode() {
    // Objects.hash accepts null fields, so only equals rejects nulls.
    return Objects.hash(dpId, rdsId, rdsVer, mi);
  }
}
