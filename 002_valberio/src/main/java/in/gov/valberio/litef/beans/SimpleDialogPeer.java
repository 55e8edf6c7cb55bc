/*
 * Hosts a single view in a Swing dialog for the scaffold framework. Callers first give it its
 * configuration, parent, event context and on-screen display. Then prepare builds the dialog,
 * applies the flags, wires an optional window listener and Escape handling, and finally calls the
 * afterPrepare hook. setView and removeView work only after prepare, since they use the dialog it
 * creates. The inner scaffold object reports the peer's id, parent, type and current view.
 */
package in.gov.valberio.litef.beans;

import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IScaffoldPeer;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IViewPeer;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanNameAware;

/**
 * This peer implements the simplest kind of window (a dialog) that can host
 * a view. Such a dialog can be made non-resizeable, decorated, always-on-top
 * and modal.
 */
public class SimpleDialogPeer implements IScaffoldPeer, BeanNameAware, IOnScreenDisplayAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleDialogPeer.class);
    private String id, parentId, type;
    private JDialog theWin;
    private IViewPeer vpeer;
    private String title, iconPath, winListenerId, escListenerId;
    /**
     * Resizable and decorated default to true; the other flags default to false.
     */
    private boolean resizeFlag = true, modalFlag, decorateFlag = true, alwaysOnTopFlag;
    private boolean closeOnEscFlag, actionOnEscFlag;
    private IEventContext evtCtxt;
    private WindowListener winHandler;
    private ActionListener escHandler;
    /**
     * Reads this peer's fields live, so its answers follow later calls to setView and removeView.
     */
    private ILiteScaffold scaffold = new SimpleDialogScaffold();
    private IVisualExecutionContext exeCtxt;
    private IOnScreenDisplay osd;

    @Override
    public final void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("osd populated");
        }
    }

    @Override
    public final void setBeanName(String name) {
        // The id joins the bean name, the current time in milliseconds and a random int times 1000
        // (computed in int arithmetic), so several dialogs of one bean type get distinct ids. The
        // type field keeps the plain name.
        SecureRandom random = new SecureRandom();
        type = name;
        id = type + ':' + System.currentTimeMillis() + ':' + (random.nextInt() * 1000);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("bean name set to " + id);
        }
    }

    /**
     * Subclasses can choose their own context or return null to specify
     * that no such context is provided.
     */
    protected IVisualExecutionContext createVisualExecuionContext() {
        return null;
    }

    @Override
    public final void setEventContext(IEventContext ctxt) {
        this.evtCtxt = ctxt;

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("event context set");
        }
    }

    @Override
    public final void setParent(String scaffoldId) {
        this.parentId = scaffoldId;

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("parent scaffold set to " + parentId);
        }
    }

    /**
     * Add a view to the window.
     *
     * @param vpeer The view peer
     */
    @Override
    public final void addView(IViewPeer vpeer, String position) {
        // The position is ignored: the dialog holds one view, and adding a view replaces the
        // current one.
        setView(vpeer);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("view added " + vpeer.getView().getId());
        }
    }

    @Override
    public final void removeAllViews() {
        // Passing null is enough because removeView ignores its argument.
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
        // osd must already be populated; if the parent id maps to no window, the dialog has no
        // owner.
        Window parentWin = osd.getWindowForScaffold(parentId);
        if (parentWin != null) {
            theWin = new JDialog(parentWin);
        } else {
            theWin = new JDialog();
        }

        // A title-bar close does nothing by itself, so any response has to come from the
        // registered window listener or the Escape action.
        theWin.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        if (title != null) {
            theWin.setTitle(title);
        }

        // The context class loader is used for resource lookup, with this class's loader as a
        // fallback when the thread has none.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
            cl = getClass().getClassLoader();
        }

        // Any exception while resolving or loading the icon is swallowed and the dialog keeps its
        // default icon, so a missing path does not stop preparation.
        try {
            URL iconLoc = cl.getResource(iconPath);
            ImageIcon icon = new ImageIcon(iconLoc);
            theWin.setIconImage(icon.getImage());
        } catch (Exception e) {
            //ignore
        }

        theWin.setResizable(resizeFlag);
        theWin.setModal(modalFlag);
        // These settings must come before the dialog is shown; setUndecorated throws once the
        // window is displayable.
        theWin.setUndecorated(!decorateFlag);
        theWin.setAlwaysOnTop(alwaysOnTopFlag);

        //build a visual execution context
        exeCtxt = createVisualExecuionContext();

        // The listener is looked up only once, on the first prepare with a non-blank id, so
        // evtCtxt must be set by then.
        if (winHandler == null && !StringUtils.isBlank(winListenerId)) {
            winHandler = evtCtxt.getEventListener(winListenerId, WindowListener.class);
            theWin.addWindowListener(winHandler);
        }

        if (closeOnEscFlag | actionOnEscFlag) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("setting up close on ESC behavior");
            }

            //complicated core swing that turns on esc
            ActionMap axnMap = theWin.getRootPane().getActionMap();
            InputMap inputMap = theWin.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

            // When both flags are set, closing wins. Either action first forwards the event to the
            // optional Escape listener.
            AbstractAction action = (closeOnEscFlag) ? (new CloseOnEscAction()) : (new OnEscAction());
            axnMap.put("CloseOnEscKey", action);
            inputMap.put(KeyStroke.getKeyStroke("ESCAPE"), "CloseOnEscKey");

            // Like the window listener, it is fetched once and only when an id is set. Without a
            // listener, Escape just closes the dialog or does nothing.
            if (escHandler == null && !StringUtils.isBlank(escListenerId)) {
                escHandler = evtCtxt.getEventListener(escListenerId, ActionListener.class);
            }
        }

        // Runs last, so subclasses see the fully configured dialog and its root pane.
        afterPrepare();
    }

    @Override
    public final void removeView(String viewId) {
        // The old view is disposed before its panes are detached. The blank panel and the cleared
        // menu bar and default button leave an empty but usable dialog.
        disposeView();

        theWin.setContentPane(new JPanel());
        theWin.setJMenuBar(null);
        theWin.getRootPane().setDefaultButton(null);
        theWin.invalidate();
        theWin.repaint();

        this.vpeer = null;
    }

    /** Any running activity of the held view is cancelled before its peer is disposed. */
    private void disposeView() {
        if (this.vpeer != null) {
            IVisualExecutionContext eCtxt = this.vpeer.getView().getVisualExecutionContext();
            if (eCtxt != null) {
                eCtxt.cancel();
            }

            this.vpeer.dispose();
        }
    }

    /**
     * Requires that prepare has run, since it writes into the dialog that prepare creates.
     */
    @Override
    public final void setView(IViewPeer vpeer) {
        //there is already an active view -- so remove it
        disposeView();

        this.vpeer = vpeer;
        // A non-blank view title replaces the one given to setTitle; a blank one keeps it.
        String vTitle = vpeer.getView().getTitle();
        if (StringUtils.isNotBlank(vTitle)) {
            theWin.setTitle(vTitle);
        }

        theWin.setContentPane(vpeer.getContentPane());
        theWin.setJMenuBar(vpeer.getMenuBar());
        theWin.getRootPane().setDefaultButton(vpeer.getDefaultButton());
        theWin.validate();

        // Focus moves to the view's default component only after the new panes are installed and
        // validated.
        JComponent defComp = vpeer.getDefaultComponent();
        if (defComp != null) {
            defComp.requestFocusInWindow();
        }
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setIcon(String iconPath) {
        this.iconPath = iconPath;
    }

    public final void setWindowListenerId(String id) {
        this.winListenerId = id;
    }

    public final void setWindowEscListenerId(String id) {
        this.escListenerId = id;
    }

    public final void setResizable(boolean flag) {
        this.resizeFlag = flag;
    }

    public final void setModal(boolean flag) {
        this.modalFlag = flag;
    }

    public void setDecorated(boolean flag) {
        this.decorateFlag = flag;
    }

    public final void setAlwaysOnTop(boolean flag) {
        this.alwaysOnTopFlag = flag;
    }

    public final void setCloseOnEscKey(boolean flag) {
        this.closeOnEscFlag = flag;
    }

    public final void setActionOnEscKey(boolean flag) {
        this.actionOnEscFlag = flag;
    }

    /**
     * Subclasses can call this and perform any other customizations.
     */
    protected final JComponent getRootPane() {
        // theWin is null until prepare runs, so this works only from afterPrepare onward.
        return theWin.getRootPane();
    }

    /**
     * Subclasses can implement this to perform additional configuration.
     */
    protected void afterPrepare() {
        //nothing
    }

    private class SimpleDialogScaffold implements ILiteScaffold {

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getParentId() {
            return parentId;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getViewId() {
            // Null while no view is held, both before the first setView and after removeView.
            if (vpeer == null) {
                return null;
            }

            return vpeer.getView().getId();
        }

        @Override
        public String getViewId(String position) {
            // The dialog has a single view slot, so every position maps to it.
            return getViewId();
        }

        @Override
        public Map<String, IViewElement> getElementMap() {
            return null;
        }

        @Override
        public void switchView(String position) {
            //nothing
        }

        @Override
        public IVisualExecutionContext getVisualExecutionContext() {
            return exeCtxt;
        }

    }

    private class CloseOnEscAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            if (escHandler != null) {
                escHandler.actionPerformed(evt);
            }

            // After the listener runs, the on-screen display is asked to dispose this dialog by
            // its generated id.
            osd.dispose(id);
        }
    }

    private class OnEscAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            if (escHandler != null) {
                escHandler.actionPerformed(evt);
            }
        }
    }
}
