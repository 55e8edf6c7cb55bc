package in.gov.valberio.ec.ui.enrol.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.BiometricDevicesTest;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.enrol.CaptureStepsJobTest;
import in.gov.valberio.ec.ui.enrol.operator.FieldTransactionTypePanel;
import in.gov.valberio.ec.ui.enrol.operator.TransactionType;
import in.gov.valberio.ec.ui.enrol.operator.UpdateType;
import in.gov.valberio.ec.ui.enrol.universalClient.UcNewEnrolmentJobTest;
import in.gov.valberio.ec.ui.enrol.updatecount.FieldUpdateCountPanel;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.oponlinelogin.OperatorWebSignInJobTest;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;

import standin.enrolserver.EnrolServerStandIn;
import standin.enrolserver.GrpcGatewayStandIn;

/**
 * An update of a resident in the universal client, on a registered, pre-synced station: the operator
 * signs in on the gateway's page (his finger on the station's device), picks the update among the transaction types, gives the resident's
 * Aadhaar number and, among the update limits, the address; its SRN comes with the flow of the update
 * (GetFlowDataWithSrn), and the consent step (ConsentHandler) opens the consent window, whose
 * ConsentController loads the gateway's consent page for the transaction with the signed-in operator's
 * token; the resident gives consent there and the controller trades the page's code for the consent
 * token; the update goes on to its screens in the main window: the resident's details as the gateway
 * holds them, the new house number, the disclosure, a scanned proof of address (the scanner picked in
 * the main window's Select Scanner), the review, the operator's sign-off and the acknowledgement slip.
 */
public class ConsentWebViewJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private EnrolServerStandIn server;
	private GrpcGatewayStandIn grpc;
	private EnrollmentService enrolment;
	private Object[] heldEngines;

	@Test(timeout = 300000)
	public void anAddressUpdateGetsTheResidentsConsentOnTheGatewayPageAndGoesThroughItsScreensToTheSlip() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		server = UcNewEnrolmentJobTest.registeredStationsServer(tmp.newFolder(), "op1");
		grpc = new GrpcGatewayStandIn(server);
		grpc.start(new URL(ctx.getBean(OauthGWService.class).getGatewayPreference().getGrpcServicesUrl()).getPort());
		// the operator's fingerprint device (the device stand-in) and the quality check, for the sign-in and the sign-off
		CaptureStepsJobTest.startDevices();
		heldEngines = BiometricDevicesTest.clientEngines();
		CaptureStepsJobTest.devicesFound();
		OperatorWebSignInJobTest.signIn("op1");

		// the update among the transaction types; the resident's Aadhaar number
		click(MainJobsContext.find(FieldTransactionTypePanel.class, f -> f.getTransactionType() == TransactionType.UPDATE));
		JButton types = MainJobsContext.find(JButton.class, b -> "Next".equals(b.getText()) && b.isEnabled());
		SwingUtilities.invokeLater(types::doClick);
		JFormattedTextField uid = MainJobsContext.find(JFormattedTextField.class, f -> f.isEnabled());
		SwingUtilities.invokeAndWait(() -> uid.setValue("999999990074"));
		UcNewEnrolmentJobTest.tabOut(uid);
		JButton ok = MainJobsContext.find(JButton.class, b -> "OK".equals(b.getText()) && SwingUtilities.getWindowAncestor(b) == SwingUtilities.getWindowAncestor(uid));
		SwingUtilities.invokeLater(ok::doClick);
		// its update limits: the address, Next: the SRN with the update's flow, then the resident's consent page
		click(MainJobsContext.find(FieldUpdateCountPanel.class, f -> f.getTransactionType() == UpdateType.ADDRESS && f.isEnabled()));
		JButton limits = MainJobsContext.find(JButton.class, b -> "Next".equals(b.getText()) && b.isEnabled() && b != types);
		SwingUtilities.invokeLater(limits::doClick);
		OperatorWebSignInJobTest.awaitPage("resident", "the consent page did not load");
		assertTrue(enrolment.getSid().matches("\\d{28}"));
		OperatorWebSignInJobTest.onFx(() -> OperatorWebSignInJobTest.engine()
				.executeScript("document.getElementById('resident').value = '999999990074'; document.forms[0].submit(); true"));

		TokenManager consentTokens = ctx.getBean("consentTokenManager", TokenManager.class);
		for (int i = 0; !consentTokens.isValid(); i++) {
			assertTrue("no consent token", i < 300);
			Thread.sleep(100);
		}
		assertEquals("999999990074", consentTokens.getClaims(consentTokens.getAccessToken()).get("uid"));
		// with consent the update goes on to its screens in the main window
		JTabbedPane demo = MainJobsContext.find(JTabbedPane.class, t -> "hID_Foreign_TabPane".equals(t.getName()));
		assertEquals("Ravi Kumar", enrolment.getDemoPersonalDetails().getName().english());

		// its screens: the basic details as they are, the new house number in the contact details, the disclosure
		JButton next = MainJobsContext.find(JButton.class, b -> "Next".equals(b.getText()) && b.isEnabled());
		SwingUtilities.invokeAndWait(next::doClick);
		assertEquals(1, demo.getSelectedIndex());
		UcNewEnrolmentJobTest.type(MainJobsContext.find(JTextField.class, f -> "eID_DemoTab_House".equals(f.getName())), "14");
		assertTrue(enrolment.getDemoContactDetails().getAddress().isUpdated());
		SwingUtilities.invokeAndWait(next::doClick);
		JCheckBox agreed = MainJobsContext.find(JCheckBox.class, c -> true);
		SwingUtilities.invokeAndWait(agreed::doClick);
		SwingUtilities.invokeLater(next::doClick);
		// the references: a scanned proof of address (the scanner chosen in Select Scanner), saved and validated at the gateway
		JTabbedPane steps = MainJobsContext.find(JTabbedPane.class, t -> "hID_Enrol_TabPane".equals(t.getName()) && t.getTabCount() == 2);
		UcNewEnrolmentJobTest job = UcNewEnrolmentJobTest.stepsFor(tmp);
		SwingUtilities.invokeAndWait(MainJobsContext.find(JButton.class, b -> "Refresh".equals(b.getName()))::doClick);
		UcNewEnrolmentJobTest.listsFilled();
		job.choose("PoaPanel", "Electricity Bill", DocumentType.POA);
		job.aScannedPage();
		SwingUtilities.invokeLater(MainJobsContext.find(JButton.class, b -> "PoaAttach".equals(b.getName()))::doClick);
		assertTrue("saved and validated at the gateway", job.savedInThePreview(DocumentType.POA));
		// the review, its Confirm: the operator's sign-off, then the slip
		JButton refNext = MainJobsContext.find(JButton.class, b -> "Next".equals(b.getText()) && b.isEnabled() && SwingUtilities.isDescendingFrom(b, steps.getSelectedComponent()));
		SwingUtilities.invokeAndWait(refNext::doClick);
		JButton confirm = MainJobsContext.find(JButton.class, b -> "Confirm".equals(b.getText()) && SwingUtilities.isDescendingFrom(b, steps.getSelectedComponent()));
		for (int i = 0; i < 100 && !confirm.isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue(confirm.isEnabled());
		job.signedOffToTheSlip(confirm, BiometricsNonRDField.class);
	}

	@After
	public void stop() throws Exception {
		GrpcService.getInst().closeChannel();
		if (grpc != null) {
			grpc.stop();
		}
		if (server != null) {
			server.stop();
		}
		if (heldEngines != null) {
			BiometricDevicesTest.engines(heldEngines);
			BiometricDevicesTest.stop();
		}
	}

	@AfterClass
	public static void javaFxEnded() throws Exception {
		OperatorWebSignInJobTest.javaFxEnded();
	}

	private static void click(Component tile) throws Exception {
		SwingUtilities.invokeAndWait(() -> tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10, 10, 1,
				false, MouseEvent.BUTTON1)));
	}
}
