package in.gov.valberio.ec.icas.hrmi;

import java.util.Properties;

/**
 * HRMI - Lookup Service Definition
 */
public interface IHrmiLookup {

    /**
     * Returns a map object with all available HServices.
     * 
     * @return a map object with all available HServices
     */
    Properties listAll();
}
