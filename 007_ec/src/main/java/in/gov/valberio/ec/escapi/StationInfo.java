/*
 * Marker type for station payloads; getPath is inherited from OucEndpoint, nothing added.
 */
package in.gov.valberio.ec.escapi;

public interface StationInfo extends OucEndpoint {
	
}
