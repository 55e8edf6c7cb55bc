/*
 * Defines the client and server sides of a gRPC service with two unary calls, SendLogs and
 * SendMetrics, each taking its own request message and both returning a TelemetryRespose. Each
 * call's method descriptor is built on first use and cached in a volatile static field, and every
 * stub and the server binding read it through its getter, so client and server share one name and
 * one pair of marshallers per call. Clients get one of three stub styles (callback, blocking or
 * ListenableFuture) from a Channel. Servers subclass TelemetryserviceImplBase and override the
 * handlers; bindService then routes each incoming call through MethodHandlers by an integer id.
 * The service descriptor groups both method descriptors and links back to the protobuf file
 * descriptor.
 */
package in.gov.valberio.ec.telemetry.protobuf;

import static io.grpc.MethodDescriptor.generateFullMethodName;

import io.grpc.protobuf.ProtoUtils;

@io.grpc.stub.annotations.GrpcGenerated
public final class TelemetryServiceGrpc {

  private TelemetryServiceGrpc() {}

  /**
   * Prefix of every full method name: generateFullMethodName(SERVICE_NAME, "SendLogs") yields
   * "Telemetryservice/SendLogs". The same text is looked up with findServiceByName in
   * TelemetryserviceBaseDescriptorSupplier, so the two must stay equal.
   */
  public static final java.lang.String SERVICE_NAME = "Telemetryservice";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<Telemetryservice.LogRequest,
      Telemetryservice.TelemetryRespose> getSendLogsMethod;

  /**
   * Returns the SendLogs descriptor, building it only on the first call. Its marshallers come from
   * the default instances of the request and response messages, so they can parse bytes into those
   * exact types.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SendLogs",
      requestType = Telemetryservice.LogRequest.class,
      responseType = Telemetryservice.TelemetryRespose.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Telemetryservice.LogRequest,
      Telemetryservice.TelemetryRespose> getSendLogsMethod() {
    // Reading the volatile field once into a local lets the common path, where the descriptor
    // already exists, cost a single volatile read.
    io.grpc.MethodDescriptor<Telemetryservice.LogRequest, Telemetryservice.TelemetryRespose> getSendLogsMethod;
    if ((getSendLogsMethod = TelemetryServiceGrpc.getSendLogsMethod) == null) {
      synchronized (TelemetryServiceGrpc.class) {
        // Second check under the lock, because another thread may have built and stored the
        // descriptor between the first check and taking the lock; without it two descriptors could
        // be created.
        if ((getSendLogsMethod = TelemetryServiceGrpc.getSendLogsMethod) == null) {
          // The chained assignment fills both the local and the volatile field, and the volatile
          // write makes the fully built descriptor visible to threads that skip the lock.
          TelemetryServiceGrpc.getSendLogsMethod = getSendLogsMethod =
              io.grpc.MethodDescriptor.<Telemetryservice.LogRequest, Telemetryservice.TelemetryRespose>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "SendLogs"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  Telemetryservice.LogRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  Telemetryservice.TelemetryRespose.getDefaultInstance()))
              .setSchemaDescriptor(new TelemetryserviceMethodDescriptorSupplier("SendLogs"))
              .build();
        }
      }
    }
    return getSendLogsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<Telemetryservice.SendMetricsRequest,
      Telemetryservice.TelemetryRespose> getSendMetricsMethod;

  /**
   * Same lazy, locked construction for SendMetrics. It locks the same class object as
   * getSendLogsMethod and getServiceDescriptor, so the first builds of all three run one at a
   * time.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SendMetrics",
      requestType = Telemetryservice.SendMetricsRequest.class,
      responseType = Telemetryservice.TelemetryRespose.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Telemetryservice.SendMetricsRequest,
      Telemetryservice.TelemetryRespose> getSendMetricsMethod() {
    io.grpc.MethodDescriptor<Telemetryservice.SendMetricsRequest, Telemetryservice.TelemetryRespose> getSendMetricsMethod;
    if ((getSendMetricsMethod = TelemetryServiceGrpc.getSendMetricsMethod) == null) {
      synchronized (TelemetryServiceGrpc.class) {
        if ((getSendMetricsMethod = TelemetryServiceGrpc.getSendMetricsMethod) == null) {
          TelemetryServiceGrpc.getSendMetricsMethod = getSendMetricsMethod =
              io.grpc.MethodDescriptor.<Telemetryservice.SendMetricsRequest, Telemetryservice.TelemetryRespose>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "SendMetrics"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  Telemetryservice.SendMetricsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  Telemetryservice.TelemetryRespose.getDefaultInstance()))
              .setSchemaDescriptor(new TelemetryserviceMethodDescriptorSupplier("SendMetrics"))
              .build();
        }
      }
    }
    return getSendMetricsMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static TelemetryserviceStub newStub(io.grpc.Channel channel) {
    // The factory lets the library's AbstractStub.newStub create this concrete stub type; this
    // overload starts the stub with default call options.
    io.grpc.stub.AbstractStub.StubFactory<TelemetryserviceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TelemetryserviceStub>() {
        @java.lang.Override
        public TelemetryserviceStub newStub(io.grpc.Channel channel,
            io.grpc.CallOptions callOptions) {
          return new TelemetryserviceStub(channel, callOptions);
        }
      };
    return TelemetryserviceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static TelemetryserviceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory pattern for the blocking stub; only the constructed class differs.
    io.grpc.stub.AbstractStub.StubFactory<TelemetryserviceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TelemetryserviceBlockingStub>() {
        @java.lang.Override
        public TelemetryserviceBlockingStub newStub(io.grpc.Channel channel,
            io.grpc.CallOptions callOptions) {
          return new TelemetryserviceBlockingStub(channel, callOptions);
        }
      };
    return TelemetryserviceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static TelemetryserviceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern for the future-based stub.
    io.grpc.stub.AbstractStub.StubFactory<TelemetryserviceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TelemetryserviceFutureStub>() {
        @java.lang.Override
        public TelemetryserviceFutureStub newStub(io.grpc.Channel channel,
            io.grpc.CallOptions callOptions) {
          return new TelemetryserviceFutureStub(channel, callOptions);
        }
      };
    return TelemetryserviceFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side base class. A handler that a subclass does not override answers with an
   * UNIMPLEMENTED status through asyncUnimplementedUnaryCall instead of leaving the call hanging.
   */
  public static abstract class TelemetryserviceImplBase implements io.grpc.BindableService {

    public void sendLogs(Telemetryservice.LogRequest request,
        io.grpc.stub.StreamObserver<Telemetryservice.TelemetryRespose> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSendLogsMethod(), responseObserver);
    }

    public void sendMetrics(Telemetryservice.SendMetricsRequest request,
        io.grpc.stub.StreamObserver<Telemetryservice.TelemetryRespose> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSendMetricsMethod(), responseObserver);
    }

    /**
     * bindService is final, so subclasses cannot change the routing. Each descriptor is paired
     * with a MethodHandlers that holds this instance and an id, which is how an incoming SendLogs
     * call reaches the overridden sendLogs. Both use asyncUnaryCall to match their UNARY method
     * type.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getSendLogsMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                Telemetryservice.LogRequest,
                Telemetryservice.TelemetryRespose>(
                  this, METHODID_SEND_LOGS)))
          .addMethod(
            getSendMetricsMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                Telemetryservice.SendMetricsRequest,
                Telemetryservice.TelemetryRespose>(
                  this, METHODID_SEND_METRICS)))
          .build();
    }
  }

  /**
   * Callback-style client: each call returns at once, and the response or error arrives later on
   * the given StreamObserver.
   */
  public static final class TelemetryserviceStub extends io.grpc.stub.AbstractAsyncStub<TelemetryserviceStub> {
    private TelemetryserviceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * The library's with... methods, such as withDeadline, call build to make a copy with new call
     * options, so an existing stub is never changed.
     */
    @java.lang.Override
    protected TelemetryserviceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TelemetryserviceStub(channel, callOptions);
    }

    public void sendLogs(Telemetryservice.LogRequest request,
        io.grpc.stub.StreamObserver<Telemetryservice.TelemetryRespose> responseObserver) {
      // Each call opens a new ClientCall on the channel with this stub's current call options, so
      // one stub can issue many calls at the same time.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSendLogsMethod(), getCallOptions()), request, responseObserver);
    }

    public void sendMetrics(Telemetryservice.SendMetricsRequest request,
        io.grpc.stub.StreamObserver<Telemetryservice.TelemetryRespose> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSendMetricsMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class TelemetryserviceBlockingStub extends io.grpc.stub.AbstractBlockingStub<TelemetryserviceBlockingStub> {
    private TelemetryserviceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TelemetryserviceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TelemetryserviceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the server replies. A failed call is thrown as a
     * StatusRuntimeException rather than returned.
     */
    public Telemetryservice.TelemetryRespose sendLogs(Telemetryservice.LogRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getSendLogsMethod(), getCallOptions(), request);
    }

    public Telemetryservice.TelemetryRespose sendMetrics(Telemetryservice.SendMetricsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getSendMetricsMethod(), getCallOptions(), request);
    }
  }

  public static final class TelemetryserviceFutureStub extends io.grpc.stub.AbstractFutureStub<TelemetryserviceFutureStub> {
    private TelemetryserviceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TelemetryserviceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TelemetryserviceFutureStub(channel, callOptions);
    }

    /**
     * Returns at once with a future that completes with the response or fails with the call's
     * status.
     */
    public com.google.common.util.concurrent.ListenableFuture<Telemetryservice.TelemetryRespose> sendLogs(
        Telemetryservice.LogRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getSendLogsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Telemetryservice.TelemetryRespose> sendMetrics(
        Telemetryservice.SendMetricsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getSendMetricsMethod(), getCallOptions()), request);
    }
  }

  /**
   * Ids used only by MethodHandlers.invoke to choose a handler; each id needs its own case label
   * there, and bindService must pass the id that matches the descriptor it pairs it with.
   */
  private static final int METHODID_SEND_LOGS = 0;
  private static final int METHODID_SEND_METRICS = 1;

  /**
   * Implements all four server handler interfaces, though bindService registers it only as a unary
   * handler; the streaming form of invoke below has no cases.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final TelemetryserviceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(TelemetryserviceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // methodId is fixed in the constructor. The unchecked casts hold because bindService pairs
      // METHODID_SEND_LOGS only with the LogRequest descriptor and METHODID_SEND_METRICS only with
      // the SendMetricsRequest descriptor.
      switch (methodId) {
        case METHODID_SEND_LOGS:
          serviceImpl.sendLogs((Telemetryservice.LogRequest) request,
              (io.grpc.stub.StreamObserver<Telemetryservice.TelemetryRespose>) responseObserver);
          break;
        case METHODID_SEND_METRICS:
          serviceImpl.sendMetrics((Telemetryservice.SendMetricsRequest) request,
              (io.grpc.stub.StreamObserver<Telemetryservice.TelemetryRespose>) responseObserver);
          break;
        // An id with no case here means the id constants and the switch disagree, so it fails with
        // an AssertionError.
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service declares no streaming methods, so any call that reaches this form of invoke
      // throws an AssertionError.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Links gRPC to the protobuf descriptors from Telemetryservice.getDescriptor().
   * findServiceByName returns null if the file has no service by that name.
   */
  private static abstract class TelemetryserviceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    TelemetryserviceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return Telemetryservice.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("Telemetryservice");
    }
  }

  /**
   * Used as the schema descriptor of the whole service in getServiceDescriptor; it adds nothing to
   * the base lookups.
   */
  private static final class TelemetryserviceFileDescriptorSupplier
      extends TelemetryserviceBaseDescriptorSupplier {
    TelemetryserviceFileDescriptorSupplier() {}
  }

  /**
   * Attached to each method descriptor. methodName is the same literal passed to
   * generateFullMethodName in the matching getter, so findMethodByName resolves the descriptor for
   * that call.
   */
  private static final class TelemetryserviceMethodDescriptorSupplier
      extends TelemetryserviceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    TelemetryserviceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached service descriptor, filled once by getServiceDescriptor with the same double-checked
   * locking as the method getters.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the descriptor on first use and lists both methods in it. It calls the method getters
   * while holding the class lock; because Java locks are reentrant, their own synchronized blocks
   * on that lock do not deadlock.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (TelemetryServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new TelemetryserviceFileDescriptorSupplier())
              .addMethod(getSendLogsMethod())
              .addMethod(getSendMetricsMethod())
              .build();
        }
      }
    }
    return result;
  }
}
