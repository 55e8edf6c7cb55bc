package in.gov.valberio.ec.service.autosyncupload;

public interface IEnrolmentPacketHashProvider {
}
