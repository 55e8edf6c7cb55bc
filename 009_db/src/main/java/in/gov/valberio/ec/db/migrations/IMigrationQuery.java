/*
 * Contract for one migration step, run against a connection supplied by the caller.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;

public interface IMigrationQuery {
	public void Execute(Connection connection);
}
