/*
 * Checks that EnrolStepUtil maps a step index to a named wizard tab, with 0 as demographics, 5 as
 * review and 7 falling back to unknown, and that EnrolStepInfo reports a move between two steps by
 * those names.
 */
package in.gov.valberio.ec.service.enrollment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnrolStepInfoTest {

    @Test
    public void namesTheWizardTabsOfAMove() {
        EnrolStepInfo move = new EnrolStepInfo(EnrolStepUtil.getEnrolStep(0), EnrolStepUtil.getEnrolStep(5));
        assertEquals("demographics", move.getFromStep());
        assertEquals("review", move.getToStep());
        assertEquals("unknown", EnrolStepUtil.getEnrolStep(7).getStepName());
    }
}
