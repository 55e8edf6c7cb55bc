package in.gov.valberio.ec.biometrics.device.iso;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.device.VideoFrame;
import in.gov.valberio.ec.biometrics.device.asn1.ResponseMessage;

/**
 * 
 * <code>IISOImageParser</code> interface represents all the methods 
 * that are required to be implemented by different parsers implemented 
 * for each biometric devices.
 * 
 */
public interface IISOImageParser {

    /**
     * Parses the supplied ISO data into the image data.
     * 
     * @param sResponseMessage
     *              ResponseMessage compliant with the device ASN.1 specification.
     * @return An array of processed video frames.
     */
    public VideoFrame[] parseVideoFrame(ResponseMessage sResponseMessage);
    
    /**
     * Parses the supplied ISO data into a captured image that contains the data of the
     * final captured image in the given format, and the ISO data of the original image.
     * 
     * @param sResponseMessage
     *              ResponseMessage compliant with the device ASN.1 specification.
     * @return An array of captured images, where each image will be having original ISO image data
     *         and the image data for the specified format. 
     */
    public CapturedImage[] parseCaptureImage(ResponseMessage sResponseMessage);
}
