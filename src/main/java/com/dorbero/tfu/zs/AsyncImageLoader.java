/*
 * Fetches images by URL, each on a new thread, and keeps every successful result in a map keyed by
 * URL. The map is read on the calling thread and written only inside a Runnable posted to the main
 * looper. When loadDrawable is called from the UI thread, all map access therefore happens on that
 * one thread.
 */
package com.dorbero.tfu.zs;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads images by URL in the background, keeping each one once loaded.
 */
public class AsyncImageLoader {
	private final HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * Gives the image to the callback on the UI thread: at once when kept, else once loaded.
	 * Returns the kept image, or null while it loads.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		// Two calls for the same URL made before the first load ends each start a thread; the
		// later put replaces the earlier drawable.
		Drawable kept = imageCache.get(imageUrl);
		if (kept != null) {
			imageCallback.imageLoaded(kept, imageUrl);
			return kept;
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = load(imageUrl);
				handler.post(new Runnable() {
					public void run() {
						// A failed load yields null, which is not kept, so the next call for that
						// URL tries again; the callback still receives the null.
						if (drawable != null) {
							imageCache.put(imageUrl, drawable);
						}
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private static Drawable load(String imageUrl) {
		try {
			InputStream in = new URL(imageUrl).openStream();
			try {
				return Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
