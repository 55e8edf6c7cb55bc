package standin.enrolserver;

/*
 * STAND-IN for the central server's gRPC gateway (the orchestration service of uos.proto), not the
 * real server: a grpc-java server on this machine built on the generated service base. It answers
 * the calls of the client's GrpcTransactionService/GrpcService that its jobs make for an enrolment
 * or an update: SRN (of an update with its flow), a resident's profile and update counts, the demographics update, its
 * acknowledgement slip, the signed slip's upload, its cancelling, the biometric captures (finger, iris, face), the station's day-end report, the
 * document look-ups, uploads and fetches (GatewayDocuments), the broadcast messages, the biometric-update check, grievance ids and
 * the station's logs, the exception photo and the client's runtime settings. Every call needs an operator token that the stand-in's sign-in issued
 * (Authorization header). Residents, documents and appointments come from the data file (profile.<uid>,
 * updates.<uid>, update.limit.<field>, document.<id>, appointment.<id>); SRNs and updates are kept in memory.
 */

import com.fasterxml.jackson.databind.ObjectMapper;

import com.google.protobuf.ByteString;

import in.gov.valberio.ec.protobuf.AppointmentServiceProto;
import in.gov.valberio.ec.protobuf.BiometricMessage;
import in.gov.valberio.ec.protobuf.DocumentMessage;
import in.gov.valberio.ec.protobuf.FreighterService;
import in.gov.valberio.ec.protobuf.LogcollecterServiceProto;
import in.gov.valberio.ec.protobuf.Mbu;
import in.gov.valberio.ec.protobuf.Rgs;
import in.gov.valberio.ec.protobuf.UcCommunicationServiceProto;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.Address;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicState;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportData;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetail;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PreferredDocRequest;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PreferredDocResponse;
import in.gov.valberio.ec.protobuf.UniversalOrchestrationServiceGrpc;
import in.gov.valberio.ec.protobuf.UosProto;
import in.gov.valberio.ec.protobuf.UosProto.SrnRequest;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GrpcGatewayStandIn extends UniversalOrchestrationServiceGrpc.UniversalOrchestrationServiceImplBase {

	private static final Logger LOGGER = LoggerFactory.getLogger(GrpcGatewayStandIn.class);
	private static final Context.Key<String> OPERATOR = Context.key("operator");
	private static final Metadata.Key<String> AUTHORIZATION = Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER);

	private final EnrolServerStandIn server;
	private final Properties data;
	private final ProofDocuments documents;
	/** SRNs it generated, by sid */
	private final Map<String, Srn> srns = new ConcurrentHashMap<>();
	/** residents: uid = field = value (name, gender, dob, mobile, email, pincode, house, vtc, language) */
	private final Map<String, Map<String, String>> residents = new ConcurrentHashMap<>();
	/** updates made: "uid.field" = count */
	private final Map<String, Integer> updates = new ConcurrentHashMap<>();
	/** grievance ids by the enrolment id they were asked for */
	private final Map<String, String> grievances = new ConcurrentHashMap<>();
	/** bytes of logs received, by machine */
	private final Map<String, Integer> logs = new ConcurrentHashMap<>();
	private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 100000000L);
	private Server grpc;

	/** An SRN: what it was asked for, by whom, when, and how far the transaction came. */
	private static final class Srn {
		SrnRequest request;
		String operator;
		String time = LocalDateTime.now().format(TIME);
		String stage = "SRN_GENERATED";
		String status = "IN_PROCESS";
		String reason = "";
		/** documents taken for it: doc type = doc id */
		final Map<String, String> documents = new ConcurrentHashMap<>();
	}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

	public GrpcGatewayStandIn(EnrolServerStandIn server) {
		this.server = server;
		this.data = server.data();
		this.documents = new ProofDocuments(data);
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("profile.")) {
				String[] v = (data.getProperty(key) + ",,,,,,,,").split(",");
				Map<String, String> r = new ConcurrentHashMap<>();
				String[] names = { "name", "gender", "dob", "mobile", "email", "pincode", "house", "vtc", "language" };
				for (int i = 0; i < names.length; i++) {
					r.put(names[i], v[i].trim());
				}
				residents.put(key.substring(8), r);
			} else if (key.startsWith("updates.")) {
				for (String done : data.getProperty(key).split(",")) {
					String[] fieldCount = done.trim().split(":");
					updates.put(key.substring(8) + "." + fieldCount[0], Integer.parseInt(fieldCount[1]));
				}
			}
		}
	}

	public int start(int port) throws IOException {
		ServerInterceptor tokens = new ServerInterceptor() {
			@Override
			public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers, ServerCallHandler<Q, R> next) {
				String operator = server.operatorOf(headers.get(AUTHORIZATION));
				return Contexts.interceptCall(Context.current().withValue(OPERATOR, operator), call, headers, next);
			}
		};
		grpc = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", port))
				.addService(ServerInterceptors.intercept(this, tokens)).build().start();
		LOGGER.info("Stand-in gRPC gateway at http://127.0.0.1:{}", grpc.getPort());
		return grpc.getPort();
	}

	public void stop() {
		grpc.shutdownNow();
	}

	/** Runs the answer for a signed-in operator; refusals go back as the UosResponse JSON the client reads from the status. */
	private static <T> void answer(StreamObserver<T> observer, Supplier<T> answer) {
		try {
			if (OPERATOR.get() == null) {
				throw refuse(Status.UNAUTHENTICATED, "UC_AUTH_001", "No operator token issued by this server");
			}
			observer.onNext(answer.get());
			observer.onCompleted();
		} catch (StatusRuntimeException e) {
			LOGGER.info("Refused: {}", e.getStatus().getDescription());
			observer.onError(e);
		}
	}

	private static StatusRuntimeException refuse(Status status, String code, String message) {
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("status", "FAILURE");
		body.put("errorCode", code);
		body.put("errorDetail", ProofDocuments.node("message", message, "messageEnglish", message));
		try {
			return status.withDescription(new ObjectMapper().writeValueAsString(body)).asRuntimeException();
		} catch (IOException e) {
			return status.withDescription(message).asRuntimeException();
		}
	}

	private Map<String, String> resident(String uid) {
		Map<String, String> r = residents.get(uid);
		if (r == null) {
			throw refuse(Status.NOT_FOUND, "UC_UID_001", "Unknown resident " + uid);
		}
		return r;
	}

	private DemographicState state(String uid, String field) {
		int limit = Integer.parseInt(data.getProperty("update.limit." + field, "1000"));
		int count = updates.getOrDefault(uid + "." + field, 0);
		return DemographicState.newBuilder().setUpdateAttemptLimit(limit).setUpdatedCount(count).setUpdateAllowed(count < limit).build();
	}

	// ---------------------------------------------------------------- enrolment and update

	/** A new SRN (sid, reference id) for an enrolment, or for an update of a resident it knows. */
	@Override
	public void generateSrn(SrnRequest request, StreamObserver<EnrolMetadataResponse> observer) {
		answer(observer, () -> {
			if (!request.getUid().isEmpty()) {
				resident(request.getUid());
			}
			String sid = String.format("%014d%014d", sequence.incrementAndGet(), System.currentTimeMillis() % 100000000000000L);
			Srn srn = new Srn();
			srn.request = request;
			srn.operator = OPERATOR.get();
			srns.put(sid, srn);
			LOGGER.info("SRN {} for {} ({}, {}) by operator {}", sid, request.getUid().isEmpty() ? "a new enrolment" : request.getUid(),
					request.getEnrolmentType(), request.getAgeGroup(), OPERATOR.get());
			return EnrolMetadataResponse.newBuilder().setSid(sid).setRefId("REF" + sid.substring(sid.length() - 10)).build();
		});
	}

	/**
	 * An SRN for an update of a resident it knows, with the flow of the update: the bits of the
	 * fields the update indicator asks for (FieldInformation: name 0, dob 1, gender 2, address 3,
	 * mobile 4, email 5, their proofs of birth 6, identity 7, address 8, the biometrics 11-13) and the
	 * resident's consent (14), the resident's age group (1 below 5, 2 below 18, 4 adult) and an
	 * active Aadhaar (status 1).
	 */
	@Override
	public void getFlowDataWithSrn(FreighterService.FlowDataWithSrnRequest request, StreamObserver<FreighterService.FlowDataWithSrnResponse> observer) {
		answer(observer, () -> {
			Map<String, String> r = resident(request.getUid());
			FreighterService.UpdateIndicator u = request.getUpdateIndicator();
			int flow = 1 << 14 | (u.getName() ? 1 | 1 << 7 : 0) | (u.getDob() ? 1 << 1 | 1 << 6 : 0) | (u.getGender() ? 1 << 2 : 0)
					| (u.getAddress() ? 1 << 3 | 1 << 8 : 0) | (u.getMobile() ? 1 << 4 : 0) | (u.getEmail() ? 1 << 5 : 0)
					| (u.getBio() ? 1 << 11 | 1 << 12 | 1 << 13 : 0);
			int age = java.time.Period.between(java.time.LocalDate.parse(r.get("dob")), java.time.LocalDate.now()).getYears();
			SrnRequest.Builder asked = SrnRequest.newBuilder().setUid(request.getUid()).setAgeGroup(request.getAgeGroup())
					.setEnrolmentType(request.getEnrolmentType()).setEnrolmentSubType(request.getEnrolmentSubType())
					.setResidentType(request.getResidentType()).setAppointmentId(request.getAppointmentId());
			try {
				asked.setAudit(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataAudit.parseFrom(request.getAudit().toByteString()));
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				throw refuse(Status.INVALID_ARGUMENT, "UC_SRN_002", "Unreadable audit");
			}
			String sid = String.format("%014d%014d", sequence.incrementAndGet(), System.currentTimeMillis() % 100000000000000L);
			Srn srn = new Srn();
			srn.request = asked.build();
			srn.operator = OPERATOR.get();
			srns.put(sid, srn);
			LOGGER.info("SRN {} for an update of {} (flow {}) by operator {}", sid, request.getUid(), Integer.toBinaryString(flow), OPERATOR.get());
			return FreighterService.FlowDataWithSrnResponse.newBuilder().setSuccess(true).setData(FreighterService.FlowDataWithSrn.newBuilder()
					.setSid(sid).setRefId("REF" + sid.substring(sid.length() - 10)).setAgeGroup(age < 5 ? "1" : age < 18 ? "2" : "4")
					.setResidentType("Resident").setFreighterData(FreighterService.FreighterData.newBuilder()
							.setFlowBitMapData(Integer.toBinaryString(flow)).setUidStatusCode(1))).build();
		});
	}

	/** How often each field of the resident was updated, against the limits of the data file. */
	@Override
	public void getCountCall(DemographicCountRequest request, StreamObserver<DemographicCountResponse> observer) {
		answer(observer, () -> {
			String uid = request.getUid();
			resident(uid);
			return DemographicCountResponse.newBuilder().setName(state(uid, "name")).setDob(state(uid, "dob"))
					.setAddress(state(uid, "address")).setGender(state(uid, "gender")).setEmail(state(uid, "email"))
					.setMobile(state(uid, "mobile")).build();
		});
	}

	/** The resident's demographics as held now (with the updates made here). */
	@Override
	public void getProfileCall(ProfileDataRequest request, StreamObserver<ProfileDataResponse> observer) {
		answer(observer, () -> {
			Map<String, String> r = resident(request.getUid());
			String[] place = pinCode(r.get("pincode"));
			Address address = Address.newBuilder().setHouse(r.get("house")).setVtc(r.get("vtc")).setPincode(r.get("pincode"))
					.setState(place[0]).setDistrict(place[1]).setSubDistrict(place[2]).setPo(place[4].split(";")[0])
					.setCountry("India").build();
			return ProfileDataResponse.newBuilder().setUid(request.getUid()).setName(r.get("name")).setGender(r.get("gender"))
					.setDob(r.get("dob")).setDobtype("VERIFIED").setMobile(r.get("mobile")).setEmail(r.get("email"))
					.setLanguageCode(r.get("language")).setAddress(address).build();
		});
	}

	/** The booked appointment of the data file (appointment.<id>), for an update only of a resident it knows. */
	@Override
	public void getAppointmentData(AppointmentServiceProto.AppointmentRequest request, StreamObserver<AppointmentServiceProto.AppointmentResponse> observer) {
		answer(observer, () -> {
			String record = data.getProperty("appointment." + request.getAppointmentId().trim());
			if (record == null) {
				throw refuse(Status.NOT_FOUND, "UC_APP_404", "Unknown appointment " + request.getAppointmentId());
			}
			String[] v = (record + ",,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,").split(",", -1);
			if (!v[4].isEmpty()) {
				resident(v[4]);
			}
			AppointmentServiceProto.AppointmentResponse.Builder a = AppointmentServiceProto.AppointmentResponse.newBuilder()
					.setAppointmentId(request.getAppointmentId().trim()).setAppointmentStatus(v[0]).setAppointmentType(v[1])
					.setAppointmentServiceType(v[2]).setUpdateIdentifier(v[3].replace(';', ','))
					.setResidentBasicDetail(AppointmentServiceProto.ResidentBasicDetail.newBuilder().setUid(v[4]).setName(v[5]).setGender(v[6])
							.setDob(v[7]).setAgeGroup(v[8]).setDobStatus(v[9]).setNationalityType(v[10]))
					.setContactDetail(AppointmentServiceProto.ContactDetail.newBuilder().setMobile(v[11]).setEmail(v[12])
							.setAddress(AppointmentServiceProto.Address.newBuilder().setPincode(v[13]).setVtc(v[14]).setStreet(v[15])
									.setBuilding(v[16]).setLandmark(v[17]).setCareof(v[18])))
					.setDocumentDetail(AppointmentServiceProto.DocumentDetail.newBuilder().setPob(v[19]).setPoi(v[20]).setPoa(v[21])
							.setPof(v[22]).setPor(v[23]));
			if (!v[24].isEmpty()) {
				a.setHofDetail(AppointmentServiceProto.HofDetail.newBuilder().setHofUid(v[24]).setHofName(v[25]).setHofRelation(v[26]));
			}
			if (!v[33].isEmpty()) {
				a.setResidentForeignDetail(AppointmentServiceProto.ResidentForeignDetail.newBuilder().setPoiIssueDate(v[27])
						.setPoiExpiryDate(v[28]).setPofIssueDate(v[29]).setPofExpiryDate(v[30]).setPoiDocumentNumber(v[31])
						.setPofDocumentNumber(v[32]).setCountry(v[33]));
			}
			LOGGER.info("Appointment {} ({}, {}) for operator {}", request.getAppointmentId(), v[2], v[0], OPERATOR.get());
			return a.build();
		});
	}

	private String[] pinCode(String pin) {
		return (data.getProperty("pincode." + pin, "") + ",,,,").split(",");
	}

	/**
	 * The demographics of an SRN it gave: for an update, each changed field counts against its
	 * limit (a field at its limit refuses the whole update) and is then held as the resident's.
	 */
	@Override
	public void updateDemoCall(UpdateDemoRequest request, StreamObserver<UpdateDemoResponse> observer) {
		answer(observer, () -> {
			Srn srn = srn(request.getSid());
			String uid = srn.request.getUid();
			if (uid.isEmpty()) {
				LOGGER.info("Demographics of new enrolment {}: {}", request.getSid(), request.getName());
				srn.stage = "DEMOGRAPHICS_SUBMITTED";
				return UpdateDemoResponse.getDefaultInstance();
			}
			Map<String, String> r = resident(uid);
			Map<String, String> changed = new LinkedHashMap<>();
			put(changed, r, "name", request.getName());
			put(changed, r, "gender", request.getGender());
			put(changed, r, "dob", request.getDob());
			put(changed, r, "mobile", request.getMobile().getMobileNumber());
			put(changed, r, "email", request.getEmail().getEmailUpdated());
			if (request.hasAddress()) {
				put(changed, r, "pincode", request.getAddress().getPincode());
				put(changed, r, "house", request.getAddress().getHouse());
				put(changed, r, "vtc", request.getAddress().getVtc());
			}
			java.util.Set<String> fields = new java.util.TreeSet<>();
			changed.keySet().forEach(k -> fields.add(k.equals("pincode") || k.equals("house") || k.equals("vtc") ? "address" : k));
			for (String field : fields) {
				if (!state(uid, field).getUpdateAllowed()) {
					throw refuse(Status.FAILED_PRECONDITION, "UC_UPD_001", "The " + field + " of " + uid + " may not be updated again");
				}
			}
			fields.forEach(field -> updates.merge(uid + "." + field, 1, Integer::sum));
			r.putAll(changed);
			srn.stage = "DEMOGRAPHICS_SUBMITTED";
			LOGGER.info("Update {} of {}: {}", request.getSid(), uid, fields);
			return UpdateDemoResponse.getDefaultInstance();
		});
	}

	private Srn srn(String sid) {
		Srn srn = srns.get(sid);
		if (srn == null || srn.status.equals("REJECTED")) {
			throw refuse(Status.NOT_FOUND, "UC_SRN_001", "Unknown or cancelled SRN " + sid);
		}
		return srn;
	}

	/**
	 * The acknowledgement slip of an SRN whose demographics were submitted: a PDF with the SRN, its
	 * time, type, operator and the resident's name and uid (masked) as held here.
	 */
	@Override
	public void ackSlipCall(AcknowledgementSlipRequest request, StreamObserver<AcknowledgementSlipResponse> observer) {
		answer(observer, () -> {
			Srn srn = srn(request.getSid());
			if (srn.stage.equals("SRN_GENERATED")) {
				throw refuse(Status.FAILED_PRECONDITION, "UC_ACK_001", "No demographics submitted for " + request.getSid());
			}
			String uid = srn.request.getUid();
			String[] lines = { "Acknowledgement slip (stand-in server)", "SRN: " + request.getSid(), "Date: " + srn.time,
					"Type: " + srn.request.getEnrolmentType(), "Operator: " + data.getProperty("operator." + srn.operator, "").split(",")[0],
					"Resident: " + (uid.isEmpty() ? "new enrolment" : resident(uid).get("name") + ", XXXX-XXXX-" + uid.substring(uid.length() - 4)) };
			try {
				return AcknowledgementSlipResponse.newBuilder().setAckSlip(ByteString.copyFrom(GatewayDocuments.pdf(lines))).build();
			} catch (IllegalStateException e) {
				throw refuse(Status.INTERNAL, "UC_ACK_002", "Slip not made: " + e.getCause().getMessage());
			}
		});
	}

	/** The signed slip (and form) of an SRN: with at least one page, the transaction is complete. */
	@Override
	public void saveGeneric(DocumentGenericRequest request, StreamObserver<DocumentSuccessResponse> observer) {
		answer(observer, () -> {
			Srn srn = srn(request.getDocumentGenericHeader().getSid());
			if (request.getGenericDocumentsList().stream().allMatch(d -> d.getDocumentPagesCount() == 0)) {
				throw refuse(Status.INVALID_ARGUMENT, "UC_DOC_001", "No document pages");
			}
			srn.stage = "DOCUMENTS_SUBMITTED";
			srn.status = "COMPLETED";
			LOGGER.info("SRN {} completed with {}", request.getDocumentGenericHeader().getSid(),
					request.getGenericDocumentsList().stream().map(d -> d.getDocumentName()).collect(java.util.stream.Collectors.toList()));
			return DocumentSuccessResponse.getDefaultInstance();
		});
	}

	/** The operator gives up the transaction: the SRN takes no more data and shows as rejected. */
	@Override
	public void cancelDemoData(CancelDemoRequest request, StreamObserver<CancelDemoResponse> observer) {
		answer(observer, () -> {
			Srn srn = srn(request.getSid());
			srn.stage = "CANCELLED";
			srn.status = "REJECTED";
			srn.reason = "Cancelled by the operator";
			LOGGER.info("SRN {} cancelled", request.getSid());
			return CancelDemoResponse.getDefaultInstance();
		});
	}

	/**
	 * The day-end report of a station: the SRNs its machine asked for between the two times, with
	 * their stage and the fee of their type (fee.<type>, GST fee.gst percent, from the data file).
	 */
	@Override
	public void fetchEodReportDetails(FetchEodReportDetailsRequest request, StreamObserver<FetchEodReportDetailsResponse> observer) {
		answer(observer, () -> {
			EodReportData.Builder reports = EodReportData.newBuilder();
			srns.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(e -> {
				Srn srn = e.getValue();
				if (srn.request.getAudit().getMachineCode().equals(request.getStationMachineCode())
						&& srn.time.compareTo(request.getFromTime()) >= 0 && srn.time.compareTo(request.getToTime()) <= 0) {
					double fee = Double.parseDouble(data.getProperty("fee." + srn.request.getEnrolmentType(), "0"));
					double gst = fee * Double.parseDouble(data.getProperty("fee.gst", "0")) / 100;
					String[] operator = data.getProperty("operator." + srn.operator, "").split(",");
					reports.addReports(EodReportDetail.newBuilder().setSid(e.getKey()).setAppointmentId(srn.request.getAppointmentId())
							.setType(srn.request.getEnrolmentType()).setIsNRI(srn.request.getResidentType().equals("NRI"))
							.setIsForeignResident(srn.request.getResidentType().equals("FOREIGN")).setOperatorId(operator[0].trim())
							.setPayableAmount(fee).setGST(gst).setTotalPayableAmount((float) (fee + gst)).setStage(srn.stage)
							.setStageStatus(srn.status).setRejectReason(srn.reason));
				}
			});
			return FetchEodReportDetailsResponse.newBuilder().setSuccess(true).setData(reports).build();
		});
	}

	private static void put(Map<String, String> changed, Map<String, String> resident, String field, String value) {
		if (!value.isEmpty() && !value.equals(resident.get(field))) {
			changed.put(field, value);
		}
	}

	// ---------------------------------------------------------------- messages

	/**
	 * The broadcasts of the data file (broadcast.<id>=timestamp,priority,registrar or *,text) for the
	 * station's registrar that are newer than the last one the client received.
	 */
	@Override
	public void getClientMessages(UcCommunicationServiceProto.ClientMessageRequest request,
			StreamObserver<UcCommunicationServiceProto.ClientMessageResponses> observer) {
		answer(observer, () -> {
			UcCommunicationServiceProto.ClientMessageResponses.Builder messages = UcCommunicationServiceProto.ClientMessageResponses.newBuilder();
			for (String key : new java.util.TreeSet<>(data.stringPropertyNames())) {
				String[] v = key.startsWith("broadcast.") ? data.getProperty(key).split(",", 4) : null;
				if (v != null && (v[2].trim().equals("*") || v[2].trim().equals(request.getSource().getRegistarId()))
						&& v[0].trim().compareTo(request.getLastReceivedBroadcastTimestamp()) > 0) {
					messages.addResponses(UcCommunicationServiceProto.ClientMessageResponse.newBuilder().setMessageId(key.substring(10))
							.setRequestType(UcCommunicationServiceProto.RequestType.BROADCAST_MESSAGE)
							.setMessageContent(java.util.Base64.getEncoder().encodeToString(v[3].trim().getBytes(java.nio.charset.StandardCharsets.UTF_8)))
							.setAttributes(UcCommunicationServiceProto.Attributes.newBuilder().setTimestamp(v[0].trim())
									.setPriority(Integer.parseInt(v[1].trim()))));
				}
			}
			return messages.build();
		});
	}

	// ---------------------------------------------------------------- biometric captures

	@Override
	public void fingerUpload(BiometricMessage.UploadData request, StreamObserver<BiometricMessage.BiometricResponse> observer) {
		answer(observer, () -> capture(request, "finger", bytes -> {
			BiometricMessage.FingerRequestv1 finger = BiometricMessage.FingerRequestv1.parseFrom(bytes);
			return new Object[] { finger.getSid(), finger.getImage(), finger.getSlapPosition() };
		}));
	}

	@Override
	public void irisUpload(BiometricMessage.UploadData request, StreamObserver<BiometricMessage.BiometricResponse> observer) {
		answer(observer, () -> capture(request, "iris", bytes -> {
			BiometricMessage.IrisRequestv1 iris = BiometricMessage.IrisRequestv1.parseFrom(bytes);
			return new Object[] { iris.getSid(), iris.getImage(), iris.getIrisPosition() };
		}));
	}

	@Override
	public void faceUpload(BiometricMessage.UploadData request, StreamObserver<BiometricMessage.BiometricResponse> observer) {
		answer(observer, () -> capture(request, "face", bytes -> {
			BiometricMessage.FaceRequestv1 face = BiometricMessage.FaceRequestv1.parseFrom(bytes);
			return new Object[] { face.getSid(), face.getImage(), "FACE" };
		}));
	}

	/** The exception photo (a face photo where a biometric cannot be taken): as a face capture. */
	@Override
	public void exceptionPhotoUpload(BiometricMessage.UploadData request, StreamObserver<BiometricMessage.BiometricResponse> observer) {
		answer(observer, () -> capture(request, "exception photo", bytes -> {
			BiometricMessage.FaceRequestv1 face = BiometricMessage.FaceRequestv1.parseFrom(bytes);
			return new Object[] { face.getSid(), face.getImage(), "EXCEPTION" };
		}));
	}

	private interface CaptureReader {
		/** sid, image, position of the capture */
		Object[] read(byte[] request) throws Exception;
	}

	/**
	 * One capture of an SRN it gave: the upload is the client's encrypted envelope (for this
	 * server's key) around the gzipped request; its sid must be the upload's and its image not
	 * empty. True when taken.
	 */
	private BiometricMessage.BiometricResponse capture(BiometricMessage.UploadData upload, String kind, CaptureReader reader) {
		srn(upload.getSid());
		boolean taken;
		try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(
				new java.io.ByteArrayInputStream(server.decrypt(upload.getUploadData().toByteArray())))) {
			Object[] capture = reader.read(in.readAllBytes());
			taken = upload.getSid().equals(capture[0]) && !((ByteString) capture[1]).isEmpty();
			LOGGER.info("{} capture {} of {}: {}", kind, capture[2], upload.getSid(), taken ? "taken" : "refused (sid or image)");
		} catch (Exception e) {
			LOGGER.info("{} capture of {} unreadable: {}", kind, upload.getSid(), e.getMessage());
			taken = false;
		}
		return BiometricMessage.BiometricResponse.newBuilder().setResponse(taken).build();
	}

	// ---------------------------------------------------------------- documents

	/** The documents that can be fetched from digilocker, with the fields the resident gives. */
	@Override
	public void getMetaData(DocumentMessage.Void request, StreamObserver<DocumentMessage.DocumentDetailResponse> observer) {
		answer(observer, () -> DocumentMessage.DocumentDetailResponse.newBuilder().addAllDocumentDetails(details(true)).build());
	}

	/** The documents that can be verified at their issuer. */
	@Override
	public void getAllVerifiableMetadata(DocumentMessage.Void request, StreamObserver<DocumentMessage.VerifiableAllMetadataResponse> observer) {
		answer(observer, () -> DocumentMessage.VerifiableAllMetadataResponse.newBuilder().addAllVerifyDocumentDetails(details(false)).build());
	}

	private List<DocumentMessage.VerifiableDocumentDetail> details(boolean digilocker) {
		List<DocumentMessage.VerifiableDocumentDetail> details = new java.util.ArrayList<>();
		for (ProofDocuments.Doc d : documents.fetchable(digilocker)) {
			DocumentMessage.SourceFormFields.Builder source = DocumentMessage.SourceFormFields.newBuilder().setSource(d.fields[0].trim());
			DocumentMessage.VerifiableDocumentDetail.Builder detail = DocumentMessage.VerifiableDocumentDetail.newBuilder()
					.setDocumentCode(d.id).setIssuerType(d.fields[0].trim());
			for (String field : d.fields[1].split(";")) {
				String[] keyLabel = field.trim().split(":");
				DocumentMessage.FormField formField = DocumentMessage.FormField.newBuilder().setKey(keyLabel[0]).setDisplayName(keyLabel[1]).build();
				detail.addFormFields(formField);
				source.addFormFields(formField);
			}
			details.add(detail.addSourceFormField(source).build());
		}
		return details;
	}

	/** The birth proofs that fit the resident (update or not, adult or not, nationality). */
	@Override
	public void getPreferredDocList(PreferredDocRequest request, StreamObserver<PreferredDocResponse> observer) {
		answer(observer, () -> {
			if (request.getIsUpdate()) {
				resident(request.getUid());
			}
			String nationality = request.getIsNri() ? "NRI" : request.getForeignerType().isEmpty() ? "INDIAN" : request.getForeignerType();
			List<String> names = documents.birthProofs(request.getIsUpdate() ? "UPDATE" : "NEW", request.getIsAdult(), nationality);
			return PreferredDocResponse.newBuilder().addAllPOBList(names).build();
		});
	}

	// ---------------------------------------------------------------- documents of an SRN (rules in GatewayDocuments)

	/** A scanned or fetched proof of an SRN it gave: kept, each region checked against its page. */
	@Override
	public void saveAndValidate(UcDocumentServiceProto.DocumentStoreRequest request, StreamObserver<UcDocumentServiceProto.DocumentSaveResponse> observer) {
		answer(observer, () -> UcDocumentServiceProto.DocumentSaveResponse.newBuilder().addAllRoiLabelResponse(
				take(request.getDocumentRequest().getRequestHeader(), request.getDocumentRequest().getPagesList(), request.getValidateDocRequest())).build());
	}

	/** A passport proof: as saveAndValidate, and the passport verified against the issuer's records (passport.<number>). */
	@Override
	public void saveAndVerifyPassport(UcDocumentServiceProto.PassportRequest request, StreamObserver<UcDocumentServiceProto.PassportValidityResponse> observer) {
		answer(observer, () -> {
			UcDocumentServiceProto.UploadPassportRequest upload = request.getUploadPassportRequest();
			List<UcDocumentServiceProto.RoiLabelResponse> rois = take(upload.getRequestHeader(), upload.getPagesList(), request.getValidateDocRequest());
			return UcDocumentServiceProto.PassportValidityResponse.newBuilder().addAllRoiLabelResponse(rois).setPassportApiResponse(
					UcDocumentServiceProto.PassportApiResponse.newBuilder().setPspMatch(GatewayDocuments.passport(data, upload.getPassportParams()) ? "Y" : "N")).build();
		});
	}

	private List<UcDocumentServiceProto.RoiLabelResponse> take(UcDocumentServiceProto.RequestHeader header, List<UcDocumentServiceProto.Page> pages,
			UcDocumentServiceProto.DocumentRoisRequestWrapper rois) {
		Srn srn = srn(header.getSid());
		if (pages.isEmpty() || pages.stream().anyMatch(p -> p.getData().isEmpty())) {
			throw refuse(Status.INVALID_ARGUMENT, "UC_DOC_001", "No document pages");
		}
		srn.documents.put(header.getDocType(), header.getDocId());
		LOGGER.info("{} {} ({}, {} pages) of {}", header.getDocType(), header.getDocId(), header.getUploadType(), pages.size(), header.getSid());
		return GatewayDocuments.regions(pages, rois.getRoisRequest().getRoisList());
	}

	/** The fields the resident gives for a verifiable document (document.<id> flagged verifiable, docfields.<id>). */
	@Override
	public void getVerifiableMetadata(DocumentMessage.VerifyMetadataFetchRequest request, StreamObserver<DocumentMessage.VerifiableMetadataResponse> observer) {
		answer(observer, () -> details(false).stream().filter(d -> d.getDocumentCode().equals(request.getDocumentCode())).findFirst()
				.map(d -> DocumentMessage.VerifiableMetadataResponse.newBuilder().setDocumentDetail(d).build())
				.orElseThrow(() -> refuse(Status.NOT_FOUND, "UC_DOC_404", "No verifiable document " + request.getDocumentCode())));
	}

	/**
	 * A digilocker document of the resident of an SRN it gave, with consent: the issuer's record
	 * (registry.<id>.<first field>=name,dob) must hold the resident's name and birth date; the
	 * answer is the document as a PDF and as its XML (hex).
	 */
	@Override
	public void fetchRegistryDocument(DocumentMessage.DocumentFetchRequest request, StreamObserver<DocumentMessage.DocumentFetchResponse> observer) {
		answer(observer, () -> {
			srn(request.getSrn());
			if (!request.getInformationSharingConsent()) {
				throw refuse(Status.PERMISSION_DENIED, "UC_DOC_002", "No consent to share the document");
			}
			DocumentMessage.VerifiableDocumentDetail detail = details(true).stream().filter(d -> d.getDocumentCode().equals(request.getDocumentCode()))
					.findFirst().orElseThrow(() -> refuse(Status.NOT_FOUND, "UC_DOC_404", "No digilocker document " + request.getDocumentCode()));
			return GatewayDocuments.fetch(data, detail, request).orElseThrow(
					() -> refuse(Status.NOT_FOUND, "UC_DOC_003", "The issuer holds no " + request.getDocumentCode() + " of " + request.getName()));
		});
	}

	// ---------------------------------------------------------------- update checks, grievances, logs

	/** Whether the resident (profile.<uid>) owes a mandatory biometric update, from the age and bioUpdated.<uid>. */
	@Override
	public void mbuCheck(Mbu.MbuRequest request, StreamObserver<Mbu.MbuResponse> observer) {
		answer(observer, () -> Mbu.MbuResponse.newBuilder().setSuccess(true)
				.setData(GatewayDocuments.mbu(resident(request.getUid()).get("dob"), data.getProperty("bioUpdated." + request.getUid()))).build());
	}

	/** The grievance id of an earlier enrolment (an enrolment id of resident.<uid>): one per enrolment id, kept. */
	@Override
	public void getGrievanceId(Rgs.GetGrievanceIdRequest request, StreamObserver<Rgs.GetGrievanceIdResponse> observer) {
		answer(observer, () -> {
			String eid = request.getLinkedEid().trim();
			boolean known = !eid.isEmpty() && data.stringPropertyNames().stream().anyMatch(k -> k.startsWith("resident.") && data.getProperty(k).startsWith(eid + ","));
			if (!known) {
				throw refuse(Status.NOT_FOUND, "UC_GRV_404", "No enrolment " + eid);
			}
			String id = grievances.computeIfAbsent(eid, e -> String.format("GRV%010d", sequence.incrementAndGet()));
			LOGGER.info("Grievance {} for enrolment {}", id, eid);
			return Rgs.GetGrievanceIdResponse.newBuilder().setGrievanceId(id).build();
		});
	}

	/** The client's logs (its log file gzipped, in Base64) for a named machine: taken when they open, counted per machine. */
	@Override
	public void logCollectorServiceUnary(LogcollecterServiceProto.LogCollectorRequest request, StreamObserver<LogcollecterServiceProto.LogCollectorResponse> observer) {
		answer(observer, () -> {
			String machine = request.getMachineId().trim();
			boolean taken;
			try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(
					new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(request.getLogs())))) {
				int size = in.readAllBytes().length;
				taken = !machine.isEmpty() && size > 0;
				if (taken) {
					logs.merge(machine, size, Integer::sum);
				}
				LOGGER.info("Logs of machine '{}': {} bytes ({} in all)", machine, size, logs.get(machine));
			} catch (IOException | IllegalArgumentException e) {
				LOGGER.info("Logs of machine '{}' unreadable: {}", machine, e.getMessage());
				taken = false;
			}
			return LogcollecterServiceProto.LogCollectorResponse.newBuilder().setMessage(taken
					? LogcollecterServiceProto.LogCollectorResponse.Message.SUCCESS : LogcollecterServiceProto.LogCollectorResponse.Message.FAILURE).build();
		});
	}

	/**
	 * The client's runtime settings: runtimeConfig.<client version> of the data file, else
	 * runtimeConfig (gRPC retries, connect ms, read ms, HTTP retries, connect ms, read ms, logs
	 * upload, metrics upload).
	 */
	@Override
	public void getConfig(UosProto.ConfigRequest request, StreamObserver<UosProto.ConfigResponse> observer) {
		answer(observer, () -> {
			String[] v = data.getProperty("runtimeConfig." + request.getClientVersion().trim(), data.getProperty("runtimeConfig", "")).split(",");
			if (v.length < 8) {
				throw refuse(Status.NOT_FOUND, "UC_CFG_404", "No runtime configuration for client " + request.getClientVersion());
			}
			return UosProto.ConfigResponse.newBuilder().setNumberOfRetriesGrpc(Integer.parseInt(v[0].trim()))
					.setConnectionTimeoutMsGrpc(Integer.parseInt(v[1].trim())).setReadTimeoutMsGrpc(Integer.parseInt(v[2].trim()))
					.setNumberOfRetriesHttp(Integer.parseInt(v[3].trim())).setConnectionTimeoutMsHttp(Integer.parseInt(v[4].trim()))
					.setReadTimeoutMsHttp(Integer.parseInt(v[5].trim())).setIsLogsUploadEnabled(Boolean.parseBoolean(v[6].trim()))
					.setIsMetricsUploadEnabled(Boolean.parseBoolean(v[7].trim())).build();
		});
	}
}
