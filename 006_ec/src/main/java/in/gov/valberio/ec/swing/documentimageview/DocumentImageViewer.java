/*
 * Builds a document viewer with two cards, an auto-fit canvas and a normal-size canvas inside a
 * scroll pane, both sharing one AnnotationsInfo. Two grouped toggle buttons switch the visible
 * card and the display mode. A CanvasIndex tells AnnotationsInfo the current page and which canvas
 * is active, judged from the selected toggle.
 */
package in.gov.valberio.ec.swing.documentimageview;

import in.gov.valberio.ec.swing.imgvu.CanvasIndex;
import in.gov.valberio.ec.swing.imgvu.DisplayMode;
import in.gov.valberio.ec.swing.imgvu.ImageCanvas;
import in.gov.valberio.ec.swing.imgvu.ImageViewer;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.CardLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

public class DocumentImageViewer extends ImageViewer {

    public DocumentImageViewer(DocumentAnnotationsListener documentAnnotationsListener){
        super();

        // Fields are read at call time, so toggles created after this object are seen; the page is
        // 0 while there is no pageIndex.
        CanvasIndex canvasIndex = new CanvasIndex() {
            @Override
            public int getPageNumber() {
                if(pageIndex!=null){
                    return pageIndex.getPageNumber();
                }
                return 0;
            }

            @Override
            public ImageCanvas getActiveCanvas(){
                if(autoFitBut.isSelected()) return afLayer;
                else if(normSizeBut.isSelected()) return nsLayer;
                // Null until a toggle is selected, which the doClick at the end of the constructor
                // ensures.
                return null;
            }

        };

        AnnotationsInfo canvasInfo = new AnnotationsInfo(documentAnnotationsListener, canvasIndex);
        cardl = new CardLayout();
        afLayer = new DocumentImageAutoFitCanvas(canvasInfo);
        nsLayer = new DocumentImageNormalSizeCanvas(canvasInfo);
        setLayout(cardl);

        setBorder(new SingleLineBorder().dashInterval("1, 2").drawEdges(true, false, false, false).lineColor("#bbbbbb").lineThickness(1.0F));
        // Only the normal-size layer scrolls; the auto-fit layer goes into the card layout
        // directly.
        JScrollPane scroll = new JScrollPane(nsLayer);
        add(afLayer,  "af");
        add(scroll,   "ns");

        autoFitBut   = new JToggleButton("Autofit", ImageIconCache.getInst().getIcon("autoFitIcon"));
        normSizeBut  = new JToggleButton("Normal", ImageIconCache.getInst().getIcon("normalIcon"));

        ButtonGroup bg = new ButtonGroup();
        bg.add(autoFitBut);
        bg.add(normSizeBut);

        ActionListener butAxn = evt -> {
            if ( autoFitBut.isSelected() ) {
                dispMode = DisplayMode.AUTO_FIT;
                cardl.show(DocumentImageViewer.this, "af");
                afLayer.validate();
                afLayer.repaint();
            }
            else if ( normSizeBut.isSelected() ) {
                dispMode = DisplayMode.ORIGINAL_SIZE;
                cardl.show(DocumentImageViewer.this, "ns");
                nsLayer.repaint();
                afLayer.repaint();
            }
        };
        autoFitBut.addActionListener(butAxn);
        normSizeBut.addActionListener(butAxn);

        // Selecting Autofit runs the listener, so the viewer starts in AUTO_FIT mode with the "af"
        // card shown.
        autoFitBut.doClick();
    }

}
