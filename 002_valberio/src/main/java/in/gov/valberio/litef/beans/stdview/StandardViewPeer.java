/*
 * Base view peer that holds the Swing parts a scaffold shows (content pane, menu bar, default
 * button and focus component) and exposes its state through an inner view object. Subclasses fill
 * in these parts in prepareImpl. prepare then builds the element map from exported fields, marks
 * the view valid and notifies any load listener. dispose marks the view invalid at once and
 * releases the parts later on the Swing event thread, after which the view returns null maps and
 * context.
 */
package in.gov.valberio.litef.beans.stdview;

import in.gov.valberio.ec.service.IStandardViewLoadListener;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IViewPeer;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import javafx.embed.swing.JFXPanel;

import org.springframework.beans.factory.BeanNameAware;

public abstract class StandardViewPeer implements IViewPeer, BeanNameAware, IViewElementComposite {
	private JComponent contentPane = new JPanel();
	private JMenuBar menuBar = new JMenuBar();
	private JButton defBut;
	private JComponent defComp;
	public IEventContext evtCtxt;
	private String id;
	private String type;
	private String title;
	/**
	 * Reads the peer's fields live, so it reflects later setters and disposal.
	 */
	private DefaultView theView = new DefaultView();
	private boolean validFlag;
	private IVisualExecutionContext exeCtxt;
	private Map<String, IViewElement> elementMap;
	/**
	 * The view returns this map as is, so callers share it; it becomes null after disposal.
	 */
	private Map<String, Object> extraDataMap = new HashMap<String, Object>();
	protected IStandardViewLoadListener standardViewLoadListener;
	private JFXPanel jfxPanel;

	protected StandardViewPeer() {
	}

	@Override
	public void setBeanName(String name) {
		// The id joins the bean name, the current time in milliseconds and a random int times
		// 1000, with colons between them; type keeps the plain bean name.
		final SecureRandom random = new SecureRandom();
		this.id = name + ":" + System.currentTimeMillis() + ":" + (random.nextInt() * 1000);
		this.type = name;
	}

	/**
	 * The view's embedded JavaFX panel (web content), made on first use.
	 */
	public JFXPanel getJfxPanel() {
		if (jfxPanel == null) {
			jfxPanel = new JFXPanel();
		}
		return jfxPanel;
	}

	protected abstract void prepareImpl();

	protected abstract void enableImpl(boolean flag);

	protected abstract void disposeImpl();

	protected final IEventContext getEventContext() {
		return evtCtxt;
	}

	protected final void setTitle(String title) {
		this.title = title;
	}

	protected final void setContentPane(JComponent cntPane) {
		contentPane = cntPane;
	}

	protected final void setDefaultButton(JButton but) {
		defBut = but;
	}

	protected final void setDefaultComponent(JComponent comp) {
		defComp = comp;
	}

	protected final void setMenuBar(JMenuBar mb) {
		menuBar = mb;
	}

	protected final void setVisualExecutionContext(IVisualExecutionContext ctxt) {
		exeCtxt = ctxt;
	}

	@Override
	public final JComponent getContentPane() {
		return contentPane;
	}

	@Override
	public final JMenuBar getMenuBar() {
		return menuBar;
	}

	@Override
	public final JButton getDefaultButton() {
		return defBut;
	}

	@Override
	public final JComponent getDefaultComponent() {
		return defComp;
	}

	@Override
	public final ILiteView getView() {
		return theView;
	}

	@Override
	public final void setEventContext(IEventContext ctxt) {
		// The first non-null context sticks, and later calls cannot replace it.
		if (this.evtCtxt == null) {
			this.evtCtxt = ctxt;
		}
	}

	@Override
	public final void prepare() {
		// Subclass preparation runs first, so the fields it assigns are present when the element
		// map is built from them.
		prepareImpl();
		// Starts at the concrete subclass, so its fields are read before this class's own.
		final ElementMapBuilder emb = new ElementMapBuilder(this);
		this.elementMap = emb.getElementMap();
		this.validFlag = true;
		if (this.standardViewLoadListener != null) {
			this.standardViewLoadListener.fireViewLoadComplete();
		}
	}

	@Override
	public final void dispose() {
		// Cleared immediately, so isValid is false even before the queued cleanup runs.
		this.validFlag = false;
		final Runnable r = () -> {
			disposeImpl();

			defBut = null;
			defComp = null;
			if (elementMap != null) {
				elementMap.clear();
			}
			elementMap = null;
			if (extraDataMap != null) {
				extraDataMap.clear();
			}
			extraDataMap = null;
			exeCtxt = null;
			if (menuBar != null) {
				menuBar.invalidate();
			}
			menuBar = null;
			if (contentPane != null) {
				contentPane.removeAll();
			}
			contentPane = null;
		};
		// The cleanup runs on the Swing event thread after the events already queued there.
		SwingUtilities.invokeLater(r);
	}

	protected void setStandardViewListener(IStandardViewLoadListener standardViewLoadListener) {
		this.standardViewLoadListener = standardViewLoadListener;
	}

	/**
	 * Every getter reads the enclosing peer's current fields, so its values change as the peer is
	 * prepared or disposed.
	 */
	private final class DefaultView implements ILiteView {
		@Override
		public Map<String, IViewElement> getElementMap() {
			return elementMap;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public String getType() {
			return type;
		}

		@Override
		public IVisualExecutionContext getVisualExecutionContext() {
			return exeCtxt;
		}

		@Override
		public void setEnabled(boolean flag) {
			enableImpl(flag);
		}

		@Override
		public boolean isValid() {
			return validFlag;
		}

		@Override
		public Map<String, Object> getExtraDataMap() {
			return extraDataMap;
		}
	}
}
