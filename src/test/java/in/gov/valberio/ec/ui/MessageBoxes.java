package in.gov.valberio.ec.ui;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.swing.l10n.IL10nPreference;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Window;
import java.lang.reflect.Proxy;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The client's message boxes in a test: their text is the key or message as given, and they are
 * closed as they come up (they are modal). Interrupt the returned thread to stop.
 */
public final class MessageBoxes {

	private MessageBoxes() {
	}

	public static Thread closeAsShown() {
		L10nOptionPaneBuilder.getInstance().setL10nPreference((IL10nPreference) Proxy.newProxyInstance(
				IL10nPreference.class.getClassLoader(), new Class<?>[] {IL10nPreference.class}, (p, m, a) -> Boolean.FALSE));
		L10nOptionPaneBuilder.getInstance().setResourceBundleContext((IResourceBundleContext) Proxy.newProxyInstance(
				IResourceBundleContext.class.getClassLoader(), new Class<?>[] {IResourceBundleContext.class}, (p, m, a) -> String.valueOf(a[0])));
		Thread t = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing()) w.dispose();
						}
					});
					Thread.sleep(200);
				} catch (Exception e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}
}
