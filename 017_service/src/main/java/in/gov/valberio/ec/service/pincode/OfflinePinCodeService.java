/*
 * Runs fixed SQL against APP.POST_OFFICE and APP.POST_OFFICE_LOCAL through the JdbcTemplate that
 * JdbcDaoSupport supplies, so a DataSource or template must be set before any call. Two shared row
 * mappers turn rows into PostalAddress and PostOffice, and the English and local post-office
 * queries return the same column set, so one mapper serves both. Narrowing by village/town/city or
 * by post-office name happens in Java, after every post office of the pin code has been fetched.
 */
package in.gov.valberio.ec.service.pincode;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The postal directory of the station's registrar database (tables POST_OFFICE and
 * POST_OFFICE_LOCAL, res/db/pincode-ddl.sql): the pin-code look-ups of the classic screens, which
 * need no operator signed in at the gateway. Unlike the online service it knows every pin code of
 * its tables, so it also lists the states and districts and finds the pin codes that start with
 * the digits typed.
 */
public class OfflinePinCodeService extends JdbcDaoSupport implements IPinCodeService {

	/**
	 * Shared by both address queries so that each returns the code columns the ADDRESS mapper
	 * reads.
	 */
	private static final String ADDRESS_COLUMNS = "P.PINCODE, P.VTC_CODE, P.SUB_DISTRICT_CODE, P.DISTRICT_CODE, P.STATE_CODE";
	/**
	 * DISTINCT gives one row per distinct address even when several post offices share it; the
	 * single LIKE parameter is the exact pin code or a prefix ending in %.
	 */
	private static final String SELECT_ADDRESSES = "SELECT DISTINCT " + ADDRESS_COLUMNS
			+ ", P.VTC_NAME, P.SUB_DISTRICT_NAME, P.DISTRICT_NAME, P.STATE_NAME FROM APP.POST_OFFICE P WHERE P.PINCODE LIKE ? ORDER BY P.PINCODE, P.VTC_NAME";
	/**
	 * The NULL LOCAL_NAME column gives this query the same columns as the local one, so
	 * POST_OFFICE maps both and localeName comes out null here.
	 */
	private static final String SELECT_POST_OFFICES = "SELECT P.PINCODE, P.VTC_CODE, P.VTC_NAME, P.NAME, P.OFFICE_TYPE, CAST(NULL AS VARCHAR(100)) AS LOCAL_NAME"
			+ " FROM APP.POST_OFFICE P WHERE P.PINCODE = ? ORDER BY P.NAME";
	/**
	 * An inner join on pin code, VTC code and English name, with two parameters, pin code and then
	 * language; post offices that have no row in that language drop out.
	 */
	private static final String LOCAL_OF_PIN = " FROM APP.POST_OFFICE P JOIN APP.POST_OFFICE_LOCAL L ON L.PINCODE = P.PINCODE"
			+ " AND L.VTC_CODE = P.VTC_CODE AND L.NAME = P.NAME WHERE P.PINCODE = ? AND L.LANG_CODE = ?";
	private static final String SELECT_LOCAL_POST_OFFICES = "SELECT P.PINCODE, P.VTC_CODE, L.VTC_NAME, P.NAME, P.OFFICE_TYPE, L.LOCAL_NAME"
			+ LOCAL_OF_PIN + " ORDER BY P.NAME";
	/**
	 * Adds a third parameter, the VTC code; there is no DISTINCT, so it can return one row per
	 * post office of that village, which is why the caller takes only the first.
	 */
	private static final String SELECT_LOCAL_ADDRESSES = "SELECT " + ADDRESS_COLUMNS
			+ ", L.VTC_NAME, L.SUB_DISTRICT_NAME, L.DISTRICT_NAME, L.STATE_NAME" + LOCAL_OF_PIN + " AND P.VTC_CODE = ?";
	private static final String SELECT_STATES = "SELECT DISTINCT STATE_CODE, STATE_NAME FROM APP.POST_OFFICE ORDER BY STATE_NAME";
	private static final String SELECT_DISTRICTS = "SELECT DISTINCT DISTRICT_CODE, DISTRICT_NAME FROM APP.POST_OFFICE ORDER BY DISTRICT_NAME";
	private static final String SELECT_DISTRICTS_OF_STATE = "SELECT DISTINCT DISTRICT_CODE, DISTRICT_NAME FROM APP.POST_OFFICE"
			+ " WHERE STATE_CODE = ? ORDER BY DISTRICT_NAME";
	/**
	 * Compares case-insensitively, so "KERALA" and "Kerala" find the same code.
	 */
	private static final String SELECT_STATE_CODE = "SELECT DISTINCT STATE_CODE FROM APP.POST_OFFICE WHERE UPPER(STATE_NAME) = UPPER(?)";

	private static final RowMapper<PostalAddress> ADDRESS = (rs, rowNum) -> {
		PostalAddress address = new PostalAddress();
		// A pin code has no separate name, so PINCODE fills both the code and the name of the
		// element.
		address.setPinCode(new PostalAddressElement(rs.getString("PINCODE"), rs.getString("PINCODE")));
		address.setVtc(new PostalAddressElement(rs.getString("VTC_CODE"), rs.getString("VTC_NAME")));
		address.setSubDistrict(new PostalAddressElement(rs.getString("SUB_DISTRICT_CODE"), rs.getString("SUB_DISTRICT_NAME")));
		address.setDistrict(new PostalAddressElement(rs.getString("DISTRICT_CODE"), rs.getString("DISTRICT_NAME")));
		address.setState(new PostalAddressElement(rs.getString("STATE_CODE"), rs.getString("STATE_NAME")));
		return address;
	};

	private static final RowMapper<PostOffice> POST_OFFICE = (rs, rowNum) -> {
		PostOffice postOffice = new PostOffice();
		postOffice.setName(rs.getString("NAME"));
		// Each existing* value starts equal to its current one, so a freshly read post office
		// shows no change.
		postOffice.setExistingName(rs.getString("NAME"));
		postOffice.setLocaleName(rs.getString("LOCAL_NAME"));
		postOffice.setExistingLocaleName(rs.getString("LOCAL_NAME"));
		postOffice.setVTCCode(rs.getString("VTC_CODE"));
		postOffice.setVTCName(rs.getString("VTC_NAME"));
		postOffice.setExistingVtc_name(rs.getString("VTC_NAME"));
		postOffice.setPincode(rs.getString("PINCODE"));
		postOffice.setExistingPincode(rs.getString("PINCODE"));
		postOffice.setType(rs.getString("OFFICE_TYPE"));
		return postOffice;
	};

	private static RowMapper<PostalAddressElement> element(String codeColumn, String nameColumn) {
		return (rs, rowNum) -> new PostalAddressElement(rs.getString(codeColumn), rs.getString(nameColumn));
	}

	/** The addresses (one per village/town/city) of a pin code; with partial, of every pin code that starts with its digits. */
	@Override
	public List<PostalAddress> findByPinCode(int pinCode, boolean partial) {
		// Example: 5600 with partial binds "5600%", matching 560001 to 560099; without partial it
		// binds "5600" and matches only that exact code.
		return getJdbcTemplate().query(SELECT_ADDRESSES, ADDRESS, pinCode + (partial ? "%" : ""));
	}

	/** With no village/town/city, every post office of the pin code. */
	@Override
	public List<PostOffice> findPostOffices(int pinCode, PostalAddressElement vtc) {
		// A null vtc leaves vtcCode null, and the filter then keeps every post office.
		String vtcCode = vtc == null ? null : vtc.getAddressCode();
		return getJdbcTemplate().query(SELECT_POST_OFFICES, POST_OFFICE, String.valueOf(pinCode)).stream()
				.filter(po -> vtcCode == null || vtcCode.equals(po.getVTCCode()))
				.collect(Collectors.toList());
	}

	@Override
	public List<PostOffice> findHeadAndSubPostOffices(int pinCode) {
		// The type comes from OFFICE_TYPE through PostOffice.setType(String); any other type is
		// kept.
		return getJdbcTemplate().query(SELECT_POST_OFFICES, POST_OFFICE, String.valueOf(pinCode)).stream()
				.filter(po -> po.getType() != PostOfficeType.BRANCH_OFFICE)
				.collect(Collectors.toList());
	}

	@Override
	public PostOffice findPostOffice(String pinCode, String vtcCode, String poName) {
		return find(getJdbcTemplate().query(SELECT_POST_OFFICES, POST_OFFICE, pinCode), vtcCode, poName);
	}

	@Override
	public PostOffice findLocalePostOffice(String pinCode, String vtcCode, String poName, String langCode) {
		// The mapper fills name from P.NAME, so poName is matched against the English name even
		// here, while localeName carries the local one.
		return find(getJdbcTemplate().query(SELECT_LOCAL_POST_OFFICES, POST_OFFICE, pinCode, langCode), vtcCode, poName);
	}

	/** The village/town/city's code settles the rest of the address within its pin code. */
	@Override
	public PostalAddress findLocalePostalAddress(String pinCode, String vtcCode, String subDistrictCode, String districtCode,
			String stateCode, String langCode) {
		// Parameters are bound in placeholder order: pin code and language for LOCAL_OF_PIN, then
		// the VTC code. When there is no row, the result is null.
		return getJdbcTemplate().query(SELECT_LOCAL_ADDRESSES, ADDRESS, pinCode, langCode, vtcCode).stream()
				.findFirst().orElse(null);
	}

	@Override
	public List<PostalAddressElement> findAllStates() {
		return getJdbcTemplate().query(SELECT_STATES, element("STATE_CODE", "STATE_NAME"));
	}

	@Override
	public List<PostalAddressElement> findAllDistricts() {
		return getJdbcTemplate().query(SELECT_DISTRICTS, element("DISTRICT_CODE", "DISTRICT_NAME"));
	}

	@Override
	public List<PostalAddressElement> findDistrictNames(String stateCode) {
		return getJdbcTemplate().query(SELECT_DISTRICTS_OF_STATE, element("DISTRICT_CODE", "DISTRICT_NAME"), stateCode);
	}

	@Override
	public String findStateCode(String stateName) {
		// If one name maps to several codes, the first row returned wins; with no rows, the result
		// is null.
		return getJdbcTemplate().queryForList(SELECT_STATE_CODE, String.class, stateName).stream().findFirst().orElse(null);
	}

	private static PostOffice find(List<PostOffice> postOffices, String vtcCode, String poName) {
		// vtcCode must equal the post office's code, with null matching null; the name is compared
		// ignoring case, and the first match in NAME order wins.
		return postOffices.stream()
				.filter(po -> Objects.equals(vtcCode, po.getVTCCode()) && po.getName().equalsIgnoreCase(poName))
				.findFirst().orElse(null);
	}
}
