/*
 * Forwards each template, insert, identify and verify call to a remote IITVEngine through a
 * Hessian proxy, and turns any failure into a fallback value instead of an exception. The
 * constructor builds the proxy once, and the remote field holds it for all later calls. Each
 * modality-specific method first asks the remote whether it supports that modality, so one local
 * call costs two remote calls. An unsupported modality returns the same fallback as a remote
 * error, and only the log tells them apart. List, map and error results fall back to null, verify
 * scores fall back to -1, and clearRecords returns nothing.
 */
package in.gov.valberio.ec.biometrics.qssitv;

import com.caucho.hessian.client.HessianProxyFactory;

import in.gov.valberio.ec.icas.hrmi.HrmiConnectionFactory;
import in.gov.valberio.qssitv.model.BiometricError;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.spi.IITVEngine;

import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HrmiITVEngine implements IITVEngine {

    private static final Logger LOGGER = LoggerFactory.getLogger(HrmiITVEngine.class);
    
    /**
     * Proxy created in the constructor and never replaced; every operation delegates through it.
     */
    private IITVEngine remote;
    
    /**
     * Connects to the fixed local endpoint; the other constructor shows how the proxy is wired.
     */
    public HrmiITVEngine() throws MalformedURLException {
        this("hrmi://127.0.0.1/itv");
    }

    public HrmiITVEngine(String url) throws MalformedURLException {
        // The proxy factory and HrmiConnectionFactory reference each other: hpf opens connections
        // through hcf, and hcf is handed hpf back. Both links are set before the proxy is created.
        HessianProxyFactory hpf = new HessianProxyFactory();
        // Hessian timeouts are in milliseconds, so connecting gives up after 5 seconds and reading
        // after 30.
        hpf.setConnectTimeout(5000L);
        hpf.setReadTimeout(30000L);
        
        HrmiConnectionFactory hcf = new HrmiConnectionFactory();
        hpf.setConnectionFactory(hcf);
        hcf.setHessianProxyFactory(hpf);
        // A MalformedURLException from create propagates to the caller, so no engine exists
        // without a proxy; the cast is to the interface the proxy was created for.
        remote = (IITVEngine)hpf.create(IITVEngine.class, url);
    }
    
    /**
     * All three supports methods return true without contacting the remote; the real check for
     * each modality runs inside each operation.
     */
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
    public List<BiometricTemplate> getFingerTemplate(
            byte[] input, List<BiometricPosition> missingfingers, int age, boolean iso) {
        // Any exception from the support check or from the call itself, including transport
        // failures, is logged and becomes null. A null return can therefore mean failure, missing
        // support, or a null sent back by the remote.
        try {
            if (remote.supportsFinger()) {
                return remote.getFingerTemplate(input, missingfingers, age, iso);
            }
            LOGGER.info("finger not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return null;
    }

    @Override
    public List<BiometricTemplate> getFaceTemplate(byte[] input, boolean iso) {
        try {
            if (remote.supportsFace()) {
                return remote.getFaceTemplate(input, iso);
            }
            LOGGER.info("face not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return null;
    }

    @Override
    public List<BiometricTemplate> getIrisTemplate(byte[] input, boolean iso) {
        try {
            if (remote.supportsIris()) {
                return remote.getIrisTemplate(input, iso);
            }
            LOGGER.info("iris not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return null;
    }

    @Override
    public BiometricError insertFingerRecord(
            String encounterId, List<BiometricTemplate> fingerRecords) {
        // A null BiometricError is the fallback for missing support or an exception, so it gives
        // no sign of whether the remote stored the records.
        try {
            if (remote.supportsFinger()) {
                return remote.insertFingerRecord(encounterId, fingerRecords);
            }
            LOGGER.info("finger not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return null;
    }

    @Override
    public BiometricError insertFaceRecord(
            String encounterId, List<BiometricTemplate> faceRecords) {
        try {
            if (remote.supportsFace()) {
                return remote.insertFaceRecord(encounterId, faceRecords);
            }
            LOGGER.info("face not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return null;
    }

    @Override
    public BiometricError insertIrisRecord(
            String encounterId, List<BiometricTemplate> irisRecords) {	
        try {
            if (remote.supportsIris()) {
                return remote.insertIrisRecord(encounterId, irisRecords);
            }
            LOGGER.info("iris not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return null;
    }

    @Override
    public void clearRecords() {
        // Unlike the other operations this has no support check, and failures are only logged, so
        // the caller can't tell whether records were cleared.
        try {        
            remote.clearRecords();
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
    }

    @Override
    public Map<String, Double> identifyIris(
            List<BiometricTemplate> irisRecords, double threshold) {
        // The remote's map is returned as is; threshold is passed through and not applied here.
        try {
            if (remote.supportsIris()) {
                return remote.identifyIris(irisRecords, threshold);
            }
            LOGGER.info("iris not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return null;
    }

    @Override
    public Map<String, Double> identifyFace(
            List<BiometricTemplate> faceRecords, double threshold) {
        try {
            if (remote.supportsFace()) {
                return remote.identifyFace(faceRecords, threshold);
            }
            LOGGER.info("face not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return null;
    }

    @Override
    public Map<String, Double> identifyFinger(
            List<BiometricTemplate> fingerRecords,
            int age, double threshold) {
        try {
            if (remote.supportsFinger()) {
                return remote.identifyFinger(fingerRecords, age, threshold);
            }
            LOGGER.info("finger not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return null;
    }

    @Override
    public double verifyFinger(
            List<BiometricTemplate> probeRecord, List<BiometricTemplate> galleryRecord) {
        try {
            // -1 is returned when the remote lacks finger support or the call throws, and apart
            // from the log it is the only sign of either case.
            if (remote.supportsFinger()) {
                return remote.verifyFinger(probeRecord, galleryRecord);
            }
            LOGGER.info("finger not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return -1D;
    }

    @Override
    public double verifyIris(
            List<BiometricTemplate> probeRecord, List<BiometricTemplate> galleryRecord) {
        try {
            if (remote.supportsIris()) {
                return remote.verifyIris(probeRecord, galleryRecord);
            }
            LOGGER.info("iris not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return -1D;
    }

    @Override
    public double verifyFace(
            List<BiometricTemplate> probeRecord, List<BiometricTemplate> galleryRecord) {
        try {
            if (remote.supportsFace()) {
                return remote.verifyFace(probeRecord, galleryRecord);
            }
            LOGGER.info("face not supported");
        }
        
        catch (Exception exep) {
            LOGGER.error("remote exception", exep);
        }
        return -1D;
    }
}
