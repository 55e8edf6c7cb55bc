package in.gov.valberio.ec.ui.onlineupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.enrol.operator.UpdateTransactionTypePanel;
import in.gov.valberio.ec.ui.enrol.operator.UpdateType;
import in.gov.valberio.ec.ui.enrol.updatecount.FieldUpdateCountPanel;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.litef.kernel.EventContextFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * The universal client's start after the operator's sign-in at the gateway: the login screen's
 * controller fires "test_trnx" (OnlineUpdateStartControl), which begins a universal-client transaction and shows the
 * transaction types (transactionTypeView) in the main window.
 */
public class TransactionTypeJobTest {

	@Test
	public void signedInOperatorGetsTheTransactionTypes() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		MainJobsContext.showMainWin();
		// the operator login ("login", OperatorLoginControl) begins the online session before the gateway's sign-in page
		EnrollmentService enrolment = ctx.getBean(EnrollmentService.class);
		enrolment.initiateUCOnline();
		ActionListener signedIn = ctx.getBean("litef.eventHandlerRegistry", EventContextFactory.class).createContext()
				.getEventListener("test_trnx", ActionListener.class);
		SwingUtilities.invokeLater(() -> signedIn.actionPerformed(new ActionEvent(new JButton(), 1, "actionPerformed")));

		MainJobsContext.find(JLabel.class, l -> "Adult Enrolment (18 Years and above)".equals(l.getText()));
		assertTrue(enrolment.isUniversalClientTrnx());
	}

	/** The update limits' columns (UpdateCountTabViewPeer): each demographic, biometric and other update gets its 45 px row. */
	@Test
	public void everyUpdateTypeGetsItsRowOnTheUpdateLimits() throws Exception {
		UpdateTransactionTypePanel limits = new UpdateTransactionTypePanel();
		JComponent panel = limits.create();
		SwingUtilities.invokeAndWait(() -> {
			panel.setSize(panel.getPreferredSize());
			panel.doLayout();
			for (Component column : panel.getComponents()) {
				((Container) column).doLayout();
			}
		});
		for (FieldUpdateCountPanel field : limits.getFieldUpdateTypePanels()) {
			if (field.getTransactionType().getType() != UpdateType.Type.DOU) {
				assertEquals(field.getTransactionType().name(), 45, field.getHeight());
			}
		}
	}
}
