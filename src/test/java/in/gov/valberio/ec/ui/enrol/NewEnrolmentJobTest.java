package in.gov.valberio.ec.ui.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.ecmpapi.xml.api.ApiSessionData;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.main.MainJobsContext;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.security.Security;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * The main window's new-enrolment item (hID_New_Enrol, EnrolControl) with an operator's saved session:
 * enrolView opens with the classic tabs; the review's Confirm refuses while the resident's name is
 * empty, and the name typed into the demographics tab's field is taken into the enrolment.
 */
public class NewEnrolmentJobTest {

	@Test(timeout = 60000)
	public void newEnrolmentOpensTheTabsAndRefusesAnEmptyName() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		Security.addProvider(new BouncyCastleProvider()); // as EnrolMain does first (the client checksum's SHA-256)
		// the operator's session as the operator sync saves it; without one the start-up check opens the sync instead
		Map<String, Object> details = new HashMap<>();
		details.put("Key", "k");
		details.put("StartTime", LocalDateTime.now().minusHours(1).toString());
		details.put("ExpiryTime", LocalDateTime.now().plusDays(1).toString());
		ApiSessionData session = new ApiSessionData();
		session.unpackDetails(details);
		ctx.getBean("sessionService", ISessionService.class).saveSession(session);
		MainJobsContext.login("op1");
		MainJobsContext.showMainWin();

		MainJobsContext.click("hID_Enrol_ToolBut");
		JTabbedPane tabs = MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
		assertEquals("Review", tabs.getTitleAt(5));
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		PersonalDetail resident = enrolment.getDemoPersonalDetails();
		// the age and gender as the demographics tab's listeners set them from its fields; the name left empty
		SwingUtilities.invokeAndWait(() -> {
			resident.getAgeDob().setAge("30");
			resident.getApplicantGender().setGender(Gender.FEMALE);
			resident.getApplicantConfirmGender().setGender(Gender.FEMALE);
		});
		assertFalse(resident.getName().isValid());
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(5));
		JButton confirm = (JButton) MainJobsContext.find(JButton.class, b -> "Confirm".equals(b.getText()));
		assertFalse("the review refuses to go on", confirm.isEnabled());

		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(0));
		JTextField name = nameField("fullNameField");
		JTextField local = nameField("locFullNameField");
		SwingUtilities.invokeAndWait(() -> {
			name.setText("Kavya Rao");
			local.setText("\u0915\u093e\u0935\u094d\u092f\u093e \u0930\u093e\u0935");
			// the operator tabbing out of the field (its focus listeners; headless, focus can't be moved for real)
			for (FocusListener l : name.getFocusListeners()) {
				l.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
			}
		});
		Thread.sleep(500);
		assertEquals("Kavya Rao", resident.getName().english());
		print(ctx, enrolment);
		assertTrue(resident.getName().isValid());
		print(ctx, enrolment);
	}

	static void print(ApplicationContext ctx, EnrollmentService e) {
		PersonalDetail pd = e.getDemoPersonalDetails();
		Object[] parts = { pd.getName(), pd.getAgeDob(), pd.getConfirmDob(), pd.getApplicantGender(), pd.getApplicantConfirmGender(), pd.getAadhaarNumber(), pd.getForeignDetail(), pd.getNpr(),
			e.getDemographics().getContact().getAddress(), e.getDemographics().getContact().getMobile(), e.getDemographics().getContact().getEmail(), e.getReferences(), e.getPhotograph(), e.getFingerPrint(), e.getIris(), e.getDemographics() };
		for (Object o : parts) System.out.println("VALID " + o.getClass().getSimpleName() + " " + ((in.gov.valberio.ec.service.enrollment.model.EnrolmentModelBase<?>) o).isValid());
	}

	/** The demographics tab's full-name field (its NamePanel), of the view the control follows. */
	private static JTextField nameField(String field) throws Exception {
		Object control = MainJobsContext.get().getBean("enrolControl");
		ControlMembers members = (ControlMembers) field(control, "members");
		EnrolViewPeer view = (EnrolViewPeer) field(members.getView(), "this$0"); // the peer whose view it is
		return (JTextField) field(field(view.getDemoTab(), "namePanel"), field);
	}

	private static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// its superclass's
			}
		}
		throw new NoSuchFieldException(name);
	}
}
