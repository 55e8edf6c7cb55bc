package in.gov.valberio.ec.service.autosyncupload;

public class EnrolmentCreationInformation {
}
