package in.gov.valberio.ec.service.report;

import in.gov.valberio.ec.service.findaadhaar.FindAadhaarAttempt;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;

/**
 * Renders the reports as HTML files from the Velocity templates in ./conf.
 */
public class VelocityHelper {

	private static final String INTEGRITY_FAILED_TEMPLATE = "conf/integrityfailedreport.vm";
	private static final String PRINT_AADHAAR_TEMPLATE = "conf/pareport.vm";

	/**
	 * The template sees $report (the data), $fromDate and $toDate.
	 */
	public void generateEODReportFile(EODReportData data, String fromDate, String toDate, String fileName,
			String template) throws Exception {
		VelocityContext ctxt = new VelocityContext();
		ctxt.put("report", data);
		ctxt.put("fromDate", fromDate);
		ctxt.put("toDate", toDate);
		render(template, ctxt, fileName);
	}

	/**
	 * The template sees $report.
	 */
	public void generateIntegrityFailedReportFile(HoldRejectReportData data, String fileName) throws Exception {
		VelocityContext ctxt = new VelocityContext();
		ctxt.put("report", data);
		render(INTEGRITY_FAILED_TEMPLATE, ctxt, fileName);
	}

	/**
	 * The template sees $attempts, $days, $fromDate and $toDate.
	 */
	public void generatePrintAadhaarReportFile(List<FindAadhaarAttempt> attempts,
			List<PrintAadhaarDateWiseSummary> days, String fromDate, String toDate, String fileName) throws Exception {
		VelocityContext ctxt = new VelocityContext();
		ctxt.put("attempts", attempts);
		ctxt.put("days", days);
		ctxt.put("fromDate", fromDate);
		ctxt.put("toDate", toDate);
		render(PRINT_AADHAAR_TEMPLATE, ctxt, fileName);
	}

	private void render(String template, VelocityContext ctxt, String fileName) throws Exception {
		VelocityEngine engine = new VelocityEngine();
		engine.setProperty(RuntimeConstants.FILE_RESOURCE_LOADER_PATH, ".");
		// Template errors come back as exceptions; Velocity writes no velocity.log of its own.
		engine.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, "org.apache.velocity.runtime.log.NullLogChute");
		engine.init();
		Template tmpl = engine.getTemplate(template, StandardCharsets.UTF_8.name());
		try (Writer out = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8)) {
			tmpl.merge(ctxt, out);
		}
	}
}
