/*
 * Builds the panel shown when a GPS update is needed. It holds an error icon, a message label
 * exported as eID_Gps_Notify with no text of its own, and a button exported as eID_Gps_Update. The
 * button fires hID_Goto_Gps_Page, which GpsDetailsControl answers by clicking its GPS toolbar
 * button. The preferred size setters only take effect if called before prepareImpl builds the
 * content.
 */
package in.gov.valberio.ec.ui.gps;

import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * The peer view for the gps update empty result.
 */
public class GpsUpdateViewPeer extends StandardViewPeer {
	/** Resource ID for the icon used to represent an error */
	private static final String CROSS_ICON = "crossIcon";

	/** The label displaying the error message. */
	@ExportViewElement( 
			as="eID_Gps_Notify",
			using=StandardSwingElementFactory.class
		)
	protected JLabel gpsErrorMsg;

	@ExportViewElement( 
			as="eID_Gps_Update",
			using=StandardSwingElementFactory.class
		)
		protected JButton updateGps;
	/**
	 * Registers the icon once when the class loads, so prepareImpl can look it up by CROSS_ICON.
	 */
	static
	{
		ImageIconCache.getInst().addIcon( CROSS_ICON,
				"res/images/error-Msg-Icon.png");
	}
	private int prefWidth;
	private int prefHeight;

	public void setPreferredWidth(int width) {
		prefWidth = width;
	}

	public void setPreferredHeight(int height) {
		prefHeight = height;
	}
	@Override
	protected void prepareImpl() { 
		getContentPane().setBackground(Color.WHITE); 
		// The size is applied when either dimension is positive, and the unset one stays 0; for
		// example, width 300 alone gives 300 by 0.
		if(prefWidth > 0 || prefHeight > 0) {
			getContentPane().setPreferredSize(new Dimension(prefWidth, prefHeight));
		}

		// -1 columns fill the remaining space
		double rows[][] = {{-1.0, 40, 520, -1.0},
				{50 ,20, 20, 10,22}};

		// Here the icon column is 40 wide and the message column 520, with rows of 50, 20, 20, 10
		// and 22; the constraints below use these indices.
		TransparentBox mainPane = new TransparentBox(new TableLayout(rows));

		Font font = new Font("URW Gothic L Book",Font.PLAIN,16); 
		JLabel	label = new JLabel(ImageIconCache.getInst().getIcon(CROSS_ICON));
		label.setPreferredSize(new Dimension(20,20));
 
		gpsErrorMsg=new JLabel(); 
		gpsErrorMsg.setFont(font);
		gpsErrorMsg.setForeground(Color.DARK_GRAY);
		gpsErrorMsg.setHorizontalTextPosition(JLabel.LEFT);
		gpsErrorMsg.setHorizontalAlignment(JLabel.LEFT); 
		
		updateGps =new JButton("Goto GPS page");
		updateGps.setPreferredSize(new Dimension(100,22));
		
		updateGps.addActionListener(getEventContext().getEventListener("hID_Goto_Gps_Page", ActionListener.class));
		
		TransparentBox buttonArea=new TransparentBox(new BorderLayout());
		buttonArea.add(updateGps,BorderLayout.CENTER); 

		// The icon in column 1 and the message in column 2 both span rows 1 and 2, 40 pixels tall;
		// the button sits in the 22-high row 4, right-aligned in the message column.
		mainPane.add(label, "1, 1, 1, 2, full, full");
		mainPane.add(gpsErrorMsg, "2, 1, 2, 2, full, full");
		mainPane.add(updateGps, " 2, 4, right, full");
		getContentPane().add(mainPane); 
	}

	@Override
	protected void enableImpl(boolean flag) { 

	}

	@Override
	protected void disposeImpl() {
		// NO-OP
	}
}
