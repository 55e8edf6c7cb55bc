/*
 * Picks the platform-specific IMachineIdentity by looking up the short OS name in a class-name
 * map, instantiates it reflectively on first request, then reuses it.
 */
package in.gov.valberio.ec.service.machineidentity;

import in.gov.valberio.ec.icas.error.ClientException;
import in.gov.valberio.ec.icas.util.OS;
import in.gov.valberio.ec.security.sapi.IMachineIdentity;

import java.util.HashMap;
import java.util.Map;

/**
 * Create machine identity object based on OS type.
 */
public class MachineIdentityFactory {
  /**
   * Keys must match OS.getShortName(); an unmatched name gives a null class name, which
   * Class.forName rejects, ending in ClientException.
   */
  private static final Map<String, String> CLASS_MAP = new HashMap<>();
  private static IMachineIdentity macIdObj;

  static {
    CLASS_MAP.put("win", "in.gov.valberio.ec.service.machineidentity.WindowsMachineIdentity");
    CLASS_MAP.put("lin", "in.gov.valberio.ec.service.machineidentity.LinuxMachineIdentity");
    CLASS_MAP.put("mac", "in.gov.valberio.ec.service.machineidentity.MacMachineIdentity");
  }

  private MachineIdentityFactory() {

  }

  public static IMachineIdentity getIdentity() {
    // A failed creation throws before assignment, so nothing is cached and the next call retries.
    if(macIdObj==null){
    	macIdObj = getIdentInstance();
    }
    return macIdObj;
  }

  private static IMachineIdentity getIdentInstance() {
    try {
      final Class<?> classObj = Class.forName(CLASS_MAP.get(OS.getShortName()));
      // The class needs an accessible no-argument constructor.
      return (IMachineIdentity) classObj.newInstance();
    } catch (final Exception e) {
      throw new ClientException(e.getMessage());
    }
  }
}
