package in.gov.valberio.ec.service.pincode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * The postal directory as the online service gives it, one pin code at a time (through the
 * cache). Each post office of a pin code comes with the address of its village/town/city at the
 * same position, in English and in the local language. It knows only the pin codes asked for,
 * so it has no list of all states or districts, and a search by part of a pin code finds nothing.
 */
public class OnlinePinCodeService implements IPinCodeService {

    private IOnlinePinCodeCache onlinePinCodeCache;

    public void setOnlinePinCodeCache(IOnlinePinCodeCache onlinePinCodeCache) {
        this.onlinePinCodeCache = onlinePinCodeCache;
    }

    /**
     * The distinct addresses (one per village/town/city) of a six digit pin code; empty for fewer
     * digits.
     */
    @Override
    public List<PostalAddress> findByPinCode(int pinCode, boolean partial) {
        Map<String, PostalAddress> byVtc = new LinkedHashMap<>();
        for (PostalAddress address : onlinePinCodeCache.getOnlinePostalAddress(String.valueOf(pinCode))) {
            byVtc.putIfAbsent(address.getVtc().getAddressCode(), address);
        }
        return new ArrayList<>(byVtc.values());
    }

    @Override
    public List<PostOffice> findPostOffices(int pinCode, PostalAddressElement vtc) {
        String vtcCode = vtc == null ? null : vtc.getAddressCode();
        return onlinePinCodeCache.getPostOffice(String.valueOf(pinCode)).stream()
                .filter(po -> vtcCode == null || vtcCode.equals(po.getVTCCode()))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public List<PostOffice> findHeadAndSubPostOffices(int pinCode) {
        return onlinePinCodeCache.getPostOffice(String.valueOf(pinCode)).stream()
                .filter(po -> po.getType() != PostOfficeType.BRANCH_OFFICE)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public PostOffice findPostOffice(String pinCode, String vtcCode, String poName) {
        return find(onlinePinCodeCache.getPostOffice(pinCode), vtcCode, poName);
    }

    /** The local names are those the online service gave with the pin code. */
    @Override
    public PostOffice findLocalePostOffice(String pinCode, String vtcCode, String poName, String langCode) {
        return find(onlinePinCodeCache.getLocalPostOffice(pinCode), vtcCode, poName);
    }

    @Override
    public PostalAddress findLocalePostalAddress(String pinCode, String vtcCode, String subDistrictCode,
            String districtCode, String stateCode, String langCode) {
        return onlinePinCodeCache.getOnlineLocalPostalAddress(pinCode).stream()
                .filter(a -> Objects.equals(vtcCode, a.getVtc().getAddressCode()))
                .findFirst().orElse(null);
    }

    @Override
    public List<PostalAddressElement> findAllStates() {
        return Collections.emptyList();
    }

    @Override
    public List<PostalAddressElement> findAllDistricts() {
        return Collections.emptyList();
    }

    @Override
    public List<PostalAddressElement> findDistrictNames(String stateCode) {
        return Collections.emptyList();
    }

    @Override
    public String findStateCode(String stateName) {
        return null;
    }

    private static PostOffice find(List<PostOffice> postOffices, String vtcCode, String poName) {
        return postOffices.stream()
                .filter(po -> Objects.equals(vtcCode, po.getVTCCode()) && po.getName() != null
                        && po.getName().equalsIgnoreCase(poName))
                .findFirst().orElse(null);
    }
}
