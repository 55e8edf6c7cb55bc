/*
 * Part of the stand-in for the outside quality/matching engine (com.l1id.uid.qssitv), which cannot
 * be had: the pupil and iris of an eye image. The pupil is the dark spot around the darkest block
 * (its pixels up to 25 gray levels above that block's mean); the iris edge is the radius where
 * the mean of a circle around the pupil centre brightens most.
 */
package com.l1id.uid.qssitv;

final class Eye {

	final double cx;
	final double cy;
	final double pupil;
	final double iris;
	final double pupilGray;
	final double irisGray;

	Eye(Measures meas) {
		int dark = 0;
		for (int b = 1; b < meas.mean.length; b++) {
			dark = meas.mean[b] < meas.mean[dark] ? b : dark;
		}
		double limit = meas.mean[dark] + 25;
		int win = Math.max(Measures.BLOCK, Math.min(meas.width, meas.height) / 4);
		int bx = (dark % meas.cols) * Measures.BLOCK + Measures.BLOCK / 2, by = (dark / meas.cols) * Measures.BLOCK + Measures.BLOCK / 2;
		double sx = 0, sy = 0, sg = 0;
		int n = 0;
		for (int y = Math.max(0, by - win); y < Math.min(meas.height, by + win); y++) {
			for (int x = Math.max(0, bx - win); x < Math.min(meas.width, bx + win); x++) {
				int g = meas.at(x, y);
				if (g <= limit) {
					sx += x;
					sy += y;
					sg += g;
					n++;
				}
			}
		}
		cx = n > 0 ? sx / n : bx;
		cy = n > 0 ? sy / n : by;
		pupil = Math.sqrt(n / Math.PI);
		pupilGray = n > 0 ? sg / n : meas.mean[dark];
		double edge = pupil * 1.3 + 2, rise = -1;
		for (double r = edge; r < Math.min(meas.width, meas.height) / 2.0; r++) {
			double step = meas.ring(cx, cy, r + 2) - meas.ring(cx, cy, r - 2);
			if (step > rise) {
				rise = step;
				edge = r;
			}
		}
		iris = edge;
		irisGray = meas.ring(cx, cy, (pupil + iris) / 2);
	}
}
