/*
 * Writes two beans through CSVWriter and checks the text. Each "Header = property" entry gives the
 * column header before the equals sign and the bean property to read after it.
 */
package in.gov.valberio.ec.icas.text;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** Beans written as CSV rows under "Header = property" columns. */
public class CSVWriterTest {

	public static class Row {
		private final String name;
		private final Integer count;

		public Row(String name, Integer count) {
			this.name = name;
			this.count = count;
		}

		public String getName() {
			return name;
		}

		public Integer getCount() {
			return count;
		}
	}

	@Test
	public void writesHeaderAndOneRowPerBean() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CSVWriter writer = new CSVWriter();
		writer.init(out, Arrays.asList("Operator = name", "Packets = count"));
		writer.writeAll(Arrays.asList(new Row("Rao, Asha", 3), new Row("Iyer", null)));
		writer.close();
		// The comma inside the first name makes that field quoted, and the null count leaves an
		// empty field. Every line, the header included, ends in "\n".
		assertEquals("Operator,Packets\n\"Rao, Asha\",3\nIyer,\n", new String(out.toByteArray(), StandardCharsets.UTF_8));
	}
}
