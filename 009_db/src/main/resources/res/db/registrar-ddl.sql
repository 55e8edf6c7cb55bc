-- Tables of the registrar database (the registrars and their enrolment agencies that a station
-- can register under). A new database gets them through the CreateTablesFromDDL migration.

CREATE TABLE APP.REGISTRAR (
  CODE VARCHAR(20) NOT NULL PRIMARY KEY,
  NAME VARCHAR(200)
);

CREATE TABLE APP.ENROLMENT_AGENCY (
  CODE VARCHAR(20) NOT NULL,
  REGISTRAR_CODE VARCHAR(20) NOT NULL,
  NAME VARCHAR(200),
  PRIMARY KEY (CODE, REGISTRAR_CODE)
);
