/*
 * Builds an EnrollmentPacket with metadata, review and print layout set and a null supervisor
 * signature, unzips the bytes from createPacket, and checks which XML entries it holds. The
 * expected names show that the null signature and the sections never set add no file, and they fix
 * the entry order as print layout, review, then metadata.
 */
package in.gov.valberio.ec.service.packetgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.service.packetgenerator.xml.EnrolmentType;
import in.gov.valberio.ec.service.packetgenerator.xml.Metadata;
import in.gov.valberio.ec.service.packetgenerator.xml.Review;
import in.gov.valberio.ec.service.packetgenerator.xml.ReviewStatusType;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class EnrollmentPacketTest {

    @Test
    public void writesEachSetSectionAsAnXmlFileOfTheArchive() throws Exception {
        EnrollmentPacket packet = new EnrollmentPacket();
        Metadata metadata = new Metadata();
        metadata.setType(EnrolmentType.RESIDENT);
        // Kept in the metadata so the later contains check can find it in metadata.xml.
        metadata.setFilename("1234567890123420240229235959.zip");
        packet.setMetaData(metadata);
        Review review = new Review();
        review.setReviewStatus(ReviewStatusType.APPROVED);
        packet.setReview(review);
        packet.setPrintLayoutData("<address-layout id=\"standard\"/>");
        packet.setSupervisorSignature(null);

        Map<String, String> files = new LinkedHashMap<>();
        // ZipInputStream reports end of stream at the end of each entry, so IOUtils.toString reads
        // one entry's content at a time.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(packet.createPacket()))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                files.put(e.getName(), IOUtils.toString(zip, StandardCharsets.UTF_8));
            }
        }
        // The LinkedHashMap keeps the entries in archive order, so this also checks the order.
        assertEquals("[print-layout.xml, review.xml, metadata.xml]", files.keySet().toString());
        assertTrue(files.get("metadata.xml").contains("1234567890123420240229235959.zip"));
        // The review status is written by its name.
        assertTrue(files.get("review.xml").contains("APPROVED"));
    }
}
