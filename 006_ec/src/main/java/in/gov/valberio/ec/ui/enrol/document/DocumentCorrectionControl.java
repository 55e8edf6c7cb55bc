/*
 * Drives the scan preview's skew correction and rotation. View events either measure the skew of
 * the original scan through DocumentUtil or step the angle by hand, and each change re-rotates
 * that original and pushes the result to DocumentsControl and to the view's image element. The
 * applied angle has two parts: the field rotatedAngle, a base set by auto-fix or 90-degree steps,
 * and the text of eID_Rotate_Angle, which holds the pending manual offset with its sign flipped.
 * populateOnScreenDisplay and setDocumentsControl must both run before any handler fires.
 */
package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;

import java.awt.image.BufferedImage;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentCorrectionControl implements IOnScreenDisplayAware {

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentCorrectionControl.class);
	/**
	 * Set by populateOnScreenDisplay; every handler finds its view through it by the event's view
	 * id.
	 */
	private IOnScreenDisplay osd;
	/**
	 * Base angle in degrees for the current image; the manual offset shown in eID_Rotate_Angle is
	 * added to it.
	 */
	private double rotatedAngle = 0;

	private DocumentsControl documentsControl;

	public void setDocumentsControl(DocumentsControl documentsControl) {
		this.documentsControl = documentsControl;
	}

	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	@EventHandler(name = "hID_FixDoc", method = "actionPerformed")
	public void onDocFixAlignment(final ILiteEvent evt) {
		// Skew is measured on the original scan, not on the currently shown rotation.
		double skew = DocumentUtil.computeSkew(documentsControl.getOriginalScannedDocument());
		// The full skew is stored: a skew of 2.7 stores 2.7 and the image turns the same 2.7, so
		// later manual steps build on 2.7.
		rotatedAngle = skew;
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();

		rotateDocument(eMap, rotatedAngle);
		// The offset is cleared after the fix, so the next one-degree step starts from the
		// detected skew alone; any earlier base is replaced, not added to.
		eMap.get("eID_Rotate_Angle").set("text", String.valueOf(0));
	}

	@EventHandler(name = "hID_RotateClockwiseDoc", method = "actionPerformed")
	public void onDocManualRotateClockwise(final ILiteEvent evt) {
		updateAngleAndRotateDocument(evt, true);
	}

	@EventHandler(name = "hID_RotateAnticlockwiseDoc", method = "actionPerformed")
	public void onDocManualRotateAntiClockwise(final ILiteEvent evt) {
		updateAngleAndRotateDocument(evt, false);
	}

	@EventHandler(name = "hID_Rotate90DegreeClockwiseDoc", method = "actionPerformed")
	public void onDocManualRotateClockwise45Degree(final ILiteEvent evt) {
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();
		// The field shows the offset negated, so a display of "5" gives -5 here; text that is not
		// an integer makes parseInt throw.
		int currentAngle = -Integer.parseInt((String) eMap.get("eID_Rotate_Angle").get("text"));

		// Folds the pending offset into the base and turns 90 more: base 2.7 with display "5"
		// becomes 2.7 - 5 - 90 = -92.3, and the display is reset to 0.
		rotatedAngle = rotatedAngle + currentAngle - 90;
		eMap.get("eID_Rotate_Angle").set("text", String.valueOf(0));
		rotateDocument(eMap, rotatedAngle);
	}

	private void updateAngleAndRotateDocument(final ILiteEvent evt, boolean rotateClockwise) {
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();
		int currentAngle = -Integer.parseInt((String) eMap.get("eID_Rotate_Angle").get("text"));

		// Clockwise lowers the internal offset, so the shown value rises: display "3" gives -3,
		// then -4, the view shows "4", and the image turns by -4 plus the base. At -360 or 360 the
		// offset stops changing and the click only re-renders.
		if (rotateClockwise && currentAngle > -360) {
			currentAngle--;
		} else if (!rotateClockwise && currentAngle < 360) {
			currentAngle++;
		}
		eMap.get("eID_Rotate_Angle").set("text", String.valueOf(-currentAngle));
		rotateDocument(eMap, currentAngle + rotatedAngle);
		eMap.get("eID_Previous_Rotate_Angle").set("text", String.valueOf(-currentAngle));
	}

	/**
	 * Always rotates the original scan, never the previous result, so the angle passed is the
	 * total from the original and repeated steps do not stack resampling. On any exception it logs
	 * at debug, and both the view and DocumentsControl keep their old image.
	 */
	private synchronized void rotateDocument(Map<String, IViewElement> eMap, double angleToRotate) {
		try {
			BufferedImage rotatedImage = DocumentUtil.rotateDocument(documentsControl.getOriginalScannedDocument(),
					angleToRotate);
			documentsControl.setUpdatedScannedDocument(rotatedImage);
			eMap.get("eID_Scan_ImageView").set("image", rotatedImage);

		} catch (Exception e) {
			LOGGER.debug("Error while rotate the document.", e);
		}
	}

	@EventHandler(name = "hID_OriginalDoc", method = "actionPerformed")
	public void onShowOriginalImage(final ILiteEvent evt) {
		try {
			Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();
			eMap.get("eID_Rotate_Angle").set("text", String.valueOf(0));
			// The updated document becomes the original object again, and both the offset and the
			// base are cleared.
			documentsControl.setUpdatedScannedDocument(documentsControl.getOriginalScannedDocument());
			eMap.get("eID_Scan_ImageView").set("image", documentsControl.getOriginalScannedDocument());
			rotatedAngle = 0;
		} catch (Exception e) {
			LOGGER.debug("Error while copying document for showing original document.", e);
		}
	}

	@EventHandler(name = "hID_NextPage", method = "actionPerformed")
	public void onClickNextPage(final ILiteEvent evt) {
		// Zeroed before the next scan so the new page is not turned by the previous page's base.
		rotatedAngle = 0;
		documentsControl.addResidentDocument();
		documentsControl.onDocScan(evt);
	}

	@EventHandler(name = "hID_Scanprvu_Close", method = "windowClosing")
	public void onScanPreviewCloseWindow(final ILiteEvent evt) {
		documentsControl.resetDocumentOnClickClose();
		closeOnScreenDisplay(evt);
	}

	@EventHandler(name = "hID_Scanprvu_Save", method = "actionPerformed")
	public void onScanPreviewSaveButton(final ILiteEvent evt) {
		documentsControl.showVisualContext(evt);
		documentsControl.addResidentDocument();
		documentsControl.imageToPDFConversion(evt);
		closeOnScreenDisplay(evt);
	}

	private void closeOnScreenDisplay(ILiteEvent evt) {
		// Shared by save and close: disposes the event's scaffold and clears the base, so the next
		// preview starts unrotated.
		String pScafId = evt.getScaffoldId();
		osd.dispose(pScafId);
		rotatedAngle = 0;
	}
}
