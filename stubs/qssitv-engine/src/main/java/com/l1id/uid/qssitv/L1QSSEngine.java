/*
 * Stand-in for the outside quality engine com.l1id.uid.qssitv.L1QSSEngine, which ServiceMain loads
 * by name and which cannot be had. It measures the image it is given (see Samples, Measures, Slap,
 * Eye): face photographs for spread and level of gray values, detail in the centre against a plain
 * backdrop, centring and shading; fingerprint slaps for the fingers found against the slap's count,
 * contact area, pressure, centring and ridge-flow quality per finger (NFIQ-style 1 to 5); iris
 * images for a dark pupil inside a lighter iris, sharpness, margins and pupil size. Scores run from
 * 0 to 100; a check that fails makes the compliance ERROR.
 */
package com.l1id.uid.qssitv;

import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.Compliance;
import in.gov.valberio.qssitv.model.FaceQSS;
import in.gov.valberio.qssitv.model.FaceQualityAttribute;
import in.gov.valberio.qssitv.model.FaceQualityFeedback;
import in.gov.valberio.qssitv.model.FingerSegment;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.qssitv.model.FingerprintQualityAttribute;
import in.gov.valberio.qssitv.model.FingerprintQualityFeedback;
import in.gov.valberio.qssitv.model.FormatType;
import in.gov.valberio.qssitv.model.IrisQSS;
import in.gov.valberio.qssitv.model.IrisQualityAttribute;
import in.gov.valberio.qssitv.model.IrisQualityFeedback;
import in.gov.valberio.qssitv.model.LandMark;
import in.gov.valberio.qssitv.model.LandMarkType;
import in.gov.valberio.qssitv.spi.IQSSEngine;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class L1QSSEngine implements IQSSEngine {

	private static final Logger LOGGER = LoggerFactory.getLogger(L1QSSEngine.class);
	private static final int DISPLAY_HEIGHT = 320;

	@Override
	public boolean supportsFace() {
		return true;
	}

	@Override
	public boolean supportsFinger() {
		return true;
	}

	@Override
	public boolean supportsIris() {
		return true;
	}

	@Override
	public FaceQSS getQSSDataForFace(byte[] input, List<LandMark> landmarks) {
		List<Samples.View> views = Samples.decode(input);
		if (views.isEmpty()) {
			LOGGER.warn("no face image in the sample");
			return null;
		}
		Measures meas = new Measures(views.get(0).image);
		Rectangle box = meas.faceBox();
		Rectangle centre = new Rectangle(box.x + box.width / 4, box.y + box.height / 4, box.width / 2, box.height / 2);
		int strip = Math.max(2, box.width / 10);
		double backdrop = (meas.sharpness(new Rectangle(box.x, box.y, box.width, strip))
				+ meas.sharpness(new Rectangle(box.x, box.y, strip, box.height))
				+ meas.sharpness(new Rectangle(box.x + box.width - strip, box.y, strip, box.height))) / 3;
		double detail = meas.sharpness(centre) / (backdrop + 0.5);
		double spread = meas.deviation(box);
		double light = meas.brightness(box);
		double shade = Math.abs(meas.brightness(new Rectangle(centre.x, centre.y, centre.width / 2, centre.height))
				- meas.brightness(new Rectangle(centre.x + centre.width / 2, centre.y, centre.width - centre.width / 2, centre.height)));
		double[] dc = meas.detailCentre();

		FaceQSS qss = new FaceQSS();
		List<FaceQualityFeedback> fbl = qss.getQualityFeedback();
		fbl.add(face(FaceQualityAttribute.FACE_GRAY_VALUES, spread >= 25, spread * 2, "gray value spread", spread));
		fbl.add(face(FaceQualityAttribute.ILLUMINATION, light >= 60 && light <= 196, 100 - Math.abs(light - 128) / 1.28,
				"mean brightness", light));
		fbl.add(face(FaceQualityAttribute.FACENESS, detail >= 1.2, detail * 50, "centre detail against backdrop", detail));
		fbl.add(face(FaceQualityAttribute.BACKGROUND_TEXTURE, backdrop <= 6, 100 - backdrop * 8, "backdrop detail", backdrop));
		fbl.add(face(FaceQualityAttribute.HORIZONTALLY_CENTERED, Math.abs(dc[0] - 0.5) <= 0.1, 100 - Math.abs(dc[0] - 0.5) * 400,
				"horizontal centre", dc[0]));
		// the eyes and hair of a portrait put the centre of its detail above the middle
		fbl.add(face(FaceQualityAttribute.HEAD_POSITION_VERTICAL, dc[1] >= 0.25 && dc[1] <= 0.6,
				100 - Math.abs(dc[1] - 0.42) * 300, "vertical centre", dc[1]));
		fbl.add(face(FaceQualityAttribute.FACIAL_AREA_SHADOW, shade <= 40, 100 - shade * 1.5, "left/right brightness difference", shade));
		List<String> failed = new ArrayList<String>();
		double sum = 0;
		for (FaceQualityFeedback fb : fbl) {
			sum += fb.getScore();
			if (fb.getCompliance() != Compliance.OK) {
				failed.add(fb.getQualityAttribute().toString());
			}
		}
		overall(sum / fbl.size(), failed, qss::setOverallScore, qss::setOverallCompliance, qss::setOverallComments);

		try {
			// the face in its own colours, cut out and scaled for display
			BufferedImage face = new BufferedImage(box.width, box.height, BufferedImage.TYPE_3BYTE_BGR);
			face.getGraphics().drawImage(views.get(0).source.getSubimage(box.x, box.y, box.width, box.height), 0, 0, null);
			qss.setFullFrontalFace(Samples.encode(face, FormatType.JPEG2));
			int dispH = Math.min(DISPLAY_HEIGHT, box.height), dispW = Math.max(1, box.width * dispH / box.height);
			BufferedImage disp = new BufferedImage(dispW, dispH, BufferedImage.TYPE_3BYTE_BGR);
			disp.getGraphics().drawImage(face.getScaledInstance(dispW, dispH, Image.SCALE_AREA_AVERAGING), 0, 0, null);
			qss.setFullFrontalFaceForDisplay(Samples.encode(disp, FormatType.JPEG2));
		} catch (Exception exep) {
			LOGGER.error("unable to encode the face image", exep);
		}
		return qss;
	}

	@Override
	public FingerprintQSS getQSSDataForFingerprint(byte[] input, List<BiometricPosition> missingFingers) {
		List<Samples.View> views = Samples.decode(input);
		if (views.isEmpty()) {
			LOGGER.warn("no fingerprint image in the sample");
			return null;
		}
		Samples.View view = views.get(0);
		Measures meas = new Measures(view.image);
		Slap slap = new Slap(view, meas, missingFingers);

		FingerprintQSS qss = new FingerprintQSS();
		qss.setHandedness(slap.handedness);
		double sum = 0;
		for (int i = 0; i < slap.fingers.size(); i++) {
			Rectangle box = slap.fingers.get(i).box;
			FingerSegment seg = new FingerSegment();
			seg.setFingerPosition(slap.positions.get(i));
			seg.setQuality(Slap.nfiq(slap.fingers.get(i)));
			seg.setTopLeft(new Point(box.x, box.y));
			seg.setTopRight(new Point(box.x + box.width, box.y));
			seg.setBottomLeft(new Point(box.x, box.y + box.height));
			seg.setBottomRight(new Point(box.x + box.width, box.y + box.height));
			try {
				seg.setImage(Samples.encode(view.image.getSubimage(box.x, box.y, box.width, box.height), FormatType.PNG));
			} catch (Exception exep) {
				LOGGER.error("unable to encode a finger image", exep);
			}
			qss.getFingerSegments().add(seg);
			sum += clamp(Slap.quality(slap.fingers.get(i)) / 0.6 * 100);
		}

		int found = slap.fingers.size(), fgBlocks = 0, goodBlocks = 0;
		double fgGray = 0, fgContrast = 0;
		for (int b = 0; b < meas.contrast.length; b++) {
			if (meas.foreground(b)) {
				fgBlocks++;
				goodBlocks += meas.coherence[b] >= 0.3 ? 1 : 0;
				fgGray += meas.mean[b];
				fgContrast += meas.contrast[b];
			}
		}
		fgGray /= Math.max(1, fgBlocks);
		fgContrast /= Math.max(1, fgBlocks);
		double good = goodBlocks / (double) Math.max(1, fgBlocks);
		double area = meas.foregroundShare();
		double placement = slap.expected > 0 ? Math.min(found, slap.expected) / (double) slap.expected : found > 0 ? 1 : 0;
		double[] dc = meas.detailCentre();
		double offCentre = Math.max(Math.abs(dc[0] - 0.5), Math.abs(dc[1] - 0.5));

		List<FingerprintQualityFeedback> fbl = qss.getQualityFeedback();
		fbl.add(finger(FingerprintQualityAttribute.SLAP_PLACEMENT, slap.expected > 0 ? found == slap.expected : found > 0,
				placement * 100, "fingers found", found));
		fbl.add(finger(FingerprintQualityAttribute.FINGER_CONTACT_AREA, area >= 0.05, area * 500, "contact area share", area));
		fbl.add(finger(FingerprintQualityAttribute.SLAP_PRESS_HEAVY, fgGray >= 50, fgGray * 2, "mean gray of the prints", fgGray));
		fbl.add(finger(FingerprintQualityAttribute.SLAP_PRESS_LIGHT, fgContrast >= 20, fgContrast * 5, "ridge contrast", fgContrast));
		fbl.add(finger(FingerprintQualityAttribute.SLAP_CENTERING, offCentre <= 0.3, 100 - offCentre * 200, "distance from centre", offCentre));
		fbl.add(finger(FingerprintQualityAttribute.FINGER_GOOD_AREA, good >= 0.5, good * 100, "share with clear ridge flow", good));
		List<String> failed = new ArrayList<String>();
		for (FingerprintQualityFeedback fb : fbl) {
			if (fb.getCompliance() != Compliance.OK) {
				failed.add(fb.getQualityAttribute().toString());
			}
		}
		qss.setOverallConfidence(good * 100);
		overall(found == 0 ? 0 : sum / found * placement, failed, qss::setOverallScore, qss::setOverallCompliance,
				qss::setOverallComments);
		return qss;
	}

	@Override
	public List<IrisQSS> getQSSDataForIris(byte[] input) {
		List<IrisQSS> result = new ArrayList<IrisQSS>();
		for (Samples.View view : Samples.decode(input)) {
			Measures meas = new Measures(view.image);
			Eye eye = new Eye(meas);
			IrisQSS qss = new IrisQSS();
			qss.setEyePosition(view.position);
			qss.addLandMark(new LandMark(LandMarkType.IRIS_CENTER, (int) Math.round(eye.cx), (int) Math.round(eye.cy), 0));
			qss.addLandMark(new LandMark(LandMarkType.IRIS_RADIUS, (int) Math.round(eye.cx), (int) Math.round(eye.cy),
					(int) Math.round(eye.iris)));
			double dark = eye.irisGray - eye.pupilGray;
			double sharp = meas.sharpness(irisBox(meas, eye));
			double hMargin = Math.min(eye.cx - eye.iris, meas.width - eye.cx - eye.iris) / eye.iris;
			double vMargin = Math.min(eye.cy - eye.iris, meas.height - eye.cy - eye.iris) / eye.iris;
			double dilation = eye.pupil / eye.iris;
			List<IrisQualityFeedback> fbl = new ArrayList<IrisQualityFeedback>();
			fbl.add(iris(IrisQualityAttribute.IRISNESS, dark >= 20 && eye.pupil >= 3, dark * 2.5, "pupil darker than iris by", dark));
			fbl.add(iris(IrisQualityAttribute.IRIS_FIDELITY, sharp >= 3, sharp * 20, "iris sharpness", sharp));
			fbl.add(iris(IrisQualityAttribute.HORIZONTAL_MARGIN, hMargin >= 0, 50 + hMargin * 100, "horizontal margin", hMargin));
			fbl.add(iris(IrisQualityAttribute.VERTICAL_MARGIN, vMargin >= 0, 50 + vMargin * 100, "vertical margin", vMargin));
			fbl.add(iris(IrisQualityAttribute.PUPIL_CONSTRICTION, dilation >= 0.15 && dilation <= 0.7,
					100 - Math.abs(dilation - 0.4) * 200, "pupil to iris ratio", dilation));
			qss.setQualityFeedback(fbl);
			List<String> failed = new ArrayList<String>();
			double sum = 0;
			for (IrisQualityFeedback fb : fbl) {
				sum += fb.getScore();
				if (fb.getCompliance() != Compliance.OK) {
					failed.add(fb.getQualityAttribute().toString());
				}
			}
			overall(sum / fbl.size(), failed, qss::setOverallScore, qss::setOverallCompliance, qss::setOverallComments);
			result.add(qss);
		}
		return result;
	}

	@Override
	public byte[] convertISO(byte[] input, FormatType type) {
		try {
			return Samples.convert(input, type);
		} catch (Exception exep) {
			LOGGER.error("conversion to " + type + " failed", exep);
			return null;
		}
	}

	/** The square around the iris, inside the image. */
	static Rectangle irisBox(Measures meas, Eye eye) {
		Rectangle box = new Rectangle((int) (eye.cx - eye.iris), (int) (eye.cy - eye.iris), (int) (2 * eye.iris) + 1,
				(int) (2 * eye.iris) + 1);
		box = box.intersection(new Rectangle(0, 0, meas.width, meas.height));
		return box.isEmpty() ? new Rectangle(0, 0, meas.width, meas.height) : box;
	}

	private static double clamp(double val) {
		return Math.max(0, Math.min(100, val));
	}

	private static String comment(boolean ok, String what, double val) {
		return String.format("%s %.2f: %s", what, val, ok ? "within limits" : "out of limits");
	}

	private static void overall(double score, List<String> failed, java.util.function.DoubleConsumer setScore,
			java.util.function.Consumer<Compliance> setCompliance, java.util.function.Consumer<String> setComments) {
		setScore.accept(clamp(score));
		setCompliance.accept(failed.isEmpty() ? Compliance.OK : Compliance.ERROR);
		setComments.accept(failed.isEmpty() ? "All quality checks passed" : "Failed checks: " + String.join(", ", failed));
	}

	private static FaceQualityFeedback face(FaceQualityAttribute attr, boolean ok, double score, String what, double val) {
		FaceQualityFeedback fb = new FaceQualityFeedback();
		fb.setQualityAttribute(attr);
		fb.setCompliance(ok ? Compliance.OK : Compliance.ERROR);
		fb.setScore(clamp(score));
		fb.setComments(comment(ok, what, val));
		return fb;
	}

	private static FingerprintQualityFeedback finger(FingerprintQualityAttribute attr, boolean ok, double score, String what,
			double val) {
		FingerprintQualityFeedback fb = new FingerprintQualityFeedback();
		fb.setQualityAttribute(attr);
		fb.setCompliance(ok ? Compliance.OK : Compliance.ERROR);
		fb.setScore(clamp(score));
		fb.setComments(comment(ok, what, val));
		return fb;
	}

	private static IrisQualityFeedback iris(IrisQualityAttribute attr, boolean ok, double score, String what, double val) {
		IrisQualityFeedback fb = new IrisQualityFeedback();
		fb.setQualityAttribute(attr);
		fb.setCompliance(ok ? Compliance.OK : Compliance.ERROR);
		fb.setScore(clamp(score));
		fb.setComments(comment(ok, what, val));
		return fb;
	}
}
