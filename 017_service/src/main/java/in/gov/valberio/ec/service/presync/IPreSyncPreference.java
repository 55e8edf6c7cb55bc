package in.gov.valberio.ec.service.presync;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

/**
 * Station settings received with the last pre-sync, and the time of the last enrolment.
 * A getter with an argument returns that argument when the key is not set.
 */
public interface IPreSyncPreference extends IPreference {

	@PreferenceKey("smart.client.version")
	String getClientVersion();

	@PreferenceKey("smart.client.new.version")
	String getNewClientVersion();

	@PreferenceKey("smart.client.message")
	String getClientMessage();

	@PreferenceKey("smart.client.force.shutdown")
	String getClientForceShutdown();

	@PreferenceKey("smart.client.sync.new.checkSum")
	String getClientSyncNewCheckSum();

	@PreferenceKey("smart.lvs.checkSum")
	String getLvsCheckSum();

	@PreferenceKey("smart.client.max.packets.per.day")
	int getMaxPacketsPerDay();

	@PreferenceKey("smart.client.max.unexported.packets")
	String getMaxUnexportedPackets();

	@PreferenceKey("smart.client.max.unuploaded.packets")
	int getMaxUnuploadedPackets();

	/**
	 * A count of days followed by one unit letter, such as "30D".
	 */
	@PreferenceKey("smart.client.max.unuploaded.date.allowed")
	String getMaxUnuploadedDateAllowed();

	/**
	 * "Y" when the GPS position must be verified with the server.
	 */
	@PreferenceKey("smart.client.gps.update.verify")
	String getGPSUpdateVerifyRequired();

	@PreferenceKey("smart.client.rgi.registrar")
	String getRGIRegistrar();

	@PreferenceKey("smart.client.scan.documents")
	String getScanDocuments();

	@PreferenceKey("smart.client.key.size")
	String getKeySize();

	@PreferenceKey("smart.client.auth.request.type")
	String getAuthRequestType();

	@PreferenceKey("smart.client.secret.key")
	String getSecretKey();

	@PreferenceKey("smart.client.allowFullBe")
	boolean getAllowFullBe();

	/**
	 * "finger" or "iris": the modality used to authenticate operators.
	 */
	@PreferenceKey("smart.client.fingerIris.authType")
	String getFingerIrisAuthType(String dflt);

	@PreferenceKey("smart.client.fingerIris.authType.osi")
	String getFingerIrisAuthTypeOSI(String dflt);

	@PreferenceKey("smart.client.pkt.intg.failed.delete")
	String getPktIntgFailedDelete(String dflt);

	@PreferenceKey("smart.client.blacklisted.operator.ids")
	String[] getSuspendedOperatorIDs();

	@PreferenceKey("smart.client.inactive.operator.ids")
	String[] getInactiveOperatorList();

	@PreferenceKey("smart.client.last.enrolment.time")
	long getLastEnrolmentTime();

	@PreferenceKey("smart.client.last.enrolment.time")
	void setLastEnrolmentTime(long time);
}
