/*
 * Builds a striped blend of two face bitmaps and shows it in the picture view.
 * setPictureImageBitmap supplies the human bitmap and creates the output bitmap and its canvas.
 * The constructor and setFace load the animal bitmap from an ImageRes. Each of these setters, and
 * setSplitCount, reruns getSplitFaceBitmap, which cuts the same source region from both bitmaps
 * into side-by-side strips and fades the second source in strip by strip. Nothing is composed
 * until a picture has been set, because drawing needs dstCanvas.
 */
package com.bw.facepro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bw.facepro.R;
import com.bw.facepro.resource.ImageRes;
import com.bw.facepro.resource.TRes;
import com.bw.lib.imagezoom.ImageViewTouch;
import com.bw.lib.imagezoom.ImageViewTouchBase;

/**
 * 人脸切换效果
 * 
 */
public class FaceSplitView extends FrameLayout{
	
	ImageViewTouch img_pic;
	ImageViewTouch img_face;
	
	Paint mPaint = new Paint();
	Bitmap human;
	Bitmap animal;
	/**
	 * Source regions cropped from both bitmaps: 180x720 for the default layout and 194x582 when
	 * three strips are used.
	 */
	Rect face41Rect = new Rect(400,0,580,720);
	Rect face31Rect = new Rect(420, 68, 614, 650);
	
	
	Bitmap dst;
	Canvas dstCanvas;
	
	ImageRes currentFace = new ImageRes();
	/**
	 * When false, the two sources swap, so the strips run the other way between the faces.
	 */
	boolean h2a = true;//人到动物
	int currSplitCount = 4;//分割数量
	
	/**
	 * @param context
	 * @param attrs
	 */
	public FaceSplitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main, this, true); // 附着在当前视图上
		
		img_pic = (ImageViewTouch)findViewById(R.id.img_pic);
		img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		img_pic.setLockTouch(true);
		
		img_face = (ImageViewTouch)findViewById(R.id.img_fg);
		img_face.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		img_face.setLockTouch(true);
		
		currentFace.setImageFileName("face/01.jpg");
		currentFace.setLocationType(TRes.LocationType.ASSERT);
		animal = currentFace.getImageBitmap();
	}

	public void getSplitFaceBitmap(){
		
		if(human == null || animal == null){
			return;
		}

		dstCanvas.drawColor(Color.WHITE);
		
		Rect currentRect = new Rect();
		// With four strips the width is 180, the height 720 and the start Y 0. With five the width
		// is 144, the height 576, the start Y 72 and the end Y 648. Three strips would give a
		// height of 960, so that case is clamped to 720.
		int rectWidth = 720/this.currSplitCount;
		int rectHeight = rectWidth*4;
		if(this.currSplitCount == 3){
			rectHeight = 720;
		}
		int rectStartY = (720-rectHeight)/2;
		
		int rectEndY = rectStartY+rectHeight;
		Bitmap src1 = human;
		Bitmap src2 = animal;
		
		if(!h2a){
			src1 = animal;
			src2 = human;
		}
		
		Rect faceCurrentRect = this.face41Rect;
		if(this.currSplitCount == 3){//3的时候比例不同
			faceCurrentRect = this.face31Rect;
		}

		for(int i=0;i<currSplitCount;i++){
			
			
			//第一次绘制
			currentRect.set(i*rectWidth, rectStartY, (i+1)*rectWidth, rectEndY);
			mPaint.setAlpha(255);
			dstCanvas.drawBitmap(src1, faceCurrentRect, currentRect, mPaint);
			

			//第二次绘制，调节透明度
			mPaint.setAlpha(255/(currSplitCount-1)*i);
			dstCanvas.drawBitmap(src2, faceCurrentRect, currentRect, mPaint);

		}

		this.invalidate();
	}
	
	public void setSplitCount(int split){
		this.currSplitCount = split;
		this.getSplitFaceBitmap();
	}
	
	public void setPictureImageBitmap(Bitmap bmp) {
		if(bmp!=null)
		{
			
			img_pic.setImageBitmap(null);
			
			// The old human bitmap is recycled only when a different one replaces it, so passing
			// the current bitmap again keeps it usable.
			if(this.human!=null && !this.human.isRecycled() && this.human!=bmp){
				
				this.human.recycle();
				this.human = null;
			
			}
			
			this.human = bmp;
			dst = Bitmap.createBitmap(this.human.getWidth(), this.human.getHeight(),Bitmap.Config.ARGB_8888);
			dstCanvas = new Canvas(dst);
			img_pic.setImageBitmap(this.dst);
			
			this.getSplitFaceBitmap();
		}
	}

	public void setFace(TRes res, String type) {
		if(res != null)
		{
			// The resource is cast to ImageRes, and the previous animal bitmap is recycled before
			// the new one is loaded.
			this.currentFace = (ImageRes) res;
			
			if(this.animal!=null && !this.animal.isRecycled()){
				
				this.animal.recycle();
				this.animal = null;
			
			}
			this.animal = currentFace.getImageBitmap();
			
			this.getSplitFaceBitmap();
		}
	}

	public Bitmap getResultBitmap(int squareside) {
		Bitmap bmp = img_pic.getImageBitmap();
		return bmp.copy(Bitmap.Config.ARGB_8888, false);
	}
	

	
	public void clearResource(){
		
		img_pic.setImageBitmap(null);
		img_face.setImageBitmap(null);
		
		if(human!=null && !human.isRecycled()){
			human.recycle();
			human = null;
		}
		if(animal!=null && !animal.isRecycled()){
			animal.recycle();
			animal = null;
		}
		if(dst!=null && !dst.isRecycled()){
			dst.recycle();
			dst = null;
		}
	}
}
