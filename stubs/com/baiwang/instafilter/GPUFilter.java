// Replacement for the outside filter library: runs a blend filter on the CPU and hands the new
// bitmap to the listener before it returns (FaceBlendView shows the result right after the call).
package com.baiwang.instafilter;

import android.graphics.Bitmap;

import com.baiwang.lib.filter.gpu.father.GPUImageTwoInputFilter;
import com.baiwang.lib.filter.listener.OnPostFilteredListener;

public class GPUFilter {

	/** Filters src into a new bitmap; src and the filter's bitmap are neither changed nor recycled. */
	public static void asyncFilterForFilterNotRecycle(Bitmap src, GPUImageTwoInputFilter filter,
			OnPostFilteredListener listener) {
		Bitmap result = filter.filter(src);
		if (listener != null)
			listener.postFiltered(result);
	}
}
