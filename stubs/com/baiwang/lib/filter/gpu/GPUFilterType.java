// Replacement for the outside filter library: the blend modes FaceBlendView uses.
package com.baiwang.lib.filter.gpu;

public enum GPUFilterType {
	BLEND_NORMAL, BLEND_HARD_LIGHT, BLEND_LINEAR_BURN, BLEND_MULTIPLY
}
