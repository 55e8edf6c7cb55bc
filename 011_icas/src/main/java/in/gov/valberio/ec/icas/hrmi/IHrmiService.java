package in.gov.valberio.ec.icas.hrmi;

/**
 * HRMI - Service Definition
 */
public interface IHrmiService {

}
