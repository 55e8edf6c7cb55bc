/*
 * Creates a Hessian client proxy for the local verification service over an hrmi URL, defaulting
 * to the loopback address, and hands the proxy out only after a ping succeeds.
 */
package in.gov.valberio.ec.biometrics.lvs;

import com.caucho.hessian.client.HessianProxyFactory;

import in.gov.valberio.ec.icas.hrmi.HrmiConnectionFactory;
import in.gov.valberio.lvs.spi.ILocalVerificationService;

import java.net.MalformedURLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LVSLocator {

    private static final Logger LOGGER = LoggerFactory.getLogger(LVSLocator.class);
    private ILocalVerificationService remote;

    public LVSLocator() throws MalformedURLException {
        this("hrmi://127.0.0.1/lvs");
    }
    
    public LVSLocator(String url) throws MalformedURLException {
        HessianProxyFactory hpf = new HessianProxyFactory();
        // Both timeouts are in milliseconds: 5000 is five seconds to connect, and 300000 is five
        // minutes to wait for a reply.
        hpf.setConnectTimeout(5000L);
        hpf.setReadTimeout(300000L);

        // The two factories are linked to each other before create, so the proxy opens its
        // connections through the Hrmi factory.
        HrmiConnectionFactory hcf = new HrmiConnectionFactory();
        hpf.setConnectionFactory(hcf);
        hcf.setHessianProxyFactory(hpf);
        remote = (ILocalVerificationService) hpf.create(ILocalVerificationService.class, url);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("service found");
        }
    }

    public static ILocalVerificationService instance() throws LVSException {
        try {
            // Each call builds a new locator and proxy, and it returns null when the ping fails.
            return new LVSLocator().get();
        } catch (MalformedURLException e) {
            throw new LVSException(e.getMessage());
        }
    }

    public ILocalVerificationService get() {
        try {
            // Any exception from ping is logged and turned into null, so callers must check the
            // result.
            remote.ping();
        } catch (Exception exep) {
            LOGGER.error("LVS not accessible", exep);
            return null;
        }
        return remote;
    }
}
