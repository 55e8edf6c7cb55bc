/*
 * Builds a 250 by 250 pixel box that holds a face thumbnail, with a grey rounded outline and a
 * plain white background. The facePhoto field is only set inside create(), so create() must run
 * before anything reads it.
 */
package in.gov.valberio.ec.ui.enrol.review;

import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.thumb.CaptureThumbnail;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;

class ReviewPhotoPanel implements IViewElementComposite {
	
	/**
	 * Stays null until create() runs; each call to create() replaces it with a new thumbnail, and
	 * the field points only at the latest one.
	 */
	CaptureThumbnail facePhoto;
	
	JComponent create() {
		facePhoto = ViewUtils.createThumbnail();
		TransparentBox photoPanel = new TransparentBox(new BorderLayout());
		photoPanel.setPreferredSize(new Dimension(250, 250));
		photoPanel.add(facePhoto, BorderLayout.CENTER);
		photoPanel.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(7, 7));
		LinearGradientBackground background = new LinearGradientBackground().borderSize(1.0f)
				.direction(1).gradientColors("#ffffff, #ffffff").gradientStops("0, 1")
				.roundingSize(7, 7);
		photoPanel.setBackground(background);
		return photoPanel;
	}
}
