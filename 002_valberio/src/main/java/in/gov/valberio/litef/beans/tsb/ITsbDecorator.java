/*
 * Supplies a frame's tool bar, status bar and their named elements. The frame peer passes it the
 * event context before calling prepare.
 */
package in.gov.valberio.litef.beans.tsb;

import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IViewElement;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JToolBar;

public interface ITsbDecorator {
	public void setEventContext(IEventContext ctxt);

	public void prepare();

	public JToolBar getToolBar();

	public JComponent getStatusBar();

	public Map<String, IViewElement> getElementMap();
}
