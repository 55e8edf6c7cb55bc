package in.gov.valberio.ec.ui.enrol.qss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import in.gov.valberio.ec.biometrics.rddup.IResidentDedupAnalyzer;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.litef.kernel.EventContextFactory;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.bio.BiometricsEvent;
import in.gov.valberio.swing.bio.IBiometricsListener;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;

import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * The resident's duplicate check (qssDedupControl): a slap attempt that the finger tab deletes
 * ("hID_QSSDedup_FingerCapture", as FingerPrintController listens on its slap fields) leaves the
 * dedup analyzer, so later captures are not matched against it.
 */
public class QssDedupJobTest {

	@Test(timeout = 60000)
	public void aDeletedSlapAttemptLeavesTheDuplicateCheck() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		IResidentDedupAnalyzer dedup = ctx.getBean("residentDedupAnalyzer", IResidentDedupAnalyzer.class);
		dedup.add(BiometricPosition.LEFT_SLAP, "slap-1", new ArrayList<>(), new HashMap<>());
		dedup.add(BiometricPosition.LEFT_SLAP, "slap-2", new ArrayList<>(), new HashMap<>());

		IBiometricsListener fingerTab = ctx.getBean("litef.eventHandlerRegistry", EventContextFactory.class).createContext()
				.getEventListener("hID_QSSDedup_FingerCapture", IBiometricsListener.class);
		fingerTab.sampleDeleted(new BiometricsEvent(new JButton(), BiometricsEvent.SAMPLE_DELETED, "slap-1"));

		for (int i = 0; i < 100 && dedup.getPosition("slap-1") != null; i++) {
			Thread.sleep(100);
		}
		assertNull(dedup.getPosition("slap-1"));
		assertEquals(BiometricPosition.LEFT_SLAP, dedup.getPosition("slap-2"));
		dedup.reset();
	}
}
