/*
 * Base peer for standard views that adds progress-bar helpers and event-listener lookup by ID; the
 * progress calls pass the view's visual execution context to Utils, which ignores a null context.
 */
package in.gov.valberio.ec.ui.utils;

import in.gov.valberio.litef.beans.stdview.StandardViewPeer;

import java.awt.event.ActionListener;

public abstract class CommonStdViewPeer extends StandardViewPeer {

    public void showProgressBar(String message) {
        Utils.showProgressBar(getView().getVisualExecutionContext(), message);
    }

    public void cancelProgressBar() {
        Utils.cancelProgressBar(getView().getVisualExecutionContext());
    }

    protected ActionListener getActionListener(final String eventID) {
        return getEventContext().getEventListener(eventID, ActionListener.class);
    }
}
