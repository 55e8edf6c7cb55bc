package in.gov.valberio.ec.ui.enrol.universalClient;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.oponlinelogin.OperatorWebSignInJobTest;
import in.gov.valberio.qssitv.server.QssItvServerTest;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;

import static org.junit.Assert.assertNotNull;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.bio.RdServiceStandIn;

/**
 * The universal client's new enrolment signed off with a registered (RD) fingerprint device present:
 * the RD stand-in at the client's rd.dm.* address (its captures encrypted for the gateway's key), found
 * by the client's registered-device manager before the operator signs in. His sign-in's biometric step
 * (bioAuth 2.5) and the sign-off take his RD capture, whose PID block goes to the gateway (the steps of
 * UcNewEnrolmentJobTest, whose station has no RD device): at the sign-off another operator's finger is
 * refused, the signed-in operator's accepted, then the slip. In a JVM of its own (as each test class):
 * the client keeps an RD device it found.
 */
public class UcRdSignOffJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final UcNewEnrolmentJobTest job = new UcNewEnrolmentJobTest();

	@Before
	public void rdDeviceAndTheEnrolmentScreens() throws Exception {
		IClientDeviceManager cdm = MainJobsContext.get().getBean("clientDeviceManager", IClientDeviceManager.class);
		job.tmp = tmp;
		job.serversAndDevices();
		File finger = tmp.newFile("finger.png");
		ImageIO.write(QssItvServerTest.slapImage(0, 0, 0), "png", finger);
		File gatewayKey = new File(new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()), "cidr/PublicKeys.cer");
		RdServiceStandIn.main(new String[] { "--port", "" + cdm.getRegisteredDeviceManager().getRdManagerPreference().getMinRdPortRange(),
				"--image", finger.getPath(), "--gateway-key", gatewayKey.getPath() });
		job.fingerFile = finger;
		// the client polls for RD services once a minute; it asks the gateway for the device's type
		for (int i = 0; i < 900 && cdm.getRegisteredDeviceManager().getDeviceContext(DeviceType.FINGERPRINT_AUTH) == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull("the RD fingerprint device found", cdm.getRegisteredDeviceManager().getDeviceContext(DeviceType.FINGERPRINT_AUTH));
		job.signedInToTheTabs();
	}

	@After
	public void closeTheEnrolment() throws Exception {
		job.closeTheEnrolment();
	}

	@AfterClass
	public static void javaFxEnded() throws Exception {
		OperatorWebSignInJobTest.javaFxEnded();
	}

	@Test(timeout = 360000)
	public void theOperatorsRdCaptureSignsOffAnotherOperatorsRefused() throws Exception {
		job.capturedSignedOffToTheSlip(BiometricsRDField.class);
	}
}
