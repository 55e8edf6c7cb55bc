/*
 * Builds a placeholder panel for a captured photo: a thumbnail with a rounded gray outline holds a
 * dashed inner frame and a large centred glyph in the Material Icons font. create must run before
 * setVisible, because setVisible uses the two labels that create assigns.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.bio.thumb.CaptureThumbnail;
import in.gov.valberio.swing.border.DashedBorder;
import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ReviewBiometrics implements IViewElementComposite {
    private final IResourceBundleContext enrolRbctx;
    /**
     * Public, and replaced on each create call, so it always refers to the thumbnail that the
     * latest call returned.
     */
    public CaptureThumbnail reviewPhoto;
    private JLabel border;
    private JLabel photo;

    public ReviewBiometrics(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    public JComponent create() {

        reviewPhoto = ViewUtils.createThumbnail();
        border = new JLabel();
        photo = new JLabel();

        reviewPhoto.setBackground(new java.awt.Color(255, 255, 255));
        reviewPhoto.setLayout(new AbsoluteLayout());
        reviewPhoto.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0F).rounding(3, 3));

        border.setBorder(new DashedBorder().dashInterval("1, 2").lineColor(Color.decode("#cccccc")).lineThickness(5.0F));
        reviewPhoto.add(border, new AbsoluteConstraints(11, 11, 186, 235));

        photo.setText("\uE853");
        photo.setFont(new Font("Material Icons", Font.PLAIN, 100)); // NOI18N
        photo.setForeground(Color.decode("#BEC3C7"));
        photo.setHorizontalAlignment(SwingConstants.CENTER);
        // The icon box spans x 14 to 195 and y 38 to 219, so it lies inside the dashed frame,
        // which spans x 11 to 197 and y 11 to 246.
        reviewPhoto.add(photo, new AbsoluteConstraints(14, 38, 181, 181));
        return reviewPhoto;
    }
    
    /**
     * Toggles only the frame and the icon; the thumbnail and its rounded outline stay shown.
     */
    public void setVisible(boolean visible) {
        border.setVisible(visible);
        photo.setVisible(visible);
    }
}
