/*
 * Device stand-in (not product code): a biometric device manager on this machine for the
 * enrolment client's ClientDeviceManager, DMConnection, VDMConnection and VDMStreamConnection.
 * It announces a finger (slap), an iris and a face device, each backed by an image file read on
 * this machine; answers Connect, Ping and RunningDevicesInfo on its port, and StartCapture,
 * ForceCapture and StopCapture on each device's port, in the XML of the device protocol over TCP;
 * and hands preview frames and the final sample as ISO 19794 records in BER ResponseMessages.
 * The captures of one resident show distinct fingers and eyes: the finger file is the right slap,
 * the left slap its mirror image, the thumbs a file of their own (--thumbs) or else the finger
 * file's prints upside down; the iris file is the right eye, the left eye its mirror image. A
 * single finger (the confirm capture of an operator, supervisor or introducer signing off) is the
 * --confirm file, else the finger file. Each capture reads its files anew (the finger or eye then
 * on the device).
 * A capture completes on ForceCapture, or by itself after --autocapture-ms. Like a device, it
 * answers a command only after acting on it (ANSWER_DELAY_MS): the client starts waiting for an
 * answer after it has written the command, and drops an answer that comes before.
 *
 * Start: java standin.bio.DeviceManagerStandIn [--host 127.0.0.1] [--port 11000]
 *        [--finger slap.png] [--thumbs thumbs.png] [--confirm finger.png] [--iris eye.png] [--face face.jpg]
 *        [--autocapture-ms 4000]
 * The client finds it through dm.host and dm.port.min..dm.port.max.
 */
package standin.bio;

import in.gov.valberio.ec.biometrics.device.asn1.BiometricSample;
import in.gov.valberio.ec.biometrics.device.asn1.RequestMessage;
import in.gov.valberio.ec.biometrics.device.asn1.ResponseMessage;
import in.gov.valberio.ec.biometrics.device.asn1.Return;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.parsers.SAXParserFactory;

import org.bn.CoderFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class DeviceManagerStandIn {

	private static final String SUCCESS = "<Return value=\"Success\" failureReason=\"Success\"/>";
	private static final int PREVIEW_WIDTH = 320;
	private static final long ANSWER_DELAY_MS = 50;

	private final String host;
	private final long autoCaptureMs;
	private final List<Device> devices = new ArrayList<>();

	private DeviceManagerStandIn(String host, long autoCaptureMs) {
		this.host = host;
		this.autoCaptureMs = autoCaptureMs;
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> opt = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2) {
			opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
		}
		DeviceManagerStandIn dm = new DeviceManagerStandIn(opt.getOrDefault("host", "127.0.0.1"),
				Long.parseLong(opt.getOrDefault("autocapture-ms", "4000")));
		String[][] kinds = { { "finger", "FingerPrintSlap" }, { "iris", "TwoIris" }, { "face", "Face" } };
		for (String[] kind : kinds) {
			if (opt.containsKey(kind[0])) {
				boolean finger = kind[0].equals("finger");
				dm.devices.add(dm.new Device(kind[1], opt.get(kind[0]), finger ? opt.get("thumbs") : null, finger ? opt.get("confirm") : null));
			}
		}
		if (dm.devices.isEmpty()) {
			System.err.println("usage: DeviceManagerStandIn [--host H] [--port P] [--finger IMG] [--thumbs IMG] [--confirm IMG] [--iris IMG] [--face IMG] [--autocapture-ms MS]");
			System.exit(2);
		}
		int port = Integer.parseInt(opt.getOrDefault("port", "11000"));
		try (ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName(dm.host))) {
			System.out.println("device manager stand-in on " + dm.host + ":" + port);
			while (true) {
				Socket s = ss.accept();
				start(() -> dm.dmSession(s));
			}
		}
	}

	private void dmSession(Socket s) {
		try (Socket sock = s) {
			OutputStream out = sock.getOutputStream();
			readMessages(sock.getInputStream(), m -> {
				String head = " requestId=\"" + m.attrs.get("requestId") + "\">" + SUCCESS;
				if (m.name.equals("DeviceManagerEventRequest") && m.children.containsKey("Connect")) {
					reply(out, "<DeviceManagerEventResponse" + head + "<ConnectResponse apiVersion=\"1.0.0.0\" vendor=\"stand-in\""
							+ " dmName=\"DeviceManagerStandIn\" dmVersion=\"1.0\" heartBeat=\"10\"/></DeviceManagerEventResponse>");
				} else if (m.name.equals("DeviceManagerEventRequest")) {
					reply(out, "<DeviceManagerEventResponse" + head + "</DeviceManagerEventResponse>");
				} else if (m.name.equals("ClientCommandRequest")) {
					StringBuilder arrivals = new StringBuilder();
					devices.forEach(d -> arrivals.append(d.arrival()));
					reply(out, "<ClientCommandResponse" + head + "<RunningDevicesInfo>" + arrivals
							+ "</RunningDevicesInfo></ClientCommandResponse>");
				}
			});
		} catch (Exception e) {
			System.out.println("device manager session ended: " + e);
		}
	}

	/**
	 * One device: its image (and a finger device's thumbs and single finger file, if given), its control port, and the
	 * capture in progress.
	 */
	private final class Device {
		private final String modality;
		private final String file;
		private final String thumbsFile;
		private final BufferedImage image;
		private final String confirmFile;
		private final ServerSocket control;

		Device(String modality, String file, String thumbsFile, String confirmFile) throws IOException {
			this.modality = modality;
			this.file = file;
			this.thumbsFile = thumbsFile;
			this.image = read(file);
			this.confirmFile = confirmFile;
			if (thumbsFile != null) {
				read(thumbsFile);
			}
			this.control = new ServerSocket(0, 50, InetAddress.getByName(host));
			start(() -> {
				while (true) {
					try {
						Socket s = control.accept();
						start(() -> session(s));
					} catch (IOException e) {
						return;
					}
				}
			});
			System.out.println(modality + " device on " + uri(control) + " from " + file);
		}

		String arrival() {
			BufferedImage preview = IsoRecords.scaled(image, PREVIEW_WIDTH);
			return "<Arrival vdmName=\"DeviceManagerStandIn\" deviceURI=\"" + uri(control) + "\" modality=\"" + modality
					+ "\" deviceMake=\"stand-in\" deviceModel=\"" + modality + "\" hardwareRev=\"1\" firmwareRev=\"1\" serialNumber=\"SI-"
					+ modality + "\"><Capabilities detection=\"false\" video=\"true\" autoCapture=\"true\" disableAutoCapture=\"true\""
					+ " userFeedback=\"false\" graphicalFeedback=\"false\"><VideoFormats><VideoFormat videoFormatId=\"1\" modality=\""
					+ modality + "\"><FrameType size=\"" + preview.getWidth() + "," + preview.getHeight()
					+ "\" pixelFormat=\"ISO\" pixelResolution=\"500\"/></VideoFormat></VideoFormats><SampleFormats>"
					+ "<SampleFormat formatId=\"1\" sampleFormatId=\"ISO\" views=\"1\" size=\"" + image.getWidth() + "," + image.getHeight()
					+ "\" pixelResolution=\"500\"/></SampleFormats></Capabilities></Arrival>";
		}

		private void session(Socket s) {
			Capture[] current = { null };
			try (Socket sock = s) {
				OutputStream out = sock.getOutputStream();
				readMessages(sock.getInputStream(), m -> {
					if (!m.name.equals("DeviceCommandRequest")) {
						return; // DeviceEventResponse: the client's acknowledgement of CaptureComplete
					}
					String head = "<DeviceCommandResponse requestId=\"" + m.attrs.get("requestId") + "\">" + SUCCESS;
					if (m.children.containsKey("StartCapture")) {
						if (current[0] != null) {
							current[0].stop();
						}
						Map<String, String> missing = m.children.getOrDefault("MissingBiometric", new HashMap<>());
						current[0] = new Capture(out, m.children.get("StartCapture").get("biometricPosition"), missing.get("biometricPosition"));
						reply(out, head + "<Video videoURI=\"" + uri(current[0].stream) + "\"/></DeviceCommandResponse>");
						current[0].scheduleAutoCapture();
					} else {
						reply(out, head + "</DeviceCommandResponse>");
						if (current[0] != null && m.children.containsKey("ForceCapture")) {
							current[0].complete();
						} else if (current[0] != null && m.children.containsKey("StopCapture")) {
							current[0].stop();
							current[0] = null;
						}
					}
				});
			} catch (Exception e) {
				System.out.println(modality + " session ended: " + e);
			} finally {
				if (current[0] != null) {
					current[0].stop();
				}
			}
		}

		/** A capture, of the device's files as they are when it starts: a preview stream until it completes, then one sample on its own port. */
		private final class Capture {
			private final BufferedImage image = read(file);
			private final BufferedImage thumbs = thumbsFile == null ? null : read(thumbsFile);
			private final OutputStream control;
			private final String position;
			private final String missing;
			private final ServerSocket stream;
			private final Timer timer = new Timer(true);
			private boolean done;

			Capture(OutputStream control, String position, String missing) throws IOException {
				this.control = control;
				this.position = String.valueOf(position);
				this.missing = String.valueOf(missing);
				this.stream = serve(record(true));
			}

			void scheduleAutoCapture() {
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						complete();
					}
				}, autoCaptureMs);
			}

			synchronized void complete() {
				if (done) {
					return;
				}
				done = true;
				timer.cancel();
				try {
					ServerSocket sample = serve(record(false));
					send(control, "<DeviceEventRequest requestId=\"" + UUID.randomUUID() + "\"><CaptureComplete sampleURI=\""
							+ uri(sample) + "\"/></DeviceEventRequest>");
				} catch (IOException e) {
					System.out.println("capture not completed: " + e);
				}
			}

			void stop() {
				timer.cancel();
				close(stream);
			}

			/** The preview frame or the sample of the position captured, made from the device's image. */
			private byte[] record(boolean preview) throws IOException {
				switch (modality) {
				case "Face":
					return IsoRecords.face(sized(image, preview));
				case "TwoIris":
					// both eyes come left first, as the client's both-eyes field takes them; a missing eye is left out
					int[] eyes = position.equals("LeftIris") || missing.equals("RightIris") ? new int[] { 2 }
							: position.equals("RightIris") || missing.equals("LeftIris") ? new int[] { 1 } : new int[] { 2, 1 };
					BufferedImage[] shown = new BufferedImage[eyes.length];
					for (int i = 0; i < eyes.length; i++) {
						// the file is the right eye; the left eye is its mirror image
						shown[i] = sized(eyes[i] == 2 ? mirrored(image) : image, preview);
					}
					return IsoRecords.iris(shown, eyes, preview ? IsoRecords.IIR_RAW_MONO : IsoRecords.IIR_JPEG2000_MONO);
				default:
					int finger = position.equals("RightSlap") ? 13 : position.equals("LeftSlap") ? 14
							: position.equals("BothThumbs") ? 15 : 0;
					// a left hand's slap is the mirror image of the right hand's that the file holds; the thumbs
					// are their own file, else the file's prints upside down (not a finger of either slap); a single finger is
					// whoever's finger the confirm file holds now
					BufferedImage hand = finger == 0 && confirmFile != null ? read(confirmFile) : finger == 14 ? mirrored(image)
							: finger != 15 ? image : thumbs != null ? thumbs
							: new AffineTransformOp(new AffineTransform(-1, 0, 0, -1, image.getWidth(), image.getHeight()),
									AffineTransformOp.TYPE_NEAREST_NEIGHBOR).filter(image, null);
					return IsoRecords.finger(sized(hand, preview), finger);
				}
			}
		}
	}

	private static BufferedImage sized(BufferedImage img, boolean preview) {
		return preview ? IsoRecords.scaled(img, PREVIEW_WIDTH) : img;
	}

	private static BufferedImage mirrored(BufferedImage img) {
		return new AffineTransformOp(new AffineTransform(-1, 0, 0, 1, img.getWidth(), 0), AffineTransformOp.TYPE_NEAREST_NEIGHBOR)
				.filter(img, null);
	}

	private static BufferedImage read(String file) throws IOException {
		BufferedImage img = ImageIO.read(new File(file));
		if (img == null) {
			throw new IOException("not an image: " + file);
		}
		return img;
	}

	/** Answers every BER RequestMessage of one connection with the given ISO record. */
	private ServerSocket serve(byte[] record) throws IOException {
		ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName(host));
		start(() -> {
			try (ServerSocket server = ss; Socket s = server.accept()) {
				InputStream in = s.getInputStream();
				OutputStream out = s.getOutputStream();
				while (true) {
					RequestMessage req = CoderFactory.getInstance().newDecoder("BER").decode(in, RequestMessage.class);
					if (Long.valueOf(0).equals(req.getRequestCode())) {
						Thread.sleep(ANSWER_DELAY_MS); // the sample request waits for its answer
					}
					ResponseMessage resp = new ResponseMessage();
					resp.setMessageType(1L);
					resp.setRequestId(req.getRequestId());
					Return ret = new Return();
					ret.setReturnValue(1L);
					resp.setReturn_(ret);
					BiometricSample sample = new BiometricSample();
					sample.setFormat("ISO".getBytes(StandardCharsets.US_ASCII));
					sample.setData(record);
					resp.setBiometricSample(sample);
					CoderFactory.getInstance().<ResponseMessage>newEncoder("BER").encode(resp, out);
					out.flush();
				}
			} catch (EOFException e) {
				// the client closed the stream
			} catch (Exception e) {
				System.out.println("stream ended: " + e);
			}
		});
		return ss;
	}

	private String uri(ServerSocket ss) {
		return host + ":" + ss.getLocalPort();
	}

	private static void close(ServerSocket ss) {
		try {
			ss.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private static void reply(OutputStream out, String xml) throws Exception {
		Thread.sleep(ANSWER_DELAY_MS);
		send(out, xml);
	}

	private static void send(OutputStream out, String xml) throws IOException {
		synchronized (out) {
			out.write(xml.getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	private static void start(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	/** One top-level element of the XML stream, with the attributes of its descendants by name. */
	private static final class Msg {
		String name;
		Map<String, String> attrs;
		final Map<String, Map<String, String>> children = new HashMap<>();
	}

	private interface MsgHandler {
		void handle(Msg m) throws Exception;
	}

	/** Reads the stream of XML fragments (no declaration, no common root) until it ends. */
	private static void readMessages(InputStream in, MsgHandler handler) throws Exception {
		InputStream all = new SequenceInputStream(new ByteArrayInputStream("<root>".getBytes(StandardCharsets.US_ASCII)), in);
		SAXParserFactory.newInstance().newSAXParser().parse(all, new DefaultHandler() {
			private int depth;
			private Msg current;

			@Override
			public void startElement(String uri, String localName, String qName, Attributes atts) {
				Map<String, String> map = new HashMap<>();
				for (int i = 0; i < atts.getLength(); i++) {
					map.put(atts.getQName(i), atts.getValue(i));
				}
				if (++depth == 2) {
					current = new Msg();
					current.name = qName;
					current.attrs = map;
				} else if (depth > 2) {
					current.children.putIfAbsent(qName, map);
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException {
				if (depth-- == 2) {
					try {
						handler.handle(current);
					} catch (Exception e) {
						throw new SAXException(e);
					}
				}
			}
		});
	}
}
