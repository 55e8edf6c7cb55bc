package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import in.gov.valberio.ec.escapi.enrollmentdetails.EnrollmentDetailsResponse;
import in.gov.valberio.ec.escapi.enrollmentdetails.FetchEnrollmentDetailsException;
import in.gov.valberio.ec.escapi.enrollmentdetails.FetchPacketStatusSummaryException;
import in.gov.valberio.ec.escapi.enrollmentdetails.PacketStatusSummary;
import in.gov.valberio.ec.escapi.packet.metadata.AutoPacketMetadataEnvelope;
import in.gov.valberio.ec.escapi.packet.metadata.MetaDataApiException;
import in.gov.valberio.ec.escapi.packet.metadata.MetaDataDateFormats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHeaders;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/*
 * Enrol Service Client (ESC)
 *
 * Rest http client for the local OUC service at 127.0.0.1:4421 using the http protocol.
 * The client has several methods for various activities
 */

public class EnrolServiceClient {
	/** Host name of the ESC service */
	private static final String BASE_HOST_NAME = "127.0.0.1";

	/** Port of the ESC service */
	private static final Integer BASE_HOST_PORT = 4421;

	/** Path for ESC to ping */
	private static final String ESC_PING_PATH = "/ouc/ping";

	private static final String ESC_REGISTRATION_PATH = "/ouc/registration";

	private static final String ESC_DE_REGISTRATION_PATH = "/ouc/deregistration";

	private static final String APPLICATION_JSON_TYPE = "application/json";

	private static final String ESC_UPLOAD_ACTIVITY_PATH = "/ouc/uploadactivity";

	private static final String ESC_OPERATOR_DETAILS_BATCH = "/ouc/operatordetails/batch";

	private static final String ESC_OPERATOR_DETAILS = "/ouc/operatordetails";

	private static final String ESC_LAST_PACKET_SIGNATURE = "/ouc/lastpacket/signature";

	private static final String ESC_PACKET_METADATA_V2 = "/ouc/packet/metadata/v2";

	/*Station Info Paths */

	protected static final String ESC_STATION_INFO_GPS = "/ouc/station/gps";

	protected static final String ESC_STATION_INFO_SCANNER = "/ouc/station/scanner";

	protected static final String ESC_STATION_INFO_LOCALISATION = "/ouc/station/localisation";

	protected static final String ESC_STATION_INFO_PRINTAADHAR = "/ouc/station/printaadhar";

	protected static final String ESC_STATION_INFO_ENROLMENT = "/ouc/station/enrolment";

	protected static final String ESC_STATION_INFO_SETTINGS = "/ouc/station/settings";

	protected static final String ESC_STATION_INFO_CHARGES = "/ouc/station/charges";

	protected static final String ESC_STATION_INFO_CHECKSUM = "/ouc/station/checksum";

	protected static final String APPLICATION_JSON = "application/json";

	private static final String ESC_PACKET_STATUS_WISE_SUMMARY = "/ouc/packetstatus/summary";

	private static final String ESC_ENROLLMENT_DETAILS = "/ouc/enrollment/details";

	/**
	 * Single HTTP client shared by every request method; each call closes its response in
	 * try-with-resources, which releases the connection so later calls can reuse it.
	 */
	private final CloseableHttpClient client;

	/**
	 * Creates an {@link EnrolServiceClient} with a default http client
	 *
	 */
	EnrolServiceClient () {
		// Uses the library's default configuration; no timeouts, pool sizes or retry settings are
		// set here.
		this.client = HttpClients.createDefault();
	}

	/*
	 * ping method
	 * @throws EnrolServiceClientApiException if the request fails or the response is unexpected
	 */
	public PingResponse ping() throws EnrolServiceClientApiException{
		URL url;
		try {
			// The four-argument URL constructor joins scheme, host, port and path into one address
			// string, which is then handed to HttpGet.
			url = new URL("http", BASE_HOST_NAME, BASE_HOST_PORT, ESC_PING_PATH);
		} catch (MalformedURLException e) {
			// A malformed URL is reported with the ConnectionError category, so callers of this
			// method only ever see EnrolServiceClientApiException.
			throw new EnrolServiceClientApiException(EnrolServiceClientApiError.ConnectionError,
					String.format("invalid url, %s, %s, %s", BASE_HOST_NAME, BASE_HOST_PORT, ESC_PING_PATH));
		}

		HttpGet pingRequest = new HttpGet(url.toString());

		try(CloseableHttpResponse httpResponse = client.execute(pingRequest)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Only 200 is success; any other code, including other 2xx codes such as 204, raises
			// UnexpectedResponse before the body is touched.
			if (statusCode != HttpStatus.SC_OK) {
				throw new EnrolServiceClientApiException(EnrolServiceClientApiError.UnexpectedResponse,
						String.format("Ping API returned unexpected status code: %d", statusCode));
			}

			// if everything OK, get ping content from entity.
			InputStream content = httpResponse.getEntity().getContent();
			ObjectMapper objectMapper = new ObjectMapper();

			// A fresh ObjectMapper with default settings parses the stream; under Jackson defaults
			// a JSON field with no matching property fails the parse unless the target type allows
			// it, which lands in the JsonProcessingException branch below.
			return objectMapper.readValue(content, PingResponse.class);

		} catch(EnrolServiceClientApiException e) {
			// Rethrown unchanged so the status-code failure above keeps its UnexpectedResponse
			// category instead of being rewrapped as Unknown by the final catch.
			throw e;
		} catch(JsonProcessingException e) {
			// JsonProcessingException extends IOException, so this catch must stay above the
			// IOException one: the reverse order would not compile, and bad JSON is meant to map
			// to UnexpectedResponse rather than ConnectionError.
			throw new EnrolServiceClientApiException(EnrolServiceClientApiError.UnexpectedResponse, "Error reading ping response from Aadhaar Enrol Service Client", e);
		} catch(IOException e) {
			// What reaches here is a transport or stream failure, such as a refused connection or
			// a body cut off mid-read.
			throw new EnrolServiceClientApiException(EnrolServiceClientApiError.ConnectionError, "Error connecting or reading ping response from Aadhaar Enrol Service Client", e);
		} catch(Exception e) {
			// Catch-all for anything else, such as runtime exceptions, so the method's only
			// failure type stays EnrolServiceClientApiException.
			throw new EnrolServiceClientApiException(EnrolServiceClientApiError.Unknown, "Unknown error when getting ping response from Aadhaar Enrol Service Client", e);
		}
	}

	/*
	 * getPacketUploadActivity
	 * @throws EnrolServiceClientApiException if the request fails or the response is unexpected
	 */
	public UploadActivityResponse getPacketUploadActivity() throws EnrolServiceClientApiException{
		URL url;
		try {
			// Same sequence and error mapping as ping, against the upload activity path and
			// decoding into UploadActivityResponse.
			url = new URL("http", BASE_HOST_NAME, BASE_HOST_PORT, ESC_UPLOAD_ACTIVITY_PATH);
		} catch (MalformedURLException e) {
			throw new EnrolServiceClientApiException(EnrolServiceClientApiError.ConnectionError,
					String.format("invalid url, %s, %s, %s", BASE_HOST_NAME, BASE_HOST_PORT, ESC_UPLOAD_ACTIVITY_PATH));
		}

		HttpGet uploadActivityRequest = new HttpGet(url.toString());

		try(CloseableHttpResponse httpResponse = client.execute(uploadActivityRequest)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				// Non-200 raises UnexpectedResponse here; it is rethrown untouched by the first
				// catch below.
				throw new EnrolServiceClientApiException(EnrolServiceClientApiError.UnexpectedResponse,
						String.format("Upload activity API returned unexpected status code: %d", statusCode));
			}

			// if everything OK, get upload activity content from entity.
			InputStream content = httpResponse.getEntity().getContent();
			ObjectMapper objectMapper = new ObjectMapper();

			return objectMapper.readValue(content, UploadActivityResponse.class);

		} catch(EnrolServiceClientApiException e) {
			throw e;
		} catch(JsonProcessingException e) {
			throw new EnrolServiceClientApiException(EnrolServiceClientApiError.UnexpectedResponse, "Error reading upload activity response from Aadhaar Enrol Service Client", e);
		} catch(IOException e) {
			throw new EnrolServiceClientApiException(EnrolServiceClientApiError.ConnectionError, "Error connecting or reading upload activity response from Aadhaar Enrol Service Client", e);
		} catch(Exception e) {
			throw new EnrolServiceClientApiException(EnrolServiceClientApiError.Unknown, "Unknown error when getting upload activity from Aadhaar Enrol Service Client", e);
		}
	}

	/** Stores registration information in ESC
	 *
	 * @param registrationInfo
	 * @throws StoreRegistrationException
	 * @throws IOException
	 */
	public void storeRegistrationInfo(RegistrationInfo registrationInfo) throws StoreRegistrationException, IOException {
		// The URL is built outside any try, so a MalformedURLException reaches the caller as the
		// declared IOException, of which it is a subclass.
		HttpPost storeRegistrationReq = new HttpPost(new URL("http", BASE_HOST_NAME, BASE_HOST_PORT, ESC_REGISTRATION_PATH).toString());
		storeRegistrationReq.setHeader(HttpHeaders.CONTENT_TYPE, APPLICATION_JSON_TYPE);
		ObjectMapper objectMapper = new ObjectMapper();
		// Serialization happens before the request, so a Jackson failure here throws
		// JsonProcessingException, an IOException, and nothing is sent.
		byte[] bytes = objectMapper.writeValueAsBytes(registrationInfo);
		storeRegistrationReq.setEntity(new ByteArrayEntity(bytes));
		try (CloseableHttpResponse httpResponse = client.execute(storeRegistrationReq)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// A non-200 reply becomes StoreRegistrationException; the response body is never read
			// and nothing is returned on success.
			if (statusCode != HttpStatus.SC_OK) {
				throw new StoreRegistrationException(String.format(
						"Storing registration details in Aadhaar Enrol Service Client returned unknown status code: %d",
						statusCode));
			}
		}
	}

	/** Stores metadata in tmpDir of ESC
	 *
	 * @param envelope AutoPacketMetadataEnvelope
	 * @throws MetaDataApiException
	 */
	public void saveMetadataToTmpDir(AutoPacketMetadataEnvelope envelope) {
		// Every failure path below ends as MetaDataApiException, and this method declares no
		// checked exceptions.
		try {
			HttpPost writeMetaDataRequest = new HttpPost(new URL("http", BASE_HOST_NAME, BASE_HOST_PORT, ESC_PACKET_METADATA_V2).toString());
			writeMetaDataRequest.setHeader(HttpHeaders.CONTENT_TYPE, APPLICATION_JSON_TYPE);
			final ObjectMapper objectMapper = new ObjectMapper();

			// Field visibility ANY lets Jackson read fields directly, including private ones
			// without getters, so envelope fields reach the JSON even when they have no accessor.
			objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
			// With timestamps disabled, Date values are written as text using the format set just
			// below instead of as epoch milliseconds.
			objectMapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

			// A new SimpleDateFormat is built on every call from the RFC 3339 pattern in
			// MetaDataDateFormats, so no formatter instance is shared between calls.
			final SimpleDateFormat sdf = new SimpleDateFormat(MetaDataDateFormats.RFC_3339_DATE_FORMAT.getFormat());
			objectMapper.setDateFormat(sdf);

			byte[] bytes = objectMapper.writeValueAsBytes(envelope);
			writeMetaDataRequest.setEntity(new ByteArrayEntity(bytes));
			try (CloseableHttpResponse httpResponse = client.execute(writeMetaDataRequest)) {
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// A non-200 reply raises MetaDataApiException with the status code in its message.
				if (statusCode != HttpStatus.SC_OK) {
					throw new MetaDataApiException(String
							.format("while writing metadata.json in OUC service, returned unknown status code: %d",
									statusCode));
				}
			}
		}
		catch (JsonProcessingException ex) {
			// JSON errors pass on only Jackson's message text.
			throw new MetaDataApiException(ex.getMessage());
		}catch(IOException ex){
			// Connection and stream errors are reported with this fixed message, without the
			// underlying exception's text.
			throw new MetaDataApiException("exception occurred while writing metadata.json");
		}
	}

	/** Gets registration info from ESC
	 *
	 * @return RegistrationInfo
	 * @throws FetchRegistrationException
	 * @throws IOException
	 */
	public RegistrationInfo fetchRegistrationInfo() throws FetchRegistrationException, IOException {
		// Reads from the same path that storeRegistrationInfo writes to, using GET instead of
		// POST.
		HttpGet fetchRegistrationReq = new HttpGet(new URL("http", BASE_HOST_NAME, BASE_HOST_PORT, ESC_REGISTRATION_PATH).toString());
		try (CloseableHttpResponse httpResponse = client.execute(fetchRegistrationReq)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new FetchRegistrationException(String.format(
						"Fetching registration details from Aadhaar Enrol Service Client returned unknown status code: %d",
						statusCode));
			}

			// if everything OK, get registration info content from entity.
			InputStream content = httpResponse.getEntity().getContent();
			ObjectMapper objectMapper = new ObjectMapper();

			// Decodes the body into RegistrationInfo; parse errors escape as
			// JsonProcessingException through the declared IOException.
			return objectMapper.readValue(content, RegistrationInfo.class);
		}
	}

	/** Stores station information at the path given by the station info
	 *
	 * @param stationInfo
	 * @throws StationInfoStoreException
	 * @throws IOException
	 */
	public void storeStationInfo(StationInfo stationInfo) throws StationInfoStoreException, IOException {
		// The target path comes from the StationInfo object itself, so each subtype posts to its
		// own endpoint, and the whole object as Jackson sees it becomes the body.
		HttpPost storeStationReq = new HttpPost(new URL("http", BASE_HOST_NAME, BASE_HOST_PORT, stationInfo.getPath()).toString());
		storeStationReq.setHeader(HttpHeaders.CONTENT_TYPE, APPLICATION_JSON_TYPE);
		ObjectMapper objectMapper = new ObjectMapper();
		byte[] bytes = objectMapper.writeValueAsBytes(stationInfo);
		storeStationReq.setEntity(new ByteArrayEntity(bytes));
		try (CloseableHttpResponse httpResponse = client.execute(storeStationReq)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				// The message names the runtime class of the info object, so a failed GPS store
				// names the fully qualified GpsInfo class.
				throw new StationInfoStoreException(String.format(
						"Storing %s details in OUC service returned unknown status code: %d",stationInfo.getClass().getName(),
						statusCode));
			}
		}
	}

	/** Gets station information from ESC for the given path
	 *
	 * @return StationInfo
	 * @throws StationInfoStoreException
	 * @throws IOException
	 */
	public StationInfo fetchStationInfo(String stationInfoPath) throws StationInfoStoreException, IOException {
		// stationInfoPath is expected to be one of the ESC_STATION_INFO_* constants, because
		// getStationInfoType must map it to a model class.
		HttpGet fetchStationInfoReq = new HttpGet(new URL("http", BASE_HOST_NAME, BASE_HOST_PORT, stationInfoPath).toString());
		try (CloseableHttpResponse httpResponse = client.execute(fetchStationInfoReq)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new StationInfoStoreException(String.format(
						"Fetching details from OUC service returned unknown status code: %d",
						statusCode));
			}

			// if everything OK, get station info content from entity.
			InputStream content = httpResponse.getEntity().getContent();
			ObjectMapper objectMapper = new ObjectMapper();

			// The type lookup runs only after a 200 reply, so an unlisted path is still sent to
			// the service and only rejected afterwards; the cast relies on each mapped class being
			// a StationInfo.
			return (StationInfo) objectMapper.readValue(content, getStationInfoType(stationInfoPath));
		}
	}

	/**
	 * Maps a station path to its model class, for example the GPS path to GpsInfo.class. A switch
	 * on String compares with equals, so any equal string matches; a null path throws
	 * NullPointerException at the switch.
	 */
	private Class<?> getStationInfoType(String stationInfoPath) throws StationInfoStoreException {
		switch (stationInfoPath) {
			case ESC_STATION_INFO_GPS:
				return GpsInfo.class;
			case ESC_STATION_INFO_SCANNER:
				return ScannerInfo.class;
			case ESC_STATION_INFO_LOCALISATION:
				return LocalisationInfo.class;
			case ESC_STATION_INFO_PRINTAADHAR:
				return PrintAadharInfo.class;
			case ESC_STATION_INFO_ENROLMENT:
				return EnrolmentInfo.class;
			case ESC_STATION_INFO_SETTINGS:
				return StationSettingsInfo.class;
			case ESC_STATION_INFO_CHARGES:
				return ChargesInfo.class;
			case ESC_STATION_INFO_CHECKSUM:
				return ChecksumInfo.class;
		}

		// Reached for any path not listed above, such as the ping path, and surfaces to
		// fetchStationInfo's caller.
		throw new StationInfoStoreException("Unexpected path for fetch from ouc: " + stationInfoPath);
	}


	/** Marks start of de registration
	 *
	 * @throws StartDeRegistrationException
	 * @throws IOException
	 */
	public void startDeRegistration() throws StartDeRegistrationException, IOException {
		// POST with no body and no content type; the request alone signals the start on the
		// service side.
		HttpPost startDeRegReq = new HttpPost(new URL("http", BASE_HOST_NAME, BASE_HOST_PORT, ESC_DE_REGISTRATION_PATH).toString());
		try (CloseableHttpResponse httpResponse = client.execute(startDeRegReq)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new StartDeRegistrationException(String.format(
						"Starting de registration in Aadhaar Enrol Service Client returned unknown status code: %d",
						statusCode));
			}
		}
	}

	/**Marks end of de registration
	 *
	 * @throws CompleteDeRegistrationException
	 * @throws IOException
	 */
	public void completeDeRegistration() throws CompleteDeRegistrationException, IOException {
		// Same path as startDeRegistration, but DELETE; the two operations are told apart only by
		// the HTTP method.
		HttpDelete completeDeRegReq = new HttpDelete(new URL("http", BASE_HOST_NAME, BASE_HOST_PORT, ESC_DE_REGISTRATION_PATH).toString());
		try (CloseableHttpResponse httpResponse = client.execute(completeDeRegReq)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new CompleteDeRegistrationException(String.format(
						"Completing de registration in Aadhaar Enrol Service Client returned unknown status code: %d",
						statusCode));
			}
		}
	}

	/** Stores all operators information in ESC
	 *
	 * @param operatorDetails
	 * @throws StoreRegistrationException
	 * @throws IOException
	 */
	public void storeOperatorDetailsInBatch(Map<String, OperatorInfo> operatorDetails) throws StoreRegistrationException, IOException {
		// The map is written as one JSON object keyed by operator id; an empty map sends an empty
		// object.
		HttpPost storeOperatorDetailsReq = new HttpPost(new URL("http", BASE_HOST_NAME, BASE_HOST_PORT, ESC_OPERATOR_DETAILS_BATCH).toString());
		storeOperatorDetailsReq.setHeader(HttpHeaders.CONTENT_TYPE, APPLICATION_JSON_TYPE);
		ObjectMapper objectMapper = new ObjectMapper();
		byte[] bytes = objectMapper.writeValueAsBytes(operatorDetails);
		storeOperatorDetailsReq.setEntity(new ByteArrayEntity(bytes));
		try (CloseableHttpResponse httpResponse = client.execute(storeOperatorDetailsReq)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new StoreOperatorDetailException(String.format(
						"Storing operator details in batch in Aadhaar Enrol Service Client returned unknown status code: %d",
						statusCode));
			}
		}
	}

	/** Fetches all operators information from ESC
	 *
	 * @param ids
	 * @return Map<String,OperatorInfo>
	 * @throws FetchOperatorDetailException
	 * @throws IOException
	 */
	public Map<String,OperatorInfo> fetchOperatorDetailsInBatch(List<String> ids) throws FetchOperatorDetailException, IOException {
		// URIBuilder percent-encodes each parameter value, which matters for ids containing spaces
		// or reserved characters.
		URIBuilder uriBuilder = new URIBuilder();
		uriBuilder.setScheme("http").setHost(BASE_HOST_NAME).setPort(BASE_HOST_PORT).setPath(ESC_OPERATOR_DETAILS_BATCH);
		// Adds one operatorId parameter per id in list order, so ids a and b give
		// operatorId=a&operatorId=b. An empty list sends no query string, and a null list throws
		// NullPointerException here.
		ids.forEach(id -> uriBuilder.addParameter("operatorId", id));

		URI uri;
		try {
			uri = uriBuilder.build();
		}catch(URISyntaxException e){
			// A URI syntax error is turned into the method's checked exception, carrying only the
			// message text.
			throw new FetchOperatorDetailException(String.format(
					"Fetching operator details in batch from Aadhaar Enrol Service Client returned url syntax error: %s",
					e.getMessage()));
		}

		HttpGet fetchOperatorDetailsReq = new HttpGet(uri);
		try (CloseableHttpResponse httpResponse = client.execute(fetchOperatorDetailsReq)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new FetchOperatorDetailException(String.format(
						"Fetching operator details  in batch from Aadhaar Enrol Service Client returned unknown status code: %d",
						statusCode));
			}

			// if everything OK, get operator details content from entity.
			InputStream content = httpResponse.getEntity().getContent();
			ObjectMapper objectMapper = new ObjectMapper();

			// The anonymous TypeReference keeps the generic Map<String, OperatorInfo> type, so
			// values are decoded as OperatorInfo objects rather than plain maps.
			return objectMapper.readValue(content, new TypeReference<Map<String, OperatorInfo>>(){});
		}
	}

	/** Fetches  operator information from ESC based on input operatorId
	 *
	 * @param id String - operatorId
	 * @return OperatorInfo
	 * @throws FetchOperatorDetailException
	 * @throws IOException
	 */
	public OperatorInfo fetchOperatorDetails(String id) throws FetchOperatorDetailException, IOException {
		URIBuilder uriBuilder = new URIBuilder();
		// Single-id lookup on the non-batch path; the id travels as one encoded operatorId query
		// parameter.
		uriBuilder.setScheme("http").setHost(BASE_HOST_NAME).setPort(BASE_HOST_PORT).setPath(ESC_OPERATOR_DETAILS).addParameter("operatorId", id);
		URI uri;
		try {
			uri = uriBuilder.build();
		}catch(URISyntaxException e){
			throw new FetchOperatorDetailException(String.format(
					"Fetching operator details from Aadhaar Enrol Service Client returned url syntax error: %s",
					e.getMessage()));
		}

		HttpGet fetchOperatorDetailsReq = new HttpGet(uri);
		try (CloseableHttpResponse httpResponse = client.execute(fetchOperatorDetailsReq)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new FetchOperatorDetailException(String.format(
						"Fetching operator details from Aadhaar Enrol Service Client returned unknown status code: %d",
						statusCode));
			}

			// if everything OK, get operator details content from entity.
			InputStream content = httpResponse.getEntity().getContent();
			ObjectMapper objectMapper = new ObjectMapper();

			// Decodes a single OperatorInfo object, unlike the batch call, which expects a map
			// keyed by id.
			return objectMapper.readValue(content, OperatorInfo.class);
		}
	}

	/**  Stores operator information in ESC
	 *
	 * @param id String - operatorId
	 * @param operatorInfo OperatorInfo
	 * @throws StoreRegistrationException
	 * @throws IOException
	 */
	public void storeOperatorDetails(String id, OperatorInfo operatorInfo) throws StoreRegistrationException, IOException {
		URIBuilder uriBuilder = new URIBuilder();
		// The id goes in the query string, while the operator data goes in the JSON body set
		// below.
		uriBuilder.setScheme("http").setHost(BASE_HOST_NAME).setPort(BASE_HOST_PORT).setPath(ESC_OPERATOR_DETAILS).addParameter("operatorId", id);
		URI uri;
		try {
			uri = uriBuilder.build();
		}catch(URISyntaxException e){
			throw new FetchOperatorDetailException(String.format(
					"Storing operator details in Aadhaar Enrol Service Client returned url syntax error: %s",
					e.getMessage()));
		}

		// POST to the same address that fetchOperatorDetails reads with GET.
		HttpPost storeOperatorDetailsReq = new HttpPost(uri);
		storeOperatorDetailsReq.setHeader(HttpHeaders.CONTENT_TYPE, APPLICATION_JSON_TYPE);
		ObjectMapper objectMapper = new ObjectMapper();
		byte[] bytes = objectMapper.writeValueAsBytes(operatorInfo);
		storeOperatorDetailsReq.setEntity(new ByteArrayEntity(bytes));
		try (CloseableHttpResponse httpResponse = client.execute(storeOperatorDetailsReq)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new StoreOperatorDetailException(String.format(
						"Storing operator details in Aadhaar Enrol Service Client returned unknown status code: %d",
						statusCode));
			}
		}
	}

	/* Fetches last packet signature
	 * @throws EnrolServiceClientApiException if the request fails or the response is unexpected
	 */
	public String getLastPacketSignature() throws EnrolServiceClientApiException{
		URL url;
		try {
			url = new URL("http", BASE_HOST_NAME, BASE_HOST_PORT, ESC_LAST_PACKET_SIGNATURE);
		} catch (MalformedURLException e) {
			throw new EnrolServiceClientApiException(EnrolServiceClientApiError.ConnectionError,
					String.format("invalid url, %s, %s, %s", BASE_HOST_NAME, BASE_HOST_PORT, ESC_LAST_PACKET_SIGNATURE));
		}

		HttpGet lastPacketSignatureRequest = new HttpGet(url.toString());

		try(CloseableHttpResponse httpResponse = client.execute(lastPacketSignatureRequest)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new EnrolServiceClientApiException(EnrolServiceClientApiError.UnexpectedResponse,
						String.format("Last packet signature API returned unexpected status code: %d", statusCode));
			}

			// if everything OK, get packet signature content from entity.
			InputStream content = httpResponse.getEntity().getContent();
			// readLine strips line terminators, so lines are joined with nothing between them: a
			// body of ab, a newline, then cd gives abcd. The reader decodes with the platform
			// default charset.
			StringBuilder lastPacketSignature = new StringBuilder();
			BufferedReader rd = new BufferedReader(
					new InputStreamReader(content));
			String line = "";
			while ((line = rd.readLine()) != null) {
				lastPacketSignature.append(line);
			}
			return lastPacketSignature.toString();
		} catch(EnrolServiceClientApiException e) {
			throw e;
		} catch(Exception e) {
			// Every failure other than a bad status ends here as Unknown, including I/O errors
			// from the request or from reading, unlike ping, which separates ConnectionError.
			throw new EnrolServiceClientApiException(EnrolServiceClientApiError.Unknown, "Unknown error when getting last packet signature from Aadhaar Enrol Service Client", e);
		}
	}

	/* Fetches the status wise packet summary from ESC
	 * @throws FetchPacketStatusSummaryException if ESC returns an unexpected status code
	 */
	public PacketStatusSummary fetchPacketStatusWiseSummary() throws FetchPacketStatusSummaryException, IOException {
		// As with the registration calls, URL and I/O errors escape as IOException rather than
		// being wrapped.
		HttpGet fetchPacketStatusWiseSummaryReq = new HttpGet(new URL("http", BASE_HOST_NAME, BASE_HOST_PORT, ESC_PACKET_STATUS_WISE_SUMMARY).toString());
		try (CloseableHttpResponse httpResponse = client.execute(fetchPacketStatusWiseSummaryReq)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new FetchPacketStatusSummaryException(String.format(
						"Fetching packet status wise summary from Aadhaar Enrol Service Client returned unknown status code: %d",
						statusCode));
			}

			// if everything OK, get packet status wise summary content from entity.
			InputStream content = httpResponse.getEntity().getContent();
			ObjectMapper objectMapper = new ObjectMapper();

			// Decodes the summary into PacketStatusSummary; parse errors surface through
			// IOException.
			return objectMapper.readValue(content, PacketStatusSummary.class);
		}
	}

	/**  Fetches packets from ESC based on input search key and values
	 *
	 * @param searchKey String - search key
	 * @param searchValues
	 * @return List<EnrollmentDetailsResponse>
	 * @throws FetchEnrollmentDetailsException
	 * @throws IOException
	 */
	public List<EnrollmentDetailsResponse> fetchEnrollmentDetails(String searchKey,List<String> searchValues) throws FetchEnrollmentDetailsException, IOException {
		// searchKey is sent once, and each search value adds its own searchValue parameter: key k
		// with values 1 and 2 gives searchKey=k&searchValue=1&searchValue=2.
		URIBuilder uriBuilder = new URIBuilder();
		uriBuilder.setScheme("http").setHost(BASE_HOST_NAME).setPort(BASE_HOST_PORT)
				.setPath(ESC_ENROLLMENT_DETAILS).addParameter("searchKey",searchKey);
		// An empty searchValues list sends only searchKey; a null list throws NullPointerException
		// here.
		searchValues.forEach(searchValue -> uriBuilder.addParameter("searchValue", searchValue));
		URI uri;
		try {
			uri = uriBuilder.build();
		}catch(URISyntaxException e){
			throw new FetchEnrollmentDetailsException(String.format(
					"Fetching enrollment details from Aadhaar Enrol Service Client returned url syntax error: %s",
					e.getMessage()));
		}

		HttpGet fetchEnrollmentDetailsReq = new HttpGet(uri);
		try (CloseableHttpResponse httpResponse = client.execute(fetchEnrollmentDetailsReq)){
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new FetchEnrollmentDetailsException(String.format(
						"Fetching enrollment details from Aadhaar Enrol Service Client returned unknown status code: %d",
						statusCode));
			}

			// if everything OK, get enrollment details content from entity.
			InputStream content = httpResponse.getEntity().getContent();
			ObjectMapper objectMapper = new ObjectMapper();

			// The TypeReference keeps the list's element type, so each entry is decoded as
			// EnrollmentDetailsResponse; an empty JSON array gives an empty list.
			return objectMapper.readValue(content, new TypeReference<List<EnrollmentDetailsResponse>>(){});
		}
	}
}
