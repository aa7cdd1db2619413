/*
 * Grid cell that shows an eye-strip icon from an EyesRes and holds that icon bitmap until clear()
 * releases it.
 */
package com.bw.facepro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bw.facepro.R;
import com.bw.facepro.resource.res.EyesRes;

public class EyesGridIconItemView extends FrameLayout {
    private static final String TAG = "EyesGridIconItemView";
    private ImageView mImgView;
    private Bitmap bitmap;

    public EyesGridIconItemView(Context context) {
        super(context);
        initView();

    }

    private void initView() {
        // 加载布局文件
        View.inflate(getContext(), R.layout.view_grid_icon_item, this);
        mImgView = (ImageView) findViewById(R.id.imgView);
    }

    /**
     * The image view is detached from the bitmap before recycling, so it never draws a recycled
     * bitmap.
     */
    public void clear() {
        mImgView.setImageBitmap(null);
        if(bitmap!= null && !bitmap.isRecycled())
            bitmap.recycle();
        bitmap = null;
    }
    /**
     * The returned bitmap, which may be null, is kept so clear() can recycle it; call clear()
     * before reusing the cell for another item.
     */
    public void setDataItem(EyesRes res) {
        Bitmap bmp = res.getIconBitmap();
        bitmap = bmp;
        mImgView.setImageBitmap(bmp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
