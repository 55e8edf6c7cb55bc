/*
 * Part of the stand-in for the outside quality/matching engine (com.l1id.uid.qssitv), which cannot
 * be had: the fingers of a fingerprint image. The fingers are the largest foreground regions (as
 * many as the record's slap holds, less the missing ones), taken left to right and named in the
 * slap's order: right four index to little, left four little to index, thumbs left then right.
 * Of four fingers the smallest is the little finger, which tells the hand.
 */
package com.l1id.uid.qssitv;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class Slap {

	/** The fingers found, left to right, with their names (UNKNOWN where the slap cannot tell). */
	final List<Measures.Region> fingers;
	final List<BiometricPosition> positions = new ArrayList<BiometricPosition>();
	/** The fingers that the record's slap should show (0 when the record does not say). */
	final int expected;
	/** Positive for a right hand, negative for a left one, 0 when the image does not tell. */
	final int handedness;

	Slap(Samples.View view, Measures meas, List<BiometricPosition> missing) {
		List<BiometricPosition> order = order(view.position, missing);
		expected = order.size();
		List<Measures.Region> regions = meas.regions(Math.max(4, meas.cols * meas.rows / 80));
		fingers = new ArrayList<Measures.Region>(regions.subList(0, Math.min(regions.size(), expected > 0 ? expected : 4)));
		fingers.sort(Comparator.comparingInt(reg -> reg.box.x));
		int smallest = 0;
		for (int i = 1; i < fingers.size(); i++) {
			smallest = fingers.get(i).blocks.size() < fingers.get(smallest).blocks.size() ? i : smallest;
		}
		handedness = fingers.size() != 4 ? 0 : smallest == 3 ? 1 : smallest == 0 ? -1 : 0;
		if (order.isEmpty() && handedness != 0) {
			order = order(handedness > 0 ? BiometricPosition.RIGHT_SLAP : BiometricPosition.LEFT_SLAP, missing);
		}
		for (int i = 0; i < fingers.size(); i++) {
			positions.add(order.size() == fingers.size() ? order.get(i) : BiometricPosition.UNKNOWN);
		}
	}

	private static List<BiometricPosition> order(BiometricPosition slap, List<BiometricPosition> missing) {
		List<BiometricPosition> order = new ArrayList<BiometricPosition>();
		switch (slap) {
		case RIGHT_SLAP:
			order.addAll(Arrays.asList(BiometricPosition.RIGHT_INDEX, BiometricPosition.RIGHT_MIDDLE,
					BiometricPosition.RIGHT_RING, BiometricPosition.RIGHT_LITTLE));
			break;
		case LEFT_SLAP:
			order.addAll(Arrays.asList(BiometricPosition.LEFT_LITTLE, BiometricPosition.LEFT_RING,
					BiometricPosition.LEFT_MIDDLE, BiometricPosition.LEFT_INDEX));
			break;
		case BOTH_THUMBS:
			order.addAll(Arrays.asList(BiometricPosition.LEFT_THUMB, BiometricPosition.RIGHT_THUMB));
			break;
		case UNKNOWN:
			break;
		default:
			order.add(slap);
		}
		if (missing != null) {
			order.removeAll(missing);
		}
		return order;
	}

	/** NFIQ-style quality of a finger: 1 (best) to 5, from its ridge-flow coherence and contrast. */
	static int nfiq(Measures.Region finger) {
		double q = quality(finger);
		return q > 0.6 ? 1 : q > 0.45 ? 2 : q > 0.3 ? 3 : q > 0.15 ? 4 : 5;
	}

	static double quality(Measures.Region finger) {
		return finger.coherence * Math.min(1.0, finger.contrast / 40.0);
	}
}
