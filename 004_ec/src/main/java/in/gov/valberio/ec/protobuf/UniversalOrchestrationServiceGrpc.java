/*
 * Client and server plumbing for the gRPC service uos.UniversalOrchestrationService, which offers
 * 31 unary RPCs over protobuf messages. Each RPC has a cached MethodDescriptor, built on first
 * use, that fixes its full wire name, its request and response marshallers and its schema lookup,
 * and every other part of the file reads these descriptors. Clients get a callback, blocking or
 * ListenableFuture stub from the static factories, and each stub method opens a call on its
 * channel with the matching descriptor. Servers extend UniversalOrchestrationServiceImplBase,
 * whose bindService pairs each descriptor with a MethodHandlers instance that routes incoming
 * requests by integer id back to the overridden method. getServiceDescriptor gathers all 31
 * descriptors under one service name for server registration and reflection.
 */
package in.gov.valberio.ec.protobuf;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * Holder with only static members and nested types; it keeps no per-instance state, and every
 * shared value lives in the volatile static fields below.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class UniversalOrchestrationServiceGrpc {

    /**
     * Private and empty so no instance can be made; callers use the static descriptor getters and
     * the three stub factories instead.
     */
    private UniversalOrchestrationServiceGrpc() {
    }

    /**
     * Fully qualified protobuf service name. The RpcMethod annotations append '/' and the RPC name
     * to it, so GenerateSrn becomes uos.UniversalOrchestrationService/GenerateSrn. Each descriptor
     * builder spells the same literal out again rather than reading this constant, so a change of
     * service name has to update every builder as well as this field.
     */
    public static final String SERVICE_NAME = "uos.UniversalOrchestrationService";
    /**
     * Cached descriptor for GetFlowDataWithSrn, null until its getter first runs. It is volatile
     * so that a thread reading a non-null reference also sees every field the builder set, which
     * the double-checked locking below relies on.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnRequest, in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnResponse> getGetFlowDataWithSrnMethod;

    /**
     * The annotation repeats the name, request class, response class and UNARY type that the
     * builder sets, so tools can find the descriptor without running the getter; the two must be
     * kept in agreement by hand.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "GetFlowDataWithSrn", requestType = in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnRequest.class, responseType = in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnRequest, in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnResponse> getGetFlowDataWithSrnMethod() {
        // The local copy means the volatile field is read only once on the common path where the
        // descriptor already exists, instead of once for the test and again for the return.
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnRequest, in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnResponse> getGetFlowDataWithSrnMethod;
        // Fast path: once any thread has published the descriptor, this test fails and the method
        // returns without taking a lock.
        if ((getGetFlowDataWithSrnMethod = UniversalOrchestrationServiceGrpc.getGetFlowDataWithSrnMethod) == null) {
            // Locks on the class object, the same monitor used by every descriptor getter and by
            // getServiceDescriptor, so only one thread at a time builds any descriptor here.
            // getServiceDescriptor calls these getters while it already holds this lock, which
            // works because Java monitors are reentrant.
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Second test under the lock: another thread may have finished building between
                // the first test and taking the lock, and without this re-check two different
                // descriptor objects could be published for the same RPC.
                if ((getGetFlowDataWithSrnMethod = UniversalOrchestrationServiceGrpc.getGetFlowDataWithSrnMethod) == null) {
                    // Builds the descriptor with full name
                    // uos.UniversalOrchestrationService/GetFlowDataWithSrn, marshallers that parse
                    // each message through its default instance, local tracing sampling on, and a
                    // schema supplier that finds the method by name in the UosProto file
                    // descriptor. The chained assignment fills both the shared field and the local
                    // that is returned.
                    UniversalOrchestrationServiceGrpc.getGetFlowDataWithSrnMethod = getGetFlowDataWithSrnMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnRequest, in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "GetFlowDataWithSrn"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "GetFlowDataWithSrn"))
                            .build();
                }
            }
        }
        // After the first call this is always the same object, so code that compares descriptors
        // by identity, as server method registries can, stays consistent.
        return getGetFlowDataWithSrnMethod;
    }

    /**
     * Cached descriptor for GenerateSrn; its request comes from UosProto and its response from
     * UcDemographicServiceProto, so the marshallers span two message files.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UosProto.SrnRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse> getGenerateSrnMethod;

    /**
     * Keep this annotation in step with the builder below: the name GenerateSrn, SrnRequest in,
     * EnrolMetadataResponse out, UNARY.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "GenerateSrn", requestType = in.gov.valberio.ec.protobuf.UosProto.SrnRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UosProto.SrnRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse> getGenerateSrnMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UosProto.SrnRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse> getGenerateSrnMethod;
        // Returns at once without locking whenever the volatile field is already set.
        if ((getGenerateSrnMethod = UniversalOrchestrationServiceGrpc.getGenerateSrnMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Re-check under the class lock so a descriptor built by a racing thread is reused
                // rather than replaced.
                if ((getGenerateSrnMethod = UniversalOrchestrationServiceGrpc.getGenerateSrnMethod) == null) {
                    // The full name sent on the wire is
                    // uos.UniversalOrchestrationService/GenerateSrn, and the server must register
                    // exactly this string for calls to reach it.
                    UniversalOrchestrationServiceGrpc.getGenerateSrnMethod = getGenerateSrnMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UosProto.SrnRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "GenerateSrn"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UosProto.SrnRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "GenerateSrn"))
                            .build();
                }
            }
        }
        // Returns the single shared instance, which the stubs, bindService and
        // getServiceDescriptor all use.
        return getGenerateSrnMethod;
    }

    /**
     * Cached descriptor for GetCountCall, taking DemographicCountRequest and returning
     * DemographicCountResponse; it stays null until first requested.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse> getGetCountCallMethod;

    /**
     * Annotation and builder both describe the UNARY RPC GetCountCall; a change to one without the
     * other makes tooling disagree with the runtime call.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "GetCountCall", requestType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse> getGetCountCallMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse> getGetCountCallMethod;
        // Fast path read of the volatile cache; once the descriptor is non-null, no lock is taken.
        if ((getGetCountCallMethod = UniversalOrchestrationServiceGrpc.getGetCountCallMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Needed in case another thread finished the build while this one waited for the
                // lock.
                if ((getGetCountCallMethod = UniversalOrchestrationServiceGrpc.getGetCountCallMethod) == null) {
                    // Wire name uos.UniversalOrchestrationService/GetCountCall; the schema
                    // supplier is keyed by GetCountCall, which must match the method name in the
                    // UosProto service definition.
                    UniversalOrchestrationServiceGrpc.getGetCountCallMethod = getGetCountCallMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "GetCountCall"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "GetCountCall"))
                            .build();
                }
            }
        }
        // Returns the cached or freshly built descriptor; both paths yield the same object for the
        // life of the class.
        return getGetCountCallMethod;
    }

    /**
     * Cached descriptor for GetProfileCall, mapping ProfileDataRequest to ProfileDataResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse> getGetProfileCallMethod;

    /**
     * Annotation metadata for GetProfileCall, read by tools without running the getter; it must
     * match the types the builder passes to ProtoUtils.marshaller.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "GetProfileCall", requestType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse> getGetProfileCallMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse> getGetProfileCallMethod;
        // Unlocked test that lets every call after the first skip synchronization.
        if ((getGetProfileCallMethod = UniversalOrchestrationServiceGrpc.getGetProfileCallMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Double-checked under the shared class monitor; dropping this test could publish
                // two descriptors for GetProfileCall.
                if ((getGetProfileCallMethod = UniversalOrchestrationServiceGrpc.getGetProfileCallMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/GetProfileCall as UNARY with
                    // ProfileDataRequest and ProfileDataResponse marshallers.
                    UniversalOrchestrationServiceGrpc.getGetProfileCallMethod = getGetProfileCallMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "GetProfileCall"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "GetProfileCall"))
                            .build();
                }
            }
        }
        // Same instance on every call once built.
        return getGetProfileCallMethod;
    }

    /**
     * Cached descriptor for UpdateDemoCall, mapping UpdateDemoRequest to UpdateDemoResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse> getUpdateDemoCallMethod;

    /**
     * Metadata for UpdateDemoCall; the name string after the slash is case-sensitive on the wire.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "UpdateDemoCall", requestType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse> getUpdateDemoCallMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse> getUpdateDemoCallMethod;
        // Skips the lock once the descriptor exists.
        if ((getUpdateDemoCallMethod = UniversalOrchestrationServiceGrpc.getUpdateDemoCallMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Under the lock, re-reads the field so a descriptor published by another thread
                // wins.
                if ((getUpdateDemoCallMethod = UniversalOrchestrationServiceGrpc.getUpdateDemoCallMethod) == null) {
                    // Wire name uos.UniversalOrchestrationService/UpdateDemoCall; marshallers come
                    // from the default instances of UpdateDemoRequest and UpdateDemoResponse.
                    UniversalOrchestrationServiceGrpc.getUpdateDemoCallMethod = getUpdateDemoCallMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "UpdateDemoCall"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "UpdateDemoCall"))
                            .build();
                }
            }
        }
        // Returns the shared descriptor for UpdateDemoCall.
        return getUpdateDemoCallMethod;
    }

    /**
     * Cached descriptor for AckSlipCall, mapping AcknowledgementSlipRequest to
     * AcknowledgementSlipResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse> getAckSlipCallMethod;

    /**
     * Keep this annotation consistent with the builder: AckSlipCall, UNARY, same request and
     * response classes.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "AckSlipCall", requestType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse> getAckSlipCallMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse> getAckSlipCallMethod;
        // Lock-free return path once initialized.
        if ((getAckSlipCallMethod = UniversalOrchestrationServiceGrpc.getAckSlipCallMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Second null test inside the lock, required for correct double-checked locking.
                if ((getAckSlipCallMethod = UniversalOrchestrationServiceGrpc.getAckSlipCallMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/AckSlipCall; the schema supplier
                    // looks the method up as AckSlipCall.
                    UniversalOrchestrationServiceGrpc.getAckSlipCallMethod = getAckSlipCallMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "AckSlipCall"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "AckSlipCall"))
                            .build();
                }
            }
        }
        // Returns the cached AckSlipCall descriptor.
        return getAckSlipCallMethod;
    }

    /**
     * Cached descriptor for HandleCancelGrpcCall. It uses the same CancelDemoRequest and
     * CancelDemoResponse types as CancelDemoData, so only the method name tells the two RPCs
     * apart.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse> getHandleCancelGrpcCallMethod;

    /**
     * Annotation for HandleCancelGrpcCall; since its request and response classes equal those of
     * CancelDemoData, the name is the only distinguishing field.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "HandleCancelGrpcCall", requestType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse> getHandleCancelGrpcCallMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse> getHandleCancelGrpcCallMethod;
        // Returns without locking when already built.
        if ((getHandleCancelGrpcCallMethod = UniversalOrchestrationServiceGrpc.getHandleCancelGrpcCallMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Re-check guards against a concurrent build by another caller.
                if ((getHandleCancelGrpcCallMethod = UniversalOrchestrationServiceGrpc.getHandleCancelGrpcCallMethod) == null) {
                    // Full name uos.UniversalOrchestrationService/HandleCancelGrpcCall. Sending
                    // the same message to CancelDemoData would compile identically but reach a
                    // different server method, so the descriptor chosen decides the target.
                    UniversalOrchestrationServiceGrpc.getHandleCancelGrpcCallMethod = getHandleCancelGrpcCallMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "HandleCancelGrpcCall"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "HandleCancelGrpcCall"))
                            .build();
                }
            }
        }
        // Returns the shared HandleCancelGrpcCall descriptor.
        return getHandleCancelGrpcCallMethod;
    }

    /**
     * Cached descriptor for MatchOtp, whose request type comes from UosProto and whose response,
     * MobileVerifyStatusResponse, comes from UcDemographicServiceProto.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UosProto.MatchOtpRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.MobileVerifyStatusResponse> getMatchOtpMethod;

    /**
     * Annotation for MatchOtp; it must agree with the builder on both message classes.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "MatchOtp", requestType = in.gov.valberio.ec.protobuf.UosProto.MatchOtpRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.MobileVerifyStatusResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UosProto.MatchOtpRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.MobileVerifyStatusResponse> getMatchOtpMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UosProto.MatchOtpRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.MobileVerifyStatusResponse> getMatchOtpMethod;
        // Fast path skipping synchronization after first use.
        if ((getMatchOtpMethod = UniversalOrchestrationServiceGrpc.getMatchOtpMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Under the lock, keeps the first published descriptor if another thread got there
                // first.
                if ((getMatchOtpMethod = UniversalOrchestrationServiceGrpc.getMatchOtpMethod) == null) {
                    // Wire name uos.UniversalOrchestrationService/MatchOtp, UNARY, with
                    // MatchOtpRequest and MobileVerifyStatusResponse marshallers.
                    UniversalOrchestrationServiceGrpc.getMatchOtpMethod = getMatchOtpMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UosProto.MatchOtpRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.MobileVerifyStatusResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "MatchOtp"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UosProto.MatchOtpRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.MobileVerifyStatusResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "MatchOtp"))
                            .build();
                }
            }
        }
        // Returns the MatchOtp descriptor.
        return getMatchOtpMethod;
    }

    /**
     * Cached descriptor for FetchDemographicUPCData, mapping FetchDataRequest to
     * FetchDataResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataResponse> getFetchDemographicUPCDataMethod;

    /**
     * Annotation metadata for FetchDemographicUPCData; the upper-case run in the name is part of
     * the wire string and must match the service definition exactly.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "FetchDemographicUPCData", requestType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataResponse> getFetchDemographicUPCDataMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataResponse> getFetchDemographicUPCDataMethod;
        // Lock-free path for every call after initialization.
        if ((getFetchDemographicUPCDataMethod = UniversalOrchestrationServiceGrpc.getFetchDemographicUPCDataMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Double-check inside the class lock.
                if ((getFetchDemographicUPCDataMethod = UniversalOrchestrationServiceGrpc.getFetchDemographicUPCDataMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/FetchDemographicUPCData; its method
                    // id constant is spelled FETCH_DEMOGRAPHIC_UPCDATA, which is unrelated to the
                    // wire name.
                    UniversalOrchestrationServiceGrpc.getFetchDemographicUPCDataMethod = getFetchDemographicUPCDataMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "FetchDemographicUPCData"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "FetchDemographicUPCData"))
                            .build();
                }
            }
        }
        // Returns the cached FetchDemographicUPCData descriptor.
        return getFetchDemographicUPCDataMethod;
    }

    /**
     * Cached descriptor for DBCleanup, mapping DBCleanupRequest to DBCleanupResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupResponse> getDBCleanupMethod;

    /**
     * Annotation for DBCleanup; the Java stub method for it is named dBCleanup, but the wire name
     * keeps the leading DB.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "DBCleanup", requestType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupResponse> getDBCleanupMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupResponse> getDBCleanupMethod;
        // Returns without locking once set.
        if ((getDBCleanupMethod = UniversalOrchestrationServiceGrpc.getDBCleanupMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Re-reads the field under the lock to avoid building a second descriptor.
                if ((getDBCleanupMethod = UniversalOrchestrationServiceGrpc.getDBCleanupMethod) == null) {
                    // Full name uos.UniversalOrchestrationService/DBCleanup, UNARY, with
                    // DBCleanupRequest and DBCleanupResponse marshallers.
                    UniversalOrchestrationServiceGrpc.getDBCleanupMethod = getDBCleanupMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "DBCleanup"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "DBCleanup"))
                            .build();
                }
            }
        }
        // Returns the shared DBCleanup descriptor.
        return getDBCleanupMethod;
    }

    /**
     * Cached descriptor for CancelDemoData; it has the same message types as HandleCancelGrpcCall
     * but its own cache field, name and method id.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse> getCancelDemoDataMethod;

    /**
     * Annotation for CancelDemoData, identical to the HandleCancelGrpcCall one except for the
     * name.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "CancelDemoData", requestType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse> getCancelDemoDataMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse> getCancelDemoDataMethod;
        // Fast unlocked test.
        if ((getCancelDemoDataMethod = UniversalOrchestrationServiceGrpc.getCancelDemoDataMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Second test under the class monitor.
                if ((getCancelDemoDataMethod = UniversalOrchestrationServiceGrpc.getCancelDemoDataMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/CancelDemoData; the schema supplier
                    // resolves CancelDemoData, not HandleCancelGrpcCall, even though the message
                    // descriptors are the same.
                    UniversalOrchestrationServiceGrpc.getCancelDemoDataMethod = getCancelDemoDataMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "CancelDemoData"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "CancelDemoData"))
                            .build();
                }
            }
        }
        // Returns the cached CancelDemoData descriptor.
        return getCancelDemoDataMethod;
    }

    /**
     * Cached descriptor for GetEodReportDetails, mapping EodReportDetailsRequest to
     * EodReportDetailsResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsResponse> getGetEodReportDetailsMethod;

    /**
     * Annotation metadata for GetEodReportDetails; it must match the builder's classes and UNARY
     * type.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "GetEodReportDetails", requestType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsResponse> getGetEodReportDetailsMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsResponse> getGetEodReportDetailsMethod;
        // Skips locking when already initialized.
        if ((getGetEodReportDetailsMethod = UniversalOrchestrationServiceGrpc.getGetEodReportDetailsMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Re-check inside the lock so only one descriptor is ever stored.
                if ((getGetEodReportDetailsMethod = UniversalOrchestrationServiceGrpc.getGetEodReportDetailsMethod) == null) {
                    // Wire name uos.UniversalOrchestrationService/GetEodReportDetails with
                    // marshallers from the default instances of its two message types.
                    UniversalOrchestrationServiceGrpc.getGetEodReportDetailsMethod = getGetEodReportDetailsMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "GetEodReportDetails"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "GetEodReportDetails"))
                            .build();
                }
            }
        }
        // Returns the shared GetEodReportDetails descriptor.
        return getGetEodReportDetailsMethod;
    }

    /**
     * Cached descriptor for FetchEodReportDetails, a separate RPC from GetEodReportDetails with
     * its own FetchEodReportDetailsRequest and FetchEodReportDetailsResponse types.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse> getFetchEodReportDetailsMethod;

    /**
     * Annotation for FetchEodReportDetails; keep it aligned with the builder.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "FetchEodReportDetails", requestType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse> getFetchEodReportDetailsMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse> getFetchEodReportDetailsMethod;
        // Unlocked fast path.
        if ((getFetchEodReportDetailsMethod = UniversalOrchestrationServiceGrpc.getFetchEodReportDetailsMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Double-check under the lock.
                if ((getFetchEodReportDetailsMethod = UniversalOrchestrationServiceGrpc.getFetchEodReportDetailsMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/FetchEodReportDetails, UNARY.
                    UniversalOrchestrationServiceGrpc.getFetchEodReportDetailsMethod = getFetchEodReportDetailsMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest, in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "FetchEodReportDetails"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "FetchEodReportDetails"))
                            .build();
                }
            }
        }
        // Returns the cached FetchEodReportDetails descriptor.
        return getFetchEodReportDetailsMethod;
    }

    /**
     * Cached descriptor for fingerUpload. It shares UploadData and BiometricResponse with
     * irisUpload and faceUpload, so the three differ only in method name and id.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.UploadData, in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> getFingerUploadMethod;

    /**
     * Unlike most RPCs here, the wire name fingerUpload starts in lower case; a server registering
     * FingerUpload would not receive these calls.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "fingerUpload", requestType = in.gov.valberio.ec.protobuf.BiometricMessage.UploadData.class, responseType = in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.UploadData, in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> getFingerUploadMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.UploadData, in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> getFingerUploadMethod;
        // Returns immediately when the descriptor is already cached.
        if ((getFingerUploadMethod = UniversalOrchestrationServiceGrpc.getFingerUploadMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Re-check under the lock to keep a single descriptor.
                if ((getFingerUploadMethod = UniversalOrchestrationServiceGrpc.getFingerUploadMethod) == null) {
                    // Full name uos.UniversalOrchestrationService/fingerUpload, with UploadData
                    // request and BiometricResponse response marshallers.
                    UniversalOrchestrationServiceGrpc.getFingerUploadMethod = getFingerUploadMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.BiometricMessage.UploadData, in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "fingerUpload"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.BiometricMessage.UploadData
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "fingerUpload"))
                            .build();
                }
            }
        }
        // Returns the shared fingerUpload descriptor.
        return getFingerUploadMethod;
    }

    /**
     * Cached descriptor for irisUpload, using the same UploadData and BiometricResponse types as
     * fingerUpload and faceUpload.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.UploadData, in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> getIrisUploadMethod;

    /**
     * Lower-case wire name irisUpload; annotation and builder must both use this exact spelling.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "irisUpload", requestType = in.gov.valberio.ec.protobuf.BiometricMessage.UploadData.class, responseType = in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.UploadData, in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> getIrisUploadMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.UploadData, in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> getIrisUploadMethod;
        // Lock-free check after first build.
        if ((getIrisUploadMethod = UniversalOrchestrationServiceGrpc.getIrisUploadMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Second null test inside the class lock.
                if ((getIrisUploadMethod = UniversalOrchestrationServiceGrpc.getIrisUploadMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/irisUpload; because its types match
                    // the other upload RPCs, choosing this descriptor is what routes the same
                    // UploadData to the iris handler.
                    UniversalOrchestrationServiceGrpc.getIrisUploadMethod = getIrisUploadMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.BiometricMessage.UploadData, in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "irisUpload"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.BiometricMessage.UploadData
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "irisUpload"))
                            .build();
                }
            }
        }
        // Returns the cached irisUpload descriptor.
        return getIrisUploadMethod;
    }

    /**
     * Cached descriptor for faceUpload, the third RPC taking UploadData and returning
     * BiometricResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.UploadData, in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> getFaceUploadMethod;

    /**
     * Lower-case wire name faceUpload, kept identical in annotation and builder.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "faceUpload", requestType = in.gov.valberio.ec.protobuf.BiometricMessage.UploadData.class, responseType = in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.UploadData, in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> getFaceUploadMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.UploadData, in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> getFaceUploadMethod;
        // Fast path without synchronization.
        if ((getFaceUploadMethod = UniversalOrchestrationServiceGrpc.getFaceUploadMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Double-check so racing callers share one descriptor.
                if ((getFaceUploadMethod = UniversalOrchestrationServiceGrpc.getFaceUploadMethod) == null) {
                    // Full name uos.UniversalOrchestrationService/faceUpload, UNARY.
                    UniversalOrchestrationServiceGrpc.getFaceUploadMethod = getFaceUploadMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.BiometricMessage.UploadData, in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "faceUpload"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.BiometricMessage.UploadData
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "faceUpload"))
                            .build();
                }
            }
        }
        // Returns the shared faceUpload descriptor.
        return getFaceUploadMethod;
    }

    /**
     * Cached descriptor for FingerQss, mapping FingerRequestv2 to FingerResponse; unlike the
     * upload RPCs, each Qss RPC has its own request and response types.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv2, in.gov.valberio.ec.protobuf.BiometricMessage.FingerResponse> getFingerQssMethod;

    /**
     * Annotation for FingerQss; its request class name ends in v2 and must match the builder.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "FingerQss", requestType = in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv2.class, responseType = in.gov.valberio.ec.protobuf.BiometricMessage.FingerResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv2, in.gov.valberio.ec.protobuf.BiometricMessage.FingerResponse> getFingerQssMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv2, in.gov.valberio.ec.protobuf.BiometricMessage.FingerResponse> getFingerQssMethod;
        // Skips the lock after initialization.
        if ((getFingerQssMethod = UniversalOrchestrationServiceGrpc.getFingerQssMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Re-check under the lock.
                if ((getFingerQssMethod = UniversalOrchestrationServiceGrpc.getFingerQssMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/FingerQss with FingerRequestv2 and
                    // FingerResponse marshallers.
                    UniversalOrchestrationServiceGrpc.getFingerQssMethod = getFingerQssMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv2, in.gov.valberio.ec.protobuf.BiometricMessage.FingerResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "FingerQss"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv2
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.BiometricMessage.FingerResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "FingerQss"))
                            .build();
                }
            }
        }
        // Returns the cached FingerQss descriptor.
        return getFingerQssMethod;
    }

    /**
     * Cached descriptor for IrisQss, mapping IrisRequestv2 to IrisResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.IrisRequestv2, in.gov.valberio.ec.protobuf.BiometricMessage.IrisResponse> getIrisQssMethod;

    /**
     * Annotation for IrisQss, mirroring the builder.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "IrisQss", requestType = in.gov.valberio.ec.protobuf.BiometricMessage.IrisRequestv2.class, responseType = in.gov.valberio.ec.protobuf.BiometricMessage.IrisResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.IrisRequestv2, in.gov.valberio.ec.protobuf.BiometricMessage.IrisResponse> getIrisQssMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.IrisRequestv2, in.gov.valberio.ec.protobuf.BiometricMessage.IrisResponse> getIrisQssMethod;
        // Unlocked fast path.
        if ((getIrisQssMethod = UniversalOrchestrationServiceGrpc.getIrisQssMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Double-checked under the shared class monitor.
                if ((getIrisQssMethod = UniversalOrchestrationServiceGrpc.getIrisQssMethod) == null) {
                    // Full name uos.UniversalOrchestrationService/IrisQss, UNARY.
                    UniversalOrchestrationServiceGrpc.getIrisQssMethod = getIrisQssMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.BiometricMessage.IrisRequestv2, in.gov.valberio.ec.protobuf.BiometricMessage.IrisResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "IrisQss"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.BiometricMessage.IrisRequestv2
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.BiometricMessage.IrisResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "IrisQss"))
                            .build();
                }
            }
        }
        // Returns the shared IrisQss descriptor.
        return getIrisQssMethod;
    }

    /**
     * Cached descriptor for FaceQss, mapping FaceRequestv2 to FaceResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv2, in.gov.valberio.ec.protobuf.BiometricMessage.FaceResponse> getFaceQssMethod;

    /**
     * Annotation metadata for FaceQss; it must match the builder's classes.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "FaceQss", requestType = in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv2.class, responseType = in.gov.valberio.ec.protobuf.BiometricMessage.FaceResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv2, in.gov.valberio.ec.protobuf.BiometricMessage.FaceResponse> getFaceQssMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv2, in.gov.valberio.ec.protobuf.BiometricMessage.FaceResponse> getFaceQssMethod;
        // Lock-free test once set.
        if ((getFaceQssMethod = UniversalOrchestrationServiceGrpc.getFaceQssMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Second test under the lock.
                if ((getFaceQssMethod = UniversalOrchestrationServiceGrpc.getFaceQssMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/FaceQss with its own request and
                    // response marshallers.
                    UniversalOrchestrationServiceGrpc.getFaceQssMethod = getFaceQssMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv2, in.gov.valberio.ec.protobuf.BiometricMessage.FaceResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "FaceQss"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv2
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.BiometricMessage.FaceResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "FaceQss"))
                            .build();
                }
            }
        }
        // Returns the cached FaceQss descriptor.
        return getFaceQssMethod;
    }

    /**
     * Cached descriptor for MbuCheck, whose MbuRequest and MbuResponse types come from the Mbu
     * message class.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.Mbu.MbuRequest, in.gov.valberio.ec.protobuf.Mbu.MbuResponse> getMbuCheckMethod;

    /**
     * Annotation for MbuCheck, keeping the Mbu classes and UNARY type consistent with the builder.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "MbuCheck", requestType = in.gov.valberio.ec.protobuf.Mbu.MbuRequest.class, responseType = in.gov.valberio.ec.protobuf.Mbu.MbuResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.Mbu.MbuRequest, in.gov.valberio.ec.protobuf.Mbu.MbuResponse> getMbuCheckMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.Mbu.MbuRequest, in.gov.valberio.ec.protobuf.Mbu.MbuResponse> getMbuCheckMethod;
        // Returns without locking if already built.
        if ((getMbuCheckMethod = UniversalOrchestrationServiceGrpc.getMbuCheckMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Re-check inside the lock to avoid a second build.
                if ((getMbuCheckMethod = UniversalOrchestrationServiceGrpc.getMbuCheckMethod) == null) {
                    // Wire name uos.UniversalOrchestrationService/MbuCheck.
                    UniversalOrchestrationServiceGrpc.getMbuCheckMethod = getMbuCheckMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.Mbu.MbuRequest, in.gov.valberio.ec.protobuf.Mbu.MbuResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "MbuCheck"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.Mbu.MbuRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.Mbu.MbuResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "MbuCheck"))
                            .build();
                }
            }
        }
        // Returns the shared MbuCheck descriptor.
        return getMbuCheckMethod;
    }

    /**
     * Cached descriptor for FetchRegistryDocument, mapping DocumentFetchRequest to
     * DocumentFetchResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> getFetchRegistryDocumentMethod;

    /**
     * Annotation for FetchRegistryDocument; its response class is shared with
     * FetchRegistryDocumentAsync.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "FetchRegistryDocument", requestType = in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest.class, responseType = in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> getFetchRegistryDocumentMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> getFetchRegistryDocumentMethod;
        // Unlocked fast path.
        if ((getFetchRegistryDocumentMethod = UniversalOrchestrationServiceGrpc.getFetchRegistryDocumentMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Double-check under the class lock.
                if ((getFetchRegistryDocumentMethod = UniversalOrchestrationServiceGrpc.getFetchRegistryDocumentMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/FetchRegistryDocument, UNARY.
                    UniversalOrchestrationServiceGrpc.getFetchRegistryDocumentMethod = getFetchRegistryDocumentMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "FetchRegistryDocument"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "FetchRegistryDocument"))
                            .build();
                }
            }
        }
        // Returns the cached FetchRegistryDocument descriptor.
        return getFetchRegistryDocumentMethod;
    }

    /**
     * Cached descriptor for FetchRegistryDocumentAsync, which takes AsyncDocumentFetchRequest and
     * returns the same DocumentFetchResponse as FetchRegistryDocument.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> getFetchRegistryDocumentAsyncMethod;

    /**
     * Despite Async in its name this RPC is declared UNARY here, one request and one response,
     * like every other method in the service.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "FetchRegistryDocumentAsync", requestType = in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest.class, responseType = in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> getFetchRegistryDocumentAsyncMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> getFetchRegistryDocumentAsyncMethod;
        // Skips synchronization once set.
        if ((getFetchRegistryDocumentAsyncMethod = UniversalOrchestrationServiceGrpc.getFetchRegistryDocumentAsyncMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Re-check under the lock.
                if ((getFetchRegistryDocumentAsyncMethod = UniversalOrchestrationServiceGrpc.getFetchRegistryDocumentAsyncMethod) == null) {
                    // Full name uos.UniversalOrchestrationService/FetchRegistryDocumentAsync; its
                    // request marshaller differs from FetchRegistryDocument's while its response
                    // marshaller parses the same message type.
                    UniversalOrchestrationServiceGrpc.getFetchRegistryDocumentAsyncMethod = getFetchRegistryDocumentAsyncMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "FetchRegistryDocumentAsync"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "FetchRegistryDocumentAsync"))
                            .build();
                }
            }
        }
        // Returns the shared FetchRegistryDocumentAsync descriptor.
        return getFetchRegistryDocumentAsyncMethod;
    }

    /**
     * Cached descriptor for GetMetaData, whose request type is DocumentMessage.Void and whose
     * response is DocumentDetailResponse; DocumentMessage.Void is a protobuf message class, not
     * java.lang.Void.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.Void, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse> getGetMetaDataMethod;

    /**
     * Annotation for GetMetaData; the request class is the DocumentMessage.Void message, also used
     * by getAllVerifiableMetadata.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "GetMetaData", requestType = in.gov.valberio.ec.protobuf.DocumentMessage.Void.class, responseType = in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.Void, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse> getGetMetaDataMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.Void, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse> getGetMetaDataMethod;
        // Lock-free path after initialization.
        if ((getGetMetaDataMethod = UniversalOrchestrationServiceGrpc.getGetMetaDataMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Second null test inside the lock.
                if ((getGetMetaDataMethod = UniversalOrchestrationServiceGrpc.getGetMetaDataMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/GetMetaData; callers still have to
                    // send a Void message instance, such as its default instance, because the
                    // marshaller serializes a real message.
                    UniversalOrchestrationServiceGrpc.getGetMetaDataMethod = getGetMetaDataMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.DocumentMessage.Void, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "GetMetaData"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.DocumentMessage.Void
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "GetMetaData"))
                            .build();
                }
            }
        }
        // Returns the cached GetMetaData descriptor.
        return getGetMetaDataMethod;
    }

    /**
     * Cached descriptor for SaveAndValidate, mapping DocumentStoreRequest to DocumentSaveResponse
     * from UcDocumentServiceProto.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentStoreRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSaveResponse> getSaveAndValidateMethod;

    /**
     * Annotation for SaveAndValidate; keep it in step with the builder.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "SaveAndValidate", requestType = in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentStoreRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSaveResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentStoreRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSaveResponse> getSaveAndValidateMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentStoreRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSaveResponse> getSaveAndValidateMethod;
        // Fast unlocked check.
        if ((getSaveAndValidateMethod = UniversalOrchestrationServiceGrpc.getSaveAndValidateMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Double-check under the class monitor.
                if ((getSaveAndValidateMethod = UniversalOrchestrationServiceGrpc.getSaveAndValidateMethod) == null) {
                    // Wire name uos.UniversalOrchestrationService/SaveAndValidate, UNARY.
                    UniversalOrchestrationServiceGrpc.getSaveAndValidateMethod = getSaveAndValidateMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentStoreRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSaveResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "SaveAndValidate"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentStoreRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSaveResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "SaveAndValidate"))
                            .build();
                }
            }
        }
        // Returns the shared SaveAndValidate descriptor.
        return getSaveAndValidateMethod;
    }

    /**
     * Cached descriptor for SaveGeneric, mapping DocumentGenericRequest to
     * DocumentSuccessResponse; that response type is shared with DeleteDocument.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse> getSaveGenericMethod;

    /**
     * Annotation for SaveGeneric, mirroring the builder's types.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "SaveGeneric", requestType = in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse> getSaveGenericMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse> getSaveGenericMethod;
        // Skips the lock once built.
        if ((getSaveGenericMethod = UniversalOrchestrationServiceGrpc.getSaveGenericMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Re-check inside the lock.
                if ((getSaveGenericMethod = UniversalOrchestrationServiceGrpc.getSaveGenericMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/SaveGeneric.
                    UniversalOrchestrationServiceGrpc.getSaveGenericMethod = getSaveGenericMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "SaveGeneric"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "SaveGeneric"))
                            .build();
                }
            }
        }
        // Returns the cached SaveGeneric descriptor.
        return getSaveGenericMethod;
    }

    /**
     * Cached descriptor for DeleteDocument, mapping DeleteRequest to the same
     * DocumentSuccessResponse as SaveGeneric.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DeleteRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse> getDeleteDocumentMethod;

    /**
     * Annotation for DeleteDocument; its response class matches SaveGeneric's while its request
     * class differs.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "DeleteDocument", requestType = in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DeleteRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DeleteRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse> getDeleteDocumentMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DeleteRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse> getDeleteDocumentMethod;
        // Lock-free fast path.
        if ((getDeleteDocumentMethod = UniversalOrchestrationServiceGrpc.getDeleteDocumentMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Double-check under the lock.
                if ((getDeleteDocumentMethod = UniversalOrchestrationServiceGrpc.getDeleteDocumentMethod) == null) {
                    // Full name uos.UniversalOrchestrationService/DeleteDocument, UNARY.
                    UniversalOrchestrationServiceGrpc.getDeleteDocumentMethod = getDeleteDocumentMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DeleteRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "DeleteDocument"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DeleteRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "DeleteDocument"))
                            .build();
                }
            }
        }
        // Returns the shared DeleteDocument descriptor.
        return getDeleteDocumentMethod;
    }

    /**
     * Cached descriptor for FetchDocument, mapping FetchRequest to DocFetchResponse; these are
     * UcDocumentServiceProto types, distinct from the DocumentMessage types used by
     * FetchRegistryDocument.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.FetchRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocFetchResponse> getFetchDocumentMethod;

    /**
     * Annotation for FetchDocument, kept consistent with the builder.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "FetchDocument", requestType = in.gov.valberio.ec.protobuf.UcDocumentServiceProto.FetchRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocFetchResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.FetchRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocFetchResponse> getFetchDocumentMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.FetchRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocFetchResponse> getFetchDocumentMethod;
        // Returns at once when cached.
        if ((getFetchDocumentMethod = UniversalOrchestrationServiceGrpc.getFetchDocumentMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Re-check under the class lock.
                if ((getFetchDocumentMethod = UniversalOrchestrationServiceGrpc.getFetchDocumentMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/FetchDocument.
                    UniversalOrchestrationServiceGrpc.getFetchDocumentMethod = getFetchDocumentMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.FetchRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocFetchResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "FetchDocument"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.FetchRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocFetchResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "FetchDocument"))
                            .build();
                }
            }
        }
        // Returns the cached FetchDocument descriptor.
        return getFetchDocumentMethod;
    }

    /**
     * Cached descriptor for SaveAndVerifyPassport, mapping PassportRequest to
     * PassportValidityResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportValidityResponse> getSaveAndVerifyPassportMethod;

    /**
     * Annotation for SaveAndVerifyPassport; keep it aligned with the builder.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "SaveAndVerifyPassport", requestType = in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportRequest.class, responseType = in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportValidityResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportValidityResponse> getSaveAndVerifyPassportMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportValidityResponse> getSaveAndVerifyPassportMethod;
        // Unlocked fast path.
        if ((getSaveAndVerifyPassportMethod = UniversalOrchestrationServiceGrpc.getSaveAndVerifyPassportMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Second test under the lock.
                if ((getSaveAndVerifyPassportMethod = UniversalOrchestrationServiceGrpc.getSaveAndVerifyPassportMethod) == null) {
                    // Wire name uos.UniversalOrchestrationService/SaveAndVerifyPassport, UNARY.
                    UniversalOrchestrationServiceGrpc.getSaveAndVerifyPassportMethod = getSaveAndVerifyPassportMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportRequest, in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportValidityResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "SaveAndVerifyPassport"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportValidityResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "SaveAndVerifyPassport"))
                            .build();
                }
            }
        }
        // Returns the shared SaveAndVerifyPassport descriptor.
        return getSaveAndVerifyPassportMethod;
    }

    /**
     * Cached descriptor for getVerifiableMetadata, mapping VerifyMetadataFetchRequest to
     * VerifiableMetadataResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse> getGetVerifiableMetadataMethod;

    /**
     * The wire name getVerifiableMetadata begins in lower case, and the Java getter name doubles
     * the get prefix as getGetVerifiableMetadataMethod.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "getVerifiableMetadata", requestType = in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest.class, responseType = in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse> getGetVerifiableMetadataMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse> getGetVerifiableMetadataMethod;
        // Skips synchronization after first use.
        if ((getGetVerifiableMetadataMethod = UniversalOrchestrationServiceGrpc.getGetVerifiableMetadataMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Double-check inside the lock.
                if ((getGetVerifiableMetadataMethod = UniversalOrchestrationServiceGrpc.getGetVerifiableMetadataMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/getVerifiableMetadata; the schema
                    // supplier must find this exact lower-case name in UosProto.
                    UniversalOrchestrationServiceGrpc.getGetVerifiableMetadataMethod = getGetVerifiableMetadataMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "getVerifiableMetadata"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "getVerifiableMetadata"))
                            .build();
                }
            }
        }
        // Returns the cached getVerifiableMetadata descriptor.
        return getGetVerifiableMetadataMethod;
    }

    /**
     * Cached descriptor for getAllVerifiableMetadata, taking the DocumentMessage.Void message and
     * returning VerifiableAllMetadataResponse.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.Void, in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse> getGetAllVerifiableMetadataMethod;

    /**
     * Lower-case wire name getAllVerifiableMetadata; its request class is the same Void message
     * used by GetMetaData.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "getAllVerifiableMetadata", requestType = in.gov.valberio.ec.protobuf.DocumentMessage.Void.class, responseType = in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.Void, in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse> getGetAllVerifiableMetadataMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.Void, in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse> getGetAllVerifiableMetadataMethod;
        // Lock-free test once initialized.
        if ((getGetAllVerifiableMetadataMethod = UniversalOrchestrationServiceGrpc.getGetAllVerifiableMetadataMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Re-check under the class monitor.
                if ((getGetAllVerifiableMetadataMethod = UniversalOrchestrationServiceGrpc.getGetAllVerifiableMetadataMethod) == null) {
                    // Full name uos.UniversalOrchestrationService/getAllVerifiableMetadata, UNARY.
                    UniversalOrchestrationServiceGrpc.getGetAllVerifiableMetadataMethod = getGetAllVerifiableMetadataMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.DocumentMessage.Void, in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "getAllVerifiableMetadata"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.DocumentMessage.Void
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "getAllVerifiableMetadata"))
                            .build();
                }
            }
        }
        // Returns the shared getAllVerifiableMetadata descriptor.
        return getGetAllVerifiableMetadataMethod;
    }

    /**
     * Cached descriptor for GetAppointmentData, mapping AppointmentRequest to AppointmentResponse
     * from AppointmentServiceProto.
     */
    private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest, in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse> getGetAppointmentDataMethod;

    /**
     * Annotation for GetAppointmentData, the last of the 31 RPCs, kept in step with the builder.
     */
    @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/'
            + "GetAppointmentData", requestType = in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest.class, responseType = in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse.class, methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
    public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest, in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse> getGetAppointmentDataMethod() {
        io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest, in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse> getGetAppointmentDataMethod;
        // Fast path without locking.
        if ((getGetAppointmentDataMethod = UniversalOrchestrationServiceGrpc.getGetAppointmentDataMethod) == null) {
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Double-check inside the lock.
                if ((getGetAppointmentDataMethod = UniversalOrchestrationServiceGrpc.getGetAppointmentDataMethod) == null) {
                    // Builds uos.UniversalOrchestrationService/GetAppointmentData.
                    UniversalOrchestrationServiceGrpc.getGetAppointmentDataMethod = getGetAppointmentDataMethod = io.grpc.MethodDescriptor
                            .<in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest, in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse>newBuilder()
                            .setType(
                                    io.grpc.MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(generateFullMethodName(
                                    "uos.UniversalOrchestrationService",
                                    "GetAppointmentData"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest
                                            .getDefaultInstance()))
                            .setResponseMarshaller(
                                    io.grpc.protobuf.ProtoUtils.marshaller(in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse
                                            .getDefaultInstance()))
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceMethodDescriptorSupplier(
                                            "GetAppointmentData"))
                            .build();
                }
            }
        }
        // Returns the cached GetAppointmentData descriptor.
        return getGetAppointmentDataMethod;
    }

    /**
     * Creates a new async stub that supports all call types for the service
     */
    public static UniversalOrchestrationServiceStub newStub(io.grpc.Channel channel) {
        // An anonymous factory is needed because the stub's constructor is private; AbstractStub
        // calls it back to make the instance.
        io.grpc.stub.AbstractStub.StubFactory<UniversalOrchestrationServiceStub> factory =
                new io.grpc.stub.AbstractStub.StubFactory<UniversalOrchestrationServiceStub>() {
                    @java.lang.Override
                    public UniversalOrchestrationServiceStub newStub(io.grpc.Channel channel,
                                                                     io.grpc.CallOptions callOptions) {
                        // Builds a stub bound to the given channel and call options; AbstractStub
                        // also uses this factory when it needs a stub with the default options.
                        return new UniversalOrchestrationServiceStub(channel, callOptions);
                    }
                };
        // Starts the stub with default CallOptions; callers derive copies with deadlines or other
        // options through the with* methods, which go through build.
        return UniversalOrchestrationServiceStub.newStub(factory, channel);
    }

    /**
     * Creates a new blocking-style stub that supports all types of calls on the service
     */
    public static UniversalOrchestrationServiceBlockingStub newBlockingStub(io.grpc.Channel channel) {
        // Same factory pattern as newStub, for the blocking stub whose constructor is also
        // private.
        io.grpc.stub.AbstractStub.StubFactory<UniversalOrchestrationServiceBlockingStub> factory =
                new io.grpc.stub.AbstractStub.StubFactory<UniversalOrchestrationServiceBlockingStub>() {
                    @java.lang.Override
                    public UniversalOrchestrationServiceBlockingStub newStub(io.grpc.Channel channel,
                                                                             io.grpc.CallOptions callOptions) {
                        // Creates the blocking stub over the given channel and options.
                        return new UniversalOrchestrationServiceBlockingStub(channel, callOptions);
                    }
                };
        // Returns a blocking stub with default CallOptions; without a deadline set through
        // withDeadlineAfter or a similar method, a blocking call can wait indefinitely.
        return UniversalOrchestrationServiceBlockingStub.newStub(factory, channel);
    }

    /**
     * Creates a new ListenableFuture-style stub that supports unary calls on the service
     */
    public static UniversalOrchestrationServiceFutureStub newFutureStub(io.grpc.Channel channel) {
        // Factory for the ListenableFuture stub, used because its constructor is private.
        io.grpc.stub.AbstractStub.StubFactory<UniversalOrchestrationServiceFutureStub> factory =
                new io.grpc.stub.AbstractStub.StubFactory<UniversalOrchestrationServiceFutureStub>() {
                    @java.lang.Override
                    public UniversalOrchestrationServiceFutureStub newStub(io.grpc.Channel channel,
                                                                           io.grpc.CallOptions callOptions) {
                        // Creates the future stub over the given channel and options.
                        return new UniversalOrchestrationServiceFutureStub(channel, callOptions);
                    }
                };
        // Returns a future stub with default CallOptions; each call on it returns a
        // ListenableFuture at once.
        return UniversalOrchestrationServiceFutureStub.newStub(factory, channel);
    }

    /**
     * Server base class: extend it, override the RPCs to be served and hand the instance to a gRPC
     * server, which calls bindService. Every method left as is answers with status UNIMPLEMENTED,
     * so a partial implementation still registers all 31 RPCs.
     */
    public static abstract class UniversalOrchestrationServiceImplBase implements io.grpc.BindableService {

        /**
         * Server entry point for GetFlowDataWithSrn; an override must finish the call by sending
         * one response with onNext and then onCompleted, or by calling onError, on
         * responseObserver.
         */
        public void getFlowDataWithSrn(in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnRequest request,
                                       io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnResponse> responseObserver) {
            // Default behaviour: closes the call with UNIMPLEMENTED and ignores the request.
            io.grpc.stub.ServerCalls
                .asyncUnimplementedUnaryCall(getGetFlowDataWithSrnMethod(), responseObserver);
        }

        /**
         * <pre>
         * Demographic Methods
         * </pre>
         */
        public void generateSrn(in.gov.valberio.ec.protobuf.UosProto.SrnRequest request,
                                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse> responseObserver) {
            // Unless overridden, GenerateSrn callers receive UNIMPLEMENTED; the descriptor passed
            // tells the library which RPC is being refused.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGenerateSrnMethod(), responseObserver);
        }

        /**
         * Override to serve GetCountCall; the request arrives already parsed into
         * DemographicCountRequest by the descriptor's marshaller.
         */
        public void getCountCall(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest request,
                                 io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetCountCallMethod(), responseObserver);
        }

        /**
         * Override to serve GetProfileCall; results go to responseObserver rather than being
         * returned.
         */
        public void getProfileCall(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest request,
                                   io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for GetProfileCall.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetProfileCallMethod(), responseObserver);
        }

        /**
         * Override to serve UpdateDemoCall; exactly one response, or an error, must be sent for
         * the unary call to finish.
         */
        public void updateDemoCall(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest request,
                                   io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for UpdateDemoCall.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getUpdateDemoCallMethod(), responseObserver);
        }

        /**
         * Override to serve AckSlipCall.
         */
        public void ackSlipCall(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest request,
                                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for AckSlipCall.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getAckSlipCallMethod(), responseObserver);
        }

        /**
         * Override to serve HandleCancelGrpcCall; cancelDemoData receives the same request type,
         * so each override sees only the calls addressed to its own name.
         */
        public void handleCancelGrpcCall(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest request,
                                         io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for HandleCancelGrpcCall.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getHandleCancelGrpcCallMethod(), responseObserver);
        }

        /**
         * Override to serve MatchOtp, answering with a MobileVerifyStatusResponse.
         */
        public void matchOtp(in.gov.valberio.ec.protobuf.UosProto.MatchOtpRequest request,
                             io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.MobileVerifyStatusResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for MatchOtp.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getMatchOtpMethod(), responseObserver);
        }

        /**
         * Override to serve FetchDemographicUPCData.
         */
        public void fetchDemographicUPCData(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataRequest request,
                                            io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for FetchDemographicUPCData.
            io.grpc.stub.ServerCalls
                .asyncUnimplementedUnaryCall(getFetchDemographicUPCDataMethod(), responseObserver);
        }

        /**
         * Override to serve DBCleanup; the Java method name starts dB while the wire name is
         * DBCleanup.
         */
        public void dBCleanup(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupRequest request,
                              io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for DBCleanup.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDBCleanupMethod(), responseObserver);
        }

        /**
         * Override to serve CancelDemoData, routed separately from handleCancelGrpcCall despite
         * the shared types.
         */
        public void cancelDemoData(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest request,
                                   io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for CancelDemoData.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCancelDemoDataMethod(), responseObserver);
        }

        /**
         * Override to serve GetEodReportDetails.
         */
        public void getEodReportDetails(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsRequest request,
                                        io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for GetEodReportDetails.
            io.grpc.stub.ServerCalls
                .asyncUnimplementedUnaryCall(getGetEodReportDetailsMethod(), responseObserver);
        }

        /**
         * Override to serve FetchEodReportDetails.
         */
        public void fetchEodReportDetails(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest request,
                                          io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for FetchEodReportDetails.
            io.grpc.stub.ServerCalls
                .asyncUnimplementedUnaryCall(getFetchEodReportDetailsMethod(), responseObserver);
        }

        /**
         * <pre>
         * Biometric Methods
         * </pre>
         */
        public void fingerUpload(in.gov.valberio.ec.protobuf.BiometricMessage.UploadData request,
                                 io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> responseObserver) {
            // fingerUpload defaults to UNIMPLEMENTED; irisUpload and faceUpload take the same
            // UploadData, so overriding only this one leaves the other two refused.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getFingerUploadMethod(), responseObserver);
        }

        /**
         * Override to serve irisUpload.
         */
        public void irisUpload(in.gov.valberio.ec.protobuf.BiometricMessage.UploadData request,
                               io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for irisUpload.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getIrisUploadMethod(), responseObserver);
        }

        /**
         * Override to serve faceUpload.
         */
        public void faceUpload(in.gov.valberio.ec.protobuf.BiometricMessage.UploadData request,
                               io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for faceUpload.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getFaceUploadMethod(), responseObserver);
        }

        /**
         * <pre>
         * FingerPrint Qss
         * </pre>
         */
        public void fingerQss(in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv2 request,
                              io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.FingerResponse> responseObserver) {
            // FingerQss defaults to UNIMPLEMENTED until overridden.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getFingerQssMethod(), responseObserver);
        }

        /**
         * <pre>
         * IRIS Qss
         * </pre>
         */
        public void irisQss(in.gov.valberio.ec.protobuf.BiometricMessage.IrisRequestv2 request,
                            io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.IrisResponse> responseObserver) {
            // IrisQss defaults to UNIMPLEMENTED until overridden.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getIrisQssMethod(), responseObserver);
        }

        /**
         * <pre>
         * Face Qss
         * </pre>
         */
        public void faceQss(in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv2 request,
                            io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.FaceResponse> responseObserver) {
            // FaceQss defaults to UNIMPLEMENTED until overridden.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getFaceQssMethod(), responseObserver);
        }

        /**
         * <pre>
         * MBU Service
         * </pre>
         */
        public void mbuCheck(in.gov.valberio.ec.protobuf.Mbu.MbuRequest request,
                             io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.Mbu.MbuResponse> responseObserver) {
            // MbuCheck defaults to UNIMPLEMENTED until overridden.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getMbuCheckMethod(), responseObserver);
        }

        /**
         * <pre>
         * Document Methods
         * </pre>
         */
        public void fetchRegistryDocument(in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest request,
                                          io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> responseObserver) {
            // FetchRegistryDocument defaults to UNIMPLEMENTED until overridden.
            io.grpc.stub.ServerCalls
                .asyncUnimplementedUnaryCall(getFetchRegistryDocumentMethod(), responseObserver);
        }

        /**
         * Override to serve FetchRegistryDocumentAsync; it is still a single request and single
         * response call.
         */
        public void fetchRegistryDocumentAsync(
            in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest request,
            io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for FetchRegistryDocumentAsync.
            io.grpc.stub.ServerCalls
                .asyncUnimplementedUnaryCall(getFetchRegistryDocumentAsyncMethod(), responseObserver);
        }

        /**
         * Override to serve GetMetaData; the request is the DocumentMessage.Void message and may
         * carry no fields.
         */
        public void getMetaData(in.gov.valberio.ec.protobuf.DocumentMessage.Void request,
                                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for GetMetaData.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetMetaDataMethod(), responseObserver);
        }

        /**
         * <pre>
         * document microservices methods
         * </pre>
         */
        public void saveAndValidate(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentStoreRequest request,
                                    io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSaveResponse> responseObserver) {
            // SaveAndValidate defaults to UNIMPLEMENTED until overridden.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSaveAndValidateMethod(), responseObserver);
        }

        /**
         * Override to serve SaveGeneric.
         */
        public void saveGeneric(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest request,
                                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for SaveGeneric.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSaveGenericMethod(), responseObserver);
        }

        /**
         * Override to serve DeleteDocument.
         */
        public void deleteDocument(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DeleteRequest request,
                                   io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for DeleteDocument.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDeleteDocumentMethod(), responseObserver);
        }

        /**
         * Override to serve FetchDocument.
         */
        public void fetchDocument(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.FetchRequest request,
                                  io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocFetchResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for FetchDocument.
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getFetchDocumentMethod(), responseObserver);
        }

        /**
         * Override to serve SaveAndVerifyPassport.
         */
        public void saveAndVerifyPassport(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportRequest request,
                                          io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportValidityResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for SaveAndVerifyPassport.
            io.grpc.stub.ServerCalls
                .asyncUnimplementedUnaryCall(getSaveAndVerifyPassportMethod(), responseObserver);
        }

        /**
         * Override to serve the lower-case wire method getVerifiableMetadata.
         */
        public void getVerifiableMetadata(in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest request,
                                          io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for getVerifiableMetadata.
            io.grpc.stub.ServerCalls
                .asyncUnimplementedUnaryCall(getGetVerifiableMetadataMethod(), responseObserver);
        }

        /**
         * Override to serve getAllVerifiableMetadata, which takes the Void message.
         */
        public void getAllVerifiableMetadata(in.gov.valberio.ec.protobuf.DocumentMessage.Void request,
                                             io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for getAllVerifiableMetadata.
            io.grpc.stub.ServerCalls
                .asyncUnimplementedUnaryCall(getGetAllVerifiableMetadataMethod(), responseObserver);
        }

        /**
         * Override to serve GetAppointmentData.
         */
        public void getAppointmentData(in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest request,
                                       io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse> responseObserver) {
            // Default reply is UNIMPLEMENTED for GetAppointmentData.
            io.grpc.stub.ServerCalls
                .asyncUnimplementedUnaryCall(getGetAppointmentDataMethod(), responseObserver);
        }

        /**
         * Final so subclasses cannot change the routing; they change behaviour only by overriding
         * the RPC methods, which the handlers reach through this instance.
         */
        @java.lang.Override
        public final io.grpc.ServerServiceDefinition bindService() {
            // Registers every RPC under the shared service descriptor, pairing each cached
            // MethodDescriptor with a unary handler that holds this instance and the matching
            // METHODID. Each descriptor and id must belong to the same RPC, because MethodHandlers
            // casts the request to the types implied by the id; a mismatch would raise
            // ClassCastException when a call arrives.
            return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
                    .addMethod(
                            getGetFlowDataWithSrnMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnRequest,
                                            in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnResponse>(
                                            this, METHODID_GET_FLOW_DATA_WITH_SRN)))
                    .addMethod(
                            getGenerateSrnMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UosProto.SrnRequest,
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse>(
                                            this, METHODID_GENERATE_SRN)))
                    .addMethod(
                            getGetCountCallMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest,
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse>(
                                            this, METHODID_GET_COUNT_CALL)))
                    .addMethod(
                            getGetProfileCallMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest,
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse>(
                                            this, METHODID_GET_PROFILE_CALL)))
                    .addMethod(
                            getUpdateDemoCallMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest,
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse>(
                                            this, METHODID_UPDATE_DEMO_CALL)))
                    .addMethod(
                            getAckSlipCallMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest,
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse>(
                                            this, METHODID_ACK_SLIP_CALL)))
                    .addMethod(
                            getHandleCancelGrpcCallMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest,
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse>(
                                            this, METHODID_HANDLE_CANCEL_GRPC_CALL)))
                    .addMethod(
                            getMatchOtpMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UosProto.MatchOtpRequest,
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.MobileVerifyStatusResponse>(
                                            this, METHODID_MATCH_OTP)))
                    .addMethod(
                            getFetchDemographicUPCDataMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataRequest,
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataResponse>(
                                            this, METHODID_FETCH_DEMOGRAPHIC_UPCDATA)))
                    .addMethod(
                            getDBCleanupMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupRequest,
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupResponse>(
                                            this, METHODID_DBCLEANUP)))
                    .addMethod(
                            getCancelDemoDataMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest,
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse>(
                                            this, METHODID_CANCEL_DEMO_DATA)))
                    .addMethod(
                            getGetEodReportDetailsMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsRequest,
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsResponse>(
                                            this, METHODID_GET_EOD_REPORT_DETAILS)))
                    .addMethod(
                            getFetchEodReportDetailsMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest,
                                            in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse>(
                                            this, METHODID_FETCH_EOD_REPORT_DETAILS)))
                    .addMethod(
                            getFingerUploadMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.BiometricMessage.UploadData,
                                            in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse>(
                                            this, METHODID_FINGER_UPLOAD)))
                    .addMethod(
                            getIrisUploadMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.BiometricMessage.UploadData,
                                            in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse>(
                                            this, METHODID_IRIS_UPLOAD)))
                    .addMethod(
                            getFaceUploadMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.BiometricMessage.UploadData,
                                            in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse>(
                                            this, METHODID_FACE_UPLOAD)))
                    .addMethod(
                            getFingerQssMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv2,
                                            in.gov.valberio.ec.protobuf.BiometricMessage.FingerResponse>(
                                            this, METHODID_FINGER_QSS)))
                    .addMethod(
                            getIrisQssMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.BiometricMessage.IrisRequestv2,
                                            in.gov.valberio.ec.protobuf.BiometricMessage.IrisResponse>(
                                            this, METHODID_IRIS_QSS)))
                    .addMethod(
                            getFaceQssMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv2,
                                            in.gov.valberio.ec.protobuf.BiometricMessage.FaceResponse>(
                                            this, METHODID_FACE_QSS)))
                    .addMethod(
                            getMbuCheckMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.Mbu.MbuRequest,
                                            in.gov.valberio.ec.protobuf.Mbu.MbuResponse>(
                                            this, METHODID_MBU_CHECK)))
                    .addMethod(
                            getFetchRegistryDocumentMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest,
                                            in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse>(
                                            this, METHODID_FETCH_REGISTRY_DOCUMENT)))
                    .addMethod(
                            getFetchRegistryDocumentAsyncMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest,
                                            in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse>(
                                            this, METHODID_FETCH_REGISTRY_DOCUMENT_ASYNC)))
                    .addMethod(
                            getGetMetaDataMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.DocumentMessage.Void,
                                            in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse>(
                                            this, METHODID_GET_META_DATA)))
                    .addMethod(
                            getSaveAndValidateMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentStoreRequest,
                                            in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSaveResponse>(
                                            this, METHODID_SAVE_AND_VALIDATE)))
                    .addMethod(
                            getSaveGenericMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest,
                                            in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse>(
                                            this, METHODID_SAVE_GENERIC)))
                    .addMethod(
                            getDeleteDocumentMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DeleteRequest,
                                            in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse>(
                                            this, METHODID_DELETE_DOCUMENT)))
                    .addMethod(
                            getFetchDocumentMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDocumentServiceProto.FetchRequest,
                                            in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocFetchResponse>(
                                            this, METHODID_FETCH_DOCUMENT)))
                    .addMethod(
                            getSaveAndVerifyPassportMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportRequest,
                                            in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportValidityResponse>(
                                            this, METHODID_SAVE_AND_VERIFY_PASSPORT)))
                    .addMethod(
                            getGetVerifiableMetadataMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest,
                                            in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse>(
                                            this, METHODID_GET_VERIFIABLE_METADATA)))
                    .addMethod(
                            getGetAllVerifiableMetadataMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.DocumentMessage.Void,
                                            in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse>(
                                            this, METHODID_GET_ALL_VERIFIABLE_METADATA)))
                    .addMethod(
                            getGetAppointmentDataMethod(),
                            io.grpc.stub.ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest,
                                            in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse>(
                                            this, METHODID_GET_APPOINTMENT_DATA)))
                    .build();
        }
    }

    /**
     * Callback-style client stub: each method starts the call and returns at once, and the single
     * response or the error is delivered later to the caller's StreamObserver.
     */
    public static final class UniversalOrchestrationServiceStub extends
        io.grpc.stub.AbstractAsyncStub<UniversalOrchestrationServiceStub> {
        /**
         * Private so instances come only from newStub or from build on an existing stub.
         */
        private UniversalOrchestrationServiceStub(
                io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            // AbstractAsyncStub stores the channel and options; getChannel and getCallOptions
            // return them in every call below.
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls build from withDeadlineAfter, withInterceptors and the other with*
         * methods to make a changed copy, so this stub itself is never altered.
         */
        @java.lang.Override
        protected UniversalOrchestrationServiceStub build(
                io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            // The new stub shares the channel and carries only the changed options.
            return new UniversalOrchestrationServiceStub(channel, callOptions);
        }

        /**
         * Async GetFlowDataWithSrn: the request is sent and responseObserver gets onNext and
         * onCompleted on success, or onError on failure.
         */
        public void getFlowDataWithSrn(in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnRequest request,
                                       io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnResponse> responseObserver) {
            // A fresh ClientCall is made per invocation from the channel, the cached descriptor
            // and this stub's options, so calls do not share state.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getGetFlowDataWithSrnMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * <pre>
         * Demographic Methods
         * </pre>
         */
        public void generateSrn(in.gov.valberio.ec.protobuf.UosProto.SrnRequest request,
                                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse> responseObserver) {
            // Async GenerateSrn; returns before the server replies.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getGenerateSrnMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Async GetCountCall; the result reaches responseObserver on a gRPC thread rather than the
         * caller's.
         */
        public void getCountCall(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest request,
                                 io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse> responseObserver) {
            // Opens a new call with the GetCountCall descriptor and this stub's options.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getGetCountCallMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Async GetProfileCall.
         */
        public void getProfileCall(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest request,
                                   io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse> responseObserver) {
            // Sends ProfileDataRequest on a new call and forwards the outcome to responseObserver.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getGetProfileCallMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Async UpdateDemoCall.
         */
        public void updateDemoCall(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest request,
                                   io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse> responseObserver) {
            // Each invocation creates its own ClientCall, so concurrent updates do not interfere
            // at this layer.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getUpdateDemoCallMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Async AckSlipCall.
         */
        public void ackSlipCall(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest request,
                                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse> responseObserver) {
            // Starts the AckSlipCall call with this stub's options, including any deadline.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getAckSlipCallMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Async HandleCancelGrpcCall; compare cancelDemoData below, which sends the same message
         * type to a different RPC name.
         */
        public void handleCancelGrpcCall(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest request,
                                         io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse> responseObserver) {
            // Uses the HandleCancelGrpcCall descriptor, which fixes the target method on the wire.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getHandleCancelGrpcCallMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Async MatchOtp; the reply is a MobileVerifyStatusResponse.
         */
        public void matchOtp(in.gov.valberio.ec.protobuf.UosProto.MatchOtpRequest request,
                             io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.MobileVerifyStatusResponse> responseObserver) {
            // Starts the MatchOtp call and returns at once.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getMatchOtpMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Async FetchDemographicUPCData.
         */
        public void fetchDemographicUPCData(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataRequest request,
                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataResponse> responseObserver) {
            // Opens a new call with the FetchDemographicUPCData descriptor.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getFetchDemographicUPCDataMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * Async DBCleanup.
         */
        public void dBCleanup(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupRequest request,
                              io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupResponse> responseObserver) {
            // Starts the DBCleanup call on this stub's channel.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getDBCleanupMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Async CancelDemoData, sending the same CancelDemoRequest type as handleCancelGrpcCall.
         */
        public void cancelDemoData(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest request,
                                   io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse> responseObserver) {
            // The CancelDemoData descriptor routes the call to that RPC rather than
            // HandleCancelGrpcCall.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getCancelDemoDataMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Async GetEodReportDetails.
         */
        public void getEodReportDetails(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsRequest request,
                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsResponse> responseObserver) {
            // Opens a new call with the GetEodReportDetails descriptor.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getGetEodReportDetailsMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * Async FetchEodReportDetails.
         */
        public void fetchEodReportDetails(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest request,
                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse> responseObserver) {
            // Opens a new call with the FetchEodReportDetails descriptor.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getFetchEodReportDetailsMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * <pre>
         * Biometric Methods
         * </pre>
         */
        public void fingerUpload(in.gov.valberio.ec.protobuf.BiometricMessage.UploadData request,
                                 io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> responseObserver) {
            // Async fingerUpload; the same UploadData could go to irisUpload or faceUpload, so the
            // method chosen decides the target RPC.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getFingerUploadMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * Async irisUpload.
         */
        public void irisUpload(in.gov.valberio.ec.protobuf.BiometricMessage.UploadData request,
                               io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> responseObserver) {
            // Sends UploadData under the irisUpload wire name.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getIrisUploadMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * Async faceUpload.
         */
        public void faceUpload(in.gov.valberio.ec.protobuf.BiometricMessage.UploadData request,
                               io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> responseObserver) {
            // Sends UploadData under the faceUpload wire name.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getFaceUploadMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * <pre>
         * FingerPrint Qss
         * </pre>
         */
        public void fingerQss(in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv2 request,
                              io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.FingerResponse> responseObserver) {
            // Async FingerQss; response type FingerResponse arrives on responseObserver.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getFingerQssMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * <pre>
         * IRIS Qss
         * </pre>
         */
        public void irisQss(in.gov.valberio.ec.protobuf.BiometricMessage.IrisRequestv2 request,
                            io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.IrisResponse> responseObserver) {
            // Async IrisQss; response type IrisResponse arrives on responseObserver.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getIrisQssMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * <pre>
         * Face Qss
         * </pre>
         */
        public void faceQss(in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv2 request,
                            io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.FaceResponse> responseObserver) {
            // Async FaceQss; response type FaceResponse arrives on responseObserver.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getFaceQssMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * <pre>
         * MBU Service
         * </pre>
         */
        public void mbuCheck(in.gov.valberio.ec.protobuf.Mbu.MbuRequest request,
                             io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.Mbu.MbuResponse> responseObserver) {
            // Async MbuCheck on a new call with this stub's options.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getMbuCheckMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * <pre>
         * Document Methods
         * </pre>
         */
        public void fetchRegistryDocument(
                in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest request,
                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> responseObserver) {
            // Async FetchRegistryDocument; the DocumentFetchResponse arrives on responseObserver.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getFetchRegistryDocumentMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * Async FetchRegistryDocumentAsync; on the wire it is an ordinary unary call.
         */
        public void fetchRegistryDocumentAsync(
                in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest request,
                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> responseObserver) {
            // Opens a new call with the FetchRegistryDocumentAsync descriptor.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel()
                        .newCall(getFetchRegistryDocumentAsyncMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * Async GetMetaData; pass a DocumentMessage.Void message, not null, as the request.
         */
        public void getMetaData(in.gov.valberio.ec.protobuf.DocumentMessage.Void request,
                                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse> responseObserver) {
            // Starts the GetMetaData call.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getGetMetaDataMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * <pre>
         * document microservices methods
         * </pre>
         */
        public void saveAndValidate(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentStoreRequest request,
                                    io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSaveResponse> responseObserver) {
            // Async SaveAndValidate, answered with DocumentSaveResponse.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getSaveAndValidateMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * Async SaveGeneric.
         */
        public void saveGeneric(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest request,
                                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse> responseObserver) {
            // Starts the SaveGeneric call.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getSaveGenericMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Async DeleteDocument.
         */
        public void deleteDocument(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DeleteRequest request,
                                   io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse> responseObserver) {
            // Starts the DeleteDocument call; its success response type is the same as
            // SaveGeneric's.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getDeleteDocumentMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * Async FetchDocument.
         */
        public void fetchDocument(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.FetchRequest request,
                                  io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocFetchResponse> responseObserver) {
            // Starts the FetchDocument call.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getFetchDocumentMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * Async SaveAndVerifyPassport.
         */
        public void saveAndVerifyPassport(in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportRequest request,
                                          io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportValidityResponse> responseObserver) {
            // Starts the SaveAndVerifyPassport call.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getSaveAndVerifyPassportMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * Async call to the lower-case wire method getVerifiableMetadata.
         */
        public void getVerifiableMetadata(
                in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest request,
                io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse> responseObserver) {
            // Opens a new call with the getVerifiableMetadata descriptor.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getGetVerifiableMetadataMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * Async getAllVerifiableMetadata; pass a DocumentMessage.Void message as the request.
         */
        public void getAllVerifiableMetadata(in.gov.valberio.ec.protobuf.DocumentMessage.Void request,
                                             io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse> responseObserver) {
            // Starts the getAllVerifiableMetadata call.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getGetAllVerifiableMetadataMethod(), getCallOptions()), request,
                    responseObserver);
        }

        /**
         * Async GetAppointmentData.
         */
        public void getAppointmentData(in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest request,
                                       io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse> responseObserver) {
            // Starts the GetAppointmentData call.
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getGetAppointmentDataMethod(), getCallOptions()), request,
                    responseObserver);
        }
    }

    /**
     * Blocking client stub: each method waits on the calling thread for the reply and returns it,
     * throwing StatusRuntimeException when the call ends with a non-OK status.
     */
    public static final class UniversalOrchestrationServiceBlockingStub extends
        io.grpc.stub.AbstractBlockingStub<UniversalOrchestrationServiceBlockingStub> {
        /**
         * Private so instances come only from newBlockingStub or from build.
         */
        private UniversalOrchestrationServiceBlockingStub(
                io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            // The superclass keeps the channel and options read by every call below.
            super(channel, callOptions);
        }

        /**
         * Called by the with* methods to produce a copy with changed options, such as a deadline.
         */
        @java.lang.Override
        protected UniversalOrchestrationServiceBlockingStub build(
                io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            // Returns a new blocking stub; the original keeps its own options.
            return new UniversalOrchestrationServiceBlockingStub(channel, callOptions);
        }

        /**
         * Blocking GetFlowDataWithSrn; the thread waits until the response, an error or the
         * deadline.
         */
        public in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnResponse getFlowDataWithSrn(
                in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnRequest request) {
            // blockingUnaryCall creates and completes the call itself, taking the channel,
            // descriptor and options separately.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGetFlowDataWithSrnMethod(), getCallOptions(), request);
        }

        /**
         * <pre>
         * Demographic Methods
         * </pre>
         */
        public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse generateSrn(
                in.gov.valberio.ec.protobuf.UosProto.SrnRequest request) {
            // Blocking GenerateSrn; returns the EnrolMetadataResponse or throws
            // StatusRuntimeException.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGenerateSrnMethod(), getCallOptions(), request);
        }

        /**
         * Blocking GetCountCall.
         */
        public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse getCountCall(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest request) {
            // Waits for the DemographicCountResponse on this thread.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGetCountCallMethod(), getCallOptions(), request);
        }

        /**
         * Blocking GetProfileCall.
         */
        public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse getProfileCall(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest request) {
            // Waits for the ProfileDataResponse; a server left with the default implementation
            // makes this throw with status UNIMPLEMENTED.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGetProfileCallMethod(), getCallOptions(), request);
        }

        /**
         * Blocking UpdateDemoCall.
         */
        public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse updateDemoCall(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest request) {
            // Waits for the UpdateDemoResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getUpdateDemoCallMethod(), getCallOptions(), request);
        }

        /**
         * Blocking AckSlipCall.
         */
        public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse ackSlipCall(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest request) {
            // Waits for the AcknowledgementSlipResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getAckSlipCallMethod(), getCallOptions(), request);
        }

        /**
         * Blocking HandleCancelGrpcCall, distinct on the wire from cancelDemoData below.
         */
        public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse handleCancelGrpcCall(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest request) {
            // Waits for the CancelDemoResponse from HandleCancelGrpcCall.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getHandleCancelGrpcCallMethod(), getCallOptions(), request);
        }

        /**
         * Blocking MatchOtp.
         */
        public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.MobileVerifyStatusResponse matchOtp(
                in.gov.valberio.ec.protobuf.UosProto.MatchOtpRequest request) {
            // Waits for the MobileVerifyStatusResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getMatchOtpMethod(), getCallOptions(), request);
        }

        /**
         * Blocking FetchDemographicUPCData.
         */
        public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataResponse fetchDemographicUPCData(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataRequest request) {
            // Waits for the FetchDataResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getFetchDemographicUPCDataMethod(), getCallOptions(), request);
        }

        /**
         * Blocking DBCleanup.
         */
        public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupResponse dBCleanup(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupRequest request) {
            // Waits for the DBCleanupResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getDBCleanupMethod(), getCallOptions(), request);
        }

        /**
         * Blocking CancelDemoData.
         */
        public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse cancelDemoData(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest request) {
            // Waits for the CancelDemoResponse from CancelDemoData.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getCancelDemoDataMethod(), getCallOptions(), request);
        }

        /**
         * Blocking GetEodReportDetails.
         */
        public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsResponse getEodReportDetails(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsRequest request) {
            // Waits for the EodReportDetailsResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGetEodReportDetailsMethod(), getCallOptions(), request);
        }

        /**
         * Blocking FetchEodReportDetails.
         */
        public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse fetchEodReportDetails(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest request) {
            // Waits for the FetchEodReportDetailsResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getFetchEodReportDetailsMethod(), getCallOptions(), request);
        }

        /**
         * <pre>
         * Biometric Methods
         * </pre>
         */
        public in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse fingerUpload(
                in.gov.valberio.ec.protobuf.BiometricMessage.UploadData request) {
            // Blocking fingerUpload; returns the BiometricResponse or throws
            // StatusRuntimeException.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getFingerUploadMethod(), getCallOptions(), request);
        }

        /**
         * Blocking irisUpload.
         */
        public in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse irisUpload(
                in.gov.valberio.ec.protobuf.BiometricMessage.UploadData request) {
            // Waits for the irisUpload BiometricResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getIrisUploadMethod(), getCallOptions(), request);
        }

        /**
         * Blocking faceUpload.
         */
        public in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse faceUpload(
                in.gov.valberio.ec.protobuf.BiometricMessage.UploadData request) {
            // Waits for the faceUpload BiometricResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getFaceUploadMethod(), getCallOptions(), request);
        }

        /**
         * <pre>
         * FingerPrint Qss
         * </pre>
         */
        public in.gov.valberio.ec.protobuf.BiometricMessage.FingerResponse fingerQss(
                in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv2 request) {
            // Blocking FingerQss; waits for the FingerResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getFingerQssMethod(), getCallOptions(), request);
        }

        /**
         * <pre>
         * IRIS Qss
         * </pre>
         */
        public in.gov.valberio.ec.protobuf.BiometricMessage.IrisResponse irisQss(
                in.gov.valberio.ec.protobuf.BiometricMessage.IrisRequestv2 request) {
            // Blocking IrisQss; waits for the IrisResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getIrisQssMethod(), getCallOptions(), request);
        }

        /**
         * <pre>
         * Face Qss
         * </pre>
         */
        public in.gov.valberio.ec.protobuf.BiometricMessage.FaceResponse faceQss(
                in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv2 request) {
            // Blocking FaceQss; waits for the FaceResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getFaceQssMethod(), getCallOptions(), request);
        }

        /**
         * <pre>
         * MBU Service
         * </pre>
         */
        public in.gov.valberio.ec.protobuf.Mbu.MbuResponse mbuCheck(
                in.gov.valberio.ec.protobuf.Mbu.MbuRequest request) {
            // Blocking MbuCheck; waits for the MbuResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getMbuCheckMethod(), getCallOptions(), request);
        }

        /**
         * <pre>
         * Document Methods
         * </pre>
         */
        public in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse fetchRegistryDocument(
                in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest request) {
            // Blocking FetchRegistryDocument; waits for the DocumentFetchResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getFetchRegistryDocumentMethod(), getCallOptions(), request);
        }

        /**
         * Blocking FetchRegistryDocumentAsync; this form waits for the reply, whatever the RPC
         * name suggests.
         */
        public in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse fetchRegistryDocumentAsync(
                in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest request) {
            // Waits for the DocumentFetchResponse on the calling thread.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getFetchRegistryDocumentAsyncMethod(), getCallOptions(), request);
        }

        /**
         * Blocking GetMetaData; takes the Void message.
         */
        public in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse getMetaData(
                in.gov.valberio.ec.protobuf.DocumentMessage.Void request) {
            // Waits for the DocumentDetailResponse.
            return io.grpc.stub.ClientCalls
                .blockingUnaryCall(getChannel(), getGetMetaDataMethod(), getCallOptions(), request);
        }

        /**
         * <pre>
         * document microservices methods
         * </pre>
         */
        public in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSaveResponse saveAndValidate(
                in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentStoreRequest request) {
            // Blocking SaveAndValidate; waits for the DocumentSaveResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getSaveAndValidateMethod(), getCallOptions(), request);
        }

        /**
         * Blocking SaveGeneric.
         */
        public in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse saveGeneric(
                in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest request) {
            // Waits for the DocumentSuccessResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getSaveGenericMethod(), getCallOptions(), request);
        }

        /**
         * Blocking DeleteDocument.
         */
        public in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse deleteDocument(
                in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DeleteRequest request) {
            // Waits for the DocumentSuccessResponse from DeleteDocument.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getDeleteDocumentMethod(), getCallOptions(), request);
        }

        /**
         * Blocking FetchDocument.
         */
        public in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocFetchResponse fetchDocument(
                in.gov.valberio.ec.protobuf.UcDocumentServiceProto.FetchRequest request) {
            // Waits for the DocFetchResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getFetchDocumentMethod(), getCallOptions(), request);
        }

        /**
         * Blocking SaveAndVerifyPassport.
         */
        public in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportValidityResponse saveAndVerifyPassport(
                in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportRequest request) {
            // Waits for the PassportValidityResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getSaveAndVerifyPassportMethod(), getCallOptions(), request);
        }

        /**
         * Blocking getVerifiableMetadata.
         */
        public in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse getVerifiableMetadata(
                in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest request) {
            // Waits for the VerifiableMetadataResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGetVerifiableMetadataMethod(), getCallOptions(), request);
        }

        /**
         * Blocking getAllVerifiableMetadata; takes the Void message.
         */
        public in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse getAllVerifiableMetadata(
                in.gov.valberio.ec.protobuf.DocumentMessage.Void request) {
            // Waits for the VerifiableAllMetadataResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGetAllVerifiableMetadataMethod(), getCallOptions(), request);
        }

        /**
         * Blocking GetAppointmentData.
         */
        public in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse getAppointmentData(
                in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest request) {
            // Waits for the AppointmentResponse.
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGetAppointmentDataMethod(), getCallOptions(), request);
        }
    }

    /**
     * Future stub: each method returns a ListenableFuture at once, completed with the response or
     * failed with a StatusRuntimeException; cancelling the future cancels the call.
     */
    public static final class UniversalOrchestrationServiceFutureStub extends
        io.grpc.stub.AbstractFutureStub<UniversalOrchestrationServiceFutureStub> {
        /**
         * Private so instances come only from newFutureStub or from build.
         */
        private UniversalOrchestrationServiceFutureStub(
                io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            // The superclass keeps the channel and options used by the methods below.
            super(channel, callOptions);
        }

        /**
         * Called by the with* methods to derive a copy with changed options.
         */
        @java.lang.Override
        protected UniversalOrchestrationServiceFutureStub build(
                io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            // Returns a new future stub; the original is left unchanged.
            return new UniversalOrchestrationServiceFutureStub(channel, callOptions);
        }

        /**
         * GetFlowDataWithSrn as a future; get blocks only when called, so several calls can be in
         * flight together.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnResponse> getFlowDataWithSrn(
                in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnRequest request) {
            // futureUnaryCall starts the new ClientCall and ties its outcome to the returned
            // future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getGetFlowDataWithSrnMethod(), getCallOptions()), request);
        }

        /**
         * <pre>
         * Demographic Methods
         * </pre>
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse> generateSrn(
                in.gov.valberio.ec.protobuf.UosProto.SrnRequest request) {
            // GenerateSrn as a future of EnrolMetadataResponse.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getGenerateSrnMethod(), getCallOptions()), request);
        }

        /**
         * GetCountCall as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse> getCountCall(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest request) {
            // Starts the GetCountCall call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getGetCountCallMethod(), getCallOptions()), request);
        }

        /**
         * GetProfileCall as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse> getProfileCall(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest request) {
            // Starts the GetProfileCall call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getGetProfileCallMethod(), getCallOptions()), request);
        }

        /**
         * UpdateDemoCall as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse> updateDemoCall(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest request) {
            // Starts the UpdateDemoCall call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getUpdateDemoCallMethod(), getCallOptions()), request);
        }

        /**
         * AckSlipCall as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse> ackSlipCall(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest request) {
            // Starts the AckSlipCall call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getAckSlipCallMethod(), getCallOptions()), request);
        }

        /**
         * HandleCancelGrpcCall as a future, separate on the wire from cancelDemoData.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse> handleCancelGrpcCall(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest request) {
            // Starts the HandleCancelGrpcCall call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getHandleCancelGrpcCallMethod(), getCallOptions()), request);
        }

        /**
         * MatchOtp as a future of MobileVerifyStatusResponse.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.MobileVerifyStatusResponse> matchOtp(
                in.gov.valberio.ec.protobuf.UosProto.MatchOtpRequest request) {
            // Starts the MatchOtp call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getMatchOtpMethod(), getCallOptions()), request);
        }

        /**
         * FetchDemographicUPCData as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataResponse> fetchDemographicUPCData(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataRequest request) {
            // Starts the FetchDemographicUPCData call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel()
                        .newCall(getFetchDemographicUPCDataMethod(), getCallOptions()), request);
        }

        /**
         * DBCleanup as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupResponse> dBCleanup(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupRequest request) {
            // Starts the DBCleanup call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getDBCleanupMethod(), getCallOptions()), request);
        }

        /**
         * CancelDemoData as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse> cancelDemoData(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest request) {
            // Starts the CancelDemoData call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getCancelDemoDataMethod(), getCallOptions()), request);
        }

        /**
         * GetEodReportDetails as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsResponse> getEodReportDetails(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsRequest request) {
            // Starts the GetEodReportDetails call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getGetEodReportDetailsMethod(), getCallOptions()), request);
        }

        /**
         * FetchEodReportDetails as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse> fetchEodReportDetails(
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest request) {
            // Starts the FetchEodReportDetails call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getFetchEodReportDetailsMethod(), getCallOptions()), request);
        }

        /**
         * <pre>
         * Biometric Methods
         * </pre>
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> fingerUpload(
                in.gov.valberio.ec.protobuf.BiometricMessage.UploadData request) {
            // fingerUpload as a future of BiometricResponse.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getFingerUploadMethod(), getCallOptions()), request);
        }

        /**
         * irisUpload as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> irisUpload(
                in.gov.valberio.ec.protobuf.BiometricMessage.UploadData request) {
            // Starts the irisUpload call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getIrisUploadMethod(), getCallOptions()), request);
        }

        /**
         * faceUpload as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse> faceUpload(
                in.gov.valberio.ec.protobuf.BiometricMessage.UploadData request) {
            // Starts the faceUpload call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getFaceUploadMethod(), getCallOptions()), request);
        }

        /**
         * <pre>
         * FingerPrint Qss
         * </pre>
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.BiometricMessage.FingerResponse> fingerQss(
                in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv2 request) {
            // FingerQss as a future of FingerResponse.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getFingerQssMethod(), getCallOptions()), request);
        }

        /**
         * <pre>
         * IRIS Qss
         * </pre>
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.BiometricMessage.IrisResponse> irisQss(
                in.gov.valberio.ec.protobuf.BiometricMessage.IrisRequestv2 request) {
            // IrisQss as a future of IrisResponse.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getIrisQssMethod(), getCallOptions()), request);
        }

        /**
         * <pre>
         * Face Qss
         * </pre>
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.BiometricMessage.FaceResponse> faceQss(
                in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv2 request) {
            // FaceQss as a future of FaceResponse.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getFaceQssMethod(), getCallOptions()), request);
        }

        /**
         * <pre>
         * MBU Service
         * </pre>
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.Mbu.MbuResponse> mbuCheck(
                in.gov.valberio.ec.protobuf.Mbu.MbuRequest request) {
            // MbuCheck as a future of MbuResponse.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getMbuCheckMethod(), getCallOptions()), request);
        }

        /**
         * <pre>
         * Document Methods
         * </pre>
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> fetchRegistryDocument(
                in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest request) {
            // FetchRegistryDocument as a future of DocumentFetchResponse.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel()
                        .newCall(getFetchRegistryDocumentMethod(), getCallOptions()), request);
        }

        /**
         * FetchRegistryDocumentAsync as a future; the same response type as FetchRegistryDocument.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> fetchRegistryDocumentAsync(
                in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest request) {
            // Starts the FetchRegistryDocumentAsync call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel()
                        .newCall(getFetchRegistryDocumentAsyncMethod(), getCallOptions()), request);
        }

        /**
         * GetMetaData as a future; the request is the Void message.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse> getMetaData(
                in.gov.valberio.ec.protobuf.DocumentMessage.Void request) {
            // Starts the GetMetaData call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getGetMetaDataMethod(), getCallOptions()), request);
        }

        /**
         * <pre>
         * document microservices methods
         * </pre>
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSaveResponse> saveAndValidate(
                in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentStoreRequest request) {
            // SaveAndValidate as a future of DocumentSaveResponse.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getSaveAndValidateMethod(), getCallOptions()), request);
        }

        /**
         * SaveGeneric as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse> saveGeneric(
                in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest request) {
            // Starts the SaveGeneric call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getSaveGenericMethod(), getCallOptions()), request);
        }

        /**
         * DeleteDocument as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse> deleteDocument(
                in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DeleteRequest request) {
            // Starts the DeleteDocument call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getDeleteDocumentMethod(), getCallOptions()), request);
        }

        /**
         * FetchDocument as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocFetchResponse> fetchDocument(
                in.gov.valberio.ec.protobuf.UcDocumentServiceProto.FetchRequest request) {
            // Starts the FetchDocument call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getFetchDocumentMethod(), getCallOptions()), request);
        }

        /**
         * SaveAndVerifyPassport as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportValidityResponse> saveAndVerifyPassport(
                in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportRequest request) {
            // Starts the SaveAndVerifyPassport call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getSaveAndVerifyPassportMethod(), getCallOptions()), request);
        }

        /**
         * getVerifiableMetadata as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse> getVerifiableMetadata(
                in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest request) {
            // Starts the getVerifiableMetadata call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getGetVerifiableMetadataMethod(), getCallOptions()), request);
        }

        /**
         * getAllVerifiableMetadata as a future; the request is the Void message.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse> getAllVerifiableMetadata(
                in.gov.valberio.ec.protobuf.DocumentMessage.Void request) {
            // Starts the getAllVerifiableMetadata call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel()
                        .newCall(getGetAllVerifiableMetadataMethod(), getCallOptions()), request);
        }

        /**
         * GetAppointmentData as a future.
         */
        public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse> getAppointmentData(
                in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest request) {
            // Starts the GetAppointmentData call and returns its future.
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getGetAppointmentDataMethod(), getCallOptions()), request);
        }
    }

    /**
     * Method ids run 0 to 30, one per RPC, and exist only to select a case in
     * MethodHandlers.invoke; each must be unique and must match the case that calls the same-named
     * ImplBase method. Id 0 selects getFlowDataWithSrn.
     */
    private static final int METHODID_GET_FLOW_DATA_WITH_SRN = 0;
    /**
     * Id 1, GenerateSrn.
     */
    private static final int METHODID_GENERATE_SRN = 1;
    /**
     * Id 2, GetCountCall.
     */
    private static final int METHODID_GET_COUNT_CALL = 2;
    /**
     * Id 3, GetProfileCall.
     */
    private static final int METHODID_GET_PROFILE_CALL = 3;
    /**
     * Id 4, UpdateDemoCall.
     */
    private static final int METHODID_UPDATE_DEMO_CALL = 4;
    /**
     * Id 5, AckSlipCall.
     */
    private static final int METHODID_ACK_SLIP_CALL = 5;
    /**
     * Id 6, HandleCancelGrpcCall; its separate id is what keeps it apart from CancelDemoData on
     * the server, since both have the same message types.
     */
    private static final int METHODID_HANDLE_CANCEL_GRPC_CALL = 6;
    /**
     * Id 7, MatchOtp.
     */
    private static final int METHODID_MATCH_OTP = 7;
    /**
     * Id 8, FetchDemographicUPCData.
     */
    private static final int METHODID_FETCH_DEMOGRAPHIC_UPCDATA = 8;
    /**
     * Id 9, DBCleanup.
     */
    private static final int METHODID_DBCLEANUP = 9;
    /**
     * Id 10, CancelDemoData.
     */
    private static final int METHODID_CANCEL_DEMO_DATA = 10;
    /**
     * Id 11, GetEodReportDetails.
     */
    private static final int METHODID_GET_EOD_REPORT_DETAILS = 11;
    /**
     * Id 12, FetchEodReportDetails.
     */
    private static final int METHODID_FETCH_EOD_REPORT_DETAILS = 12;
    /**
     * Id 13, fingerUpload; ids 13 to 15 are the three uploads that share UploadData, so only the
     * id separates their handlers.
     */
    private static final int METHODID_FINGER_UPLOAD = 13;
    /**
     * Id 14, irisUpload.
     */
    private static final int METHODID_IRIS_UPLOAD = 14;
    /**
     * Id 15, faceUpload.
     */
    private static final int METHODID_FACE_UPLOAD = 15;
    /**
     * Id 16, FingerQss.
     */
    private static final int METHODID_FINGER_QSS = 16;
    /**
     * Id 17, IrisQss.
     */
    private static final int METHODID_IRIS_QSS = 17;
    /**
     * Id 18, FaceQss.
     */
    private static final int METHODID_FACE_QSS = 18;
    /**
     * Id 19, MbuCheck.
     */
    private static final int METHODID_MBU_CHECK = 19;
    /**
     * Id 20, FetchRegistryDocument.
     */
    private static final int METHODID_FETCH_REGISTRY_DOCUMENT = 20;
    /**
     * Id 21, FetchRegistryDocumentAsync.
     */
    private static final int METHODID_FETCH_REGISTRY_DOCUMENT_ASYNC = 21;
    /**
     * Id 22, GetMetaData.
     */
    private static final int METHODID_GET_META_DATA = 22;
    /**
     * Id 23, SaveAndValidate.
     */
    private static final int METHODID_SAVE_AND_VALIDATE = 23;
    /**
     * Id 24, SaveGeneric.
     */
    private static final int METHODID_SAVE_GENERIC = 24;
    /**
     * Id 25, DeleteDocument.
     */
    private static final int METHODID_DELETE_DOCUMENT = 25;
    /**
     * Id 26, FetchDocument.
     */
    private static final int METHODID_FETCH_DOCUMENT = 26;
    /**
     * Id 27, SaveAndVerifyPassport.
     */
    private static final int METHODID_SAVE_AND_VERIFY_PASSPORT = 27;
    /**
     * Id 28, getVerifiableMetadata.
     */
    private static final int METHODID_GET_VERIFIABLE_METADATA = 28;
    /**
     * Id 29, getAllVerifiableMetadata; it shares the Void request type with GetMetaData, id 22.
     */
    private static final int METHODID_GET_ALL_VERIFIABLE_METADATA = 29;
    /**
     * Id 30, GetAppointmentData, the highest id; a new RPC would take 31 and need a case in
     * invoke, a line in bindService and a line in getServiceDescriptor.
     */
    private static final int METHODID_GET_APPOINTMENT_DATA = 30;

    /**
     * One instance per registered RPC; it carries the service object and a method id and turns the
     * library's untyped callback into a typed call on the right ImplBase method. It implements all
     * four handler interfaces, but bindService wraps every instance with asyncUnaryCall, so only
     * the unary invoke is reached.
     */
    private static final class MethodHandlers<Req, Resp> implements
        io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
        io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
        io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
        io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
        /**
         * The server's implementation, the same object for every handler made by one bindService
         * call.
         */
        private final UniversalOrchestrationServiceImplBase serviceImpl;
        /**
         * One of the METHODID constants; it decides which switch case runs.
         */
        private final int methodId;

        /**
         * Package-private; only bindService creates handlers, passing itself and a constant id.
         */
        MethodHandlers(UniversalOrchestrationServiceImplBase serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        /**
         * Called once per incoming unary request, with the request already parsed by the
         * descriptor's request marshaller.
         */
        @java.lang.Override
        @java.lang.SuppressWarnings("unchecked")
        public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
            // Dispatch on the id fixed at construction; the request casts below succeed only
            // because bindService paired each id with the descriptor whose marshaller yields that
            // request type.
            switch (methodId) {
                // Id 0: forwards to getFlowDataWithSrn with both arguments cast to its message
                // types.
                case METHODID_GET_FLOW_DATA_WITH_SRN:
                    // The cast on responseObserver is unchecked under erasure; a wrong pairing
                    // would surface when a response is sent, not here.
                    serviceImpl.getFlowDataWithSrn((in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.FreighterService.FlowDataWithSrnResponse>) responseObserver);
                    // break stops fall-through into the next case, which would call a second
                    // handler with the wrong types.
                    break;
                // Id 1: GenerateSrn, whose request type comes from UosProto.
                case METHODID_GENERATE_SRN:
                    serviceImpl.generateSrn((in.gov.valberio.ec.protobuf.UosProto.SrnRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EnrolMetadataResponse>) responseObserver);
                    break;
                // Id 2: GetCountCall.
                case METHODID_GET_COUNT_CALL:
                    serviceImpl.getCountCall((in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DemographicCountResponse>) responseObserver);
                    break;
                // Id 3: GetProfileCall.
                case METHODID_GET_PROFILE_CALL:
                    serviceImpl.getProfileCall((in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ProfileDataResponse>) responseObserver);
                    break;
                // Id 4: UpdateDemoCall.
                case METHODID_UPDATE_DEMO_CALL:
                    serviceImpl.updateDemoCall((in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoResponse>) responseObserver);
                    break;
                // Id 5: AckSlipCall.
                case METHODID_ACK_SLIP_CALL:
                    serviceImpl.ackSlipCall((in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.AcknowledgementSlipResponse>) responseObserver);
                    break;
                // Id 6: HandleCancelGrpcCall; the casts are the same as for id 10, so only the id
                // picks the handler.
                case METHODID_HANDLE_CANCEL_GRPC_CALL:
                    serviceImpl.handleCancelGrpcCall((in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse>) responseObserver);
                    break;
                // Id 7: MatchOtp, with a UosProto request and a UcDemographicServiceProto
                // response.
                case METHODID_MATCH_OTP:
                    serviceImpl.matchOtp((in.gov.valberio.ec.protobuf.UosProto.MatchOtpRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.MobileVerifyStatusResponse>) responseObserver);
                    break;
                // Id 8: FetchDemographicUPCData.
                case METHODID_FETCH_DEMOGRAPHIC_UPCDATA:
                    serviceImpl.fetchDemographicUPCData((in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchDataResponse>) responseObserver);
                    break;
                // Id 9: DBCleanup, calling the method spelled dBCleanup.
                case METHODID_DBCLEANUP:
                    serviceImpl.dBCleanup((in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.DBCleanupResponse>) responseObserver);
                    break;
                // Id 10: CancelDemoData, same message types as id 6.
                case METHODID_CANCEL_DEMO_DATA:
                    serviceImpl.cancelDemoData((in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.CancelDemoResponse>) responseObserver);
                    break;
                // Id 11: GetEodReportDetails.
                case METHODID_GET_EOD_REPORT_DETAILS:
                    serviceImpl.getEodReportDetails((in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.EodReportDetailsResponse>) responseObserver);
                    break;
                // Id 12: FetchEodReportDetails.
                case METHODID_FETCH_EOD_REPORT_DETAILS:
                    serviceImpl.fetchEodReportDetails((in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.FetchEodReportDetailsResponse>) responseObserver);
                    break;
                // Id 13: fingerUpload; ids 14 and 15 cast to the same UploadData and
                // BiometricResponse types.
                case METHODID_FINGER_UPLOAD:
                    serviceImpl.fingerUpload((in.gov.valberio.ec.protobuf.BiometricMessage.UploadData) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse>) responseObserver);
                    break;
                // Id 14: irisUpload.
                case METHODID_IRIS_UPLOAD:
                    serviceImpl.irisUpload((in.gov.valberio.ec.protobuf.BiometricMessage.UploadData) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse>) responseObserver);
                    break;
                // Id 15: faceUpload.
                case METHODID_FACE_UPLOAD:
                    serviceImpl.faceUpload((in.gov.valberio.ec.protobuf.BiometricMessage.UploadData) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.BiometricResponse>) responseObserver);
                    break;
                // Id 16: FingerQss.
                case METHODID_FINGER_QSS:
                    serviceImpl.fingerQss((in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv2) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.FingerResponse>) responseObserver);
                    break;
                // Id 17: IrisQss.
                case METHODID_IRIS_QSS:
                    serviceImpl.irisQss((in.gov.valberio.ec.protobuf.BiometricMessage.IrisRequestv2) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.IrisResponse>) responseObserver);
                    break;
                // Id 18: FaceQss.
                case METHODID_FACE_QSS:
                    serviceImpl.faceQss((in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv2) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.BiometricMessage.FaceResponse>) responseObserver);
                    break;
                // Id 19: MbuCheck.
                case METHODID_MBU_CHECK:
                    serviceImpl.mbuCheck((in.gov.valberio.ec.protobuf.Mbu.MbuRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.Mbu.MbuResponse>) responseObserver);
                    break;
                // Id 20: FetchRegistryDocument.
                case METHODID_FETCH_REGISTRY_DOCUMENT:
                    serviceImpl.fetchRegistryDocument((in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse>) responseObserver);
                    break;
                // Id 21: FetchRegistryDocumentAsync; the handler is called synchronously here like
                // every other case.
                case METHODID_FETCH_REGISTRY_DOCUMENT_ASYNC:
                    serviceImpl.fetchRegistryDocumentAsync((in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse>) responseObserver);
                    break;
                // Id 22: GetMetaData with the Void request message.
                case METHODID_GET_META_DATA:
                    serviceImpl.getMetaData((in.gov.valberio.ec.protobuf.DocumentMessage.Void) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse>) responseObserver);
                    break;
                // Id 23: SaveAndValidate.
                case METHODID_SAVE_AND_VALIDATE:
                    serviceImpl.saveAndValidate((in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentStoreRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSaveResponse>) responseObserver);
                    break;
                // Id 24: SaveGeneric.
                case METHODID_SAVE_GENERIC:
                    serviceImpl.saveGeneric((in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentGenericRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse>) responseObserver);
                    break;
                // Id 25: DeleteDocument.
                case METHODID_DELETE_DOCUMENT:
                    serviceImpl.deleteDocument((in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DeleteRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocumentSuccessResponse>) responseObserver);
                    break;
                // Id 26: FetchDocument.
                case METHODID_FETCH_DOCUMENT:
                    serviceImpl.fetchDocument((in.gov.valberio.ec.protobuf.UcDocumentServiceProto.FetchRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.DocFetchResponse>) responseObserver);
                    break;
                // Id 27: SaveAndVerifyPassport.
                case METHODID_SAVE_AND_VERIFY_PASSPORT:
                    serviceImpl.saveAndVerifyPassport((in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.UcDocumentServiceProto.PassportValidityResponse>) responseObserver);
                    break;
                // Id 28: getVerifiableMetadata.
                case METHODID_GET_VERIFIABLE_METADATA:
                    serviceImpl.getVerifiableMetadata((in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse>) responseObserver);
                    break;
                // Id 29: getAllVerifiableMetadata with the Void request message.
                case METHODID_GET_ALL_VERIFIABLE_METADATA:
                    serviceImpl.getAllVerifiableMetadata((in.gov.valberio.ec.protobuf.DocumentMessage.Void) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse>) responseObserver);
                    break;
                // Id 30: GetAppointmentData.
                case METHODID_GET_APPOINTMENT_DATA:
                    serviceImpl.getAppointmentData((in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest) request,
                        (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse>) responseObserver);
                    break;
                // Reached only for an id outside 0 to 30, which bindService never passes.
                default:
                    // AssertionError is thrown rather than a status because an unknown id cannot
                    // come from a client request, only from a mismatch inside this class.
                    throw new AssertionError();
            }
        }

        /**
         * Entry point of the streaming handler interfaces; every RPC here is unary and bindService
         * wraps handlers only with asyncUnaryCall, so this method is not called for these RPCs.
         */
        @java.lang.Override
        @java.lang.SuppressWarnings("unchecked")
        public io.grpc.stub.StreamObserver<Req> invoke(
                io.grpc.stub.StreamObserver<Resp> responseObserver) {
            // The switch has no cases because no RPC in this service streams.
            switch (methodId) {
                default:
                    // Any call, whatever the id, ends here.
                    throw new AssertionError();
            }
        }
    }

    /**
     * Shared base for the schema suppliers: it points gRPC reflection and descriptor lookups at
     * the protobuf file and service these RPCs come from.
     */
    private static abstract class UniversalOrchestrationServiceBaseDescriptorSupplier
        implements io.grpc.protobuf.ProtoFileDescriptorSupplier,
        io.grpc.protobuf.ProtoServiceDescriptorSupplier {
        /**
         * Package-private and empty; the two subclasses below are the only ones created.
         */
        UniversalOrchestrationServiceBaseDescriptorSupplier() {
        }

        /**
         * Every supplier resolves to the UosProto file descriptor, including the RPCs whose
         * messages live in other files, because the service itself is declared there.
         */
        @java.lang.Override
        public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
            // UosProto must load for this to return; its file descriptor also references the other
            // message files used above.
            return in.gov.valberio.ec.protobuf.UosProto.getDescriptor();
        }

        /**
         * Finds the service by its short name within the file; protobuf's findServiceByName
         * returns null if no service of that name exists.
         */
        @java.lang.Override
        public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
            // The name here is the short form, without the uos package prefix used in
            // SERVICE_NAME.
            return getFileDescriptor()
                .findServiceByName("UniversalOrchestrationService");
        }
    }

    /**
     * File-level supplier attached to the whole service descriptor; it adds nothing to the base.
     */
    private static final class UniversalOrchestrationServiceFileDescriptorSupplier
        extends UniversalOrchestrationServiceBaseDescriptorSupplier {
        /**
         * Created once, in getServiceDescriptor.
         */
        UniversalOrchestrationServiceFileDescriptorSupplier() {
        }
    }

    /**
     * Per-method supplier; each descriptor builder creates one with its own RPC name so reflection
     * can map the descriptor back to the protobuf method.
     */
    private static final class UniversalOrchestrationServiceMethodDescriptorSupplier
        extends UniversalOrchestrationServiceBaseDescriptorSupplier
        implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
        /**
         * Short RPC name as written in the descriptor builders, for example GenerateSrn or
         * fingerUpload, with the same case.
         */
        private final String methodName;

        /**
         * Called once per descriptor, while the descriptor is built under the class lock.
         */
        UniversalOrchestrationServiceMethodDescriptorSupplier(String methodName) {
            this.methodName = methodName;
        }

        /**
         * Resolves the method lazily, on each call, through the service descriptor.
         */
        @java.lang.Override
        public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
            // findMethodByName is case-sensitive and returns null for an unknown name, so the
            // stored name must match the protobuf service definition exactly.
            return getServiceDescriptor().findMethodByName(methodName);
        }
    }

    /**
     * Cached service descriptor, null until the first call to getServiceDescriptor; volatile for
     * the same double-checked locking as the method descriptor fields.
     */
    private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

    /**
     * Gives the descriptor for the whole service; bindService passes it to
     * ServerServiceDefinition.builder, and it lists every RPC that the server side registers.
     */
    public static io.grpc.ServiceDescriptor getServiceDescriptor() {
        // Reads the volatile field once into a local for the fast path.
        io.grpc.ServiceDescriptor result = serviceDescriptor;
        // If already built, the lock is skipped entirely.
        if (result == null) {
            // Same class monitor as the method getters; those getters are called below while this
            // lock is held, and reentrancy lets them take it again.
            synchronized (UniversalOrchestrationServiceGrpc.class) {
                // Re-reads the field under the lock in case another thread has already built it.
                result = serviceDescriptor;
                // Only the first thread to get here builds the descriptor.
                if (result == null) {
                    // Builds the service under SERVICE_NAME from the 31 cached method descriptors,
                    // in method-id order, with the file-level schema supplier. ServiceDescriptor
                    // requires each method's service name to equal SERVICE_NAME, which holds
                    // because every builder uses the same service literal; a mismatch would throw
                    // here.
                    serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
                            .setSchemaDescriptor(
                                    new UniversalOrchestrationServiceFileDescriptorSupplier())
                            .addMethod(getGetFlowDataWithSrnMethod())
                            .addMethod(getGenerateSrnMethod())
                            .addMethod(getGetCountCallMethod())
                            .addMethod(getGetProfileCallMethod())
                            .addMethod(getUpdateDemoCallMethod())
                            .addMethod(getAckSlipCallMethod())
                            .addMethod(getHandleCancelGrpcCallMethod())
                            .addMethod(getMatchOtpMethod())
                            .addMethod(getFetchDemographicUPCDataMethod())
                            .addMethod(getDBCleanupMethod())
                            .addMethod(getCancelDemoDataMethod())
                            .addMethod(getGetEodReportDetailsMethod())
                            .addMethod(getFetchEodReportDetailsMethod())
                            .addMethod(getFingerUploadMethod())
                            .addMethod(getIrisUploadMethod())
                            .addMethod(getFaceUploadMethod())
                            .addMethod(getFingerQssMethod())
                            .addMethod(getIrisQssMethod())
                            .addMethod(getFaceQssMethod())
                            .addMethod(getMbuCheckMethod())
                            .addMethod(getFetchRegistryDocumentMethod())
                            .addMethod(getFetchRegistryDocumentAsyncMethod())
                            .addMethod(getGetMetaDataMethod())
                            .addMethod(getSaveAndValidateMethod())
                            .addMethod(getSaveGenericMethod())
                            .addMethod(getDeleteDocumentMethod())
                            .addMethod(getFetchDocumentMethod())
                            .addMethod(getSaveAndVerifyPassportMethod())
                            .addMethod(getGetVerifiableMetadataMethod())
                            .addMethod(getGetAllVerifiableMetadataMethod())
                            .addMethod(getGetAppointmentDataMethod())
                            .build();
                }
            }
        }
        // Returns the shared service descriptor, the same object on every call.
        return result;
    }
}
