/*
 * Decodes an image file into a fixed 68×68 bitmap in two passes: the first reads only the
 * dimensions, and the second decodes with a sample size before scaling to the final size.
 */
package com.library.employee.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


public class ImageUtil {

	// 压缩图片

	public static Bitmap getImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// 设置色彩模式
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 只读取尺寸, 不解码像素
		BitmapFactory.decodeFile(path, options);

		float maxHeight = 68.0f;
		float maxWidth = 68.0f;
		float actualWidth = options.outWidth;
		float actualHeight = options.outHeight;

		float ratioX = 0;
		float ratioY = 0;

		// 如果图片不符合标准, 按宽 高 比例计算采样率
		if (actualWidth > maxWidth || actualHeight > maxHeight) {
			ratioX = actualWidth / maxWidth;
			ratioY = actualHeight / maxHeight;
		}

		options.inJustDecodeBounds = false;
		// The sample size is the integer part of the larger ratio; for example, 300×200 gives
		// ratios 4.41 and 2.94, so 4. Images within 68×68 leave it at 0, which the decoder treats
		// as 1.
		options.inSampleSize = (int) (Math.max(ratioX, ratioY));
		Bitmap bitmap1 = BitmapFactory.decodeFile(path, options);
		if (bitmap1 == null) {
			// Returns null when the file cannot be decoded.
			return null;
		}
		int width = (int) maxWidth ;
		int height = (int) maxHeight ;
		// Scaling ignores the aspect ratio, so non-square images are stretched.
		bitmap1 = Bitmap.createScaledBitmap(bitmap1, width, height, true);

		return bitmap1;
	}

}
