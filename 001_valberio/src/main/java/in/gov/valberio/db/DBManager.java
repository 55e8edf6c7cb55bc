/*
 * Exposes the runtime database's user name, password and encryption password setters under this
 * package; each override passes its value unchanged to RuntimeDBManager.
 */
package in.gov.valberio.db;

import in.gov.valberio.eca.dbm.impl.RuntimeDBManager;

public class DBManager extends RuntimeDBManager
{

	@Override
	public void setPassword(final String password)
	{
		super.setPassword(password);
	}

	@Override
	public void setUserName(final String username)
	{
		super.setUserName(username);
	}

	@Override
	public void setEncryptPassword(final String pass)
	{
		super.setEncryptPassword(pass);
	}
}
