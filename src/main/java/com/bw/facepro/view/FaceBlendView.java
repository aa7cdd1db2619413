/*
 * Overlays a face image on the user photo in two stacked views: img_pic shows the photo and
 * img_face shows a blend layer at a caller-set view alpha. In normal mode the blend layer is the
 * face image itself. Other modes run a GPU two-input filter on the photo and face through an
 * asynchronous call, whose callback stores the result and notifies OnRenderFinish. getResultBitmap
 * flattens the photo and blend layer into a 720x720 bitmap using the same alpha.
 */
package com.bw.facepro.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baiwang.instafilter.GPUFilter;
import com.baiwang.lib.filter.gpu.GPUFilterFactory;
import com.baiwang.lib.filter.gpu.GPUFilterType;
import com.baiwang.lib.filter.gpu.father.GPUImageTwoInputFilter;
import com.baiwang.lib.filter.listener.OnPostFilteredListener;
import com.bw.facepro.R;
import com.bw.facepro.resource.ImageRes;
import com.bw.facepro.resource.TRes;
import com.bw.lib.imagezoom.ImageViewTouch;
import com.bw.lib.imagezoom.ImageViewTouchBase;

public class FaceBlendView extends FrameLayout {
	ImageViewTouch img_pic;
	ImageViewTouch img_face;
	Bitmap human;
	Bitmap animal;

	Bitmap curBlend;

	ImageRes currentFace = new ImageRes();
	GPUFilterType curBlendMode = GPUFilterType.BLEND_NORMAL;
	/**
	 * Static, so the chosen alpha is shared by every instance; 25 of 255 is the starting opacity.
	 */
	static int viewAlpha = 25;

	public FaceBlendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main, this, true);
		 
		img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
		img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		img_pic.setLockTouch(true);

		img_face = (ImageViewTouch) findViewById(R.id.img_fg);
		img_face.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		img_face.setLockTouch(true);

		currentFace.setImageFileName("face/01.jpg");
		currentFace.setLocationType(TRes.LocationType.ASSERT);
		animal = currentFace.getImageBitmap();
		setFaceAlpha(viewAlpha);
	}

	@SuppressWarnings("deprecation")
	private void setAlpha(ImageView v, int alpha) {
		// Before Jelly Bean the deprecated setAlpha(int) sets the image alpha; from then on
		// setImageAlpha does it, both in the 0-255 range.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			v.setAlpha(alpha);
		else
			setImageAlpha16(v, alpha);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setImageAlpha16(ImageView v, int alpha) {
		v.setImageAlpha(alpha);
	}

	public void setFaceAlpha(int alpha) {
		viewAlpha = alpha;
		setAlpha(img_face, viewAlpha);
	}

	public void getBlendBitmap(final OnRenderFinish listener) {
		if (human == null || animal == null) {
			if (listener != null)
				listener.renderFinish();
			return;
		}
		img_face.setImageBitmap(null);
		// In normal mode curBlend aliases animal, so it is recycled only when it is a separate
		// filter output.
		if (curBlend != null && !curBlend.isRecycled() && curBlend != animal) {
			curBlend.recycle();
			curBlend = null;
		}
		if (curBlendMode == GPUFilterType.BLEND_NORMAL) {
			curBlend = animal;
			if (listener != null)
				listener.renderFinish();
		} else {
			final GPUImageTwoInputFilter filter = (GPUImageTwoInputFilter) GPUFilterFactory.createFilterForType(getContext(),
					curBlendMode);
			filter.setBitmap(animal);

			GPUFilter.asyncFilterForFilterNotRecycle(human, filter, new OnPostFilteredListener() {
				@Override
				public void postFiltered(Bitmap bitmap) {
					curBlend = bitmap;
					img_face.setImageBitmap(curBlend);
					invalidate();
					if (listener != null)
						listener.renderFinish();
				}
			});
		}
		// In the filter branch, until the callback runs this shows whatever curBlend holds: null,
		// or the face image kept from normal mode.
		img_face.setImageBitmap(curBlend);
		invalidate();
	}

	public void setPictureImageBitmap(Bitmap bmp) {
		if (bmp != null) {
			img_pic.setImageBitmap(null);
			if (human != null && human != bmp) {
				human.recycle();
				human = null;
			}
			human = bmp;
			img_pic.setImageBitmap(human);
			getBlendBitmap(null);
		}
	}

	public void setFace(TRes res, String type) {
		if (res != null) {
			currentFace = (ImageRes) res;
			if (animal != null) {
				animal.recycle();
				animal = null;
			}
			animal = currentFace.getImageBitmap();
			getBlendBitmap(null);
		}
	}

	public void setBlendMode(int blend_type,
			 final OnRenderFinish listener) {
		GPUFilterType type = GPUFilterType.BLEND_NORMAL;
		// Codes 2, 3 and 4 map to hard light, linear burn and multiply; any other value, including
		// 1, falls back to normal.
		if (blend_type == 2)
			type = GPUFilterType.BLEND_HARD_LIGHT;
		if (blend_type == 3)
			type = GPUFilterType.BLEND_LINEAR_BURN;
		if (blend_type == 4)
			type = GPUFilterType.BLEND_MULTIPLY;
		
		setBlendMode(type,listener);
	}
	public void setBlendMode(GPUFilterType type,
			final OnRenderFinish listener) {
		// An unchanged mode skips re-rendering but still notifies the listener, so a waiting
		// caller is released.
		if (curBlendMode == type) {
			if (listener != null)
				listener.renderFinish();
		}
		else {
			curBlendMode = type; 
			getBlendBitmap(listener);
		}
	}

	public Bitmap getResultBitmap() {
		// Both layers are drawn unscaled at the origin onto a 720x720 canvas; the blend layer uses
		// viewAlpha, so 25 gives roughly 10% opacity.
		Bitmap dst = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
		Canvas dstCanvas = new Canvas(dst);
		Paint paint = new Paint();
		if (human != null)
			dstCanvas.drawBitmap(human, 0, 0, paint);
		paint.setAlpha(viewAlpha);
		if (curBlend != null)
			dstCanvas.drawBitmap(curBlend, 0, 0, paint);

		return dst;
	}

	public void clearResource() {
		img_pic.setImageBitmap(null);
		img_face.setImageBitmap(null);

		if (human != null) {
			human.recycle();
			human = null;
		}
		if (animal != null) {
			animal.recycle();
			animal = null;
		}
		if (curBlend != null) {
			curBlend.recycle();
			curBlend = null;
		}
	}

	public interface OnRenderFinish {
		void renderFinish(); 
	}
}
