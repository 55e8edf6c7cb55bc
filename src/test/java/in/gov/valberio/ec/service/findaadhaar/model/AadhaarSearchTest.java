/*
 * Exercises AadhaarSearch's rules for three kinds of search: by resident number, by enrolment
 * number and time, and by demographics. The resource context proxy answers each lookup with its
 * first argument, so errors read as message keys. A listener records the overall validity values
 * the search reports.
 */
package in.gov.valberio.ec.service.findaadhaar.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The Find/Print Aadhaar tab's search rules (the messages are their keys here).
 */
public class AadhaarSearchTest {

	/**
	 * JUnit makes a new instance for each test method, so every test starts from a fresh search.
	 */
	private final AadhaarSearch search = new AadhaarSearch((IResourceBundleContext) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] {IResourceBundleContext.class}, (p, m, a) -> String.valueOf(a[0])));

	@Test
	public void residentNumberMustNotStartWithZeroOrOneAndMustPassItsCheckDigit() {
		List<Boolean> validity = new ArrayList<>();
		search.addValidityChangeListener(validity::add);
		search.getIdentifierSearch().selectUid();
		ValidatableModel uid = search.getIdentifierSearch().getUid();

		// A number starting with 1 gets the zero key, so the rule covers both leading digits.
		// Further down, 234567890125 fails its check digit while 234567890124 passes.
		uid.setValue("123456789012");
		assertEquals("msg-stat:ILV.zero", uid.getErrorMessage());
		uid.setValue("234567890125");
		assertEquals("msg-stat:ILV.uid", uid.getErrorMessage());
		uid.setValue("234567890124");
		assertNull(uid.getErrorMessage());
		assertTrue(search.isValid());

		search.getIdentifierSearch().selectEnrolId(); // the number no longer counts, and the fields start empty
		assertFalse(search.isValid());
		assertNull(uid.getValue());
		// The listener heard nothing while the search stayed invalid. It heard true when the
		// number became valid and false on the switch, so it reports only changes.
		assertEquals(List.of(true, false), validity);
	}

	@Test
	public void enrolmentTimeMustBeARealPastTime() {
		search.getIdentifierSearch().selectEnrolId();
		search.getIdentifierSearch().getEnrolId().setValue("12345678901234");
		ValidatableModel time = search.getIdentifierSearch().getEnrolmentDate();

		// An all-zero time is treated as missing. The 31st of February is not a real date, and a
		// time one day ahead (86400000 ms) is in the future; all three are rejected.
		time.setValue("00000000000000");
		assertEquals("msg-stat:ILV.mandatory", time.getErrorMessage());
		time.setValue("31022020103000");
		assertEquals("msg-stat:ILV.date", time.getErrorMessage());
		time.setValue(new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date(System.currentTimeMillis() + 86400000L)));
		assertEquals("msg-stat:ILV.date", time.getErrorMessage());
		assertFalse(search.isValid());
		// A real past time in ddMMyyyyHHmmss form, which together with the enrolment number makes
		// the search valid.
		time.setValue("15012020103000");
		assertTrue(search.isValid());
	}

	@Test
	public void demographicSearchNeedsNameGenderAndAPincodeOrDistrict() {
		search.selectDemoGraphics();
		AadhaarSearch.DemographicsSearch demo = search.getDemographicsSearch();
		demo.getName().setValue("A");
		// A one-letter name is too short.
		assertEquals("msg-stat:ILV.invalid.length", demo.getName().getErrorMessage());
		demo.getName().setValue("Asha Rao");
		demo.getGender().setValue("Female");
		// With neither a pincode nor a district given, both fields carry the same either-one key.
		assertEquals("msg-stat:PrintAadhaarTab.mandatory.either", demo.getPinCode().getErrorMessage());
		assertEquals("msg-stat:PrintAadhaarTab.mandatory.either", demo.getDistrict().getErrorMessage());
		assertFalse(search.isValid());

		demo.getDistrict().setValue("Bangalore");
		demo.getPinCode().setValue("5600"); // a district is chosen, but the pincode given is short
		assertEquals("msg-stat:ILV.addr.pin", demo.getPinCode().getErrorMessage());
		// With the short pincode cleared, the district alone meets the rule.
		demo.getPinCode().setValue(null);
		assertTrue(search.isValid());

		// The mobile number is optional, but a five-digit one is checked, rejected and makes the
		// search invalid again.
		demo.getMobile().setValue("98765");
		assertEquals("msg-stat:ILV.mobile.length", demo.getMobile().getErrorMessage());
		assertFalse(search.isValid());
	}
}
