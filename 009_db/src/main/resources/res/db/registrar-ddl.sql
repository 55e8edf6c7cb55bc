-- Tables of the registrar database (the registrars and their enrolment agencies that a station
-- can register under), with the rows that the installation ships: the registrar and agency of
-- the enrolment server it works with (here the stand-in's, stubs/enrolserver/data.properties).
-- A new database gets them through the CreateTablesFromDDL migration; the admin client's
-- "Database Mgmt." replaces the database with an archive of a newer one.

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

INSERT INTO APP.REGISTRAR (CODE, NAME) VALUES ('R001', 'Stand-in Registrar');

INSERT INTO APP.ENROLMENT_AGENCY (CODE, REGISTRAR_CODE, NAME) VALUES ('A001', 'R001', 'Stand-in Agency');
