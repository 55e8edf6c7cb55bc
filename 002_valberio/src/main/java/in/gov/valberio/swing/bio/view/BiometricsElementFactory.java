/*
 * Picks the view element wrapper from the component's runtime type, checking capture, non-RD and
 * RD fields in that order and giving each the supplied name. Any other object gets null, and so
 * does null itself, since instanceof is false for it.
 */
package in.gov.valberio.swing.bio.view;

import in.gov.valberio.litef.beans.stdview.IViewElementFactory;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;

/**
 * Element factory for the Biometrics capture components.
 */
public class BiometricsElementFactory implements IViewElementFactory {

	@Override
	public IViewElement get(Object component, String name) {

		if (component instanceof BiometricsCaptureField) {
			return new BiometricsCaptureElement((BiometricsCaptureField) component, name);
		} else if (component instanceof BiometricsNonRDField) {
			return new BiometricsNonRDElement((BiometricsNonRDField) component, name);
		} else if (component instanceof BiometricsRDField) {
			return new BiometricsRDElement((BiometricsRDField) component, name);
		} else {
			return null;
		}
	}
}
