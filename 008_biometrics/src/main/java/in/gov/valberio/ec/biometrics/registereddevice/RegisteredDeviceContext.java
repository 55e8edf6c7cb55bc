/*
 * Adapts an RdDriver to the generic device-context interface. It keeps listener lists without
 * duplicates and runs capture through the driver. A capture whose response error code is "0" is
 * passed to every image listener; any other code becomes an RdCaptureException.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IFrameListener;
import in.gov.valberio.ec.biometrics.device.IGenericDeviceContext;
import in.gov.valberio.ec.biometrics.device.INonRDImageListener;
import in.gov.valberio.ec.rd.device.xml.DeviceRdInfo;
import in.gov.valberio.ec.rd.device.xml.PidData;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisteredDeviceContext implements IGenericDeviceContext {

	private static final Logger LOGGER = LoggerFactory.getLogger(RegisteredDeviceContext.class);

	private final List<IFrameListener> frameListeners = new ArrayList<>();
	private final List<INonRDImageListener> imageListeners = new ArrayList<>();
	private final RdDriver rdDriver;

	RegisteredDeviceContext(RdDriver rdDriver) {
		this.rdDriver = rdDriver;
	}

	@Override
	public void addFrameListener(IFrameListener listener) {
		// contains uses equals, so adding a listener that is already registered does nothing.
		if (!this.frameListeners.contains(listener)) {
			this.frameListeners.add(listener);
		}
	}

	@Override
	public void removeFrameListener(IFrameListener listener) {
		this.frameListeners.remove(listener);
	}

	@Override
	public void addImageListener(INonRDImageListener listener) {
		if (!this.imageListeners.contains(listener)) {
			this.imageListeners.add(listener);
		}
	}

	@Override
	public void removeImageListener(INonRDImageListener listener) {
		this.imageListeners.remove(listener);
	}

	public void fireImageReceived(RdCaptureResponse rdCaptureResponse) {

		// The copy lets a listener add or remove listeners during the callback without a
		// ConcurrentModificationException.
		List<INonRDImageListener> clonedListeners = new ArrayList<>(this.imageListeners);
		for (INonRDImageListener listener : clonedListeners) {
			// Each registered image listener must also implement IRDImageListener; any other one
			// throws ClassCastException here.
			IRDImageListener rdImageListenerAdapter = (IRDImageListener) listener;
			rdImageListenerAdapter.imageReceived(rdCaptureResponse);
		}

	}

	public String getDeviceUri() {
		return this.rdDriver.getUri();
	}

	public DeviceRdInfo getDeviceInformation() {
		return this.rdDriver.getDeviceInfo();
	}

	public void startCapture(String rdEnvironment, DeviceType deviceType, String otpForPidOptions, boolean isKyc)
			throws Exception {

		RdCaptureResponse rdCaptureResponse = this.rdDriver.startCapture(rdEnvironment, deviceType, otpForPidOptions,
				isKyc);
		PidData pidData = rdCaptureResponse.getPidData();
		if (pidData == null) {
			throw new Exception("Invalid pid data");
		}
		// A code of "0" means success. For example, "700" instead raises RdCaptureException with
		// the scan-timeout message.
		if (pidData.getResp().getErrCode().equalsIgnoreCase("0")) {
			this.fireImageReceived(rdCaptureResponse);
		} else {
			LOGGER.error("Failed to get registered device capture response. responseCode = "
					+ pidData.getResp().getErrCode());
			throw new RdCaptureException(pidData.getResp().getErrCode());
		}
	}

	/**
	 * Returns true without contacting the device.
	 */
	public boolean endCapture() {
		return true;
	}

}
