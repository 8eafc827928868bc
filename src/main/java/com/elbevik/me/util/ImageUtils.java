/*
 * Image helpers for picked content URIs. decodeSampledBitmap reads the image twice: first only its
 * bounds, then a full decode with a sample size from calculateSampleSize aimed at 128×128 pixels.
 * calculateSampleSize takes the raw factor from computeSampleSize and rounds it up, to a power of
 * two up to 8 and to a multiple of 8 above that. isUnsupportedGif decides by file extension,
 * queries the media store for a file path when the URI has no extension, and shows a toast for
 * GIFs.
 */
package com.elbevik.me.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.elbevik.me.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

	/**
	 * 计算采样后图片的大小
	 * 
	 * @param options
	 *            BitmapFactory.Options
	 * @param minSideLength
	 *            最小边的大小
	 * @param maxNumOfPixels
	 *            像素量值
	 * @return 采样率
	 */
	public static int calculateSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		// Example: initialSize 7 doubles through 1, 2, 4, 8 and gives 8. initialSize 11 is above 8
		// and gives (11 + 7) / 8 * 8 = 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// With only a pixel cap, lowerBound is the smallest whole factor that brings the area
		// under the cap; for example, 4000×3000 with a cap of 16384 gives ceil(sqrt(732.4)) = 28,
		// later rounded to 32. upperBound is the largest factor that keeps both sides at least
		// minSideLength long, or 128 when no side limit is given.
		double w = options.outWidth;
		double h = options.outHeight;

		// bitmapFactory需要的最小的图片大小
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// bitmapFactory需要的最大的图片大小
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// When both limits are -1 there is no constraint and no scaling. With only a pixel cap the
		// lower bound wins; otherwise the side limit decides.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 从URI中取得Bitmap的采样版
	 * 
	 * @param context
	 *            Context
	 * @param uri
	 *            图片URI
	 */
	public static Bitmap decodeSampledBitmap(Context context, Uri uri) {

		// Every failure, including running out of memory, is printed and leaves the result null.
		Bitmap bitmapRet = null;
		ContentResolver resolver = context.getContentResolver();
		InputStream is = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// This first pass fills only outWidth and outHeight and allocates no pixels, which is
			// why the stream is reopened for the real decode.
			opt.inJustDecodeBounds = true;
			is = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(is, null, opt);
			is.close();
			BitmapFactory.Options sampleOpt = new BitmapFactory.Options();
			// -1 leaves the side unconstrained, and the cap is 128 × 128 = 16384 pixels. A
			// 1024×768 image therefore gets a factor of 7, rounded to 8, and decodes at 128×96.
			sampleOpt.inSampleSize = calculateSampleSize(opt, -1, 128 * 128);
			is = resolver.openInputStream(uri);
			bitmapRet = BitmapFactory.decodeStream(is, null, sampleOpt);
			is.close();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A failed decode leaves its stream open; closing one that is closed does nothing.
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmapRet;
	}
	
	public static boolean isUnsupportedGif(Uri uri, Context context) {
		// Decided from the URI text alone when it ends in .jpg, .png or .gif. The check is
		// case-sensitive, so a URI ending in .GIF falls through to the query below.
		if (uri.toString().endsWith(".jpg")
				|| uri.toString().endsWith(".png")
				|| uri.toString().endsWith(".gif")) {
			if (uri.toString().endsWith(".gif")) {
				Toast.makeText(context, R.string.can_not_gif, Toast.LENGTH_SHORT).show();
				return true;
			}
			return false;
		}
		/* URI不带扩展名时，通过ContentResolver查询文件路径 */
		Cursor cursor = null;
		// Any failure here, such as a missing DATA column, counts as not a GIF.
		try {
			String fileManagerString;
			String row[] = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(uri, row, null, null,
					null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				fileManagerString = cursor.getString(column_index);
			} else {
				fileManagerString = uri.toString().substring(7);
			}
			if (fileManagerString.endsWith(".gif")) {
				Toast.makeText(context, R.string.can_not_gif, Toast.LENGTH_SHORT)
						.show();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return false;
	}
}
