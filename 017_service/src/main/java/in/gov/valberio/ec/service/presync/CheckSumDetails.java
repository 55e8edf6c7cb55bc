package in.gov.valberio.ec.service.presync;

public class CheckSumDetails {
}
