/*
 * Popup warning that operator disclosure is needed before removing an enrolment. prepareImpl lays
 * out a titled, dash-bordered message panel and an OK button in a table layout, then builds the
 * controller that fills in the message text. The OK button both fires the
 * "opDisclosurePopupAtUnboarding" event and hides the enclosing window.
 */
package in.gov.valberio.ec.ui.unboardingdisclosurepopup;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.operatordisclosure.IDiscloseConstants;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.DashedBorder;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class PopupAtUnboardingViewPeer extends StandardViewPeer implements IDiscloseConstants,IEventContextAware {
    
   /**
    * Protected so the controller in this package can set its text. It is null until prepareImpl
    * runs.
    */
   protected JLabel disclosureMessage;
    
   protected IResourceBundleContext rbCtxt;

   private IUIPreference uiPref;
    
   private IEventContext evtCtxt;
    
    public void setUIPreference(IUIPreference pref){
      uiPref = pref;
    }

    public void setResourceBundleContext(IResourceBundleContext ctxt){
      rbCtxt = ctxt;
    }
    
    @Override
    protected void enableImpl(boolean pFlag){
        
    }
    
    @Override
    public void populateEventContext(IEventContext pContext){
      this.evtCtxt = pContext;
    }

    @Override
    protected void prepareImpl() {
        setMenuBar(null);
        // The column and row guides for the table layout. The constraint strings below name the
        // cells that the message panel and the OK button occupy.
        double[][] mainGuides = {{-1,5d,800d,5d,-1},
                                 {5d,100d,15d,-1,5d,25d,10}};
        TransparentBox cntPane = new TransparentBox(new TableLayout(mainGuides));
        DashedBorder innerBorder = new DashedBorder().lineColor("#000000").lineThickness(1f).dashInterval("5, 5");

        // The title font is derived from a plain label's default font, so it follows the current
        // look and feel but is bold at 18 points.
        Font titleFont = new JLabel().getFont().deriveFont(Font.BOLD,18f);
     
        disclosureMessage = new JLabel();
        
        TransparentBox disclosureMessagePanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 5));
        disclosureMessagePanel.setBorder(new TitledBorder(innerBorder,"Disclosure Warning", TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.TOP,titleFont));
        disclosureMessagePanel.add(disclosureMessage);
        final JButton okButton = new JButton("OK");
        okButton.setPreferredSize(new Dimension(60,25));
        // The handler is looked up by name from the framework's event context.
        okButton.addActionListener(getEventContext().getEventListener("opDisclosurePopupAtUnboarding", ActionListener.class));
        // A second listener hides the window that holds the button. It hides it rather than
        // disposing it.
        okButton.addActionListener(evt -> SwingUtilities.getWindowAncestor((JButton) evt.getSource()).setVisible(false));
        cntPane.add(disclosureMessagePanel, "2, 1, full, full");
        cntPane.add(okButton,"2, 5, center, center");
        setContentPane(cntPane);
        // This must come last: the constructor writes into disclosureMessage, which is created
        // above. The instance is not kept, because it only sets the text once.
        new PopupAtUnboardingController(this);
    }
    protected void disposeImpl(){
        
	}
}
