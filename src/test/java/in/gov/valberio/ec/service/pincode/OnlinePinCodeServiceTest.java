/*
 * Checks OnlinePinCodeService over an in-memory IOnlinePinCodeCache that knows only PIN 560001:
 * three addresses across two VTC codes and three post offices typed H.O, S.O and B.O. The local
 * lookups return the same data as the plain ones, and any other PIN gives empty lists.
 */
package in.gov.valberio.ec.service.pincode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class OnlinePinCodeServiceTest {

    private static PostOffice po(String name, String vtcCode, String type) {
        PostOffice po = new PostOffice();
        po.setName(name);
        po.setVTCCode(vtcCode);
        po.setType(type);
        return po;
    }

    private static PostalAddress address(String vtcCode) {
        PostalAddress address = new PostalAddress();
        address.setVtc(new PostalAddressElement(vtcCode, "Village " + vtcCode));
        address.setPinCode(new PostalAddressElement("560001", "560001"));
        return address;
    }

    private final OnlinePinCodeService service = new OnlinePinCodeService();
    {
        // Two offices share V1; the B.O office is alone in V2.
        List<PostOffice> offices = Arrays.asList(po("Main", "V1", "H.O"), po("Market", "V1", "S.O"), po("Hamlet", "V2", "B.O"));
        service.setOnlinePinCodeCache(new IOnlinePinCodeCache() {
            public List<PostalAddress> getOnlinePostalAddress(String pin) {
                // V1 appears twice, so findByPinCode returning two shows one address is kept per
                // VTC code.
                return "560001".equals(pin) ? Arrays.asList(address("V1"), address("V1"), address("V2")) : Collections.emptyList();
            }
            public List<PostalAddress> getOnlineLocalPostalAddress(String pin) {
                return getOnlinePostalAddress(pin);
            }
            public List<PostOffice> getPostOffice(String pin) {
                return "560001".equals(pin) ? offices : Collections.emptyList();
            }
            public List<PostOffice> getLocalPostOffice(String pin) {
                return getPostOffice(pin);
            }
        });
    }

    @Test
    public void listsOneAddressPerVillageOfThePinCode() {
        assertEquals(2, service.findByPinCode(560001, false).size());
        // The cache answers only 560001, so a partial search on 5600 finds nothing here.
        assertEquals(0, service.findByPinCode(5600, true).size());
        assertEquals("560001", service.findByPinCode(560001, false).get(0).getPincode());
    }

    @Test
    public void picksPostOfficesByVillageAndType() {
        assertEquals(2, service.findPostOffices(560001, new PostalAddressElement("V1", "Village V1")).size());
        // H.O and S.O offices count as head and sub offices and B.O does not; the two kept stay in
        // cache order.
        assertEquals(Arrays.asList("Main", "Market"),
                Arrays.asList(service.findHeadAndSubPostOffices(560001).get(0).getName(),
                        service.findHeadAndSubPostOffices(560001).get(1).getName()));
        // The type text B.O maps to BRANCH_OFFICE, and the name match ignores case.
        assertEquals(PostOfficeType.BRANCH_OFFICE, service.findPostOffice("560001", "V2", "hamlet").getType());
        // Hamlet is in V2, so asking under V1 gives null.
        assertNull(service.findPostOffice("560001", "V1", "Hamlet"));
    }
}
