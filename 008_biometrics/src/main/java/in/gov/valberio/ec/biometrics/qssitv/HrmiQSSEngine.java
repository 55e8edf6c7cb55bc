/*
 * Forwards quality-scoring requests for face, fingerprint and iris images, plus ISO format
 * conversion, to a remote IQSSEngine through a Hessian proxy built in the constructor. The
 * modality methods check the remote's support flag first, and return null when support is missing
 * or any call throws. Conversion skips the check and returns an empty array on failure. The local
 * supports methods report true without asking the remote.
 */
package in.gov.valberio.ec.biometrics.qssitv;

import com.caucho.hessian.client.HessianProxyFactory;

import in.gov.valberio.ec.icas.hrmi.HrmiConnectionFactory;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.FaceQSS;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.qssitv.model.FormatType;
import in.gov.valberio.qssitv.model.IrisQSS;
import in.gov.valberio.qssitv.model.LandMark;
import in.gov.valberio.qssitv.spi.IQSSEngine;

import java.net.MalformedURLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HrmiQSSEngine implements IQSSEngine {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(HrmiQSSEngine.class);
    private IQSSEngine remote;
    
    public HrmiQSSEngine() throws MalformedURLException {
        this("hrmi://127.0.0.1/qss");
    }
    
    /**
     * Wired like the identification engine: a 5000 ms connect and 30000 ms read timeout, and a
     * two-way link between the proxy factory and HrmiConnectionFactory set before create. A
     * MalformedURLException from create reaches the caller.
     */
    public HrmiQSSEngine(String url) throws MalformedURLException {
        HessianProxyFactory hpf = new HessianProxyFactory();
        hpf.setConnectTimeout(5000L);
        hpf.setReadTimeout(30000L);
        
        HrmiConnectionFactory hcf = new HrmiConnectionFactory();
        hpf.setConnectionFactory(hcf);
        hcf.setHessianProxyFactory(hpf);
        remote = (IQSSEngine)hpf.create(IQSSEngine.class, url);
    }
    
    @Override
    public boolean supportsFace() {
        return true;
    }

    @Override
    public boolean supportsFinger() {
        return true;
    }

    @Override
    public boolean supportsIris() {
        return true;
    }

    @Override
    public FaceQSS getQSSDataForFace(byte[] input, List<LandMark> landmarks) {
        // landmarks goes to the remote as given; null is the fallback both for missing face
        // support and for any exception.
        try {
            if (remote.supportsFace()) {
                return remote.getQSSDataForFace(input, landmarks);
            }
            LOGGER.info("face not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return null;
    }

    @Override
    public FingerprintQSS getQSSDataForFingerprint(
            byte[] input, List<BiometricPosition> missingFingers) {
        try {
            if (remote.supportsFinger()) {
                return remote.getQSSDataForFingerprint(input, missingFingers);
            }
            LOGGER.info("fingerprint not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return null;
    }

    @Override
    public List<IrisQSS> getQSSDataForIris(byte[] input) {
        try {
            if (remote.supportsIris()) {
                return remote.getQSSDataForIris(input);
            }
            LOGGER.info("iris not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return null;
    }

    @Override
    public byte[] convertISO(byte[] input, FormatType type) {
        try {
            // There is no support check here. Any exception is logged and a zero-length array is
            // returned, so failure shows as an empty but non-null result.
            return remote.convertISO(input, type);
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return new byte[0];
    }
}
