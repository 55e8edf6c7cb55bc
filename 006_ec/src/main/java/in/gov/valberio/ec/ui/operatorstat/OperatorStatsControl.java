/*
 * Opens the operator statistics window. When the toolbar-button handler fires, it composes the
 * "opStatsWin"/"opStatsView" scaffold under the event's scaffold and displays it centred. It uses
 * the display stored by populateOnScreenDisplay, which therefore has to run first.
 */
package in.gov.valberio.ec.ui.operatorstat;

import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;

public class OperatorStatsControl implements IOnScreenDisplayAware, IStatsConstants {
	
	private IOnScreenDisplay osd;
	
	@Override
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	@EventHandler(name="hID_OpStat_Toolbut_sel", method="actionPerformed")
	public void onOpStatSelect(ILiteEvent evt) {
		String scafId = osd.compose(evt.getScaffoldId(), "opStatsWin", "opStatsView");
		osd.display(scafId, ScaffoldPlacement.CENTERED);
	}

}
