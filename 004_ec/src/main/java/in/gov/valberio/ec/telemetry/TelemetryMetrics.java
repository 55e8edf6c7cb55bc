/*
 * Names the kinds of telemetry measurement the program records.
 */
package in.gov.valberio.ec.telemetry;

public enum TelemetryMetrics {
    EXCEPTIONS, API_LATENCY, RETRY_COUNT, SCAN_TIME
}
