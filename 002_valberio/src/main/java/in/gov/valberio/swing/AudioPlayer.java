package in.gov.valberio.swing;

import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton that caches one opened Clip per sound path, so each file is loaded once.
 */
public class AudioPlayer {

	/**
	 * Provide access to the singleton instance of this class.
	 * @return Instance of {@code AudioPlayer}.
	 */
	public static synchronized AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	/**
	 * Play the sound clip identified by the sound file path provided.
	 * @param sndPath Sound file name (case-insensitive). The sound
	 *            file is loaded as a class path resource.
	 */
	public synchronized void play(String sndPath) {
		Clip clip = null;
		// The cache lookup ignores case, but the resource is loaded with the path as given.
		if (clipMap.containsKey(sndPath.toLowerCase())) {
			clip = clipMap.get(sndPath.toLowerCase());
			// Stopping here and rewinding before start makes a replay restart from the beginning,
			// even mid-play.
			clip.stop();
		} else {
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if (cl == null)
				cl = getClass().getClassLoader();
			try {
				try (AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(cl.getResource(sndPath))) {
					clip = AudioSystem.getClip();
					clip.open(audioInputStream);
				}
				// Cached only on success, so a failed load is retried on every call.
				clipMap.put(sndPath.toLowerCase(), clip);
			} catch (Exception exep) {
				String errMsg = "unable to load sound file";
				// The stack trace is logged only when debug is enabled.
				if (LOGGER.isDebugEnabled())
					LOGGER.error(errMsg, exep);
				else
					LOGGER.error(errMsg + exep.getMessage());
			}
		}
		if (clip != null) {
			try {
				clip.setFramePosition(0);
				clip.start();
			} catch (Exception exep) {
				LOGGER.error("unable to play sound file", exep);
			}
		}
	}

	//-------------------------------------------------------------------------

	/** Instance of the singleton for this class. */
	private static AudioPlayer instance;
	/** Cache of {@code Clip}s, indexed by sound file name. */
	private final Map<String, Clip> clipMap = new HashMap<>();

	/** Logger instance for this class. */
	private static final Logger LOGGER = LoggerFactory.getLogger(AudioPlayer.class);
}
