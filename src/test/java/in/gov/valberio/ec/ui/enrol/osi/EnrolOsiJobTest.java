package in.gov.valberio.ec.ui.enrol.osi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.ui.main.IMainWinProvider;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.opsync.OperatorSyncWidgetControllerTest;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.kernel.EventContextFactory;
import in.gov.valberio.qssitv.model.Compliance;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.qssitv.model.FingerprintQualityAttribute;
import in.gov.valberio.qssitv.model.FingerprintQualityFeedback;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * The operator / supervisor / introducer sign-off of a classic enrolment: the review tab's Confirm
 * raises "hID_Enrol_OSI_ShowWin" (enrolOsiControl), whose window shows the confirm fields; their
 * quality button raises "hID_QSS_Cfm" (qssControl), which shows the quality popup.
 */
public class EnrolOsiJobTest {

	private ApplicationContext ctx;
	private IOnScreenDisplay osd;
	private String enrolScaf;

	/**
	 * op1 logged in and synced (OperatorSyncWidgetControllerTest.synced); the window's supervisor list comes from the quality-check
	 * server's LVS (127.0.0.1:6374), which the credentials' load has up.
	 */
	@BeforeClass
	public static void operatorAtWork() throws Exception {
		OperatorSyncWidgetControllerTest.synced();
	}

	@AfterClass
	public static void stop() throws Exception {
		OperatorSyncWidgetControllerTest.forgetSession();
	}

	/** Raises the event from this scaffold and view, as the review tab's Confirm does. */
	private void fire(String scafId, String viewId, String event) throws Exception {
		IEventContext events = ctx.getBean("litef.eventHandlerRegistry", EventContextFactory.class).createContext();
		events.setScaffoldId(scafId);
		events.setViewId(viewId);
		events.getEventListener(event, ActionListener.class)
				.actionPerformed(new ActionEvent(new JButton(), 1, event));
	}

	/** Opens the sign-off window over a new enrolment's screens; returns its operator finger field. */
	private BiometricsNonRDField openSignOff() throws Exception {
		ctx = MainJobsContext.get();
		osd = ctx.getBean(IOnScreenDisplay.class);
		// in the client's language (code 06, hi_IN, whose screen font ships), whatever an earlier test chose
		ctx.getBean("enrollmentService", EnrollmentService.class).setClientLangCode("06");
		ctx.getBean("enrollmentService", EnrollmentService.class).initiateNewEnrollment();
		String main = ctx.getBean("mainWinControl", IMainWinProvider.class).getMainWinId();
		// off the event thread, as EnrolControl's start of an enrolment recomposes it
		enrolScaf = osd.recompose(main, "enrolView");
		fire(enrolScaf, osd.getScaffold(enrolScaf).getViewId(), "hID_Enrol_OSI_ShowWin");
		MainJobsContext.find(JLabel.class, l -> "op1".equals(l.getText()));
		Window mainWin = osd.getWindowForScaffold(enrolScaf);
		// the operator's field, the one enabled in the sign-off window
		return MainJobsContext.find(BiometricsNonRDField.class, f -> f.isEnabled() && SwingUtilities.getWindowAncestor(f) != mainWin);
	}

	private Object confirmEnabled() {
		return osd.getView(osd.getScaffold(enrolScaf).getViewId()).getElementMap().get("eID_ReviewTab_Confirm").get("enable");
	}

	@Test(timeout = 60000)
	public void signOffHoldsTheReviewTabsConfirmUntilCancelled() throws Exception {
		openSignOff();
		assertEquals(false, confirmEnabled());
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		MainJobsContext.press("Cancel");
		for (int i = 0; i < 100 && !Boolean.TRUE.equals(confirmEnabled()); i++) {
			Thread.sleep(100);
		}
		assertEquals(true, confirmEnabled());
		assertNull(enrolment.getConfirmerDetails().getOperator());
	}

	@Test(timeout = 60000)
	public void aNonCompliantConfirmCaptureShowsItsQuality() throws Exception {
		BiometricsNonRDField field = openSignOff();
		FingerprintQualityFeedback feedback = new FingerprintQualityFeedback();
		feedback.setQualityAttribute(FingerprintQualityAttribute.values()[0]);
		feedback.setCompliance(Compliance.BELOW_THRESHOLD);
		feedback.setScore(12.5);
		feedback.setComments("press the finger flat");
		FingerprintQSS qss = new FingerprintQSS();
		qss.setOverallScore(41.25);
		qss.setOverallCompliance(feedback.getCompliance());
		qss.setQualityFeedback(Collections.singletonList(feedback));
		CaptureAttempt attempt = new CaptureAttempt();
		attempt.setQSS(qss);
		Field held = BiometricsNonRDField.class.getDeclaredField("attempt");
		held.setAccessible(true);
		held.set(field, attempt);

		// the field's quality button
		Method qssButton = BiometricsNonRDField.class.getDeclaredMethod("doQSSActionPerformed", ActionEvent.class);
		qssButton.setAccessible(true);
		qssButton.invoke(field, new ActionEvent(field, 1, "qss"));
		MainJobsContext.find(JLabel.class, l -> "41.25".equals(l.getText()));
		JTable details = MainJobsContext.find(JTable.class, t -> MainJobsContext.shows(t, "press the finger flat"));
		assertTrue(MainJobsContext.shows(details, "12.50"));
		SwingUtilities.invokeAndWait(() -> details.paint(new BufferedImage(500, 150, BufferedImage.TYPE_INT_RGB).getGraphics()));
		MainJobsContext.press("Close");
		for (int i = 0; i < 100 && details.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse(details.isShowing());
	}
}
