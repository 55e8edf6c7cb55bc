/*
 * Declares the client and server wiring for the gRPC service registry.DocumentIntegrationService,
 * whose five unary methods exchange protobuf messages defined in DocumentMessage. Each method has
 * a MethodDescriptor that is built on first use and cached in a volatile static field behind
 * double-checked locking on the class monitor; every other part of the file reads descriptors only
 * through those getters. Clients get an async, blocking or future stub from a Channel, and each
 * stub call opens a new call on that channel with the stub's CallOptions. On the server, a
 * subclass of DocumentIntegrationServiceImplBase overrides the handlers, and bindService pairs
 * each descriptor with a MethodHandlers instance whose integer id routes the request back to the
 * matching override. The service descriptor groups all five method descriptors and links them to
 * the proto file schema.
 */
package in.gov.valberio.ec.protobuf;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * <pre>
 * The Document Integration service definition.
 * </pre>
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class DocumentIntegrationServiceGrpc {

  /**
   * The private constructor stops instantiation, so the class serves only as a holder of static
   * members and nested types.
   */
  private DocumentIntegrationServiceGrpc() {}

  /**
   * generateFullMethodName joins this name with a method name using a slash, giving for example
   * registry.DocumentIntegrationService/fetchDocument. That full string is what client and server
   * must agree on to route a call, so changing it breaks compatibility with peers.
   */
  public static final java.lang.String SERVICE_NAME = "registry.DocumentIntegrationService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest,
      in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> getFetchDocumentMethod;

  /**
   * Returns the descriptor for the unary fetchDocument call and builds it only on the first
   * request. The annotation repeats the same name, types and call kind so that tools scanning the
   * class can find the method without calling the getter.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "fetchDocument",
      requestType = in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest.class,
      responseType = in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest,
      in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> getFetchDocumentMethod() {
    // The volatile field is copied into a local so the fast path reads it only once.
    io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> getFetchDocumentMethod;
    // The first check takes no lock. Once a descriptor has been published, later callers return it
    // without any synchronization.
    if ((getFetchDocumentMethod = DocumentIntegrationServiceGrpc.getFetchDocumentMethod) == null) {
      // Every descriptor getter and getServiceDescriptor lock this same class object. As a result,
      // racing first callers build only one instance per method.
      synchronized (DocumentIntegrationServiceGrpc.class) {
        // This second check runs under the lock because another thread may have stored the
        // descriptor between the unlocked check and acquiring the monitor. Without it, a second
        // and distinct instance could overwrite the first.
        if ((getFetchDocumentMethod = DocumentIntegrationServiceGrpc.getFetchDocumentMethod) == null) {
          // The chained assignment writes the fully built descriptor to the volatile field, which
          // publishes it to other threads, and also to the local that is returned. The marshallers
          // take their parser from the default instances of the request and response messages. The
          // schema supplier lets the descriptor resolve its proto definition by the name
          // fetchDocument.
          DocumentIntegrationServiceGrpc.getFetchDocumentMethod = getFetchDocumentMethod =
              io.grpc.MethodDescriptor.<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "fetchDocument"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse.getDefaultInstance()))
              .setSchemaDescriptor(new DocumentIntegrationServiceMethodDescriptorSupplier("fetchDocument"))
              .build();
        }
      }
    }
    // Returns the descriptor held in the local, whether it was read from the field or built just
    // above.
    return getFetchDocumentMethod;
  }

  /**
   * This field caches the descriptor for getMetaData, whose request type is DocumentMessage.Void.
   * It is filled under the same locking pattern as the fetchDocument descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.Void,
      in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse> getGetMetaDataMethod;

  /**
   * Builds or returns the getMetaData descriptor in the same way as getFetchDocumentMethod,
   * differing only in the name string and the message types.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "getMetaData",
      requestType = in.gov.valberio.ec.protobuf.DocumentMessage.Void.class,
      responseType = in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.Void,
      in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse> getGetMetaDataMethod() {
    io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.Void, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse> getGetMetaDataMethod;
    if ((getGetMetaDataMethod = DocumentIntegrationServiceGrpc.getGetMetaDataMethod) == null) {
      synchronized (DocumentIntegrationServiceGrpc.class) {
        if ((getGetMetaDataMethod = DocumentIntegrationServiceGrpc.getGetMetaDataMethod) == null) {
          DocumentIntegrationServiceGrpc.getGetMetaDataMethod = getGetMetaDataMethod =
              io.grpc.MethodDescriptor.<in.gov.valberio.ec.protobuf.DocumentMessage.Void, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "getMetaData"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  in.gov.valberio.ec.protobuf.DocumentMessage.Void.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse.getDefaultInstance()))
              .setSchemaDescriptor(new DocumentIntegrationServiceMethodDescriptorSupplier("getMetaData"))
              .build();
        }
      }
    }
    return getGetMetaDataMethod;
  }

  /**
   * getAllVerifiableMetadata also takes a Void request, like getMetaData. The two stay distinct on
   * the wire only because their method-name strings differ.
   */
  private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.Void,
      in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse> getGetAllVerifiableMetadataMethod;

  /**
   * Builds or returns the getAllVerifiableMetadata descriptor, whose response type is
   * VerifiableAllMetadataResponse.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "getAllVerifiableMetadata",
      requestType = in.gov.valberio.ec.protobuf.DocumentMessage.Void.class,
      responseType = in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.Void,
      in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse> getGetAllVerifiableMetadataMethod() {
    io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.Void, in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse> getGetAllVerifiableMetadataMethod;
    if ((getGetAllVerifiableMetadataMethod = DocumentIntegrationServiceGrpc.getGetAllVerifiableMetadataMethod) == null) {
      synchronized (DocumentIntegrationServiceGrpc.class) {
        if ((getGetAllVerifiableMetadataMethod = DocumentIntegrationServiceGrpc.getGetAllVerifiableMetadataMethod) == null) {
          DocumentIntegrationServiceGrpc.getGetAllVerifiableMetadataMethod = getGetAllVerifiableMetadataMethod =
              io.grpc.MethodDescriptor.<in.gov.valberio.ec.protobuf.DocumentMessage.Void, in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "getAllVerifiableMetadata"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  in.gov.valberio.ec.protobuf.DocumentMessage.Void.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse.getDefaultInstance()))
              .setSchemaDescriptor(new DocumentIntegrationServiceMethodDescriptorSupplier("getAllVerifiableMetadata"))
              .build();
        }
      }
    }
    return getGetAllVerifiableMetadataMethod;
  }

  /**
   * This field caches the descriptor for getVerifiableMetadata, which takes a
   * VerifyMetadataFetchRequest and returns a VerifiableMetadataResponse.
   */
  private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest,
      in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse> getGetVerifiableMetadataMethod;

  /**
   * Builds or returns the getVerifiableMetadata descriptor using the same double-checked locking
   * on the class monitor.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "getVerifiableMetadata",
      requestType = in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest.class,
      responseType = in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest,
      in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse> getGetVerifiableMetadataMethod() {
    io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse> getGetVerifiableMetadataMethod;
    if ((getGetVerifiableMetadataMethod = DocumentIntegrationServiceGrpc.getGetVerifiableMetadataMethod) == null) {
      synchronized (DocumentIntegrationServiceGrpc.class) {
        if ((getGetVerifiableMetadataMethod = DocumentIntegrationServiceGrpc.getGetVerifiableMetadataMethod) == null) {
          DocumentIntegrationServiceGrpc.getGetVerifiableMetadataMethod = getGetVerifiableMetadataMethod =
              io.grpc.MethodDescriptor.<in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "getVerifiableMetadata"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse.getDefaultInstance()))
              .setSchemaDescriptor(new DocumentIntegrationServiceMethodDescriptorSupplier("getVerifiableMetadata"))
              .build();
        }
      }
    }
    return getGetVerifiableMetadataMethod;
  }

  /**
   * fetchDocumentAsync is declared UNARY like the other methods and returns the same
   * DocumentFetchResponse as fetchDocument. Only its request type, AsyncDocumentFetchRequest, and
   * its name differ.
   */
  private static volatile io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest,
      in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> getFetchDocumentAsyncMethod;

  /**
   * Builds or returns the fetchDocumentAsync descriptor. Callers still receive one response per
   * request, as with any unary call.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "fetchDocumentAsync",
      requestType = in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest.class,
      responseType = in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest,
      in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> getFetchDocumentAsyncMethod() {
    io.grpc.MethodDescriptor<in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> getFetchDocumentAsyncMethod;
    if ((getFetchDocumentAsyncMethod = DocumentIntegrationServiceGrpc.getFetchDocumentAsyncMethod) == null) {
      synchronized (DocumentIntegrationServiceGrpc.class) {
        if ((getFetchDocumentAsyncMethod = DocumentIntegrationServiceGrpc.getFetchDocumentAsyncMethod) == null) {
          DocumentIntegrationServiceGrpc.getFetchDocumentAsyncMethod = getFetchDocumentAsyncMethod =
              io.grpc.MethodDescriptor.<in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest, in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "fetchDocumentAsync"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse.getDefaultInstance()))
              .setSchemaDescriptor(new DocumentIntegrationServiceMethodDescriptorSupplier("fetchDocumentAsync"))
              .build();
        }
      }
    }
    return getFetchDocumentAsyncMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static DocumentIntegrationServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous factory creates the first stub with the given channel. AbstractStub.newStub
    // calls it with default CallOptions.
    io.grpc.stub.AbstractStub.StubFactory<DocumentIntegrationServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<DocumentIntegrationServiceStub>() {
        @java.lang.Override
        public DocumentIntegrationServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new DocumentIntegrationServiceStub(channel, callOptions);
        }
      };
    // After this, options such as deadlines are changed through the stub's with-methods, each of
    // which returns a new stub via build.
    return DocumentIntegrationServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static DocumentIntegrationServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The factory creates a blocking stub. Its calls hold the calling thread until the server
    // replies.
    io.grpc.stub.AbstractStub.StubFactory<DocumentIntegrationServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<DocumentIntegrationServiceBlockingStub>() {
        @java.lang.Override
        public DocumentIntegrationServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new DocumentIntegrationServiceBlockingStub(channel, callOptions);
        }
      };
    return DocumentIntegrationServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static DocumentIntegrationServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The factory creates a future stub, whose calls return a ListenableFuture instead of blocking
    // or taking an observer.
    io.grpc.stub.AbstractStub.StubFactory<DocumentIntegrationServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<DocumentIntegrationServiceFutureStub>() {
        @java.lang.Override
        public DocumentIntegrationServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new DocumentIntegrationServiceFutureStub(channel, callOptions);
        }
      };
    return DocumentIntegrationServiceFutureStub.newStub(factory, channel);
  }

  /**
   * <pre>
   * The Document Integration service definition.
   * </pre>
   */
  public static abstract class DocumentIntegrationServiceImplBase implements io.grpc.BindableService {

    /**
     * Unless a subclass overrides it, this handler answers the call with an UNIMPLEMENTED status
     * through the observer and never reads the request. The other four handlers below default the
     * same way.
     */
    public void fetchDocument(in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest request,
        io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getFetchDocumentMethod(), responseObserver);
    }

    /**
     * Overrides should finish the call with exactly one onNext followed by onCompleted, or with a
     * single onError.
     */
    public void getMetaData(in.gov.valberio.ec.protobuf.DocumentMessage.Void request,
        io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetMetaDataMethod(), responseObserver);
    }

    /**
     * Default handler for getAllVerifiableMetadata. It replies UNIMPLEMENTED until it is
     * overridden.
     */
    public void getAllVerifiableMetadata(in.gov.valberio.ec.protobuf.DocumentMessage.Void request,
        io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetAllVerifiableMetadataMethod(), responseObserver);
    }

    /**
     * Default handler for getVerifiableMetadata. It replies UNIMPLEMENTED until it is overridden.
     */
    public void getVerifiableMetadata(in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest request,
        io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetVerifiableMetadataMethod(), responseObserver);
    }

    /**
     * <pre>
     * The Document Fetch Async API.
     * </pre>
     */
    public void fetchDocumentAsync(in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest request,
        io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> responseObserver) {
      // Default handler for fetchDocumentAsync. Because the call is unary, an override still sends
      // one response per request.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getFetchDocumentAsyncMethod(), responseObserver);
    }

    /**
     * The method is final, so subclasses cannot drop or reroute methods. Each descriptor is paired
     * with a MethodHandlers carrying its METHODID, and asyncUnaryCall adapts that handler to the
     * server call. The definition builder checks the added methods against getServiceDescriptor,
     * so a method missing here makes build fail.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getFetchDocumentMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest,
                in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse>(
                  this, METHODID_FETCH_DOCUMENT)))
          .addMethod(
            getGetMetaDataMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                in.gov.valberio.ec.protobuf.DocumentMessage.Void,
                in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse>(
                  this, METHODID_GET_META_DATA)))
          .addMethod(
            getGetAllVerifiableMetadataMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                in.gov.valberio.ec.protobuf.DocumentMessage.Void,
                in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse>(
                  this, METHODID_GET_ALL_VERIFIABLE_METADATA)))
          .addMethod(
            getGetVerifiableMetadataMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest,
                in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse>(
                  this, METHODID_GET_VERIFIABLE_METADATA)))
          .addMethod(
            getFetchDocumentAsyncMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest,
                in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse>(
                  this, METHODID_FETCH_DOCUMENT_ASYNC)))
          .build();
    }
  }

  /**
   * <pre>
   * The Document Integration service definition.
   * </pre>
   */
  public static final class DocumentIntegrationServiceStub extends io.grpc.stub.AbstractAsyncStub<DocumentIntegrationServiceStub> {
    /**
     * The constructor is private, so instances come only from the factory in newStub or from
     * build.
     */
    private DocumentIntegrationServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build whenever a with-method changes the channel or options. Returning
     * this concrete type keeps the service methods available on the derived stub.
     */
    @java.lang.Override
    protected DocumentIntegrationServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new DocumentIntegrationServiceStub(channel, callOptions);
    }

    public void fetchDocument(in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest request,
        io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> responseObserver) {
      // Starts the call and returns at once. The response arrives later on the observer as onNext
      // then onCompleted, or as onError carrying the failure status.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getFetchDocumentMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * This call is non-blocking and takes a Void request. Its DocumentDetailResponse is delivered
     * to the observer.
     */
    public void getMetaData(in.gov.valberio.ec.protobuf.DocumentMessage.Void request,
        io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetMetaDataMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * This call is non-blocking. The observer receives a single VerifiableAllMetadataResponse or
     * an error.
     */
    public void getAllVerifiableMetadata(in.gov.valberio.ec.protobuf.DocumentMessage.Void request,
        io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetAllVerifiableMetadataMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * This call is non-blocking and uses the stub's current CallOptions, for example a deadline
     * set through withDeadline.
     */
    public void getVerifiableMetadata(in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest request,
        io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetVerifiableMetadataMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * The Document Fetch Async API.
     * </pre>
     */
    public void fetchDocumentAsync(in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest request,
        io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> responseObserver) {
      // Despite the method name, this issues a plain unary call exactly like fetchDocument, only
      // with the other request type.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getFetchDocumentAsyncMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * <pre>
   * The Document Integration service definition.
   * </pre>
   */
  public static final class DocumentIntegrationServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<DocumentIntegrationServiceBlockingStub> {
    /**
     * The constructor is private, so instances come only from newBlockingStub or from build.
     */
    private DocumentIntegrationServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected DocumentIntegrationServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new DocumentIntegrationServiceBlockingStub(channel, callOptions);
    }

    /**
     * Waits on the calling thread until the response arrives. A failed call surfaces as a thrown
     * StatusRuntimeException instead of a return value.
     */
    public in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse fetchDocument(in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getFetchDocumentMethod(), getCallOptions(), request);
    }

    /**
     * Blocks until the DocumentDetailResponse arrives, or throws if the call fails or its deadline
     * passes.
     */
    public in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse getMetaData(in.gov.valberio.ec.protobuf.DocumentMessage.Void request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetMetaDataMethod(), getCallOptions(), request);
    }

    /**
     * Blocks for the VerifiableAllMetadataResponse and throws on any non-OK status.
     */
    public in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse getAllVerifiableMetadata(in.gov.valberio.ec.protobuf.DocumentMessage.Void request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetAllVerifiableMetadataMethod(), getCallOptions(), request);
    }

    /**
     * Blocks for the VerifiableMetadataResponse and throws on any non-OK status.
     */
    public in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse getVerifiableMetadata(in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetVerifiableMetadataMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * The Document Fetch Async API.
     * </pre>
     */
    public in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse fetchDocumentAsync(in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest request) {
      // On this stub the call still blocks the caller until it completes, whatever the method name
      // suggests.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getFetchDocumentAsyncMethod(), getCallOptions(), request);
    }
  }

  /**
   * <pre>
   * The Document Integration service definition.
   * </pre>
   */
  public static final class DocumentIntegrationServiceFutureStub extends io.grpc.stub.AbstractFutureStub<DocumentIntegrationServiceFutureStub> {
    /**
     * The constructor is private, so instances come only from newFutureStub or from build.
     */
    private DocumentIntegrationServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected DocumentIntegrationServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new DocumentIntegrationServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> fetchDocument(
        in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest request) {
      // The returned future completes with the response or fails with the call's status exception.
      // Cancelling the future cancels the underlying call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getFetchDocumentMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse> getMetaData(
        in.gov.valberio.ec.protobuf.DocumentMessage.Void request) {
      // Returns a future for the DocumentDetailResponse; nothing here waits on it.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetMetaDataMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse> getAllVerifiableMetadata(
        in.gov.valberio.ec.protobuf.DocumentMessage.Void request) {
      // Returns a future for the VerifiableAllMetadataResponse; nothing here waits on it.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetAllVerifiableMetadataMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse> getVerifiableMetadata(
        in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest request) {
      // Returns a future for the VerifiableMetadataResponse; nothing here waits on it.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetVerifiableMetadataMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * The Document Fetch Async API.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse> fetchDocumentAsync(
        in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest request) {
      // Returns a future for the same response type that fetchDocument yields, built from an
      // AsyncDocumentFetchRequest.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getFetchDocumentAsyncMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids, 0 to 4, are used only inside this class to route server calls. Each must stay
   * distinct and match a case in MethodHandlers.invoke, or the default branch throws.
   */
  private static final int METHODID_FETCH_DOCUMENT = 0;
  private static final int METHODID_GET_META_DATA = 1;
  private static final int METHODID_GET_ALL_VERIFIABLE_METADATA = 2;
  private static final int METHODID_GET_VERIFIABLE_METADATA = 3;
  private static final int METHODID_FETCH_DOCUMENT_ASYNC = 4;

  /**
   * One handler class implements all four server call shapes, so a single type can back any method
   * kind. Here only the unary invoke is ever registered.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * This is the implementation that receives each routed call, shared by all five handlers that
     * bindService creates for it.
     */
    private final DocumentIntegrationServiceImplBase serviceImpl;
    /**
     * This is one of the METHODID constants and selects which override receives the call.
     */
    private final int methodId;

    MethodHandlers(DocumentIntegrationServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * The switch picks the override from methodId and casts the generic request and observer to
     * concrete types. The casts hold because bindService pairs each id with a descriptor of
     * exactly those message types.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_FETCH_DOCUMENT:
          serviceImpl.fetchDocument((in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchRequest) request,
              (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse>) responseObserver);
          break;
        case METHODID_GET_META_DATA:
          serviceImpl.getMetaData((in.gov.valberio.ec.protobuf.DocumentMessage.Void) request,
              (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentDetailResponse>) responseObserver);
          break;
        case METHODID_GET_ALL_VERIFIABLE_METADATA:
          serviceImpl.getAllVerifiableMetadata((in.gov.valberio.ec.protobuf.DocumentMessage.Void) request,
              (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableAllMetadataResponse>) responseObserver);
          break;
        case METHODID_GET_VERIFIABLE_METADATA:
          serviceImpl.getVerifiableMetadata((in.gov.valberio.ec.protobuf.DocumentMessage.VerifyMetadataFetchRequest) request,
              (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.VerifiableMetadataResponse>) responseObserver);
          break;
        case METHODID_FETCH_DOCUMENT_ASYNC:
          serviceImpl.fetchDocumentAsync((in.gov.valberio.ec.protobuf.DocumentMessage.AsyncDocumentFetchRequest) request,
              (io.grpc.stub.StreamObserver<in.gov.valberio.ec.protobuf.DocumentMessage.DocumentFetchResponse>) responseObserver);
          break;
        // This branch is reached only by an id without a case. That cannot happen with the five
        // ids that bindService passes.
        default:
          throw new AssertionError();
      }
    }

    /**
     * This is the streaming-call entry point. The switch has no cases because the service declares
     * no streaming methods, so any call would throw, and bindService never registers this path.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Points the schema at the proto file behind DocumentMessage and finds the service in it by its
   * simple name. Protobuf's findServiceByName returns null when no service has that name.
   */
  private static abstract class DocumentIntegrationServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    DocumentIntegrationServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return in.gov.valberio.ec.protobuf.DocumentMessage.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("DocumentIntegrationService");
    }
  }

  /**
   * Supplies schema information at the service level and is attached to the ServiceDescriptor
   * built below.
   */
  private static final class DocumentIntegrationServiceFileDescriptorSupplier
      extends DocumentIntegrationServiceBaseDescriptorSupplier {
    DocumentIntegrationServiceFileDescriptorSupplier() {}
  }

  /**
   * Supplies schema information at the method level. Each method descriptor gets its own instance
   * holding that method's proto name.
   */
  private static final class DocumentIntegrationServiceMethodDescriptorSupplier
      extends DocumentIntegrationServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final java.lang.String methodName;

    DocumentIntegrationServiceMethodDescriptorSupplier(java.lang.String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Looks the method up by name on each call rather than caching it. Protobuf returns null if
      // the name is absent from the service.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * This field caches the ServiceDescriptor and is published via a volatile write under the class
   * lock.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the service descriptor once, using the same double-checked pattern as the method
   * getters. Those getters are called inside this lock and take the same class monitor, which
   * works because Java monitors are reentrant.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (DocumentIntegrationServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // ServiceDescriptor's builder checks that every added method belongs to SERVICE_NAME and
          // that no method is added twice. Adding a descriptor from another service would
          // therefore fail here.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new DocumentIntegrationServiceFileDescriptorSupplier())
              .addMethod(getFetchDocumentMethod())
              .addMethod(getGetMetaDataMethod())
              .addMethod(getGetAllVerifiableMetadataMethod())
              .addMethod(getGetVerifiableMetadataMethod())
              .addMethod(getFetchDocumentAsyncMethod())
              .build();
        }
      }
    }
    // Returns the cached or newly built descriptor. bindService uses it as the basis of the server
    // definition.
    return result;
  }
}
