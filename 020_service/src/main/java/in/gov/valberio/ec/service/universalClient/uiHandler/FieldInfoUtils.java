/*
 * Holds process-wide static state that decides which tabs and fields the UI shows.
 * getEnabledTabs(String) parses a binary string and stores the set of FieldInformation values
 * whose bit is set; the query methods then read that stored set. In enrolment mode most tab checks
 * return true without reading the set, consent returns false, and HOF consent depends on the HOF
 * flag. Outside enrolment, a query made before any parse finds a null set.
 */
package in.gov.valberio.ec.service.universalClient.uiHandler;

import java.util.EnumSet;
import java.util.Set;

public class FieldInfoUtils {

	private static boolean isEnrollment = false;

	private static boolean isHofEnrollment = false;

	private static Set<FieldInformation> enabledTabs;

	/**
	 * Each call replaces the stored set. Example: "1000000000000101" parses to 32773, with bits 0,
	 * 2 and 15 set, giving NAME, GENDER and HOF; the rightmost character is bit 0. A string with
	 * characters other than 0 and 1, or one too large for an int, throws NumberFormatException.
	 */
	public static Set<FieldInformation> getEnabledTabs(String bitmap) {
		enabledTabs = EnumSet.noneOf(FieldInformation.class);
		int bitmask = Integer.parseInt(bitmap, 2);
		for (FieldInformation tab : FieldInformation.values()) {
			if ((bitmask & (1 << tab.getBitLocation())) != 0) {
				enabledTabs.add(tab);
			}
		}
		return enabledTabs;
	}

	/**
	 * Returns the set from the last parse, or null if none has run.
	 */
	public static Set<FieldInformation> getEnabledTabs() {
		return enabledTabs;
	}

	public static void setIsEnrollment(boolean isEnrollment) {
		FieldInfoUtils.isEnrollment = isEnrollment;
	}

	public static void setIsHofEnrollment(boolean isHofEnrollment) {
		FieldInfoUtils.isHofEnrollment = isHofEnrollment;
	}

	/**
	 * Outside enrolment, any one of the six demographic fields (bits 0 to 5) is enough.
	 */
	public static boolean isDemographicTabRequired() {
		if (isEnrollment) {
			return true;
		} else {
			// Check if any of the demographic fields are present in the list
			return enabledTabs.stream()
					.anyMatch(field -> field.equals(FieldInformation.NAME) || field.equals(FieldInformation.DOB)
							|| field.equals(FieldInformation.GENDER) || field.equals(FieldInformation.ADDRESS)
							|| field.equals(FieldInformation.MOBILE) || field.equals(FieldInformation.EMAIL));
		}
	}

	/**
	 * Unlike the tab checks, this ignores enrolment mode and always reads the parsed set.
	 */
	public static boolean isPOFRequired() {
		// Check if the POF field is present in the list
		return enabledTabs.stream()
				.anyMatch(field -> field.equals(FieldInformation.POF));
	}

	/**
	 * POF counts here too, so a POF-only bitmap shows the reference tab.
	 */
	public static boolean isReferenceTabRequired() {
		if (isEnrollment) {
			return true;
		} else {
			// Check if any of the reference fields are present in the list
			return enabledTabs.stream()
					.anyMatch(field -> field.equals(FieldInformation.POB) || field.equals(FieldInformation.POI)
							|| field.equals(FieldInformation.POA) || field.equals(FieldInformation.POR) || field.equals(FieldInformation.POF));
		}
	}

	public static boolean isPhotoTabRequired() {
		if (isEnrollment) {
			return true;
		} else {
			return enabledTabs.contains(FieldInformation.PHOTO);
		}
	}

	public static boolean isFingerTabRequired() {
		if (isEnrollment) {
			return true;
		} else {
			return enabledTabs.contains(FieldInformation.FINGER);
		}
	}

	public static boolean isIrisTabRequired() {
		if (isEnrollment) {
			return true;
		} else {
			return enabledTabs.contains(FieldInformation.IRIS);
		}
	}

	/**
	 * Consent is never requested in enrolment mode, whatever the bitmap says.
	 */
	public static boolean isConsentRequired() {
		if (isEnrollment) {
			return false;
		} else {
			return enabledTabs.contains(FieldInformation.CONSENT);
		}
	}

	/**
	 * An enrolment without the HOF flag falls through to the bitmap, so HOF consent then depends
	 * on bit 15.
	 */
	public static boolean isHofConsentRequired() {
		if (isEnrollment && isHofEnrollment) {
			return true;
		} else {
			return enabledTabs.contains(FieldInformation.HOF);
		}
	}

	public static boolean isFieldEnabled(FieldInformation field) {
		return enabledTabs.contains(field);
	}
}
