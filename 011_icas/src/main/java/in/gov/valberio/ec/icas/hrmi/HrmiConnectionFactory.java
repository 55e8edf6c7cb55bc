/*
 * Hessian connection factory that opens each call as an HrmiConnection using the proxy factory's
 * timeouts. The static block loads HrmiUrlStreamHandlerFactory, whose static initializer registers
 * the hrmi URL scheme that hrmi URLs need before they can be built.
 */
package in.gov.valberio.ec.icas.hrmi;

import com.caucho.hessian.client.AbstractHessianConnectionFactory;
import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianProxyFactory;

import java.io.IOException;
import java.net.URL;

public class HrmiConnectionFactory extends AbstractHessianConnectionFactory {

    static {
        try {
            Class.forName(HrmiUrlStreamHandlerFactory.class.getName());
        } catch (Exception exep) {
        }
    }

    @Override
    public HessianConnection open(URL url) throws IOException {

        final HessianProxyFactory hpf = this.getHessianProxyFactory();
        return new HrmiConnection(url, hpf);
    }
}
