package standin.enrolserver;

/*
 * STAND-IN for the central enrolment server (not the real server): a small HTTP program that
 * answers the clients' ECMP calls on this machine so that their own client classes (EcmpApiService)
 * can run. It works from its input and its data file (data.properties): stations it registered,
 * OTPs it generated (logged so that a tester can type them), tokens it issued, operators it knows.
 * At first start it makes its own RSA key pair in the state folder and writes the public half as
 * the client's cidr/PublicKeys.cer (and a request-signing distribution key, if the client has none)
 * under the client folder, which must be on the client's classpath.
 */

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import in.gov.valberio.ec.ecmpapi.xml.api.ApiRequestMessage;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiResponseMessage;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.AuthRes;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.AuthResult;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyRequest;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyResponse;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyResult;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Pid;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.PidType;
import in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp.CidOtpRequest;
import in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp.CidOtpResponse;
import in.gov.valberio.ec.ecmpapi.xml.common.Result;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncRequest;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncErrorCode;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncResponse;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncResult;
import in.gov.valberio.ec.ecmpapi.xml.presync.BlackListedOperators;
import in.gov.valberio.ec.ecmpapi.xml.presync.ConfigParameters;
import in.gov.valberio.ec.ecmpapi.xml.presync.OperatorSynchTable;
import in.gov.valberio.ec.ecmpapi.xml.presync.Parameters;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncErrorCode;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncRequest;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncRequestDetails;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncResponse;
import in.gov.valberio.ec.ecmpapi.xml.qssitv.TokenRequest;
import in.gov.valberio.ec.ecmpapi.xml.qssitv.TokenResponse;
import in.gov.valberio.ec.ecmpapi.xml.security.SecurityParameters;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.DeRegisterStationRequest;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.DeRegisterStationResponse;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.StationDeRegistrationData;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.StationDeRegistrationErrorCode;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.AgencyDetails;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegisterStationRequest;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegisterStationResponse;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegistrarDetails;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.StationRegistrationData;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.StationRegistrationErrorCode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnrolServerStandIn {

	private static final Logger LOGGER = LoggerFactory.getLogger(EnrolServerStandIn.class);

	private static final int HASH = 32;
	private static final byte[] MARKER = "VERSION_2.0".getBytes(StandardCharsets.US_ASCII);

	private final Properties data = new Properties();
	private final File stateFile;
	/** registered stations: "registrar/agency/station" = machine code (kept in the state folder) */
	private final Properties stations = new Properties();
	/** OTPs it generated, by the uid they were sent to */
	private final Map<String, String> otps = new ConcurrentHashMap<>();
	private final UosExtension uos = new UosExtension(data, this::operatorOf, this::decrypt, this::unwrap);
	private final PaymentService payments = new PaymentService(data);
	private final SecureRandom random = new SecureRandom();
	private final PrivateKey privateKey;
	private final byte[] publicKey;
	private final String distributionKey;
	private HttpServer server;

	/**
	 * @param stateDir its key pair and registered stations
	 * @param clientDir the client's classpath folder that gets cidr/PublicKeys.cer and cidr/distribution.key
	 */
	public EnrolServerStandIn(File dataFile, File stateDir, File clientDir) throws Exception {
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		stateDir.mkdirs();
		File keyFile = new File(stateDir, "server.key");
		File pubFile = new File(stateDir, "server.pub");
		if (!keyFile.isFile()) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair pair = generator.generateKeyPair();
			Files.write(keyFile.toPath(), Base64.getEncoder().encode(pair.getPrivate().getEncoded()));
			Files.write(pubFile.toPath(), Base64.getEncoder().encode(pair.getPublic().getEncoded()));
			LOGGER.info("Made a new key pair in {}", stateDir);
		}
		privateKey = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(Files.readAllBytes(keyFile.toPath()))));
		publicKey = Base64.getDecoder().decode(Files.readAllBytes(pubFile.toPath()));
		KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
		stateFile = new File(stateDir, "stations.properties");
		if (stateFile.isFile()) {
			try (FileInputStream in = new FileInputStream(stateFile)) {
				stations.load(in);
			}
		}

		File cidr = new File(clientDir, "cidr");
		cidr.mkdirs();
		Files.write(new File(cidr, "PublicKeys.cer").toPath(), Base64.getEncoder().encode(publicKey));
		File distKey = new File(cidr, "distribution.key");
		if (!distKey.isFile()) {
			byte[] key = new byte[32];
			random.nextBytes(key);
			Files.write(distKey.toPath(), Base64.getEncoder().encode(key));
		}
		distributionKey = new String(Files.readAllBytes(distKey.toPath()), StandardCharsets.US_ASCII).trim();
		LOGGER.info("Wrote the client's keys in {}", cidr);
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> opts = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2) {
			opts.put(args[i], args[i + 1]);
		}
		EnrolServerStandIn standIn = new EnrolServerStandIn(
				new File(opts.getOrDefault("--data", "stubs/enrolserver/data.properties")),
				new File(opts.getOrDefault("--state", "target/enrolserver")),
				new File(opts.getOrDefault("--client-dir", "workdir")));
		standIn.start(Integer.parseInt(opts.getOrDefault("--port", "8441")));
		new GrpcGatewayStandIn(standIn).start(Integer.parseInt(opts.getOrDefault("--grpc-port", "8442")));
		new LocalEnrolServiceStandIn(new File(opts.getOrDefault("--state", "target/enrolserver")))
				.start(Integer.parseInt(opts.getOrDefault("--ouc-port", "4421")));
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		LOGGER.info("Stand-in enrolment server at http://127.0.0.1:{}", server.getAddress().getPort());
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	Properties data() {
		return data;
	}

	/** The operator uid of an "Authorization: Bearer ..." value with a token it issued, or null. */
	String operatorOf(String authorization) {
		return authorization == null || !authorization.startsWith("Bearer ") ? null : issued.get(authorization.substring(7).trim());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath();
			LOGGER.info("{} {}", ex.getRequestMethod(), ex.getRequestURI());
			if (!path.startsWith("/access/") && !path.startsWith("/consent/") && !path.startsWith("/enrolstatus/") && !path.startsWith("/mda/") && !path.startsWith("/uc/")
					&& !path.startsWith("/childenrollmentservices/") && !path.startsWith(UosExtension.PATH) && !path.startsWith("/ss/uc/") && !path.startsWith("/operator/") && !path.equals(PaymentService.PATH) && !signatureValid(ex, body)) {
				// the client reads a 422 without X-IVS-Error as a failed distribution key check
				ex.sendResponseHeaders(422, -1);
				return;
			}
			if (path.startsWith("/admin/enrolmentagency/")) {
				reply(ex, registerStation(read(body, RegisterStationRequest.class), path.substring(path.lastIndexOf('/') + 1)));
			} else if (path.equals("/admin/deregistration/enrolmentagency/station")) {
				reply(ex, deregisterStation(read(body, DeRegisterStationRequest.class)));
			} else if (path.equals("/admin/presync/config/params")) {
				reply(ex, preSync(read(body, PreSyncRequest.class)));
			} else if (path.equals("/uidclientintegrationserver/cidOtp")) {
				encrypted(ex, body, CidOtpRequest.class, (req, sec) -> cidOtp(req));
			} else if (path.equals("/uidclientintegrationserver/verifyBio25") || path.equals("/uidclientintegrationserver/verifyBio")) {
				encrypted(ex, body, BioVerifyRequest.class, this::verifyBio);
			} else if (path.equals("/uidclientintegrationserver/requestToken")) {
				encrypted(ex, body, TokenRequest.class, this::issueToken);
			} else if (path.equals("/uidclientintegrationserver/v3/operatorCenterSyncApiDetailsSubmit")
					|| path.equals("/uidclientintegrationserver/v2/operatorCenterSyncApiOtpSubmit")
					|| path.equals("/uidclientintegrationserver/v25/operatorCenterSyncApi25")) {
				encrypted(ex, body, OperatorCenterSyncRequest.class, (req, sec) -> operatorSync(ex, req, sec));
			} else if (path.equals(ResidentSearch.PATH)) { new ResidentSearch(data, stations::containsKey, this::decrypt).answer(ex, body);
			} else if (path.equals("/access/oauth/authorize")) {
				authorize(ex, body);
			} else if (path.equals("/operator/authwrapper/uc/bioAuth/1.6") || path.equals("/operator/authwrapper/uc/bioAuth/2.5")) {
				bioAuth(ex, body, path.endsWith("2.5"));
			} else if (path.equals("/access/oauth/code") || path.equals("/consent/oauth/code")) {
				codePage(ex);
			} else if (path.equals("/access/oauth/token")) {
				oauthToken(ex);
			} else if (path.equals("/access/oauth/logout")) {
				oauthLogout(ex);
			} else if (path.equals("/consent/oauth/authorize")) {
				consentAuthorize(ex, body);
			} else if (path.equals("/consent/oauth/token")) {
				consentToken(ex);
			} else if (path.equals("/ecmp/session/verify") || path.equals("/ecmp/session/logout")) {
				session(ex, body, path.endsWith("logout"));
			} else if (path.equals("/ecmp/enrolment/uploadedpacketcount")) {
				// the station's own count of uploaded packets (operator disclosure), set beside what it received
				LOGGER.info("Disclosure from {}: {} (packets received here: {})", ex.getRequestHeaders().getFirst("X-Client-Identification"),
						new String(body, StandardCharsets.UTF_8).replaceAll("\\s+", " "), packets.size());
				sendBytes(ex, 200, new byte[0]);
			} else if (path.equals("/oes/enrollment")) {
				uploadPacket(ex, body);
			} else if (path.equals("/enrolstatus/ucpacketstatus")) {
				packetStatus(ex, body);
			} else if (path.equals("/mda/graphql") || path.equals("/uc/supportingDataManagement/graphql") || path.equals("/uc/pincode/graphql")) {
				graphql(ex, body);
			} else if (path.equals("/childenrollmentservices/getbrnstates")) {
				brnStates(ex);
			} else if (path.equals("/ss/uc/pacDetails")) {
				pacDetails(ex);
			} else if (path.equals(PaymentService.PATH)) {
				payments.answer(ex, body);
			} else if (path.equals("/ecmp/registereddevice/type")) {
				registeredDeviceType(ex);
			} else if (path.equals(GpsCheck.PATH)) { GpsCheck.answer(ex);
			} else if (path.equals(DocumentUpdateStatus.PATH) || path.equals(DocumentUpdateStatus.PATH + "/")) { DocumentUpdateStatus.answer(ex, data);
			} else if (path.equals(UpdateChecks.MBU_PATH) || path.equals(UpdateChecks.COUNT_PATH)) { UpdateChecks.answer(ex, body, data);
			} else if (path.startsWith(UosExtension.PATH)) { uos.answer(ex, body);
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} catch (Exception e) {
			LOGGER.error("Request failed", e);
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** X-Client-Verification: HMAC-SHA256 of identification, path, query and body under the distribution key. */
	private boolean signatureValid(HttpExchange ex, byte[] body) throws Exception {
		String ident = ex.getRequestHeaders().getFirst("X-Client-Identification");
		String signature = ex.getRequestHeaders().getFirst("X-Client-Verification");
		if (ident == null || signature == null) {
			return false;
		}
		String query = ex.getRequestURI().getQuery();
		String message = ident + ex.getRequestURI().getPath() + (query == null ? "" : query)
				+ new String(body, StandardCharsets.UTF_8);
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(org.apache.commons.codec.binary.Base64.decodeBase64(distributionKey.getBytes()), "HmacSHA256"));
		return MessageDigest.isEqual(Base64.getEncoder().encode(mac.doFinal(message.getBytes())),
				signature.getBytes(StandardCharsets.US_ASCII));
	}

	// ---------------------------------------------------------------- station registration

	private RegisterStationResponse registerStation(RegisterStationRequest request, String agencyInUrl) {
		StationRegistrationData d = request.getRegistrationData();
		RegisterStationResponse response = new RegisterStationResponse();
		response.setTimestamp(now());
		String registrarName = data.getProperty("registrar." + d.getRegistrarId());
		String agencyName = data.getProperty("agency." + d.getRegistrarId() + "." + d.getEnrolmentAgencyCode());
		String admin = request.getSecurityParameters() == null ? null : request.getSecurityParameters().getUsername();
		String station = d.getRegistrarId() + "/" + d.getEnrolmentAgencyCode() + "/" + d.getStationNumber();
		String holder = stations.getProperty(station);
		StationRegistrationErrorCode error = null;
		if (registrarName == null) {
			error = StationRegistrationErrorCode.INVALID_REGISTRAR;
		} else if (!d.getEnrolmentAgencyCode().equals(agencyInUrl)
				|| data.stringPropertyNames().stream().noneMatch(k -> k.startsWith("agency.") && k.endsWith("." + agencyInUrl))) {
			error = StationRegistrationErrorCode.INVALID_ENROLMENT_AGENCY;
		} else if (agencyName == null) {
			error = StationRegistrationErrorCode.EA_NOT_LINKED_TO_REGISTRAR;
		} else if (!listed("admin." + d.getEnrolmentAgencyCode(), admin)) {
			error = StationRegistrationErrorCode.LOGIN_FAILED;
		} else if (holder != null && !holder.equals(d.getMachineCode())) {
			error = StationRegistrationErrorCode.STATION_IN_USE;
		}
		if (error != null) {
			LOGGER.info("Registration of {} refused: {}", station, error);
			response.setResult(in.gov.valberio.ec.ecmpapi.xml.stationregister.Result.FAILURE);
			response.setErrorCode(error);
			return response;
		}
		// the second step follows the admin's OTP check (see cidOtp); the first only asks
		if (otps.remove("verified:" + admin) != null) {
			stations.setProperty(station, d.getMachineCode());
			saveStations();
			LOGGER.info("Station {} registered to machine {}", station, d.getMachineCode());
		}
		response.setResult(in.gov.valberio.ec.ecmpapi.xml.stationregister.Result.SUCCESS);
		response.setEnrolmentSequenceNumber(BigInteger.valueOf(stations.size()));
		RegistrarDetails registrar = new RegistrarDetails();
		registrar.setName(registrarName);
		response.setRegistarDetails(registrar);
		AgencyDetails agency = new AgencyDetails();
		agency.setName(agencyName);
		response.setAgencyDetails(agency);
		return response;
	}

	private DeRegisterStationResponse deregisterStation(DeRegisterStationRequest request) {
		StationDeRegistrationData d = request.getDeRegistrationData();
		String station = d.getRegistrarId() + "/" + d.getEnrolmentAgencyCode() + "/" + d.getStationNumber();
		DeRegisterStationResponse response = new DeRegisterStationResponse();
		response.setTimestamp(now());
		response.setStationNumber(d.getStationNumber());
		response.setMachineCode(d.getMachineCode());
		if (d.getMachineCode() != null && d.getMachineCode().equals(stations.getProperty(station))) {
			stations.remove(station);
			saveStations();
			LOGGER.info("Station {} deregistered", station);
			response.setResult(in.gov.valberio.ec.ecmpapi.xml.stationderegister.Result.SUCCESS);
		} else {
			response.setResult(in.gov.valberio.ec.ecmpapi.xml.stationderegister.Result.FAILURE);
			response.setErrorCode(StationDeRegistrationErrorCode.UNKNOWN_ERROR);
		}
		return response;
	}

	private PreSyncResponse preSync(PreSyncRequest request) {
		PreSyncRequestDetails d = request.getPreSyncData();
		PreSyncResponse response = new PreSyncResponse();
		response.setTimestamp(now());
		response.setEaCode(d.getEaCode());
		response.setStationCode(d.getStationCode());
		String station = d.getRegistrarId() + "/" + d.getEaCode() + "/" + d.getStationCode();
		if (d.getMachineCode() == null || !d.getMachineCode().equals(stations.getProperty(station))) {
			LOGGER.info("Pre-sync of unregistered station {} refused", station);
			response.setResult(in.gov.valberio.ec.ecmpapi.xml.presync.Result.FAILURE);
			response.setFailureReason(PreSyncErrorCode.UNKNOWN_ERROR);
			return response;
		}
		response.setResult(in.gov.valberio.ec.ecmpapi.xml.presync.Result.SUCCESS);
		Parameters parameters = new Parameters();
		for (String name : data.stringPropertyNames()) {
			if (name.startsWith("param.")) {
				ConfigParameters p = new ConfigParameters();
				p.setName(name.substring(6));
				p.setValue(data.getProperty(name));
				parameters.getConfigParam().add(p);
			}
		}
		response.setParameters(parameters);
		BlackListedOperators blacklisted = new BlackListedOperators();
		for (String uid : data.getProperty("blacklisted", "").split(",")) {
			if (!uid.isBlank()) {
				blacklisted.getOperatorUID().add(uid.trim());
			}
		}
		response.setBlackListedOperatorList(blacklisted);
		String[] operator = operatorByCode(d.getUsercode());
		if (operator != null) {
			OperatorSynchTable t = new OperatorSynchTable();
			t.setOperatorId(d.getUsercode());
			t.setOperatorUID(operator[0]);
			t.setOperatorName(operator[2]);
			t.setOperatorMobileNo(operator[3]);
			t.setRegistarId(d.getRegistrarId());
			t.setEa(d.getEaCode());
			t.setStationId(d.getStationCode());
			t.setMachineCode(d.getMachineCode());
			t.setCenterName(data.getProperty("centre.name"));
			t.setPincode(data.getProperty("centre.pincode"));
			t.setPostOffice(data.getProperty("centre.postOffice"));
			t.setDistrict(data.getProperty("centre.district"));
			t.setState(data.getProperty("centre.state"));
			t.setCenterId(data.getProperty("centre.id"));
			t.setCenterType(data.getProperty("centre.type"));
			t.setCenterAddress(data.getProperty("centre.address"));
			t.setVtc(data.getProperty("centre.vtc"));
			t.setSubDistrict(data.getProperty("centre.subDistrict"));
			t.setLatitude(data.getProperty("centre.latitude"));
			t.setLongitude(data.getProperty("centre.longitude"));
			t.setAltitude(data.getProperty("centre.altitude"));
			t.setWitelistingForBE(Boolean.parseBoolean(data.getProperty("centre.whitelistedForBE")));
			response.setOperatorSynchTable(t);
		}
		return response;
	}

	// ---------------------------------------------------------------- encrypted calls

	private CidOtpResponse cidOtp(CidOtpRequest request) {
		CidOtpResponse response = new CidOtpResponse();
		String uid = request.getOperatorId();
		if (request.isGenOtpOrVerifyOtp()) {
			response.setResult(newOtp(uid) ? Result.SUCCESS : Result.FAILURE);
		} else {
			String entered = request.getPids().isEmpty() ? null : request.getPids().get(0).getOtpReceived();
			boolean ok = otpMatches(uid, entered);
			if (ok) {
				otps.put("verified:" + uid, "");
			}
			response.setResult(ok ? Result.SUCCESS : Result.FAILURE);
		}
		if (response.getResult() == Result.FAILURE) {
			response.setErrorCode("OTP_FAILED");
			response.setErrorMessage("OTP not generated or not matched");
		}
		return response;
	}

	private TokenResponse issueToken(TokenRequest request, SecurityParameters sec) {
		TokenResponse response = new TokenResponse();
		if (!stations.containsKey(station(sec)) || uidOf(request.getUid()) == null) {
			response.setResult(in.gov.valberio.ec.ecmpapi.xml.qssitv.Result.FAILURE);
			response.setErrorCode("INVALID_REQUEST");
			response.setErrorMessage("Unknown station or resident");
			return response;
		}
		int token = 1 + random.nextInt(1 << 20);
		int incrementor = 1 + random.nextInt(100);
		response.setToken(token);
		response.setIncrementor(incrementor);
		response.setResult(in.gov.valberio.ec.ecmpapi.xml.qssitv.Result.SUCCESS);
		return response;
	}

	/**
	 * Biometric verification of a registered station's operator (or resident): the uid must be an
	 * operator (not blacklisted) or a resident of the data file, and the PID block a successful
	 * capture (Resp errCode 0, session key, Hmac and Data present) from a registered device
	 * (DeviceInfo mi in the data file), or, from the local verification service authenticating an
	 * onboarded operator, a non-empty template with its position hint. The stand-in can't open the
	 * device's encrypted PID and holds no enrolled biometrics, so it matches none: a well-formed
	 * capture or template of a known person passes.
	 */
	private BioVerifyResponse verifyBio(BioVerifyRequest request, SecurityParameters sec) {
		BioVerifyResponse response = new BioVerifyResponse();
		response.setResult(in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Result.SUCCESS);
		if (!stations.containsKey(station(sec)) || request.getPid().isEmpty()) {
			response.setResult(in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Result.FAILURE);
			response.setErrorCode("CLIENT_ERROR");
			response.setErrorMessage("Unknown station or no PID");
			return response;
		}
		for (Pid pid : request.getPid()) {
			boolean known = pid.getPidType() == PidType.OPERATOR || pid.getPidType() == PidType.SUPERVISOR
					? data.containsKey("operator." + pid.getUid()) && !listed("blacklisted", pid.getUid())
					: uidOf(pid.getUid()) != null || data.containsKey("profile." + pid.getUid());
			if (!known) {
				response.setResult(in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Result.FAILURE);
				response.setErrorCode("CLIENT_ERROR");
				response.setErrorMessage("Unknown " + pid.getPidType() + " " + pid.getUid());
				LOGGER.info("Biometric verification of unknown {} {} refused", pid.getPidType(), pid.getUid());
				return response;
			}
			String error = pid.getOad() == null && pid.getBiometrics() != null ? templateError(pid) : captureError(pid);
			AuthRes auth = new AuthRes();
			auth.setRet(error == null ? AuthResult.Y : AuthResult.N);
			auth.setErr(error == null ? null : "300");
			auth.setCode(Long.toHexString(random.nextLong()));
			auth.setTxn(Long.toHexString(random.nextLong()));
			auth.setTs(now());
			BioVerifyResult result = new BioVerifyResult();
			result.setUid(pid.getUid());
			result.setPidType(pid.getPidType());
			result.setResult(error == null ? in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Result.SUCCESS : in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Result.FAILURE);
			result.setErrorMessage(error);
			ByteArrayOutputStream xml = new ByteArrayOutputStream();
			javax.xml.bind.JAXB.marshal(auth, xml);
			result.setAuthResponse(Base64.getEncoder().encodeToString(xml.toByteArray()));
			response.getAuthResult().add(result);
			if (error != null) {
				response.setResult(in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Result.FAILURE);
			}
			LOGGER.info("Biometric verification of {} {}: {}", pid.getPidType(), pid.getUid(), error == null ? "passed" : error);
		}
		return response;
	}

	/** Why a template (biometrics without a PID block) is not usable, or null. */
	private static String templateError(Pid pid) {
		return pid.getBiometrics().length == 0 ? "The template is empty" : pid.getPositionHintType() == null ? "The template has no position" : null;
	}

	/** Why the PID block (base64 PidData in oad) is not a successful capture from a registered device, or null. */
	private String captureError(Pid pid) {
		try {
			byte[] oad = pid.getOad() == null ? new byte[0] : Base64.getMimeDecoder().decode(pid.getOad());
			org.w3c.dom.Element pidData = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(oad)).getDocumentElement();
			org.w3c.dom.Element resp = (org.w3c.dom.Element) pidData.getElementsByTagName("Resp").item(0);
			org.w3c.dom.Element device = (org.w3c.dom.Element) pidData.getElementsByTagName("DeviceInfo").item(0);
			if (resp == null || !"0".equals(resp.getAttribute("errCode"))) {
				return "The capture failed on the device";
			}
			if (device == null || !data.containsKey("device." + device.getAttribute("mi"))) {
				return "The capture is not from a registered device";
			}
			for (String part : new String[] { "Skey", "Hmac", "Data" }) {
				if (pidData.getElementsByTagName(part).getLength() == 0 || pidData.getElementsByTagName(part).item(0).getTextContent().isBlank()) {
					return "The PID block has no " + part;
				}
			}
			return null;
		} catch (Exception e) {
			return "The PID block is not readable: " + e.getMessage();
		}
	}

	private OperatorCenterSyncResponse operatorSync(HttpExchange ex, OperatorCenterSyncRequest request, SecurityParameters sec) throws IOException {
		OperatorCenterSyncResponse response = new OperatorCenterSyncResponse();
		String opId = request.getOperatorCenterSynchTable() == null ? null : request.getOperatorCenterSynchTable().getOperatorId();
		String[] operator = operatorByCode(opId);
		String error = null;
		OperatorCenterSyncErrorCode code = null;
		if (!stations.containsKey(station(sec))) {
			error = "Station is not registered";
			code = OperatorCenterSyncErrorCode.CLIENT_ERROR;
		} else if (operator == null || listed("blacklisted", operator[0])) {
			error = "Unknown operator " + opId;
			code = OperatorCenterSyncErrorCode.UID_NOT_FOUND;
		} else if (request.isGenOtpOrVerifyOtp()) {
			newOtp(operator[0]);
		} else {
			String entered = request.getPid().isEmpty() ? null : request.getPid().get(0).getOtpReceived();
			if (!otpMatches(operator[0], entered)) {
				error = "OTP not matched";
				code = OperatorCenterSyncErrorCode.OTP_FAILED;
			} else {
				Map<String, Object> details = new LinkedHashMap<>();
				details.put("Id", 1 + random.nextInt(1 << 20));
				details.put("StationType", 1);
				byte[] key = new byte[32];
				random.nextBytes(key);
				details.put("Key", Base64.getEncoder().encodeToString(key));
				details.put("StartTime", LocalDateTime.now().toString());
				details.put("ExpiryTime", LocalDateTime.now().plusHours(12).toString());
				details.put("RegistrationSequenceNumber", String.valueOf(stations.size()));
				Map<String, Object> session = new LinkedHashMap<>();
				session.put("details", details);
				session.put("permissions", permissions(sec));
				Map<String, String> settings = new HashMap<>();
				// the password that resumes this session in a restarted client, sent to the operator as the OTP is
				String resumeKey = String.format("%08d", random.nextInt(100000000));
				settings.put("ResumeKey", resumeKey);
				resumeKeys.put(operator[0], resumeKey);
				LOGGER.info("Resume password for {}: {}", operator[0], resumeKey);
				// the connect type of the agency's stations, which the client checks against its conf/connect.type
				String connectType = data.getProperty("connectType." + sec.getRegistrarCode() + "." + sec.getAgencyCode());
				if (connectType != null) {
					settings.put("ConnectType", connectType);
				}
				// the confirm step's PAC check of the agency's stations: this server's payment service and its key
				String pacValidation = data.getProperty("pacValidation." + sec.getRegistrarCode() + "." + sec.getAgencyCode());
				if (pacValidation != null) {
					String[] pacKey = payments.key();
					settings.put("PacValidation", pacValidation);
					settings.put("PacApiUrl", "http://127.0.0.1:" + server.getAddress().getPort() + PaymentService.PATH);
					settings.put("PacApiKey", pacKey[1]);
					settings.put("PacApiKeyVersion", pacKey[0]);
				}
				session.put("settings", settings);
				ex.getResponseHeaders().add("X-Server-SessionDetails", new ObjectMapper().writeValueAsString(session));
				sessions.put((String) details.get("Key"), opId + "," + details.get("Id"));
				LOGGER.info("Operator {} synced, session {}", opId, details.get("Id"));
			}
		}
		if (error != null) {
			LOGGER.info("Operator sync refused: {}", error);
			response.setResult(in.gov.valberio.ec.ecmpapi.xml.operatorsync.Result.FAILURE);
			response.setErrorMessage(error);
			// the operator's result, which the client reads the refusal from
			OperatorCenterSyncResult result = new OperatorCenterSyncResult();
			result.setUid(operator == null ? null : operator[0]);
			result.setResult(in.gov.valberio.ec.ecmpapi.xml.operatorsync.Result.FAILURE);
			result.setErrorCode(code);
			result.setErrorMessage(error);
			response.getOperatorCenterSyncResults().add(result);
		} else {
			response.setResult(in.gov.valberio.ec.ecmpapi.xml.operatorsync.Result.SUCCESS);
			response.setOperatorCenterSyncTable(request.getOperatorCenterSynchTable());
		}
		response.setTxn(Long.toHexString(random.nextLong()));
		return response;
	}

	/** resume passwords of the sessions it gave, by operator uid */
	private final Map<String, String> resumeKeys = new ConcurrentHashMap<>();

	/** The resume password of the operator's last session (the same that the log shows to a tester). */
	public String resumePasswordOf(String uid) {
		return resumeKeys.get(uid);
	}

	/**
	 * The session's permissions for the stations of the registrar and agency:
	 * permissions.<registrar>.<agency>=name:value,... (e.g. FindAadhaarEnabled:Y), none when the key is absent.
	 */
	private Map<String, String> permissions(SecurityParameters sec) {
		Map<String, String> permissions = new HashMap<>();
		for (String permission : data.getProperty("permissions." + sec.getRegistrarCode() + "." + sec.getAgencyCode(), "").split(",")) {
			String[] v = permission.split(":");
			if (v.length == 2) {
				permissions.put(v[0].trim(), v[1].trim());
			}
		}
		return permissions;
	}

	private void registeredDeviceType(HttpExchange ex) throws IOException {
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		String type = data.getProperty("device." + query.get("mi"));
		Map<String, String> body = new HashMap<>();
		if (type == null) {
			body.put("errorName", "DEVICE_NOT_FOUND");
		} else {
			body.put("deviceType", type);
		}
		sendBytes(ex, type == null ? 404 : 200, new ObjectMapper().writeValueAsBytes(body));
	}

	// ---------------------------------------------------------------- packets

	/** session keys it gave at operator sync = "operator id,session id" */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	/** packets received: sid = {machine code, operator id, time} */
	private final Map<String, String[]> packets = new ConcurrentHashMap<>();

	/** The operator whose session key signed this body (X-Session-Verification), or null. */
	private String sessionOperator(HttpExchange ex, byte[] body) throws Exception {
		String signature = ex.getRequestHeaders().getFirst("X-Session-Verification");
		for (Map.Entry<String, String> session : sessions.entrySet()) {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(Base64.getDecoder().decode(session.getKey()), "HmacSHA256"));
			String expected = Base64.getEncoder().encodeToString(mac.doFinal(new String(body, StandardCharsets.UTF_8).getBytes()));
			if (expected.equals(signature)) {
				return session.getValue().split(",")[0];
			}
		}
		return null;
	}

	/** Session check (and close on logout): the body's session id must be the session whose key signed it. */
	private void session(HttpExchange ex, byte[] body, boolean logout) throws Exception {
		String signature = ex.getRequestHeaders().getFirst("X-Session-Verification");
		String sessionId = String.valueOf(new ObjectMapper().readValue(body, Map.class).get("sessionId"));
		String error = "SESSION_SIGNATURE_INVALID";
		for (Map.Entry<String, String> session : sessions.entrySet()) {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(Base64.getDecoder().decode(session.getKey()), "HmacSHA256"));
			if (Base64.getEncoder().encodeToString(mac.doFinal(new String(body, StandardCharsets.UTF_8).getBytes())).equals(signature)) {
				error = session.getValue().endsWith("," + sessionId) ? "" : "SESSION_NOT_FOUND";
				if (error.isEmpty() && logout) {
					sessions.remove(session.getKey());
					LOGGER.info("Session {} closed", sessionId);
				}
			}
		}
		Map<String, String> detail = new LinkedHashMap<>();
		detail.put("shortName", error);
		detail.put("description", error.isEmpty() ? "" : "Session " + sessionId + ": " + error);
		sendBytes(ex, error.isEmpty() ? 200 : 401, new ObjectMapper().writeValueAsBytes(Collections.singletonMap("error", detail)));
	}

	/** A packet from a synced operator's session is counted; others are refused. */
	private void uploadPacket(HttpExchange ex, byte[] body) throws Exception {
		String operator = sessionOperator(ex, body);
		Map<String, Object> reply = new LinkedHashMap<>();
		if (operator == null) {
			reply.put("errorCode", "INVALID_SESSION");
			reply.put("errorDetail", Collections.singletonMap("message", "No operator session signed this upload"));
			sendBytes(ex, 401, new ObjectMapper().writeValueAsBytes(reply));
			return;
		}
		String[] client = ex.getRequestHeaders().getFirst("X-Client-Identification").split(",");
		String sid = String.format("%028d", new BigInteger(64, random));
		packets.put(sid, new String[] { client.length > 4 ? client[4] : "", operator, LocalDateTime.now().toString() });
		LOGGER.info("Packet {} received from operator {}; {} packets so far", sid, operator, packets.size());
		sendBytes(ex, 200, new ObjectMapper().writeValueAsBytes(reply));
	}

	/** Status of the packets it received from the given machines and operators (an operator's bearer token needed). */
	private void packetStatus(HttpExchange ex, byte[] body) throws Exception {
		if (bearer(ex) == null) {
			sendBytes(ex, 401, "{\"errorCode\":\"UNAUTHORIZED\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<?, ?> request = new ObjectMapper().readValue(body, Map.class);
		java.util.List<?> machines = (java.util.List<?>) request.get("machineCode");
		java.util.List<?> operators = (java.util.List<?>) request.get("operatorIds");
		java.util.List<Map<String, Object>> statuses = new java.util.ArrayList<>();
		packets.forEach((sid, p) -> {
			if ((machines == null || machines.contains(p[0])) && (operators == null || operators.contains(p[1]))) {
				Map<String, Object> processing = new LinkedHashMap<>();
				processing.put("packetState", "RECEIVED");
				processing.put("packetStateDesc", "Received by the stand-in server");
				processing.put("timestamp", p[2]);
				Map<String, Object> status = new LinkedHashMap<>();
				status.put("sid", sid);
				status.put("processingStatus", processing);
				statuses.add(status);
			}
		});
		sendBytes(ex, 200, new ObjectMapper().writeValueAsBytes(Collections.singletonMap("enrolmentStatuses", statuses)));
	}

	/** The operator uid of a bearer token it issued (Authorization, cAuthorization or hAuthorization), or null. */
	private String bearer(HttpExchange ex) {
		for (String header : new String[] { "Authorization", "cAuthorization", "hAuthorization" }) {
			String value = ex.getRequestHeaders().getFirst(header);
			if (value != null && value.startsWith("Bearer ") && issued.containsKey(value.substring(7).trim())) {
				return issued.get(value.substring(7).trim());
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- look-ups

	/** A local-language name or a code of the data file, or null (none given). */
	private static String local(String name) {
		return name.trim().isEmpty() ? null : name.trim();
	}

	/** The pin code and country look-ups of the client's GraphQL queries, from the data file. */
	private void graphql(HttpExchange ex, byte[] body) throws Exception {
		if (bearer(ex) == null) {
			sendBytes(ex, 401, "{\"errors\":[{\"extensions\":{\"errorCode\":\"UNAUTHORIZED\"}}]}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String query = String.valueOf(new ObjectMapper().readValue(body, Map.class).get("query"));
		Map<String, Object> result = new LinkedHashMap<>();
		java.util.regex.Matcher pin = java.util.regex.Pattern.compile("pincodeDetails\\(pincode:\"(\\d+)\"\\)").matcher(query);
		if (pin.find()) {
			String entry = data.getProperty("pincode." + pin.group(1));
			Map<String, Object> detail = new LinkedHashMap<>();
			java.util.List<Object> states = new java.util.ArrayList<>();
			if (entry != null) {
				String[] v = entry.split(",");
				// the names in the local language, where the data file has them (pincodeLocal.<pin>, same order)
				String[] l = data.getProperty("pincodeLocal." + pin.group(1), ",,,,").split(",", -1);
				String[] localOffices = l[4].split(";");
				// and their codes (pincodeCodes.<pin>=state,district,sub-district,village), as the address the client sends carries them
				String[] c = data.getProperty("pincodeCodes." + pin.group(1), ",,,").split(",", -1);
				java.util.List<Object> offices = new java.util.ArrayList<>();
				String[] names = v[4].split(";");
				for (int i = 0; i < names.length; i++) {
					offices.add(node("pincode", pin.group(1), "postOfficeName", names[i].trim(), "postOfficeCode", null, "postOfficeNameLocal",
							local(i < localOffices.length ? localOffices[i] : ""), "postOfficeType", null));
				}
				Object village = node("villageName", v[3], "villageCodeOld", local(c[3]), "villageCodeNew", null, "villageNameLocal", local(l[3]), "postofficeInfo", offices);
				Object subDistrict = node("subDistrictName", v[2], "subDistrictCodeOld", local(c[2]), "subDistrictCodeNew", null, "subDistrictNameLocal", local(l[2]),
						"villageInfo", Collections.singletonList(village));
				Object district = node("districtName", v[1], "districtCodeOld", local(c[1]), "districtCodeNew", null, "districtNameLocal", local(l[1]),
						"subDistrictInfo", Collections.singletonList(subDistrict));
				states.add(node("stateName", v[0], "stateCodeOld", local(c[0]), "stateCodeNew", null, "stateNameLocal", local(l[0]),
						"districtInfo", Collections.singletonList(district)));
			}
			detail.put("stateInfo", states);
			result.put("pincodeDetails", detail);
		} else if (query.contains("proofDetails")) {
			// docTypes: one type or a list; the update-specific arguments narrow nothing here
			java.util.regex.Matcher types = java.util.regex.Pattern.compile("docTypes: (\\[[^\\]]*\\]|\\w+)").matcher(query);
			result.put("proofDetails", new ProofDocuments(data).proofDetails(
					types.find() ? Arrays.asList(types.group(1).replaceAll("[\\[\\] ]", "").split(",")) : null,
					argument(query, "enrolmentModes"), argument(query, "ageGroups"), argument(query, "docNationalities")));
		} else if (query.contains("nationalityTypeList")) {
			java.util.List<Object> types = new java.util.ArrayList<>();
			for (String type : data.getProperty("nationalityTypes", "").split(",")) {
				String[] v = type.split(":");
				types.add(node("nationalityTypeCode", v[0].trim(), "nationalityTypeName", v[1].trim()));
			}
			result.put("nationalityTypeList", types);
		} else if (query.contains("countryList")) {
			java.util.List<Object> countries = new java.util.ArrayList<>();
			for (String country : data.getProperty("countries", "").split(",")) {
				String[] v = country.split(":");
				countries.add(node("active", true, "countryCode", v[0].trim(), "countryName", v[1].trim()));
			}
			result.put("countryList", countries);
		} else {
			sendBytes(ex, 200, "{\"errors\":[{\"extensions\":{\"errorCode\":\"UNSUPPORTED_QUERY\"}}]}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		sendBytes(ex, 200, new ObjectMapper().writeValueAsBytes(Collections.singletonMap("data", result)));
	}

	private static String argument(String query, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(name + ": (\\w+)").matcher(query);
		return m.find() ? m.group(1) : null;
	}

	/** The states whose birth registration numbers the client may give (from the data file), for an operator's token. */
	private void brnStates(HttpExchange ex) throws IOException {
		if (bearer(ex) == null) {
			sendBytes(ex, 401, "{\"status\":\"FAILURE\",\"errorCode\":\"UNAUTHORIZED\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		java.util.List<Object> states = new java.util.ArrayList<>();
		for (String state : data.getProperty("brnStates", "").split(",")) {
			states.add(node("stateName", state.trim()));
		}
		sendBytes(ex, 200, new ObjectMapper().writeValueAsBytes(node("status", "SUCCESS", "brnStates", states)));
	}

	/** Whether the signed-in operator may take PACs (pac.operators); if so, the payment service's address (here) and key. */
	private void pacDetails(HttpExchange ex) throws IOException {
		String operator = bearer(ex);
		if (operator == null) {
			sendBytes(ex, 401, "{\"status\":\"FAILURE\",\"errorCode\":\"UNAUTHORIZED\"}".getBytes(StandardCharsets.UTF_8));
			return;
		} else if (!listed("pac.operators", operator)) {
			sendBytes(ex, 200, new ObjectMapper().writeValueAsBytes(node("status", "SUCCESS", "validatePac", false)));
			return;
		}
		String[] key = payments.key();
		sendBytes(ex, 200, new ObjectMapper().writeValueAsBytes(node("status", "SUCCESS", "validatePac", true,
				"pacurl", "http://127.0.0.1:" + server.getAddress().getPort() + PaymentService.PATH, "pacKey", key[1], "pacKeyVersion", key[0])));
	}

	private static Map<String, Object> node(Object... keysAndValues) {
		Map<String, Object> node = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			node.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return node;
	}

	// ---------------------------------------------------------------- operator sign-in (OAuth gateway)

	/** auth codes it gave out: code = {code challenge, operator uid} */
	private final Map<String, String[]> codes = new ConcurrentHashMap<>();
	/** tokens it issued (access and refresh) = operator uid */
	private final Map<String, String> issued = new ConcurrentHashMap<>();

	/**
	 * The page script's calls to the client's embedded browser (OperatorLoginController,
	 * ConsentController): alert() with the JSON of an event and its parameters.
	 */
	private static String alert(String event, String... paramsAndValues) throws IOException {
		ObjectMapper json = new ObjectMapper();
		Map<String, String> params = new LinkedHashMap<>();
		for (int i = 0; i < paramsAndValues.length; i += 2) {
			params.put(paramsAndValues[i], String.valueOf(paramsAndValues[i + 1]));
		}
		String call = json.writeValueAsString(Map.of("event", event, "params", params));
		return "<script>alert(" + json.writeValueAsString(call).replace("<", "\\u003c") + ");</script>";
	}

	/** sign-ins waiting for their biometric step, by its transaction: {code challenge, operator uid, null while waiting, "" passed, else why refused} */
	private final Map<String, String[]> bioSignIns = new ConcurrentHashMap<>();

	/**
	 * GET: the sign-in page (it tells the client's embedded browser that it loaded); POST: the
	 * operator's id (user code or uid). For an operator of the data file the page asks for his
	 * biometric step (startBioAuth, with a token that names him and the sign-in's transaction) and looks
	 * again each second (GET with "bio", the transaction) until the step passed: then a redirect with a
	 * code to the code page, which hands it to the client. For any other operator, or a sign-in whose
	 * biometric step was refused, a refusal that closes the client's sign-in window (closePopup).
	 */
	private void authorize(HttpExchange ex, byte[] body) throws IOException {
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		if ("GET".equals(ex.getRequestMethod()) && query.containsKey("bio")) {
			bioStep(ex, query.get("bio"));
			return;
		} else if ("GET".equals(ex.getRequestMethod())) {
			String page = "<html><head><title>Stand-in sign-in</title></head><body><h3>Stand-in sign-in</h3>"
					+ "<form method='post' action='/access/oauth/authorize'>"
					+ "<input type='hidden' name='code_challenge' value='" + escape(query.get("code_challenge")) + "'>"
					+ "Operator id <input name='operator' id='operator'> <input type='submit' value='Sign in'></form>"
					+ alert("pageLoaded", "isLoadSuccess", "true") + "</body></html>";
			sendPage(ex, 200, page);
			return;
		}
		Map<String, String> fields = form(new String(body, StandardCharsets.UTF_8));
		String operatorId = fields.getOrDefault("operator", "").trim();
		String[] operator = data.containsKey("operator." + operatorId) ? operatorByCode(data.getProperty("operator." + operatorId).split(",")[0].trim())
				: operatorByCode(operatorId);
		if (operator == null || listed("blacklisted", operator[0]) || fields.get("code_challenge") == null) {
			LOGGER.info("Sign-in of unknown operator {} refused", operatorId);
			sendPage(ex, 403, "<html><body>Unknown operator " + escape(operatorId) + alert("closePopup", "errorMessage", "Unknown operator " + operatorId)
					+ "</body></html>");
			return;
		}
		String txn = Long.toHexString(random.nextLong());
		bioSignIns.put(txn, new String[] { fields.get("code_challenge"), operator[0], null });
		String token = unsigned(node("exp", System.currentTimeMillis() / 1000 + 600, "user_id", operator[0], "session_id", Long.toHexString(random.nextLong()),
				"txn_id", txn));
		sendPage(ex, 200, "<html><head><title>Stand-in sign-in</title>" + lookAgain(txn) + "</head><body>Operator " + escape(operator[1])
				+ ": your fingerprint, please." + alert("startBioAuth", "token", token, "bioAuthType", "finger") + "</body></html>");
	}

	/** The sign-in page looking again at its biometric step: still waiting; passed (the code); refused or ended (closePopup). */
	private void bioStep(HttpExchange ex, String txn) throws IOException {
		String[] signIn = bioSignIns.get(txn);
		if (signIn != null && signIn[2] == null) {
			sendPage(ex, 200, "<html><head>" + lookAgain(txn) + "</head><body>Waiting for the biometric step.</body></html>");
			return;
		}
		bioSignIns.remove(txn);
		if (signIn == null || !signIn[2].isEmpty()) {
			String refused = signIn == null ? "The sign-in has ended" : signIn[2];
			sendPage(ex, 403, "<html><body>" + escape(refused) + alert("closePopup", "errorMessage", refused) + "</body></html>");
			return;
		}
		String code = Long.toHexString(random.nextLong());
		codes.put(code, new String[] { signIn[0], signIn[1] });
		ex.getResponseHeaders().add("Location", "/access/oauth/code?code=" + code);
		ex.sendResponseHeaders(302, -1);
	}

	private static String lookAgain(String txn) {
		return "<meta http-equiv='refresh' content='1;url=/access/oauth/authorize?bio=" + escape(txn) + "'>";
	}

	/**
	 * The biometric step of a sign-in (the gateway's bioAuth 1.6, or 2.5 with a registered device's
	 * capture; its transaction is the one of the token that the page gave): the operator's own capture
	 * (UosExtension.signInCapture) passes it, which the page then sees; a refused one ends the sign-in.
	 */
	private void bioAuth(HttpExchange ex, byte[] body, boolean rd) throws IOException {
		Map<?, ?> request = new ObjectMapper().readValue(body, Map.class);
		String[] signIn = bioSignIns.get(String.valueOf(request.get("oauthTxnId")));
		String error = signIn == null || signIn[2] != null ? "No sign-in waits for this biometric step"
				: uos.signInCapture(String.valueOf(request.get("uid")), signIn[1], request.get(rd ? "rdPidData" : "biometricData"), rd);
		if (signIn != null && signIn[2] == null) {
			signIn[2] = error == null ? "" : error;
		}
		sendBytes(ex, 200, new ObjectMapper().writeValueAsBytes(error == null ? node("status", "Success")
				: node("status", "FAILURE", "errorCode", "UC_AUTH_002", "errorDetail", node("message", error, "messageEnglish", error))));
	}

	/** The page that a sign-in or consent redirects to: it hands the code to the client (onSuccess). */
	private void codePage(HttpExchange ex) throws IOException {
		String code = form(ex.getRequestURI().getRawQuery()).get("code");
		sendPage(ex, 200, "<html><head><title>Signed in</title></head><body>Signed in." + alert("onSuccess", "authCode", code)
				+ "</body></html>");
	}

	/** consent codes it gave out: code = {code challenge, resident uid} */
	private final Map<String, String[]> consentCodes = new ConcurrentHashMap<>();
	/** consent tokens it issued (access and refresh) = resident uid */
	private final Map<String, String> consents = new ConcurrentHashMap<>();

	/**
	 * GET: the resident's consent page for a transaction (SID), opened with the signed-in operator's
	 * token ("authorization"); POST: the resident's uid, and for a resident of the data file
	 * (profile.<uid> or resident.<uid>) a redirect with a code to the code page.
	 */
	private void consentAuthorize(HttpExchange ex, byte[] body) throws IOException {
		Map<String, String> fields = form("GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery()
				: new String(body, StandardCharsets.UTF_8));
		String operator = operatorOf("Bearer " + fields.get("authorization"));
		if (operator == null || fields.get("code_challenge") == null || fields.get("SID") == null || fields.get("SID").isEmpty()) {
			LOGGER.info("Consent page refused: operator token {}, SID {}", operator == null ? "not issued here" : "valid", fields.get("SID"));
			sendPage(ex, 403, "<html><body>Consent cannot be taken" + alert("closePopup", "errorMessage", "Consent cannot be taken")
					+ "</body></html>");
			return;
		}
		if ("GET".equals(ex.getRequestMethod())) {
			String page = "<html><head><title>Stand-in consent</title></head><body><h3>Stand-in consent</h3>"
					+ "<form method='post' action='/consent/oauth/authorize'>";
			for (String name : new String[] { "code_challenge", "SID", "authorization", "is_hof", "metadata" }) {
				page += "<input type='hidden' name='" + name + "' value='" + escape(fields.get(name)) + "'>";
			}
			page += "Transaction " + escape(fields.get("SID")) + "<br>Resident's uid <input name='resident' id='resident'> "
					+ "<input type='submit' value='Give consent'></form>" + alert("pageLoaded", "isLoadSuccess", "true") + "</body></html>";
			sendPage(ex, 200, page);
			return;
		}
		String uid = fields.getOrDefault("resident", "").trim();
		if (!data.containsKey("profile." + uid) && !data.containsKey("resident." + uid)) {
			LOGGER.info("Consent of unknown resident {} refused", uid);
			sendPage(ex, 403, "<html><body>Unknown resident " + escape(uid) + "</body></html>");
			return;
		}
		String code = Long.toHexString(random.nextLong());
		consentCodes.put(code, new String[] { fields.get("code_challenge"), uid });
		LOGGER.info("Consent of resident {} for {} taken by operator {}", uid, fields.get("SID"), operator);
		ex.getResponseHeaders().add("Location", "/consent/oauth/code?code=" + code);
		ex.sendResponseHeaders(302, -1);
	}

	/** Consent code (with the PKCE verifier) or refresh token in, a JWT pair for the resident out. */
	private void consentToken(HttpExchange ex) throws Exception {
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		String uid = "refresh_token".equals(query.get("grant_type")) ? consents.remove(String.valueOf(query.get("refresh_token")))
				: verified(consentCodes.remove(String.valueOf(query.get("code"))), query.get("code_verifier"));
		Map<String, Object> reply = new LinkedHashMap<>();
		if (uid == null) {
			reply.put("error", "invalid_grant");
			sendBytes(ex, 400, new ObjectMapper().writeValueAsBytes(reply));
			return;
		}
		String[] resident = { "", data.getProperty("profile." + uid, data.getProperty("resident." + uid, "")).split(",")[0] };
		reply.put("access_token", jwt(uid, resident, 3600));
		reply.put("refresh_token", jwt(uid, resident, 12 * 3600));
		reply.put("token_type", "bearer");
		consents.put((String) reply.get("access_token"), uid);
		consents.put((String) reply.get("refresh_token"), uid);
		sendBytes(ex, 200, new ObjectMapper().writeValueAsBytes(reply));
	}

	/** The uid of a code it gave when the PKCE verifier fits the code's challenge, else null. */
	private static String verified(String[] code, String verifier) throws Exception {
		return code != null && verifier != null && code[0].equals(Base64.getUrlEncoder().withoutPadding().encodeToString(
				MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)))) ? code[1] : null;
	}

	/** Code (with the PKCE verifier) or refresh token in, a JWT pair out, for operators of the data file. */
	private void oauthToken(HttpExchange ex) throws Exception {
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		String uid = null;
		if ("refresh_token".equals(query.get("grant_type"))) {
			uid = issued.remove(String.valueOf(query.get("refresh_token")));
		} else {
			uid = verified(codes.remove(String.valueOf(query.get("code"))), query.get("code_verifier"));
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		if (uid == null) {
			reply.put("error", "invalid_grant");
			sendBytes(ex, 400, new ObjectMapper().writeValueAsBytes(reply));
			return;
		}
		String[] operator = data.getProperty("operator." + uid).split(",");
		reply.put("access_token", jwt(uid, operator, 3600));
		reply.put("refresh_token", jwt(uid, operator, 12 * 3600));
		reply.put("token_type", "bearer");
		issued.put((String) reply.get("access_token"), uid);
		issued.put((String) reply.get("refresh_token"), uid);
		LOGGER.info("Operator {} signed in", operator[0]);
		sendBytes(ex, 200, new ObjectMapper().writeValueAsBytes(reply));
	}

	/**
	 * The operator's sign-out (OauthGWService.operatorLogout): the token it names (refresh_token, which
	 * the client fills with its access token) must be one it issued; that operator's tokens then end.
	 */
	private void oauthLogout(HttpExchange ex) throws IOException {
		String uid = issued.get(String.valueOf(form(ex.getRequestURI().getRawQuery()).get("refresh_token")));
		if (uid == null) {
			sendBytes(ex, 401, new ObjectMapper().writeValueAsBytes(node("status", "Failure", "errorCode", "UNAUTHORIZED",
					"message", "The token was not issued here or has ended")));
			return;
		}
		issued.values().removeIf(uid::equals);
		LOGGER.info("Operator {} signed out", uid);
		sendBytes(ex, 200, new ObjectMapper().writeValueAsBytes(node("status", "Success", "message", "Logged out")));
	}

	/** The claims that TokenManager reads; unsigned (the client reads them without a signature), checked here by issue. */
	private String jwt(String uid, String[] operator, long seconds) throws IOException {
		Map<String, Object> claims = new LinkedHashMap<>();
		claims.put("exp", System.currentTimeMillis() / 1000 + seconds);
		claims.put("uid", uid);
		claims.put("user_name", operator.length > 1 ? operator[1].trim() : "");
		claims.put("operatorCode", operator[0].trim());
		claims.put("user_id", operator[0].trim());
		claims.put("session_id", Long.toHexString(random.nextLong()));
		claims.put("txn_id", Long.toHexString(random.nextLong()));
		return unsigned(claims);
	}

	private static String unsigned(Map<String, Object> claims) throws IOException {
		Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
		return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
				+ b64.encodeToString(new ObjectMapper().writeValueAsBytes(claims)) + ".";
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> values = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;");
	}

	// ---------------------------------------------------------------- helpers

	/** The OTP last sent to this uid (or resident's mobile or email) and not yet used (the same that the log shows to a tester). */
	public String otpSentTo(String uid) {
		return otps.containsKey(uid) ? otps.get(uid) : uos.otpSentTo(uid);
	}

	private boolean newOtp(String uid) {
		if (uidOf(uid) == null) {
			LOGGER.info("No OTP for unknown uid {}", uid);
			return false;
		}
		String otp = String.format("%06d", random.nextInt(1000000));
		otps.put(uid, otp);
		LOGGER.info("OTP for {}: {}", uid, otp);
		return true;
	}

	private boolean otpMatches(String uid, String entered) {
		String otp = uid == null ? null : otps.get(uid);
		if (otp != null && otp.equals(entered)) {
			otps.remove(uid);
			return true;
		}
		return false;
	}

	/** A uid that the data file knows: an agency admin or an operator. */
	private String uidOf(String uid) {
		if (uid == null) {
			return null;
		}
		if (data.containsKey("operator." + uid)) {
			return uid;
		}
		for (String name : data.stringPropertyNames()) {
			if (name.startsWith("admin.") && listed(name, uid)) {
				return uid;
			}
		}
		return null;
	}

	/** uid, code, name, mobile of the operator with this user code */
	private String[] operatorByCode(String code) {
		for (String name : data.stringPropertyNames()) {
			if (name.startsWith("operator.")) {
				String[] v = data.getProperty(name).split(",");
				if (v[0].trim().equals(code)) {
					return new String[] { name.substring(9), v[0].trim(), v.length > 1 ? v[1].trim() : "", v.length > 2 ? v[2].trim() : "" };
				}
			}
		}
		return null;
	}

	private boolean listed(String key, String value) {
		return value != null && Arrays.stream(data.getProperty(key, "").split(",")).map(String::trim).anyMatch(value::equals);
	}

	private static String station(SecurityParameters sec) {
		return sec.getRegistrarCode() + "/" + sec.getAgencyCode() + "/" + sec.getStationCode();
	}

	private synchronized void saveStations() {
		try (OutputStream out = Files.newOutputStream(stateFile.toPath())) {
			stations.store(out, "Stand-in for the central enrolment server: registered stations");
		} catch (IOException e) {
			LOGGER.error("Could not save the stations", e);
		}
	}

	private interface EncryptedCall<Q> {
		Object answer(Q request, SecurityParameters security) throws Exception;
	}

	/**
	 * The envelope of RequestEncryptionHelper: both parts decrypted with the private key; the checksum
	 * in the security part must be the hash of the data part; the reply is AES-encrypted under the
	 * session key that the client sent.
	 */
	private <Q> void encrypted(HttpExchange ex, byte[] body, Class<Q> type, EncryptedCall<Q> call) throws Exception {
		ApiRequestMessage message = read(body, ApiRequestMessage.class);
		SecurityParameters sec = read(decrypt(message.getSecurityParameters()), SecurityParameters.class);
		ApiResponseMessage envelope = new ApiResponseMessage();
		String checksum = hex(MessageDigest.getInstance("SHA-256").digest(message.getData()));
		if (!checksum.equals(sec.getChecksum())) {
			envelope.setResult(in.gov.valberio.ec.ecmpapi.xml.api.Result.FAILURE);
			envelope.setErrorMessage("Checksum mismatch");
		} else {
			Object answer = call.answer(read(decrypt(message.getData()), type), sec);
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sec.getSessionKey(), "AES"));
			envelope.setResult(in.gov.valberio.ec.ecmpapi.xml.api.Result.SUCCESS);
			envelope.setData(aes.doFinal(write(answer)));
		}
		reply(ex, envelope);
	}

	/** A session key wrapped with this server's public key (RSA, PKCS#1), as a registered device wraps its capture's. */
	byte[] unwrap(byte[] wrapped) throws Exception {
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, privateKey);
		return rsa.doFinal(wrapped);
	}

	/** AES part, RSA-wrapped session key, eid, public key, hash of all those, marker. */
	byte[] decrypt(byte[] data) throws Exception {
		int rsaLength = 256;
		int end = data.length - MARKER.length - HASH;
		byte[] encrypted = Arrays.copyOfRange(data, 0, end);
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		if (!Arrays.equals(sha.digest(encrypted), Arrays.copyOfRange(data, end, end + HASH))) {
			throw new IOException("hash of the encrypted request does not match");
		}
		int aesLength = end - publicKey.length - HASH - rsaLength;
		if (!Arrays.equals(publicKey, Arrays.copyOfRange(data, end - publicKey.length, end))) {
			throw new IOException("request encrypted for another key");
		}
		byte[] eid = Arrays.copyOfRange(data, aesLength + rsaLength, aesLength + rsaLength + HASH);
		Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING", "BC");
		rsa.init(Cipher.DECRYPT_MODE, privateKey, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, new PSource.PSpecified(eid)));
		byte[] sessionKey = rsa.doFinal(Arrays.copyOfRange(data, aesLength, aesLength + rsaLength));
		Cipher aes = Cipher.getInstance("AES/CFB/NoPadding", "BC");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new IvParameterSpec(eid, 0, 16));
		byte[] plainAndHash = aes.doFinal(Arrays.copyOfRange(data, 0, aesLength));
		byte[] plain = Arrays.copyOfRange(plainAndHash, 0, plainAndHash.length - HASH);
		if (!Arrays.equals(sha.digest(plain), Arrays.copyOfRange(plainAndHash, plain.length, plainAndHash.length))) {
			throw new IOException("hash of the decrypted request does not match");
		}
		return plain;
	}

	private static String hex(byte[] bytes) {
		StringBuilder s = new StringBuilder();
		for (byte b : bytes) {
			s.append(String.format("%02x", b & 0xff));
		}
		return s.toString();
	}

	private static <T> T read(byte[] xml, Class<T> type) throws Exception {
		return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StreamSource(new ByteArrayInputStream(xml)), type).getValue();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static byte[] write(Object value) throws Exception {
		XmlType xmlType = value.getClass().getAnnotation(XmlType.class);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JAXBContext.newInstance(value.getClass()).createMarshaller().marshal(
				new JAXBElement(new QName(xmlType.namespace(), xmlType.name()), value.getClass(), value), out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, Object value) throws Exception {
		ex.getResponseHeaders().add("Content-Type", "application/xml");
		sendBytes(ex, 200, write(value));
	}

	/** An HTML page (a browser, the client's WebView among them, shows only what it is told is HTML). */
	private static void sendPage(HttpExchange ex, int status, String page) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		sendBytes(ex, status, page.getBytes(StandardCharsets.UTF_8));
	}

	private static void sendBytes(HttpExchange ex, int status, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	private static XMLGregorianCalendar now() {
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
