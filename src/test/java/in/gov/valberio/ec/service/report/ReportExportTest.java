/*
 * Writes one end-of-day report row into a temporary directory, first as CSV through
 * CsvReportWriter and the eodreport.csv.properties field list, then as HTML through VelocityHelper
 * and the eodreport.vm template. It then checks that the header, the row values and the station id
 * land in the files.
 */
package in.gov.valberio.ec.service.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.service.packet.PacketStatusType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * The report files as the report screen saves them: CSV and HTML from the templates and field
 * files in ./conf.
 */
public class ReportExportTest {

	/**
	 * One approved enrolment row for station ST1, built afresh for each writer.
	 */
	private static EODReportData report() {
		EODDetailsSummary row = new EODDetailsSummary();
		row.setSerialNum(1);
		row.setEnrolIdDate("1234567890123420250102103000");
		row.setType("E");
		row.setResidentName("Asha Rani");
		row.setStatus(PacketStatusType.APPROVED);
		EODReportData data = new EODReportData();
		data.setStationId("ST1");
		data.setDetailsSummary(Arrays.asList(row));
		return data;
	}

	@Test
	public void eodReportIsWrittenAsCsvAndHtml() throws Exception {
		File dir = Files.createTempDirectory("report").toFile();
		File csv = new File(dir, "eod.csv");
		new CsvReportWriter(csv.getPath(), "eodreport.csv.properties").storeData(report().getDetailsSummary());
		List<String> lines = FileUtils.readLines(csv, StandardCharsets.UTF_8);
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).startsWith("Sl. No.,Enrolment No. and Date,"));
		assertTrue(lines.get(1).contains("1234567890123420250102103000") && lines.get(1).contains("APPROVED"));

		File html = new File(dir, "eod.html");
		// The template path is relative, so the test must run with the project root as its working
		// directory; the second date passed is expected to appear in the page.
		new VelocityHelper().generateEODReportFile(report(), "01/01/2025", "02/01/2025", html.getPath(), "conf/eodreport.vm");
		String page = FileUtils.readFileToString(html, StandardCharsets.UTF_8);
		assertTrue(page.contains("Asha Rani") && page.contains("02/01/2025") && page.contains("ST1"));
	}
}
