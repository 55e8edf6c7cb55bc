/*
 * Shared static helpers for API calls: a timestamp for the current moment, JAXB unmarshalling of
 * XML responses with external entities and DTDs turned off, and extraction of a readable error
 * message and error code from a UosResponse. No state is kept, so the calls can come in any order.
 */
package in.gov.valberio.ec.ecmpapi;

import com.google.common.base.Strings;

import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.UosResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.GregorianCalendar;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * It contains the different common methods used during API calls.
 *
 */
public final class CommonUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(CommonUtils.class);

	public static XMLGregorianCalendar getXMLTimeStamp() {
		try {
			// newInstance fails only when no DatatypeFactory implementation can be found; that
			// case is logged and rethrown as an unchecked EcmpApiException.
			DatatypeFactory dataFactory = DatatypeFactory.newInstance();
			GregorianCalendar cal = new GregorianCalendar();
			return dataFactory.newXMLGregorianCalendar(cal);
		} catch (DatatypeConfigurationException e) {
			LOGGER.error(
					"Default DataTypeFactory for generating XMLGregorianCalendar is missing. Configure a DataTypeFactory.",
					e);
			throw new EcmpApiException("Exception during creating timestamp", e);
		}
	}

	public static Object unMarshal(InputStreamReader inputStream, Class<?> responseType)
			throws JAXBException, XMLStreamException {
		JAXBContext jc = JAXBContext.newInstance(responseType);
		Unmarshaller m = jc.createUnmarshaller();
		XMLInputFactory xif = XMLInputFactory.newFactory();
		// Turning off external entities and DTD support stops the parser from resolving entity
		// references or document type declarations found in response XML.
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		XMLStreamReader xsr = xif.createXMLStreamReader(inputStream);
		return m.unmarshal(xsr);
	}

	public static Object unMarshal(InputStream inputStream, Class<?> responseType)
			throws JAXBException, XMLStreamException {
		JAXBContext jc = JAXBContext.newInstance(responseType);
		Unmarshaller m = jc.createUnmarshaller();
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		XMLStreamReader xsr = xif.createXMLStreamReader(inputStream);
		return m.unmarshal(xsr);
	}

	public static Object unmarshal(InputStream inputStream, Class<?> responseType)
			throws JAXBException, XMLStreamException {
		JAXBContext jc = JAXBContext.newInstance(responseType);
		Unmarshaller m = jc.createUnmarshaller();
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		XMLStreamReader xsr = xif.createXMLStreamReader(inputStream);
		// binds to the given type even if it has no root element annotation
		return m.unmarshal(xsr, responseType).getValue();
	}

	public static String getErrorMessage(UosResponse uosResponse) {

		// The message is chosen in this order: the errorDetail message, then the English message,
		// then the local message, which is returned even if it is empty or null. Without an
		// errorDetail, an error plus errorDescription pair is used instead.
		if (uosResponse.getErrorDetail() != null) {
			if (!Strings.isNullOrEmpty(uosResponse.getErrorDetail().getMessage())) {
				return uosResponse.getErrorDetail().getMessage();
			} else if (!Strings.isNullOrEmpty(uosResponse.getErrorDetail().getMessageEnglish())) {
				return uosResponse.getErrorDetail().getMessageEnglish();
			} else {
				return uosResponse.getErrorDetail().getMessageLocal();
			}
		} else if (!Strings.isNullOrEmpty(uosResponse.getError())
				&& !Strings.isNullOrEmpty(uosResponse.getErrorDescription())) {
			// An error containing invalid_token is replaced by the fixed reason from
			// ErrorCodes.UC_OP_002, whatever the server's description says.
			if (uosResponse.getError().contains("invalid_token")) {
				return ErrorCodes.UC_OP_002.getReason();
			} else {
				return uosResponse.getErrorDescription();
			}
		}
		// Returned when there is no errorDetail and the error and errorDescription are not both
		// present.
		return "";
	}

	public static String getErrorCode(UosResponse uosResponse) {
		if (!Strings.isNullOrEmpty(uosResponse.getErrorCode())) {
			return uosResponse.getErrorCode();
		} else if (!Strings.isNullOrEmpty(uosResponse.getError())
				&& !Strings.isNullOrEmpty(uosResponse.getErrorDescription())) {
			// If errorCode is absent, the UC_OP_002 code is used only for an invalid_token error
			// that also has a description; anything else gets UC_GEN_001. For example,
			// invalid_token with an empty description falls through to UC_GEN_001.
			if (uosResponse.getError().contains("invalid_token")) {
				return ErrorCodes.UC_OP_002.getErrorCode();
			}
		}
		return ErrorCodes.UC_GEN_001.getErrorCode();
	}
}
