package standin.enrolserver;

/*
 * STAND-IN for the central server's coordinates check (not the real server): the client sends the
 * position it read from the receiver (NMEA ddmm.mmmm, as query lat/long) and reads back a bare
 * number, 1 when the position lies in the country's extent, else 0.
 */

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class GpsCheck {

	static final String PATH = "/ecmp/longitudeLatitude/getLongitudeLatitude";

	private GpsCheck() {
	}

	static void answer(HttpExchange ex) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		int valid;
		try {
			double lat = degrees(Double.parseDouble(query.get("lat")));
			double lon = degrees(Double.parseDouble(query.get("long")));
			valid = lat >= 6.5 && lat <= 37.5 && lon >= 68 && lon <= 97.5 ? 1 : 0;
		} catch (RuntimeException e) {
			valid = 0;
		}
		byte[] body = Integer.toString(valid).getBytes(StandardCharsets.US_ASCII);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** ddmm.mmmm to degrees. */
	private static double degrees(double nmea) {
		return Math.floor(nmea / 100) + (nmea % 100) / 60;
	}
}
