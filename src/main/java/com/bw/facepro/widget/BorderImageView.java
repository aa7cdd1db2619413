/*
 * ImageView that draws an orange stroked rectangle over its image while showBorder is set.
 * setShowBorder invalidates the view, so the change shows on the next draw.
 */
package com.bw.facepro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Icon of a selector item; the selected one draws a border round its edge.
 */
public class BorderImageView extends ImageView {

	private boolean showBorder = false;
	private Paint borderPaint = new Paint();

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.rgb(255, 160, 0));
		// The stroke is 3 dp, converted to pixels with the screen density.
		borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setShowBorder(boolean show) {
		showBorder = show;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBorder) {
			// A stroke is centred on its path, so insetting by half its width keeps the whole
			// border inside the view.
			float half = borderPaint.getStrokeWidth() / 2;
			canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
		}
	}
}
