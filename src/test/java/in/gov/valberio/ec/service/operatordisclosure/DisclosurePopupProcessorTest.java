/*
 * Writes two disclosure entries through one DisclosureProcessor, reads the file back with a new
 * processor as a restart would, and asks DisclosurePopupProcessor whether each operator has
 * disclosed. Entries map an operator id to the date text from LocalDate.toString; today's entry
 * counts as done, while yesterday's entry and a missing entry do not.
 */
package in.gov.valberio.ec.service.operatordisclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DisclosurePopupProcessorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void disclosureIsDoneOnlyForTodaysEntryAndSurvivesARestart() throws Exception {
		// The data subfolder does not exist yet in the fresh temporary root, and the first read
		// happens before any write, so the processor has to cope with a missing file.
		String file = new File(tmp.getRoot(), "data/disclosure.dat").getPath();
		DisclosureProcessor processor = new DisclosureProcessor();
		processor.setDisclosureFile(file);
		processor.readingFromDisclosureDatFile();
		processor.getDisclosureInfoData().getDisclosedData().put("op1", LocalDate.now().toString());
		// Yesterday's date for op2 shows that an old entry is not enough.
		processor.getDisclosureInfoData().getDisclosedData().put("op2", LocalDate.now().minusDays(1).toString());
		processor.writeToDisclosureData();

		DisclosureProcessor restarted = new DisclosureProcessor();
		restarted.setDisclosureFile(file);
		restarted.readingFromDisclosureDatFile();
		// Both entries, including the stale one, are kept in the file and read back.
		assertEquals(2, restarted.getDisclosureInfoData().getDisclosedData().size());

		DisclosurePopupProcessor popup = new DisclosurePopupProcessor();
		popup.setDisclosureProcessor(restarted);
		popup.setOperatorId("op1");
		assertTrue(popup.isDisclosureDone());
		popup.setOperatorId("op2");
		assertFalse(popup.isDisclosureDone());
		// op3 has no entry at all.
		popup.setOperatorId("op3");
		assertFalse(popup.isDisclosureDone());
	}
}
