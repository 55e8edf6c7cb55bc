package in.gov.valberio.swing.util;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.lang.StringUtils;

/**
 * UidSwingUtilities class for utility of UI methods.
 */
public final class UidSwingUtilities {

	private UidSwingUtilities() {

	}

	/**
	 * Loads an Icon from the given resource path using the context classloader
	 * 
	 * @param path resource path of the icon
	 * @return Icon, or null if it cannot be loaded
	 */
	public static Icon loadIcon(final String path) {
		ClassLoader cldr = Thread.currentThread().getContextClassLoader();
		if (cldr == null) {
			cldr = UidSwingUtilities.class.getClassLoader();
		}
		// Any failure while loading yields null.
		try {
			return new ImageIcon(cldr.getResource(path));
		} catch (final Exception e) {
			return null;
		}
	}

	/**
	 * decodeColorWithAlpha method for retrieving color with alpha input
	 * 
	 * @param value hex color string, optionally prefixed with '#'
	 * @return Color, or null if the value is blank
	 */
	public static Color decodeColorWithAlpha(final String value) {
		if (StringUtils.isBlank(value)) {
			return null;
		}
		String hex = value;
		if (value.charAt(0) == '#') {
			hex = value.substring(1);
		}

		// decode and code the color value to simulate
		// Color.decode().getRGB(), but handling potential
		// long values
		Long longVal = Long.parseLong(hex, 16);
		final int blue = (int) (longVal % 256);
		longVal = longVal / 256;
		final int green = (int) (longVal % 256);
		longVal = longVal / 256;
		final int red = (int) (longVal % 256);
		longVal = longVal / 256;

		// Alpha applies only above 24 bits. "#80FF0000" gives red 255, alpha 128, while "00FF0000"
		// gives opaque red.
		if (longVal > 0) {
			final int alpha = (int) (longVal % 256);
			return new Color(red, green, blue, alpha);
		} else {
			return new Color(red, green, blue);
		}
	}

}
