package in.gov.valberio.ec.service.operatordisclosure;

public class DisclosedData {
}
