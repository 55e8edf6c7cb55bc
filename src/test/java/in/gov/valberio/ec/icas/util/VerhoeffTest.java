/*
 * Checks Verhoeff.validate on digit strings that end in a check digit. Valid numbers pass, while a
 * wrong check digit, one changed digit, two swapped neighbours, spaces, an empty string and null
 * all fail.
 */
package in.gov.valberio.ec.icas.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerhoeffTest {

	@Test
	public void acceptsRightCheckDigitAndCatchesSlips() {
		assertTrue(Verhoeff.validate("2363"));
		assertTrue(Verhoeff.validate("499341528078"));
		assertTrue(Verhoeff.validate("123456789010"));
		assertFalse(Verhoeff.validate("499341528079")); // wrong check digit
		assertFalse(Verhoeff.validate("499341528178")); // one digit changed
		assertFalse(Verhoeff.validate("494391528078")); // neighbours swapped
		assertFalse(Verhoeff.validate("4993 4152 8078"));
		assertFalse(Verhoeff.validate(""));
		assertFalse(Verhoeff.validate(null));
	}
}
