-- Base tables of the runtime database. A new database gets them from this file (through the
-- CreateTablesFromDDL migration, or the admin tool's RuntimeDBManager); the migrations in
-- in.gov.valberio.ec.db.migrations then add their columns, constraints and tables.

-- one row per enrolment packet
CREATE TABLE APP.PACKET_SUMMARY (
  ENROL_ID VARCHAR(30) NOT NULL PRIMARY KEY,
  OPERATOR_ID VARCHAR(50),
  SUPERVISOR_ID VARCHAR(50),
  INTRODUCER_ID VARCHAR(50),
  RESIDENT_NAME VARCHAR(99),
  PACKET_TYPE VARCHAR(5),
  STATUS INT DEFAULT 0,
  UPLOAD_STATUS INT DEFAULT 0,
  MOBILE VARCHAR(10)
);

-- per activity (LAST_SYNC, APPLICATION_VERSION, LVS_CHECKSUM, ...): its last sync time or
-- version and its checksum
CREATE TABLE APP.SERVER_SYNC_DETAILS (
  ACTIVITY_NAME VARCHAR(50) NOT NULL,
  SYNC_VERSION BIGINT DEFAULT 0,
  CHECK_SUM VARCHAR(256)
);

-- API tokens, one per token API
CREATE TABLE APP.TOKEN_DETAILS (
  TOKEN_API VARCHAR(100) NOT NULL PRIMARY KEY,
  TOKEN VARCHAR(8000)
);

-- the users (operators: USER_TYPE 0, supervisors: other values) of this station
CREATE TABLE APP.USER_CREDENTIALS (
  OPERATOR_ID VARCHAR(50) NOT NULL PRIMARY KEY,
  FULL_NAME VARCHAR(99),
  UID VARCHAR(20),
  EA_CODE VARCHAR(20),
  AUTH_ID VARCHAR(100),
  USER_TYPE INT DEFAULT 0,
  ONBOARD BOOLEAN DEFAULT FALSE
);

-- the introducers known to this station
CREATE TABLE APP.INTRODUCER_DETAILS (
  INTRODUCER_ID VARCHAR(50) NOT NULL PRIMARY KEY,
  FULL_NAME VARCHAR(99)
);
