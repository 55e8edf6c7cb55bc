-- The postal directory of the registrar database, which the classic screens' pin-code look-ups
-- read (OfflinePinCodeService): a row a post office, with the village/town/city (VTC),
-- sub-district, district and state of its pin code, each by its directory code and name;
-- OFFICE_TYPE is H.O, S.O or B.O. POST_OFFICE_LOCAL has the same names in a local language
-- (LANG_CODE as in res/icas/language-codes.properties). The rows that the installation ships are
-- the pin codes of the enrolment server's directory (here the stand-in's,
-- stubs/enrolserver/data.properties), with its names and codes. A registrar database without
-- these tables gets them through the CreateTablesFromDDL migration; the admin client's
-- "Database Mgmt." replaces the database with an archive of a newer one, which brings more.

CREATE TABLE APP.POST_OFFICE (
  PINCODE CHAR(6) NOT NULL,
  NAME VARCHAR(100) NOT NULL,
  OFFICE_TYPE VARCHAR(3) NOT NULL,
  VTC_CODE VARCHAR(10) NOT NULL,
  VTC_NAME VARCHAR(100) NOT NULL,
  SUB_DISTRICT_CODE VARCHAR(10) NOT NULL,
  SUB_DISTRICT_NAME VARCHAR(100) NOT NULL,
  DISTRICT_CODE VARCHAR(10) NOT NULL,
  DISTRICT_NAME VARCHAR(100) NOT NULL,
  STATE_CODE VARCHAR(10) NOT NULL,
  STATE_NAME VARCHAR(100) NOT NULL,
  PRIMARY KEY (PINCODE, VTC_CODE, NAME)
);

CREATE TABLE APP.POST_OFFICE_LOCAL (
  LANG_CODE CHAR(2) NOT NULL,
  PINCODE CHAR(6) NOT NULL,
  VTC_CODE VARCHAR(10) NOT NULL,
  NAME VARCHAR(100) NOT NULL,
  LOCAL_NAME VARCHAR(100) NOT NULL,
  VTC_NAME VARCHAR(100) NOT NULL,
  SUB_DISTRICT_NAME VARCHAR(100) NOT NULL,
  DISTRICT_NAME VARCHAR(100) NOT NULL,
  STATE_NAME VARCHAR(100) NOT NULL,
  PRIMARY KEY (LANG_CODE, PINCODE, VTC_CODE, NAME)
);

INSERT INTO APP.POST_OFFICE VALUES
  ('560001', 'Bangalore GPO', 'H.O', '629036', 'Bangalore', '5557', 'Bangalore North', '572', 'Bangalore', '29', 'Karnataka'),
  ('560001', 'Museum Road', 'S.O', '629036', 'Bangalore', '5557', 'Bangalore North', '572', 'Bangalore', '29', 'Karnataka'),
  ('110001', 'Parliament Street', 'H.O', '800347', 'New Delhi', '0735', 'Connaught Place', '077', 'New Delhi', '07', 'Delhi'),
  ('110001', 'Connaught Place', 'S.O', '800347', 'New Delhi', '0735', 'Connaught Place', '077', 'New Delhi', '07', 'Delhi'),
  ('400001', 'Mumbai GPO', 'H.O', '802796', 'Mumbai', '4114', 'Mumbai City', '519', 'Mumbai', '27', 'Maharashtra');

INSERT INTO APP.POST_OFFICE_LOCAL VALUES
  ('06', '560001', '629036', 'Bangalore GPO', 'बैंगलोर जीपीओ', 'बैंगलोर', 'बैंगलोर उत्तर', 'बैंगलोर', 'कर्नाटक'),
  ('06', '560001', '629036', 'Museum Road', 'म्यूज़ियम रोड', 'बैंगलोर', 'बैंगलोर उत्तर', 'बैंगलोर', 'कर्नाटक');
