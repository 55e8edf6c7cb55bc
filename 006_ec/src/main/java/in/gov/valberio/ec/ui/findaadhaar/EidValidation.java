/*
 * Checks a pair of ID fields, found by name in a view's element map, and puts an error notify
 * message on each field whose value is missing or bad. The builder-style setters must supply the
 * view, the resource bundle context and both field names before validate runs, because validate
 * dereferences each of them. The first field must hold a non-zero number. The second must also be
 * a non-zero number and must pass isValidDate, a strict round-trip parse against a fixed date
 * format that also rejects future dates. Both fields are checked on every call, so each can show
 * its own message.
 */
package in.gov.valberio.ec.ui.findaadhaar;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrol.ECMPDateFormats;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysILV;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IViewElement;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EidValidation {
	private static final Logger LOGGER = LoggerFactory.getLogger(EidValidation.class);
	private ILiteView view;
	private IResourceBundleContext rbCtxt;
	private String fieldName1;
	private String fieldName2;

	public EidValidation view(ILiteView view) {
		this.view = view;
		return this;
	}

	public EidValidation resourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
		return this;
	}

	public EidValidation fieldName1(String field1) {
		this.fieldName1 = field1;
		return this;
	}

	public EidValidation fieldName2(String field2) {
		this.fieldName2 = field2;
		return this;
	}

	/**
	 * Both notify slots are cleared before the enable check, so a disabled first field still wipes
	 * stale errors on both fields and returns true without checking either value.
	 */
	public boolean validate() {
		IViewElement eidElement1 = view.getElementMap().get(fieldName1);
		IViewElement eidElement2 = view.getElementMap().get(fieldName2);
		eidElement1.mset("notify", "");
		eidElement2.mset("notify", "");
		boolean enable = (boolean) eidElement1.get("enable");
		if (!enable)
			return true;

		String eidStr1 = (String) eidElement1.get("value");
		String eidStr2 = (String) eidElement2.get("value");
		boolean proceed = true;
		if (StringUtils.isBlank(eidStr1)) {
			eidElement1.mset("notify", "error", 
					rbCtxt.getMessage(MsgKeysILV.MANDATORY));
			proceed = false;
		} else {
			boolean zeroFail = false;
			try {
				if (new BigInteger(eidStr1) .equals(BigInteger.ZERO)) {
					zeroFail = true;
				}
			} catch (Exception exep) {
				// Any parse failure is reported with the mandatory message, just as a zero value
				// is: "12a" throws NumberFormatException and lands here, and "000" parses to zero.
				zeroFail = true;
			}
			if (zeroFail) {
				eidElement1.mset("notify", "error", 
						rbCtxt.getMessage(MsgKeysILV.MANDATORY));
				proceed = false;
			}
		}

		if (StringUtils.isBlank(eidStr2)) {
			eidElement2.mset("notify", "error", 
					rbCtxt.getMessage(MsgKeysILV.MANDATORY));
			proceed = false;
		} else {
			boolean zeroFail = false;
			try {
				if (new BigInteger(eidStr2).equals(BigInteger.ZERO)) {
					zeroFail = true;
				} else if (!isValidDate(eidStr2)) {
					eidElement2.mset("notify", "error", 
							rbCtxt.getMessage(MsgKeysILV.DATE));					
					proceed = false;
				}
			} catch (Exception exep) {
				zeroFail = true;
			}
			if (zeroFail) {
				eidElement2.mset("notify", "error", 
						rbCtxt.getMessage(MsgKeysILV.MANDATORY));			
				proceed = false;
			}
		}

		return proceed;
	}
	
	private boolean isValidDate(String eidDate) {
		if (StringUtils.isBlank(eidDate)) 
			return false;
		
		boolean isDateValid = true;
		SimpleDateFormat dateFmt = new SimpleDateFormat(ECMPDateFormats.FULL_DATE_FORMAT1.getFormat());
		Date parsedDate;
		try {
			parsedDate = dateFmt.parse(eidDate);
		} catch (ParseException e1) {
			LOGGER.error("Error in isValidDate",e1);
			return false;
		}
		// Formatting the parsed date back and comparing it with the input rejects anything
		// SimpleDateFormat's default lenient parse accepted loosely, such as an out-of-range day
		// rolled into the next month or trailing characters that parse ignored; a date later than
		// now is also rejected.
		if (! dateFmt.format(parsedDate).equals(eidDate) || parsedDate.after(new Date())) { 
			isDateValid = false; 
		}

		return isDateValid;
	}

}
