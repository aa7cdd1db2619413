/*
 * Writes a bitmap to the BitmapIoCache as a PNG under a key on a background thread, then hands the
 * returned path to an optional listener on the UI thread. executeAsyncTask builds a task, sets the
 * data and listener, and starts it. setData must come before execute, because doInBackground reads
 * the fields.
 */
package com.bw.facepro.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.baiwang.lib.io.BitmapIoCache;

public class AsyncBitmapIoCache extends AsyncTask<String, Void, String> {

    public interface OnCacheListener {
        public void onPutCache(String cache_path);
    }

    private Bitmap bmp = null;
    private String key;
    private OnCacheListener listener = null;

    public static void executeAsyncTask(Bitmap bitmap, String cache_key, OnCacheListener l) {
        AsyncBitmapIoCache task = new AsyncBitmapIoCache();
        task.setData(bitmap, cache_key);
        task.setOnCacheListener(l);
        task.execute();
    }

    public void setData(Bitmap b, String k) {
        bmp = b;
        key = k;
    }

    public void setOnCacheListener(OnCacheListener l) {
        listener = l;
    }

    @Override
    protected String doInBackground(String... params) {
        // The varargs params are ignored; the key and bitmap come from setData.
        return BitmapIoCache.putPNG(key, bmp);
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) listener.onPutCache(result);
    }

}
