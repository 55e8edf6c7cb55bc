package in.gov.valberio.ec;

import in.gov.valberio.ec.db.DerbyDBDeployer;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.icas.logging.UIDLogManager;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.registration.RegistrationService;
import in.gov.valberio.ec.service.verification.LVSChecksumVerificationFailedException;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.main.MainWinDecorator;
import in.gov.valberio.ec.ui.shared.VerificationGuard;
import in.gov.valberio.eca.EnrolAdminStartProbe;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.swing.UidSplashScreen;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.sql.DataSource;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Runs EnrolMain.initialize() from the step after the jar integrity check (that check stays in
 * EnrolMain), then prints the titles of the windows that show. LoginControl runs the start-up
 * checks when the context starts: all of them, except that the guard here skips the same jar
 * check again (it keeps the LVS checksum check). The station is registered with the local
 * enrolment service as the administration client's registration leaves it, unless it is already.
 * The operator picks "ECMP" (offline) in the mode selection, then operator op1 of the station's
 * credentials file (as it ships in data/) logs in. EnrolStartTest runs it in a temporary working folder.
 * With arguments, a restart with a saved session (OperatorSyncWidgetControllerTest runs it in its
 * own working folder after the sync): the login's second step, op1's UID (the first argument) typed,
 * then each resume password of the others typed and tried with Login, the message that refuses one printed.
 */
public final class EnrolStartProbe {

	/** The start-up guard behind the jar integrity check. */
	public static class BehindIntegrityGuard extends VerificationGuard {
		@Override
		public void verifyIntegrity() {
			try {
				getVerificationService().isLVSCheckSumValid();
			} catch (LVSChecksumVerificationFailedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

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
		UIDLogManager.archive();
		UIDLogManager.setup("config/logback.ecmp.xml");
		EnrolAdminStartProbe.startUp();

		EnrolServiceClientApiService local = new EnrolServiceClientApiService();
		RegistrationService station = new RegistrationService();
		station.setEnrolServiceClientApiService(local);
		boolean registeredHere = !station.isRegistered();
		if (registeredHere) {
			station.storeRegistration("R001", "Stand-in Registrar", "A001", "Stand-in Agency", "10001", station.getSystemMachineCode());
		}
		try {
			AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
			context.register(EnrolSpringConfig.class);
			context.addBeanFactoryPostProcessor(bf -> bf.getBeanDefinition("verificationGuard").setBeanClassName(BehindIntegrityGuard.class.getName()));
			context.refresh();
			new DerbyDBDeployer().warmup((DataSource) context.getBean("ds.registrar"));
			new DerbyDBDeployer().warmup((DataSource) context.getBean("ds.runtime"));
			((DerbyDBDeployer) context.getBean("derbyDBDeployer")).runMigration();
			System.out.println("PROBE context started");
			UidSplashScreen.getInst().dispose();

			await(() -> find("ECMP") != null);
			EnrolAdminStartProbe.printWindows();
			click("ECMP");
			await(() -> dialog("Operator Login") != null);
			EnrolAdminStartProbe.printWindows();
			SwingUtilities.invokeAndWait(() -> {
				JComboBox<?> operators = EnrolAdminStartProbe.find(dialog("Operator Login"), JComboBox.class);
				for (int i = 0; i < operators.getItemCount(); i++) {
					if ("op1".equals(((UserCredentials) operators.getItemAt(i)).getOperatorId())) {
						operators.setSelectedIndex(i);
					}
				}
			});
			Thread.sleep(1000);
			if (args.length == 0) {
				click("Next");
			} else {
				resume(args);
			}
			Map<String, IViewElement> mainWin = context.getBean(MainWinDecorator.class).getElementMap();
			Object header = mainWin.get("hID_MainWin_Header").get("text");
			await(() -> dialog("Operator Login") == null && !header.equals(mainWin.get("hID_MainWin_Header").get("text")));
			Thread.sleep(1000);
			System.out.println("PROBE logged in");
			EnrolAdminStartProbe.printWindows();
			SwingUtilities.invokeAndWait(() -> System.out.println("PROBE header " + mainWin.get("hID_MainWin_Header").get("text")));
		} finally {
			if (registeredHere) {
				local.startDeRegistration();
				local.completeDeRegistration();
			}
		}
		System.exit(0);
	}

	/** The login's second step: the UID typed, then each password typed and tried with Login. */
	private static void resume(String[] args) throws Exception {
		Window login = dialog("Operator Login");
		JFormattedTextField uid = EnrolAdminStartProbe.find(login, JFormattedTextField.class);
		JPasswordField password = EnrolAdminStartProbe.find(login, JPasswordField.class);
		AbstractButton loginButton = EnrolAdminStartProbe.find(login, AbstractButton.class, "Login");
		SwingUtilities.invokeAndWait(() -> tabOut(uid, () -> uid.setValue(args[0])));
		for (int i = 1; i < args.length; i++) {
			String typed = args[i];
			SwingUtilities.invokeAndWait(() -> tabOut(password, () -> password.setText(typed)));
			SwingUtilities.invokeLater(loginButton::doClick);
			if (i < args.length - 1) {
				// the login window's message; the native helper's, shown since the login control started, stays unanswered (its OK ends the client)
				JOptionPane refusal = MainJobsContext.find(JOptionPane.class, p -> SwingUtilities.getWindowAncestor(p).getOwner() == login);
				Object message = refusal.getMessage();
				System.out.println("PROBE refused " + (message instanceof JLabel ? ((JLabel) message).getText() : message));
				SwingUtilities.invokeLater(() -> refusal.setValue(JOptionPane.OK_OPTION));
			}
		}
	}

	/** The operator types into the field, then tabs out of it (its focus listeners: focus can't be moved for real here). */
	private static void tabOut(Component field, Runnable typing) {
		typing.run();
		for (FocusListener l : field.getFocusListeners()) {
			l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		}
	}

	/** Waits (up to 30 s) until the condition holds on the event thread. */
	private static void await(BooleanSupplier condition) throws Exception {
		boolean[] holds = new boolean[1];
		for (int i = 0; i < 150 && !holds[0]; i++) {
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(() -> holds[0] = condition.getAsBoolean());
		}
	}

	/** The showing dialog of the title, or null. */
	private static Window dialog(String title) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) {
				return w;
			}
		}
		return null;
	}

	/** The showing button of the text in any window, or null. */
	private static AbstractButton find(String text) {
		for (Window w : Window.getWindows()) {
			AbstractButton b = w.isShowing() ? EnrolAdminStartProbe.find(w, AbstractButton.class, text) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	private static void click(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(text).doClick());
	}
}
