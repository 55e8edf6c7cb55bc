/*
 * Speaks HTTP to one registered-device service at a host and port, using the custom methods
 * RDSERVICE, DEVICEINFO and CAPTURE as request verbs. updateServiceStatus must succeed first. It
 * caches the RDService description whose interface list getUrl reads for the device-info and
 * capture paths, and whose status isDeviceActive reads. Every response body is read as text and
 * unmarshalled into the matching XML class through a SAX parser with external entities disabled.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.rd.device.xml.DeviceRdInfo;
import in.gov.valberio.ec.rd.device.xml.Interface;
import in.gov.valberio.ec.rd.device.xml.PidData;
import in.gov.valberio.ec.rd.device.xml.RDService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.stream.Collectors;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RdDriver {

	private static final Logger LOGGER = LoggerFactory.getLogger(RdDriver.class);

	/**
	 * Each name is both the HTTP method sent and the interface id looked up in the RDService
	 * description.
	 */
	private static final String DEVICE_INFO = "DEVICEINFO";
	private static final String RD_SERVICE = "RDSERVICE";
	private static final String CAPTURE = "CAPTURE";

	private final String rdHost;
	private final int rdPort;
	private final String deviceUri;
	/**
	 * Stays null until the first successful status update. A failed update leaves the previous
	 * value in place.
	 */
	private RDService rdService;
	/**
	 * Holds the last device info parsed successfully; getDeviceInfo returns it even when a later
	 * request fails.
	 */
	private DeviceRdInfo deviceInfo;

	RdDriver(String rdHost, int rdPort) {
		this.rdHost = rdHost;
		this.rdPort = rdPort;
		this.deviceUri = "http://" + rdHost + ":" + rdPort;
	}

	public String getUri() {
		return this.deviceUri;
	}

	/**
	 * Sends RDSERVICE to the base URI with no headers or body. It is synchronized with
	 * getRDService, so readers never see the field while it is being replaced.
	 */
	synchronized void updateServiceStatus() throws Exception {
		String response = sendRequest(RD_SERVICE, deviceUri, null, null);
		this.rdService = (RDService) convertResponseXMLToObject(RDService.class, response);
	}

	/**
	 * Throws RdUninitialisedException through getUrl if no status update has yet succeeded. It
	 * returns both the raw XML and its parsed form, so the caller can forward the exact bytes.
	 */
	public RdCaptureResponse startCapture(String rdEnvironment, DeviceType deviceType, String otpForPidOptions,
			boolean isKyc) throws Exception {

		RdCaptureRequest rdCaptureRequest = new RdCaptureRequest(rdEnvironment, deviceType, otpForPidOptions, isKyc);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Pid data sent to rd device during request:\n" + rdCaptureRequest);
		}

		HashMap<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "text/xml");

		final String requestUrl = getUrl(CAPTURE);
		LOGGER.debug("Rd device request url: " + requestUrl);

		String response = sendRequest(CAPTURE, requestUrl, headers,
				new ByteArrayEntity(rdCaptureRequest.getPidOptions().getBytes(StandardCharsets.UTF_8)));

		LOGGER.debug("Response from rd device: " + response);

		PidData pidData = (PidData) convertResponseXMLToObject(PidData.class, response);
		return new RdCaptureResponse(response, pidData);
	}

	/**
	 * Swallows every error after logging it, so callers get the previous cached value, or null if
	 * no request has ever succeeded.
	 */
	public DeviceRdInfo getDeviceInfo() {

		try {

			HashMap<String, String> headers = new HashMap<>();
			headers.put("Content-Type", "text/xml");
			headers.put("Content-Length", "0");

			String response = sendRequest(DEVICE_INFO, getUrl(DEVICE_INFO), headers, null);
			deviceInfo = (DeviceRdInfo) convertResponseXMLToObject(DeviceRdInfo.class, response);
		} catch (Exception e) {
			LOGGER.error("Error getting Registered Device information in context. ", e);
		}
		return deviceInfo;
	}

	boolean isDeviceActive() {

		try {
			String status = getRDService().getStatus();
			// Only READY or USED, in any letter case, count as active. A null status would throw
			// NullPointerException, which this catch does not handle.
			return status.equalsIgnoreCase("READY") || status.equalsIgnoreCase("USED");
		} catch (RdUninitialisedException e) {
			LOGGER.error("RD Service not initialised");
			return false;
		}
	}

	/**
	 * A new HTTP client is built for every request. When execute fails, the client is closed here
	 * and the error becomes an RdConnectionException carrying only the URI.
	 */
	private String sendRequest(String verb, String uri, HashMap<String, String> headers, ByteArrayEntity body)
			throws IOException, RdConnectionException {
		RequestBuilder requestBuilder = RequestBuilder.create(verb);
		requestBuilder.setUri(uri);

		if (headers != null) {
			headers.forEach(requestBuilder::setHeader);
		}

		if (body != null) {
			requestBuilder.setEntity(body);
		}

		CloseableHttpResponse response;
		CloseableHttpClient client = HttpClientBuilder.create().build();
		try {
			response = client.execute(requestBuilder.build());
		} catch (Exception e) {
			client.close();
			throw new RdConnectionException("Error connecting to Uri: " + uri);
		}

		// The try-with-resources closes the reader, the response and the client, in reverse order
		// of opening.
		try (CloseableHttpClient httpClient = client; CloseableHttpResponse httpResponse = response;
				BufferedReader bufRead = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()))) {
			// The lines are joined with no separator, so line breaks are removed from the returned
			// XML.
			return bufRead.lines().collect(Collectors.joining());
		}
	}

	private Object convertResponseXMLToObject(Class klazz, String response)
			throws JAXBException, SAXException, ParserConfigurationException {

		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Secure processing plus the two disabled features stop the parser from resolving external
		// entities in the device's response.
		spf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		SAXSource source = new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(new StringReader(response)));

		// The JAXB context is built on each call for whichever class is requested.
		JAXBContext jaxbContext = JAXBContext.newInstance(klazz);
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		return unmarshaller.unmarshal(source);
	}

	private synchronized RDService getRDService() throws RdUninitialisedException {
		if (this.rdService == null) {
			throw new RdUninitialisedException("Registered Device Service is not initialised");
		}
		return this.rdService;
	}

	private String getUrl(String id) throws RdUninitialisedException {

		String url = null;

		for (Interface iface : getRDService().getInterface()) {
			final String path = iface.getPath();
			if (!iface.getId().equalsIgnoreCase(id) || StringUtils.countMatches(path, "/") != 2) {
				continue;
			}

			if (StringUtils.countMatches(path, ".") == 3 && StringUtils.countMatches(path, ":") == 1) {
				// Host, port, ip address given in the path itself
				url = path.startsWith("/") ? "/" + path : "//" + path;
			} else {
				// Host and port are missing, use the driver's host and port
				url = "//" + this.rdHost + ":" + this.rdPort + (path.startsWith("/") ? path : "/" + path);
			}
		}

		return "http:" + url;
	}
}
