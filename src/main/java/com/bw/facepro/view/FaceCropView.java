/*
 * Lets the user move, zoom and rotate a photo under a fixed face or eyes outline, then renders the
 * framed square at a requested size. The outline sits in the locked img_face view, while img_pic
 * takes touch and the control methods. createPicImage reads img_pic's current matrix and redraws
 * the full-resolution photo from picUri in the same framing. If that decode fails, it redraws the
 * displayed bitmap instead. setPictureUri must be called before a result is made for the
 * full-resolution path to be used.
 */
package com.bw.facepro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.baiwang.lib.bitmap.BitmapCrop;
import com.baiwang.lib.bitmap.BitmapUtil;
import com.baiwang.lib.io.BitmapIoCache;
import com.bw.facepro.R;
import com.bw.facepro.application.FaceProApplication;
import com.bw.facepro.resource.ImageRes;
import com.bw.facepro.resource.TRes;
import com.bw.lib.imagezoom.ImageViewTouch;
import com.bw.lib.imagezoom.ImageViewTouchBase;

import java.io.InputStream;

public class FaceCropView extends FrameLayout {
	static final String TAG = "FaceCropView";
	ImageViewTouch img_pic;
	ImageViewTouch img_face;
	int backgroundColor = Color.WHITE;

	int groundMode = 2;

	Bitmap model = null; // face and eyes edge
	ImageRes currentFace;
	TRes currentBgRes;
	Uri picUri;
	Matrix touchMatrix;

	public FaceCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main, this, true);

		img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
		img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

		img_face = (ImageViewTouch) findViewById(R.id.img_fg);
		img_face.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		img_face.setLockTouch(true);
	}

	/**
	 * 1 loads the face outline and 2 the eyes outline; other values keep the current outline.
	 */
	public void setModel(int modelMode) {
		if (modelMode == 1)
			setModelFace("facemodel.png");
		if (modelMode == 2)
			setModelFace("eyesmodel.png");
	}

	public void setPictureImageBitmap(Bitmap bmp) {
		if (bmp != null) {
			img_pic.setImageBitmap(null);
			img_pic.setImageBitmap(bmp);
			setModelFace("facemodel.png");
		} else {
			img_pic.setImageBitmap(null);
		}
	}

	public void setPictureImageBitmapWithStatKeep(Bitmap bmp) {
		if (bmp != null) {
			img_pic.setImageBitmapWithStatKeep(null);
			img_pic.setImageBitmapWithStatKeep(bmp);
            // Moves the image 10 up and then back, so the net offset is zero.
            ImageMove(0, -10f);
            ImageMove(0, 10f);
			setModelFace("facemodel.png");
		} else {
			img_pic.setImageBitmapWithStatKeep(null);
		}
	}

	public void setModelFace(String asstesName) {
		model = BitmapUtil.getImageFromAssetsFile(getResources(), asstesName);
		img_face.setImageBitmap(model);
	}

	public Bitmap getResultBitmap(int squareside) {
		Paint mPaint = new Paint();
		Bitmap newbmp = Bitmap.createBitmap(squareside, squareside,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);
		// Black shows wherever the transformed photo does not cover the square.
		canvas.drawColor(Color.BLACK);
		Bitmap touchphoto = createPicImage(squareside);
		if (touchphoto != null) {
			canvas.drawBitmap(touchphoto, 0, 0, mPaint);
			if (!touchphoto.isRecycled())
				touchphoto.recycle();
		}
		return newbmp;
	}

	public Bitmap createPicImage(int ouSide) {
		System.gc();
		Matrix mPicmatrix;
		Bitmap resultBitmap;
		Bitmap realphoto;
		Bitmap touchBitmap;

		touchBitmap = img_pic.getImageBitmap();

		if (touchBitmap == null) {
			resultBitmap = Bitmap.createBitmap(ouSide, ouSide,
					Bitmap.Config.ARGB_4444);
			return resultBitmap;
		}

		// The framing matrix and display size are captured now, because the display bitmap is
		// detached and recycled below.
		Matrix curMatrix = img_pic.getImageViewMatrix();

		touchMatrix = new Matrix();

		touchMatrix.set(curMatrix);

		int viewsize = img_pic.getWidth();
		
		int touchwidth = touchBitmap.getWidth();
		int touchheight = touchBitmap.getHeight();

		// Detaching first keeps the view from drawing the bitmap that is recycled just below.
		img_pic.setImageBitmapWithStatKeep(null);

		// park the displayed bitmap on disk while the full-size photo is loaded
		BitmapIoCache.putJPG("face_crop_tmp", touchBitmap);
		if (touchBitmap != null && !touchBitmap.isRecycled())
			touchBitmap.recycle();

		mPicmatrix = new Matrix();
		mPicmatrix.set(touchMatrix);

		resultBitmap = Bitmap.createBitmap(ouSide, ouSide,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		realphoto = getProperBitmap(picUri);
		touchBitmap = BitmapIoCache.getBitmap("face_crop_tmp");
		// If the full-size decode fails, the cached display copy is redrawn with the view matrix,
		// less half the view's extra height as for the real photo, scaled to the output size.
		if (realphoto == null && touchBitmap != null) {
			// For example, a 720x1280 view with ouSide 1080 shifts up by (1280 - 720) / 2 = 280,
			// then scales by 1080 / 720 = 1.5.
			float scalefactor = (float) ouSide / viewsize;
			mPicmatrix.postTranslate(0, -(this.getHeight() - this.getWidth()) / 2);
			mPicmatrix.postScale(scalefactor, scalefactor); // 压缩
			canvas.drawBitmap(touchBitmap, mPicmatrix, null);
			if (touchBitmap != null && !touchBitmap.isRecycled())
				touchBitmap.recycle();
		} else { 
			// get real photo
			getProperOptions(picUri);

			drawCropFromRealPhoto(realphoto, touchwidth, touchheight, mPicmatrix,
					ouSide, viewsize, canvas); 
		}
		BitmapIoCache.remove("face_crop_tmp");

		return resultBitmap;

	}

	/**
	 * Converts the view matrix, built for the smaller display bitmap, into one for the full-size
	 * photo, then applies the same vertical shift and output scaling as the fallback path;
	 * realphoto is recycled afterwards.
	 */
	public void drawCropFromRealPhoto(Bitmap realphoto, int touchwidth, int touchheight, Matrix mPicmatrix,
									  int ouSide, int viewsize, Canvas canvas) {

		float[] value = new float[9];
		mPicmatrix.getValues(value);
		
		int owidth = realphoto.getWidth();
		int oheight = realphoto.getHeight();
		
		float toTouchScale = 1;
		// The long edge sets the ratio: a 3000x2000 photo shown as a 1500x1000 display bitmap
		// gives toTouchScale 1500 / 3000 = 0.5.
		if(owidth>=oheight){
			toTouchScale = (float)touchwidth/owidth;
		}else if(oheight>owidth){
			toTouchScale = (float)touchheight/oheight;   
		} 
		float transX = value[2];
		float transY = value[5];
		// postScale below also scales the existing translation, so adding transX - transX*scale
		// restores it: with transX 100 and scale 0.5, 100 becomes 50 and 50 is added back. The net
		// effect is the view matrix applied to the photo shrunk to display size; transY also drops
		// half the view's extra height.
		transX = transX-transX*toTouchScale;
		transY = transY-transY*toTouchScale-(this.getHeight()-this.getWidth())/2;

		mPicmatrix.postScale(toTouchScale, toTouchScale);
		
		mPicmatrix.postTranslate(transX, transY);
		
		// Maps view pixels to output pixels, e.g. a 1080-wide view and a 720 output give about
		// 0.667.
		float scalefactor= ouSide/(float)viewsize;
		mPicmatrix.postScale(scalefactor, scalefactor);
		canvas.drawBitmap(realphoto, mPicmatrix, null);
		if (realphoto != null && !realphoto.isRecycled())
			realphoto.recycle();
	}

	public void clearResource() {
		img_pic.setImageBitmap(null);

		if (model != null && !model.isRecycled())
			model.recycle();
		model = null;

		img_face.setImageBitmap(null);

		System.gc();
	}

	public void setPictureUri(Uri imageUri) {
		picUri = imageUri;
	}

	/**
	 * Any failure opening or reading the stream yields default options instead of an exception.
	 */
	private BitmapFactory.Options getProperOptions(Uri imageUri) {
		// return origin option
		BitmapFactory.Options opt;
		try {
			InputStream is = FaceProApplication.getContext().getContentResolver()
					.openInputStream(imageUri);

			opt = BitmapUtil.bitmapOptionFromStream(is);

			is.close();
			return opt;
		} catch (Exception ee) {
			return new BitmapFactory.Options();
		}
	}

	/**
	 * First asks for the photo at its own long-edge size; each OutOfMemoryError lowers the request
	 * by 5% of the long edge, for up to 15 attempts, the last at about 30%. Any other failure, or
	 * all attempts failing, returns null, which sends createPicImage to the cached display copy.
	 */
	private Bitmap getProperBitmap(Uri imageUri) {
		Bitmap bitmap;
		try {
			InputStream is = FaceProApplication.getContext().getContentResolver()
					.openInputStream(imageUri);
			BitmapFactory.Options opt = BitmapUtil.bitmapOptionFromStream(is);

			is.close();

			float scale = 1.0f;

			int w = opt.outWidth;
			int h = opt.outHeight;
			int longEdge;
			if (h > w) {
				longEdge = h;
			} else {
				longEdge = w;
			}
			// retry with a smaller size after each OutOfMemoryError
			for (int i = 0; i < 15; i++) {
				int maxHei = (int) (longEdge * scale);
				try {

					bitmap = BitmapCrop.CropItemImage(getContext(), imageUri,
							maxHei);
					return bitmap;
				} catch (OutOfMemoryError outofmemory) {
					Log.v(TAG, "OutOfMemoryError");
					scale -= 0.05;
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	// face and eye control
	public void zoom(float scaleFactor) {
		// Zoom is relative: the factor multiplies the current scale, so 1.2 at scale 2 gives 2.4.
		float eldScale = img_pic.getScale();
		float newScale = eldScale * scaleFactor;
		img_pic.zoomToWithoutCenter(newScale, 300);
	}

	public void reversal(float x) {
		img_pic.reversal(x);
	}

	public void postRotation(float degrees) {
		img_pic.postRotation(degrees);
	}

	public void ImageMove(float dx, float dy) {
		img_pic.PostTranslate(dx, dy);
	}

	public void ImageReset() {
		img_pic.resetMatrix();
	}

}
