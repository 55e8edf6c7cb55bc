package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.UcGatewayStandInTest;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.service.session.OperatorDetails;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.kernel.EventContextFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;

import standin.enrolserver.EnrolServerStandIn;

/**
 * The resident's mobile OTP on the universal client's contact details: the OTP is sent as the SRN's
 * handler sends it (mobile_resend_otp, to the gateway stand-in), the mobile row's OTP button opens
 * verifyResidentMobilePopupWin / otpViewPeerMobile, a wrong OTP is refused, Esc gives the resident
 * a fresh set of match attempts, and the right OTP marks the mobile verified and gives fresh attempts too.
 */
public class ResidentOtpJobTest {

	private static final String MOBILE = "9876500001";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 90000)
	public void theMobileIsVerifiedByItsOtpAndEscGivesFreshAttempts() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		EnrolServerStandIn server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"),
				tmp.newFolder(), new File(ResidentOtpJobTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		String base = "http://127.0.0.1:" + server.start(0);
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		OauthGWService gateway = ctx.getBean(OauthGWService.class);
		IGatewayPreference configured = gateway.getGatewayPreference();
		TokenManager own = ctx.getBean("operatorTokenManager", TokenManager.class);
		IEventContext events = ctx.getBean(EventContextFactory.class).createContext();
		try {
			// the operator signs in at the gateway (its login page gives the code)
			IGatewayPreference prefs = UcGatewayStandInTest.prefs(base, base);
			gateway.setGatewayPreference(prefs);
			gateway.afterPropertiesSet();
			gateway.setOpTokenManager(UcGatewayStandInTest.operatorTokens(prefs, base));

			// a new online enrolment with its SRN and the resident's mobile number
			MainJobsContext.showMainWin();
			enrolment.setClientLangCode("1");
			enrolment.initiateUCOnline();
			OperatorDetails operator = new OperatorDetails();
			operator.setOperatorId("op1");
			enrolment.initiateNewSession(operator);
			enrolment.initiateUcEnrollment(enrolment.isPACValidationRequired());
			FieldInfoUtils.setIsEnrollment(true);
			enrolment.setSid("1000100010001000120260101000");
			Mobile mobile = enrolment.getDemoContactDetails().getMobile();
			mobile.setNumber(MOBILE);
			// the contact tab's populating marks a number of the default ISD code unverified
			mobile.setMobileVerified(false);

			// the SRN's handler has the OTP sent to the mobile
			String otp = sendOtp(events, server);
			assertNotNull(otp);
			String wrong = "000000".equals(otp) ? "111111" : "000000";

			// the contact details' mobile row, with the fonts that the demographics tab loads first (its controller enables
			// the OTP button for an unverified number)
			CommonUtilsUC.setFontsAndIcon();
			MobilePanel row = new MobilePanel(events, ctx.getBean("enrollmentResourceBundleContext", IResourceBundleContext.class), enrolment);
			SwingUtilities.invokeAndWait(() -> {
				row.create();
				row.getGenerateOtpButton().setEnabled(true);
			});

			// two wrong tries, then Esc closes the popup
			openPopup(row);
			verify(wrong);
			close("OTP Mismatch");
			verify(wrong);
			close("OTP Mismatch");
			JTextField box = box(1);
			SwingUtilities.invokeAndWait(() -> {
				JRootPane root = SwingUtilities.getRootPane(box);
				root.getActionMap().get(root.getInputMap(JRootPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(
						KeyStroke.getKeyStroke("ESCAPE"))).actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, "esc"));
			});
			for (int i = 0; i < 50 && box.isShowing(); i++) {
				Thread.sleep(100);
			}
			assertFalse(box.isShowing());

			// the next wrong try counts from one again: a mismatch, not the limit
			openPopup(row);
			verify(wrong);
			close("OTP Mismatch");
			assertFalse(mobile.isMobileVerified());

			// the OTP sent verifies the mobile
			verify(otp);
			close("Otp verified successfully for mobile number : " + MOBILE);
			// the handler marks it once the message is closed
			for (int i = 0; i < 50 && !mobile.isMobileVerified(); i++) {
				Thread.sleep(100);
			}
			assertTrue(mobile.isMobileVerified());

			// the match gives the next check a fresh set of attempts: after a new OTP, its first wrong try is a mismatch, not the limit
			sendOtp(events, server);
			SwingUtilities.invokeAndWait(() -> row.getGenerateOtpButton().setEnabled(true));
			openPopup(row);
			verify(wrong);
			close("OTP Mismatch");
		} finally {
			if (enrolment.isUniversalClientTrnx()) {
				enrolment.setSid("");
				enrolment.clearEnuState();
			}
			gateway.setGatewayPreference(configured);
			gateway.afterPropertiesSet();
			gateway.setOpTokenManager(own);
			server.stop();
		}
	}

	/** Has the SRN's handler send an OTP to the mobile (mobile_resend_otp) and returns the OTP the gateway stand-in sent, or null. */
	private static String sendOtp(IEventContext events, EnrolServerStandIn server) throws InterruptedException {
		events.getEventListener("mobile_resend_otp", ActionListener.class).actionPerformed(new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, "srn"));
		for (int i = 0; i < 200 && server.otpSentTo(MOBILE) == null; i++) {
			Thread.sleep(100);
		}
		return server.otpSentTo(MOBILE);
	}

	/** Waits for the message with this text, closes it and waits till it is gone. */
	private static void close(String text) throws Exception {
		JLabel message = MainJobsContext.find(JLabel.class, l -> String.valueOf(l.getText()).contains(text));
		AbstractButton button = MainJobsContext.find(AbstractButton.class, b -> SwingUtilities.getWindowAncestor(b) == SwingUtilities.getWindowAncestor(message));
		MainJobsContext.press(button);
		for (int i = 0; i < 50 && message.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse(message.isShowing());
	}

	private static void openPopup(MobilePanel row) throws Exception {
		SwingUtilities.invokeLater(row.getGenerateOtpButton()::doClick);
		box(1);
	}

	private static JTextField box(int n) throws Exception {
		return MainJobsContext.find(JTextField.class, f -> ("otp" + n).equals(f.getName()));
	}

	/** Types the OTP into the popup's six boxes (the last key's release enables Verify) and presses Verify. */
	private static void verify(String otp) throws Exception {
		AtomicReference<JTextField> last = new AtomicReference<>();
		for (int i = 1; i <= 6; i++) {
			JTextField box = box(i);
			char digit = otp.charAt(i - 1);
			SwingUtilities.invokeAndWait(() -> box.setText(String.valueOf(digit)));
			last.set(box);
		}
		SwingUtilities.invokeAndWait(() -> {
			for (KeyListener l : last.get().getKeyListeners()) {
				l.keyReleased(new KeyEvent(last.get(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, otp.charAt(5)));
			}
		});
		MainJobsContext.press("Verify");
	}
}
