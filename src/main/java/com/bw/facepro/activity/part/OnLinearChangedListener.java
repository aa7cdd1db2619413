/*
 * Callback taking one int: a mapped slider value in ViewSelectorFaceControl, or a 1-based list
 * position in ViewSelectorMask.
 */
package com.bw.facepro.activity.part;

public interface OnLinearChangedListener {
	void linearChanged(int v);
}
