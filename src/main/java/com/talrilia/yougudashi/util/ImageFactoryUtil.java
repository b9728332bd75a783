/*
 * Shrinks images by JPEG quality and by pixel dimensions. compressImgMass lowers JPEG quality in
 * steps until the encoded bytes fit a megabyte limit, and the two save methods write that result
 * to a file. getCompressPixBit re-decodes the quality-compressed bytes at a reduced sample size.
 * getCompressPixImg decodes a file at a reduced sample size without changing quality.
 */
package com.talrilia.yougudashi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类，可以压缩图片尺寸，质量
 */

public class ImageFactoryUtil {

	/**
	 * 按大小压缩,将图片的质量压缩到给定大小范围内
	 * 
	 * @param src
	 * @param mb
	 *            单位MB
	 */
	public static byte[] compressImgMass(Bitmap src, long mb) {
		// Quality starts at 100 and drops by 10 per pass, re-encoding each time. With a 1 MB limit
		// (1,048,576 bytes), an image encoding to 3 MB at 100 and 0.9 MB at 80 stops at 80. If
		// even quality 0 is too large, the quality-0 bytes are returned anyway.
		long size = mb * 1024 * 1024;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		src.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length > size && options > 0) {
			baos.reset();
			options -= 10;
			src.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return baos.toByteArray();
	}
	
	public static void compressMassSaveBm(Bitmap bmp, String savePath, int mb) throws IOException {
		byte[] bts = compressImgMass(bmp, mb);
		FileOutputStream out;
		out = new FileOutputStream(savePath);
		try {
			out.write(bts);
			out.flush();
		} finally {
			out.close();
		}
	}

	public static void compressMassSaveImg(String imgPath, String savePath, int mb) throws IOException {
		// 按大小压缩
		Bitmap src = BitmapFactory.decodeFile(imgPath);
		byte[] bts = compressImgMass(src, mb);
		FileOutputStream out;
		out = new FileOutputStream(savePath);
		try {
			out.write(bts);
			out.flush();
		} finally {
			out.close();
		}
	}

	public static Bitmap getCompressPixBit(Bitmap bm, int pixNum){
		byte[] bts = ImageFactoryUtil.compressImgMass(bm, 5);
		ByteArrayInputStream bais = new ByteArrayInputStream(bts);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, and the second decodes pixels using
		// inSampleSize. A new stream is built because the first decode consumed bais.
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeStream(bais, null, opts);
		opts.inJustDecodeBounds = false;
		int w = opts.outWidth;
		int h = opts.outHeight;
		int size = 1;
		// The sample size is the longer side divided by pixNum, rounded: 3000x2000 with pixNum
		// 1000 gives inSampleSize 3. Square images (w equal to h) keep 1 at any size.
		if (w > h && w > pixNum) {
			size = Math.round((float) w / pixNum);
		}
		if (h > w && h > pixNum) {
			size = Math.round((float) h / pixNum);
		}
		opts.inSampleSize = size;
		bais = new ByteArrayInputStream(bts);
		return BitmapFactory.decodeStream(bais, null, opts);
	}


	/**
	 * Uses the same bounds-then-decode steps as getCompressPixBit, but reads the file twice and
	 * uses the default bitmap config.
	 */
	public static Bitmap getCompressPixImg(String pathName, int pixNum) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap bm = BitmapFactory.decodeFile(pathName, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		int size = 1;
		if (width > height && width > pixNum) {
			size = Math.round((float) width / pixNum);
		}
		if (height > width && height > pixNum) {
			size = Math.round((float) height / pixNum);
		}
		opts.inSampleSize = size;
		opts.inJustDecodeBounds = false;
		bm = BitmapFactory.decodeFile(pathName, opts);
		if (bm != null) {
			return bm;
		}
		return null;
	}
}
