/*
 * Runs iris quality assessment and template extraction on one captured eye image. process() gets a
 * QSS entry per detected eye and keeps only the one whose eye position equals the configured
 * position, setting quality and the pass flag from it. It then fetches templates from the same
 * original data and replaces that data with a JPEG2 conversion. setBiometricPosition() has to come
 * before process(), and process() before isPass() or getAcceptance(), which only read stored
 * state.
 */
package in.gov.valberio.ec.biometrics.postcap;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.model.FormatType;
import in.gov.valberio.qssitv.model.IrisQSS;
import in.gov.valberio.qssitv.model.IrisQualityFeedback;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Iris processor.
 * 
 */

class _IrisProcessor implements IQSSProcessor {// NO_UCD

	private final static Logger LOGGER = LoggerFactory.getLogger(_IrisProcessor.class);

	private CapturedImage capImg;	
	private BiometricPosition bioPos;
	private boolean passFlag;
	private IrisQSS qss;
	private List<BiometricTemplate> tplList;
	private List<Acceptance> acceptanceList;

	_IrisProcessor(CapturedImage capim) {
		this.capImg = capim;
	}

	/**
	 * Must be set before process(); a null position with a non-empty QSS list throws
	 * NullPointerException at the equals call.
	 */
	void setBiometricPosition(BiometricPosition bpos) {
		this.bioPos = bpos;
	}
	
	@Override
	public boolean process() {

		LOGGER.debug("processing for position " + this.bioPos);

		// get the QSS info
		List<IrisQSS> qssList = 
				Qssitv.getInst().getQSSDataForIris(capImg.getOriginalData());

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("iris qss available: " + (qssList != null));
		}

		if (qssList != null && !qssList.isEmpty()) {

			// The loop does not stop at a match, so if several entries share the position, the
			// last one sets the quality, the pass flag and qss.
			for (IrisQSS iqss : qssList) {

				if (this.bioPos.equals(iqss.getEyePosition())) {

					int score = (int) iqss.getOverallScore();
					capImg.setQuality(score);

					// Pass depends on the truncated score alone: 51.9 becomes 51 and fails, 52.0
					// passes.
					this.passFlag = score >= 52;

					this.qss = iqss;
				}
			}
		}

		// get the template info
		tplList = Qssitv.getInst().getIrisTemplate(capImg.getOriginalData(), false);

		if (LOGGER.isDebugEnabled()) {
			if (tplList != null) {
				LOGGER.debug("iris templates available: " + tplList.size());
			} else {
				LOGGER.debug("iris templates unavailable");
			}
		}

		// The conversion runs whether or not a matching QSS was found, and after the QSS and
		// template calls, so both of those read the unconverted data.
		byte[] convDat = Qssitv.getInst().convertISO(capImg.getOriginalData(),
				FormatType.JPEG2);

		// the iso image data is converted to J2K format
		capImg.setOriginalData(convDat);

		// are we done?
		return qss != null;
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

		if (acceptanceList != null) {
			return acceptanceList;
		}

		acceptanceList = new ArrayList<Acceptance>();

		if (qss == null) {
			acceptanceList.add(new Acceptance(Acceptance.Level.ERROR, "qsslvs-stat:qss.none"));
			return acceptanceList;
		}

		// A failed capture with no feedback in ERROR, BELOW_THRESHOLD or NOT_APPLIED gets one
		// warning; a passing capture gets an empty list.
		if (!isPass()) {

			boolean feedback = false;

			for (IrisQualityFeedback iqf : qss.getQualityFeedback()) {

				switch (iqf.getCompliance()) {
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
						"qsslvs-stat:qss.unaction.face"));
			}
		}

		return acceptanceList;
	}

	@Override
	public boolean isPass() {
		return passFlag;
	}

	@Override
	public BiometricPosition getBiometricPosition() {
		return bioPos;
	}
}
