/*
 * Hosts a bottom edit bar whose inflated ImageLayout shows items from an EditAdapter and forwards
 * item clicks to the listener the owner registers. loadAdapter and clearAdapter swap the adapter
 * in and out, disposing the previous one and toggling the bar's visibility.
 */
package com.bw.facepro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bw.facepro.R;
import com.bw.facepro.resource.manager.EditAdapter;
import com.bw.facepro.view.custom.ImageAdapter;
import com.bw.facepro.view.custom.ImageLayout;

public class EditBarView extends RelativeLayout {

    private ImageAdapter adapter;
    private ImageLayout imgLayout;
    public ImageLayout.OnItemClickListener mListener;

    private Context mContext;
    public EditBarView(Context context) {
        super(context);
        init(context);
    }

    public EditBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bottom_edit, this, true);
        mContext = context;
        imgLayout = (ImageLayout) findViewById(R.id.ImageLayout);
        // An inner listener is installed once, so the outside listener can be set or replaced
        // later through setItemClickListener without touching the layout.
        imgLayout.setOnItemClickListener(new ItemClickListener());
        loadAdapter();
    }

    /**
     * Any existing adapter is disposed before a fresh EditAdapter is built, so repeated calls do
     * not stack adapters; the bar becomes visible afterwards.
     */
    public void loadAdapter() {
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }

        adapter = new EditAdapter(mContext);
        adapter.setImageItemSize(34, 34);
        imgLayout.setAdapter(adapter);
        setVisibility(View.VISIBLE);
    }

    public void clearAdapter() {
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
            imgLayout.setAdapter(adapter);
        }
        setVisibility(View.INVISIBLE);
    }

    private class ItemClickListener implements ImageLayout.OnItemClickListener {

        @Override
        public void ItemClick(View vw, String strMessage) {
            // Clicks that arrive before a listener is set are dropped.
            if (mListener != null) {
                mListener.ItemClick(vw, strMessage);
            }
        }
    }

    public void setItemClickListener(ImageLayout.OnItemClickListener listener) {
        mListener = listener;
    }
}
