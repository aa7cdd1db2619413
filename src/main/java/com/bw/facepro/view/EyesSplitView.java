/*
 * Builds a striped eye comparison: the user photo and a face image are each cut to the same eye
 * band, stacked in rows, and the second layer is drawn over the first at rising opacity. The rows
 * are painted into an off-screen bitmap that img_pic displays. Nothing renders until
 * setPictureImageBitmap has run, since it creates the target bitmap and canvas; setSplitCount and
 * setEyes then redraw. h2a picks which image is the base layer.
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

public class EyesSplitView extends FrameLayout {
    ImageViewTouch img_pic;
    ImageViewTouch img_face;
    Bitmap human;
    Bitmap animal;
    Bitmap dst;
    Canvas dstCanvas;
    Paint mPaint = new Paint();
    /**
     * Source eye bands used for both images: eye41Rect when splitting into four rows, eye31Rect
     * when splitting into three.
     */
    Rect eye41Rect = new Rect(0, 110, 720, 290);
    Rect eye31Rect = new Rect(68, 110, 651, 304);
    ImageRes currentFace = new ImageRes();
    boolean h2a = true;

    int currSplitCount = 4;

    public EyesSplitView(Context context, AttributeSet attrs) {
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


    }

    public void getEyeSplitBitmap() {
        if (human == null || animal == null)
            return;
        dstCanvas.drawColor(Color.WHITE);
        Rect resultRect = new Rect();

        // Rows are sized for a 720-pixel-wide output: with 4 rows each is 180 high and 720 wide
        // with left 0; with 3 rows each is 240 high and the width is forced to 720 instead of 960,
        // so left stays 0; with 2 rows the width would be 1440 and left -360.
        int item_h = 720 / currSplitCount;
        int item_w = item_h * 4;
        if(currSplitCount == 3)
            item_w =  720;
        int left = (720 - item_w)/2;
        int right = left + item_w;

        Bitmap mainphoto = human;
        Bitmap facephoto = animal;
        if(! h2a){
            mainphoto = animal;
            facephoto = human;
        }

        Rect src = eye41Rect;
        if(currSplitCount == 3)
            src = eye31Rect;

        // each row blends the second layer over the first with increasing alpha
        for (int i = 0; i < currSplitCount; i++) {
            resultRect.set(left, i * item_h, right,
                    (i + 1) * item_h);
            mPaint.setAlpha(255);
            dstCanvas.drawBitmap(mainphoto, src,
                    resultRect, mPaint);
            // Alpha climbs from 0 on the first row to about 255 on the last: with 4 rows, 255 / 3
            // = 85 gives 0, 85, 170, 255. The count must be at least 2, since 1 makes the divisor
            // zero.
            mPaint.setAlpha(255 / (currSplitCount- 1 ) * i);
            dstCanvas.drawBitmap(facephoto, src,
                    resultRect, mPaint);
        }
        invalidate();
    }

    public void setSplitCount(int split) {
        currSplitCount = split;
        getEyeSplitBitmap();
    }

    /**
     * A new photo replaces and recycles the old one unless it is the same object, and a fresh
     * ARGB_8888 target of the photo's size is allocated for the split image.
     */
    public void setPictureImageBitmap(Bitmap bmp) {
        if (bmp != null) {
            img_pic.setImageBitmap(null);
            if (human != bmp) {
                if (human != null && !human.isRecycled()) {
                    human.recycle();
                    human = null;
                }
            }
            human = bmp;

            dst = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            dstCanvas = new Canvas(dst);

            img_pic.setImageBitmap(dst);
            getEyeSplitBitmap();
        }
    }

    public void setEyes(TRes res, String type) {
        if (res != null) {
            currentFace = (ImageRes) res;
            img_face.setImageBitmap(null);
            if (animal != null && !animal.isRecycled()) {
                animal.recycle();
                animal = null;
            }
            animal = currentFace.getImageBitmap();
            getEyeSplitBitmap();
        }
    }

    public Bitmap getResultBitmap(int squareside) {
        return img_pic.getImageBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    public void clearResource() {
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
        if (dst != null && !dst.isRecycled()) {
            dst.recycle();
            dst = null;
        }
    }

}
