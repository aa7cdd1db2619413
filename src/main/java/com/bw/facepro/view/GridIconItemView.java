/*
 * A square grid cell that shows one resource's icon, center-cropped, and holds that icon bitmap
 * until clear recycles it.
 */
package com.bw.facepro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bw.facepro.R;
import com.bw.facepro.resource.ImageRes;

public class GridIconItemView extends FrameLayout {

	private ImageView mImgView;
	private Bitmap bitmap;
	private static final String TAG = GridIconItemView.class.getSimpleName();
	
	public GridIconItemView(Context context) {
		super(context);
		this.initView();
	}

	private void initView(){
		View.inflate(this.getContext(), R.layout.view_grid_icon_item, this);
		mImgView = (ImageView)findViewById(R.id.imgView);
		mImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	/**
	 * The bitmap is detached from the ImageView before it is recycled, so the view never draws a
	 * recycled bitmap; nulling the field makes later calls do nothing more.
	 */
	public void clear(){
		mImgView.setImageBitmap(null);
		
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		
		bitmap = null;
	}
	
	public void setDataItem(ImageRes faceRes){
		
		Bitmap bmp = faceRes.getIconBitmap();
		this.bitmap = bmp;
		this.mImgView.setImageBitmap(bmp);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
	            getDefaultSize(0, heightMeasureSpec));
		// The cell takes its width from the parent's spec and then measures its children with that
		// width for both dimensions, so a 200-pixel-wide column yields a 200x200 cell.
		int childWidthSize = getMeasuredWidth();
	    
	     // 高度与宽度一致，保持正方形
	     heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
	        
	     super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
