package in.gov.valberio.ec.biometrics.device.iso;

import in.gov.valberio.ec.biometrics.device.asn1.ResponseMessage;

import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is a factory that provides the ISO image parser (finger, iris or face)
 * matching the record format identifier of the received biometric sample.
 * 
 */
public final class ISOImageParserProvider {

    private static final Logger LOGGER = LoggerFactory.getLogger(ISOImageParserProvider.class);
    /**
     * Length of the identifier of an ISO record
     */
    private static final int IDENTIFIER_LENGTH = 4;

    /**
     * An instance of the FIR parser
     */
    private static final IISOImageParser FIR_PARSER = new _FingerParser();
    /**
     * An instance of the IIR parser
     */
    private static final IISOImageParser IIR_PARSER = new _IrisParser();
    /**
     * An instance of the FAC parser
     */
    private static final IISOImageParser FAC_PARSER = new _FaceParser();

    private ISOImageParserProvider() {
        // do nothing
        // simply private so that class cannot be instantiated
    }

    /**
     * 
     * @param response
     *            The given {@code ResponseMessage} object to parse
     * @return The respective ISO image parser for the record type of the
     *         sample, or {@code null} if it is missing or unknown
     */
    public static IISOImageParser getParser(ResponseMessage response) {

        byte[] sampleData = response.getBiometricSample().getData();

        String recType = null;
        if (sampleData != null && sampleData.length >= IDENTIFIER_LENGTH) {
            byte[] recTypeAsBytes = new byte[IDENTIFIER_LENGTH];
            System.arraycopy(sampleData, 0, recTypeAsBytes, 0, IDENTIFIER_LENGTH);

            recType = new String(new Hex().encode(recTypeAsBytes));
        } else {
            if (sampleData == null) {
                LOGGER.debug("sample data is null");
            } else {
                LOGGER.debug("sample data too small");
            }
            return null;
        }
        if (recType.equals(IParserConstants.FIR_FORMAT_IDENTIFIER)) {
            return FIR_PARSER;
        } else if (recType.equals(IParserConstants.IRIS_FORMAT_IDENTIFIER)) {
            return IIR_PARSER;
        } else if (recType.equals(IParserConstants.FAC_FORMAT_IDENTIFIER)) {
            return FAC_PARSER;
        }
        LOGGER.warn("unknown ISO identifier: {}", recType);
        return null;
    }

}
