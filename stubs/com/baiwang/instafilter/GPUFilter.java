// Replacement for the outside filter library: runs a blend filter on the CPU and, as the library
// does, hands the new bitmap to the listener later, on the main thread, not before it returns.
package com.baiwang.instafilter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baiwang.lib.filter.gpu.father.GPUImageTwoInputFilter;
import com.baiwang.lib.filter.listener.OnPostFilteredListener;

public class GPUFilter {

	/** Filters src into a new bitmap; src and the filter's bitmap are neither changed nor recycled. */
	public static void asyncFilterForFilterNotRecycle(Bitmap src, GPUImageTwoInputFilter filter,
			final OnPostFilteredListener listener) {
		final Bitmap result = filter.filter(src);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.postFiltered(result);
			}
		});
	}
}
