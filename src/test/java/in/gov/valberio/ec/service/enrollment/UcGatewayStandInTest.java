/*
 * Starts a local HTTP enrolment server and a gRPC gateway built on it, once per class on the
 * loopback address. It signs operator op1 in with a code challenge and points both an
 * OauthGWService and the process-wide GrpcService singleton at these servers. The tests then drive
 * the enrolment service's look-ups of proof documents, birth-registration states and
 * nationalities. They also make direct gRPC calls for SRNs, demographic updates, finger uploads,
 * broadcasts, day-end reports and acknowledgement slips. call() turns each asynchronous reply into
 * a blocking result and maps a server error to an IllegalStateException that carries its code. The
 * servers, the gateway service and the singleton's channel are shared by every test and released
 * in stop().
 */
package in.gov.valberio.ec.service.enrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.ecmpapi.EcmpApiServiceStandInTest;
import in.gov.valberio.ec.ecmpapi.RequestEncryptionHelper;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.text.EnrollmentResourceBundleContext;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.OAuthGWRequestHandler;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.ProxyProperties;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.json.brnapi.state.BrnState;
import in.gov.valberio.ec.oauthapi.json.brnapi.state.StateData;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.oauthapi.token.TokenManagerStandInTest;
import in.gov.valberio.ec.oauthapi.token.TokenUtils;
import in.gov.valberio.ec.oauthapi.token.impl.OperatorLoginTokenHelper;
import in.gov.valberio.ec.protobuf.BiometricMessage;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto;
import in.gov.valberio.ec.protobuf.UosProto;
import in.gov.valberio.ec.service.document.AgeGroup;
import in.gov.valberio.ec.service.document.DocumentService;
import in.gov.valberio.ec.service.document.ModeType;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrollment.util.UiUpdateHandler;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.IOAuthSessionService;
import in.gov.valberio.ec.service.session.OperatorDetails;
import in.gov.valberio.ec.service.ucCommunication.UcCommunication;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.utils.BiometricUtilUC;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.GenericApplicationContext;

import standin.enrolserver.EnrolServerStandIn;
import standin.enrolserver.GrpcGatewayStandIn;

/**
 * The enrolment client's online jobs against the stand-in for the central server's gateway (HTTP
 * look-ups and gRPC), with an operator signed in there: the proof documents, states and
 * nationalities an enrolment offers, and a resident's update (counts, profile, SRN, changes).
 */
public class UcGatewayStandInTest {

	/**
	 * Class-wide temporary folder: it is created before signIn runs and deleted after stop, and it
	 * gives the server its working directory.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The HTTP server and the gRPC gateway are each started once in signIn and stopped in stop,
	 * the gateway before the server.
	 */
	private static EnrolServerStandIn server;
	private static GrpcGatewayStandIn grpc;
	/**
	 * Spring context made from the preferences by telemetryContext; it is kept only so that stop
	 * can close it.
	 */
	private static GenericApplicationContext context;
	/**
	 * Gateway service shared by every enrolment the tests build; it holds the operator tokens
	 * obtained in signIn.
	 */
	private static OauthGWService gateway;

	@BeforeClass
	public static void signIn() throws Exception {
		// the client encrypts captures with cidr/ from its classpath (the test classes come first there), read once
		EcmpApiServiceStandInTest.forgetPublicKeys();
		// The server's data comes from stubs/enrolserver/data.properties under the basedir
		// property, which is the parent directory when unset. Its other arguments are a fresh
		// temporary folder and the directory or jar the test classes were loaded from.
		server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"),
				tmp.newFolder(), new File(UcGatewayStandInTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		// Each server is reached on the loopback address at the port its start method returns. The
		// gRPC gateway is handed the HTTP server itself.
		String base = "http://127.0.0.1:" + server.start(0);
		grpc = new GrpcGatewayStandIn(server);
		String grpcUrl = "http://127.0.0.1:" + grpc.start(0);
		IGatewayPreference prefs = prefs(base, grpcUrl);
		context = TokenManagerStandInTest.telemetryContext(prefs);
		// the proxy settings the client's HTTP connections read (none here)
		new ProxyProperties();
		// The token manager signs in first and is then given to both the gateway service and the
		// gRPC singleton, so HTTP and gRPC calls go out as the same operator.
		TokenManager tokens = operatorTokens(prefs, base);
		gateway = new OauthGWService();
		gateway.setGatewayPreference(prefs);
		gateway.setOpTokenManager(tokens);
		gateway.afterPropertiesSet();
		// GrpcService is a JVM-wide singleton, so this URL and these tokens hold for every later
		// gRPC call until closeChannel runs in stop.
		GrpcService.getInst().setGrpcConfigUOS(grpcUrl);
		GrpcService.getInst().setTokenManager(tokens);
	}

	@AfterClass
	public static void stop() throws Exception {
		// The channel is closed before the gateway it points at is stopped. The public keys are
		// forgotten again at the end so that later test classes do not reuse the keys read here.
		GrpcService.getInst().closeChannel();
		grpc.stop();
		server.stop();
		context.close();
		EcmpApiServiceStandInTest.forgetPublicKeys();
	}

	/** The gateway preferences of the stand-ins at base (HTTP) and grpcUrl. */
	public static IGatewayPreference prefs(String base, String grpcUrl) {
		// getOAuthGWServicesUrl answers base, getGrpcServicesUrl answers grpcUrl and
		// getOAuthGrantType answers authorization_code. Every other method answers the same client
		// string.
		return (IGatewayPreference) Proxy.newProxyInstance(IGatewayPreference.class.getClassLoader(),
				new Class<?>[] { IGatewayPreference.class }, (p, m, a) -> m.getName().equals("getOAuthGWServicesUrl") ? base
						: m.getName().equals("getGrpcServicesUrl") ? grpcUrl : m.getName().equals("getOAuthGrantType") ? "authorization_code" : "standin-client");
	}

	/** The tokens of operator op1, signed in at the gateway stand-in at base (its login page gives the code). */
	public static TokenManager operatorTokens(IGatewayPreference prefs, String base) throws Exception {
		OperatorLoginTokenHelper helper = new OperatorLoginTokenHelper();
		helper.setGatewayPreference(prefs);
		// An OPERATOR token manager that holds no tokens until accept is called. The refusal test
		// relies on such an unsigned manager.
		TokenManager tokens = new TokenManager(new OAuthGWRequestHandler(), helper, "OPERATOR");
		// The challenge of a random verifier goes to the login page, and the verifier itself goes
		// to accept, so the gateway can match the code to this sign-in.
		String verifier = TokenUtils.randomString();
		String location = TokenManagerStandInTest.signIn(base, "op1", TokenUtils.getCodeChallenge(verifier));
		// The code is everything after "code=" in the redirect location; 5 is the length of that
		// marker, so ".../cb?code=abc" gives "abc".
		tokens.accept(location.substring(location.indexOf("code=") + 5), verifier);
		return tokens;
	}

	/** A part of the client that this test does not drive: false, zero or null for everything. */
	private static <T> T idle(Class<T> type) {
		// A method returning boolean answers FALSE, any other non-void primitive answers 0, and
		// void or object-returning methods answer null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE
				: m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? 0 : null));
	}

	/** An enrolment transaction as the client starts it once the operator is signed in. */
	private static EnrollmentService enrolment() {
		// The resource context proxy returns its first argument as text, or "null" when it is
		// called with no arguments.
		EnrollmentService service = new EnrollmentService();
		// the models' messages: their keys
		service.setResourceBundleContext((IResourceBundleContext) Proxy.newProxyInstance(IResourceBundleContext.class.getClassLoader(),
				new Class<?>[] { IResourceBundleContext.class }, (p, m, a) -> String.valueOf(a == null ? null : a[0])));
		service.setEnrollmentResourceBundleContext(new EnrollmentResourceBundleContext());
		DocumentService documents = new DocumentService();
		// Document look-ups see an idle session service, so every session question is answered
		// false or null.
		documents.setSessionService(idle(ISessionService.class));
		service.setDocumentService(documents);
		service.setUiUpdateHandler(idle(UiUpdateHandler.class));
		service.setClientLangCode("1");
		service.setOauthGwApiService(gateway);
		// The UC enrolment is started first; its EnuState then gets the gateway's signed-in token
		// manager, so the state's look-ups go out as op1.
		service.initiateUcEnrollment(false);
		service.initiateEnuState(gateway.getOpTokenManager(), null, null);
		return service;
	}

	/** A call of the client's gRPC service; its reply may reach the consumer after the call returns. */
	private static <T> T call(BiConsumer<Consumer<T>, Consumer<UosResponse>> call) {
		// The caller passes a success consumer and an error consumer. Whichever completes the
		// future first decides the result, and any later completion has no effect.
		CompletableFuture<T> reply = new CompletableFuture<>();
		// The server's error code becomes the exception message, so tests can assert on the exact
		// code.
		call.accept(reply::complete, error -> reply.completeExceptionally(new IllegalStateException(error.getErrorCode())));
		try {
			// Waits at most 20 seconds for the reply; one that arrives later no longer affects the
			// test.
			return reply.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// The cause is always the IllegalStateException made above, because that is the only
			// exceptional completion. Rethrowing it unwrapped lets a test catch it by type.
			throw (IllegalStateException) e.getCause();
		} catch (Exception e) {
			// A timeout or an interrupt fails the test as an AssertionError.
			throw new AssertionError(e);
		}
	}

	@Test
	public void proofDocumentsOfANewAdultEnrolmentComeFromTheServersCatalogue() throws Exception {
		EnrollmentService service = enrolment();
		service.setUCModelState();
		service.populateProofDocuments("INDIAN", "NEW", "ABOVE18");
		// The digilocker list can fill after populateProofDocuments returns, so this polls up to 5
		// seconds (50 checks 100 ms apart) for it.
		for (int i = 0; i < 50 && service.getOnlineDocumentService().getDigilockerList().isEmpty(); i++) {
			Thread.sleep(100);
		}
		// Address proofs for a new Indian adult, compared by name and in the order the service
		// returns them.
		assertEquals(Arrays.asList("Electricity Bill", "Passport", "Ration Card"), service.getOnlineDocumentService()
				.getAddressProofs(ModeType.NEW, AgeGroup.ABOVE18, false, false, "INDIAN").stream().map(ProofDocument::getDocName).collect(Collectors.toList()));
		// The keys go through a TreeSet so that the check does not depend on the map's iteration
		// order.
		assertEquals("[BIRTHCERT, RATIONCARD]", String.valueOf(new java.util.TreeSet<>(service.getOnlineDocumentService().getDigilockerList().keySet())));
	}

	/** The gateway refuses the proof documents (no operator token there): the enrolment is told, not left with none. */
	@Test
	public void proofDocumentsTheGatewayRefusesFailTheirFetch() throws Exception {
		EnrollmentService service = enrolment();
		service.setUCModelState();
		OperatorLoginTokenHelper helper = new OperatorLoginTokenHelper();
		helper.setGatewayPreference(gateway.getGatewayPreference());
		// Swaps the state's transaction service to a token manager that never signed in, so only
		// this request lacks an operator token.
		service.getEnuState().getOauthGWTransactionService().setOpTokenManager(new TokenManager(new OAuthGWRequestHandler(), helper, "OPERATOR"));
		try {
			// The fetch must throw OnlineGatewayException. The AssertionError below is not caught
			// by that handler, so a fetch that quietly succeeds fails the test.
			service.populateProofDocuments("INDIAN", "NEW", "BELOW5");
			throw new AssertionError("the refused documents were taken as fetched");
		} catch (OnlineGatewayException refused) {
			// the caller shows the refusal
		}
	}

	@Test
	public void birthRegistrationStatesForAChildEnrolment() throws Exception {
		enrolment().populateBrnStates();
		// populateBrnStates fills the static StateData.onlineDocuments, which is read here in the
		// order it holds the states.
		assertEquals(Arrays.asList("Karnataka", "Delhi", "Maharashtra"), StateData.onlineDocuments.stream().map(BrnState::getStateName).collect(Collectors.toList()));
	}

	@Test
	public void nationalitiesAndCountriesForAForeignResident() throws Exception {
		EnrollmentService service = enrolment();
		service.populateNationalities();
		assertEquals("OCI", service.getOnlineDocumentService().getNationalityTypes()[2].getNationalityTypeCode());
		assertEquals(4, service.getOnlineDocumentService().getCountryList().length);
	}

	@Test
	public void anUpdateStartsFromTheResidentsCountsAndProfile() {
		UcDemographicServiceProto.DemographicCountResponse counts = call((ok, error) -> GrpcService.getInst().getUpdateCount(
				UcDemographicServiceProto.DemographicCountRequest.newBuilder().setUid("999999990088").build(), ok, error));
		assertEquals(false, counts.getName().getUpdateAllowed());
		assertEquals(true, counts.getAddress().getUpdateAllowed());
		UcDemographicServiceProto.ProfileDataResponse profile = call((ok, error) -> GrpcService.getInst().getProfileData(
				UcDemographicServiceProto.ProfileDataRequest.newBuilder().setUid("999999990088").build(), ok, error));
		assertEquals("Meera Nair", profile.getName());
		assertEquals("Delhi", profile.getAddress().getState());
	}

	@Test
	public void anUpdatedFieldCountsAgainstItsLimit() {
		// A fresh SRN for an adult update of this UID; its sid ties the two uploads below to it.
		UcDemographicServiceProto.EnrolMetadataResponse srn = call((ok, error) -> GrpcService.getInst().generateSrn(
				UosProto.SrnRequest.newBuilder().setUid("999999990074").setAgeGroup("ABOVE18").setEnrolmentType("UPDATE").build(), ok, error));
		// The explicit type argument is needed wherever the reply goes to an Object parameter or
		// has a method called on it. There the lambda alone does not fix T.
		assertNotNull(UcGatewayStandInTest.<UcDemographicServiceProto.UpdateDemoResponse>call((ok, error) -> GrpcService.getInst().uploadDemo(UcDemographicServiceProto.UpdateDemoRequest.newBuilder()
				.setSid(srn.getSid()).setGender("F").build(), ok, error)));
		// One accepted gender change brings the gender's updated count to 1. The second change
		// below is then refused.
		assertEquals(1, UcGatewayStandInTest.<UcDemographicServiceProto.DemographicCountResponse>call((ok, error) -> GrpcService.getInst().getUpdateCount(
				UcDemographicServiceProto.DemographicCountRequest.newBuilder().setUid("999999990074").build(), ok, error)).getGender().getUpdatedCount());
		try {
			UcGatewayStandInTest.<UcDemographicServiceProto.UpdateDemoResponse>call((ok, error) -> GrpcService.getInst().uploadDemo(UcDemographicServiceProto.UpdateDemoRequest.newBuilder()
					.setSid(srn.getSid()).setGender("M").build(), ok, error));
			throw new AssertionError("a second gender update went through");
		} catch (IllegalStateException refused) {
			// The refusal arrives as the server's code through the IllegalStateException that call
			// throws.
			assertEquals("UC_UPD_001", refused.getMessage());
		}
	}

	/** A finger capture as the capture screen uploads it: gzipped, in the client's encrypted envelope. */
	private static BiometricMessage.UploadData fingerUpload(String sid, String sidInside, byte[] image) throws Exception {
		// The inner request carries sidInside, attempt 1, the image, png encoding and the left
		// slap position. It is serialized, compressed and encrypted before it is wrapped.
		byte[] request = BiometricMessage.FingerRequestv1.newBuilder().setSid(sidInside).setAttemptNumber(1)
				.setImage(com.google.protobuf.ByteString.copyFrom(image)).setEncoding("png")
				.setSlapPosition(BiometricMessage.BioPosition.LEFT_SLAP).build().toByteArray();
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		// encryptRequest takes a ByteArrayOutputStream, so the compressed bytes are written into
		// one first.
		compressed.write(BiometricUtilUC.compress(request));
		// The outer sid addresses the upload, while sidInside travels inside the encrypted
		// request, so the two could differ; the only caller passes the same value for both.
		return BiometricMessage.UploadData.newBuilder().setSid(sid)
				.setUploadData(com.google.protobuf.ByteString.copyFrom(RequestEncryptionHelper.encryptRequest(compressed, null))).build();
	}

	@Test
	public void aFingerCaptureOfTheSrnIsTaken() throws Exception {
		// An SRN for a new adult enrolment that has no UID.
		String sid = UcGatewayStandInTest.<UcDemographicServiceProto.EnrolMetadataResponse>call((ok, error) -> GrpcService.getInst().generateSrn(
				UosProto.SrnRequest.newBuilder().setAgeGroup("ABOVE18").setEnrolmentType("NEW").build(), ok, error)).getSid();
		// A three-byte image is accepted. An empty image gets a false response rather than an
		// error.
		BiometricMessage.UploadData taken = fingerUpload(sid, sid, new byte[] { 1, 2, 3 });
		assertEquals(true, UcGatewayStandInTest.<BiometricMessage.BiometricResponse>call((ok, error) -> GrpcService.getInst().uploadFingerprintQss(taken, ok, error)).getResponse());
		BiometricMessage.UploadData empty = fingerUpload(sid, sid, new byte[0]);
		assertEquals(false, UcGatewayStandInTest.<BiometricMessage.BiometricResponse>call((ok, error) -> GrpcService.getInst().uploadFingerprintQss(empty, ok, error)).getResponse());
	}

	@Test
	public void broadcastsForTheStationArriveOnce() throws Exception {
		// Station identity for UcCommunication: registrar R001, agency A001 and station 7. Every
		// other question answers null.
		IRegistrationService station = (IRegistrationService) Proxy.newProxyInstance(IRegistrationService.class.getClassLoader(),
				new Class<?>[] { IRegistrationService.class }, (p, m, a) -> m.getName().equals("getRegistrarId") ? "R001"
						: m.getName().equals("getAgencyId") ? "A001" : m.getName().equals("getStationId") ? "7" : null);
		OperatorDetails operator = new OperatorDetails();
		operator.setOperatorId("op1");
		// The session service answers only getOperatorDetails, with the id op1 of the signed-in
		// operator; everything else is null.
		UcCommunication messages = new UcCommunication(station, (IOAuthSessionService) Proxy.newProxyInstance(IOAuthSessionService.class.getClassLoader(),
				new Class<?>[] { IOAuthSessionService.class }, (p, m, a) -> m.getName().equals("getOperatorDetails") ? operator : null), idle(UiUpdateHandler.class));
		messages.requestForMessages();
		// the reply is handled on the channel's thread
		for (int i = 0; i < 50 && messages.getUcCommunicationDetails().getBroadcastMessages() == null; i++) {
			Thread.sleep(100);
		}
		// the higher priority first
		assertEquals("New proof document list in force from next week.", messages.getUcCommunicationDetails().getBroadcastMessages().get(0).getContent());
		assertEquals("2026-02-10T10:30:00", messages.getUcCommunicationDetails().getLastReceivedBroadcastMessageTimestamp());
		// A second request straight after still leaves two messages, so messages already held are
		// not added again.
		messages.requestForMessages();
		assertEquals(2, messages.getUcCommunicationDetails().getBroadcastMessages().size());
	}

	@Test
	public void theDayEndReportListsTheStationsSrnsWithACancelledOneRejected() {
		// The report window starts one second before the SRNs are made and, further down, ends one
		// second after them. Both ends use the timestamp format the request fields take.
		String from = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date(System.currentTimeMillis() - 1000));
		// The same request is sent twice, giving two SRNs for one UID under machine code MC-EOD;
		// the report is later filtered on that code.
		UosProto.SrnRequest update = UosProto.SrnRequest.newBuilder().setUid("999999990074").setEnrolmentType("D").setResidentType("CITIZEN")
				.setAudit(UcDemographicServiceProto.EnrolMetadataAudit.newBuilder().setMachineCode("MC-EOD")).build();
		String kept = UcGatewayStandInTest.<UcDemographicServiceProto.EnrolMetadataResponse>call((ok, error) -> GrpcService.getInst().generateSrn(update, ok, error)).getSid();
		String cancelled = UcGatewayStandInTest.<UcDemographicServiceProto.EnrolMetadataResponse>call((ok, error) -> GrpcService.getInst().generateSrn(update, ok, error)).getSid();
		// Cancelling the second SRN is why the report must show that SRN as REJECTED.
		UcGatewayStandInTest.<UcDemographicServiceProto.CancelDemoResponse>call((ok, error) -> GrpcService.getInst().cancelDemo(
				UcDemographicServiceProto.CancelDemoRequest.newBuilder().setSid(cancelled).build(), ok, error));
		String to = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date(System.currentTimeMillis() + 1000));

		UcDemographicServiceProto.FetchEodReportDetailsResponse report = call((ok, error) -> GrpcService.getInst().fetchEodReportDetails(
				UcDemographicServiceProto.FetchEodReportDetailsRequest.newBuilder().setFromTime(from).setToTime(to).setStationMachineCode("MC-EOD").build(), ok, error));
		// Both SRNs are listed in the order they were made, the kept one first.
		assertEquals(Arrays.asList(kept, cancelled), report.getData().getReportsList().stream().map(UcDemographicServiceProto.EodReportDetail::getSid).collect(Collectors.toList()));
		assertEquals("IN_PROCESS", report.getData().getReports(0).getStageStatus());
		assertEquals("REJECTED", report.getData().getReports(1).getStageStatus());
		// The payable amount is a float, so it is compared within 0.001.
		assertEquals(59.0f, report.getData().getReports(0).getTotalPayableAmount(), 0.001f);
		// No request here names an operator, so op1 comes from the signed-in tokens.
		assertEquals("op1", report.getData().getReports(0).getOperatorId());
	}

	@Test
	public void anUpdateClosesWithItsSlipAndTheSignedCopy() throws Exception {
		// An update SRN under machine code MC-CLOSE, which no other test here uses, so the report
		// at the end lists this SRN first.
		String sid = UcGatewayStandInTest.<UcDemographicServiceProto.EnrolMetadataResponse>call((ok, error) -> GrpcService.getInst().generateSrn(
				UosProto.SrnRequest.newBuilder().setUid("999999990074").setEnrolmentType("D")
						.setAudit(UcDemographicServiceProto.EnrolMetadataAudit.newBuilder().setMachineCode("MC-CLOSE")).build(), ok, error)).getSid();
		UcGatewayStandInTest.<UcDemographicServiceProto.UpdateDemoResponse>call((ok, error) -> GrpcService.getInst().uploadDemo(UcDemographicServiceProto.UpdateDemoRequest
				.newBuilder().setSid(sid).setMobile(UcDemographicServiceProto.Mobile.newBuilder().setMobileNumber("9999911111")).build(), ok, error));

		// The slip arrives as PDF bytes. Its text must hold the SRN and the UID masked down to its
		// last four digits, 0074.
		UcDemographicServiceProto.AcknowledgementSlipResponse slip = call((ok, error) -> GrpcService.getInst().getAckSlip(
				UcDemographicServiceProto.AcknowledgementSlipRequest.newBuilder().setSid(sid).build(), ok, error));
		// try-with-resources closes the loaded PDDocument even when an assertion fails.
		try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.pdmodel.PDDocument.load(slip.getAckSlip().toByteArray())) {
			String text = new org.apache.pdfbox.text.PDFTextStripper().getText(pdf);
			assertTrue(text.contains("SRN: " + sid));
			assertTrue(text.contains("Ravi Kumar, XXXX-XXXX-0074"));
		}
		// Saving a one-page SIGNED_ACK_SLIP document for the SRN is the step after which the
		// report shows the stage as COMPLETED; the single byte is only the page's content.
		UcGatewayStandInTest.<UcDocumentServiceProto.DocumentSuccessResponse>call((ok, error) -> GrpcService.getInst().genericDocSave(
				UcDocumentServiceProto.DocumentGenericRequest.newBuilder().setDocumentGenericHeader(UcDocumentServiceProto.DocumentGenericHeader.newBuilder().setSid(sid))
						.addGenericDocuments(UcDocumentServiceProto.GenericDocument.newBuilder().setDocumentName("SIGNED_ACK_SLIP")
								.addDocumentPages(UcDocumentServiceProto.Page.newBuilder().setData(com.google.protobuf.ByteString.copyFrom(new byte[] { 1 })))).build(), ok, error));
		// The window ends are bare years rather than full timestamps, and the machine code picks
		// out this test's record.
		UcDemographicServiceProto.FetchEodReportDetailsResponse report = call((ok, error) -> GrpcService.getInst().fetchEodReportDetails(
				UcDemographicServiceProto.FetchEodReportDetailsRequest.newBuilder().setFromTime("2000").setToTime("3000").setStationMachineCode("MC-CLOSE").build(), ok, error));
		assertEquals("COMPLETED", report.getData().getReports(0).getStageStatus());
	}
}
