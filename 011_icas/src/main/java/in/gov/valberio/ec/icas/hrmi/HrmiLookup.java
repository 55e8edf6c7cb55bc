/*
 * Directory service bound at "/" that lists every bound service. It reads the live skeleton map
 * shared with HrmiServiceManager, so services bound later also appear. Each path, its own "/"
 * included, maps to "apiClass[homeClass]".
 */
package in.gov.valberio.ec.icas.hrmi;

import com.caucho.hessian.server.HessianSkeleton;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class HrmiLookup implements IHrmiLookup {

    private Map<String, HessianSkeleton> skeletonMap;

    public HrmiLookup(Map<String, HessianSkeleton> map) {
        this.skeletonMap = map;
    }

    @Override
    public Properties listAll() {

        final Properties result = new Properties();

        final Set<String> keys = skeletonMap.keySet();
        for (String key : keys) {
            final HessianSkeleton skel = skeletonMap.get(key);
            result.setProperty(key, skel.getAPIClassName() + "["
                    + skel.getHomeClassName() + "]");
        }

        return result;
    }
}
