/*
 * Runs a SQL DDL script against a DataSource. execute reads the script from a URL, drops blank and
 * "--" lines, joins the rest, splits it on ";" and passes each piece to executeQuery. executeQuery
 * opens one connection per statement and only logs SQL errors, so a failing statement does not
 * stop later ones. Read failures, by contrast, are rethrown.
 */
package in.gov.valberio.eca.dbm.impl;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * class for runtime created schema
 *
 */
public class SchemaExecutor
{

	private static final Logger LOGGER = LoggerFactory.getLogger(SchemaExecutor.class);

	private DataSource dataSource;

	private URL ddlUrl;

	public SchemaExecutor(DataSource ds, URL ddl)
	{
		this.dataSource = ds;
		this.ddlUrl = ddl;
	}

	/**
	 * Reads the DDL script, skipping blank lines and "--" comments, and runs
	 * each ";"-separated statement.
	 */
	public void execute() throws Exception
	{
		InputStream input = null;
		BufferedReader reader = null;
		try
		{
			input = ddlUrl.openStream();
			String oneLine;
			reader = new BufferedReader(new InputStreamReader(input));
			StringBuffer ddlContent = new StringBuffer();
			while((oneLine = reader.readLine()) != null)
			{
				oneLine = oneLine.trim();
				if(oneLine.length() == 0)
				{
					continue;
				}
				if(oneLine.startsWith("--"))
				{
					continue;
				}
				// Lines are joined with a space so that a statement spread over several lines
				// keeps its tokens separate.
				ddlContent.append(oneLine);
				ddlContent.append(' ');
			}
			// Example: lines "CREATE TABLE A (X INT);" and "CREATE TABLE B (Y INT);" yield "CREATE
			// TABLE A (X INT)", " CREATE TABLE B (Y INT)" and a trailing " ", which executeQuery
			// skips as blank.
			String[] statements = ddlContent.toString().split(";");
			for(String stmt:statements)
			{
				executeQuery(stmt);
			}
		}
		catch(Exception exep)
		{
			// Read errors are logged and rethrown to the caller.
			LOGGER.error("Exception ", exep);
			throw exep;
		}
		finally
		{
			// If ddlUrl is null, openStream throws, input stays null and nothing is closed.
			if(input != null)
			{
				reader.close();
				input.close();
			}
		}

	}

	private void executeQuery(String query)
	{
		if(StringUtils.isBlank(query))
		{
			return;
		}
		LOGGER.debug("executing -> " + query);
		Connection conn = null;
		try
		{
			// Each statement borrows a connection and returns it in finally, which lets a pool
			// limited to one active connection serve every statement in turn.
			conn = dataSource.getConnection();
			PreparedStatement ps = conn.prepareStatement(query);
			ps.execute();
			ps.close();
		}
		catch(SQLException exep)
		{
			// Only the message is logged, and execution moves on to the next statement.
			LOGGER.warn(exep.getMessage());
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					conn.close();
				}
				catch(SQLException exep)
				{
					LOGGER.warn(exep.getMessage());
				}
			}
		}
	}
}
