package in.gov.valberio.ec.service.opsync;

public class OperatorSyncState {
}
