/*
 * Checked exception whose message is a user-facing text chosen from the error code that a
 * registered device returns in its capture response.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

public class RdCaptureException extends Exception {

  /**
   * The caller passes only the device error code; the stored message is derived from it, so the
   * raw code appears only in the default text.
   */
  RdCaptureException(String errorCode) {
    super(getRdCaptureErrorMessage(errorCode));
  }

  private static String getRdCaptureErrorMessage(String errorCode) {
    // A switch on a String throws NullPointerException for a null code. Several codes share one
    // text: "524" gives the vendor-service message. An unlisted code such as "999" gives "Device
    // Capture failed, Received pid data with response error code:999". "Data Sign Failed" is
    // matched as literal text, not as a number.
    switch (errorCode) {
      case "720":
        return ("Device Initialization Error due to communication / link failure. Restart Device or Contact Vendor.");
      case "700":
        return ("Scan your finger within the stipulated time period.");
      case "740":
        return ("Device not Registered. Contact Vendor.");
      case "730":
        return ("Finger Capture issue. Placing finger properly in scanner.");
      case "822":
        return ("Internal Error. Reboot Device.");
      case "900":
        return ("Device not authorised for AEBAS. Contact Vendor.");
      case "521":
      case "524":
      case "527":
      case "812":
        return ("Failure from Device Vendor Service. Please try later else contact Vendor.");
      case "Data Sign Failed":
        return ("Go to Setting --> Apps --> Mantra Management Client --> Storage and clear data.");
      default:
        return ("Device Capture failed, Received pid data with response error code:" + errorCode);
    }
  }
}
