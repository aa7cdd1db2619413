// Replacement for the outside filter library: a blend of a second bitmap over a first one. The
// original renders on the GPU; this one computes each pixel on the CPU with the standard blend
// formulas and source-over compositing.
package com.baiwang.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.baiwang.lib.filter.gpu.GPUFilterType;

public class GPUImageTwoInputFilter {

	private final GPUFilterType type;
	private Bitmap bitmap;

	public GPUImageTwoInputFilter(GPUFilterType type) {
		this.type = type;
	}

	/** The second input, laid over the first one. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Returns a new bitmap of the first input's size with the second input, stretched to that size,
	 * blended over it. Neither input is changed.
	 */
	public Bitmap filter(Bitmap first) {
		int w = first.getWidth();
		int h = first.getHeight();
		Bitmap second = bitmap;
		if (second.getWidth() != w || second.getHeight() != h)
			second = Bitmap.createScaledBitmap(bitmap, w, h, true);
		int[] base = new int[w * h];
		int[] over = new int[w * h];
		first.getPixels(base, 0, w, 0, 0, w, h);
		second.getPixels(over, 0, w, 0, 0, w, h);
		if (second != bitmap)
			second.recycle();

		for (int i = 0; i < base.length; i++) {
			int b = base[i];
			int s = over[i];
			float ab = Color.alpha(b) / 255f;
			float as = Color.alpha(s) / 255f;
			float ao = as + ab * (1 - as);
			if (ao == 0) {
				base[i] = Color.TRANSPARENT;
				continue;
			}
			base[i] = Color.argb(Math.round(ao * 255),
					channel(Color.red(b), Color.red(s), ab, as, ao),
					channel(Color.green(b), Color.green(s), ab, as, ao),
					channel(Color.blue(b), Color.blue(s), ab, as, ao));
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(base, 0, w, 0, 0, w, h);
		return result;
	}

	/** One colour channel: the blended colour composited source-over onto the backdrop. */
	private int channel(int backdrop, int source, float ab, float as, float ao) {
		float cb = backdrop / 255f;
		float cs = source / 255f;
		float mixed = as * (1 - ab) * cs + as * ab * blend(cb, cs) + (1 - as) * ab * cb;
		return Math.min(255, Math.max(0, Math.round(mixed / ao * 255)));
	}

	private float blend(float cb, float cs) {
		switch (type) {
		case BLEND_MULTIPLY:
			return cb * cs;
		case BLEND_LINEAR_BURN:
			return Math.max(0, cb + cs - 1);
		case BLEND_HARD_LIGHT:
			return cs <= 0.5f ? 2 * cb * cs : 1 - 2 * (1 - cb) * (1 - cs);
		default:
			return cs;
		}
	}
}
