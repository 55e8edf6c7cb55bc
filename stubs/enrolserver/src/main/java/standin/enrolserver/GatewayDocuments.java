package standin.enrolserver;

/*
 * STAND-IN rules of the central gRPC gateway (GrpcGatewayStandIn), not the real server's: the
 * regions of an uploaded proof checked against its pages, a passport verified against the
 * issuer's records of the data file (passport.<number>), a digilocker document fetched from the
 * issuer's records (registry.<id>.<first field>), and whether a resident owes a mandatory
 * biometric update (from the birth date and bioUpdated.<uid>).
 */

import in.gov.valberio.ec.protobuf.DocumentMessage;
import in.gov.valberio.ec.protobuf.Mbu;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import javax.imageio.ImageIO;

final class GatewayDocuments {

	private GatewayDocuments() {
	}

	/** Each region is ACCEPT when its page (1-based) is an image that holds the whole region, else REJECT. */
	static List<UcDocumentServiceProto.RoiLabelResponse> regions(List<UcDocumentServiceProto.Page> pages, List<UcDocumentServiceProto.RoiRequest> rois) {
		List<UcDocumentServiceProto.RoiLabelResponse> answers = new ArrayList<>();
		for (UcDocumentServiceProto.RoiRequest roi : rois) {
			BufferedImage page = null;
			for (UcDocumentServiceProto.Page p : pages) {
				if (p.getIndex() == roi.getPageIndex()) {
					try {
						page = ImageIO.read(p.getData().newInput());
					} catch (IOException e) {
						page = null;
					}
				}
			}
			boolean inside = page != null && roi.getUserLeftX() >= 0 && roi.getUserTopY() >= 0 && roi.getUserLeftX() < roi.getUserRightX()
					&& roi.getUserTopY() < roi.getUserBottomY() && roi.getUserRightX() <= page.getWidth() && roi.getUserBottomY() <= page.getHeight();
			answers.add(UcDocumentServiceProto.RoiLabelResponse.newBuilder().setLabel(roi.getLabel()).setDemoMatchStatus(inside ? "ACCEPT" : "REJECT").build());
		}
		return answers;
	}

	/** passport.<number>=first name,last name,dob (yyyy-MM-dd),expiry (yyyy-MM-dd): the names and birth date match, not expired. */
	static boolean passport(Properties data, UcDocumentServiceProto.PassportParams params) {
		String[] record = (data.getProperty("passport." + params.getPspNumber().trim(), "") + ",,,").split(",");
		return !record[3].trim().isEmpty() && record[0].trim().equalsIgnoreCase(params.getAppFirstNumber().trim())
				&& record[1].trim().equalsIgnoreCase(params.getAppLastNumber().trim()) && record[2].trim().equals(params.getDob().trim())
				&& !LocalDate.parse(record[3].trim()).isBefore(LocalDate.now());
	}

	/**
	 * The issuer's record registry.<code>.<value of the first form field>=name,dob when every form
	 * field was given and the record's name and birth date are the request's: the document in the
	 * formats asked (pdf: Base64, xml: hex, as the client stores them).
	 */
	static Optional<DocumentMessage.DocumentFetchResponse> fetch(Properties data, DocumentMessage.VerifiableDocumentDetail detail,
			DocumentMessage.DocumentFetchRequest request) {
		for (DocumentMessage.FormField field : detail.getFormFieldsList()) {
			if (request.getFormFieldsOrDefault(field.getKey(), "").trim().isEmpty()) {
				return Optional.empty();
			}
		}
		String number = request.getFormFieldsOrThrow(detail.getFormFields(0).getKey()).trim();
		String[] record = (data.getProperty("registry." + detail.getDocumentCode() + "." + number, "") + ",,").split(",");
		if (record[0].trim().isEmpty() || !record[0].trim().equalsIgnoreCase(request.getName().trim()) || !record[1].trim().equals(request.getDob().trim())) {
			return Optional.empty();
		}
		DocumentMessage.DocumentFetchResponse.Builder docs = DocumentMessage.DocumentFetchResponse.newBuilder();
		for (String format : request.getFormatsList()) {
			if (format.equalsIgnoreCase("pdf")) {
				docs.addDocs(DocumentMessage.Document.newBuilder().setFormat("pdf").setData(Base64.getEncoder().encodeToString(
						pdf(detail.getIssuerType() + " " + detail.getDocumentCode() + " " + number, "Name: " + record[0].trim(), "Date of birth: " + record[1].trim()))));
			} else if (format.equalsIgnoreCase("xml")) {
				String xml = "<Certificate type=\"" + detail.getDocumentCode() + "\" number=\"" + number + "\"><Person name=\"" + record[0].trim()
						+ "\" dob=\"" + record[1].trim() + "\"/></Certificate>";
				docs.addDocs(DocumentMessage.Document.newBuilder().setFormat("xml").setData(hex(xml.getBytes(StandardCharsets.UTF_8))));
			}
		}
		return Optional.of(docs.build());
	}

	private static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** A one-page PDF with these lines (the issuer's document; the acknowledgement slip). */
	static byte[] pdf(String... lines) {
		try (org.apache.pdfbox.pdmodel.PDDocument pdf = new org.apache.pdfbox.pdmodel.PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			org.apache.pdfbox.pdmodel.PDPage page = new org.apache.pdfbox.pdmodel.PDPage();
			pdf.addPage(page);
			try (org.apache.pdfbox.pdmodel.PDPageContentStream text = new org.apache.pdfbox.pdmodel.PDPageContentStream(pdf, page)) {
				text.beginText();
				text.setFont(org.apache.pdfbox.pdmodel.font.PDType1Font.HELVETICA, 12);
				text.setLeading(18);
				text.newLineAtOffset(60, 720);
				for (String line : lines) {
					text.showText(line);
					text.newLine();
				}
				text.endText();
			}
			pdf.save(out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A resident under 5 is not applicable (NA); one of 5 or more owes the update of the last age
	 * reached (5: type 1, 15: type 2) unless the biometrics were updated since (bioUpdated), free
	 * within two years of that age; bioCapture tells whether biometrics are on record.
	 */
	static Mbu.MbuData mbu(String dob, String bioUpdated) {
		LocalDate born = LocalDate.parse(dob);
		int age = Period.between(born, LocalDate.now()).getYears();
		Mbu.MbuData.Builder mbu = Mbu.MbuData.newBuilder().setBioCapture(bioUpdated == null ? "No" : "Yes");
		if (age < 5) {
			return mbu.setStatus("NA").build();
		}
		int due = age >= 15 ? 15 : 5;
		if (bioUpdated != null && !LocalDate.parse(bioUpdated.trim()).isBefore(born.plusYears(due))) {
			return mbu.setStatus("No").build();
		}
		return mbu.setStatus("Yes").setMbu(due == 15 ? "2" : "1").setFreeUpdate(age < due + 2 ? "Yes" : "No").build();
	}
}
