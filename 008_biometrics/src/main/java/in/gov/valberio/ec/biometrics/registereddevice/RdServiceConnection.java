/*
 * Manages one connection to a registered-device service endpoint. The constructor fetches the
 * service status at once and throws if that fails. It then starts a daemon timer that repeats the
 * fetch every ten seconds. When the device's active state changes, the device info is read, and
 * its type is resolved through ecmpApiService and cached per device identity. An "F" or "I" type
 * is reported to the callback as an arrival, while any fetch failure, inactive device or unknown
 * type closes the connection. Closing reports removal when an arrival was reported, then
 * connectionClosed, after which the callback is dropped.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.rd.device.xml.DeviceRdInfo;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RdServiceConnection {

  private static final Logger LOGGER = LoggerFactory.getLogger(RdServiceConnection.class);

  private final RdDriver rdDriver;
  private final EcmpApiService ecmpApiService;
  /**
   * Maps a device identity to its type string. Only successful lookups are stored, so a failed
   * lookup is retried on the next status change.
   */
  private final HashMap<RegisteredDeviceInfo, String> registeredDeviceDetails;
  private IRdConnectionCallback callback;
  /**
   * Becomes false once doClose runs and is never set back to true.
   */
  private boolean validFlag;
  private Timer heartBeatTimer;
  /**
   * Set only after deviceArrived has been reported, so doClose reports deviceRemoved only for a
   * device that was announced.
   */
  private boolean deviceIsActive;

  RdServiceConnection(String host, int port, IRdConnectionCallback cb,
      EcmpApiService ecmpApiService) throws Exception {
    this.registeredDeviceDetails = new HashMap<>();
    this.ecmpApiService = ecmpApiService;
    this.rdDriver = new RdDriver(host, port);
    // This runs before the timer exists, so a failure here aborts construction without leaving a
    // heartbeat running.
    rdDriver.updateServiceStatus();
    this.validFlag = true;
    this.callback = cb;
    initialiseHeartBeat();
  }

  /**
   * May run on the timer thread. The timer is cancelled first, then a removal is reported if an
   * arrival was, then connectionClosed is reported. Nulling the callback makes later calls send no
   * further notifications.
   */
  void doClose() {
    this.validFlag = false;
    if (heartBeatTimer != null) {
      heartBeatTimer.cancel();
    }
    if (deviceIsActive) {
      deviceIsActive = false;
      callback.deviceRemoved(rdDriver.getUri());
    }
    if (callback != null) {
      callback.connectionClosed();
      callback = null;
    }
  }

  public boolean isValid() {
    return this.validFlag;
  }

  private void initialiseHeartBeat() {
    // A daemon timer does not keep the JVM alive on its own.
    heartBeatTimer = new Timer(true);
    TimerTask heartBeatTask = new TimerTask() {
      @Override
      public void run() {
        doHeartBeat();
      }
    };

    // The first run fires immediately and repeats the fetch the constructor just made; later runs
    // follow every 10000 ms.
    heartBeatTimer.schedule(heartBeatTask, 0L, 10000L);
  }

  private void doHeartBeat() {
    try {
      rdDriver.updateServiceStatus();
    } catch (Exception e) {
      LOGGER.error("Registered Device heartbeat Error connecting to URI: " + rdDriver.getUri());
      doClose();
      return;
    }
    LOGGER.debug("heartbeat response received from RD Service URI: " + rdDriver.getUri());
    // A change in either direction triggers notification. When the device goes inactive,
    // notifyDeviceStatusChange falls through to doClose, and doClose reports the removal.
    if (rdDriver.isDeviceActive() != deviceIsActive) {
      notifyDeviceStatusChange();
    }
  }

  private void notifyDeviceStatusChange() {
    DeviceRdInfo deviceInfo = rdDriver.getDeviceInfo();
    if (rdDriver.isDeviceActive() && deviceInfo != null && deviceInfo.getDpId() != null
        && callback != null) {

      String deviceType = getDeviceType(deviceInfo.getDpId(), deviceInfo.getRdsId(),
          deviceInfo.getRdsVer(), deviceInfo.getMi());

      // "F" maps to fingerprint and "I" to iris. Any other value, including "" from a failed
      // lookup, falls through to closing the connection.
      switch (deviceType) {
        case "F":
          deviceIsActive = true;
          callback.deviceArrived(DeviceType.FINGERPRINT_AUTH, rdDriver);
          return;
        case "I":
          deviceIsActive = true;
          callback.deviceArrived(DeviceType.IRIS_AUTH, rdDriver);
          return;
        default:
          break;
      }
    }
    LOGGER.debug("Device info not available for uri: " + rdDriver.getUri());
    doClose();
  }

  private String getDeviceType(String dpId, String rdsId, String rdsVer, String mi) {
    String deviceType;
    RegisteredDeviceInfo registeredDeviceInfo = new RegisteredDeviceInfo(dpId, rdsId, rdsVer, mi);

    deviceType = registeredDeviceDetails.get(registeredDeviceInfo);

    // On a cache miss the server is asked. The answer is cached before it is returned, and an
    // exception yields "" without caching.
    if (deviceType == null) {
      try {
        LOGGER.info("Getting rd device type info from server for dpId: " + dpId + ", rdsId: "
            + rdsId + ", rdsVer: " + rdsVer + ", mi: " + mi);

        String registeredDeviceType = ecmpApiService.getRegisteredDeviceType(dpId, rdsId, rdsVer, mi);
        registeredDeviceDetails.put(registeredDeviceInfo, registeredDeviceType);
        return registeredDeviceType;
      } catch (Exception e) {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("Failed to get registered device type info. Error: ", e);
        } else {
          LOGGER.error("Failed to get registered device type info. Error: " + e.getMessage());
        }
        return "";
      }
    }
    return deviceType;
  }
}
