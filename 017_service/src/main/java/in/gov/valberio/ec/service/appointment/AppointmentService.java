package in.gov.valberio.ec.service.appointment;

import in.gov.valberio.ec.service.appointment.model.AppointmentTypeEnum;
import in.gov.valberio.ec.service.appointment.model.IAppointment;
import in.gov.valberio.ec.service.appointment.model.NewEnrolAppointment;
import in.gov.valberio.ec.service.appointment.model.UpdateEnrolAppointment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Reads the appointment from the QR code of an appointment slip: a scanned image (the scan
 * screen's scannedImage.jpg, or any image ImageIO reads) or an attached PDF, whose pages are
 * rendered at 300 dpi and searched in turn.
 * <p>
 * The QR code holds the appointment as JSON, in the form Jackson gives the model:
 * {@code appointmentType} ({@link AppointmentTypeEnum}: NEW or UPDATE) chooses
 * {@link NewEnrolAppointment}, whose details are under {@code newEnrolment}, or
 * {@link UpdateEnrolAppointment}, under {@code updateEnrolment}; their fields and the
 * {@code address}/{@code newAddress} and {@code headOfFamily} objects carry the model's property
 * names. Other properties (such as {@code appointmentId} beside the type) are ignored. E.g.
 * <pre>
 * {"appointmentType":"UPDATE","updateEnrolment":{"appointmentId":"APT2001","aadhaarId":"999999990074",
 *  "fullName":"Ravi Kumar","biometricUpdate":"","mobileNumberUpdated":true,"newMobile":"9999900015",
 *  "newIsdCode":"+91","newAddress":{"houseNo":"9","street":"Janpath","vtc":"New Delhi","vtcCode":"1",
 *  "postOfficeName":"Connaught Place","postOfficeCode":"2","district":"New Delhi","districtCode":"3",
 *  "state":"Delhi","stateCode":"4","pincode":"110001"}}}
 * </pre>
 * The appointment read last is kept for {@link #getAppointmentDetails()}.
 */
public class AppointmentService implements IAppointmentService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AppointmentService.class);

    private static final float PDF_DPI = 300;

    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private IAppointment appointment;

    @Override
    public IAppointment scanAppointmentSlip(File slip) throws Exception {
        JsonNode json = mapper.readTree(readQrCode(slip));
        AppointmentTypeEnum type = AppointmentTypeEnum.valueOf(json.path("appointmentType").asText());
        Class<? extends IAppointment> model = type == AppointmentTypeEnum.NEW ? NewEnrolAppointment.class
                : UpdateEnrolAppointment.class;
        IAppointment read = mapper.treeToValue(json, model);
        LOGGER.info("Appointment " + read.getAppointmentId() + " (" + type + ") read from " + slip.getName());
        appointment = read;
        return appointment;
    }

    @Override
    public IAppointment getAppointmentDetails() {
        return appointment;
    }

    /** The text of the first QR code found on the slip's image or PDF pages. */
    private String readQrCode(File slip) throws IOException, NotFoundException {
        List<BufferedImage> pages = new ArrayList<>();
        if (slip.getName().toLowerCase().endsWith(".pdf")) {
            try (PDDocument pdf = PDDocument.load(slip)) {
                PDFRenderer renderer = new PDFRenderer(pdf);
                for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                    pages.add(renderer.renderImageWithDPI(i, PDF_DPI));
                }
            }
        } else {
            BufferedImage image = ImageIO.read(slip);
            if (image == null) {
                throw new IOException("Not an image: " + slip.getName());
            }
            pages.add(image);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        for (BufferedImage page : pages) {
            try {
                return new QRCodeReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(page))), hints).getText();
            } catch (ReaderException e) {
                LOGGER.debug("No QR code on a page of " + slip.getName());
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }
}
