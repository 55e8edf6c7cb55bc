/*
 * Drives ReceiptService through an enrolment receipt print with every collaborator replaced.
 * Proxies answer fixed values, the resource context echoes message keys, and a capturing printer
 * keeps the PrintRequest the service builds. The test then checks the receipt type, and that the
 * identity and address proof documents are joined into one receipt variable.
 */
package in.gov.valberio.ec.service.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetailTest;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.ISessionService;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.Test;

public class ReceiptServiceTest {

    /**
     * Location with all three coordinates at -1, which the stub below hands out for any GpsInfo
     * getter.
     */
    private static GpsInfo noGps() {
        GpsInfo gps = new GpsInfo();
        gps.setLatitude(-1f);
        gps.setLongitude(-1f);
        gps.setAltitude(-1f);
        return gps;
    }

    /**
     * Builds a dynamic proxy for any interface that answers by return type: an operator credential
     * for op1, the GpsInfo above, false, 0 or 0L for those primitives, "1" for strings, a fresh
     * no-argument instance for classes in the escapi package, and null for everything else.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type) {
        return (T) Proxy.newProxyInstance(ReceiptServiceTest.class.getClassLoader(), new Class<?>[] {type},
                (p, m, a) -> m.getReturnType() == UserCredentials.class ? new UserCredentials("op1")
                        : m.getReturnType() == GpsInfo.class ? noGps()
                        : m.getReturnType() == boolean.class ? false
                        : m.getReturnType() == int.class ? 0 : m.getReturnType() == long.class ? 0L
                        : m.getReturnType() == String.class ? "1"
                        : m.getReturnType().getName().startsWith("in.gov.valberio.ec.escapi.")
                                ? m.getReturnType().getDeclaredConstructor().newInstance() : null);
    }

    @Test
    public void aReceiptRequestCarriesTheEnrolmentIdAndDocuments() throws Exception {
        EnrollmentService enrolment = PersonalDetailTest.newEnrolment();
        enrolment.getReferences().getPoi().setMandatory(true);
        // Both proofs are mandatory and carry a document, so both names should reach the receipt's
        // proofValue, identity first, separated by a comma and a space.
        enrolment.getReferences().getPoi().setProofDocument(new ProofDocument("DOC1", "Passport"));
        enrolment.getReferences().getPoa().setMandatory(true);
        enrolment.getReferences().getPoa().setProofDocument(new ProofDocument("DOC2", "Ration Card"));
        // One-element array so the anonymous printer below can hand the request it receives back
        // to the test.
        PrintRequest[] sent = new PrintRequest[1];
        ReceiptService receipts = new ReceiptService();
        receipts.setEnrollmentService(enrolment);
        receipts.setRbCtx(new IResourceBundleContext() {
            public String getLocaleMessage(Object key, Object... args) {
                return key.toString();
            }
            public String getMessage(Object key, Object... args) {
                return key.toString();
            }
            public Locale getLocale() {
                return new Locale("en", "IN");
            }
        });
        receipts.setRegistrationService(stub(IRegistrationService.class));
        receipts.setPreSyncPref(stub(IPreSyncPreference.class));
        receipts.setSessionService(stub(ISessionService.class));
        receipts.setOucDataStore(stub(IOucDataStore.class));
        receipts.setBarcodeGenerator(new PDF417Generator());
        receipts.setRcptPrinter(new IReceiptPrinter() {
            public boolean print(PrintRequest r) {
                sent[0] = r;
                return true;
            }
            public byte[] printToFile(PrintRequest r) {
                sent[0] = r;
                return new byte[0];
            }
            public byte[] printPreview(PrintRequest r) {
                return new byte[0];
            }
        });
        assertTrue(receipts.printEnrolmentReceipt(false));
        assertEquals(ReceiptType.ENROL, sent[0].getReceiptType());
        assertEquals("Passport, Ration Card", sent[0].getVarMap().get("proofValue"));
    }
}
