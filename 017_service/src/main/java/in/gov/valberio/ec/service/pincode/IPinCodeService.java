package in.gov.valberio.ec.service.pincode;

import java.util.List;

/**
 * Looks up the postal directory: addresses and post offices of a pin code, their names in a
 * local language, and the lists of states and districts.
 */
public interface IPinCodeService {

    /**
     * The addresses of a pin code; with partial, of every pin code that starts with the given
     * digits.
     */
    List<PostalAddress> findByPinCode(int pinCode, boolean partial);

    /** The post offices of a pin code that serve a village/town/city. */
    List<PostOffice> findPostOffices(int pinCode, PostalAddressElement vtc);

    /** The head and sub post offices of a pin code (no branch offices). */
    List<PostOffice> findHeadAndSubPostOffices(int pinCode);

    /** The post office of a pin code and village/town/city by its name; null when there is none. */
    PostOffice findPostOffice(String pinCode, String vtcCode, String poName);

    /** As findPostOffice, with the local names for the language code; null when there is none. */
    PostOffice findLocalePostOffice(String pinCode, String vtcCode, String poName, String langCode);

    /** The address with local names for the language code; null when there is none. */
    PostalAddress findLocalePostalAddress(String pinCode, String vtcCode, String subDistrictCode, String districtCode,
            String stateCode, String langCode);

    List<PostalAddressElement> findAllStates();

    List<PostalAddressElement> findAllDistricts();

    /** The districts of a state. */
    List<PostalAddressElement> findDistrictNames(String stateCode);

    /** The code of a state by its name (ignoring case); null when unknown. */
    String findStateCode(String stateName);
}
