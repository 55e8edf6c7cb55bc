/*
 * Pins down two CommonUtilsUC helpers: the age cutoff, measured from today's date as ISO strings,
 * and how names are split into words and title-cased.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;

public class CommonUtilsUCTest {

    @Test
    public void childIsFiveOrLessUpToTheFifthBirthday() {
        LocalDate today = LocalDate.now();
        assertTrue(CommonUtilsUC.isAgeFiveOrLess(today.minusYears(5).toString()));
        assertTrue(CommonUtilsUC.isAgeFiveOrLess(today.minusYears(2).toString()));
        // One day earlier than exactly five years back fails, so the fifth birthday itself is the
        // inclusive limit.
        assertFalse(CommonUtilsUC.isAgeFiveOrLess(today.minusYears(5).minusDays(1).toString()));
    }

    @Test
    public void namesAreSplitIntoWordsAndTitleCased() {
        assertEquals("Ab cd Ef", CommonUtilsUC.splitName("Ab  cd-Ef", "eng"));
        // The expected text shows the apostrophe and the digit dropped and each word's later
        // letters lowered.
        assertEquals("Oneil Mcdonald Rd", CommonUtilsUC.capitalizeWords("o'neil  mCDonald 3rd"));
    }
}
