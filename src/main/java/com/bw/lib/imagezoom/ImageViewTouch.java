/*
 * Image view that pans, zooms and rotates its picture with one- and two-finger gestures unless
 * touch is locked, and can snap the picture to an edge or to the center. onTouchEvent drives a
 * small state machine in the inherited mode field (1 drag, 2 jump, 3 zoom). It keeps the inherited
 * mStart, oldDist, oldDegree and mMid as reference values between events and applies changes
 * through postTranslate, postScale and postRotation. Finger-down events are also passed through a
 * Handler to an optional click listener.
 */
package com.bw.lib.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase {

	static final float SCROLL_DELTA_THRESHOLD = 1.0f;
	private static final String TAG = "ImageViewTouch";	
	protected ScaleGestureDetector mScaleDetector;
	protected GestureDetector mGestureDetector;

	protected int mTouchSlop;
	protected float mScaleFactor;
	protected int mDoubleTapDirection;
	protected boolean mDoubleTapEnabled = true;
	protected boolean mScaleEnabled = true; 
	protected boolean mScrollEnabled = true;
	private boolean mRotationEnabled = true;
	
	private int radius = 30;
	
	private float mScale = 1.0f;
	
	/**
	 * While true, onTouchEvent consumes nothing and leaves the picture fixed.
	 */
	private boolean lockTouch = false;
	
	private boolean keyUpDown = false;
		
	private int timer = 0;
	
	public ImageViewTouch(Context context) {
		super(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setLockTouch(boolean lock) {
		lockTouch = lock;
	}	
	
	public void setScaleEnabled( boolean value )
	{
		mScaleEnabled = value;
	}
	public boolean GetScaleEnable()
	{
		return mScaleEnabled;
	}
	
	public int getRadius() {
		return radius;
	}

	public void changeRadius(int radius) {
		this.radius = radius;
		super.postRadius(radius);
		invalidate();
	}

	public void changeRotation(float rotation) {
		super.postRotation(rotation);
		invalidate();
	}

	public void changeScale(float scale) {
		super.postScale(scale);
		invalidate();
	}

	@Override
	protected void init(Context context, AttributeSet attrs, int defStyle) {
		super.init(context, attrs, defStyle);		
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mDoubleTapDirection = 1;
	}


	public boolean getDoubleTapEnabled() {
		return mDoubleTapEnabled;
	}

	@Override
	protected void _setImageDrawable(final Drawable drawable,
			final Matrix initial_matrix, float min_zoom, float max_zoom) {
		super._setImageDrawable(drawable, initial_matrix, min_zoom, max_zoom);
		// The factor is a third of the maximum scale, so it is 1.0 when the maximum is 3.0, and it
		// is recomputed each time a drawable is set.
		mScaleFactor = getMaxScale() / 3;
	}

	/**
	 * 触屏监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean retval = false;
		// Returning false while locked lets the event pass on to the parent.
		if (!lockTouch) {

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Only the down message (0) notifies the listener; the up message (1) reaches the
				// handler but is ignored there.
				clickHandler.sendEmptyMessage(0);
				break;
			case MotionEvent.ACTION_UP:
				clickHandler.sendEmptyMessage(1);
				break;
			}

			// mode: 1 = DRAG, 2 = JUMP, 3 = ZOOM
			try {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mode = 1;
					// DRAG时设置x,y坐标
					mStart.set(event.getX(), event.getY());
					Log.v("ImageViewTouchBase", "ACTION_DOWN mode == DRAG");
					break;

				case MotionEvent.ACTION_MOVE:
					// 处理拖动效果
					if (mode == 1) {
						// 计算当前手指所在的坐标与原x,y的差值来估算图片应该往哪里移动
						postTranslate(event.getX() - mStart.x, event.getY()
								- mStart.y);
						// 重设一次起始坐标，以便再次计算
						mStart.set(event.getX(), event.getY());
						Log.v("ImageViewTouchBase", "drag + event x = " + String.valueOf(event.getX()) +
								" event y = " + String.valueOf(event.getY()));
					}

					// After a finger lifts, the gesture is in jump mode, and the next move
					// re-anchors mStart at the remaining finger so the picture does not leap by
					// the distance between the fingers.
					if (mode == 2) {
						// 一个手指松开，但另一个手指按住的状态下，由ZOOM变成DRAG
						mode = 1;
						mStart.set(event.getX(), event.getY());
						Log.v("ImageViewTouchBase", "jump + event x = " + String.valueOf(event.getX()) +
								" event y = " + String.valueOf(event.getY()));
					}

					if (mode == 3) {
						if(mScaleEnabled)
						{
							float newDist = spacing(event);
							// A previous distance of zero is skipped to avoid dividing by it, and
							// any step whose scale falls below 0.2 is ignored, for example fingers
							// going from 100 to 15 pixels apart.
							if (oldDist != 0) {
								float scale = newDist / oldDist;
								if (scale >= 0.2f)
									postScale(scale);
							}
							oldDist = newDist;
						}
						if (mRotationEnabled) {
							float newDegree = rotation(event);
							// Rotation follows the change since the previous move in the angle of
							// the line between the first two fingers.
							float degree = newDegree - oldDegree;
							postRotation(degree);
							oldDegree = newDegree;
						}
						break;
					}
					// 非缩放状态下继续执行多点按下的处理

				case MotionEvent.ACTION_POINTER_DOWN:

					/**
					 * 当前动作对应的手指索引，第二个手指按下时索引为1，之后依次增大
					 */
					int idx = event.getActionIndex();

					// Moves in drag or jump mode fall through to here, but a move's action index
					// is 0. Only a real extra finger (index 1 or more) enters zoom mode and
					// records the starting distance, angle and midpoint.
					if (idx >= 1)
					{
						oldDist = spacing(event);
						oldDegree = rotation(event);
						mode = 3;
						midPoint(mMid, event);
					}
					Log.v("ImageViewTouchBase", "ACTION_POINTER_DOWN mode == ZOOM idx = "
							+ String.valueOf(idx));
					break;

				case MotionEvent.ACTION_POINTER_UP:
					// 有一个非主手指抬起时进入JUMP状态
					mode = 2;
					Log.v("ImageViewTouchBase", "ACTION_POINTER_UP mode == JUMP");
					break;
				}
			} catch (Exception e) {
				// Exceptions from the gesture handling are printed and swallowed, and the event is
				// still reported as consumed.
				System.out.println("error:" + e.getMessage());
			}
			retval = true;
		}
		return retval;
	}

	public void setTop() {
		RectF bmprect = getBitmapRect();
		float deltaY = -bmprect.top;
		postTranslate(0, deltaY);
	}

	public void setBottom() {
		RectF bmprect = getBitmapRect();
		float deltaY = getHeight() - bmprect.bottom;
		postTranslate(0, deltaY);
	}

	public void setLeft() {
		RectF bmprect = getBitmapRect();
		float deltaX = -bmprect.left;
		postTranslate(deltaX, 0);
	}

	public void setRight() {
		RectF bmprect = getBitmapRect();
		float deltaX = getWidth() - bmprect.right;
		postTranslate(deltaX, 0);
	}

	/**
	 * Shifts by the average of the two side gaps, so a picture spanning 10 to 210 in a 300-wide
	 * view gets deltaX (-10 + 90) / 2 = 40, which leaves 50 on each side.
	 */
	public void setCenter() {
		RectF bmprect = getBitmapRect();
		float deltaX1 = -bmprect.left;
		float deltaY1 = -bmprect.top;
		float deltaX2 = getWidth() - bmprect.right;
		float deltaY2 = getHeight() - bmprect.bottom;
		float deltaX = (deltaX1 + deltaX2) / 2;
		float deltaY = (deltaY1 + deltaY2) / 2;
		postTranslate(deltaX, deltaY);
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Distance between the first two pointers, so (0,0) and (30,40) give 50.
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 手指旋转
	 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// atan2 gives the angle of the line from the second finger to the first, converted below
		// to degrees between -180 and 180.
		double radians = Math.atan2(delta_y, delta_x);
		double degree = Math.toDegrees(radians);
		return (float) (degree);
	}

	/**
	 * 手指按下时通知点击监听
	 */
	private Handler clickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message is handled after the touch event has returned rather than inside it, and
			// the listener always receives 0.
			if (msg.what == 0) {
				keyUpDown = true;
				if (mClickListener != null)
					mClickListener.CustomeClick(0);
			}
		}
	};

	public void SetRotationEnable( boolean Enable )
	{
		mRotationEnabled = Enable;
	}
	public boolean GetRotationEnable()
	{
		return mRotationEnabled;
	}
	
	 

	//Zoom api
	public void Zoom(float scale) {
		postScale(scale);
		return;
	}

	public void PostTranslate(float deltaX, float deltaY) {
		getBitmapRect();
		// Only left and top carry data here: the deltas are stored in the inherited scroll
		// rectangle and then passed to postTranslate.
		mScrollRect.set(deltaX, deltaY, 0, 0);
		postTranslate(mScrollRect.left, mScrollRect.top);
		return;
	}
	

	public interface OnCustomeClickListener {
		void CustomeClick(int startX);
	}

	public OnCustomeClickListener mClickListener;
	
	boolean flag = false;

}
