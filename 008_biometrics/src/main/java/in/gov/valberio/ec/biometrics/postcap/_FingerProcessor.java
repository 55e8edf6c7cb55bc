package in.gov.valberio.ec.biometrics.postcap;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.util.BiometricsPacketUtility;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.model.Compliance;
import in.gov.valberio.qssitv.model.FingerSegment;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.qssitv.model.FingerprintQualityFeedback;
import in.gov.valberio.qssitv.model.FormatType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.RasterFormatException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finger processor; extracts RBD info into <code>acceptanceList</code>.
 * 
 */
class _FingerProcessor implements IQSSProcessor { // NO_UCD

	private static final Logger LOGGER =  LoggerFactory.getLogger(_FingerProcessor.class);
	
	// the overall score a capture must reach to pass
	private static final int SCORE_THRESHOLD = 50;
	
	// lower the better: the NFIQ value up to which a finger segment is outlined
	private static final int NFIQ_THRESHOLD = 3;
	
	private final CapturedImage capImg;	
	private IBioxDataProvider bdp;
	private BiometricPosition bioPos;
	private boolean passFlag;
	private FingerprintQSS qss;
	private List<BiometricTemplate> tplList;
	private List<Acceptance> acceptanceList;
	/**
	 * This must be set before getAcceptance() whenever a provider and position are set and the
	 * segment count can differ from the expected count.
	 */
	private _FingerMismatchCounter fingerMismatchCounter;
	
	private static final BiometricsPacketUtility utility = new BiometricsPacketUtility();
	
	public _FingerProcessor(CapturedImage capim) {
		this.capImg = capim;
	}

	/**
	 * Gives the finger processor a chance to discover which fingers are missing (if any). 
	 * 
	 * @param provider	The biox data provider.
	 */
	public void setBioxDataProvider(IBioxDataProvider provider) {
		this.bdp = provider;
	}

	public void setFingerMismatchCounter(_FingerMismatchCounter fingerMismatchCounter) {
		this.fingerMismatchCounter = fingerMismatchCounter;
	}

	@Override
	public boolean process() {

		// Stays null when there is no provider, no position, or a position other than the three
		// slaps.
		List<BiometricPosition> missingFingers = null;

		// determine if any fingers might be missing, based on the Biox data

		if ((bdp != null) && (bioPos != null)) {

			// any BD info?
			switch (this.bioPos) {
			case LEFT_SLAP:
				missingFingers = BioxDataAnalyzer.getLeftSlapExceptions(bdp);
				break;

			case RIGHT_SLAP:
				missingFingers = BioxDataAnalyzer.getRightSlapExceptions(bdp);
				break;

			case BOTH_THUMBS:
				missingFingers = BioxDataAnalyzer.getThumbSlapExceptions(bdp);
				break;
				
			default:	// do nothing
				break;
			}
		}

		// get the QSS and template info
		qss = Qssitv.getInst().getQSSDataForFingerprint(capImg.getOriginalData(),
				missingFingers);

		// The same missing-finger list goes to both the QSS and the template calls, so they agree
		// on which fingers to expect.
		tplList = Qssitv.getInst().getFingerTemplate(capImg.getOriginalData(), 
				missingFingers, 0, false);

		// log the QSS and template info if requested
		if (LOGGER.isDebugEnabled()) {

			LOGGER.debug("missing fingers: " + missingFingers);
			LOGGER.debug("finger qss available: " + (qss != null));

			if (tplList != null) {
				LOGGER.debug("finger templates available: " + tplList.size());
			} else {
				LOGGER.debug("finger templates unavailable");
			}			
		}

		// if there is QSS data, compute overall score and threshold

		if (qss != null) {

			// draw the RBD output on the fingerprint image
			drawSegmentOverlays();

			// drawSegmentOverlays() reads and replaces only the image data, and convertISO below
			// replaces only the original data, so neither step sees the other's output.
			int score = (int) qss.getOverallScore();
			capImg.setQuality(score);

			// check if overall compliance is OK and the score reaches the threshold
			this.passFlag = qss.getOverallCompliance().equals(Compliance.OK)
					&& (score >= SCORE_THRESHOLD);

			// the iso image data is converted to J2K format

			capImg.setOriginalData(Qssitv.getInst().convertISO(capImg.getOriginalData(),
					FormatType.JPEG2));
		}

		// Returns true only when both QSS data and templates exist. With QSS but no templates the
		// result is false, even though the image has already been annotated and converted.
		return (qss != null && tplList != null);
	}

	@Override
	public CapturedImage getCapturedImage() {
		return capImg;
	}

	@Override
	public Object getQSSData() {
		return qss;
	}

	@Override
	public List<BiometricTemplate> getTemplates() {
		return tplList;
	}

	@Override
	public List<Acceptance> getAcceptance() {

		// return the acceptance info if we have it already
		if (acceptanceList != null) {
			return acceptanceList;
		}

		// The list is built once and cached, so the mismatch counter below advances at most once
		// per processor.
		acceptanceList = new ArrayList<Acceptance>();

		// we must have QSS, otherwise, something went wrong
		if (qss == null) {
			acceptanceList.add(new Acceptance(Acceptance.Level.ERROR, "qsslvs-stat:qss.none"));
			return acceptanceList;
		}

		// check if we have upstream bio data info
		if ((bdp != null) && (bioPos != null)) {

			// Expected count is the fingers in the position minus the reported exceptions. For
			// example, a left slap with one exception gives 4 - 1 = 3. Any other position leaves
			// 0.
			int numFingers = 0;
			
			switch (bioPos) {
			case LEFT_SLAP:
				numFingers = 4 - BioxDataAnalyzer.getLeftSlapExceptions(bdp).size();
				break;

			case RIGHT_SLAP:
				numFingers = 4 - BioxDataAnalyzer.getRightSlapExceptions(bdp).size();
				break;

			case BOTH_THUMBS:
				numFingers = 2 - BioxDataAnalyzer.getThumbSlapExceptions(bdp).size();
				break;

			default: // do nothing
				break;
			}

			// check if we have at least 1 finger
			if (qss.getFingerSegments().size() == 0) {
				acceptanceList.add(new Acceptance(Acceptance.Level.ERROR,
						"qsslvs-stat:qss.finger.count"));
			}

			// check we have the right number of fingers
			if (qss.getFingerSegments().size() != numFingers) {

				int count = 0;

				switch (bioPos) {
				case LEFT_SLAP:
					count = fingerMismatchCounter.increaseLeftSlapMismatchCount();
					break;

				case RIGHT_SLAP:
					count = fingerMismatchCounter.increaseRightSlapMismatchCount();
					break;

				case BOTH_THUMBS: {
					count = fingerMismatchCounter.increaseThumbsMismatchCount();
				}
					break;

				default:
					// do nothing
					break;
				}
				// mismatch count still below the minimum attempts: count error
				if (count < fingerMismatchCounter.getMinFingerMismatchAttempts()) {
					acceptanceList.add(new Acceptance(Acceptance.Level.ERROR,
						"qsslvs-stat:qss.finger.count"));
				} else {
					// minimum attempts reached, therefore it is a fail condition.
					acceptanceList.add(new Acceptance(Acceptance.Level.FAIL,
							"qsslvs-stat:qss.finger.fail"));
				}
			}
		}
		// The handedness checks do not depend on the provider. A positive value on a left slap or
		// a negative value on a right slap adds a warning, and 0 adds nothing.
		int handVal = qss.getHandedness();

		LOGGER.debug("handedness says: " + handVal);

		// +ve means right hand -- if the position says its left slap,
		// sequencing error

		// -ve means left hand -- if the position says its right slap,
		// sequencing error

		if (handVal > 0 && BiometricPosition.LEFT_SLAP.equals(bioPos)) {
			// wrong sequencing
			acceptanceList.add(new Acceptance(Acceptance.Level.WARN,
					"qsslvs-stat:qss.sequencing.right"));
		}

		if (handVal < 0 && BiometricPosition.RIGHT_SLAP.equals(bioPos)) {
			// wrong sequencing
			acceptanceList.add(new Acceptance(Acceptance.Level.WARN,
					"qsslvs-stat:qss.sequencing.left"));
		}

		// Same rule as the other processors: a failure that no feedback item explains gets the
		// "unaction" warning.
		if (!isPass()) {

			boolean feedback = false;

			for (FingerprintQualityFeedback fqf : qss.getQualityFeedback()) {

				switch (fqf.getCompliance()) {
				case ERROR:
				case BELOW_THRESHOLD:
				case NOT_APPLIED:
					feedback = true;
					break;

				default:
					break;
				}

				if (feedback) {
					break;
				}
			}

			if (!feedback) {
				acceptanceList.add(new Acceptance(Acceptance.Level.WARN,
						"qsslvs-stat:qss.unaction"));
			}
		}

		return acceptanceList;
	}

	@Override
	public boolean isPass() {
		return passFlag;
	}

	/**
	 * Annotates the finger image with overlays based on the fingersegment
	 * information contained inside the QSS data - and then sets up the
	 * modified image as the data for the captured image. Note that the
	 * annotated image is a PNG.
	 */
	private void drawSegmentOverlays() {

		// With no QSS data or no segments, the image data and encoding are left unchanged.
		if (qss == null) {
			return;
		}

		List<FingerSegment> segments = qss.getFingerSegments();

		// are we ok?
		if (segments.isEmpty()) {
			return;
		}
		
		BufferedImage baseImg = null;
		try {
			// On a RasterFormatException the canvas falls back to a white image sized from the
			// captured width and height, or 640x480 when those are not positive.
			baseImg = toRenderableImage();
		} catch (RasterFormatException rfe) {
			LOGGER.warn("AutoCrop geometry overflow caught safely in layout thumbnail loop. Using fallback canvas resolution.");
			int fallbackWidth = capImg.getWidth() > 0 ? capImg.getWidth() : 640;
			int fallbackHeight = capImg.getHeight() > 0 ? capImg.getHeight() : 480;
			
			baseImg = new BufferedImage(fallbackWidth, fallbackHeight, BufferedImage.TYPE_INT_RGB);
			Graphics2D fallbackG2d = baseImg.createGraphics();
			fallbackG2d.setColor(Color.WHITE);
			fallbackG2d.fillRect(0, 0, fallbackWidth, fallbackHeight);
			fallbackG2d.dispose();
		} catch (Exception ex) {
			LOGGER.error("Unexpected error loading base render image background", ex);
			return;
		}			

		// A null base image (empty data or unreadable encoding) leaves the image data and encoding
		// unchanged.
		if (baseImg == null) {
			return;
		}
		
		int imageWidth = baseImg.getWidth();
		int imageHeight = baseImg.getHeight();

		// baseImg is drawn onto a white background and the outlines are drawn over it.
		BufferedImage bufim = new BufferedImage(imageWidth, imageHeight,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = (Graphics2D) bufim.getGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g2d.setColor(java.awt.Color.WHITE);
		g2d.fillRect(0, 0, imageWidth, imageHeight);
		g2d.drawImage(baseImg, 0, 0, null);

		// The stroke is 10 pixels wide, with round caps and a dash of 2 units on and 2 units off.
		final float dashPattern[] = { 2.0f, 2.0f };

		// we have segments ... draw them
		g2d.setStroke(new BasicStroke(10.0f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND, 1.0f, dashPattern, 0.0f));

		segments.forEach(segment -> {
			
			// lower the better
			double score = segment.getQuality();

			// NFIQ is lower-is-better, so only segments at 3 or below are outlined. For example, a
			// quality of 2 is drawn and 4 is not.
			if (score <= NFIQ_THRESHOLD) {

				Point topLeft = segment.getTopLeft();
				Point topRight = segment.getTopRight();
				Point botLeft = segment.getBottomLeft();
				Point botRight = segment.getBottomRight();

				LOGGER.debug(topLeft + " " + topRight + " " + botLeft + " " + botRight);

				LOGGER.debug("score: " + score);

				g2d.setColor(java.awt.Color.GREEN);

				// The four corners are joined in order, so rotated segments come out as a
				// quadrilateral rather than an axis-aligned box.
				g2d.drawLine(topLeft.x, topLeft.y, topRight.x, topRight.y);
				g2d.drawLine(topRight.x, topRight.y, botRight.x, botRight.y);
				g2d.drawLine(botRight.x, botRight.y, botLeft.x, botLeft.y);
				g2d.drawLine(botLeft.x, botLeft.y, topLeft.x, topLeft.y);
			}
		});
		
	                   
      	byte[] segImgData = new byte[0];
                          
        // write out the PNG data 	
        try {	
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();	
                // With the cache off, ImageIO encodes entirely in memory instead of using a
                // temporary file.
                ImageIO.setUseCache(false);	
                ImageIO.write(bufim, "png", buffer);	
                buffer.flush();	
                segImgData =  buffer.toByteArray();	
        }	
        catch (Exception exep) {	
                LOGGER.error("Failed to compile updated white-mask thumbnail layout", exep);	
        }	

		// set the image data in the captured image object -- note that the
		// image type and encoding have been changed from ISO+RAW to PNG.

		capImg.setImageData(segImgData);
		capImg.setEncoding("png");
	}

	
	/**
	 * Creates a to-render image from the instance data. If the image is
	 * not raw (i.e. ISO), it is assumed that Java can read the encoding
	 * type and a <code>java.awt.BufferedImage</code> based on the input
	 * data is returned. If the image is raw (16 bpp), it is rendered
	 * linearly, and a <code>java.awt.BufferedImage</code> is returned.
	 * Either way, no post-processing of the image is performed inside
	 * this method; the goal is simply to return an image that can be
	 * rendered with no forseen issues.
	 * 
	 * @return BufferedImage
	 */
	private BufferedImage toRenderableImage() {

		if (capImg == null) {
			return null;
		}

		// This reads the image data, not the original data.
		byte[] data = capImg.getImageData();

		if (ArrayUtils.isEmpty(data)) {
			LOGGER.debug("no data in captured image");
			return null;
		}

		LOGGER.debug("image data size: " + data.length);

		// the encoding type determines how the data is handled
		// empty encoding type implies RAW
		if (StringUtils.isBlank(capImg.getEncoding())) {

			LOGGER.debug("processing raw image - " + capImg.getWidth() + "x"
					+ capImg.getHeight());

			// raw data -- we make the image pseudo-16 bit
			BufferedImage image = new BufferedImage(capImg.getWidth(), capImg.getHeight(),
					BufferedImage.TYPE_USHORT_GRAY);

			DataBuffer dataBuf = image.getRaster().getDataBuffer();

			for (int i = 0; i < data.length - 1; i += 2) {
				dataBuf.setElem(i / 2, (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8));
			}

			return image;
		}

		LOGGER.debug("processing non-raw image");

		try (ImageInputStream iis = ImageIO
					.createImageInputStream(new ByteArrayInputStream(data))) {

			// When no reader matches, next() throws NoSuchElementException, and the catch below
			// turns that into a null return.
			ImageReader imgr = ImageIO.getImageReaders(iis).next();

			if (imgr == null) {
				return null;
			}

			// The reader only seeks forward and ignores metadata; only the first image is read.
			imgr.setInput(iis, true, true);
			BufferedImage img = imgr.read(0);
			imgr.dispose();

			if (img == null) {
				LOGGER.debug("could not decode for format " + capImg.getEncoding());
			}

			return img;
		} catch (Exception exep) {
			// Decode failures are logged at debug level only, and the method returns null.
			LOGGER.debug("", exep);
		}

		return null;
	}
	
	@Override
	public BiometricPosition getBiometricPosition() {
		return bioPos;
	}

	public void setBiometricPosition(BiometricPosition bpos) {
		this.bioPos = bpos;
	}
}
