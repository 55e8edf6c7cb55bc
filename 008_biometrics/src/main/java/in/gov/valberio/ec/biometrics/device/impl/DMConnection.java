/*
 * Keeps one socket session with the device manager: JAXB-marshalled requests go out on the socket,
 * and a daemon thread parses incoming XML with a Digester and passes parsed messages to a shared
 * RequestResponseSync. Outgoing calls (connect, running-device retrieval, heartbeat) tag each
 * request with a random UUID and block in waitForResponse until the reply with that id arrives or
 * the timeout ends. Messages that match no waiting request, such as device arrival or removal
 * events, go to handleUnresolvedResponse, which forwards them to the callback. The expected order
 * is constructor, isValid check, doConnect, and then setCallback. Any failure ends in doClose,
 * which marks the connection invalid, stops the reader and heartbeat, closes the socket and
 * notifies the callback once.
 */
package in.gov.valberio.ec.biometrics.device.impl;

import in.gov.valberio.ec.biometrics.device.DeviceInfo;
import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.xml.APP;
import in.gov.valberio.ec.biometrics.device.xml.Arrival;
import in.gov.valberio.ec.biometrics.device.xml.Capabilities;
import in.gov.valberio.ec.biometrics.device.xml.ClientCommandRequest;
import in.gov.valberio.ec.biometrics.device.xml.ClientCommandResponse;
import in.gov.valberio.ec.biometrics.device.xml.Connect;
import in.gov.valberio.ec.biometrics.device.xml.ConnectResponse;
import in.gov.valberio.ec.biometrics.device.xml.DeviceManagerEventRequest;
import in.gov.valberio.ec.biometrics.device.xml.DeviceManagerEventResponse;
import in.gov.valberio.ec.biometrics.device.xml.FrameType;
import in.gov.valberio.ec.biometrics.device.xml.Ping;
import in.gov.valberio.ec.biometrics.device.xml.Removal;
import in.gov.valberio.ec.biometrics.device.xml.ResponseConverter;
import in.gov.valberio.ec.biometrics.device.xml.Return;
import in.gov.valberio.ec.biometrics.device.xml.RunningDevicesInfo;
import in.gov.valberio.ec.biometrics.device.xml.SampleFormat;
import in.gov.valberio.ec.biometrics.device.xml.VideoFormat;
import in.gov.valberio.ec.icas.util.ApplicationVersion;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.apache.commons.digester.Digester;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides connection to VDM. This class
 * maintains both outgoing calls, for example running device retrieval, and
 * incoming calls, for example device arrival or removal.
 * 
 */
public class DMConnection {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DMConnection.class);
	
	/**
	 * Timeout passed to every waitForResponse call; a null result after it is treated as a dead
	 * connection and closes it.
	 */
	private static final int RESPONSE_TIMEOUT = 30000;
	
	/**
	 * Set to true only after the socket and both streams are open; doClose clears it, and the read
	 * loop checks it on each pass.
	 */
	private boolean validFlag = false;
	/**
	 * Shared between the sending methods, which wait on it by request id, and each parser built in
	 * createDigester, which delivers parsed messages to it.
	 */
	private RequestResponseSync rrs = new RequestResponseSync();
	private Thread responseThrd;
	private Timer heartBeatTimer;
	private Socket connSock;
	private InputStream sockIn;
	private OutputStream sockOut;
	private IDMConnectionCallback callback;

	/**
	 * This constructor establishes a socket connection with VDM.
	 * 
	 * @param host
	 *            IP address of the host where VDM is running
	 * @param port
	 *            Port number where VDM is listening
	 */
	public DMConnection(String host, int port) {
		// The handler is registered before the socket opens, so it is in place for any message the
		// read thread parses.
		IUnresolvedResponseHandler unresHndlr = this::handleUnresolvedResponse;

		rrs.addUnresolvedResponseHandler(unresHndlr);

		try {
			// Connects at once; if the host is unreachable or the port is closed, the catch
			// returns early, validFlag stays false and no thread starts, so callers must check
			// isValid.
			connSock = new Socket(host, port);
			connSock.setReuseAddress(true);
			sockIn = connSock.getInputStream();
			sockOut = connSock.getOutputStream();

		} catch (Exception exep) {
			LOGGER.debug("unable to open connection on port " + port);
			return;
		}

		LOGGER.debug("connected to DM on port " + port);

		Runnable runnable = this::responseLoop;

		// The flag must be true before the thread starts, or responseLoop would see false and exit
		// at once.
		validFlag = true;
		responseThrd = new Thread(runnable);
		// A daemon thread, so a blocked socket read does not keep the JVM alive.
		responseThrd.setDaemon(true);
		responseThrd.start();
	}

	/**
	 * Sets the callback method to VDM.
	 */
	public void setCallback(IDMConnectionCallback cb) {
		callback = cb;
	}

	/**
	 * Implements connect call to VDM
	 */
	public void doConnect() {
		DeviceManagerEventRequest request = new DeviceManagerEventRequest();

		APP uidaiApp = new APP();
		uidaiApp.setVendor("UIDAI");
		uidaiApp.setAppVersion(ApplicationVersion.VERSION);
		uidaiApp.setAppName("AADHAAR Enrolment Client");

		Connect connect = new Connect();
		connect.setAPP(uidaiApp);
		connect.setApiVersion("1.0.0.0");

		Object reqId = UUID.randomUUID();
		request.setRequestId(reqId.toString());
		request.setConnect(connect);

		// writeRemote has already closed the connection on failure, so this method only stops.
		if (!writeRemote(request)) {
			return;
		}

		// The cast assumes the reply carrying this id was parsed as a DeviceManagerEventResponse.
		DeviceManagerEventResponse response = (DeviceManagerEventResponse) rrs
				.waitForResponse(reqId.toString(), RESPONSE_TIMEOUT);
		if (response == null) {
			doClose();
			return;
		}

		// A missing, blank or non-success Return has already closed the connection inside
		// checkResponseReturn.
		if (!checkResponseReturn(response.getReturn())) {
			return;
		}

		ConnectResponse cresp = response.getConnectResponse();
		if (cresp == null) {
			LOGGER
					.error("Response from VDM does not have a ConnectResponse. Closing connection.");
			doClose();
			return;
		}

		String dmName = cresp.getDmName();
		String dmVersion = cresp.getDmVersion();
		String apiVersion = cresp.getApiVersion();
		int heartBeat = cresp.getHeartBeat();

		// The heartbeat timer starts only after a successful connect reply, so a half-open session
		// never sends pings.
		heartBeatTimer = new Timer(true);
		TimerTask heartBeatTask = new TimerTask() {
			public void run() {
				doHeartBeat();
			}
		};
		// Pings start at once and repeat with a period of heartBeat times 500 ms; a heartBeat of
		// 10 gives a ping every 5000 ms. Timer.schedule with a period uses fixed delay, so a slow
		// reply pushes later pings back.
		heartBeatTimer.schedule(heartBeatTask, 0, heartBeat * 500);

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Connected to DM " + dmName + ":" + dmVersion + ":"
					+ apiVersion);
		}
	}

	/**
	 * Implements running device retrieval function of the VDM
	 */
	public void doRetrieveRunningDevices() {
		Object reqId = UUID.randomUUID();
		ClientCommandRequest request = new ClientCommandRequest();
		request.setRequestId(reqId.toString());

		// Sends a request with only an id; the reply is expected as a ClientCommandResponse
		// listing the running devices.
		if (!writeRemote(request)) {
			return;
		}

		ClientCommandResponse response = (ClientCommandResponse) rrs
				.waitForResponse(reqId.toString(), RESPONSE_TIMEOUT);
		if (response == null) {
			doClose();
			return;
		}
		LOGGER.debug("response received");

		// A reply without RunningDevicesInfo is accepted and reports no devices.
		RunningDevicesInfo rdi = response.getRunningDevicesInfo();
		if (rdi == null) {
			return;
		}

		List<Arrival> arrivalList = rdi.getArrivals();
		// An arrival is skipped when its URI is blank, its modality maps to no DeviceType, or it
		// cannot be converted to DeviceInfo. Each remaining arrival is reported through
		// deviceArrived, just as a live arrival event is.
		for (Arrival arrival : arrivalList) {
			String modality = arrival.getModality();

			String devUri = arrival.getDeviceURI();
			if (StringUtils.isBlank(devUri)) {
				continue;
			}

			DeviceType devType = ResponseConverter.toDeviceType(modality);
			if (devType == null) {
				continue;
			}

			DeviceInfo devInfo = ResponseConverter.toDeviceInfo(arrival);
			if (devInfo == null) {
				continue;
			}

			// In ClientDeviceManager the callback is set after doConnect succeeds and before this
			// method runs, so during normal connection it is present here.
			if (callback == null) {
				continue;
			}

			callback.deviceArrived(devUri, devType, devInfo);
		}

	}

	/**
	 * Close all connections to VDM
	 */
	public void doClose() {
		// The flag is cleared first so the read loop stops after its current parse. A close during
		// doConnect happens before ClientDeviceManager sets the callback, so nothing is notified,
		// and its polling loop moves on to the next port.
		validFlag = false;

		// Interrupting alone does not unblock a socket read; closing the socket below makes the
		// pending parse throw and end the loop.
		if (responseThrd != null) {
			responseThrd.interrupt();
			responseThrd = null;
		}

		// Cancelling from inside a running heartbeat task is allowed; only future pings are
		// dropped.
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
		}

		// Output, input and socket are closed in that order; any exception is only logged so that
		// the callback step below still runs.
		try {
			sockOut.close();
			sockIn.close();
			connSock.close();
		} catch (Exception e) {
			LOGGER.warn("while closing socket", e);
		}

		// The callback is taken and cleared before notifying, so a later doClose, whether from the
		// response thread, a timer or a caller, does not report the closure again.
		IDMConnectionCallback closedCb;
		synchronized (this) {
			closedCb = callback;
			callback = null;
		}
		if (closedCb != null) {
			closedCb.connectionClosed();
		}
	}

	/**
	 * Returns true when VDM connection is available.
	 */
	public boolean isValid() {
		return validFlag;
	}

	/**
	 * Reads and parses incoming messages from VDM until the connection is
	 * closed or parsing fails.
	 */
	private void responseLoop() {
		// Each pass builds a fresh parser, so no rule state carries over between passes. Any read
		// or parse error, including the one raised when doClose shuts the socket, ends the loop
		// through doClose.
		while (validFlag) {
			Digester digester = createDigester();
			try {
				digester.parse(sockIn);
			} catch (Exception e) {
				LOGGER.debug("vdm connection closed " + e.toString());
				doClose();
				return;
			}
		}
	}

	/**
	 * Sends a message to VDM through socket.
	 */
	private boolean writeRemote(Object message) {
		try {
	        // A JAXBContext is built from the runtime class of each message, so any JAXB-annotated
	        // request type can be sent.
	        Marshaller marshal = JAXBContext.newInstance(message.getClass()).createMarshaller();
	        // Fragment mode leaves out the XML declaration, so each request goes on the stream as
	        // a bare element.
	        marshal.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.valueOf(true));

            // Debug logging marshals a second, indented copy into a buffer; the message is not
            // changed, so the socket still gets the same content.
            if (LOGGER.isDebugEnabled()) {
                ByteArrayOutputStream logBuf = new ByteArrayOutputStream();
                marshal.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                marshal.marshal(message, logBuf);
                LOGGER.debug("=== Outgoing Request Start ===");
                LOGGER.debug("\n" + logBuf.toString());
                LOGGER.debug("=== Outgoing Request End ===");
            }
	        // Reset to unformatted so the bytes sent to the device manager carry no indentation,
	        // even when the debug copy above was formatted.
	        marshal.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
			marshal.marshal(message, sockOut);
			// Flushed so the request reaches the socket before the caller starts waiting for its
			// reply.
			sockOut.flush();
			LOGGER.debug("request sent");
			return true;
		} catch (Exception e) {
			// Every write failure closes the connection and returns false, so callers never wait
			// on a request that was not sent.
			LOGGER.warn("write to socket failed", e);
			doClose();
			return false;
		}
	}

	/**
	 * Checks the Return of a response; closes the connection if it is not a
	 * success.
	 */
	private boolean checkResponseReturn(Return returnObj) {
		// Each false return has already closed the connection, so callers only need to stop.
		if (returnObj == null) {
			LOGGER.error("Response from DM does not have a Return. Closing connection.");
			doClose();
			return false;
		}

		String retVal = returnObj.getValue();
		if (StringUtils.isBlank(retVal)) {
			LOGGER.error("Invalid return value");
			doClose();
			return false;
		}

		// The match ignores case, so "SUCCESS" or "success" also passes; any other value is logged
		// with its failure reason and closes the connection.
		if (!retVal.equalsIgnoreCase("Success")) {
			LOGGER.error("DM returned: " + retVal + " Reason: "
					+ returnObj.getFailureReason());
			doClose();
			return false;
		}

		return true;
	}

	/**
	 * Sends a ping message to VDM to check the connection.
	 */
	private void doHeartBeat() {
		DeviceManagerEventRequest request = new DeviceManagerEventRequest();

		// Runs on the heartbeat timer thread, so waiting for the reply blocks only this thread,
		// for up to RESPONSE_TIMEOUT.
		Ping ping = new Ping();
		ping.setVdmName("AADHAAR Enrolment Client");

		request.setPing(ping);

		Object reqId = UUID.randomUUID();
		request.setRequestId(reqId.toString());

		if (!writeRemote(request)) {
			return;
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("heartbeat sent");
		}

		DeviceManagerEventResponse response = (DeviceManagerEventResponse) rrs
				.waitForResponse(reqId.toString(), RESPONSE_TIMEOUT);

		// A missing ping reply is the signal that the connection has died: doClose runs and the
		// callback learns of the closure.
		if (response == null) {
			doClose();
			return;
		}

		if (!checkResponseReturn(response.getReturn())) {
			return;
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("heartbeat response received");
		}
	}

	/**
	 * Failsafe method handles all the unresolved messages received from VDM.
	 */
	private void handleUnresolvedResponse(String reqId, Object response) {
		// Receives every parsed message that matched no waiting request, in the read thread; other
		// message types are only logged.
		LOGGER.debug("unresolved response id:" + reqId + " type:"
				+ response.getClass().getName());

		// A ClientCommandResponse that reaches this handler gets the same filtering of arrivals as
		// doRetrieveRunningDevices, so its devices are still registered.
		if (response instanceof ClientCommandResponse) {
			ClientCommandResponse ccr = (ClientCommandResponse) response;
			RunningDevicesInfo rdi = ccr.getRunningDevicesInfo();
			if (rdi != null) {
				List<Arrival> arrivalList = rdi.getArrivals();
				for (Arrival arrival : arrivalList) {
					String modality = arrival.getModality();

					String devUri = arrival.getDeviceURI();
					if (StringUtils.isBlank(devUri)) {
						continue;
					}

					DeviceType devType = ResponseConverter
							.toDeviceType(modality);
					if (devType == null) {
						continue;
					}

					DeviceInfo devInfo = ResponseConverter.toDeviceInfo(arrival);
					if (devInfo == null) {
						continue;
					}

					if (callback == null) {
						continue;
					}

					callback.deviceArrived(devUri, devType, devInfo);
				}
			}
		} else if (response instanceof DeviceManagerEventRequest) {
			// An event request from the device manager carries either an Arrival or a Removal;
			// when both are present, only the Arrival is handled.
			DeviceManagerEventRequest dmer = (DeviceManagerEventRequest) response;
			Arrival arrival = dmer.getArrival();
			if (arrival != null) {
				String devUri = arrival.getDeviceURI();
				String modality = arrival.getModality();
				DeviceType devType = ResponseConverter.toDeviceType(modality);
				DeviceInfo devInfo = ResponseConverter.toDeviceInfo(arrival);
				if (StringUtils.isNotBlank(devUri) && devType != null
						&& devInfo != null && callback != null) {
					callback.deviceArrived(devUri, devType, devInfo);
				}
			} else if (dmer.getRemoval() != null) {
				// A removal needs only the device URI; the callback looks up the type from its own
				// registry.
				String devUri = dmer.getRemoval().getDeviceURI();
				if (callback != null) {
					callback.deviceRemoved(devUri);
				}
			}
		}
	}

	/**
	 * Create sequential and positional XML parser.
	 */
	private Digester createDigester() {
		// Rules are keyed by element path: addObjectCreate builds a bean when the element opens,
		// addSetProperties copies its XML attributes onto bean properties, and addSetNext hands
		// the finished child to a method on its parent.
		XMLInputReader digester = new XMLInputReader();

		// The reader gets the same sync object that the sending methods wait on.
		digester.setRequestResponseSync(rrs);

		// ------- Add Boundary -----------------------------------------------
		digester.addBoundaryTag("DeviceManagerEventRequest");
		digester.addBoundaryTag("DeviceManagerEventResponse");
		digester.addBoundaryTag("ClientCommandResponse");

		// ------ Device Manager Event Request Handling ----------------------
		digester.addObjectCreate("DeviceManagerEventRequest",
				DeviceManagerEventRequest.class);
		// Root properties such as the request id are read from attributes, which is how replies
		// are matched to waiting requests.
		digester.addSetProperties("DeviceManagerEventRequest");

		digester.addObjectCreate("DeviceManagerEventRequest/Arrival",
				Arrival.class);
		digester.addSetProperties("DeviceManagerEventRequest/Arrival");
		// On an event request a single Arrival is attached with setArrival; under
		// RunningDevicesInfo, arrivals are collected with addArrival instead.
		digester.addSetNext("DeviceManagerEventRequest/Arrival", "setArrival");

		digester.addObjectCreate(
				"DeviceManagerEventRequest/Arrival/Capabilities",
				Capabilities.class);
		digester
				.addSetProperties("DeviceManagerEventRequest/Arrival/Capabilities");
		digester.addSetNext(
				"DeviceManagerEventRequest/Arrival/Capabilities",
				"setCapabilities");

		// Video formats are added one by one to Capabilities; each format may carry one FrameType,
		// set below.
		digester
				.addObjectCreate(
						"DeviceManagerEventRequest/Arrival/Capabilities/VideoFormats/VideoFormat",
						VideoFormat.class);
		digester
				.addSetProperties("DeviceManagerEventRequest/Arrival/Capabilities/VideoFormats/VideoFormat");
		digester
				.addSetNext(
						"DeviceManagerEventRequest/Arrival/Capabilities/VideoFormats/VideoFormat",
						"addVideoFormat");

		digester
				.addObjectCreate(
						"DeviceManagerEventRequest/Arrival/Capabilities/VideoFormats/VideoFormat/FrameType",
						FrameType.class);
		digester
				.addSetProperties("DeviceManagerEventRequest/Arrival/Capabilities/VideoFormats/VideoFormat/FrameType");
		digester
				.addSetNext(
						"DeviceManagerEventRequest/Arrival/Capabilities/VideoFormats/VideoFormat/FrameType",
						"setFrameType");

		digester
				.addObjectCreate(
						"DeviceManagerEventRequest/Arrival/Capabilities/SampleFormats/SampleFormat",
						SampleFormat.class);
		digester
				.addSetProperties("DeviceManagerEventRequest/Arrival/Capabilities/SampleFormats/SampleFormat");
		digester
				.addSetNext(
						"DeviceManagerEventRequest/Arrival/Capabilities/SampleFormats/SampleFormat",
						"addSampleFormat");

		// A Removal element carries the URI of a device that has been disconnected.
		digester.addObjectCreate("DeviceManagerEventRequest/Removal",
				Removal.class);
		digester.addSetProperties("DeviceManagerEventRequest/Removal");
		digester.addSetNext("DeviceManagerEventRequest/Removal", "setRemoval");

		// ------ Device Manager Event Response Handling ----------------------
		digester.addObjectCreate("DeviceManagerEventResponse",
				DeviceManagerEventResponse.class);
		// Replies to connect and ping requests are built under this root with their Return and
		// ConnectResponse children.
		digester.addSetProperties("DeviceManagerEventResponse");

		digester.addObjectCreate("DeviceManagerEventResponse/Return",
				Return.class);
		digester.addSetProperties("DeviceManagerEventResponse/Return");
		digester.addSetNext("DeviceManagerEventResponse/Return", "setReturn");

		digester.addObjectCreate("DeviceManagerEventResponse/ConnectResponse",
				ConnectResponse.class);
		digester.addSetProperties("DeviceManagerEventResponse/ConnectResponse");
		digester.addSetNext("DeviceManagerEventResponse/ConnectResponse",
				"setConnectResponse");

		// ------ Client Command Response Handling ----------------------
		digester.addObjectCreate("ClientCommandResponse",
				ClientCommandResponse.class);
		// Replies to running-device retrieval are built under this root.
		digester.addSetProperties("ClientCommandResponse");

		digester.addObjectCreate("ClientCommandResponse/Return", Return.class);
		digester.addSetProperties("ClientCommandResponse/Return");
		digester.addSetNext("ClientCommandResponse/Return", "setReturn");

		digester.addObjectCreate("ClientCommandResponse/RunningDevicesInfo",
				RunningDevicesInfo.class);
		digester.addSetProperties("ClientCommandResponse/RunningDevicesInfo");
		digester.addSetNext("ClientCommandResponse/RunningDevicesInfo",
				"setRunningDevicesInfo");

		// These Arrival and Capabilities rules repeat the event request ones under this path, so
		// both kinds of message give the same Arrival objects to ResponseConverter.
		digester.addObjectCreate(
				"ClientCommandResponse/RunningDevicesInfo/Arrival",
				Arrival.class);
		digester
				.addSetProperties("ClientCommandResponse/RunningDevicesInfo/Arrival");
		digester.addSetNext("ClientCommandResponse/RunningDevicesInfo/Arrival",
				"addArrival");

		digester
				.addObjectCreate(
						"ClientCommandResponse/RunningDevicesInfo/Arrival/Capabilities",
						Capabilities.class);
		digester
				.addSetProperties("ClientCommandResponse/RunningDevicesInfo/Arrival/Capabilities");
		digester
				.addSetNext(
						"ClientCommandResponse/RunningDevicesInfo/Arrival/Capabilities",
						"setCapabilities");

		digester
				.addObjectCreate(
						"ClientCommandResponse/RunningDevicesInfo/Arrival/Capabilities/VideoFormats/VideoFormat",
						VideoFormat.class);
		digester
				.addSetProperties("ClientCommandResponse/RunningDevicesInfo/Arrival/Capabilities/VideoFormats/VideoFormat");
		digester
				.addSetNext(
						"ClientCommandResponse/RunningDevicesInfo/Arrival/Capabilities/VideoFormats/VideoFormat",
						"addVideoFormat");

		digester
				.addObjectCreate(
						"ClientCommandResponse/RunningDevicesInfo/Arrival/Capabilities/VideoFormats/VideoFormat/FrameType",
						FrameType.class);
		digester
				.addSetProperties("ClientCommandResponse/RunningDevicesInfo/Arrival/Capabilities/VideoFormats/VideoFormat/FrameType");
		digester
				.addSetNext(
						"ClientCommandResponse/RunningDevicesInfo/Arrival/Capabilities/VideoFormats/VideoFormat/FrameType",
						"setFrameType");

		digester
				.addObjectCreate(
						"ClientCommandResponse/RunningDevicesInfo/Arrival/Capabilities/SampleFormats/SampleFormat",
						SampleFormat.class);
		digester
				.addSetProperties("ClientCommandResponse/RunningDevicesInfo/Arrival/Capabilities/SampleFormats/SampleFormat");
		digester
				.addSetNext(
						"ClientCommandResponse/RunningDevicesInfo/Arrival/Capabilities/SampleFormats/SampleFormat",
						"addSampleFormat");

		// A new reader is returned on each call, since responseLoop builds one for every parse
		// pass.
		return digester;
	}
}
