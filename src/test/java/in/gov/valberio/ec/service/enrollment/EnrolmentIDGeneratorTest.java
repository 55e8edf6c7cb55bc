/*
 * Checks that EnrolmentIDGenerator builds enrolment numbers from the agency id, the station id and
 * a stored sequence, and wraps the sequence. The preference proxy serves the current sequence from
 * an AtomicInteger and stores whatever any other method is given. The preference store counts
 * saves, so the test can see that each generate call persists.
 */
package in.gov.valberio.ec.service.enrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrol.IEnrolmentIDPreference;
import in.gov.valberio.ec.service.registration.IRegistrationService;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class EnrolmentIDGeneratorTest {

    @Test
    public void numbersEnrolmentsOfTheStationInSequence() {
        // Starting at 99998 makes the first number end in 99999 and the second wrap round to
        // 00001, as the assertions expect.
        AtomicInteger sequence = new AtomicInteger(99998);
        AtomicInteger saves = new AtomicInteger();
        EnrolmentIDGenerator generator = new EnrolmentIDGenerator();
        generator.setRegistrationService((IRegistrationService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IRegistrationService.class},
                (p, m, a) -> m.getName().equals("getAgencyId") ? "1234" : m.getName().equals("getStationId") ? "567" : null));
        generator.setEnrolPref((IEnrolmentIDPreference) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IEnrolmentIDPreference.class}, (p, m, a) -> {
                    if (m.getName().equals("getEnrolSequence")) {
                        return sequence.get();
                    }
                    // Any method other than getEnrolSequence is taken as the setter, and its first
                    // argument becomes the stored sequence.
                    sequence.set((Integer) a[0]);
                    return null;
                }));
        // The store is a functional interface here; each save only bumps the counter.
        generator.setPreferenceStore(saves::incrementAndGet);

        EID first = generator.generate();
        EID second = generator.generate();

        // Built as agency 1234, station 567 padded to 00567, then the five-digit sequence 99999: 4
        // plus 5 plus 5 digits.
        assertEquals("12340056799999", first.getEnrolNum());
        assertEquals("12340056700001", second.getEnrolNum());
        // One save per generate call.
        assertEquals(2, saves.get());
        // The generated id must survive a round trip through EID.valueOf.
        assertNotNull(EID.valueOf(second.toString()));
        // Both timestamps are fixed-width digit strings, so text order matches time order.
        assertTrue(second.getEnrolDate().compareTo(first.getEnrolDate()) >= 0);
    }
}
