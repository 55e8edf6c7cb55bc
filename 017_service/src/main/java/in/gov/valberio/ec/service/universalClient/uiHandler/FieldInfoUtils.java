/*
 * Turns a binary field bitmap into a set of FieldInformation values and answers whether each
 * enrollment screen must be shown. The bitmap overload stores the set in the shared EnuState. The
 * query methods read it back from there, together with the new-enrollment, biometric and HOF-based
 * flags, so the bitmap has to be parsed before they give bitmap-based answers.
 */
package in.gov.valberio.ec.service.universalClient.uiHandler;

import in.gov.valberio.ec.service.enrollment.model.EnuState;

import java.util.EnumSet;
import java.util.Set;

/**
 * Decides which enrollment tabs are shown, from a field bitmap and the flags held in EnuState.
 * The methods are static (older screens call them on the class) and read the EnuState of the
 * transaction in progress: the one whose utilities were created last.
 */
public class FieldInfoUtils {

    /**
     * Static, and replaced by each constructor call. Until an instance is created it is null, and
     * every method here fails.
     */
    private static EnuState enuState;

    public FieldInfoUtils(EnuState enuState) {
        FieldInfoUtils.enuState = enuState;
    }
    public static Set<FieldInformation> getEnabledTabs(String bitmap) {

        Set<FieldInformation> enabledTabs = EnumSet.noneOf(FieldInformation.class);
        // The bitmap is parsed in base 2, so the rightmost character is bit 0: "101" gives 5,
        // which enables NAME (bit 0) and GENDER (bit 2). Non-binary or empty text, or a value
        // beyond the int range, throws NumberFormatException. Set bits with no matching field are
        // ignored.
        int bitmask = Integer.parseInt(bitmap,2 );
        for (FieldInformation tab : FieldInformation.values()) {
            if ((bitmask & (1 << tab.getBitLocation())) != 0) {
                enabledTabs.add(tab);
            }
        }
        enuState.setEnabledTabs(enabledTabs);
        return enabledTabs;
    }

    public static Set<FieldInformation> getEnabledTabs() {
        return enuState.getEnabledTabs();
    }

    public static void setIsNewEnrollment(boolean newEnrollment) {
        enuState.setNewEnrollment(newEnrollment);
    }

    public static void setIsEnrollment(boolean newEnrollment) {
        // Has the same effect as setIsNewEnrollment.
        setIsNewEnrollment(newEnrollment);
    }

    public static void setIsHofEnrollment(boolean hofEnrollment) {
        enuState.setHofEnrollment(hofEnrollment);
    }

    public static boolean isDemographicTabRequired() {

        // A new enrollment always shows the demographic tab. Otherwise, any one of the six
        // demographic bits is enough.
        if (enuState.isNewEnrollment()) return true;

        return enuState.getEnabledTabs().stream().anyMatch(field ->
                field.equals(FieldInformation.NAME) ||
                        field.equals(FieldInformation.DOB) ||
                        field.equals(FieldInformation.GENDER) ||
                        field.equals(FieldInformation.ADDRESS) ||
                        field.equals(FieldInformation.MOBILE) ||
                        field.equals(FieldInformation.EMAIL)
        );
    }
    public static boolean isPOFRequired() {
        return enuState.getEnabledTabs().stream().anyMatch( field ->
                field.equals(FieldInformation.POF)
        );
    }

    public static boolean isReferenceTabRequired() {

        // A new enrollment always shows the reference tab. Otherwise, any proof-document bit,
        // including POF, turns it on.
        if (enuState.isNewEnrollment()) return true;

        return enuState.getEnabledTabs().stream().anyMatch( field ->
                field.equals(FieldInformation.POB) ||
                field.equals(FieldInformation.ADDITIONAL_POB) ||
                field.equals(FieldInformation.ADDITIONAL_POI) ||
                field.equals(FieldInformation.POI) ||
                field.equals(FieldInformation.POA) ||
                field.equals(FieldInformation.POR) ||
                field.equals(FieldInformation.POF)
        );
    }

    public static boolean isPhotoTabRequired() {

        if(enuState.isNewEnrollment()) return true;

        return enuState.getEnabledTabs().contains(FieldInformation.PHOTO);
    }

    public static boolean isFingerTabRequired() {
        // The biometric flag forces the finger tab whatever the bitmap says, and the iris check
        // below follows the same rule.
        if(enuState.isBiometric()) return true;

        return enuState.getEnabledTabs().contains(FieldInformation.FINGER);
    }

    public static boolean isIrisTabRequired() {

        if(enuState.isBiometric()) return true;

        return enuState.getEnabledTabs().contains(FieldInformation.IRIS);
    }

    public static boolean isConsentRequired() {

        // Unlike the other checks, a new enrollment turns consent off even when the CONSENT bit is
        // set.
        if(enuState.isNewEnrollment()) return false;

        return enuState.getEnabledTabs().contains(FieldInformation.CONSENT);
    }

    public static boolean isHofConsentRequired() {

        // Consent is forced only when both the new-enrollment and HOF-based flags are set.
        // Otherwise the HOF bit alone decides.
        if(enuState.isNewEnrollment() && enuState.isHofBased()) return true;

        return enuState.getEnabledTabs().contains(FieldInformation.HOF);
    }


    public static boolean isFieldEnabled(FieldInformation field) {
        return enuState.getEnabledTabs().contains(field);
    }
}
