package in.gov.valberio.ec.service.session.model;

public class OperatorLoginDetails {
}
