/*
 * Checks that TimeInterval turns a count with a unit suffix into milliseconds. It reads "m" as
 * minutes and "ms" as milliseconds, and a bare number as milliseconds, while both null and text
 * that is no number give zero.
 */
package in.gov.valberio.ec.icas.preference;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeIntervalTest {

	@Test
	public void readsNumberWithUnitAsMilliseconds() {
		assertEquals(10L * 24 * 3600 * 1000, new TimeInterval("10d").getValue());
		assertEquals(10000L, new TimeInterval("10s").getValue());
		assertEquals(5L * 60 * 1000, new TimeInterval("5m").getValue());
		assertEquals(2L * 3600 * 1000, new TimeInterval("2h").getValue());
		assertEquals(250L, new TimeInterval("250ms").getValue());
		assertEquals(1500L, new TimeInterval("1500").getValue());
		assertEquals(0L, new TimeInterval(null).getValue());
		assertEquals(0L, new TimeInterval("soon").getValue());
	}
}
