package in.gov.valberio.ec.ui.enrol.qss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import in.gov.valberio.ec.biometrics.BiometricDevicesTest;
import in.gov.valberio.ec.biometrics.rddup.IResidentDedupAnalyzer;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.enrol.CaptureStepsJobTest;
import in.gov.valberio.ec.ui.enrol.NewEnrolmentJobTest;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysBio;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysCommon;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysQSS;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.kernel.EventContextFactory;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.bio.BiometricsEvent;
import in.gov.valberio.swing.bio.IBiometricsListener;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * The resident's duplicate check (qssDedupControl): a slap attempt that the finger tab deletes
 * ("hID_QSSDedup_FingerCapture", as FingerPrintController listens on its slap fields) leaves the
 * dedup analyzer, so later captures are not matched against it; the same fingers captured as the
 * right slap and as the thumbs are caught.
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

	/**
	 * One finger file given to the device stand-in twice, as the slap's and the thumbs' file: on the finger tab of a
	 * new enrolment the right slap, then the thumbs are captured; the duplicate check finds the thumbs among the
	 * right hand's fingers and asks which capture to delete; Delete current drops the thumbs' capture.
	 */
	@Test(timeout = 120000)
	public void fingersCapturedTwiceAreCaught() throws Exception {
		CaptureStepsJobTest.startDevices(true);
		ApplicationContext ctx = MainJobsContext.get();
		Object[] held = BiometricDevicesTest.clientEngines();
		try {
			CaptureStepsJobTest.devicesFound();
			MainJobsContext.startClassicEnrolment("op1");
			String mainWin = MainJobsContext.showMainWin();
			// maximized as a window manager would (the display here has none): the tabs lay their fields out in it
			Window frame = ctx.getBean(IOnScreenDisplay.class).getWindowForScaffold(mainWin);
			SwingUtilities.invokeAndWait(() -> frame.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds()));
			MainJobsContext.click("hID_Enrol_ToolBut");
			JTabbedPane tabs = MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
			// an adult, the age typed on the demographics tab
			NewEnrolmentJobTest.type(NewEnrolmentJobTest.demoField("ageDobPanel", "ageField"), "30");
			EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
			CaptureStepsJobTest.capture(tabs, 3, LabelKeysBio.CAPTURE_SLAP_RIGHT, false);
			CaptureStepsJobTest.assertPassed(enrolment.getFingerPrint().getRightSlap());
			CaptureStepsJobTest.capture(tabs, 3, LabelKeysBio.CAPTURE_THUMBS, false);

			IResourceBundleContext texts = ctx.getBean("resourceBundleContext", IResourceBundleContext.class);
			JRadioButton deleteCurrent = MainJobsContext.find(JRadioButton.class, b -> texts.getMessage(MsgKeysQSS.DELETE_CURRENT, new Object[0])
					.equals(b.getText()));
			SwingUtilities.invokeAndWait(deleteCurrent::doClick);
			MainJobsContext.answer(MsgKeysCommon.OK);
			for (int i = 0; i < 100 && enrolment.getFingerPrint().getBothThumbs().getBestAttempt() != null; i++) {
				Thread.sleep(100);
			}
			assertNull(enrolment.getFingerPrint().getBothThumbs().getBestAttempt());
			assertNotNull(enrolment.getFingerPrint().getRightSlap().getBestAttempt());
		} finally {
			ctx.getBean("sessionService", ISessionService.class).clearCurrentSession();
			BiometricDevicesTest.engines(held);
			// the quality-check server it started (an LVS that another class's JVM would find up, with its operators)
			BiometricDevicesTest.stop();
		}
	}
}
