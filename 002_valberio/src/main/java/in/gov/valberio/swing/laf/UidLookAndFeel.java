/*
 * Defines a Synth look and feel whose styles come from the classpath file uidlaf/laf.xml. The
 * constructor first registers a condensed Arial font with the local graphics environment and then
 * loads the style file. The remaining overrides give the look and feel's identity and enable
 * window decorations.
 */
package in.gov.valberio.swing.laf;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.plaf.synth.SynthLookAndFeel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UidLookAndFeel extends SynthLookAndFeel {
	private static final Logger LOGGER = LoggerFactory.getLogger(UidLookAndFeel.class);

	public UidLookAndFeel() throws Exception {
		super();
		HashMap<TextAttribute, Object> attribs = new HashMap<TextAttribute, Object>();
		attribs.put(TextAttribute.WIDTH, TextAttribute.WIDTH_CONDENSED);
		// Registered before laf.xml is loaded, so the font is already known to the graphics
		// environment when the styles are read. A failure here is only logged, and construction
		// carries on.
		registerFont("uidlaf/fonts/arial.ttf", attribs);
		InputStream input = getClass().getResourceAsStream("/uidlaf/laf.xml");
		super.load(input, getClass());
		input.close();
	}

	@Override
	public String getID() {
		return "uidlaf";
	}

	@Override
	public String getName() {
		return "UID Looks";
	}

	@Override
	public String getDescription() {
		return "Custom Look and Feel for UID";
	}

	@Override
	public void initialize() {
		super.initialize();
	}

	@Override
	public boolean getSupportsWindowDecorations() {
		// Lets JFrame and JDialog take their title bar and border from this look and feel when
		// default decorations are enabled.
		return true;
	}

	private void registerFont(String path, Map<TextAttribute, Object> attribs) {
		InputStream input = null;
		try {
			input = getClass().getClassLoader().getResourceAsStream(path);
			Font font = Font.createFont(Font.TRUETYPE_FONT, input);
			if (attribs != null && !attribs.isEmpty()) {
				Map<TextAttribute, Object> fontAttrib = new HashMap<TextAttribute, Object>(font.getAttributes());
				fontAttrib.putAll(attribs);
				font = font.deriveFont(attribs);
			}
			GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
		} catch (Exception exep) {
			LOGGER.error("Error registering font", exep);
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (Exception exep) {
				LOGGER.error("Error closing input while registering font", exep);
			}
		}
	}
}
