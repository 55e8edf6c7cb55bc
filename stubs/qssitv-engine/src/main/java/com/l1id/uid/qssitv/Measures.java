/*
 * Part of the stand-in for the outside quality/matching engine (com.l1id.uid.qssitv), which cannot
 * be had: measures on an 8-bit gray image. Per 16x16 block it keeps the mean, the contrast
 * (standard deviation) and the ridge-flow coherence of the gradients (structure tensor); blocks
 * with contrast are foreground, and connected foreground blocks are the fingers of a slap. A
 * template is the region scaled to 96x96, less its local mean (so ridges and fine detail count,
 * not the outline), normalised; two templates match by their best normalised cross-correlation
 * over small shifts.
 */
package com.l1id.uid.qssitv;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

final class Measures {

	static final int BLOCK = 16;
	static final double FOREGROUND_CONTRAST = 12.0;
	static final int SIZE = 96;
	private static final int SHIFT = 3;
	private static final int HEADER = 4;

	final int width;
	final int height;
	final int cols;
	final int rows;
	private final int[] pix;
	final double[] mean;
	final double[] contrast;
	final double[] coherence;

	/** A connected set of foreground blocks, with its box in pixels. */
	static final class Region {
		final List<Integer> blocks = new ArrayList<Integer>();
		Rectangle box;
		double coherence;
		double contrast;
	}

	Measures(BufferedImage gray) {
		width = gray.getWidth();
		height = gray.getHeight();
		pix = gray.getRaster().getPixels(0, 0, width, height, (int[]) null);
		cols = Math.max(1, width / BLOCK);
		rows = Math.max(1, height / BLOCK);
		mean = new double[cols * rows];
		contrast = new double[cols * rows];
		coherence = new double[cols * rows];
		for (int by = 0; by < rows; by++) {
			for (int bx = 0; bx < cols; bx++) {
				double sum = 0, sq = 0, gxx = 0, gyy = 0, gxy = 0;
				int n = 0;
				for (int y = by * BLOCK; y < Math.min(height, (by + 1) * BLOCK); y++) {
					for (int x = bx * BLOCK; x < Math.min(width, (bx + 1) * BLOCK); x++) {
						int v = pix[y * width + x];
						sum += v;
						sq += v * v;
						n++;
						double gx = at(x + 1, y) - at(x - 1, y);
						double gy = at(x, y + 1) - at(x, y - 1);
						gxx += gx * gx;
						gyy += gy * gy;
						gxy += gx * gy;
					}
				}
				int b = by * cols + bx;
				mean[b] = sum / n;
				contrast[b] = Math.sqrt(Math.max(0, sq / n - mean[b] * mean[b]));
				coherence[b] = gxx + gyy > 0 ? Math.hypot(gxx - gyy, 2 * gxy) / (gxx + gyy) : 0;
			}
		}
	}

	int at(int x, int y) {
		return pix[Math.min(height - 1, Math.max(0, y)) * width + Math.min(width - 1, Math.max(0, x))];
	}

	boolean foreground(int b) {
		return contrast[b] >= FOREGROUND_CONTRAST;
	}

	/** Share of the blocks that are foreground. */
	double foregroundShare() {
		int n = 0;
		for (int b = 0; b < contrast.length; b++) {
			n += foreground(b) ? 1 : 0;
		}
		return n / (double) contrast.length;
	}

	/** Mean gradient magnitude over the given box: the sharpness of its detail. */
	double sharpness(Rectangle box) {
		double sum = 0;
		int n = 0;
		for (int y = box.y; y < box.y + box.height; y++) {
			for (int x = box.x; x < box.x + box.width; x++) {
				sum += Math.abs(at(x + 1, y) - at(x - 1, y)) + Math.abs(at(x, y + 1) - at(x, y - 1));
				n++;
			}
		}
		return n == 0 ? 0 : sum / n;
	}

	/** Standard deviation of the gray values over the given box. */
	double deviation(Rectangle box) {
		double avg = brightness(box), sq = 0;
		for (int y = box.y; y < box.y + box.height; y++) {
			for (int x = box.x; x < box.x + box.width; x++) {
				sq += (pix[y * width + x] - avg) * (pix[y * width + x] - avg);
			}
		}
		return box.isEmpty() ? 0 : Math.sqrt(sq / ((double) box.width * box.height));
	}

	/** Mean gray value on the circle of radius r around (cx, cy), sampled at 48 points. */
	double ring(double cx, double cy, double r) {
		double sum = 0;
		for (int i = 0; i < 48; i++) {
			sum += at((int) Math.round(cx + r * Math.cos(i * Math.PI / 24)), (int) Math.round(cy + r * Math.sin(i * Math.PI / 24)));
		}
		return sum / 48;
	}

	/**
	 * The box of a frontal face photograph: the full height (or the most the width allows) at a
	 * width-to-height ratio of 3:4, centred on the detail.
	 */
	Rectangle faceBox() {
		int boxH = Math.min(height, width * 4 / 3), boxW = Math.min(width, boxH * 3 / 4);
		double[] centre = detailCentre();
		int x = (int) Math.round(centre[0] * width - boxW / 2.0), y = (int) Math.round(centre[1] * height - boxH / 2.0);
		return new Rectangle(Math.max(0, Math.min(width - boxW, x)), Math.max(0, Math.min(height - boxH, y)), boxW, boxH);
	}

	/** Mean gray value over the given box. */
	double brightness(Rectangle box) {
		double sum = 0;
		for (int y = box.y; y < box.y + box.height; y++) {
			for (int x = box.x; x < box.x + box.width; x++) {
				sum += pix[y * width + x];
			}
		}
		return box.isEmpty() ? 0 : sum / ((double) box.width * box.height);
	}

	/** The x and y (as fractions of the image) of the centre of the detail, weighted by block contrast. */
	double[] detailCentre() {
		double sx = 0, sy = 0, sw = 0;
		for (int b = 0; b < contrast.length; b++) {
			sx += contrast[b] * (b % cols + 0.5);
			sy += contrast[b] * (b / cols + 0.5);
			sw += contrast[b];
		}
		return sw == 0 ? new double[] { 0.5, 0.5 } : new double[] { sx / sw / cols, sy / sw / rows };
	}

	/** Connected foreground regions of at least minBlocks blocks, largest first. */
	List<Region> regions(int minBlocks) {
		boolean[] seen = new boolean[contrast.length];
		List<Region> result = new ArrayList<Region>();
		for (int start = 0; start < contrast.length; start++) {
			if (seen[start] || !foreground(start)) {
				continue;
			}
			Region reg = new Region();
			ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
			queue.add(start);
			seen[start] = true;
			int x0 = cols, y0 = rows, x1 = 0, y1 = 0;
			while (!queue.isEmpty()) {
				int b = queue.poll();
				reg.blocks.add(b);
				reg.coherence += coherence[b];
				reg.contrast += contrast[b];
				int bx = b % cols, by = b / cols;
				x0 = Math.min(x0, bx);
				y0 = Math.min(y0, by);
				x1 = Math.max(x1, bx + 1);
				y1 = Math.max(y1, by + 1);
				int[] next = { bx > 0 ? b - 1 : -1, bx < cols - 1 ? b + 1 : -1, by > 0 ? b - cols : -1, by < rows - 1 ? b + cols : -1 };
				for (int nb : next) {
					if (nb >= 0 && !seen[nb] && foreground(nb)) {
						seen[nb] = true;
						queue.add(nb);
					}
				}
			}
			if (reg.blocks.size() >= minBlocks) {
				reg.coherence /= reg.blocks.size();
				reg.contrast /= reg.blocks.size();
				reg.box = new Rectangle(x0 * BLOCK, y0 * BLOCK, Math.min(width, x1 * BLOCK) - x0 * BLOCK,
						Math.min(height, y1 * BLOCK) - y0 * BLOCK);
				result.add(reg);
			}
		}
		result.sort((a, b) -> b.blocks.size() - a.blocks.size());
		return result;
	}

	/**
	 * Template of the box: a 4-byte header (the engine's mark, native or ISO form, modality)
	 * followed by the box scaled to SIZE x SIZE by area averaging, less the local mean, normalised
	 * to zero mean and unit deviation (32 steps per deviation).
	 */
	byte[] template(Rectangle box, boolean iso, char modality) {
		double[] cells = new double[SIZE * SIZE];
		for (int ty = 0; ty < SIZE; ty++) {
			int ya = box.y + ty * box.height / SIZE, yb = Math.max(ya + 1, box.y + (ty + 1) * box.height / SIZE);
			for (int tx = 0; tx < SIZE; tx++) {
				int xa = box.x + tx * box.width / SIZE, xb = Math.max(xa + 1, box.x + (tx + 1) * box.width / SIZE);
				double sum = 0;
				for (int y = ya; y < yb; y++) {
					for (int x = xa; x < xb; x++) {
						sum += at(x, y);
					}
				}
				cells[ty * SIZE + tx] = sum / ((yb - ya) * (xb - xa));
			}
		}
		// the mean of the surrounding 9x9 cells is taken off, so the ridges count and the outline does not
		double[] sums = new double[(SIZE + 1) * (SIZE + 1)];
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				sums[(y + 1) * (SIZE + 1) + x + 1] = cells[y * SIZE + x] + sums[y * (SIZE + 1) + x + 1]
						+ sums[(y + 1) * (SIZE + 1) + x] - sums[y * (SIZE + 1) + x];
			}
		}
		for (int y = 0; y < SIZE; y++) {
			int ya = Math.max(0, y - 4), yb = Math.min(SIZE, y + 5);
			for (int x = 0; x < SIZE; x++) {
				int xa = Math.max(0, x - 4), xb = Math.min(SIZE, x + 5);
				double local = sums[yb * (SIZE + 1) + xb] - sums[ya * (SIZE + 1) + xb] - sums[yb * (SIZE + 1) + xa]
						+ sums[ya * (SIZE + 1) + xa];
				cells[y * SIZE + x] -= local / ((yb - ya) * (xb - xa));
			}
		}
		double avg = 0, var = 0;
		for (double c : cells) {
			avg += c;
		}
		avg /= cells.length;
		for (double c : cells) {
			var += (c - avg) * (c - avg);
		}
		double dev = Math.max(1e-6, Math.sqrt(var / cells.length));
		byte[] tpl = new byte[HEADER + cells.length];
		tpl[0] = 'L';
		tpl[1] = '1';
		tpl[2] = (byte) (iso ? 'I' : 'N');
		tpl[3] = (byte) modality;
		for (int i = 0; i < cells.length; i++) {
			tpl[HEADER + i] = (byte) Math.max(-127, Math.min(127, Math.round((cells[i] - avg) / dev * 32)));
		}
		return tpl;
	}

	/**
	 * 0 to 100: the best normalised cross-correlation of two templates over shifts of up to SHIFT
	 * cells, scaled to 100 (negative counts as 0). Templates of other modalities or not made by
	 * this engine score 0.
	 */
	static double match(byte[] a, byte[] b) {
		int len = HEADER + SIZE * SIZE;
		if (a == null || b == null || a.length != len || b.length != len || a[0] != 'L' || b[0] != 'L' || a[3] != b[3]) {
			return 0;
		}
		double best = 0;
		for (int dy = -SHIFT; dy <= SHIFT; dy++) {
			for (int dx = -SHIFT; dx <= SHIFT; dx++) {
				double sab = 0, saa = 0, sbb = 0, sa = 0, sb = 0;
				int n = 0;
				for (int y = Math.max(0, -dy); y < Math.min(SIZE, SIZE - dy); y++) {
					for (int x = Math.max(0, -dx); x < Math.min(SIZE, SIZE - dx); x++) {
						int va = a[HEADER + y * SIZE + x], vb = b[HEADER + (y + dy) * SIZE + x + dx];
						sa += va;
						sb += vb;
						sab += va * vb;
						saa += va * va;
						sbb += vb * vb;
						n++;
					}
				}
				double cov = sab - sa * sb / n, den = Math.sqrt((saa - sa * sa / n) * (sbb - sb * sb / n));
				if (den > 0) {
					best = Math.max(best, cov / den);
				}
			}
		}
		return 100 * best;
	}
}
