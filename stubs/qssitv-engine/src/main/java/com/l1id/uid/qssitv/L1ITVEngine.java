/*
 * Stand-in for the outside template/matching engine com.l1id.uid.qssitv.L1ITVEngine, which
 * ServiceMain loads by name and which cannot be had. Templates are made from the image given (one
 * per finger found in a slap, per eye of an iris record, or of the face box of a photograph; see
 * Measures.template), and matched by normalised cross-correlation (0 to 100, 100 for the same
 * image). Probe and gallery forms are the same bytes; the ISO form differs only in its header.
 * Records inserted for identification are kept in memory until clearRecords.
 */
package com.l1id.uid.qssitv;

import in.gov.valberio.qssitv.model.BiometricError;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.spi.IITVEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class L1ITVEngine implements IITVEngine {

	private final Map<String, List<BiometricTemplate>> faceRecords = new ConcurrentHashMap<String, List<BiometricTemplate>>();
	private final Map<String, List<BiometricTemplate>> fingerRecords = new ConcurrentHashMap<String, List<BiometricTemplate>>();
	private final Map<String, List<BiometricTemplate>> irisRecords = new ConcurrentHashMap<String, List<BiometricTemplate>>();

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

	/**
	 * One template per finger found; the age (pixels per micrometre in some callers) does not
	 * change the extraction. Null when the sample holds no image.
	 */
	@Override
	public List<BiometricTemplate> getFingerTemplate(byte[] input, List<BiometricPosition> missingfingers, int age,
			boolean iso) {
		List<Samples.View> views = Samples.decode(input);
		if (views.isEmpty()) {
			return null;
		}
		List<BiometricTemplate> result = new ArrayList<BiometricTemplate>();
		Measures meas = new Measures(views.get(0).image);
		Slap slap = new Slap(views.get(0), meas, missingfingers);
		for (int i = 0; i < slap.fingers.size(); i++) {
			result.add(template(slap.positions.get(i), meas.template(slap.fingers.get(i).box, iso, 'F')));
		}
		return result;
	}

	@Override
	public List<BiometricTemplate> getFaceTemplate(byte[] input, boolean iso) {
		List<Samples.View> views = Samples.decode(input);
		if (views.isEmpty()) {
			return null;
		}
		Measures meas = new Measures(views.get(0).image);
		List<BiometricTemplate> result = new ArrayList<BiometricTemplate>();
		result.add(template(BiometricPosition.FACE, meas.template(meas.faceBox(), iso, 'A')));
		return result;
	}

	@Override
	public List<BiometricTemplate> getIrisTemplate(byte[] input, boolean iso) {
		List<Samples.View> views = Samples.decode(input);
		if (views.isEmpty()) {
			return null;
		}
		List<BiometricTemplate> result = new ArrayList<BiometricTemplate>();
		for (Samples.View view : views) {
			Measures meas = new Measures(view.image);
			result.add(template(view.position, meas.template(L1QSSEngine.irisBox(meas, new Eye(meas)), iso, 'I')));
		}
		return result;
	}

	@Override
	public BiometricError insertFingerRecord(String encounterId, List<BiometricTemplate> records) {
		return insert(fingerRecords, encounterId, records);
	}

	@Override
	public BiometricError insertFaceRecord(String encounterId, List<BiometricTemplate> records) {
		return insert(faceRecords, encounterId, records);
	}

	@Override
	public BiometricError insertIrisRecord(String encounterId, List<BiometricTemplate> records) {
		return insert(irisRecords, encounterId, records);
	}

	@Override
	public void clearRecords() {
		faceRecords.clear();
		fingerRecords.clear();
		irisRecords.clear();
	}

	@Override
	public Map<String, Double> identifyIris(List<BiometricTemplate> records, double threshold) {
		return identify(irisRecords, records, threshold);
	}

	@Override
	public Map<String, Double> identifyFace(List<BiometricTemplate> records, double threshold) {
		return identify(faceRecords, records, threshold);
	}

	@Override
	public Map<String, Double> identifyFinger(List<BiometricTemplate> records, int age, double threshold) {
		return identify(fingerRecords, records, threshold);
	}

	@Override
	public double verifyFinger(List<BiometricTemplate> probeRecord, List<BiometricTemplate> galleryRecord) {
		return verify(probeRecord, galleryRecord);
	}

	@Override
	public double verifyIris(List<BiometricTemplate> probeRecord, List<BiometricTemplate> galleryRecord) {
		return verify(probeRecord, galleryRecord);
	}

	@Override
	public double verifyFace(List<BiometricTemplate> probeRecord, List<BiometricTemplate> galleryRecord) {
		return verify(probeRecord, galleryRecord);
	}

	private static BiometricTemplate template(BiometricPosition pos, byte[] data) {
		BiometricTemplate tpl = new BiometricTemplate();
		tpl.setBiometricPosition(pos);
		tpl.setProbeTemplate(data);
		tpl.setGalleryTemplate(data.clone());
		return tpl;
	}

	private static BiometricError insert(Map<String, List<BiometricTemplate>> store, String id, List<BiometricTemplate> records) {
		if (id == null || records == null || records.isEmpty()) {
			BiometricError err = new BiometricError();
			err.setErrorMessage("no record id or no templates");
			return err;
		}
		store.put(id, new ArrayList<BiometricTemplate>(records));
		return null;
	}

	private static Map<String, Double> identify(Map<String, List<BiometricTemplate>> store, List<BiometricTemplate> probe,
			double threshold) {
		Map<String, Double> hits = new HashMap<String, Double>();
		for (Map.Entry<String, List<BiometricTemplate>> rec : store.entrySet()) {
			double score = verify(probe, rec.getValue());
			if (score >= threshold) {
				hits.put(rec.getKey(), score);
			}
		}
		return hits;
	}

	/**
	 * For each probe template the best match among the gallery templates of the same position
	 * (UNKNOWN goes with any), averaged over the probes that had a gallery template to meet; 0 when
	 * none had.
	 */
	private static double verify(List<BiometricTemplate> probe, List<BiometricTemplate> gallery) {
		if (probe == null || gallery == null) {
			return 0;
		}
		double sum = 0;
		int n = 0;
		for (BiometricTemplate prb : probe) {
			double best = -1;
			for (BiometricTemplate gal : gallery) {
				if (samePosition(prb.getBiometricPosition(), gal.getBiometricPosition())) {
					byte[] galData = gal.getGalleryTemplate() != null ? gal.getGalleryTemplate() : gal.getProbeTemplate();
					best = Math.max(best, Measures.match(prb.getProbeTemplate(), galData));
				}
			}
			if (best >= 0) {
				sum += best;
				n++;
			}
		}
		return n == 0 ? 0 : sum / n;
	}

	private static boolean samePosition(BiometricPosition a, BiometricPosition b) {
		return a == null || b == null || a == BiometricPosition.UNKNOWN || b == BiometricPosition.UNKNOWN || a == b;
	}
}
