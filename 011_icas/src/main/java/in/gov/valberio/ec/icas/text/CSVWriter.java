/*
 * Writes beans as UTF-8 CSV rows in Excel style, one column per fieldColumn entry of the form
 * "Header=property". init must run first, because every other method uses the writer it creates.
 * After that, either call writeAll once, or call writeHeader() and then writeNext for each record,
 * and finish with close.
 */
package in.gov.valberio.ec.icas.text;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.supercsv.exception.SuperCsvException;
import org.supercsv.io.CsvListWriter;
import org.supercsv.prefs.CsvPreference;

public class CSVWriter {

	private static final Logger LOGGER = LoggerFactory.getLogger(CSVWriter.class);

	private CsvListWriter writer;
	
	/**
	 * For an entry like "Name = name", the text before the first "=" is the trimmed header and the
	 * text between the first and second "=" is the bean property path. An entry with no "=" still
	 * gives a header, but writeAll and writeNext then throw ArrayIndexOutOfBoundsException.
	 */
	private List<String> fieldColumn;

	public void init(OutputStream output, List<String> fieldColumn) {
		Writer streamWriter = new OutputStreamWriter(output, StandardCharsets.UTF_8);
		writer = new CsvListWriter(streamWriter, CsvPreference.EXCEL_PREFERENCE);
		this.fieldColumn = fieldColumn;
	}

	/**
	 * Writes the given headers unchanged; a failure is only logged, while writeAll throws its
	 * failures.
	 */
	public void writeHeader(String... headers) {
		try {
			writer.writeHeader(headers);
		} catch (SuperCsvException | IOException e) {
			LOGGER.error("Error writing header", e);
		}
	}
	
	public void writeHeader() {
		try {
			List<String> headerEntry=new ArrayList<String>();

			for (String entry : fieldColumn) {
				String[] parts = entry.split("=");

				headerEntry.add(parts[0].trim());
			}
		
			String header []= headerEntry.toArray(new String[headerEntry.size()]); 
			writer.writeHeader(header);
		} catch (SuperCsvException | IOException e) {
			LOGGER.error("Error writing header", e);
		}
	}

	public <T> void writeAll(List<T> recordList) throws Exception  {
		List<String> headerEntry=new ArrayList<String>();

		for (String entry : fieldColumn) {
			String[] parts = entry.split("=");

			headerEntry.add(parts[0].trim());
		}
		String header []= headerEntry.toArray(new String[headerEntry.size()]); 
		// writeAll writes the header itself, so calling writeHeader() first would write it twice.
		// Header errors and property errors are both thrown.
		writer.writeHeader(header);
		
		for (T record : recordList) {
			List<String> recordStrList=new ArrayList<String>();
			
				for (String entry : fieldColumn) 
				{
					String fieldName = entry.split("=")[1].trim();

					// BeanUtils.getProperty returns the property's string form and throws if the
					// property is missing or unreadable, which stops the loop after the rows
					// already written.
					String value = BeanUtils.getProperty(record, fieldName.trim());
					recordStrList.add(value);
				}
			
			String[] dataRecord= recordStrList.toArray(new String[recordStrList.size()]);
			// For fieldColumn ["Name=name", "Age=age"] and a bean whose age is null, the row
			// becomes the name value followed by an empty cell.
			replaceNullWithEmptyStr(dataRecord);
			writer.write(dataRecord);
		}
	}
	
	/**
	 * Writes one row and no header, so call writeHeader() first if a header is wanted.
	 */
	public <T> void writeNext(T record) throws Exception  {
		List<String> recordStrList=new ArrayList<String>();

		for  (String headerName: fieldColumn) 
		{
			String fieldName = headerName.split("=")[1].trim();

			String value = BeanUtils.getProperty(record, fieldName.trim());

			recordStrList.add(value);
		}
		String[] dataRecord= recordStrList.toArray(new String[recordStrList.size()]);
		replaceNullWithEmptyStr(dataRecord);
		writer.write(dataRecord);
	}

	
	/**
	 * Replaces null entries in place with "", since StringUtils.isEmpty is true for both null and
	 * ""; every other value is left as it is.
	 */
	private void replaceNullWithEmptyStr(String[] dataRecord) {
	    
	    for (int i = 0; i < dataRecord.length; i++) {
	        String str = dataRecord[i];
	        if (StringUtils.isEmpty(str)) {
	            dataRecord[i] = ""; 
	        }
	    }
	    
	}
	public void close() {
		try {
			writer.close();
		} catch (IOException e) {
			LOGGER.error("Error closing CSVWriter", e);
		}
	}
}
