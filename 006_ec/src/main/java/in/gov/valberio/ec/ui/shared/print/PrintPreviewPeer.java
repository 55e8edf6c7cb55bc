/*
 * Print preview view. prepareImpl builds an image viewer with a toolbar of zoom buttons and a
 * localized close button, inside a panel sized from the screen. The viewer is exported under the
 * same id as IPrintPreviewConstants.EID_PRNPRVU_IMGVIEW, and the close button sends its events
 * under HID_PRNPRVU_CLOSE, the name PrintPreviewControl handles. setResourceBundleContext and
 * setUIPreference must both be called before prepareImpl, which dereferences both.
 */
package in.gov.valberio.ec.ui.shared.print;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.imgvu.ImageViewer;
import in.gov.valberio.ec.swing.imgvu.ImageViewerElementFactory;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

public class PrintPreviewPeer extends StandardViewPeer {
	
	//=========================================================================
    // attributes
    //=========================================================================
	
	private IResourceBundleContext resBundleCtxt;
	private IUIPreference uiPref;
	/**
	 * The element is exported through ImageViewerElementFactory. The viewer field stays null until
	 * prepareImpl assigns it.
	 */
	@ExportViewElement(as="eID_Prnprvu_ImageView", using=ImageViewerElementFactory.class)
	private ImageViewer viewer;
	
	//=========================================================================
    // operations
    //=========================================================================
	
	public void setResourceBundleContext(IResourceBundleContext ctxt)
    {
        resBundleCtxt = ctxt;
    }
	
	public void setUIPreference(IUIPreference pref)
    {
        uiPref = pref;
    }

	@Override
	protected void prepareImpl() {
		 L10nDecorator ldeco;
		 JButton closeBut;
		
		 // The decorator pairs the bundle context with the application locale taken from the UI
		 // preference.
		 ldeco = new L10nDecorator(resBundleCtxt, uiPref.getApplicationLocalize(false));
		 
		 viewer = new ImageViewer(); 
		 
		 
		 TransparentBox tbox = new TransparentBox();		 
		 tbox.setLayout(new BorderLayout());
         
         // The panel is 200 pixels narrower and shorter than the screen: a 1920x1080 screen gives
         // 1720x880, with x set to a quarter of the width, 480.
         Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();
         tbox.setPreferredSize(new Dimension((int)resolution.getWidth()-200, (int)resolution.getHeight()-200));
         tbox.setLocation((int)resolution.getWidth()/4, 0);
         
         // The text is set from the bundle first, and the decorator then ties the button to the
         // same key.
         closeBut = new JButton(resBundleCtxt.getMessage(LabelKeysAction.CLOSE));
         ldeco.localize(closeBut, LabelKeysAction.CLOSE);
         // The listener comes from the event context under the close handler id, which links the
         // button to the controller's actionPerformed handler.
         closeBut.addActionListener(getEventContext().getEventListener(IPrintPreviewConstants.HID_PRNPRVU_CLOSE, ActionListener.class));
		
         
         // Left-aligned toolbar with no horizontal gap and 2 pixels of vertical gap. The struts
         // space the zoom buttons from the edge and from the close button.
         TransparentBox axnPanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 2));
         axnPanel.add(Box.createHorizontalStrut(20));
         axnPanel.add(new JLabel("Zoom Levels: "));
         // The zoom buttons are owned by the viewer, so they act on the image it shows.
         axnPanel.add(viewer.getNormalSizeButton());
         axnPanel.add(viewer.getAutoFitButton());
         axnPanel.add(Box.createHorizontalStrut(30));
         axnPanel.add(closeBut);

         tbox.add(axnPanel,BorderLayout.NORTH);
         // The toolbar sits at the top and the viewer fills the rest of the panel.
         tbox.add(viewer, BorderLayout.CENTER);

         setContentPane(tbox);
		
	}

	/**
	 * Intentionally empty: the preview keeps no state that changes with enabling.
	 */
	@Override
	protected void enableImpl(boolean pFlag) {
		
	}

	/**
	 * Intentionally empty: closing goes through the controller's dispose call.
	 */
	@Override
	protected void disposeImpl() {
		
	}
}
