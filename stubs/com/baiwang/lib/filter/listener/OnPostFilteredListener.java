// Replacement for the outside filter library: receives a filtered bitmap.
package com.baiwang.lib.filter.listener;

import android.graphics.Bitmap;

public interface OnPostFilteredListener {
	public void postFiltered(Bitmap bitmap);
}
