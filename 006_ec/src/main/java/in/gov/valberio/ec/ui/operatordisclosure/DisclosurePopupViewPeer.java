/*
 * Builds the content of the disclosure warning popup: a dashed, titled box holding a message
 * label, above an OK button, laid out in a TableLayout grid. The OK button is wired to the
 * "opDisclosurePopupOKButton" listener from the event context, and also hides the window that
 * contains it. It is exported as a view element, and an OperatorDisclosurePopupController is
 * constructed on this peer at the end of setup.
 */
package in.gov.valberio.ec.ui.operatordisclosure;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.main.MainWinControl;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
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

public class DisclosurePopupViewPeer extends StandardViewPeer implements IDiscloseConstants, IEventContextAware {

    protected JLabel disclosureMessage;
    protected IResourceBundleContext rbCtxt;
    private IUIPreference uiPref;
    private IEventContext evtCtxt;
    private MainWinControl mainWinControl;
    /**
     * Exported under the key eID_OpDisclosure_Toolbut.
     */
    @ExportViewElement(as = EID_OPDISCLOSURE_TOOLBUT, using = StandardSwingElementFactory.class)
    protected JButton okButton;

    public void setUIPreference(IUIPreference pref) {
        uiPref= pref;
    }

    public void setResourceBundleContext(IResourceBundleContext ctxt){
        rbCtxt= ctxt;
    }

    @Override
    protected void enableImpl(boolean flag) {

    }

    @Override
    public void populateEventContext(IEventContext ctxt) {
        evtCtxt=ctxt;
    }

    @Override
    protected void prepareImpl() {
        setMenuBar(null);

        // The add constraints below refer to these entries. Index 2 of the first array is 600;
        // indexes 1 and 5 of the second are 100 and 25.
        double[][] mainGuides = {
                {-1.0, 3, 600, 3, -1.0},
                {5, 100, 15, -1.0, 5, 25, 10}
        };

        TransparentBox cntPane = new TransparentBox(new TableLayout(mainGuides));
        DashedBorder innerBorder = new DashedBorder().lineColor("#000000").lineThickness(1.0f)
                .dashInterval("5, 5");
        // A bold 18-point copy of the default label font, used for the box title.
        Font titleFont =new JLabel().getFont().deriveFont(Font.BOLD, 18f);
        // Created with no text here.
        disclosureMessage = new JLabel();
        TransparentBox disclosureMessagePanel = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 0, 5));
        disclosureMessagePanel.setBorder(new TitledBorder(innerBorder, "Disclosure Warning", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, titleFont));
        disclosureMessagePanel.add(disclosureMessage);
        okButton = new JButton("OK");
        okButton.setPreferredSize(new Dimension(60, 25));
        // Needs getEventContext to be available when prepareImpl runs, because the named listener
        // is fetched from it.
        okButton.addActionListener(getEventContext().getEventListener(
                "opDisclosurePopupOKButton", ActionListener.class));
        // Hides the popup window, found as the window ancestor of the clicked button, without
        // disposing it.
        okButton.addActionListener(evt -> SwingUtilities.getWindowAncestor((JButton)evt.getSource()).setVisible(false));

        cntPane.add(disclosureMessagePanel, "2, 1, full, full");
        cntPane.add(okButton, "2, 5, center, center");

        setContentPane(cntPane);

        // The controller receives this peer, and no reference to it is kept here.
        new OperatorDisclosurePopupController(this);
    }



    @Override
    protected void disposeImpl() {

    }

}
