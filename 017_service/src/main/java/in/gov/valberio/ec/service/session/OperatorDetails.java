package in.gov.valberio.ec.service.session;

public class OperatorDetails {
}
