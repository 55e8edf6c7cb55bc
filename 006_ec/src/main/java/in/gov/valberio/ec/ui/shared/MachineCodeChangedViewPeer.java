/*
 * Shows an error screen: a cross icon beside a message label. The label is exported under the
 * machine-code-change element id, so its text is set through the view's element map rather than
 * here. The content pane is white with a preferred size of 1000 by 1200.
 */
package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class MachineCodeChangedViewPeer extends StandardViewPeer {

    private static final String CROSS_ICON = "crossIcon";

    @ExportViewElement(as = ICommonConstants.EID_MACHINE_CODE_CHANGE, using = StandardSwingElementFactory.class)
    protected JLabel syncErrorMsg;

    static {
        // The icon is registered once when the class loads, so prepareImpl only looks it up by
        // key.
        ImageIconCache.getInst().addIcon(CROSS_ICON, "res/images/error-Msg-Icon.png");
    }

    @Override
    protected void enableImpl(final boolean flag) {
    }

    @Override
    protected void prepareImpl() {
        getContentPane().setBackground(Color.WHITE);
        getContentPane().setPreferredSize(new Dimension(1000, 1200));
        // With zero-based indices, the icon spans column 1 (60 wide) over rows 1 to 2 (20 plus 100
        // high). The message spans columns 2 to 4 and rows 1 to 8, so its top edge lines up with
        // the icon's.
        final double[][] guides = { {100, 60, -1, 30, -1, 100}, {50, 20, 100, 10, 22, 10, 22, 10, 22} };
        final TransparentBox mainPane = new TransparentBox(new TableLayout(guides));
        final JLabel label = new JLabel(ImageIconCache.getInst().getIcon(CROSS_ICON));
        label.setPreferredSize(new Dimension(20, 20));
        // The label starts without text; it is filled through the exported element id.
        syncErrorMsg = new JLabel();
        syncErrorMsg.setFont(new Font("URW Gothic L Book", Font.PLAIN, 16));
        syncErrorMsg.setForeground(Color.DARK_GRAY);
        syncErrorMsg.setHorizontalTextPosition(SwingConstants.LEFT);
        syncErrorMsg.setHorizontalAlignment(SwingConstants.LEFT);
        mainPane.add(label, "1, 1, 1, 2, full, full");
        mainPane.add(syncErrorMsg, "2, 1, 4, 8, full, full");
        getContentPane().add(mainPane);
    }

    @Override
    protected void disposeImpl() {
    }

}
