package in.gov.valberio.ec.service.token;

import in.gov.valberio.ec.ecmpapi.ITokenProvider;
import in.gov.valberio.ec.ecmpapi.TokenEntity;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Keeps the API tokens in the TOKEN_DETAILS table of the runtime database, one row per token API
 * (the key that callers pass as the user id, e.g. "PACKET_STATUS_API").
 */
public class TokenManagerDAO extends JdbcDaoSupport implements ITokenProvider {

	private static final String SELECT_TOKEN = "SELECT TOKEN FROM APP.TOKEN_DETAILS WHERE TOKEN_API = ?";
	private static final String UPDATE_TOKEN = "UPDATE APP.TOKEN_DETAILS SET TOKEN = ? WHERE TOKEN_API = ?";
	private static final String INSERT_TOKEN = "INSERT INTO APP.TOKEN_DETAILS (TOKEN_API, TOKEN) VALUES (?, ?)";

	/**
	 * Returns null when no token is stored for the key.
	 */
	@Override
	public String getToken(String userId) {
		List<String> tokens = getJdbcTemplate().queryForList(SELECT_TOKEN, String.class, userId);
		return tokens.isEmpty() ? null : tokens.get(0);
	}

	@Override
	public synchronized void setToken(String userId, String token) {
		if (getJdbcTemplate().update(UPDATE_TOKEN, token, userId) == 0) {
			getJdbcTemplate().update(INSERT_TOKEN, userId, token);
		}
	}

	@Override
	public void store(TokenEntity tokenEntity) {
		setToken(tokenEntity.getTokenAPI(), tokenEntity.getToken());
	}
}
