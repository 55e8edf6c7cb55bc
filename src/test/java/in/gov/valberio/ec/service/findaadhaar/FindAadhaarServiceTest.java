/*
 * Stores the PDF of a print response, records the attempt in the runtime database and reads it
 * back through ReportDAO's print report for a window around the test. The test ends by removing
 * the generated file.
 */
package in.gov.valberio.ec.service.findaadhaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.db.TestDatabases;
import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.AadhaarInfo;
import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.FindAadhaarRes;
import in.gov.valberio.ec.service.report.ReportDAO;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class FindAadhaarServiceTest {

	@Test
	public void printedCopyIsRecordedForTheReportAndItsPdfCleanedAtLogout() throws Exception {
		FindAadhaarService service = new FindAadhaarService();
		service.setDataSource(TestDatabases.runtime());
		ReportDAO report = new ReportDAO();
		report.setDataSource(TestDatabases.runtime());
		AadhaarInfo info = new AadhaarInfo();
		info.setUid(999912345678L);
		info.setEno("1234/56789/00001");
		info.setName("Asha Rao");
		FindAadhaarRes res = new FindAadhaarRes();
		res.setPrintData(info);
		// The window starts one second before the attempt and ends one second after the read, so
		// the recorded attempt falls inside it.
		long from = System.currentTimeMillis() - 1000;

		assertTrue(service.storePdf(res));
		// The file name is the enrolment number with each slash turned into an underscore:
		// 1234/56789/00001 gives 1234_56789_00001.pdf.
		File pdf = new File("./data/printaadhaar/1234_56789_00001.pdf");
		assertTrue(pdf.length() > 0);
		// storeAttemptInfo takes no argument, so it records the response that storePdf was given.
		// cleanOldData runs before the read and must leave this attempt in place.
		service.storeAttemptInfo();
		service.cleanOldData();

		List<FindAadhaarAttempt> rows = report.getPrintAadhaarReportData(from, System.currentTimeMillis() + 1000);
		assertEquals(1, rows.size());
		// All but the last four digits of the 12-digit UID are masked: 999912345678 gives
		// XXXXXXXX5678.
		assertEquals("XXXXXXXX5678", rows.get(0).getMaskedUid());
		assertEquals("1234/56789/00001", rows.get(0).getEno());
		assertEquals("Asha Rao", rows.get(0).getResidentName());
		service.cleanGeneratedFile();
		assertFalse(pdf.exists());
	}
}
