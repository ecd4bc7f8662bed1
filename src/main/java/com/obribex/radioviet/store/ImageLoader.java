/*
 * DisplayImage decrypts the icon into a URL and records it as the URL the view now wants. It then
 * shows a cached bitmap at once, or shows the default drawable while one of three pool threads
 * downloads the image. The download thread puts the bitmap in the shared cache and posts to the
 * main thread, which sets the bitmap only if the view's recorded URL is still the same. A failed
 * download is not cached, so the next call for that URL tries again.
 */
package com.obribex.radioviet.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obribex.radioviet.R;
import com.obribex.radioviet.utils.Decrypt;
import com.obribex.radioviet.utils.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads channel icons from their (encrypted) URL on a background thread and keeps the bitmaps by
 * URL. A recycled row gets the bitmap only if it still waits for that URL.
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * The weak keys let an ImageView that is no longer used drop out of this map; the value is the
	 * last URL asked for that view.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String icon, final ImageView imageView) {
		final String url = new Decrypt().decrypt(icon).trim();
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.icon_default);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded == null)
					return;
				cache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A row reused for another channel since this request now has a different
						// URL here, so it keeps its own image.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "can not load " + url);
			return null;
		}
	}
}
