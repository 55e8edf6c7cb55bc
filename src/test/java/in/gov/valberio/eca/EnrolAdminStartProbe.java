package in.gov.valberio.eca;

import in.gov.valberio.ec.biometrics.qssitv.HrmiITVEngine;
import in.gov.valberio.ec.biometrics.qssitv.HrmiQSSEngine;
import in.gov.valberio.ec.db.DerbyDBDeployer;
import in.gov.valberio.ec.icas.logging.UIDLogManager;
import in.gov.valberio.ec.icas.util.FileLockingResource;
import in.gov.valberio.ec.icas.util.SingleApplication;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.swing.fontman.FontManager;
import in.gov.valberio.swing.laf.UidLookAndFeel;
import in.gov.valberio.swing.translit.TransliterationSetup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.security.Security;

import javax.sql.DataSource;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Runs EnrolAdminMain.initialize() from the step after the jar integrity check (that check stays
 * in EnrolAdminMain), then prints the titles of the windows that show: ECALoginControl opens the
 * login window while the context starts; then the administrator of the first argument logs in
 * with the UID of the second, as typed in that window. EnrolAdminStartTest runs it in a temporary
 * working folder.
 */
public final class EnrolAdminStartProbe {

	public static void main(String[] args) {
		try {
			run(args);
		} catch (Throwable t) {
			// the windows' threads would keep the probe alive
			t.printStackTrace();
			System.exit(1);
		}
	}

	private static void run(String[] args) throws Exception {
		UIDLogManager.setup("res/eca/conf/logback.eca.xml");
		FontManager.getInst();
		try {
			UIManager.setLookAndFeel(new UidLookAndFeel());
		} catch (Exception e) {
			// EnrolAdminMain goes on with the default look and feel too
		}
		SingleApplication sapp = new SingleApplication();
		sapp.setLockingResource(new FileLockingResource("ec.lock"));
		sapp.checkAndTerminate();
		new DerbyDBDeployer().deploy();
		Security.addProvider(new BouncyCastleProvider());
		Qssitv.getInst().register(new HrmiQSSEngine());
		Qssitv.getInst().register(new HrmiITVEngine());
		new TransliterationSetup().loadAll();

		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(EnrolAdminSpringConfig.class);
		new DerbyDBDeployer().warmup((DataSource) context.getBean("ds.registrar"));
		new DerbyDBDeployer().warmup((DataSource) context.getBean("ds.runtime"));
		((DerbyDBDeployer) context.getBean("derbyDBDeployer")).runMigration();
		System.out.println("PROBE context started");

		Thread.sleep(2000);
		printWindows();
		SwingUtilities.invokeAndWait(() -> find(JComboBox.class).setSelectedItem(args[0]));
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(() -> {
			find(JFormattedTextField.class).setValue(args[1]);
			find(JButton.class, "Login").doClick();
		});
		Thread.sleep(5000);
		System.out.println("PROBE logged in");
		printWindows();
		System.exit(0);
	}

	private static void printWindows() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				System.out.println("PROBE window " + (w instanceof Frame ? ((Frame) w).getTitle()
						: w instanceof Dialog ? ((Dialog) w).getTitle() : w.getName()));
			}
		}
	}

	/** The first showing component of the type (with the text, if given) in the login window. */
	private static <T extends Component> T find(Class<T> type, String... text) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof Dialog && "Administrator Login".equals(((Dialog) w).getTitle())) {
				T found = find(w, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T extends Component> T find(Component c, Class<T> type, String... text) {
		if (type.isInstance(c) && (text.length == 0 || text[0].equals(((AbstractButton) c).getText()))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component k : ((Container) c).getComponents()) {
				T found = find(k, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
