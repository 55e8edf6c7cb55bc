/*
 * Declares twenty-two private int counters, each 0 by default, with no constructor, accessors or
 * annotations, so other code can only create an empty instance.
 */
package in.gov.valberio.ec.ecmpapi.json.statuscheck;

public class UpdateCounts {

    private int residentName;
    private int residentNameLocal;
    private int dob;
    private int dobType;
    private int gender;
    private int guardianDetails;
    private int introducerDetails;
    private int mobileDetails;
    private int emailDetails;
    private int bankSharingConsent;
    private int infoSharingConsent;
    private int residentLangCode;
    private int hofProof;
    private int residentDod;
    private int address;
    private int addressLocal;
    private int extendedAttributes;
    private int photo;
    private int exceptionPhoto;
    private int biometricException;
    private int biometrics;
    private int nri;
}
