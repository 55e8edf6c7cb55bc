/*
 * Maps a ping reply as JSON. The reply nests a NetworkStatus object under NwStatus, which holds an
 * online flag and the last-updated time.
 */
package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class PingResponse {

  /**
   * Public no-argument constructors let Jackson instantiate both classes before filling their
   * fields.
   */
  public PingResponse() {}

  @JsonProperty(value = "NwStatus", required = true)
  NetworkStatus networkStatus;

  public NetworkStatus getNetworkStatus() {
    return networkStatus;
  }

  public void setNetworkStatus(NetworkStatus networkStatus) {
    this.networkStatus = networkStatus;
  }

  /**
   * Static nested class, so Jackson can build it without an outer PingResponse instance.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
  public static class NetworkStatus {

    public NetworkStatus() {}

    /**
     * Primitive boolean, so it reads false when the value was never set.
     */
    @JsonProperty(value = "Online", required = true)
    boolean online;
    /**
     * Kept as the raw string received; no time format is parsed.
     */
    @JsonProperty(value = "LastUpdatedTime", required = true)
    String lastUpdatedTime;

    public boolean isOnline() {
      return online;
    }

    public void setOnline(boolean online) {
      this.online = online;
    }

    public String getLastUpdatedTime() {
      return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
      this.lastUpdatedTime = lastUpdatedTime;
    }
  }
}
