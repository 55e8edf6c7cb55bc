package in.gov.valberio.ec.service.presync;

public interface IPreSyncPreference {
}
