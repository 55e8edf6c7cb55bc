package standin.bio;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * The device stand-in's records of a capture, for the tests that hand a program's service what its
 * screen takes from a device (as the administration client's onboarding tab hands the LVS the
 * samples of its captures).
 */
public final class DeviceRecords {

	private DeviceRecords() {
	}

	/** One eye's iris record (its sample, JPEG 2000), as the client keeps each eye of a both-eyes capture. */
	public static byte[] eye(BufferedImage img, boolean left) throws IOException {
		return IsoRecords.iris(new BufferedImage[] { img }, new int[] { left ? 2 : 1 }, IsoRecords.IIR_JPEG2000_MONO);
	}
}
