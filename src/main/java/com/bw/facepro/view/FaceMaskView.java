/*
 * Builds a transparent layer over a photo in which a face picture shows only inside or outside
 * chosen shapes, selected by a numeric mode. The shapes use fixed coordinates for a 720-pixel-wide
 * picture: a circle centred at (360, 534) with radius 256, and two quadrilaterals over the upper
 * left and upper right halves. setPictureImageBitmap allocates dstLayer and shows it in img_face
 * above img_pic. getFaceMaskBitmap clears and redraws the layer, and setFace and setMode call it
 * again. The mask asset is fetched on each redraw, and getResultBitmap flattens the photo and the
 * layer.
 */
package com.bw.facepro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bw.facepro.R;
import com.bw.facepro.resource.ImageRes;
import com.bw.facepro.resource.TRes;
import com.bw.lib.imagezoom.ImageViewTouch;
import com.bw.lib.imagezoom.ImageViewTouchBase;

public class FaceMaskView extends FrameLayout {

	// picture
	ImageRes maskRes = new ImageRes();
	Canvas dstCanvas;
	Bitmap dstLayer;
	ImageRes currentFace = new ImageRes();
	Bitmap human, animal;

	// Paint
	Paint mPaint = new Paint();
	Path leftEyePath = new Path();
	Path rightEyePath = new Path();

	// key
	int mode = 1;

	// show picture
	ImageViewTouch img_pic;
	ImageViewTouch img_face;

	public FaceMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater infalter = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		infalter.inflate(R.layout.view_main, this, true);

		img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
		img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		img_pic.setLockTouch(true);
		img_face = (ImageViewTouch) findViewById(R.id.img_fg);
		img_face.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		img_face.setLockTouch(true);

		currentFace.setImageFileName("face/01.jpg");
		currentFace.setLocationType(TRes.LocationType.ASSERT);
		animal = currentFace.getImageBitmap();
		maskRes.setImageFileName("mask.png");
		maskRes.setLocationType(TRes.LocationType.ASSERT);

		// The left quadrilateral runs (0,0), (360,0), (360,244), (0,543). The right one mirrors it
		// with x up to 719. Filling closes both outlines.
		leftEyePath.moveTo(0, 0);
		leftEyePath.lineTo(360, 0);
		leftEyePath.lineTo(360, 244);
		leftEyePath.lineTo(0, 543);
		rightEyePath.moveTo(719, 0);
		rightEyePath.lineTo(360, 0);
		rightEyePath.lineTo(360, 244);
		rightEyePath.lineTo(719, 543);
	}

	public void getFaceMaskBitmap() {

		// human is set only together with dstCanvas, so this check also guarantees dstCanvas is
		// non-null.
		if (human == null || animal == null)
			return;

		// Wipes the layer first; if the mask fails to load below, the layer stays empty.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		dstCanvas.drawPaint(mPaint);

		mPaint.setXfermode(null);
		Bitmap mask = maskRes.getImageBitmap();
		if (mask == null)
			return;

		// modes 1-5: draw the selected shapes, fill them with the face, then cut by the mask
		if (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5) {

			// Shapes are drawn opaque in the paint's default colour and serve only as coverage.
			// Mode 1 draws both quadrilaterals, 2 the circle, 3 the circle and the left one, 4 the
			// circle and the right one, and 5 all three.
			if (mode != 1) {
				dstCanvas.drawCircle(360, 534, 256, mPaint);
			}

			if (mode == 1 || mode == 3 || mode == 5) {
				mPaint.setStyle(Paint.Style.FILL);
				dstCanvas.drawPath(leftEyePath, mPaint);
			}
			if (mode == 1 || mode == 4 || mode == 5) {
				mPaint.setStyle(Paint.Style.FILL);
				dstCanvas.drawPath(rightEyePath, mPaint);
			}

			// SRC_IN keeps face pixels only where shapes were drawn. DST_IN then keeps the result
			// only where the mask has alpha.
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			dstCanvas.drawBitmap(animal, 0, 0, mPaint);

			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			dstCanvas.drawBitmap(mask, 0, 0, mPaint);
		}

		// modes 6-10: draw the mask, clear the selected shapes, then XOR the face
		if (mode == 6 || mode == 7 || mode == 8 || mode == 9 || mode == 10) {
			// Here the mask is the base and shapes are cut out of it. Mode 6 cuts the circle, 7
			// both quadrilaterals, 8 the right one, 9 the left one, and 10 nothing.
			dstCanvas.drawBitmap(mask, 0, 0, mPaint);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

			if (mode == 6) {
				dstCanvas.drawCircle(360, 534, 256, mPaint);
			}

			if (mode == 7 || mode == 9) {
				mPaint.setStyle(Paint.Style.FILL);
				dstCanvas.drawPath(leftEyePath, mPaint);
			}
			if (mode == 7 || mode == 8) {
				mPaint.setStyle(Paint.Style.FILL);
				dstCanvas.drawPath(rightEyePath, mPaint);
			}

			// With an opaque face, XOR leaves face pixels where the layer is transparent and
			// clears pixels where the mask remains. The face therefore shows through the holes and
			// around the mask.
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
			dstCanvas.drawBitmap(animal, 0, 0, mPaint);

		}

		// blurred oval filled with the semi-transparent face
		if (mode == 11) {
			// The oval is wider than the circle and extends above the top edge; its border is
			// blurred with radius 32.
			RectF oval = new RectF(50, -220, 670, 710);
			BlurMaskFilter blur = new BlurMaskFilter(32, BlurMaskFilter.Blur.NORMAL);
			mPaint.setMaskFilter(blur);
			dstCanvas.drawOval(oval, mPaint);
			mPaint.setMaskFilter(null);

			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// SRC_IN at alpha 215 shows the face at about 84 percent opacity inside the soft oval.
			// Alpha is restored so later draws are opaque again.
			mPaint.setAlpha(215);
			dstCanvas.drawBitmap(animal, 0, 0, mPaint);
			mPaint.setAlpha(255);
		}

		// blurred oval XOR-ed with the face
		if (mode == 12) {
			RectF oval = new RectF(50, -220, 670, 710);
			BlurMaskFilter blur = new BlurMaskFilter(32, BlurMaskFilter.Blur.NORMAL);
			mPaint.setMaskFilter(blur);
			dstCanvas.drawOval(oval, mPaint);
			mPaint.setMaskFilter(null);

			// XOR keeps the face outside the oval, fading to transparent toward its inside.
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
			dstCanvas.drawBitmap(animal, 0, 0, mPaint);
		}

		// Any mode outside 1 to 12 leaves the layer cleared.
		invalidate();
	}

	public void setPictureImageBitmap(Bitmap bmp) {
		if (bmp == null)
			return;

		img_pic.setImageBitmap(null);

		// The old photo is recycled after its view is detached, unless the same bitmap is passed
		// again.
		if (human != null && !human.isRecycled() && human != bmp) {
			human.recycle();
			human = null;
		}

		human = bmp;
		img_pic.setImageBitmap(human);

		// Each new photo gets a fresh transparent layer of its size, which img_face displays while
		// getFaceMaskBitmap draws into it.
		dstLayer = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		dstCanvas = new Canvas(dstLayer);
		img_face.setImageBitmap(dstLayer);

		getFaceMaskBitmap();
	}

	public void setFace(TRes res, String type) {
		if (res == null)
			return;
		currentFace = (ImageRes)res;
		if (animal != null && !animal.isRecycled()) {
			animal.recycle();
			animal = null;
		}
		animal = currentFace.getImageBitmap();
		getFaceMaskBitmap();
	}

	public void setMode(int mode) {

		// Only a changed mode triggers a redraw.
		if (this.mode != mode) {
			this.mode = mode;
			getFaceMaskBitmap();
		}

	}

	public Bitmap getResultBitmap() {
		// The 720 by 720 output starts transparent. The photo and the layer read back from
		// img_face are drawn at the origin, and each is skipped when null.
		Bitmap dst = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
		Canvas dstCanvas = new Canvas(dst);
		Paint paint = new Paint();
		dstLayer = img_face.getImageBitmap();

		if (human != null) {
			dstCanvas.drawBitmap(human, 0, 0, paint);
		}

		if (dstLayer != null) {
			dstCanvas.drawBitmap(dstLayer, 0, 0, paint);
		}
		return dst;
	}

	public void clearResource() {
		// Views are emptied before the bitmaps are recycled. getFaceMaskBitmap then returns early
		// until a new photo and face are set.
		img_pic.setImageBitmap(null);
		img_face.setImageBitmap(null);
		if (human != null && !human.isRecycled()) {
			human.recycle();
			human = null;
		}
		if (animal != null && !animal.isRecycled()) {
			animal.recycle();
			animal = null;
		}
		if (dstLayer != null && !dstLayer.isRecycled()) {
			dstLayer.recycle();
			dstLayer = null;
		}
	}
}
