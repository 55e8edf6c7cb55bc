/*
 * Callbacks for a QSS action on a BiometricPosition and for a thumbnail click.
 */
package in.gov.valberio.swing.bio.capture;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.awt.event.ActionEvent;

public interface ISubCaptureContext {

	public void doQSSActionPerformed(ActionEvent evt, BiometricPosition pos);
	public void doThumbClicked();
}
