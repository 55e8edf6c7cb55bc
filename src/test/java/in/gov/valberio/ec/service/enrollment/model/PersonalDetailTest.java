/*
 * Builds a new-enrolment EnrollmentService whose messages are their own keys and whose session
 * service is idle, then checks the NPR rules of its personal details.
 */
package in.gov.valberio.ec.service.enrollment.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.icas.text.EnrollmentResourceBundleContext;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.DocumentService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.Test;

public class PersonalDetailTest {

    public static EnrollmentService newEnrolment() {
        EnrollmentService service = new EnrollmentService();
        // Every lookup returns its key and ignores the arguments, so errors read as keys; the
        // locale is fixed to Hindi in India.
        service.setResourceBundleContext(new IResourceBundleContext() {
            public String getLocaleMessage(Object key, Object... args) {
                return key.toString();
            }
            public String getMessage(Object key, Object... args) {
                return key.toString();
            }
            public Locale getLocale() {
                return new Locale("hi", "IN");
            }
        });
        DocumentService documents = new DocumentService();
        // Methods returning boolean answer false, and all other methods answer null.
        documents.setSessionService((ISessionService) Proxy.newProxyInstance(PersonalDetailTest.class.getClassLoader(),
                new Class<?>[] {ISessionService.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null));
        service.setDocumentService(documents);
        service.setEnrollmentResourceBundleContext(new EnrollmentResourceBundleContext());
        service.setClientLangCode("1");
        // The collaborators are set before initiateNewEnrollment, which starts the transaction
        // whose personal details the test reads.
        service.initiateNewEnrollment();
        return service;
    }

    @Test
    public void anNprNumberMustHaveAllItsDigits() {
        PersonalDetail personal = newEnrolment().getDemoPersonalDetails();
        // Five digits are too few: the value is invalid and the error is the minimum-length key.
        personal.setNpr("12345");
        assertFalse(personal.getNpr().isValid());
        assertEquals("msg-stat:ILV.npr.minimum", personal.getNpr().getNprError());
        // A 24-digit value is accepted.
        personal.setNpr("123456789012345678901234");
        assertTrue(personal.getNpr().isValid());
    }
}
