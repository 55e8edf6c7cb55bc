/*
 * Declares the Swing-side peer of a view, supplying its content pane, menu bar, default button and
 * default component, with event-context injection, preparation and disposal.
 */
package in.gov.valberio.litef.devapi;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

public interface IViewPeer {
    void setEventContext(IEventContext eventContext);
    void prepare();
    void dispose();
    JComponent getContentPane();
    JMenuBar getMenuBar();
    JButton getDefaultButton();
    JComponent getDefaultComponent();

    ILiteView getView();
}
