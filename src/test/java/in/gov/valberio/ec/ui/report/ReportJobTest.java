/*
 * Runs the real main window through MainJobsContext, with an operator synced before the class and
 * the session forgotten after it. A packet for op1 is inserted into the ds.runtime database. The
 * test then opens the report tool item, presses Go by its localized label and waits for a table
 * showing the id. It then presses save, picks a file in a temporary folder, types a password and
 * confirms two option dialogs. Finally it waits for the zip, extracts it with the same password
 * and checks the CSV.
 */
package in.gov.valberio.ec.ui.report;

import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.opsync.OperatorSyncWidgetControllerTest;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.sql.DataSource;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.lingala.zip4j.ZipFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Job 1 of the main window: its report item recomposes reportView, whose Go shows the day's
 * packets and whose save exports them as a password-protected zip of the CSV (conf/eodreport.csv.properties).
 */
public class ReportJobTest {

	/**
	 * Each test gets a fresh directory, which is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void operatorAtWork() throws Exception {
		OperatorSyncWidgetControllerTest.synced();
	}

	@AfterClass
	public static void stop() throws Exception {
		OperatorSyncWidgetControllerTest.forgetSession();
	}

	@Test
	public void endOfDayReportIsShownAndSavedAsAProtectedCsv() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		// Prefix plus a second-resolution timestamp, so different runs insert different ids.
		String eid = "77777777777777" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		new JdbcTemplate(ctx.getBean("ds.runtime", DataSource.class)).update("INSERT INTO APP.PACKET_SUMMARY (ENROL_ID,"
				+ " OPERATOR_ID, RESIDENT_NAME, PACKET_TYPE, STATUS, PACKET_CREATION_DATE) VALUES (?, 'op1', 'Meena', 'E', 2, ?)",
				eid, System.currentTimeMillis());
		IResourceBundleContext text = ctx.getBean("resourceBundleContext", IResourceBundleContext.class);

		MainJobsContext.click("eID_Report_ToolBut");
		// Buttons are found by their localized text, so the GO label must resolve through
		// resourceBundleContext.
		MainJobsContext.press(text.getMessage(LabelKeysAction.GO));
		MainJobsContext.find(JTable.class, t -> MainJobsContext.shows(t, eid));

		MainJobsContext.press(text.getMessage(LabelKeysAction.REPORT_SAVE));
		JFileChooser chooser = MainJobsContext.find(JFileChooser.class, c -> true);
		// The file is chosen without an extension, yet the zip is read as eod.zip and its entry as
		// eod.csv.
		File saved = new File(tmp.getRoot(), "eod");
		// Queued on the event thread rather than waited for, so the test thread goes straight on
		// to look for the password field.
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(saved);
			chooser.approveSelection();
		});
		JPasswordField password = MainJobsContext.find(JPasswordField.class, p -> true);
		SwingUtilities.invokeAndWait(() -> password.setText("pw-1"));
		// The two OK answers are given in order, one for each option dialog that follows the
		// password.
		MainJobsContext.answer(JOptionPane.OK_OPTION);
		MainJobsContext.answer(JOptionPane.OK_OPTION);

		File zip = new File(tmp.getRoot(), "eod.zip");
		// the export writes the zip in the background: read once it is whole
		for (int i = 0; i < 100 && !new ZipFile(zip).isValidZipFile(); i++) {
			// At most 100 waits of 100 ms, about 10 seconds; if the zip is still invalid, the
			// extraction below fails.
			Thread.sleep(100);
		}
		new ZipFile(zip, "pw-1".toCharArray()).extractAll(tmp.newFolder("out").getPath());
		String csv = new String(Files.readAllBytes(new File(tmp.getRoot(), "out/eod.csv").toPath()), StandardCharsets.UTF_8);
		assertTrue(csv, csv.contains(eid) && csv.contains("Meena"));
	}
}
