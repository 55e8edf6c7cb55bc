package in.gov.valberio.ec.service.report;

import in.gov.valberio.ec.icas.text.CSVWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Writes report rows to a CSV file. The columns come from a field file in ./conf: one
 * "Header = property" line per column, in file order ('#' lines are comments).
 */
public class CsvReportWriter {

	private static final String FIELD_FILE_FOLDER = "conf";

	private final String fileName;
	private final List<String> fieldColumns = new ArrayList<String>();

	public CsvReportWriter(String fileName, String fieldNamePropertyFile) throws Exception {
		this.fileName = fileName;
		for (String line : FileUtils.readLines(new File(FIELD_FILE_FOLDER, fieldNamePropertyFile), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				fieldColumns.add(line);
			}
		}
	}

	/**
	 * Writes the header and one line per row, replacing the file.
	 */
	public <T> void storeData(List<T> rows) throws Exception {
		try (OutputStream out = new FileOutputStream(fileName)) {
			CSVWriter writer = new CSVWriter();
			writer.init(out, fieldColumns);
			try {
				writer.writeAll(rows);
			} finally {
				writer.close();
			}
		}
	}
}
