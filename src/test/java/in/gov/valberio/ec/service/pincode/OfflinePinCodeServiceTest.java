/*
 * Queries OfflinePinCodeService against the registrar test database, whose postal directory holds
 * the entries these assertions name. The service is static and wired once in registrarDatabase, so
 * all tests share one instance. findByPinCode gives the address whose VTC, sub-district, district
 * and state codes then feed the post office and local-name lookups.
 */
package in.gov.valberio.ec.service.pincode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.db.TestDatabases;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/** The postal directory that a new registrar database ships, as the classic screens look it up. */
public class OfflinePinCodeServiceTest {

	private static final OfflinePinCodeService service = new OfflinePinCodeService();

	@BeforeClass
	public static void registrarDatabase() throws Exception {
		service.setDataSource(TestDatabases.registrar());
	}

	/**
	 * Turns each element into its toString text, so list comparisons go by the names the elements
	 * print.
	 */
	private static List<String> names(List<?> values) {
		return values.stream().map(String::valueOf).collect(Collectors.toList());
	}

	@Test
	public void findsTheAddressOfAPinCodeOrOfThePinCodesThatStartWithTheDigitsTyped() {
		// Exact lookup: false asks for the whole PIN code.
		List<PostalAddress> addresses = service.findByPinCode(560001, false);
		assertEquals(1, addresses.size());
		PostalAddress address = addresses.get(0);
		assertEquals(Arrays.asList("Bangalore", "Bangalore North", "Bangalore", "Karnataka", "560001"), Arrays.asList(address.getVtc().getAddressValue(),
				address.getSubDistrict().getAddressValue(), address.getDistrict().getAddressValue(), address.getState().getAddressValue(), address.getPincode()));
		assertEquals("560001", address.getPinCode().getAddressCode());
		// With true, 56 is taken as leading digits and the first match is 560001; without the flag
		// the same digits find nothing.
		assertEquals("560001", service.findByPinCode(56, true).get(0).getPincode());
		assertTrue(service.findByPinCode(999999, false).isEmpty());
		assertTrue("no partial search without its flag", service.findByPinCode(56, false).isEmpty());
	}

	@Test
	public void picksThePostOfficesOfTheVillageAndOneByItsName() {
		PostalAddressElement vtc = service.findByPinCode(110001, false).get(0).getVtc();
		// Post offices are filtered by the village element's code, so another code under the same
		// PIN gives none.
		assertEquals(Arrays.asList("Connaught Place", "Parliament Street"), names(service.findPostOffices(110001, vtc)));
		assertTrue(service.findPostOffices(110001, new PostalAddressElement("1", "New Delhi")).isEmpty());
		// The name match ignores case, yet a VTC code that doesn't match gives null.
		assertEquals(PostOfficeType.HEAD_OFFICE, service.findPostOffice("110001", vtc.getAddressCode(), "parliament street").getType());
		assertNull(service.findPostOffice("110001", "1", "Parliament Street"));
		// 560001 has two offices counted as head or sub offices.
		assertEquals(2, service.findHeadAndSubPostOffices(560001).size());
	}

	@Test
	public void givesTheLocalNamesOfTheLanguageWhereTheDirectoryHasThem() {
		PostalAddress address = service.findByPinCode(560001, false).get(0);
		String vtc = address.getVtc().getAddressCode();
		// Language code "06" has a local name for this office, while "01" has none.
		assertEquals("\u092e\u094d\u092f\u0942\u091c\u093c\u093f\u092f\u092e \u0930\u094b\u0921",
				service.findLocalePostOffice("560001", vtc, "Museum Road", "06").getLocaleName());
		PostalAddress local = service.findLocalePostalAddress("560001", vtc, address.getSubDistrict().getAddressCode(),
				address.getDistrict().getAddressCode(), address.getState().getAddressCode(), "06");
		assertEquals("\u0915\u0930\u094d\u0928\u093e\u091f\u0915", local.getState().getAddressValue());
		assertEquals("560001", local.getPincode());
		assertNull(service.findLocalePostOffice("560001", vtc, "Museum Road", "01"));
		// Null rather than an empty address when the PIN has no local names; the null codes are
		// accepted.
		assertNull("no local names for 110001", service.findLocalePostalAddress("110001", "800347", null, null, null, "06"));
	}

	@Test
	public void listsTheStatesAndTheDistrictsOfAStateByItsName() {
		// Both lists come back in the order shown, alphabetical for this data.
		assertEquals(Arrays.asList("Delhi", "Karnataka", "Maharashtra"), names(service.findAllStates()));
		assertEquals(Arrays.asList("Bangalore", "Mumbai", "New Delhi"), names(service.findAllDistricts()));
		// findStateCode matches the name regardless of case and gives null for a state not in the
		// directory.
		assertEquals(Arrays.asList("New Delhi"), names(service.findDistrictNames(service.findStateCode("delhi"))));
		assertNull(service.findStateCode("Goa"));
	}
}
