package in.gov.valberio.ec.db.migrations;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates the base tables of a new database from a DDL resource (";"-separated statements, "--"
 * comment lines) when its marker table does not exist in APP. The other migrations then alter
 * these tables as written. With a data source given, the DDL runs there instead of on the
 * migration connection (the registrar database).
 */
public class CreateTablesFromDDL implements IMigrationQuery {

	private static final Logger LOGGER = LoggerFactory.getLogger(CreateTablesFromDDL.class);

	private final DataSource dataSource;
	private final String ddlResource;
	private final String markerTable;

	public CreateTablesFromDDL(String ddlResource, String markerTable) {
		this(null, ddlResource, markerTable);
	}

	public CreateTablesFromDDL(DataSource dataSource, String ddlResource, String markerTable) {
		this.dataSource = dataSource;
		this.ddlResource = ddlResource;
		this.markerTable = markerTable;
	}

	@Override
	public void Execute(Connection connection) {
		try {
			if (dataSource == null) {
				createTables(connection);
			} else {
				try (Connection own = dataSource.getConnection()) {
					createTables(own);
				}
			}
		} catch (Exception e) {
			LOGGER.error(ddlResource + " table creation: Migration failed", e);
		}
	}

	private void createTables(Connection connection) throws Exception {
		try (ResultSet rs = connection.getMetaData().getTables(null, "APP", markerTable, new String[] {"TABLE"})) {
			if (rs.next()) {
				LOGGER.info(ddlResource + " table creation: skipping because table " + markerTable + " already exists");
				return;
			}
		}
		String ddl;
		try (InputStream input = CreateTablesFromDDL.class.getClassLoader().getResourceAsStream(ddlResource)) {
			ddl = IOUtils.toString(input, StandardCharsets.UTF_8);
		}
		StringBuilder content = new StringBuilder();
		for (String line : ddl.split("\n")) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("--")) {
				content.append(line).append(' ');
			}
		}
		try (Statement statement = connection.createStatement()) {
			for (String sql : content.toString().split(";")) {
				if (!sql.trim().isEmpty()) {
					statement.execute(sql);
				}
			}
		}
		LOGGER.info(ddlResource + " table creation: Migration ran successfully");
	}
}
