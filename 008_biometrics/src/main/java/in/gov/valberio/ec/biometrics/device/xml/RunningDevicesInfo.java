/*
 * Collects Arrival entries in insertion order, and getArrivals returns the live list, not a copy.
 */
package in.gov.valberio.ec.biometrics.device.xml;

import java.util.ArrayList;
import java.util.List;

public class RunningDevicesInfo {
	
	private final List<Arrival> arrivalList = new ArrayList<Arrival>();
	
	public void addArrival(final Arrival arrival) {
		this.arrivalList.add(arrival);
	}
	
	public List<Arrival> getArrivals() {
		return this.arrivalList;
	}
}
