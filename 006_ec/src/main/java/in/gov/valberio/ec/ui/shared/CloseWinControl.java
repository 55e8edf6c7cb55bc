/*
 * Closes a window for either a windowClosing event or an actionPerformed event. Both annotated
 * handlers pass the event's scaffold id to the display's dispose. The display must be injected
 * through populateOnScreenDisplay before any event arrives, because closeWin uses it without a
 * null check.
 */
package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloseWinControl implements IOnScreenDisplayAware {
    public static final String HID_CLOSE_WIN_HANDLER = "hID_close_win";
    public static final String HID_ESC_CLOSE_WIN_HANDLER = "hID_esc_close_win";
    private static final Logger LOGGER = LoggerFactory.getLogger(CloseWinControl.class);
    private IOnScreenDisplay osd;

    @Override
    public void populateOnScreenDisplay(final IOnScreenDisplay osd) {
        this.osd = osd;
    }

    @EventHandler(name = HID_CLOSE_WIN_HANDLER, method = "windowClosing")
    public void onWindowClose(final ILiteEvent event) {
        closeWin(event.getScaffoldId());
    }

    @EventHandler(name = HID_ESC_CLOSE_WIN_HANDLER, method = "actionPerformed")
    public void windowClose(final ILiteEvent event) {
        closeWin(event.getScaffoldId());
    }

    /**
     * Both handlers share this method, so the two paths always dispose the same way.
     */
    private void closeWin(final String scaffoldId) {
        osd.dispose(scaffoldId);
    }
}
