// Replacement for the outside filter library: makes the two-input blend filter for a type.
package com.baiwang.lib.filter.gpu;

import android.content.Context;

import com.baiwang.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class GPUFilterFactory {

	public static GPUImageTwoInputFilter createFilterForType(Context context, GPUFilterType type) {
		return new GPUImageTwoInputFilter(type);
	}
}
