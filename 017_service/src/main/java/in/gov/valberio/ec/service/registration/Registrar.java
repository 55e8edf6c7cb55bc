/*
 * Holds a registrar's code and name; both start null, and nothing checks what is set.
 */
package in.gov.valberio.ec.service.registration;

/**
 * A registrar of the registrar database.
 */
public class Registrar {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
