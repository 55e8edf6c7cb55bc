/*
 * Builds the header and divider components that open a form section. create() wraps a fresh
 * L10nDecorator and the resource bundle context in a SectionHeader, then passes it the header key
 * and the online flag fixed at construction. createDivider() returns an empty transparent box
 * whose only visible part is a dashed grey border line.
 */
package in.gov.valberio.ec.swing.shared;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.l10n.L10nDecorator;

import javax.swing.JComponent;

public class HeaderPanel {

    private final IResourceBundleContext rbCtxt;
    private final IUIPreference uiPref;
    /**
     * Stays false when the two-argument constructor is used, and each header built by create()
     * gets this value.
     */
    private boolean isOnline = false;

    public HeaderPanel(IResourceBundleContext rbCtxt, IUIPreference uiPref, boolean isOnline) {
        this.rbCtxt = rbCtxt;
        this.uiPref = uiPref;
        this.isOnline = isOnline;
    }

    public HeaderPanel(IResourceBundleContext rbCtxt, IUIPreference uiPref) {
        this.rbCtxt = rbCtxt;
        this.uiPref = uiPref;
    }

    public JComponent create(String headerName) {

        // The decorator is rebuilt on every call from the preference value read at that moment.
        L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
        SectionHeader header = new SectionHeader(ldeco, rbCtxt);

        header.setText(headerName);
        header.setOnline(isOnline);

        return header;

    }

    public JComponent createDivider() {
        TransparentBox divider = new TransparentBox();
        // A 5-on, 2-off dash pattern in grey, with only the third of the four edge flags set, so
        // exactly one edge is drawn.
        divider.setBorder(new SingleLineBorder().dashInterval("5, 2").drawEdges(false, false, true, false).lineColor("#999999"));
        return divider;
    }

}
