package in.gov.valberio.ec.service.machineidentity;

import in.gov.valberio.ec.icas.error.ClientException;
import in.gov.valberio.ec.icas.util.OS;
import in.gov.valberio.ec.security.sapi.IMachineIdentity;

import java.util.HashMap;
import java.util.Map;

public class MachineIdentityFactory {

    /**
     * An OS with no entry makes get return null, so Class.forName fails and the caller sees a
     * ClientException.
     */
    private static final Map<String, String> CLASS_MAP = new HashMap<String, String>();
    private static IMachineIdentity macIdObj;

    static {
        CLASS_MAP.put(OS.WINDOWS, "in.gov.valberio.ec.service.machineidentity.WindowsMachineIdentity");
        CLASS_MAP.put(OS.LINUX, "in.gov.valberio.ec.service.machineidentity.LinuxMachineIdentity");
        CLASS_MAP.put(OS.MACINTOSH, "in.gov.valberio.ec.service.machineidentity.MacMachineIdentity");
    }

    private MachineIdentityFactory() {
    }

    /**
     * <p>
     * If getIdentity APIs are called more than once then repeated hardware calls
     * are an overhead for the API, so we keep a reference of the IMachineIdentity
     * object which is calculated once at first call. <br/>
     * Future calls to getIdentity API will return the same reference.
     * </p>
     *
     * @return IMachineIdentity : Returns Machine Identity object of the JVM host.
     */
    public static IMachineIdentity getIdentity() {
        // Created on first use and then shared, so hardware commands run at most once per cached
        // component.
        if (macIdObj == null) {
            macIdObj = getIdentInstance();
        }

        return macIdObj;
    }

    private static IMachineIdentity getIdentInstance() {
        try {
            // Loading by name means only the host OS's implementation class is loaded. Each one
            // needs a public no-argument constructor for newInstance.
            Class<?> classObj = Class.forName(CLASS_MAP.get(OS.getShortName()));
            return (IMachineIdentity) classObj.newInstance();
        } catch (Exception e) {
            throw new ClientException(e.getMessage());
        }
    }
}
