/*
 * Static helpers around the shared Universal Image Loader singleton. Some methods push an image
 * URL straight into an ImageView. Others load a bitmap at a computed target size and set it from
 * the completion callback, taking their options from getPictureOptions. The rest build
 * DisplayImageOptions for caching, placeholders and rounded corners. The ImageLoader instance must
 * already be configured before any of these are called.
 */
package com.talrilia.yougudashi.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.talrilia.yougudashi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoadCacheUtil {

	/**
	 * 图片缓存
	 */
	public static void displayBigPicture(String url, ImageView imgeView, ImageLoadingListener listener) {
		// Looks up the exact URL key in the memory cache. On a miss, a background load with no
		// listener starts before displayImage, and both calls go through the same loader and
		// cache.
		ImageLoader imageLoader = ImageLoader.getInstance();
		Bitmap bmp = imageLoader.getMemoryCache().get(url);
		if (bmp == null) {
			imageLoader.loadImage(url, null);
		}
		imageLoader.displayImage(url, imgeView, listener);
	}

	/**
	 * 按固定宽高比（4.4:1）加载图片
	 *
	 * @param picUrl
	 * @param pciHeight
	 * @param imageView
	 */
	public static void displayFixValPicture(String picUrl, int pciHeight, final ImageView imageView) {
		// The double result is truncated to int, so a pciHeight of 440 gives 100. ImageSize takes
		// width then height, so the request below is 440 wide by 100 high.
		int width = (int) (pciHeight / 4.4);
		Log.i("mylog", " : " + pciHeight + ", " + width);
		ImageLoader.getInstance().loadImage(picUrl, new ImageSize(pciHeight, width), getPictureOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// loadImage binds to no view, so the loaded bitmap is applied here from the
				// callback.
				imageView.setImageBitmap(loadedImage);
			}
		});
	}

	public static void displayFixedPicture(String picUrl, int width, int height, final ImageView imageView) {
		// The 350x350 default is kept when either source dimension is zero, which also avoids
		// dividing by zero below.
		int w = 350;
		int h = 350;
		if (width != 0 && height != 0) {
			// 宽度固定为350，高度按原图比例缩放
			float wh = width / (float) w;
			// Scales the height by the same factor that brings the width to 350: a 700x1000 source
			// gives wh = 2 and h = 500.
			h = (int) (height / wh);
		}
		ImageLoader.getInstance().loadImage(picUrl, new ImageSize(w, h), getPictureOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				imageView.setImageBitmap(loadedImage);
			}
		});
	}

	/**
	 * 自定义图片缓存方式
	 *
	 * @param url     图片loadUrl
	 * @param imgView 加载图片控件
	 * @param options 图片缓存配置参数
	 */
	public static void displayPicture(String url, ImageView imgView, DisplayImageOptions options) {
		ImageLoader instance = ImageLoader.getInstance();
		// Caller options take over fully. Without them, the memory cache is checked, a
		// listener-less load starts on a miss, and the image is then shown with the loader's
		// default options.
		if (options != null) {
			instance.displayImage(url, imgView, options);
		} else {
			Bitmap bmp = instance.getMemoryCache().get(url);
			if (bmp == null) {
				instance.loadImage(url, new SimpleImageLoadingListener());
			}
			instance.displayImage(url, imgView);
		}
	}

	/**
	 * One placeholder drawable covers loading, an empty URI and failure. RGB_565 and IN_SAMPLE_INT
	 * reduce decoded bitmap memory, and RoundedBitmapDisplayer rounds the corners by roundPX.
	 */
	public static DisplayImageOptions getHomeLivePortraitOptions(int roundPX) {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_mt_tele_reco).showImageForEmptyUri(R.drawable.bg_mt_tele_reco).showImageOnFail(R.drawable.bg_mt_tele_reco).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new RoundedBitmapDisplayer(roundPX)).build();
	}

	public static DisplayImageOptions getPictureOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		return options;
	}

	public static DisplayImageOptions getPictureRoundOptions(int roundPX) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(roundPX)).build();
		return options;
	}

	/**
	 * Same setup as getHomeLivePortraitOptions, but with the portrait icon as the placeholder for
	 * loading, an empty URI and failure.
	 */
	public static DisplayImageOptions getPortraitOptions(int roundPX) {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_portrait).showImageForEmptyUri(R.drawable.icon_portrait).showImageOnFail(R.drawable.icon_portrait).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new RoundedBitmapDisplayer(roundPX)).build();
	}

}
