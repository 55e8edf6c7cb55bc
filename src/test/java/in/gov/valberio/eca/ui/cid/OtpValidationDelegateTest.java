/*
 * Tests OtpValidationDelegate.isOtpValid against hand-built views. Each fake view holds one OTP
 * element whose text is the OTP. That element's mset records the first value passed for each key
 * in the shared notified map, so a test can read which message the delegate sent.
 */
package in.gov.valberio.eca.ui.cid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The administrator's CID OTP check. */
public class OtpValidationDelegateTest {

	/**
	 * Filled by the fake element's mset and keyed by the name passed; a later call with the same
	 * name overwrites, so a test sees only the last notification.
	 */
	private final Map<String, Object> notified = new HashMap<>();

	/**
	 * The element map holds only the OTP element, under ICidConstants.EID_CID_OTP_REG; its get
	 * returns the OTP for the key "text" and null for any other key.
	 */
	private ILiteView viewWithOtp(String otp) {
		Map<String, IViewElement> elements = new HashMap<>();
		elements.put(ICidConstants.EID_CID_OTP_REG, new IViewElement() {
			public IViewElement set(String name, Object value) { return this; }
			public IViewElement mset(String name, Object... values) { notified.put(name, values[0]); return this; }
			public Object get(String name) { return "text".equals(name) ? otp : null; }
			public IViewElement call(String name) { return this; }
		});
		return new ILiteView() {
			public String getId() { return "cidOtpView"; }
			public String getType() { return null; }
			public String getTitle() { return null; }
			public Map<String, IViewElement> getElementMap() { return elements; }
			public IVisualExecutionContext getVisualExecutionContext() { return null; }
			public void setEnabled(boolean en) { }
			public boolean isValid() { return true; }
			public Map<String, Object> getExtraDataMap() { return new HashMap<>(); }
		};
	}

	@Test
	public void sixDigitOtpPasses() {
		assertTrue(new OtpValidationDelegate().isOtpValid(viewWithOtp("123456")));
		// An accepted OTP is expected to clear the message with an empty notify value.
		assertEquals("", notified.get("notify"));
	}

	@Test
	public void blankOrShortOtpIsRefusedWithAMessage() {
		OtpValidationDelegate delegate = new OtpValidationDelegate();
		assertFalse(delegate.isOtpValid(viewWithOtp("  ")));
		assertFalse(delegate.isOtpValid(viewWithOtp("12345")));
		// Only the refusal of "12345" is in the map here, since each mset overwrites the one
		// before.
		assertEquals("error", notified.get("notify"));
		// A null view is expected to give false rather than throw.
		assertFalse(delegate.isOtpValid(null));
	}
}
