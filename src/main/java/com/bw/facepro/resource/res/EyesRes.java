/*
 * Cuts a fixed horizontal eye strip out of the resource's full image and returns it as a separate
 * icon bitmap, halved in size on low-memory devices.
 */
package com.bw.facepro.resource.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bw.facepro.application.FaceProApplication;
import com.bw.facepro.resource.ImageRes;

public class EyesRes extends ImageRes {

    @Override
    public Bitmap getIconBitmap() {
        if (locationType == null)
            return null;
        // eye strip of the source image
        Rect src = new Rect(0, 118, 720, 296);
        Bitmap bitmap = getImageBitmap();
        Paint mPaint = new Paint();
        // The source strip spans 296 - 118 = 178 rows, so dst matches it at 720x178, or 360x89
        // when halved; div keeps the new bitmap the same size as dst.
        int div = 1;
        Rect dst = new Rect(0, 0, 720, 178);
        if(FaceProApplication.isLowMemoryDevice){
            dst.right /= 2;
            dst.bottom /= 2;
            div = 2;
        }
        Bitmap retBitmap = Bitmap.createBitmap(720/div, 178/div, Bitmap.Config.ARGB_8888);// 创建一个空的BItMap
        Canvas cas = new Canvas(retBitmap);
        cas.drawBitmap(bitmap, src, dst, mPaint);
        if (bitmap != null && bitmap != retBitmap && ! bitmap.isRecycled())
            bitmap.recycle();
        return retBitmap;
    }
}
