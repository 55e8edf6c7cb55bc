/*
 * Feeds PreSyncDelegate.processServiceResponse a failed and then a successful PreSyncResponse and
 * watches what it stores. The data store is a proxy that records the first argument of each method
 * whose name starts with set, so the test sees what was saved: nothing on failure, and on success
 * a StationSettingsInfo built from the named config parameters and the blacklisted operator UIDs.
 */
package in.gov.valberio.ec.service.presync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.ecmpapi.CIDRStatus;
import in.gov.valberio.ec.ecmpapi.xml.presync.BlackListedOperators;
import in.gov.valberio.ec.ecmpapi.xml.presync.ConfigParameters;
import in.gov.valberio.ec.ecmpapi.xml.presync.Parameters;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncErrorCode;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncResponse;
import in.gov.valberio.ec.ecmpapi.xml.presync.Result;
import in.gov.valberio.ec.escapi.StationSettingsInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PreSyncDelegateTest {

	private static ConfigParameters param(String name, String value) {
		ConfigParameters p = new ConfigParameters();
		p.setName(name);
		p.setValue(value);
		return p;
	}

	@Test
	public void successStoresTheStationSettingsFailureGivesTheReason() throws Exception {
		List<Object> stored = new ArrayList<>();
		PreSyncDelegate delegate = new PreSyncDelegate();
		delegate.setOucDataStore((IOucDataStore) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IOucDataStore.class }, (p, m, a) -> {
					// Calls to any other store method are ignored and return null.
					if (m.getName().startsWith("set")) {
						stored.add(a[0]);
					}
					return null;
				}));

		PreSyncResponse response = new PreSyncResponse();
		response.setResult(Result.FAILURE);
		response.setFailureReason(PreSyncErrorCode.INVALID_TOKEN);
		// The INVALID_TOKEN failure reason maps to the CIDRStatus of the same name, and nothing
		// reaches the store.
		assertEquals(CIDRStatus.INVALID_TOKEN, delegate.processServiceResponse(response));
		assertTrue(stored.isEmpty());

		response.setResult(Result.SUCCESS);
		Parameters parameters = new Parameters();
		// Values arrive as text; maxPacketsPerDay has to become the int 120 and allowFullBe the
		// boolean true.
		parameters.getConfigParam().add(param("maxPacketsPerDay", "120"));
		parameters.getConfigParam().add(param("fingerIrisAuthType", "iris"));
		parameters.getConfigParam().add(param("allowFullBe", "true"));
		response.setParameters(parameters);
		BlackListedOperators blacklisted = new BlackListedOperators();
		blacklisted.getOperatorUID().add("999988887777");
		response.setBlackListedOperatorList(blacklisted);
		assertEquals(CIDRStatus.SUCCESS, delegate.processServiceResponse(response));

		// The first stored value is taken as the settings, so the delegate is expected to store
		// them before any other value.
		StationSettingsInfo settings = (StationSettingsInfo) stored.get(0);
		assertEquals(120, settings.getMaxPacketsPerDay());
		assertEquals("iris", settings.getFingerIrisAuthType());
		assertTrue(settings.isFullBiometricExceptionAllowed());
		// A parameter absent from the response stays null in the settings.
		assertNull(settings.getGpsUpdateVerify());
		// The blacklisted UID list becomes a String array.
		assertArrayEquals(new String[] { "999988887777" }, settings.getBlacklistedOperatorIds());
	}
}
