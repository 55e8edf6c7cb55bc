package in.gov.valberio.ec.service.universalClient.uiHandler;

import in.gov.valberio.ec.service.enrollment.model.EnuState;

import java.util.EnumSet;
import java.util.Set;

/**
 * Decides which enrollment tabs are shown, from a field bitmap and the flags held in EnuState.
 */
public class FieldInfoUtils {

    private final EnuState enuState;

    public FieldInfoUtils(EnuState enuState) {
        this.enuState = enuState;
    }
    /**
     * Parses the bitmap as a base-2 string, where bit n enables the constant whose bitLocation is
     * n. For example, "101" = 5 enables NAME and GENDER. A null, empty or non-binary string throws
     * NumberFormatException. Bits with no matching constant are ignored, and the result is also
     * stored in enuState.
     */
    public Set<FieldInformation> getEnabledTabs(String bitmap) {

        Set<FieldInformation> enabledTabs = EnumSet.noneOf(FieldInformation.class);
        int bitmask = Integer.parseInt(bitmap,2 );
        for (FieldInformation tab : FieldInformation.values()) {
            if ((bitmask & (1 << tab.getBitLocation())) != 0) {
                enabledTabs.add(tab);
            }
        }
        enuState.setEnabledTabs(enabledTabs);
        return enabledTabs;
    }

    public Set<FieldInformation> getEnabledTabs() {
        return enuState.getEnabledTabs();
    }

    public void setIsNewEnrollment(boolean newEnrollment) {
        enuState.setNewEnrollment(newEnrollment);
    }

    public void setIsHofEnrollment(boolean hofEnrollment) {
        enuState.setHofEnrollment(hofEnrollment);
    }

    /**
     * A new enrollment always needs this tab; otherwise any single demographic field enables it.
     */
    public boolean isDemographicTabRequired() {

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
    /**
     * Has no new-enrollment override, unlike the tabs around it.
     */
    public boolean isPOFRequired() {
        return enuState.getEnabledTabs().stream().anyMatch( field ->
                field.equals(FieldInformation.POF)
        );
    }

    public boolean isReferenceTabRequired() {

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

    public boolean isPhotoTabRequired() {

        if(enuState.isNewEnrollment()) return true;

        return enuState.getEnabledTabs().contains(FieldInformation.PHOTO);
    }

    public boolean isFingerTabRequired() {
        // The biometric flag forces both the finger and iris tabs, whatever the bitmap says.
        if(enuState.isBiometric()) return true;

        return enuState.getEnabledTabs().contains(FieldInformation.FINGER);
    }

    public boolean isIrisTabRequired() {

        if(enuState.isBiometric()) return true;

        return enuState.getEnabledTabs().contains(FieldInformation.IRIS);
    }

    public boolean isConsentRequired() {

        // Never required for a new enrollment, even when the CONSENT bit is set.
        if(enuState.isNewEnrollment()) return false;

        return enuState.getEnabledTabs().contains(FieldInformation.CONSENT);
    }

    public boolean isHofConsentRequired() {

        // Forced only when the enrollment is both new and HOF-based; otherwise the HOF bit
        // decides.
        if(enuState.isNewEnrollment() && enuState.isHofBased()) return true;

        return enuState.getEnabledTabs().contains(FieldInformation.HOF);
    }


    public boolean isFieldEnabled(FieldInformation field) {
        return enuState.getEnabledTabs().contains(field);
    }
}
