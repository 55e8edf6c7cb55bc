/*
 * Builds the PID options sent with a capture call from the environment, device type, optional OTP
 * and KYC flag. All other options are fixed constants. getPidOptions serialises them as XML
 * without its declaration. toString gives a one-line summary for logs with the OTP masked.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.rd.device.xml.Opts;
import in.gov.valberio.ec.rd.device.xml.PidOptions;

import java.io.StringWriter;
import java.util.LinkedHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RdCaptureRequest {

	private static final Logger LOGGER = LoggerFactory.getLogger(RdCaptureRequest.class);
	private static final String rdVer = "1.0";
	private static final String fingerType = "2";
	private static final String irisType = "0";
	private static final String facePhotoCount = "0";
	private static final String facePhotoType = "0";
	private static final String format = "0";
	private static final String pidVer = "2.0";
	private static final String capTimeout = "10000";
	/**
	 * Non-KYC requests send this null wadh; KYC requests send wadhKyc instead.
	 */
	private static final String wadh = null;
	private static final String wadhKyc = "as-is";
	private static final String biPosh = "UNKNOWN";

	/**
	 * Filled once by the constructor and read by both getPidOptions and toString.
	 */
	private final PidOptions pidOptions = new PidOptions();

	public RdCaptureRequest(String env, DeviceType deviceType, String otpForPidOptions, boolean isKyc) {

		String fingerCount = "0";
		String irisCount = "0";

		// Only the two auth types request a capture; any other type keeps both counts at "0".
		switch (deviceType) {
		case FINGERPRINT_AUTH:
			fingerCount = "1";
			irisCount = "0";
			break;
		case IRIS_AUTH:
			fingerCount = "0";
			irisCount = "1";
			break;
		default:
			break;
		}

		this.pidOptions.setVer(rdVer);

		Opts opts = new Opts();
		opts.setfCount(fingerCount);
		opts.setfType(fingerType);
		opts.setiCount(irisCount);
		opts.setiType(irisType);
		opts.setpCount(facePhotoCount);
		opts.setpType(facePhotoType);
		opts.setFormat(format);
		opts.setPidVer(pidVer);
		opts.setTimeout(capTimeout);
		// A null, empty or whitespace-only OTP is sent as null, never as a blank string.
		final String otp = StringUtils.isNotBlank(otpForPidOptions) ? otpForPidOptions : null;
		opts.setOtp(otp);
		opts.setWadh(isKyc ? wadhKyc : wadh);
		opts.setPosh(biPosh);
		opts.setEnv(env);

		this.pidOptions.setOpts(opts);
	}

	/**
	 * Returns the pid data string of the {@link PidOptions} object, without the
	 * leading XML declaration.
	 * 
	 * @return pid data string
	 */
	String getPidOptions() {
		StringWriter stringWriter = new StringWriter();
		try {
			// A new JAXBContext is created on every call.
			JAXBContext jaxbContext = JAXBContext.newInstance(PidOptions.class);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
			jaxbMarshaller.marshal(this.pidOptions, stringWriter);
		} catch (JAXBException e) {
			LOGGER.error("Failed to marshall. ", e);
		}
		// The first 55 characters are cut off. JAXB's default declaration <?xml version="1.0"
		// encoding="UTF-8" standalone="yes"?> is exactly 55 characters long. Output shorter than
		// that, such as an empty writer after a failure, makes substring throw
		// StringIndexOutOfBoundsException.
		return stringWriter.toString().substring(55);
	}

	@Override
	public String toString() {
		// LinkedHashMap keeps insertion order, so the log line always lists keys in this sequence.
		LinkedHashMap<String, String> request = new LinkedHashMap<>();
		request.put("env", this.pidOptions.getOpts().getEnv());
		request.put("fCount", this.pidOptions.getOpts().getfCount());
		request.put("format", this.pidOptions.getOpts().getFormat());
		request.put("fType", this.pidOptions.getOpts().getfType());
		request.put("iCount", this.pidOptions.getOpts().getiCount());
		request.put("iType", this.pidOptions.getOpts().getiType());
		// A present OTP shows only as "xxxxxx", so its value never reaches the logs. A missing one
		// shows as empty.
		request.put("otp", StringUtils.isNotBlank(this.pidOptions.getOpts().getOtp()) ? "xxxxxx" : "");
		request.put("pCount", this.pidOptions.getOpts().getpCount());
		request.put("pidVer", this.pidOptions.getOpts().getPidVer());
		request.put("posh", this.pidOptions.getOpts().getPosh());
		request.put("pType", this.pidOptions.getOpts().getpType());
		request.put("timeout", this.pidOptions.getOpts().getTimeout());
		request.put("wadh", this.pidOptions.getOpts().getWadh());

		StringBuilder message = new StringBuilder();
		// Each entry becomes "key: value; ", for example "env: P; fCount: 1; format: 0; ", with a
		// trailing separator after the last entry.
		request.forEach((key, value) -> message.append(key + ": " + value + "; "));
		return message.toString();
	}

}
