/*
 * Shows one image either scaled to fit or at its original size inside a scroll pane. A card layout
 * switches between the two, driven by two grouped toggle buttons or by setDisplayMode. Both
 * canvases share one CanvasInfo, which is built over a CanvasIndex that reports the page number
 * from the supplied PageIndex and the canvas whose button is selected. Every image setter passes
 * the same image to both canvases, so switching modes needs no reload. The constructor ends by
 * clicking the autofit button, so the viewer starts in AUTO_FIT.
 */
package in.gov.valberio.ec.swing.imgvu;

import in.gov.valberio.ec.swing.imgvu.roi.CanvasInfo;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.CardLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * Image viewer component.
 */
public class ImageViewer extends JComponent {
	/**
	 * Icon cache keys, registered together with their resource paths in the static block.
	 */
	protected static final String ICON_NORMAL = "normalIcon";
	protected static final String ICON_AUTOFIT = "autoFitIcon";

	protected JToggleButton autoFitBut;
	protected JToggleButton normSizeBut;
	protected CardLayout cardl;
	protected _AutoFitImageCanvas afLayer;
	protected _NormalSizeImageCanvas nsLayer;
	protected DisplayMode dispMode;
	protected PageIndex pageIndex;

	static {
		ImageIconCache.getInst().addIcon(ICON_NORMAL, "res/ecmp/images/imgvu/ns.png");
		ImageIconCache.getInst().addIcon(ICON_AUTOFIT, "res/ecmp/images/imgvu/af.png");
	}

	public ImageViewer() {
		// The page number falls back to 0 until setPageIndex is called. The active canvas comes
		// from whichever button is selected, and it is null only while neither button is selected.
		CanvasIndex canvasIndex = new CanvasIndex() {

			@Override
			public int getPageNumber() {
				if (pageIndex != null) {
					return pageIndex.getPageNumber();
				}
				return 0;
			}

			@Override
			public ImageCanvas getActiveCanvas() {
				if (autoFitBut.isSelected()) {
					return afLayer;
				} else if (normSizeBut.isSelected()) {
					return nsLayer;
				}
				return null;
			}
		};
		CanvasInfo canvasInfo = new CanvasInfo(canvasIndex);

		afLayer = new _AutoFitImageCanvas(canvasInfo);
		nsLayer = new _NormalSizeImageCanvas(canvasInfo);
		cardl = new CardLayout();

		setLayout(cardl);

		setBorder(new SingleLineBorder()
				.dashInterval("1, 2")
				.drawEdges(true, false, false, false)
				.lineColor("#bbbbbb")
				.lineThickness(1F));

		// Only the original-size canvas is wrapped in a scroll pane; the fit canvas fills its card
		// directly.
		JScrollPane scroll = new JScrollPane(nsLayer);
		add(afLayer, "af");
		add(scroll, "ns");

		autoFitBut = new JToggleButton("Autofit", ImageIconCache.getInst().getIcon(ICON_AUTOFIT));
		normSizeBut = new JToggleButton("Normal", ImageIconCache.getInst().getIcon(ICON_NORMAL));

		ButtonGroup bg = new ButtonGroup();
		bg.add(autoFitBut);
		bg.add(normSizeBut);

		// One listener serves both buttons and checks which button is selected, not the event
		// source.
		ActionListener butAxn = evt -> {
			if (autoFitBut.isSelected()) {
				dispMode = DisplayMode.AUTO_FIT;
				cardl.show(this, "af");
				afLayer.validate();
			} else if (normSizeBut.isSelected()) {
				dispMode = DisplayMode.ORIGINAL_SIZE;
				cardl.show(this, "ns");
			}
		};
		autoFitBut.addActionListener(butAxn);
		normSizeBut.addActionListener(butAxn);
		// doClick selects autofit and fires the listener, so the fit card is shown and dispMode is
		// set from the start.
		autoFitBut.doClick();
	}

	/**
	 * Set the display mode.
	 *
	 * @param mode the display mode value.
	 */
	public void setDisplayMode(DisplayMode mode) {
		this.dispMode = mode;
		// setSelected does not fire action events, so this method shows the card and validates the
		// canvas itself.
		if (dispMode.equals(DisplayMode.AUTO_FIT)) {
			cardl.show(this, "af");
			autoFitBut.setSelected(true);
			afLayer.validate();
		} else if (dispMode.equals(DisplayMode.ORIGINAL_SIZE)) {
			cardl.show(this, "ns");
			normSizeBut.setSelected(true);
			nsLayer.validate();
		}
	}

	/**
	 * Set new image from byte[].
	 *
	 * @param data Image data as byte array.
	 */
	public void setImage(byte[] data) {
		Image img = null;
		try {
			if (data == null) {
				return;
			}
			// A null array returns without touching the canvases. If decoding throws, or
			// ImageIO.read returns null for an unreadable format, img stays null and is still
			// passed on, which leaves both canvases with no image.
			img = ImageIO.read(new ByteArrayInputStream(data));
		} catch (Exception ex) {
		}
		afLayer.setImage(img, true);
		nsLayer.setImage(img, true);
	}

	/**
	 * Set new image.
	 *
	 * @param img new image.
	 */
	public void setImage(Image img) {
		// Unlike the byte-array form, a null image is ignored here, and false is passed as the
		// change flag.
		if (img == null) {
			return;
		}
		afLayer.setImage(img, false);
		nsLayer.setImage(img, false);
	}

	/**
	 * Set new image.
	 *
	 * @param img            new image.
	 * @param isImageChanged image is changed (i.e.. new image has been set).
	 */
	public void setImage(Image img, boolean isImageChanged) {
		if (img == null) {
			return;
		}
		afLayer.setImage(img, isImageChanged);
		nsLayer.setImage(img, isImageChanged);
	}

	public AbstractButton getAutoFitButton() {
		return autoFitBut;
	}

	public AbstractButton getNormalSizeButton() {
		return normSizeBut;
	}

	public void setPageIndex(PageIndex pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void clear() {
		// Assumes each button has at least one action listener, since it indexes the first one
		// directly. After this the layout, canvases, mode and page source are dropped.
		autoFitBut.removeActionListener(autoFitBut.getActionListeners()[0]);
		normSizeBut.removeActionListener(normSizeBut.getActionListeners()[0]);
		cardl = null;
		afLayer = null;
		nsLayer = null;
		dispMode = null;
		pageIndex = null;
	}
}
