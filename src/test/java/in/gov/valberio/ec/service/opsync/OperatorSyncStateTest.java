/*
 * Checks OperatorSyncState's validation of center details and the listener it tells when validity
 * changes. The changes list records each notification, and the final assertion shows the listener
 * fires on transitions only: the first invalid result adds nothing, the switch to valid adds true,
 * and the blank name adds false.
 */
package in.gov.valberio.ec.service.opsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.service.session.OperatorDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OperatorSyncStateTest {

	@Test
	public void centerDetailsAreValidOnlyWhenComplete() {
		OperatorSyncState state = new OperatorSyncState(null);
		List<Boolean> changes = new ArrayList<>();
		state.addValidityChangeListener(changes::add);
		OperatorDetails d = new OperatorDetails();
		d.setWhiteListedForBE("Yes");
		// "Select" counts as no center type chosen.
		d.setCenterType("Select");
		d.setCenterName("Center");
		d.setCenterAddress("Main road");
		d.setPostOffice("GPO");
		// Four digits, short of the six the PIN check needs.
		d.setPincode("5600");
		d.setVtcDetails("Town");
		state.setOperatorDetails("op1", d);
		assertFalse(state.isValid());
		assertEquals("Center type is required", state.getCenterTypeError());
		assertEquals("PIN code must have 6 digits", state.getPinCodeError());

		d.setCenterType("Permanent");
		d.setPincode("560001");
		// The details object is changed in place, so validate must be called again to re-check it.
		state.validate();
		assertTrue(state.isValid());
		assertNull(state.getPinCodeError());
		// A name of only a space fails like an empty one.
		d.setCenterName(" ");
		state.validate();
		assertFalse(state.isValid());
		assertEquals("[true, false]", changes.toString());
	}
}
