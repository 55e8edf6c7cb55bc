package in.gov.valberio.ec.service.pincode;

import java.util.List;

/**
 * Pin code details fetched from the online service, in English and in the local language; empty
 * lists for an unknown or invalid pin code.
 */
public interface IOnlinePinCodeCache {

    List<PostalAddress> getOnlinePostalAddress(String pinCode);

    List<PostalAddress> getOnlineLocalPostalAddress(String pinCode);

    List<PostOffice> getPostOffice(String pinCode);

    List<PostOffice> getLocalPostOffice(String pinCode);
}
