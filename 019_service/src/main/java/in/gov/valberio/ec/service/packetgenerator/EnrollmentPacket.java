/*
 * Collects an enrolment's sections in a map keyed by their archive file name and writes them only
 * when asked. Setters may be called in any order and more than once. Only createPacket fixes the
 * layout: it walks SECTION_ORDER, skips absent sections and turns each present one into XML bytes
 * through toXml. createEncryptedPacket builds the same archive and passes it to
 * RequestEncryptionHelper.
 */
package in.gov.valberio.ec.service.packetgenerator;

import in.gov.valberio.ec.ecmpapi.RequestEncryptionHelper;
import in.gov.valberio.ec.service.packetgenerator.xml.IntroducerDetails;
import in.gov.valberio.ec.service.packetgenerator.xml.Metadata;
import in.gov.valberio.ec.service.packetgenerator.xml.OperatorDetails;
import in.gov.valberio.ec.service.packetgenerator.xml.Review;
import in.gov.valberio.ec.service.packetgenerator.xml.SupervisorDetails;
import in.gov.valberio.ec.service.packetgenerator.xml.UidEnrolmentAudit;
import in.gov.valberio.ec.service.packetgenerator.xml.UidEnrolmentProfile;
import in.gov.valberio.ec.service.packetgenerator.xml.UidEnrolmentResidentAuth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * The main packet of an enrolment: its sections, each written as one XML file of a zip archive
 * (in a fixed order), which is then encrypted for the central server. Sections left unset are not
 * written.
 */
class EnrollmentPacket {

    /**
     * Entry names inside the zip, each also the key of its section in sections, so renaming one
     * changes both the archive layout and the lookup.
     */
    static final String DEMOGRAPHICS = "demographics.xml";
    static final String PRINT_LAYOUT = "print-layout.xml";
    static final String RESIDENT_AUTHORIZATION = "resident-auth.xml";
    static final String RESIDENT_SIGNATURE = "resident-signature.xml";
    static final String RESIDENT_BIOMETRICS = "biometrics.xml";
    static final String RESIDENT_BIOX = "biometrics-exception.xml";
    static final String OPERATOR_DEMOGRAPHICS = "operator.xml";
    static final String OPERATOR_SIGNATURE = "operator-signature.xml";
    static final String SUPERVISOR_DEMOGRAPHICS = "supervisor.xml";
    static final String SUPERVISOR_SIGNATURE = "supervisor-signature.xml";
    static final String INTRODUCER_DEMOGRAPHICS = "introducer.xml";
    static final String INTRODUCER_SIGNATURE = "introducer-signature.xml";
    static final String AUDIT = "audit.xml";
    static final String REVIEW = "review.xml";
    static final String METADATA = "metadata.xml";

    /** The order of the files in the archive. */
    private static final List<String> SECTION_ORDER = Arrays.asList(DEMOGRAPHICS, PRINT_LAYOUT,
            RESIDENT_AUTHORIZATION, RESIDENT_SIGNATURE, RESIDENT_BIOMETRICS, RESIDENT_BIOX, OPERATOR_DEMOGRAPHICS,
            OPERATOR_SIGNATURE, SUPERVISOR_DEMOGRAPHICS, SUPERVISOR_SIGNATURE, INTRODUCER_DEMOGRAPHICS,
            INTRODUCER_SIGNATURE, AUDIT, REVIEW, METADATA);

    /** Section file name to its JAXB object (or, for the print layout, its XML text). */
    private final Map<String, Object> sections = new HashMap<>();

    /**
     * Each setter replaces any section already held under its name; passing null leaves that
     * section out of the archive, since createPacket skips null entries.
     */
    void setResidentDemographics(UidEnrolmentProfile profile) {
        sections.put(DEMOGRAPHICS, profile);
    }

    /**
     * Kept as text and written into the archive as its UTF-8 bytes, without going through JAXB.
     */
    void setPrintLayoutData(String printLayout) {
        sections.put(PRINT_LAYOUT, printLayout);
    }

    void setResidentAuthorization(UidEnrolmentResidentAuth auth) {
        sections.put(RESIDENT_AUTHORIZATION, auth);
    }

    /** A CBEFF record, or the signature of an RD authentication. */
    void setResidentSignature(Object signature) {
        // Object sections are marshalled by their runtime class, so whatever is passed must be
        // something JAXB can marshal as a root element, or createPacket throws JAXBException.
        sections.put(RESIDENT_SIGNATURE, signature);
    }

    void setResidentBiometrics(Object biometrics) {
        sections.put(RESIDENT_BIOMETRICS, biometrics);
    }

    void setResidentBiox(Object biox) {
        sections.put(RESIDENT_BIOX, biox);
    }

    void setOperatorDemographics(OperatorDetails operator) {
        sections.put(OPERATOR_DEMOGRAPHICS, operator);
    }

    void setOperatorSignature(Object signature) {
        sections.put(OPERATOR_SIGNATURE, signature);
    }

    void setSupervisorDemographics(SupervisorDetails supervisor) {
        sections.put(SUPERVISOR_DEMOGRAPHICS, supervisor);
    }

    void setSupervisorSignature(Object signature) {
        sections.put(SUPERVISOR_SIGNATURE, signature);
    }

    void setIntroducerDemographics(IntroducerDetails introducer) {
        sections.put(INTRODUCER_DEMOGRAPHICS, introducer);
    }

    void setIntroducerSignature(Object signature) {
        sections.put(INTRODUCER_SIGNATURE, signature);
    }

    void setAudit(UidEnrolmentAudit audit) {
        sections.put(AUDIT, audit);
    }

    void setReview(Review review) {
        sections.put(REVIEW, review);
    }

    void setMetaData(Metadata metadata) {
        sections.put(METADATA, metadata);
    }

    /** The sections as a zip archive, before encryption. */
    byte[] createPacket() throws IOException, JAXBException {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            try (ZipOutputStream zos = new ZipOutputStream(baos)) {
                // With only demographics and metadata set, for example, the archive holds two
                // entries, demographics.xml then metadata.xml, whatever order the setters ran in.
                for (String name : SECTION_ORDER) {
                    Object section = sections.get(name);
                    if (section == null) {
                        continue;
                    }
                    zos.putNextEntry(new ZipEntry(name));
                    zos.write(toXml(section));
                    zos.closeEntry();
                }
            }
            // Read only after the inner try has closed the ZipOutputStream, because closing writes
            // the archive's central directory; bytes taken earlier would be an incomplete zip.
            return baos.toByteArray();
        }
    }

    /** The archive encrypted with a fresh key for the central server. */
    byte[] createEncryptedPacket() throws IOException, JAXBException {
        // encryptRequest takes a ByteArrayOutputStream, so the archive bytes are copied into one
        // first.
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        archive.write(createPacket());
        return RequestEncryptionHelper.encryptRequest(archive, null);
    }

    private static byte[] toXml(Object section) throws JAXBException {
        if (section instanceof String) {
            return ((String) section).getBytes(StandardCharsets.UTF_8);
        }
        // A JAXBContext is created for the section's runtime class on each call, so any bound
        // class can be passed without being listed here; the output is UTF-8, like the print
        // layout.
        Marshaller marshaller = JAXBContext.newInstance(section.getClass()).createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        marshaller.marshal(section, out);
        return out.toByteArray();
    }
}
