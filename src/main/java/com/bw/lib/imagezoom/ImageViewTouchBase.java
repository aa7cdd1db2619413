package com.bw.lib.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawing its bitmap through a base matrix, which fits the bitmap to the view, and a
 * user matrix on top of it that zoom, move, rotation and mirroring change about the view centre.
 */
public class ImageViewTouchBase extends ImageView {

	public enum DisplayType {
		FIT_TO_SCREEN
	}

	static final float DEFAULT_MAX_ZOOM = 3f;

	protected Matrix mBaseMatrix = new Matrix();
	protected Matrix mSuppMatrix = new Matrix();
	protected DisplayType mDisplayType = DisplayType.FIT_TO_SCREEN;
	protected float mMaxZoom = DEFAULT_MAX_ZOOM;
	protected int mRadius = 0;

	// touch state of ImageViewTouch: mode 1 = DRAG, 2 = JUMP, 3 = ZOOM
	protected int mode = 0;
	protected PointF mStart = new PointF();
	protected PointF mMid = new PointF();
	protected float oldDist = 1f;
	protected float oldDegree = 0f;
	protected RectF mScrollRect = new RectF();

	public ImageViewTouchBase(Context context) {
		super(context);
		init(context, null, 0);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	protected void init(Context context, AttributeSet attrs, int defStyle) {
		setScaleType(ScaleType.MATRIX);
	}

	public void setDisplayType(DisplayType type) {
		mDisplayType = type;
		updateBaseMatrix();
	}

	/**
	 * Shows the bitmap with a fresh user matrix.
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		_setImageDrawable(toDrawable(bitmap), new Matrix(), -1, -1);
	}

	/**
	 * Shows the bitmap keeping the user's zoom, move and rotation.
	 */
	public void setImageBitmapWithStatKeep(Bitmap bitmap) {
		_setImageDrawable(toDrawable(bitmap), null, -1, -1);
	}

	private Drawable toDrawable(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		// one drawable unit per bitmap pixel, so the view matrix maps bitmap pixels
		drawable.setTargetDensity(bitmap.getDensity());
		return drawable;
	}

	/**
	 * A null initial_matrix keeps the user matrix; a max_zoom of 0 or less means the default.
	 */
	protected void _setImageDrawable(final Drawable drawable,
			final Matrix initial_matrix, float min_zoom, float max_zoom) {
		if (initial_matrix != null)
			mSuppMatrix.set(initial_matrix);
		mMaxZoom = max_zoom > 0 ? max_zoom : DEFAULT_MAX_ZOOM;
		super.setImageDrawable(drawable);
		updateBaseMatrix();
	}

	public Bitmap getImageBitmap() {
		Drawable drawable = getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed)
			updateBaseMatrix();
	}

	/**
	 * Fits the whole bitmap into the view, centred, once the view has a size.
	 */
	protected void updateBaseMatrix() {
		mBaseMatrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null && getWidth() > 0 && getHeight() > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, getWidth(), getHeight());
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		setImageMatrix(getImageViewMatrix());
	}

	public Matrix getImageViewMatrix() {
		Matrix matrix = new Matrix(mBaseMatrix);
		matrix.postConcat(mSuppMatrix);
		return matrix;
	}

	/**
	 * Scale of the user matrix, 1 when the bitmap just fits.
	 */
	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
	}

	public float getMaxScale() {
		return mMaxZoom;
	}

	/**
	 * Brings the user scale to scale about the view centre, at once.
	 */
	public void zoomToWithoutCenter(float scale, float durationMs) {
		postScale(scale / getScale());
	}

	public void postScale(float scale) {
		mSuppMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		applyMatrix();
	}

	public void postTranslate(float deltaX, float deltaY) {
		mSuppMatrix.postTranslate(deltaX, deltaY);
		applyMatrix();
	}

	public void postRotation(float degrees) {
		mSuppMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
		applyMatrix();
	}

	/**
	 * Rounds the corners of the drawn bitmap by radius pixels; 0 draws square corners.
	 */
	public void postRadius(int radius) {
		mRadius = radius;
		invalidate();
	}

	/**
	 * 180 mirrors the picture left to right and 0 top to bottom, about the view centre.
	 */
	public void reversal(float degrees) {
		mSuppMatrix.postScale(degrees == 180 ? -1 : 1, degrees == 0 ? -1 : 1,
				getWidth() / 2f, getHeight() / 2f);
		applyMatrix();
	}

	public void resetMatrix() {
		mSuppMatrix.reset();
		applyMatrix();
	}

	/**
	 * Bounds of the bitmap on the view, or null without one.
	 */
	public RectF getBitmapRect() {
		Drawable drawable = getDrawable();
		if (drawable == null)
			return null;
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getImageViewMatrix().mapRect(rect);
		return rect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (mRadius > 0 && drawable != null) {
			Path path = new Path();
			path.addRoundRect(new RectF(drawable.getBounds()), mRadius, mRadius, Path.Direction.CW);
			path.transform(getImageViewMatrix());
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}
}
