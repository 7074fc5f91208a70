/*
 * Keeps one lazily created loader whose pool and handler are shared by every call. Each call
 * downloads and decodes on a pool thread, then posts the bitmap back to the main thread to set on
 * the view.
 */
package com.telnotix.module.shopkeeper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.telnotix.utils.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from its address off the main thread and shows it in an ImageView; the view
 * keeps what it showed when there is no address or the picture can't be had.
 */
public class ShopImageLoader {

    private static ShopImageLoader instance;

    /**
     * At most two downloads run at once, and further calls wait in the pool's queue in the order
     * they were made.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper so the view is touched only on the UI thread, whichever thread
     * called displayImage.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized so two first calls on different threads can't create two loaders, each with its
     * own pool.
     */
    public static synchronized ShopImageLoader getInstance() {
        if (instance == null) {
            instance = new ShopImageLoader();
        }
        return instance;
    }

    public void displayImage(final ImageView imageView, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream whether decoding succeeds or throws.
                // decodeStream returning null for undecodable data skips the post silently.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    DebugLog.log("===image " + url + " failed===" + e);
                }
            }
        });
    }
}
