/*
 * Starts EnrolServerStandIn and GrpcGatewayStandIn on free local ports once for the class and
 * signs operator op1 in through a TokenManager. The GrpcService singleton and a
 * GrpcTransactionService are both pointed at the gRPC address. Every gRPC call goes through call,
 * which turns the success and error callbacks into a blocking result or an IllegalStateException
 * carrying the error code. The gateway OauthGWService uses the operator's tokens for consent as
 * well. stop closes the channels before stopping the servers.
 */
package in.gov.valberio.ec.service.enrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.ecmpapi.EcmpApiServiceStandInTest;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.grpc.GrpcTransactionService;
import in.gov.valberio.ec.ecmpapi.xml.genericotp.MatchMobileOtpRequest;
import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.json.brnapi.ChildInfoRequest;
import in.gov.valberio.ec.oauthapi.json.brnapi.ChildInfoResponse;
import in.gov.valberio.ec.oauthapi.ProxyProperties;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.oauthapi.token.TokenManagerStandInTest;
import in.gov.valberio.ec.protobuf.DocumentMessage;
import in.gov.valberio.ec.protobuf.LogcollecterServiceProto;
import in.gov.valberio.ec.protobuf.Mbu;
import in.gov.valberio.ec.protobuf.Rgs;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto;
import in.gov.valberio.ec.protobuf.UosProto;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.GenericApplicationContext;

import com.google.protobuf.ByteString;

import standin.enrolserver.EnrolServerStandIn;
import standin.enrolserver.GrpcGatewayStandIn;

/**
 * The enrolment client's gRPC calls for an SRN's proofs (scan upload, passport, digilocker), the
 * biometric-update check, grievance ids and log upload, against the gateway stand-in started here
 * with operator op1 signed in.
 */
public class UcGatewayDocumentsStandInTest {

	/**
	 * A class rule, so the folder lasts for every test and serves as the server's state directory.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by all tests; set once in signIn and released in stop.
	 */
	private static EnrolServerStandIn server;
	private static GrpcGatewayStandIn grpc;
	private static GenericApplicationContext context;
	private static GrpcTransactionService transaction;
	private static OauthGWService gateway;

	@BeforeClass
	public static void signIn() throws Exception {
		// Clears any key another test class left cached, so the client reads this server's key.
		EcmpApiServiceStandInTest.forgetPublicKeys();
		server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"),
				tmp.newFolder(), new File(UcGatewayDocumentsStandInTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		String base = "http://127.0.0.1:" + server.start(0);
		// The gRPC gateway is given the running server, so both work from the same state.
		grpc = new GrpcGatewayStandIn(server);
		String grpcUrl = "http://127.0.0.1:" + grpc.start(0);
		IGatewayPreference prefs = UcGatewayStandInTest.prefs(base, grpcUrl);
		// The context is kept only so stop can close it.
		context = TokenManagerStandInTest.telemetryContext(prefs);
		new ProxyProperties();
		TokenManager tokens = UcGatewayStandInTest.operatorTokens(prefs, base);
		gateway = new OauthGWService();
		gateway.setGatewayPreference(prefs);
		gateway.setOpTokenManager(tokens);
		// no resident consent here: the operator's tokens stand for it
		gateway.setConsentTokenManager(tokens);
		gateway.afterPropertiesSet();
		// GrpcService is a process-wide singleton, so this address and token manager apply to
		// every test here until closeChannel in stop.
		GrpcService.getInst().setGrpcConfigUOS(grpcUrl);
		GrpcService.getInst().setTokenManager(tokens);
		transaction = new GrpcTransactionService();
		transaction.setGrpcConfigUOS(grpcUrl, "tx-documents");
		transaction.setTokenManager(tokens);
	}

	@AfterClass
	public static void stop() throws Exception {
		// Channels close before the servers they point at stop.
		GrpcService.getInst().closeChannel();
		transaction.closeChannel();
		grpc.stop();
		server.stop();
		context.close();
		// Cleared again so later test classes don't inherit this server's key.
		EcmpApiServiceStandInTest.forgetPublicKeys();
	}

	/**
	 * Adapts a callback-style call into a blocking one. The success consumer completes the future,
	 * and the error consumer fails it with an IllegalStateException holding the UosResponse error
	 * code. It waits at most 20 seconds. The error code is rethrown as it is, so tests can assert
	 * it, while a timeout or interruption becomes an AssertionError.
	 */
	private static <T> T call(BiConsumer<Consumer<T>, Consumer<UosResponse>> call) {
		CompletableFuture<T> reply = new CompletableFuture<>();
		call.accept(reply::complete, error -> reply.completeExceptionally(new IllegalStateException(error.getErrorCode())));
		try {
			return reply.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// The only exceptional completion above uses an IllegalStateException, so this cast
			// holds.
			throw (IllegalStateException) e.getCause();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String newSrn() {
		// Requests a new SRN with age group ABOVE18 and enrolment type N and returns its sid,
		// which the document tests attach proofs to.
		return UcGatewayDocumentsStandInTest.<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse>call((ok, error) -> GrpcService.getInst()
				.generateSrn(UosProto.SrnRequest.newBuilder().setAgeGroup("ABOVE18").setEnrolmentType("N").build(), ok, error)).getSid();
	}

	/** A scanned page of width x height as the client sends it (1-based index). */
	private static UcDocumentServiceProto.Page page(int width, int height) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			// A blank RGB image encoded as PNG; only its dimensions matter to the checks.
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return UcDocumentServiceProto.Page.newBuilder().setIndex(1).setData(ByteString.copyFrom(png.toByteArray())).build();
	}

	/** The one region the reference screen sends: "name" on page 1. */
	private static UcDocumentServiceProto.DocumentRoisRequestWrapper nameRegion() {
		// The corners lie inside a 1240 by 1754 page but run past a 600 by 800 one; the first test
		// expects ACCEPT for the former and REJECT for the latter.
		return UcDocumentServiceProto.DocumentRoisRequestWrapper.newBuilder().setRoisRequest(UcDocumentServiceProto.DocumentRoisRequest.newBuilder()
				.addRois(UcDocumentServiceProto.RoiRequest.newBuilder().setLabel("name").setPageIndex(1).setPartLabel("name")
						.setUserLeftX(426).setUserTopY(1127).setUserRightX(1118).setUserBottomY(1574))).build();
	}

	private static UcDocumentServiceProto.RequestHeader header(String sid, String docType, String docId) {
		// Every document request here is a MANUAL upload in JP2000 format; sid ties it to the SRN.
		return UcDocumentServiceProto.RequestHeader.newBuilder().setSid(sid).setDocType(docType).setDocId(docId).setUploadType("MANUAL")
				.setDocumentFormatType("JP2000").build();
	}

	@Test
	public void aScannedProofIsTakenAndItsNameRegionCheckedOnThePage() throws Exception {
		String sid = newSrn();
		// Same SRN, document and region both times; only the page size changes between the two
		// uploads.
		UcDocumentServiceProto.DocumentSaveResponse a4 = call((ok, error) -> GrpcService.getInst().docSaveAndValidate(UcDocumentServiceProto.DocumentStoreRequest
				.newBuilder().setDocumentRequest(UcDocumentServiceProto.DocumentRequest.newBuilder().setRequestHeader(header(sid, "POA", "ELECTRICITY"))
						.addPages(page(1240, 1754))).setValidateDocRequest(nameRegion()).build(), ok, error));
		assertEquals("ACCEPT", a4.getRoiLabelResponse(0).getDemoMatchStatus());
		UcDocumentServiceProto.DocumentSaveResponse small = call((ok, error) -> GrpcService.getInst().docSaveAndValidate(UcDocumentServiceProto.DocumentStoreRequest
				.newBuilder().setDocumentRequest(UcDocumentServiceProto.DocumentRequest.newBuilder().setRequestHeader(header(sid, "POA", "ELECTRICITY"))
						.addPages(page(600, 800))).setValidateDocRequest(nameRegion()).build(), ok, error));
		assertEquals("REJECT", small.getRoiLabelResponse(0).getDemoMatchStatus());
	}

	@Test
	public void aPassportIsVerifiedAgainstItsIssuersRecord() throws Exception {
		String sid = newSrn();
		UcDocumentServiceProto.PassportParams.Builder params = UcDocumentServiceProto.PassportParams.newBuilder().setPspNumber("K1234567")
				.setAppFirstNumber("Kavya").setAppLastNumber("Shetty").setDob("1996-02-14");
		UcDocumentServiceProto.PassportValidityResponse kept = call((ok, error) -> GrpcService.getInst().saveDocumentWithPassportParams(
				UcDocumentServiceProto.PassportRequest.newBuilder().setUploadPassportRequest(UcDocumentServiceProto.UploadPassportRequest.newBuilder()
						.setRequestHeader(header(sid, "POI", "PASSPORT")).setPassportParams(params).addPages(page(1240, 1754))).setValidateDocRequest(nameRegion()).build(), ok, error));
		// Details matching the issuer's record are expected to give Y.
		assertEquals("Y", kept.getPassportApiResponse().getPspMatch());
		// params is the same builder, so setDob changes it; the first request was already built
		// inside call, so only this one carries the other date of birth, and N is expected.
		UcDocumentServiceProto.PassportValidityResponse otherDob = call((ok, error) -> GrpcService.getInst().saveDocumentWithPassportParams(
				UcDocumentServiceProto.PassportRequest.newBuilder().setUploadPassportRequest(UcDocumentServiceProto.UploadPassportRequest.newBuilder()
						.setRequestHeader(header(sid, "POI", "PASSPORT")).setPassportParams(params.setDob("1996-02-15")).addPages(page(1240, 1754)))
						.setValidateDocRequest(nameRegion()).build(), ok, error));
		assertEquals("N", otherDob.getPassportApiResponse().getPspMatch());
	}

	@Test
	public void aDigilockerDocumentIsFetchedFromItsIssuerWithTheFieldsTheServerAsks() {
		DocumentMessage.VerifiableMetadataResponse passport = call((ok, error) -> GrpcService.getInst().fetchVerifiableDocumentDetails(
				DocumentMessage.VerifyMetadataFetchRequest.newBuilder().setDocumentCode("PASSPORT").setSource("CENTRAL").build(), ok, error));
		// The server lists the fields it needs for the document, and pspNumber is expected first.
		assertEquals("pspNumber", passport.getDocumentDetail().getFormFields(0).getKey());
		String sid = newSrn();
		// The formats are asked for as pdf then xml, and the assertions expect the documents back
		// in that order.
		DocumentMessage.DocumentFetchRequest.Builder fetch = DocumentMessage.DocumentFetchRequest.newBuilder().setSrn(sid).setName("Kavya Shetty")
				.setDob("1996-02-14").setDocumentCode("BIRTHCERT").setInformationSharingConsent(true).addFormats("pdf").addFormats("xml")
				.putFormFields("regNo", "KA-1996-0214").putFormFields("dob", "1996-02-14");
		DocumentMessage.DocumentFetchResponse docs = call((ok, error) -> GrpcService.getInst().fetchRegistry(fetch.build(), ok, error));
		// The PDF arrives base64-encoded and is checked only for its header; ISO-8859-1 maps each
		// byte to one char.
		assertTrue(new String(Base64.getDecoder().decode(docs.getDocs(0).getData()), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
		// The XML arrives as hex and must name the same resident the request gave.
		assertTrue(new String(ByteString.fromHex(docs.getDocs(1).getData()).toByteArray()).contains("name=\"Kavya Shetty\""));
		try {
			// The same fetch under another name must be refused with UC_DOC_003.
			UcGatewayDocumentsStandInTest.<DocumentMessage.DocumentFetchResponse>call((ok, error) -> GrpcService.getInst().fetchRegistry(fetch.setName("Asha Rao").build(), ok, error));
			throw new AssertionError("another resident's certificate was fetched");
		} catch (IllegalStateException refused) {
			assertEquals("UC_DOC_003", refused.getMessage());
		}
	}

	@Test
	public void theBiometricUpdateIsOwedByAChildAndNotAfterAnUpdate() {
		// The first uid is expected to owe the biometric update, and the second not.
		Mbu.MbuData child = UcGatewayDocumentsStandInTest.<Mbu.MbuResponse>call((ok, error) -> GrpcService.getInst().mbuAvailabilityCheck(
				Mbu.MbuRequest.newBuilder().setUid("999999990096").build(), ok, error)).getData();
		assertEquals("Yes", child.getStatus());
		assertEquals("1", child.getMbu());
		assertEquals("No", UcGatewayDocumentsStandInTest.<Mbu.MbuResponse>call((ok, error) -> GrpcService.getInst().mbuAvailabilityCheck(
				Mbu.MbuRequest.newBuilder().setUid("999999990074").build(), ok, error)).getData().getStatus());
	}

	@Test
	public void aGrievanceIdIsGivenOncePerEarlierEnrolment() {
		Rgs.GetGrievanceIdRequest asha = Rgs.GetGrievanceIdRequest.newBuilder().setLinkedEid("1234567890123420200115103000").build();
		// Asking twice for the same linked EID must give the same id; an unknown EID is refused
		// with UC_GRV_404.
		String id = UcGatewayDocumentsStandInTest.<Rgs.GetGrievanceIdResponse>call((ok, error) -> transaction.getGrievanceId(asha, ok, error)).getGrievanceId();
		assertEquals(id, UcGatewayDocumentsStandInTest.<Rgs.GetGrievanceIdResponse>call((ok, error) -> transaction.getGrievanceId(asha, ok, error)).getGrievanceId());
		try {
			UcGatewayDocumentsStandInTest.<Rgs.GetGrievanceIdResponse>call((ok, error) -> transaction.getGrievanceId(Rgs.GetGrievanceIdRequest.newBuilder().setLinkedEid("9999").build(), ok, error));
			throw new AssertionError("a grievance for an unknown enrolment");
		} catch (IllegalStateException refused) {
			assertEquals("UC_GRV_404", refused.getMessage());
		}
	}

	@Test
	public void theStationsLogsAreTakenWhenTheyOpen() throws Exception {
		// Logs go gzip-compressed, then base64-encoded; the same request with plain text instead
		// must come back as FAILURE rather than as a call error.
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		// Closing the stream writes the gzip trailer before the bytes are read.
		try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
			out.write("08:00 INFO started\n".getBytes());
		}
		LogcollecterServiceProto.LogCollectorRequest.Builder logs = LogcollecterServiceProto.LogCollectorRequest.newBuilder().setMachineId("MC-LOGS")
				.setLogs(Base64.getEncoder().encodeToString(gz.toByteArray()));
		assertEquals(LogcollecterServiceProto.LogCollectorResponse.Message.SUCCESS, UcGatewayDocumentsStandInTest.<LogcollecterServiceProto.LogCollectorResponse>call(
				(ok, error) -> transaction.sendLogsUnary(logs.build(), ok, error)).getMessage());
		assertEquals(LogcollecterServiceProto.LogCollectorResponse.Message.FAILURE, UcGatewayDocumentsStandInTest.<LogcollecterServiceProto.LogCollectorResponse>call(
				(ok, error) -> transaction.sendLogsUnary(logs.setLogs("plain text").build(), ok, error)).getMessage());
	}

	@Test
	public void theResidentsMobileIsVerifiedWithTheOtpSentToIt() throws Exception {
		assertEquals("Y", gateway.otpRequestSubmit(true, "9876500001").getResult());
		MatchMobileOtpRequest match = new MatchMobileOtpRequest();
		match.setMobile("9876500001");
		// Picks a code certain to differ from the one the server sent, so this first match must
		// fail.
		match.setOtp("000000".equals(server.otpSentTo("9876500001")) ? "111111" : "000000");
		assertEquals("N", gateway.matchMobOtp(match).getResponseData().getResponseCode());
		// Reads back the code the server recorded for this mobile, so the second match must pass.
		match.setOtp(server.otpSentTo("9876500001"));
		assertEquals("Y", gateway.matchMobOtp(match).getResponseData().getResponseCode());
	}

	@Test
	public void aChildsDetailsComeFromTheBirthRegistrationOfTheState() throws Exception {
		// Looks up a birth record by state and number; the same number under another state is
		// expected to fail rather than return a child.
		ChildInfoRequest request = new ChildInfoRequest();
		request.setStateName("Karnataka");
		request.setBrnNumber("KA-BRN-2021-0042");
		ChildInfoResponse child = gateway.getChildInfo(request);
		assertEquals("Diya Rao", child.getChildName());
		assertEquals("Asha Rao", child.getMotherName());
		request.setStateName("Delhi");
		assertTrue(gateway.getChildInfo(request).failure());
	}
}
