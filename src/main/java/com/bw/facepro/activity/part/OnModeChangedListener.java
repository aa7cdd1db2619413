/*
 * Called by ViewSelectorFaceControl with one of its four mode constants when a mode image is
 * tapped.
 */
package com.bw.facepro.activity.part;

public interface OnModeChangedListener {
	void modeChanged(int mode);
}
