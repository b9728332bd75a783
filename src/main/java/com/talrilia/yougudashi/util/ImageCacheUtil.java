/*
 * Loads images into ImageViews through one process-wide cache of decoded bitmaps keyed by URL.
 * getInstance creates the single instance on first use. setPicture shows a cached bitmap at once,
 * or else queues a Volley request whose result is displayed and then stored. The LruCache evicts
 * the least recently used bitmaps once their summed byte counts pass 8 MB.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

public class ImageCacheUtil {

	private static ImageCacheUtil instance = null;

	private ImageCacheUtil() {
		mMemoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public static ImageCacheUtil getInstance() {
		if (instance == null) {
			// The second null check inside the lock stops two threads that both saw null from
			// building two instances.
			synchronized (ImageCacheUtil.class) {
				if (null == instance) {
					instance = new ImageCacheUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * An existing entry is kept, so a later bitmap for the same key is dropped rather than
	 * replacing it.
	 */
	public void addBitmapToMemoryCache(final String key, Bitmap bitmap) {
		if (getBitmapFromMemoryCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}
	
	public Bitmap getBitmapFromMemoryCache(String key) {
		return mMemoryCache.get(key);
	}

	public void setPicture(Context context, final String imageUrl, final ImageView iv) {
		// A null or empty URL returns without touching the view, which keeps whatever image it
		// already shows.
		if(TextUtils.isEmpty(imageUrl)){
			return;
		}
		final RequestQueue queue = VolleyUtil.getQueue(context);
		Bitmap bm = getBitmapFromMemoryCache(imageUrl);
		if(bm != null){
			iv.setImageBitmap(bm);
		}else{
			// Max width and height of 0 decode at full size in RGB_565, two bytes per pixel, so
			// 1000x800 takes 1,600,000 bytes of the 8 MB budget. Request errors are ignored and
			// leave the view unchanged.
			ImageRequest imageRequest = new ImageRequest(imageUrl,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							if (iv != null) {
								iv.setImageBitmap(response);
							}
							addBitmapToMemoryCache(imageUrl, response);
						}
					}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			queue.add(imageRequest);
		}
	}

	private LruCache<String, Bitmap> mMemoryCache;
}
