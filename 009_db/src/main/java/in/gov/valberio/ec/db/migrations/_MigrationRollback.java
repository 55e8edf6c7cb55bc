package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;

import org.slf4j.Logger;

/**
 * Undoes a failed migration's batch on the connection that all migrations share, so that the
 * next migration finds auto-commit on again.
 */
final class _MigrationRollback {

	private _MigrationRollback() {
	}

	/** Rolls the open transaction back, then turns auto-commit on; each failure is only logged. */
	static void rollback(Connection connection, Logger logger) {
		try {
			connection.rollback();
		} catch (Exception ex) {
			logger.error("Error while rolling back the migration", ex);
		}
		try {
			connection.setAutoCommit(true);
		} catch (Exception ex) {
			logger.error("Error while restoring auto-commit", ex);
		}
	}
}
