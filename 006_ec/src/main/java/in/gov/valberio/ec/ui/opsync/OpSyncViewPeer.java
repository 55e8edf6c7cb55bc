/*
 * Builds the Swing content for the operator sync process page: a fixed-width tile holding a
 * localized section header and an area with an OTP note and a single sync button. prepareImpl
 * reads rbCtxt and uiPref, so setResourceBundleContext and setUIPreference must be called before
 * it. The button is exported under EID_OP_SYNC_WINBUT, which lets controllers find it in the
 * element map and click it, and its clicks go to the listener the event context registers for
 * HID_ON_OPERATOR_SYNC.
 */
package in.gov.valberio.ec.ui.opsync;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.swing.shared.SectionHeader;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Cursor;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class OpSyncViewPeer extends StandardViewPeer implements IOpSyncConstants {

    // Buttons
    @ExportViewElement(as = IOpSyncConstants.EID_OP_SYNC_WINBUT, using = StandardSwingElementFactory.class)
    protected AbstractButton operatorSyncBut;

    // Context
    private IResourceBundleContext rbCtxt;
    private IUIPreference uiPref;

    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        rbCtxt = ctxt;
    }

    public void setUIPreference(IUIPreference pref) {
        uiPref = pref;
    }

    @Override
    protected void enableImpl(boolean flag) {
        // While the view is disabled the content pane shows a wait cursor, and enabling it
        // restores the default cursor.
        getContentPane().setCursor(flag ? Cursor.getDefaultCursor() : Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    @Override
    protected void disposeImpl() {

    }

    @Override
    protected void prepareImpl() {
        // The decorator is built from rbCtxt and the locale from uiPref, and each component passed
        // to localize is bound to its label key.
        L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
        FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
        mainTile.setScrollable(false);
        mainTile.setPadding(40, 0, 5, 0);
        mainTile.setWidth(800);
        mainTile.prepare();

        // First Section
        SectionHeader cidrSection = new SectionHeader(ldeco, rbCtxt);
        cidrSection.setText(LabelKeysHeader.OPERATOR_SYNC.toString());
        mainTile.addTopComponent(cidrSection);
        mainTile.addTopComponent(createOperatorSyncArea(ldeco));

        // The same Swing component from the tile serves as the content pane and as the parent of
        // the modal visual execution context.
        super.setContentPane(mainTile.toSwing());
        // Visual Execution Context
        setVisualExecutionContext(new ModalVisualExecutionContext(mainTile.toSwing(), false, ldeco));
    }

    /**
     * Configures the Operator synchronization model/view
     * @param ldeco the localization decoration context
     * @return the component
     */
    private JComponent createOperatorSyncArea(L10nDecorator ldeco) {
        // The first array holds 13 column sizes and the second holds 5 row sizes. The label's
        // constraint spans columns 2 through 10 of row 1, and the button's spans columns 4 through
        // 6 of row 3, a width of 140 + 20 + 20 = 180 and a height of 25.
        double[][] guides = {
            {
                -1.0, 65.0, 80.0, 150.0, 140.0, 20.0, 20.0, 50.0, 5.0, 130.0, 65.0, 85.0, -1.0
            }, {
                10.0, -1.0, 15.0, 25.0, 5.0
            }
        };
        TransparentBox result = new TransparentBox(new TableLayout(guides));
        JLabel transLab = new JLabel(rbCtxt.getMessage(LabelKeysHeader.OTP_NOTE, new Object[0]));
        ldeco.localize(transLab, LabelKeysHeader.OTP_NOTE, new Object[0]);
        result.add(transLab, "2, 1, 10, 1, full, full");
        this.operatorSyncBut = new JButton(rbCtxt.getMessage(LabelKeysTab.OPERATOR_SYNC, new Object[0]));
        ldeco.localize(this.operatorSyncBut, LabelKeysTab.OPERATOR_SYNC, new Object[0]);
        // The listener is looked up by the HID_ON_OPERATOR_SYNC name, so both a user press and the
        // programmatic click from OpSyncControl dispatch to the same handler.
        this.operatorSyncBut.addActionListener(
                getEventContext().getEventListener(IOpSyncFormConstants.HID_ON_OPERATOR_SYNC, ActionListener.class));
        result.add(this.operatorSyncBut, "4, 3, 6, 3, full, full");
        return result;
    }


}
