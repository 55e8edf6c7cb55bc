/*
 * Builds windows by pairing a scaffold peer bean with a view peer bean from the Spring context,
 * and holds the only lookup tables from ids to those peers. compose fetches and prepares both
 * peers, gives each its own event context from the factory, and records them. recompose swaps or
 * adds views in a scaffold that is already recorded, display packs, places and shows a scaffold's
 * window, and dispose tears it down and drops its view entries. Singleton scaffolds live in a
 * separate table from prototype ones, and lookups check both. setApplicationContext and
 * setEventContextFactory must run before compose or recompose.
 */
package in.gov.valberio.litef.kernel;

import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IScaffoldPeer;
import in.gov.valberio.litef.devapi.IViewPeer;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Maintains the Swing based scaffold and view composition. Since Litef does not
 * maintain any strong reference on scaffold objects, the view composition done
 * in thie bean are accessible only through this bean. Developers can use this
 * bean to get app specific scaffold/view references.
 * 
 */
public class OnScreenDisplay implements IOnScreenDisplay, ApplicationContextAware {

	private static final Logger	LOGGER				= LoggerFactory.getLogger(OnScreenDisplay.class);

	/** scaffold id to scaffold peer map for non-singleton scaffolds */
	private final Map<String, IScaffoldPeer>	scaffoldPeerMap		= new WeakValueMap<String, IScaffoldPeer>();
	/**
	 * Singleton scaffold peers by scaffold id, kept apart so compose prepares each one only once
	 * and dispose leaves its entry in place.
	 */
	private final Map<String, IScaffoldPeer>	globalScaffoldPeerMap	= new WeakValueMap<String, IScaffoldPeer>();
	/**
	 * View peers by view id; like the scaffold tables, it holds its values only weakly.
	 */
	private final Map<String, IViewPeer>		viewPeerMap			= new WeakValueMap<String, IViewPeer>();
	/**
	 * View id to owning scaffold id. This is a plain map, so an entry can outlast the peers it
	 * names, and lookups through it still check for a missing peer.
	 */
	private final Map<String, String>			viewScaffoldMap		= new HashMap<String, String>();
	private ApplicationContext					appCtxt;
	private EventContextFactory					ecfac;

	OnScreenDisplay() {
	}

	@Override
	public void setApplicationContext(ApplicationContext ctxt) {
		appCtxt = ctxt;
	}

	/** Must be set before use. */
	public void setEventContextFactory(EventContextFactory ecf) {
		ecfac = ecf;
	}

	@Override
	public String compose(String scaffoldType, String viewType) {
		return compose(null, scaffoldType, viewType);
	}

	@Override
	public String compose(String parentScaffoldId, String scaffoldType, String viewType) {
		LOGGER.debug("composing with pId: {}, scaffold peer {}, view peer {} ", new Object[] {
				parentScaffoldId,
				scaffoldType,
				viewType });
		// A non-blank parent id with a singleton scaffold bean is rejected with null. View beans
		// must always be prototypes, so each composition gets a fresh view peer.
		if (!StringUtils.isBlank(parentScaffoldId) && !appCtxt.isPrototype(scaffoldType)) {
			LOGGER.error("scaffold peer bean must be a prototype to take a parent id");
			return null;
		}

		if (!appCtxt.isPrototype(viewType)) {
			LOGGER.error("view peer bean must be a prototype");
			return null;
		}

		IScaffoldPeer speer = appCtxt.getBean(scaffoldType, IScaffoldPeer.class);
		IEventContext sEvtCtxt = ecfac.createContext();
		sEvtCtxt.setScaffoldId(speer.getScaffold().getId());
		speer.setEventContext(sEvtCtxt);
		// A singleton bean returns the same peer on every call, so it is prepared and recorded
		// only on its first compose, and the parent id is never applied to it. Its event context
		// is still replaced above on every call. Prototype peers are always given the parent id,
		// prepared and recorded.
		if (appCtxt.isSingleton(scaffoldType)) {
			if (!globalScaffoldPeerMap.values().contains(speer)) {
				speer.prepare();
				globalScaffoldPeerMap.put(speer.getScaffold().getId(), speer);
			}
		} else {
			speer.setParent(parentScaffoldId);
			speer.prepare();
			scaffoldPeerMap.put(speer.getScaffold().getId(), speer);
		}

		// The view peer gets a separate context holding both the scaffold id and its own view id.
		IEventContext vEvtCtxt = ecfac.createContext();
		vEvtCtxt.setScaffoldId(speer.getScaffold().getId());
		IViewPeer vpeer = appCtxt.getBean(viewType, IViewPeer.class);
		vEvtCtxt.setViewId(vpeer.getView().getId());
		vpeer.setEventContext(vEvtCtxt);
		vpeer.prepare();
		speer.setView(vpeer);
		viewPeerMap.put(vpeer.getView().getId(), vpeer);
		viewScaffoldMap.put(vpeer.getView().getId(), speer.getScaffold().getId());

		return speer.getScaffold().getId();
	}

	@Override
	public String recompose(String scaffoldId, String viewType, String position) {
		if (!appCtxt.isPrototype(viewType)) {
			LOGGER.error("view peer bean must be a prototype");
			return null;
		}

		/*
		 * stay away from the scaffold prototype functionality, the scaffold must
		 * already exist
		 */
		IScaffoldPeer speer = scaffoldPeerMap.get(scaffoldId);
		// Prototype scaffolds are checked first, then singletons. Null comes back if neither table
		// holds a live peer for the id.
		if (speer == null) {
			speer = globalScaffoldPeerMap.get(scaffoldId);
		}

		if (speer == null) {
			LOGGER.warn("scaffold id: {} not found to recompose", scaffoldId);
			return null;
		}

		IEventContext evtCtxt = ecfac.createContext();
		evtCtxt.setScaffoldId(speer.getScaffold().getId());
		IViewPeer vpeer = appCtxt.getBean(viewType, IViewPeer.class);
		evtCtxt.setViewId(vpeer.getView().getId());
		vpeer.setEventContext(evtCtxt);

		vpeer.prepare();
		// A blank position replaces the scaffold's view; any other value adds the view at that
		// position, passed to the scaffold peer unchanged.
		if (StringUtils.isBlank(position)) {
			speer.setView(vpeer);
		} else {
			speer.addView(vpeer, position);
		}
		viewPeerMap.remove(vpeer.getView().getId());
		viewScaffoldMap.remove(vpeer.getView().getId());
		viewPeerMap.put(vpeer.getView().getId(), vpeer);
		viewScaffoldMap.put(vpeer.getView().getId(), speer.getScaffold().getId());

		return speer.getScaffold().getId();
	}

	@Override
	public String recompose(String scaffoldId, String viewType) {
		return recompose(scaffoldId, viewType, null);
	}

	@Override
	public void display(String scaffoldId, ScaffoldPlacement placement) {
		// Singletons are checked first: one that is already visible is only brought to the front,
		// which skips packing and placement. An unknown id is logged and ignored.
		IScaffoldPeer speer = globalScaffoldPeerMap.get(scaffoldId);
		if (speer != null) {
			if (speer.getWindow().isVisible()) {
				speer.getWindow().toFront();
				return;
			}
		} else {
			speer = scaffoldPeerMap.get(scaffoldId);
			if (speer == null) {
				if (LOGGER.isErrorEnabled()) {
					LOGGER.error("scaffold peer not found for id: " + scaffoldId);
				}
				return;
			}
		}

		// The window is packed before placement so its size is known. With no placement it is
		// shown at once on the calling thread.
		speer.getWindow().pack();
		if (placement == null) {
			speer.getWindow().setVisible(true);
			return;
		}
		switch (placement) {
			// If full screen is unsupported, the window is shown at its packed size and current
			// location.
			case FULL_SCREEN:
				GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
				if (gd.isFullScreenSupported()) {
					gd.setFullScreenWindow(speer.getWindow());
				}
				break;
			case MAXIMIZED:
				// Maximize and minimize apply only to Frame windows; other windows are shown with
				// no state change.
				if (speer.getWindow() instanceof Frame) {
					Frame frm = (Frame) speer.getWindow();
					frm.setExtendedState(Frame.MAXIMIZED_BOTH);
				}
				break;
			case MINIMIZED:
				if (speer.getWindow() instanceof Frame) {
					Frame frm = (Frame) speer.getWindow();
					frm.setExtendedState(Frame.ICONIFIED);
				}
				break;
			case CENTERED:
				Dimension winDim = speer.getWindow().getSize();
				String pId = speer.getScaffold().getParentId();
				// A child scaffold is centred on its parent: a 400x300 window over an 800x600
				// parent at (100,50) goes to (300,200). If the parent is no longer recorded, the
				// window keeps its location.
				if (!StringUtils.isBlank(pId)) { // if pid provided center to
													// parent
					IScaffoldPeer parentPeer = scaffoldPeerMap.get(pId);
					if (parentPeer == null) {
						parentPeer = globalScaffoldPeerMap.get(pId);
					}
					if (parentPeer != null) {
						Dimension prnDim = parentPeer.getWindow().getSize();
						Point prnLoc = parentPeer.getWindow().getLocationOnScreen();
						int x = prnDim.width / 2 - winDim.width / 2 + prnLoc.x;
						int y = prnDim.height / 2 - winDim.height / 2 + prnLoc.y;
						speer.getWindow().setLocation(x, y);
					} else if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("parent scaffold not found - " + pId);
					}
				} else {
					// Without a parent id, the window is centred on the screen: 400x300 on
					// 1920x1080 gives (760,390).
					Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
					int x = screenDim.width / 2 - winDim.width / 2;
					int y = screenDim.height / 2 - winDim.height / 2;
					speer.getWindow().setLocation(x, y);
				}
				break;
		}
		// For any non-null placement, the window is made visible on a new daemon thread instead of
		// the caller's thread.
		new WinDisplayThread(speer.getWindow()).start();
	}

	/**
	 * Daemon thread whose only job is to call setVisible(true) on one window.
	 */
	private class WinDisplayThread extends Thread {

		private Window win;

		public WinDisplayThread(Window win) {
			super("window display thread");
			setDaemon(true);
			this.win = win;
		}

		@Override
		public void run() {
			win.setVisible(true);
		}
	}

	@Override
	public void dispose(String scaffoldId) {
		// View ids are gathered first, comparing scaffold ids without regard to case, and removed
		// only after the loop. Removing from the HashMap while iterating its key set would throw
		// ConcurrentModificationException.
		ArrayList<String> delViewIdList = new ArrayList<String>();
		Set<String> viewIdList = viewScaffoldMap.keySet();
		for (String viewId : viewIdList) {
			String scafId = viewScaffoldMap.get(viewId);
			if (StringUtils.isBlank(scafId)) {
				continue;
			}
			if (scafId.equalsIgnoreCase(scaffoldId)) {
				delViewIdList.add(viewId);
			}
		}
		// A singleton scaffold has its views removed and its window disposed, but it stays in the
		// singleton table. A prototype scaffold is hidden, disposed and removed from its table.
		IScaffoldPeer speer = globalScaffoldPeerMap.get(scaffoldId);
		if (speer != null) {
			speer.removeAllViews();
			speer.getWindow().dispose();
		} else {
			speer = scaffoldPeerMap.get(scaffoldId);
			if (speer != null) {
				speer.getWindow().setVisible(false);
				speer.getWindow().dispose();
			}

			// even if scaffold is not found, remove its reference if available
			scaffoldPeerMap.remove(scaffoldId);
		}

		for (String viewId : delViewIdList) {
			viewPeerMap.remove(viewId);
			viewScaffoldMap.remove(viewId);
		}
	}

	@Override
	public void disposeView(String viewId) {
	}

	@Override
	public ILiteScaffold getScaffold(String id) {
		// Looks in the prototype table, then the singleton table, and returns null with an error
		// log when neither holds a live peer.
		IScaffoldPeer speer = scaffoldPeerMap.get(id);
		if (speer == null) {
			speer = globalScaffoldPeerMap.get(id);
		}
		if (speer == null) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("scaffold peer not found for id: " + id);
			}
			return null;
		}
		return speer.getScaffold();
	}

	@Override
	public ILiteScaffold getScaffoldForView(String id) {
		// Resolves the view's scaffold id first, then the scaffold peer; if either lookup fails,
		// the result is null.
		String scaffoldId = viewScaffoldMap.get(id);
		if (scaffoldId == null) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("scaffold id not found for view id: " + id);
			}
			return null;
		}
		IScaffoldPeer speer = scaffoldPeerMap.get(scaffoldId);
		if (speer == null) {
			speer = globalScaffoldPeerMap.get(scaffoldId);
		}
		if (speer == null) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("scaffold peer not found for id: " + id);
			}
			return null;
		}
		return speer.getScaffold();
	}

	@Override
	public ILiteView getView(String id) {
		IViewPeer vpeer = viewPeerMap.get(id);
		if (vpeer == null) {
			LOGGER.error("view peer not found for id: " + id);
			return null;
		}
		return vpeer.getView();
	}

	@Override
	public Window getWindowForScaffold(String id) {
		// A blank id returns null without logging. Otherwise the lookup order matches getScaffold.
		if (!StringUtils.isBlank(id)) {
			IScaffoldPeer speer = scaffoldPeerMap.get(id);
			if (speer == null) {
				speer = globalScaffoldPeerMap.get(id);
			}
			if (speer == null) {
				if (LOGGER.isErrorEnabled()) {
					LOGGER.error("scaffold peer not found for id: " + id);
				}
				return null;
			}
			return speer.getWindow();
		}
		return null;
	}
}
