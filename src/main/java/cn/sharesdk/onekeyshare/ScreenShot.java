package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves bitmaps as PNG files for sharing and copies them into the gallery. */
public class ScreenShot {

	/**
	 * Writes the bitmap as PNG into dir (created when missing) under name and returns the file's
	 * path, or null when it cannot be written. The type and the activity are not needed when the
	 * bitmap is given.
	 */
	public static String shoot(int type, Bitmap bitmap, String name, Activity activity, String dir) {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("ScreenShot", "cannot save " + file, e);
			return null;
		}
		return file.getPath();
	}

	/** Inserts the image file into the gallery under the title, or its file name when the title is null. */
	public static void saveImageToGallery(Context context, String title, String path) {
		String name = title != null ? title : new File(path).getName();
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			Log.e("ScreenShot", "no image at " + path);
			return;
		}
		MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null);
	}
}
