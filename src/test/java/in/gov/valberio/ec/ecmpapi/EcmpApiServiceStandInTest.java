/*
 * Walks a station's life against EnrolServerStandIn on a free port through one EcmpApiService
 * shared by the class. Class setup starts the server and builds a client whose preferences come
 * from a proxy. The single test then runs registration, admin OTP, pre-sync, operator sync with
 * OTP, upload in the operator's session, disclosure, logout and deregistration. Each step depends
 * on the server state left by the steps before it, so their order matters. The request builders
 * are public static so other test classes can reuse them.
 */
package in.gov.valberio.ec.ecmpapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import in.gov.valberio.ec.ecmpapi.json.onlineqc.OnlineEnrollmentRequest;
import in.gov.valberio.ec.ecmpapi.json.sessionlogout.SessionLogoutRequest;
import in.gov.valberio.ec.ecmpapi.json.sessionvalidation.SessionValidationRequest;
import in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp.CidOtpRequest;
import in.gov.valberio.ec.ecmpapi.xml.disclosure.DisclosureRequest;
import in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp.Pid;
import in.gov.valberio.ec.ecmpapi.xml.common.Result;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncRequest;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncResponse;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSynchTable;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncRequest;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncRequestDetails;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.DeRegisterStationRequest;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.StationDeRegistrationData;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegisterStationRequest;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.StationRegistrationData;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.StationRegistrationErrorCode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.enrolserver.EnrolServerStandIn;

/**
 * The admin client's jobs through EcmpApiService against the stand-in for the central server:
 * a station is registered only after its admin's OTP, then pre-syncs, syncs an operator and
 * uploads a packet in that operator's session, which then logs out.
 */
public class EcmpApiServiceStandInTest {

	/**
	 * The admin's id is used for the registration login and for the CID OTP requests. An id the
	 * server does not know is refused at login, as the first call in the test shows.
	 */
	private static final String ADMIN = "999999990019";

	/**
	 * A class rule, so one folder lasts for the whole class and serves as the server's working
	 * folder.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static EnrolServerStandIn server;
	private static EcmpApiService api;

	@BeforeClass
	public static void start() throws Exception {
		// the client reads cidr/ from its classpath: the test classes come first there
		File classes = new File(EcmpApiServiceStandInTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// Runs before the client exists, so its first encrypted call reads the key files under the
		// classes folder handed to the server.
		forgetPublicKeys();
		// The data file is found through the basedir property, or through the parent folder when
		// that property is unset.
		server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"),
				tmp.newFolder(), classes);
		// start(0) returns the port the server bound, and that port forms the client's URL.
		api = clientOf("http://127.0.0.1:" + server.start(0));
	}

	/** The client of the server at url, for station 7 of agency A001 (registrar R001) on machine MC-1. */
	public static EcmpApiService clientOf(String url) throws Exception {
		EcmpApiService api = new EcmpApiService();
		// The proxy answers getEcmpServicesUrl with url, and every other method of the interface
		// returns null.
		api.setCidrPreference((ICIDRPreference) Proxy.newProxyInstance(ICIDRPreference.class.getClassLoader(),
				new Class<?>[] { ICIDRPreference.class }, (p, m, a) -> "getEcmpServicesUrl".equals(m.getName()) ? url : null));
		// Called by hand, after the preference is set, in place of a Spring container's
		// initialisation step.
		api.afterPropertiesSet();
		ClientInformation client = new ClientInformation();
		client.setRegistrarId("R001");
		client.setAgencyId("A001");
		client.setStationId("7");
		client.setMachineCode("MC-1");
		client.setVersion("1.0");
		// These ids match the ones put into registration, preSync and the deregistration body.
		api.setClientInformation(client);
		return api;
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		// Cleared again so that later test classes load their own server key.
		forgetPublicKeys();
	}

	/** Other tests write their own server key: the holder reads the file again on next use. */
	public static void forgetPublicKeys() throws Exception {
		// keysHolder is a static field, so it is set with a null target.
		Field holder = PublicKeysHolder.class.getDeclaredField("keysHolder");
		holder.setAccessible(true);
		holder.set(null, null);
	}

	public static RegisterStationRequest registration() {
		StationRegistrationData data = new StationRegistrationData();
		data.setRegistrarId("R001");
		data.setEnrolmentAgencyCode("A001");
		data.setStationNumber("7");
		data.setMachineCode("MC-1");
		data.setClientVersion("1.0");
		data.setClientType("ECMP");
		RegisterStationRequest request = new RegisterStationRequest();
		request.setRegistrationData(data);
		return request;
	}

	public static CidOtpRequest cidOtp(String otp) {
		CidOtpRequest request = new CidOtpRequest();
		request.setOperatorId(ADMIN);
		request.setClientType("ECA");
		// A null otp asks for an OTP to be generated. A given otp is sent for verification inside
		// a single Pid.
		request.setGenOtpOrVerifyOtp(otp == null);
		if (otp != null) {
			Pid pid = new Pid();
			pid.setOtpReceived(otp);
			request.setPid(Collections.singletonList(pid));
		}
		return request;
	}

	private static PreSyncRequest preSync(String userCode) {
		PreSyncRequestDetails details = new PreSyncRequestDetails();
		details.setRegistrarId("R001");
		details.setEaCode("A001");
		details.setStationCode("7");
		details.setMachineCode("MC-1");
		details.setUsercode(userCode);
		PreSyncRequest request = new PreSyncRequest();
		request.setPreSyncData(details);
		return request;
	}

	public static OperatorCenterSyncRequest opSync(String opId, String otp) {
		OperatorCenterSyncRequest request = new OperatorCenterSyncRequest();
		OperatorCenterSynchTable table = new OperatorCenterSynchTable();
		table.setOperatorId(opId);
		request.setOperatorCenterSynchTable(table);
		// Same rule as cidOtp: a null otp requests one, a value is verified.
		request.setGenOtpOrVerifyOtp(otp == null);
		if (otp != null) {
			// Fully qualified because the cidgenerateotp Pid is already imported under the short
			// name.
			in.gov.valberio.ec.ecmpapi.xml.operatorsync.Pid pid = new in.gov.valberio.ec.ecmpapi.xml.operatorsync.Pid();
			pid.setOtpReceived(otp);
			request.setPid(Collections.singletonList(pid));
		}
		return request;
	}

	@Test
	public void stationRegistersAfterTheAdminsOtpAndThenSyncsAnOperator() throws Exception {
		assertEquals(StationRegistrationErrorCode.LOGIN_FAILED,
				api.makeRegistrationRequest("123412341234", "", registration()).getErrorCode());
		// The admin's login succeeds here, yet the pre-sync below still fails, because the station
		// counts as registered only after the OTP is verified.
		assertEquals(in.gov.valberio.ec.ecmpapi.xml.stationregister.Result.SUCCESS,
				api.makeRegistrationRequest(ADMIN, "", registration()).getResult());

		assertEquals(Result.SUCCESS, api.registrationOtpVerify(cidOtp(null)).getResult());
		assertEquals("a wrong OTP is refused", Result.FAILURE, api.registrationOtpVerify(cidOtp("x")).getResult());
		assertEquals("not registered before the OTP", in.gov.valberio.ec.ecmpapi.xml.presync.Result.FAILURE,
				api.preSyncClient(preSync("op1")).getResult());
		// After the refused code, another OTP is requested, and the code the server recorded for
		// the admin is then verified.
		assertEquals(Result.SUCCESS, api.registrationOtpVerify(cidOtp(null)).getResult());
		assertEquals(Result.SUCCESS, api.registrationOtpVerify(cidOtp(server.otpSentTo(ADMIN))).getResult());
		assertEquals(in.gov.valberio.ec.ecmpapi.xml.stationregister.Result.SUCCESS,
				api.makeRegistrationRequest(ADMIN, "", registration()).getResult());

		// The operator UID returned here is the id under which the server records op1's OTP, which
		// the verify step reads.
		assertEquals("999999990027", api.preSyncClient(preSync("op1")).getOperatorSynchTable().getOperatorUID());

		assertEquals("an unknown operator is refused", in.gov.valberio.ec.ecmpapi.xml.operatorsync.Result.FAILURE,
				api.operatorSyncDetailsSubmit(opSync("nobody", null), false).getResult());
		// Asks for op1's OTP; the answer is not checked, only what the server recorded.
		api.operatorSyncDetailsSubmit(opSync("op1", null), false);
		OperatorCenterSyncResponse wrong = api.operatorSyncOtpSubmit(opSync("op1", "000000x"), false);
		assertNull(wrong.getSessionData());
		OperatorCenterSyncResponse synced = api.operatorSyncOtpSubmit(opSync("op1", server.otpSentTo("999999990027")), false);
		assertEquals(in.gov.valberio.ec.ecmpapi.xml.operatorsync.Result.SUCCESS, synced.getResult());
		// This session key is reused as the upload's key, the logout key and the validation key
		// below.
		assertNotNull(synced.getSessionData().getKey());

		assertNull("a packet in the operator's session is taken",
				api.uploadEnrollmentData(new OnlineEnrollmentRequest(), synced.getSessionData().getKey()).getErrorCode());
		// An unknown session key is refused with INVALID_SESSION.
		assertEquals("INVALID_SESSION", api.uploadEnrollmentData(new OnlineEnrollmentRequest(), "AAAA").getErrorCode());
		assertEquals("OK", api.makeDisclosureRequest(new DisclosureRequest()).getMessage());
		String key = synced.getSessionData().getKey();
		// After logout, an empty error name means success, and validating the same session is then
		// refused.
		assertEquals("", api.doSessionLogout(new SessionLogoutRequest(synced.getSessionData().getId()), key).getErrorShortName());
		assertEquals("closed", "SESSION_SIGNATURE_INVALID",
				api.validateSessionRequest(new SessionValidationRequest(synced.getSessionData().getId()), key).getErrorShortName());

		DeRegisterStationRequest dereg = new DeRegisterStationRequest();
		StationDeRegistrationData data = new StationDeRegistrationData();
		data.setRegistrarId("R001");
		data.setEnrolmentAgencyCode("A001");
		data.setStationNumber("7");
		data.setMachineCode("MC-1");
		dereg.setDeRegistrationData(data);
		// Once the station is deregistered, pre-sync fails again, just as it did before the OTP.
		assertEquals(in.gov.valberio.ec.ecmpapi.xml.stationderegister.Result.SUCCESS, api.deregisterClient(dereg).getResult());
		assertEquals(in.gov.valberio.ec.ecmpapi.xml.presync.Result.FAILURE, api.preSyncClient(preSync("op1")).getResult());
	}
}
