/*
 * Overlays a face picture on a photo and reveals it up to a movable, soft-edged cut line. The
 * constructor loads a default face from assets and installs it on mPaint as a mirror-tiled
 * BitmapShader. setPictureImageBitmap allocates dstAnimal at the photo's size and shows it in
 * img_face above img_pic. getAnimalFace then clears dstAnimal and fills a blurred rectangle with
 * face pixels. setFacePercent, setFace and setFaceMode change this shared state and redraw the
 * same way, while setFaceAlpha only fades img_face. Until setPictureImageBitmap has run,
 * dstAnimalCanvas is null and every redraw does nothing.
 */
package com.bw.facepro.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bw.facepro.R;
import com.bw.facepro.resource.FaceRes;
import com.bw.facepro.resource.ImageRes;
import com.bw.facepro.resource.TRes;
import com.bw.lib.imagezoom.ImageViewTouch;
import com.bw.lib.imagezoom.ImageViewTouchBase;

public class FaceGradientView extends FrameLayout {

	// Paint
	Paint mPaint = new Paint();

	// key
	int picWidth = 720;
	int blurWidth = 36;
	int drawLeft = 360;
	/**
	 * Position of the cut as a percentage of picWidth, expected 0 to 100; 50 puts it at
	 * mid-picture.
	 */
	public int currentPercent=50;
	/**
	 * Alpha of the face layer in 0 to 255, applied to the view and again when getResultBitmap
	 * flattens the layers.
	 */
	public int faceAlpha=255;

	// picture
	Canvas dstAnimalCanvas;
	ImageRes currentFace = new ImageRes();

	// show picture
	ImageViewTouch img_pic;
	ImageViewTouch img_face;

	public FaceGradientView(Context context, AttributeSet attrs) {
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
		mShader = new BitmapShader(animal, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
		mBlur = new BlurMaskFilter(blurWidth, BlurMaskFilter.Blur.NORMAL);
		mPaint.setShader(mShader);
		aa.setDuration(500);
		aa.setFillAfter(true);
	}

  // 设置透明度
  @SuppressWarnings("deprecation")
  private void setAlpha(ImageView v, int alpha) {
    // setImageAlpha exists only from Jelly Bean, so older releases use the int setAlpha; both take
    // 0 to 255.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      v.setAlpha(alpha);
    } else {
      setImageAlpha16(v, alpha);
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void setImageAlpha16(ImageView v, int alpha) {
    v.setImageAlpha(alpha);
  }

	public void setFaceAlpha(int alpha) {
		// Maps a percentage to 0 to 255 with integer division: 50 gives 12750 / 100 = 127. Input
		// is not clamped.
		faceAlpha = alpha * 255 / 100;
		setAlpha(img_face, faceAlpha);
	}

	public void setFacePercent(int percent) {
		currentPercent = percent;
		getAnimalFace();
	}

	public void getAnimalFace() {
		if (dstAnimalCanvas == null || mPaint == null || animal == null)
			return;
		// Wipes dstAnimal to transparent so the previous face region does not linger, then drops
		// the xfermode so the rectangle below draws normally.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		dstAnimalCanvas.drawPaint(mPaint);
		mPaint.setXfermode(null);//擦掉dstbitmap
		// Reset here so the two early branches leave the paint unblurred; only the drawing branch
		// sets the blur again.
		mPaint.setMaskFilter(null);

		// Uses the same picWidth / 20 radius as mBlur. For picWidth 720 and currentPercent 50 this
		// gives blurWidth 36 and drawLeft 360.
		blurWidth = picWidth / 20;
		drawLeft = picWidth * currentPercent / 100;
		// At the extremes the face region would fall almost entirely outside the picture. The
		// cleared layer is shown instead for 0 percent in modes 2 and 4 and for 100 percent in
		// modes 1 and 3.
		if (currentPercent == 0 && (mode == 2 || mode == 4)) {
			invalidate();
		} else if (currentPercent == 100 && (mode == 1 || mode == 3)) {
			invalidate();
		} else {
			mPaint.setMaskFilter(mBlur);
			
			// Mode 1 and any unlisted mode reveal the face from the cut to the right edge, for
			// example from left 324 with the numbers above. Mode 3 reveals the lower part, mode 2
			// the left part and mode 4 the upper part. The vertical modes also measure along
			// picWidth. Every side except the cut lies 100 pixels outside the bitmap, so the blur
			// softens only the cut.
			Rect blurRect = new Rect(drawLeft - blurWidth, -100, picWidth +100, picWidth+100);
			if(mode==3){
				blurRect = new Rect(-100, drawLeft - blurWidth, picWidth +100, picWidth+100);
			} else if (mode==2){
				blurRect = new Rect(-100,-100,  drawLeft + blurWidth, picWidth+100);
			} else if (mode==4){
				blurRect = new Rect(-100,-100, picWidth+100, drawLeft+ blurWidth);
			}
			// The shader anchors face pixels at the bitmap origin and mirrors them wherever the
			// photo is larger than the face.
			dstAnimalCanvas.drawRect(blurRect, mPaint);
			invalidate();
		}
	}

	Bitmap human, dstAnimal, animal;
	
	public void setPictureImageBitmap(Bitmap bmp) {
		if (bmp == null)
			return;

		// The view is detached before the old photo is recycled so it never draws a recycled
		// bitmap. Passing the same bitmap again keeps it.
		img_pic.setImageBitmap(null);
		
		if (human != null && !human.isRecycled() && human != bmp) {
			human.recycle();
			human = null;
		}

		// picWidth, and the blur radius with it, must follow the new photo before getAnimalFace runs.
		human = bmp;
		picWidth = bmp.getWidth();
		mBlur = new BlurMaskFilter(picWidth / 20, BlurMaskFilter.Blur.NORMAL);
		img_pic.setImageBitmap(bmp);

		dstAnimal = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		dstAnimalCanvas = new Canvas(dstAnimal);
		 
		img_face.setImageBitmap(dstAnimal); 

		getAnimalFace();

		// Fades the face layer in from transparent over 500 ms; fill-after holds the final
		// opacity.
		img_face.startAnimation(aa);
	}

	BitmapShader mShader;
	BlurMaskFilter mBlur;
	int mode = 4;
	AlphaAnimation aa = new AlphaAnimation(0, 1);

	public void setFace(FaceRes res, FaceRes.FaceLayoutType type) {
		// UPDOWN maps to mode 3, DOWNUP to 4, LEFTRIGHT to 1 and RIGHTLEFT to 2; any other type
		// keeps the current mode.
		if (type == FaceRes.FaceLayoutType.UPDOWN)
			mode = 3;
		else if (type == FaceRes.FaceLayoutType.DOWNUP)
			mode = 4;
		else if (type == FaceRes.FaceLayoutType.LEFTRIGHT)
			mode = 1;
		else if (type == FaceRes.FaceLayoutType.RIGHTLEFT)
			mode = 2;
		setFace(res, "");
	}

	public void setFace(TRes res, String type) {
		if (res == null)
			return;
		currentFace = (ImageRes)res;
		// The shader is detached before the old face is recycled so the paint never holds a
		// recycled bitmap. The cast above requires an ImageRes.
		mPaint.setShader(null);
		if (animal != null && !animal.isRecycled()) {
			animal.recycle();
			animal = null;
		}
		animal = currentFace.getImageBitmap();
		mShader = new BitmapShader(animal, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
		mPaint.setShader(mShader);
		getAnimalFace();
		img_face.startAnimation(aa);
	}

	/**
	 * The output is always 720 by 720 on black, with the photo and then the layer at faceAlpha
	 * drawn from the origin. It needs both bitmaps, so call it after setPictureImageBitmap and
	 * before clearResource.
	 */
	public Bitmap getResultBitmap() {
		Paint paint = new Paint();
		Bitmap newbmp = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(human, 0, 0, paint);
		paint.setAlpha(faceAlpha);
		canvas.drawBitmap(dstAnimal, 0, 0, paint);
		return newbmp;
	}

	public void clearResource() {
		// Views are emptied before recycling so nothing draws a recycled bitmap. Afterwards
		// getAnimalFace returns early because animal is null.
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
		if (dstAnimal != null && !dstAnimal.isRecycled()) {
			dstAnimal.recycle();
			dstAnimal = null;
		}
	}
	
	public void setFaceMode(int mode){
		// Redraws and replays the fade only when the mode actually changes; getAnimalFace defines
		// modes 1 to 4.
		if(this.mode!=mode){
			this.mode = mode;
			getAnimalFace();
			img_face.startAnimation(aa);
		}
	}
}
