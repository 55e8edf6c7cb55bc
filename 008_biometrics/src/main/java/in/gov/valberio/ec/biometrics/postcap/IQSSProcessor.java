/*
 * Common type for the face, finger and iris processors that CaptureProcessorFactory returns,
 * exposing the captured image, the templates, the acceptance results, a pass flag and the
 * position.
 */
package in.gov.valberio.ec.biometrics.postcap;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;

import java.util.List;

public interface IQSSProcessor {

    public boolean process();

    public CapturedImage getCapturedImage();

    public Object getQSSData();

    public List<BiometricTemplate> getTemplates();

    public List<Acceptance> getAcceptance();

    public boolean isPass();

    public BiometricPosition getBiometricPosition();
}
