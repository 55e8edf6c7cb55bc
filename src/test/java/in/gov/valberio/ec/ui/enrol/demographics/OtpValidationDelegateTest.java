/*
 * Tests the static OTP check against a small view element: OtpField answers "text" with its fixed
 * string and keeps the arguments of the last "notify" posted through mset. Each test reads that
 * array to see which notice the check gave: an error notice for blank or too-short input, and a
 * single empty argument, which clears it, for six digits.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.litef.devapi.IViewElement;

import org.junit.Test;

public class OtpValidationDelegateTest {

    /** An OTP field holding a text; keeps the last notice posted on it. */
    static class OtpField implements IViewElement {
        final String text;
        Object[] notice;

        OtpField(String text) {
            this.text = text;
        }

        public IViewElement set(String propertyName, Object param) {
            return this;
        }

        public IViewElement mset(String propertyName, Object... params) {
            // Only "notify" is recorded, so notice stays null if the check posts nothing.
            if ("notify".equals(propertyName)) notice = params;
            return this;
        }

        public Object get(String propertyName) {
            return "text".equals(propertyName) ? text : null;
        }

        public IViewElement call(String methodName) {
            return this;
        }
    }

    @Test
    public void emptyAndShortOtpAreRefusedWithTheirNotice() {
        // Two spaces still count as empty, so the check trims before testing for emptiness.
        OtpField empty = new OtpField("  ");
        assertFalse(OtpValidationDelegate.isOtpValid(empty));
        assertArrayEquals(new Object[]{"error", "OTP Cannot be empty"}, empty.notice);

        // Five characters is one below the minimum of six.
        OtpField shortOtp = new OtpField("12345");
        assertFalse(OtpValidationDelegate.isOtpValid(shortOtp));
        assertArrayEquals(new Object[]{"error", "OTP should be minimum of 6 digits."}, shortOtp.notice);
    }

    @Test
    public void sixDigitOtpPassesAndClearsTheNotice() {
        OtpField otp = new OtpField("123456");
        assertTrue(OtpValidationDelegate.isOtpValid(otp));
        assertArrayEquals(new Object[]{""}, otp.notice);
    }
}
