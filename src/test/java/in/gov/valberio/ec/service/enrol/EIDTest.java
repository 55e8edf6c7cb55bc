/*
 * Checks EID parsing of the 28-digit enrolment id, which is a 14-digit enrolment number followed
 * by a 14-digit year-to-second timestamp, and the date reformatting helper.
 */
package in.gov.valberio.ec.service.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EIDTest {

    @Test
    public void parsesTheTwentyEightDigitForm() {
        EID eid = EID.valueOf("1234567890123420240229235959");
        assertEquals("12345678901234", eid.getEnrolNum());
        // The decorated form splits the 14 digits into groups of 4, 5 and 5, joined by slashes.
        assertEquals("1234/56789/01234", eid.getEnrolNumDecorated());
        assertEquals("20240229235959", eid.getEnrolDate());
        // toString gives back the exact input, so parsing and printing round-trip.
        assertEquals("1234567890123420240229235959", eid.toString());
    }

    @Test
    public void rejectsWrongLengthLettersAndImpossibleDates() {
        // One digit short, a letter inside the number, a year in which the 29th of February does
        // not exist, and null must each give null rather than throw.
        assertNull(EID.valueOf("123456789012342024022923595"));
        assertNull(EID.valueOf("12345678901a3420240229235959"));
        assertNull(EID.valueOf("1234567890123420230229235959"));
        assertNull(EID.valueOf(null));
    }

    @Test
    public void reformatsAnEnteredEnrolmentTime() {
        // The entered day-month-year order is rewritten as year-month-day, with the time of day
        // kept.
        assertEquals("20201231235959", ECMPDateFormatHelper.getReformattedDate(ECMPDateFormats.FULL_DATE_FORMAT1,
                ECMPDateFormats.FULL_DATE_FORMAT, "31122020235959"));
        // An impossible day comes back unchanged instead of being rolled over or rejected.
        assertEquals("32122020235959", ECMPDateFormatHelper.getReformattedDate(ECMPDateFormats.FULL_DATE_FORMAT1,
                ECMPDateFormats.FULL_DATE_FORMAT, "32122020235959"));
    }
}
