package in.gov.valberio.ec.service.packet;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/** Enum that indicates the different states of the Enrollment Packet */
public enum PacketStatusType {

  /** Enrollment Packet is in the Pending Approval State */
  PENDING_APPROVAL(0),

  /** Enrollment Packet is in the On Hold State */
  ON_HOLD(1),

  /** Enrollment Packet is in the Approved State */
  APPROVED(2),

  /** Enrollment Packet is in the Rejected State */
  REJECTED(3),

  /** Enrollment Packet is in the Exported State */
  EXPORTED(4),

  /** Enrollment Packet is in the Deleted State */
  DELETED(5),

  /** Enrollment Packet is in the Auto Rejected State */
  AUTO_REJECTED(6),

  /** Enrollment Packet is in the Reviewer Approved State */
  REVIEWER_APPROVED(7),

  /** Enrollment Packet is in the Intro Approved State */
  INTRO_APPROVED(8),

  /** Enrollment Packet is in the Resend State */
  RESEND(9),

  /** Enrollment Packet is in the Uploaded State */
  UPLOADED(10),

  /**
   * Enrollment Packet is in the Packet Integrator Before Document
   * Processing State.
   */
  PKTINTG_BEFORE_DOC(11),

  /**
   * Enrollment Packet is in the Packet Integrator After Document
   * Processing State.
   */
  PKTINTG_AFTER_DOC(12),

  /**
   * Enrollment Packet is in the Packet Integrator Before EOD Processing
   * State.
   */
  PKTINTG_BEFORE_EOD(13),

  /**
   * Enrollment Packet is in the Packet Integrator After EOD Processing
   * State.
   */
  PKTINTG_AFTER_EOD(14),

  /** Enrollment Packet is in the Packet Integrator Export State. */
  PKTINTG_EXPORT(15),

  /** Enrollment Packet is in the Packet Integrator Failed State. */
  PKTINTG_FAILED(16),

  /** Enrollment Packet is in the Synced State. */
  SYNCED(17),

  /** Enrollment Packet is in the Completed State. */
  Completed(18),

  /** Enrollment Packet is in the onhold State. */
  OnHold(19),

  /** Enrollment Packet is in the inProcess State. */
  InProcess(20);

  /**
   * Each status carries an explicit code, so reordering the constants does not change the codes.
   */
  private final int value;

  PacketStatusType(final int value) {
    this.value = value;
  }

  /**
   * This method maps int value to a enum value
   * @param val the int value of the packet status
   * @return the packet status
   */
  public static PacketStatusType fromIntValue(final int val) {

    PacketStatusType packetStatus;
    // Codes 0 to 20 map one to one onto the constants above.
    switch (val) {

      case 0:
        packetStatus = PENDING_APPROVAL;
        break;
      case 1:
        packetStatus = ON_HOLD;
        break;

      case 2:
        packetStatus = APPROVED;
        break;

      case 3:
        packetStatus = REJECTED;
        break;

      case 4:
        packetStatus = EXPORTED;
        break;

      case 5:
        packetStatus = DELETED;
        break;

      case 6:
        packetStatus = AUTO_REJECTED;
        break;

      case 7:
        packetStatus = REVIEWER_APPROVED;
        break;

      case 8:
        packetStatus = INTRO_APPROVED;
        break;

      case 9:
        packetStatus = RESEND;
        break;

      case 10:
        packetStatus = UPLOADED;
        break;

      case 11:
        packetStatus = PKTINTG_BEFORE_DOC;
        break;

      case 12:
        packetStatus = PKTINTG_AFTER_DOC;
        break;

      case 13:
        packetStatus = PKTINTG_BEFORE_EOD;
        break;

      case 14:
        packetStatus = PKTINTG_AFTER_EOD;
        break;

      case 15:
        packetStatus = PKTINTG_EXPORT;
        break;

      case 16:
        packetStatus = PKTINTG_FAILED;
        break;

      case 17:
        packetStatus = SYNCED;
        break;

      case 18:
       // Returning directly here has the same effect as assigning and breaking.
       return Completed;

      case 19:
        return OnHold;

      case 20:
        return InProcess;

      default:
        // An unknown code, such as 21 or -1, yields APPROVED instead of throwing.
        packetStatus = APPROVED;
        break;
    }
    return packetStatus;
  }

  public static PacketStatusType fromString(final String status) {
    // Only four statuses are accepted, matched without regard to case. Any other text throws, and
    // a null status throws NullPointerException.
    switch (status.toLowerCase()) {
      case "completed" :
        return Completed;
      case "onhold" :
        return OnHold;
      case "inprocess" :
        return InProcess;
      case "rejected" :
        return REJECTED;
      default:
        throw new IllegalArgumentException("Unknown status: " + status);
    }
  }

  /**
   * Inbuilt Json converter for above enum. Converts above enum values to/from
   * json string.
   *
   * @param packetStatusString The string containing the Packet information.
   *
   * @return The Status of Enrollment Packet
   */
  @JsonCreator
  public static PacketStatusType forValue(String packetStatusString) {
    // The text must equal a constant's name, ignoring case, otherwise valueOf throws
    // IllegalArgumentException.
    for (PacketStatusType type : values()) {
      if (type.name().equalsIgnoreCase(packetStatusString)) {
        return type;
      }
    }
    packetStatusString = packetStatusString.toUpperCase();
    return Enum.valueOf(PacketStatusType.class, packetStatusString);
  }

  /**
   * Gets enum values as integer.
   * @return Gets the value to which these enum is refering to.
   */
  public int toIntValue() {
    return value;
  }

  /**
   * Gets enum values as string.
   * @return the lower case name of the enum
   */
  @JsonValue
  public String toValue() {
    // JSON output is the lowercased constant name, for example PENDING_APPROVAL becomes
    // "pending_approval" and OnHold becomes "onhold".
    return String.valueOf(this).toLowerCase();
  }
}
