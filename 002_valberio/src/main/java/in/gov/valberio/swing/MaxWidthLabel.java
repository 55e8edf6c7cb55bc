package in.gov.valberio.swing;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label whose preferred width is the larger of its max width and its current width, whatever its
 * text needs.
 */
@SuppressWarnings("serial")
public class MaxWidthLabel extends JLabel {

    private int maxWidth;
    private Dimension    prefDim;

    public MaxWidthLabel() {
    }

    public MaxWidthLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
    }

    public MaxWidthLabel(Icon image) {
        super(image);
    }

    public MaxWidthLabel(String text, Icon image, int horizontalAlignment) {
        super(text, image, horizontalAlignment);
    }

    public MaxWidthLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public MaxWidthLabel(String text) {
        super(text);
    }

    public void setMaxWidth(int width) {
        this.maxWidth = width;
        // Negative widths clamp to 0, which leaves only the current width in play.
        if (this.maxWidth<0) this.maxWidth = 0;
        prefDim = null;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension   ownDim = super.getPreferredSize();
        Dimension   dim  = getSize();

        // Rebuilt whenever the current size or the label's own preferred height differs from the
        // cached one, or the max width has changed. For example, current width 120 and max width
        // 200 give a width of 200, with the label's own preferred height.
        if (prefDim==null || prefDim.width!=dim.width || prefDim.height!=dim.height
                || prefDim.height!=ownDim.height) {
            int width = Math.max(dim.width, maxWidth);
            prefDim = new Dimension(width, ownDim.height);
        }

        return prefDim;
    }

}
