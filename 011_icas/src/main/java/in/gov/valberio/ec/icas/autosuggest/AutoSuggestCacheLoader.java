/*
 * Spring lifecycle hook for the shared autosuggest cache. After its properties are set it loads
 * ./data/autosuggest.dat, and when the context is destroyed it writes the cache back to the same
 * path, taken relative to the process's working directory.
 */
package in.gov.valberio.ec.icas.autosuggest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class AutoSuggestCacheLoader implements InitializingBean, DisposableBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(AutoSuggestCacheLoader.class);
    private static final String CACHE_SER_FILENAME = "./data/autosuggest.dat";

    public void afterPropertiesSet() {
        LOGGER.debug("Loading cache");
        AutoSuggestCache.getInstance().load(CACHE_SER_FILENAME);
    }

    @Override
    public void destroy() {
        LOGGER.debug("Storing to cache");
        AutoSuggestCache.getInstance().store(CACHE_SER_FILENAME);
    }
}
