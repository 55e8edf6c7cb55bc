/*
 * Scaffold peer that shows one view at a time inside a tool-and-status-bar frame. Spring calls
 * setBeanName, then the property setters, then afterPropertiesSet, which builds the frame from
 * those settings and starts an inactivity listener that ends the process. prepare needs the event
 * context already set, because it resolves the window listener through it. Views are swapped
 * whole: the old view's context is cancelled and the view disposed before the new view's parts go
 * into the frame.
 */
package in.gov.valberio.litef.beans.tsb;

import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.IScaffoldPeer;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IViewPeer;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowListener;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.InitializingBean;

public class TsbFramePeer implements IScaffoldPeer, BeanNameAware, InitializingBean {
	/**
	 * Passed to the session time-out listener; the logout text names the same 15.
	 */
	private static final int sessionTimeOut = 15;
	private String id;
	private String type;
	private TsbFrame theWin;
	private IViewPeer vpeer;
	private String title;
	private String iconPath;
	private String winListenerId;
	private boolean resizeFlag = true;
	private boolean decorateFlag = true;
	private IEventContext evtCtxt;
	private ILiteScaffold scaffold;
	private ITsbDecorator tsbDecorator;
	private IVisualExecutionContext exeCtxt;
	private SessionTimeoutListener sessionTimeoutListener;

	public TsbFramePeer() {
	}

	@Override
	public void setBeanName(String name) {
		// Same id form as the view peers: bean name, current milliseconds and a random int times
		// 1000.
		final SecureRandom random = new SecureRandom();
		this.type = name;
		this.id = this.type + ":" + System.currentTimeMillis() + ":" + (random.nextInt() * 1000);
	}

	public void afterPropertiesSet() {
		theWin = new TsbFrame();
		// The close button does nothing by itself; closing is left to window listeners.
		theWin.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		if (title != null) {
			theWin.setTitle(title);
		}
		// Resources are looked up through the context class loader when there is one, and
		// otherwise through this class's loader.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) {
			cl = this.getClass().getClassLoader();
		}
		try {
			// Any failure here, including a resource that is not found, is ignored and the frame
			// keeps its default icon.
			theWin.setIconImage(new ImageIcon(Objects.requireNonNull(cl.getResource(iconPath))).getImage());
		} catch (Exception e1) {
			// ignore
		}
		theWin.setResizable(resizeFlag);
		// Undecorated state can only change before the frame is displayable, and it is set here
		// before any view is shown.
		theWin.setUndecorated(!decorateFlag);
		scaffold = new SimpleFrameScaffold();
		exeCtxt = createVisualExecutionContext();
		final Action logout = new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// After the message call returns, the listener is stopped and the JVM exits with
				// status 0.
				L10nOptionPaneBuilder.getInstance().showError(
						"<html> <Font size=\"3\">You're being timed out due to inactivity for more than 15 minutes.<br> And now you will be logged off automatically.</Font?></html>",
						SwingUtilities.getWindowAncestor((TsbFrame) (e.getSource())));
				sessionTimeoutListener.stop();
				System.exit(0);
			}
		};
		sessionTimeoutListener = new SessionTimeoutListener(theWin, logout, sessionTimeOut);
		sessionTimeoutListener.start();
	}

	/**
	 * Hook for subclasses; by default the scaffold has no execution context.
	 */
	protected IVisualExecutionContext createVisualExecutionContext() {
		return null;
	}

	@Override
	public final void setEventContext(IEventContext ctxt) {
		evtCtxt = ctxt;
	}

	@Override
	public final void setParent(String scaffoldId) {
	}

	@Override
	public final void addView(IViewPeer vpeer, String position) {
		setView(vpeer);
	}

	@Override
	public final void removeAllViews() {
		// The id is ignored, so any call removes the single held view.
		removeView(null);
	}

	@Override
	public final ILiteScaffold getScaffold() {
		return scaffold;
	}

	@Override
	public final Window getWindow() {
		return theWin;
	}

	@Override
	public final void prepare() {
		// The listener is looked up by id in the event context, so setEventContext must come first
		// whenever an id is set.
		if (!StringUtils.isEmpty(winListenerId)) {
			theWin.addWindowListener(evtCtxt.getEventListener(winListenerId, WindowListener.class));
		}
		if (tsbDecorator != null) {
			// The decorator receives the context before its prepare runs.
			tsbDecorator.setEventContext(evtCtxt);
			tsbDecorator.prepare();
			final JToolBar toolBar = tsbDecorator.getToolBar();
			if (toolBar != null) {
				theWin.setToolBar(toolBar);
			}
			final JComponent statusBar = tsbDecorator.getStatusBar();
			if (statusBar != null) {
				theWin.setStatusBar(statusBar);
			}
		}
		// Lays out the frame again after the bars are added.
		theWin.validate();
	}

	@Override
	public final synchronized void removeView(String viewId) {
		// Leaves an empty panel in the center and clears the menu bar, the default button and the
		// held view, after cancelling its execution context and disposing it.
		disposeView();
		// A fresh empty panel replaces the center, which also detaches the disposed view's content
		// pane.
		theWin.setContentPane(new JPanel());
		theWin.setJMenuBar(null);
		theWin.getRootPane().setDefaultButton(null);
		theWin.invalidate();
		theWin.repaint();
		vpeer = null;
	}

	/** Cancels the held view's execution context and disposes the view. */
	private void disposeView() {
		if (this.vpeer != null) {
			final IVisualExecutionContext eCtxt = this.vpeer.getView().getVisualExecutionContext();
			if (eCtxt != null) {
				eCtxt.cancel();
			}
			this.vpeer.dispose();
		}
	}

	@Override
	public final synchronized void setView(IViewPeer vpeer) {
		// The old view's execution context is cancelled and the view disposed before the new one
		// is installed. Event handlers run on several threads, so two of them may compose this
		// window at once (after a disclosure); one view is set at a time.
		disposeView();
		this.vpeer = vpeer;
		// vpeer must be non-null here; a null view fails on this call after the old view is
		// already disposed.
		theWin.setContentPane(vpeer.getContentPane());
		theWin.setJMenuBar(vpeer.getMenuBar());
		theWin.getRootPane().setDefaultButton(vpeer.getDefaultButton());
		theWin.validate();
		final JComponent defComp = vpeer.getDefaultComponent();
		// Focus is requested only after validation, once the component is laid out in the window.
		if (defComp != null) {
			defComp.requestFocusInWindow();
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setWindowListenerId(String id) {
		this.winListenerId = id;
	}

	public void setResizable(boolean flag) {
		this.resizeFlag = flag;
	}

	public void setDecorated(boolean flag) {
		this.decorateFlag = flag;
	}

	public void setDecorator(ITsbDecorator deco) {
		this.tsbDecorator = deco;
	}

	private class SimpleFrameScaffold implements ILiteScaffold {
		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getParentId() {
			return null;
		}

		@Override
		public String getType() {
			return type;
		}

		@Override
		public String getViewId() {
			// Null while no view is held.
			return vpeer != null ? vpeer.getView().getId() : null;
		}

		@Override
		public String getViewId(String position) {
			// There is only one slot, so every position maps to the same view id.
			return getViewId();
		}

		@Override
		public Map<String, IViewElement> getElementMap() {
			// Null when no decorator is configured.
			return tsbDecorator != null ? tsbDecorator.getElementMap() : null;
		}

		@Override
		public void switchView(String position) {
		}

		@Override
		public IVisualExecutionContext getVisualExecutionContext() {
			return exeCtxt;
		}
	}
}
